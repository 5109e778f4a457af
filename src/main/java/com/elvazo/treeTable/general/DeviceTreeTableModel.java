/*
 * Maps a TreeNode tree onto a nine-slot column layout for a tree table, choosing between two
 * static column sets. A static flag, set by the constructor when AppUtils.getInternalMode() is
 * true and never cleared, selects which names, classes and widths every instance and the static
 * getColumnWidths report. The lite setting then trims the column count and blanks hidden slots.
 * Child lookups read each node's children list directly.
 */
package com.elvazo.treeTable.general;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.driverUtilitiesClosed.AppUtils;
import com.elvazo.treeTable.common.BaseTreeModel;
import com.elvazo.treeTable.common.TreeTableColumns;

import javax.swing.ImageIcon;

public final class DeviceTreeTableModel extends BaseTreeModel {

	/**
	 * Static and shared: once any model is built in internal mode, all models, including ones made
	 * earlier, use columnNames, columnClasses and columnWidths.
	 */
	private static boolean showReducedColumns = false;

	/**
	 * In the lite version the last name is empty and getColumnCount drops it, so the table ends at
	 * PLAY.
	 */
	private static String[]    columnNames =   {"NAME", "SYNC", "RTC", "TIME" , "DURATION", "SIZE", "CONFIG", "PLAY",  AppConstants.isLiteVersion()
			? "" : "REPORTS"};
	private static Class[]     columnClasses = {TreeTableColumns.class, ImageIcon.class, ImageIcon.class, String.class, String.class, String.class, ImageIcon.class, ImageIcon.class, ImageIcon.class};
	private static int[]    columnWidths =  {312, 35, 30, 130, 80, 60, 42, 42, AppConstants.isLiteVersion() ? 0 : 42};

	/**
	 * Differs from columnNames only in slot 7: outside the lite version it is empty, has width 0
	 * and getValue returns null for it, hiding PLAY while REPORTS stays at index 8; in the lite
	 * version slot 7 is PLAY and slot 8 is dropped.
	 */
	private static String[]    altColumnNames =   {"NAME", "SYNC", "RTC", "TIME", "DURATION", "SIZE",  "CONFIG", AppConstants.isLiteVersion()
			? "PLAY" : "", AppConstants.isLiteVersion() ? "" : "REPORTS"};
	private static Class[]     altColumnClasses = {TreeTableColumns.class, ImageIcon.class, ImageIcon.class, String.class,  String.class, String.class,  ImageIcon.class, ImageIcon.class, ImageIcon.class};
	private static int[]    altColumnWidths =  {312, 35, 30, 130, 80, 60,  42, AppConstants.isLiteVersion()
			? 42 : 0, AppConstants.isLiteVersion() ? 0 : 42};

	
	public DeviceTreeTableModel(TreeNode treeNode) {
		super(treeNode);
		this.root = treeNode;
		if(AppUtils.getInternalMode()){
			showReducedColumns = true;
		}
	}

	@Override
	public final Object getChild(Object node, int index) {
		return ((TreeNode) node).getChildren().get(index);
	}

	@Override
	public final int getChildCount(Object node) {
		return ((TreeNode) node).getChildren().size();
	}

	@Override
	public final int getColumnCount() {
		int length;
		if (showReducedColumns) {
			length = columnNames.length;
		}
		else {
			length = altColumnNames.length;
		}

		// Both sets have nine names; the lite version gives 8, so index 8 is never requested,
		// otherwise all 9 are shown.
		length = AppConstants.isLiteVersion() ? length - 1 : length;

		return length;
	}

	@Override
	public final String getColumnName(int column) {
		if (showReducedColumns) {
			return columnNames[column];
		}
		else {
			return altColumnNames[column];
		}
	}

	@Override
	public final Class getColumnClass(int column) {
		if (showReducedColumns) {
			return columnClasses[column];
		}
		else {
			return altColumnClasses[column];
		}
	}

	/**
	 * Returns the static array itself, picked by the same flag as the names so widths line up with
	 * them.
	 */
	public static int[] getColumnWidths() {
		if (showReducedColumns) {
			return columnWidths;
		}
		else {
			return altColumnWidths;
		}
	}

	@Override
	public final Object getValue(Object node, int column) {
		TreeNode derivedNode = (TreeNode) node;

		// Return value based on which column we are currently processing
		switch (column) {
			case 0: {
				return derivedNode.name;
			}

			case 1: {
				return derivedNode.getSyncIcon();
			}

			case 2: {
				return derivedNode.getRtcIcon();
			}

			case 3: {
				// Trial rows show trialTime, every other node type its timeText.
				if (derivedNode.nodeType == NodeType.TRIAL) {
					return derivedNode.trialTime;   
				} else {
					return derivedNode.timeText;  
				}
			}

			case 4: {
				return derivedNode.getDuration();
			}

			case 5: {
				return derivedNode.size;
			}

			case 6: {
				return derivedNode.getConfigIcon();
			}

			case 7: {
				if (showReducedColumns) {
					return derivedNode.getPlayIcon();
				}
				else {
					return AppConstants.isLiteVersion() ? derivedNode.getPlayIcon() : null;
				}
			}

			case 8: {
				return derivedNode.getReportsIcon();
			}

			default: {
				return null;
			}
		}
	}

	@Override
	public final boolean isColumnEditable(int column) {
		// Only the tree column, whose class is TreeTableColumns, can be edited.
		if (column == 0) {
			return true;
		}
		else {
			return false;
		}
	}

}
