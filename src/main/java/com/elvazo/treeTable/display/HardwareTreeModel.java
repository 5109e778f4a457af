package com.elvazo.treeTable.display;

import com.elvazo.treeTable.common.BaseTreeModel;
import com.elvazo.treeTable.common.TreeTableColumns;

/**
 * Tree model of the hardware tree: one column holding the rows ({@link DeviceTreeItem}), and the
 * widths the tree and its row panels are laid out with, in the default and the expanded view.
 */
public final class HardwareTreeModel extends BaseTreeModel {

	/** Space taken by the tree's indent, handle and check box left of a row panel. */
	private static final int TREE_INDENT = 60;

	public static final int[] columnWidths = { 700 };
	public static final int[] expandedColumnWidths = { 950 };

	private static final String[] columnNames = { "DEVICES" };

	public HardwareTreeModel(DeviceTreeItem root) {
		super(root);
	}

	/** Width of a row panel in the default view. */
	public static int getDefaultWidth() {
		return columnWidths[0] - TREE_INDENT;
	}

	/** Width of a row panel that shows its advanced details. */
	public static int getDetailedWidth() {
		return expandedColumnWidths[0] - TREE_INDENT;
	}

	public static int getTableWidth() {
		return sum(columnWidths);
	}

	public static int getExpandedTableWidth() {
		return sum(expandedColumnWidths);
	}

	private static int sum(int[] widths) {
		int total = 0;
		for (int width : widths) {
			total += width;
		}
		return total;
	}

	@Override
	public Object getChild(Object parent, int index) {
		return ((DeviceTreeItem) parent).getChildren().get(index);
	}

	@Override
	public int getChildCount(Object parent) {
		return ((DeviceTreeItem) parent).getChildren().size();
	}

	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	@Override
	public String getColumnName(int column) {
		return columnNames[column];
	}

	@Override
	public Class getColumnClass(int column) {
		return TreeTableColumns.class;
	}

	@Override
	public Object getValue(Object node, int column) {
		return ((DeviceTreeItem) node).name;
	}

	@Override
	public boolean isColumnEditable(int column) {
		return column == 0;
	}
}
