package com.elvazo.consensysApi.GuiExample;

/**
 * The columns of the test bench's table of Bluetooth devices as its editor and renderer read
 * them, one-based: the same columns as {@link LauncherConsensysApi.ColumnIndex}.
 */
final class LauncherColumns {
	static final int selectColumn = LauncherConsensysApi.ColumnIndex.SELECT;
	static final int deviceColumn = LauncherConsensysApi.ColumnIndex.COM_PORT;
	static final int editColumn = LauncherConsensysApi.ColumnIndex.SESSION;
	static final int infoColumn = LauncherConsensysApi.ColumnIndex.STATE;

	private LauncherColumns() {
	}
}
