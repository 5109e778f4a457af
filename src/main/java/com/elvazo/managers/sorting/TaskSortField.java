package com.elvazo.managers.sorting;

/**
 * The fields {@link TaskComparator} can sort device tasks by.
 */
public final class TaskSortField {

	public static final int LOCATION = 1;
	public static final int BT_RADIO_ID = 2;
	public static final int FIRMWARE = 3;

	private TaskSortField() {
	}
}
