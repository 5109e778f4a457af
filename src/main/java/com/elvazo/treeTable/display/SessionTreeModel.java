/*
 * Tree table model for sessions with three columns: name, time and duration. Children and child
 * counts come straight from each TreeNode's child collection, and cell values come from the node's
 * fields. Only the name column can be edited.
 */
package com.elvazo.treeTable.display;

import com.elvazo.treeTable.common.BaseTreeModel;
import com.elvazo.treeTable.common.TreeTableColumns;
import com.elvazo.treeTable.common.TreeTableMode;
import com.elvazo.treeTable.general.NodeType;
import com.elvazo.treeTable.general.TreeNode;

public final class SessionTreeModel extends BaseTreeModel{
	private static String[] columnNames = {"NAME", "TIME", "DURATION"};
	private static Class[]  columnClasses = {TreeTableColumns.class, String.class, String.class}; 
	
	public SessionTreeModel(TreeNode root) {
		super(root);
		this.root = root;
	}

	@Override
	public final Object getChild(Object node, int index) {
		return ((TreeNode) node).getChildren().get(index);
	}

	@Override
	public final int getChildCount(Object parent) {
		return ((TreeNode) parent).getChildren().size();	
	}

	@Override
	public final int getColumnCount() {
		return columnNames.length;
	}

	@Override
	public final String getColumnName(int column) {
		return columnNames[column];
	}

	@Override
	public final Class getColumnClass(int columnIndex) {
		return columnClasses[columnIndex];
	}

	@Override
	public final Object getValue(Object node, int columnIndex)
	{
		TreeNode treeItem;

		treeItem = (TreeNode) node;
		switch (columnIndex) {
			case 0: {
				return treeItem.name;
			}
			case 1: {
				// In cross-session aggregation mode every node reports timeText; in other modes
				// trial nodes report trialTime and all other nodes report timeText.
				if(treeItem.mode == TreeTableMode.CROSS_SESSION_AGGREGATION)
				{
					return treeItem.timeText;
				}
				else
				{
					if(treeItem.nodeType == NodeType.TRIAL)
					{
						return treeItem.trialTime;
					}
					return treeItem.timeText;
				}
			}
			case 2:
				return treeItem.getDuration();
			// Columns past 2 yield null here, whereas getColumnName and getColumnClass index fixed
			// arrays and would throw for them.
			default:
				return null;
		}
	}

	@Override
	public final boolean isColumnEditable(int columnIndex){
		if(columnIndex==0){
			return true;
		}
		return false;
	}
}
// End of file
