package com.elvazo.consensys.common;

import com.elvazo.treeTable.general.TreeNode;

import java.util.Comparator;

/*
 * Compares tree nodes by the selected sort order.
 */
public final class RowComparator implements Comparator {

	/**
	 * Any value other than 1, 2 or 3 leaves every pair equal.
	 */
	private int sortColumn = RowSortOrder.DEFAULT;

	/**
	 * Sets the sort order used by compare.
	 * 
	 * @param sortNum the sort order value
	 */
	public final void setSortColumn(int sortNum) {
		sortColumn = sortNum;
	}

	/**
	 * Compares two tree nodes based on the value of sortColumn.
	 * 
	 * <ul>
	 *  <li>1 compares names
	 *  <li>2 compares session ids
	 *  <li>3 compares start times
	 * </ul>
	 * Any other value treats the nodes as equal.
	 */
	@Override
	public final int compare(Object o1, Object o2) {
		TreeNode p1 = (TreeNode) o1;
		TreeNode p2 = (TreeNode) o2;
		int result = 0;
		// Shifted by one so sort value 1 maps to case 0.
		switch (sortColumn - 1) {
		case 0:
			// A null name or start time throws NullPointerException; a non-TreeNode argument throws
			// ClassCastException.
			result = p1.name.compareTo(p2.name);
			break;
		case 1:
			// Ascending by session id: lower ids sort first.
			result = p1.sessionId - p2.sessionId;
			break;
		case 2:
			result = p1.timeText.compareTo(p2.timeText);
			break;
		// Equal results keep the input order under a stable sort.
		default:
		}
		return result;
	}
}
