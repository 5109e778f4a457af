package com.elvazo.model;

/**
 * The sort key a {@link SessionComparator} starts with.
 */
public final class SessionSortField {

	/** Sessions sort by name until told otherwise. */
	public static final int DEFAULT = 1;

	private SessionSortField() {
	}
}
