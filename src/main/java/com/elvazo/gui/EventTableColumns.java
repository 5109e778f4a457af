package com.elvazo.gui;

/**
 * One-based columns of the marker table of {@link EventMarkerSelectionDialog}, in the order of its
 * column names: NAME, TYPE, CODE, SESSION, ALL?.
 */
final class EventTableColumns {

	static final int nameColumn = 1;
	static final int typeColumn = 2;
	static final int codeColumn = 3;
	static final int sessionColumn = 4;
	static final int allColumn = 5;

	private EventTableColumns() {
	}
}
