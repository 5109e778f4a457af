package com.elvazo.treeTable.common;

import javax.swing.tree.TreeModel;

/**
 * <code>TreeTableColumns</code> extends <code>TreeModel</code> with
 * the methods needed to configure columns for TreeTable.
 */
public interface TreeTableColumns extends TreeModel {
	/** Number of columns. */
	public int getColumnCount();

	/** Name of the nth column. */
	public String getColumnName(int column);

	/** Class of Nth column */
	public Class getColumnClass(int column);

	/** Value for object at column. */
	public Object getValue(Object node, int column);

	/** Whether the column is editable. */
	public boolean isColumnEditable(int column);
	
}
