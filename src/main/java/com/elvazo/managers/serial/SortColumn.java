package com.elvazo.managers.serial;

/**
 * The columns a {@link RowComparator} sorts task results by; 0 keeps their order.
 */
public final class SortColumn {

	/** The device's location (dock slot). */
	public static final int LOCATION = 1;
	/** The device's radio id. */
	public static final int BT_RADIO_ID = 2;
	/** The device's name. */
	public static final int NAME = 3;

	private SortColumn() {
	}
}
