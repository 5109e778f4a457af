/*
 * Exposes a SessionNode tree as a one-column tree table showing each node's name; children come
 * straight from each node's children list, which the SessionNode constructors never leave null, so
 * leaves report zero children.
 */
package com.elvazo.treeTable.general;

import com.elvazo.treeTable.common.BaseTreeModel;
import com.elvazo.treeTable.common.TreeTableColumns;

/** The tree table model which defines the number, classes and content
 * of the columns for session nodes.
 **/
public final class SessionTreeTableModel extends BaseTreeModel {

	private static String[]    columnNames   = {"NAME"};
	/**
	 * getColumnCount reads only columnNames, so just index 0 of this array is ever used.
	 */
	private static Class[]     columnClasses = {TreeTableColumns.class, String.class};
	
	public SessionTreeTableModel(SessionNode root) {
		super(root);

		this.root = root;
	}

	@Override
	public final Object getChild(Object node, int index) {
		return ((SessionNode) node).getChildren().get(index);
	}

	@Override
	public final int getChildCount(Object node) {
		return ((SessionNode) node).getChildren().size();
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
		SessionNode derivedNode = (SessionNode) node;

		// Return value based on which column we are currently processing
		switch (column) {
			case 0: {
				// Uses getName rather than toString, so sampling-rate nodes show the bare name
				// without the Hz suffix toString appends.
				return derivedNode.getName();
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
