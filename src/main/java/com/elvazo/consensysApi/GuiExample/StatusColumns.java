package com.elvazo.consensysApi.GuiExample;

/**
 * The columns of the test bench's table of docked devices as its renderer reads them, one-based.
 */
final class StatusColumns {
	static final int selectColumn = 1;
	static final int addressColumn = 2;
	static final int deviceIdColumn = 3;
	static final int statusColumn = 4;
	static final int boolColumnA = 5;
	static final int boolColumnB = 6;
	static final int editColumn = 17;

	private StatusColumns() {
	}
}
