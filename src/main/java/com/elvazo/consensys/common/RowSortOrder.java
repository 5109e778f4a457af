package com.elvazo.consensys.common;

/**
 * Sort orders understood by {@link RowComparator}: 1 sorts by label, 2 by level and 3 by tag; any
 * other value keeps the input order.
 */
public final class RowSortOrder {

	/** Keeps the input order. */
	public static final int DEFAULT = 0;
	/** Sorts by node label, which holds the name. */
	public static final int NAME = 1;
	/** Device nodes are labelled with the device name, so they sort by label. */
	public static final int DEVICE = 1;
	/** Sorts by node level, which holds the session number. */
	public static final int SESSION = 2;
	/** Sorts by node tag, which holds the start date. */
	public static final int START_DATE = 3;

	private RowSortOrder() {
	}
}
