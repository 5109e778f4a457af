package com.elvazo.treeTable.general;

/**
 * One-based column numbers of the trial tree table ({@link DeviceTreeTableModel}): the name
 * column carries the check box and the right-click menu, followed by the sync, RTC, time,
 * duration, size, config, play and reports columns.
 */
public final class TreeTableColumns {

	public static final int CHECK_COLUMN = 1;
	public static final int OPEN_COLUMN = 1;
	public static final int SYNC_COLUMN = 2;
	public static final int CONFIG_COLUMN = 7;
	public static final int PLAYBACK_COLUMN = 8;
	public static final int ACTIVITY_COLUMN = 9;

	private TreeTableColumns() {
	}
}
