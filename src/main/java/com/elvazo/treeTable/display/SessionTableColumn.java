package com.elvazo.treeTable.display;

/**
 * One-based column numbers of the session tree ({@link SessionTreeModel}): name, time and
 * duration.
 */
public final class SessionTableColumn {

	public static final int FIRST = 1;
	public static final int SECOND = 2;
	public static final int THIRD = 3;

	private SessionTableColumn() {
	}
}
