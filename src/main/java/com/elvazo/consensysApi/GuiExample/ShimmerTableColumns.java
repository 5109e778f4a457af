package com.elvazo.consensysApi.GuiExample;

/**
 * The columns of the test bench's table of docked devices, one-based.
 */
final class ShimmerTableColumns {
	static final int SELECTED = 1;
	static final int DEVICE_ID = 2;
	static final int DOCK_ID = 3;
	static final int DOCKED = 5;

	private ShimmerTableColumns() {
	}
}
