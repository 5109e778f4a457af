package com.elvazo.gui.reports;

/**
 * Columns of a report's session table that it can be sorted by, numbered from 1 in column order.
 */
final class SortKey {

	static final int START_DATE = 1;
	static final int SESSION = 2;
	static final int NAME = 3;

	private SortKey() {
	}
}
