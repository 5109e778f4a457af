package com.elvazo.treeTable.common;

import java.awt.Font;

import javax.swing.JButton;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.TreePath;

/**
 * Table view of the tree: one table row per visible tree row, with cell values supplied by the
 * column model.
 */
public final class TreeTableModel extends AbstractTableModel 
{
	
	/** tree field */
	private TreeTableRenderer tree;
	/** columns field */
	private BaseTreeModel columns;
	
	/**
	 * Static, so each new model replaces the button of any earlier one.
	 */
	private static JButton button;
	
	private int sortColumn = 0;
	private boolean ascending = true;
	
	/** Builds a new TableModel using the given ColumnModel to supply the table's columns. */
	public TreeTableModel(BaseTreeModel columns, TreeTableRenderer tree) {
		this.columns = columns;
		this.tree = tree;
		// With the root hidden, table row 0 is the root's first visible child.
		this.tree.setRootVisible(false);
		this.tree.setShowsRootHandles(true);
		this.tree.setFont(new Font("Calibri", Font.PLAIN, 16));
		
		// Expanding or collapsing changes the row count, so the table must reload.
		this.tree.addTreeExpansionListener(new TreeExpansionRefresher(this));
		
		button = new JButton();
		button.addMouseListener(new ClickRefreshListener(this));
	}

	/** {@inheritDoc} */
	@Override
	public final int getColumnCount() {
		return columns.getColumnCount();
	}

	/** {@inheritDoc} */
	@Override
	public final String getColumnName(int column) {
		return columns.getColumnName(column);
	}

	/** {@inheritDoc} */
	@Override
	public final Class getColumnClass(int column) {
		return columns.getColumnClass(column);
	}

	/** {@inheritDoc} */
	@Override
	public final int getRowCount() {
		return tree.getRowCount();
	}

	/**
	 * Look up the node at the given row in the tree.
	 * @param row int
	 * @return Object
	 */
	private Object nodeAt(int row) {
		TreePath path = tree.getPathForRow(row);
		// Returns null for a row with no visible node.
		return (path == null) ? null : path.getLastPathComponent();
	}

	/** {@inheritDoc} */
	@Override
	public final Object getValueAt(int row, int column) {
		return columns.getValue(nodeAt(row), column);
	}

	/** {@inheritDoc} */
	@Override
	public final boolean isCellEditable(int row, int column) {
		nodeAt(row);
		return columns.isColumnEditable(column);
	}

	/** {@inheritDoc} */
	@Override
	public final void setValueAt(Object value, int row, int column) {
		nodeAt(row);
	}
	
	/**
	 * Only stored here; ascending starts as true.
	 */
	public final void setSortState(int sortColumn, boolean ascending) {
		this.sortColumn = sortColumn;
		this.ascending = ascending;
	}
	
	public final int getSortColumn() {
		return sortColumn;
	}
	
	public final boolean isAscending() {
		return ascending;
	}
	
}
