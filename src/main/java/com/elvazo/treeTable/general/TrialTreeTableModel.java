/*
 * Exposes a TrialNode tree, as built by ExampleTreeTableMain.buildTrialTree, as a five-column tree
 * table; each cell comes from one of the node's getters and children come from its children list.
 */
package com.elvazo.treeTable.general;

import com.elvazo.treeTable.common.BaseTreeModel;
import com.elvazo.treeTable.common.TreeTableColumns;

@SuppressWarnings("rawtypes")
public final class TrialTreeTableModel extends BaseTreeModel {
	
	private static String[]    columnNames =   {"NAME",  "BT RADIO ID", "DURATION", "SIZE", "TIME"}; 
	/**
	 * Seven entries against five names; getColumnCount uses columnNames, so only the first five
	 * are read.
	 */
	private static Class[]     columnClasses = {TreeTableColumns.class, String.class, String.class, String.class, String.class, String.class, String.class};

	public TrialTreeTableModel(TrialNode root) {
		super(root);

		this.root = root;
	}

	@Override
	public final Object getChild(Object node, int index) {
		return ((TrialNode) node).getChildren().get(index);
	}

	@Override
	public final int getChildCount(Object node) {
		return ((TrialNode) node).getChildren().size();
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
	public final Class getColumnClass(int column) {
		return columnClasses[column];
	}

	@Override
	public final Object getValue(Object node, int column) {
		TrialNode derivedNode = (TrialNode) node;

		// Return value based on which column we are currently processing
		switch (column) {
			case 0: {
				return derivedNode.getName();
			}

			case 1: {
				return derivedNode.getBtRadioId();
			}
			
			case 2:{
				return derivedNode.getDuration();
			}
			
			case 3:{
				return derivedNode.getSize();
			}
			
			case 4:{
				String value = derivedNode.getTime();
				// Trial nodes have time "" and fall back to their description, the trial's time
				// text; device nodes show timestampSecondsText; the root from buildTrialTree has
				// time "0.0" from Double.toString(0.0), so it shows that.
				if(value==null || value.isEmpty()){
					value = derivedNode.getDescription();
				}
				return value;
			}

			default: {
				return null;
			}
		}
	}

	@Override
	public final boolean isColumnEditable(int column) {
		if (column == 0) {
			return true;
		}
		else {
			return false;
		}
	}
}
