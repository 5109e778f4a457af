package com.elvazo.treeTable.display;

/**
 * One-based column numbers of the hardware tree table ({@link HardwareTreeModel}): it has a single
 * column, which holds the rows and sorts them when its header is clicked.
 */
public final class TreeColumns {

	/** Number of columns. */
	public static final int count = 1;
	/** The column whose header sorts the rows. */
	public static final int sortColumnNumber = 1;

	private TreeColumns() {
	}
}
