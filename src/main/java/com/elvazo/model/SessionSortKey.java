package com.elvazo.model;

/**
 * Sort keys of the first three session columns, as {@link SessionComparator#setSortField(int)}
 * takes them.
 */
public final class SessionSortKey {

	public static final int FIRST = 1;
	public static final int SECOND = 2;
	public static final int THIRD = 3;

	private SessionSortKey() {
	}
}
