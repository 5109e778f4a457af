package com.elvazo.treeTable.general;

/**
 * One-based column numbers of the session tree table (name, time, duration), as used to pick the
 * sort field; SIZE has no column of its own there.
 */
public final class TableColumns {

	public static final int NAME = 1;
	public static final int DATE = 2;
	public static final int DURATION = 3;
	public static final int SIZE = 4;

	/** Number of columns of the session tree table; the last one is columnCount. */
	public static final int columnCount = 3;

	private TableColumns() {
	}
}
