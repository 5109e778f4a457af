package com.elvazo.model;

/**
 * Sort keys of the session tables, as {@link SessionComparator#setSortField(int)} takes them.
 */
public final class SortField {

	public static final int NAME = 1;
	public static final int DATE = 2;
	public static final int DURATION = 3;
	public static final int SIZE = 4;

	private SortField() {
	}
}
