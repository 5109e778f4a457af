package com.elvazo.gui;

/**
 * The columns of the {@link ApplyEventsProgressPanel} table, as 1-based positions in the order of
 * its column names.
 */
public final class ApplyEventsColumn {
	public static final int TRIAL = 1;
	public static final int CONFIG_TIME = 2;
	public static final int SOURCE = 3;
	public static final int SESSION = 4;
	public static final int DEVICE = 5;
	public static final int STATUS = 6;
	public static final int PROGRESS = 7;

	private ApplyEventsColumn() {
	}
}
