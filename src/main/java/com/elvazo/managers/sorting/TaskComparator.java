package com.elvazo.managers.sorting;

import com.elvazo.processing.DeviceInfo;
import com.elvazo.processing.DeviceTask;

import java.util.Comparator;

/**
 * Orders device tasks by one field of their device ({@link TaskSortField}), as text; ties keep
 * their order under a stable sort.
 */
public final class TaskComparator implements Comparator {

	private int sortField = TaskSortField.LOCATION;

	public final void setSortField(int sortField) {
		this.sortField = sortField;
	}

	@Override
	public final int compare(Object o1, Object o2) {
		DeviceInfo d1 = ((DeviceTask) o1).deviceDetails;
		DeviceInfo d2 = ((DeviceTask) o2).deviceDetails;
		switch (sortField) {
		case TaskSortField.BT_RADIO_ID:
			return d1.btRadioId.compareTo(d2.btRadioId);
		case TaskSortField.FIRMWARE:
			return d1.firmwareVersion.compareTo(d2.firmwareVersion);
		default:
			return d1.location.compareTo(d2.location);
		}
	}
}
