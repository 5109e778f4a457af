package com.elvazo.managers.serial;

import com.elvazo.processing.TaskResult;

import java.util.Comparator;

/**
 * Orders the results of the tasks of a dock job by a {@link SortColumn} of their device: location,
 * radio id or name, in text order; any other column leaves them equal.
 */
public class RowComparator implements Comparator<TaskResult> {

	private int sortColumn = 0;

	public void setSortColumn(int sortColumn) {
		this.sortColumn = sortColumn;
	}

	@Override
	public int compare(TaskResult first, TaskResult second) {
		if (sortColumn == SortColumn.LOCATION) {
			return first.device.location.compareTo(second.device.location);
		} else if (sortColumn == SortColumn.BT_RADIO_ID) {
			return first.device.btRadioId.compareTo(second.device.btRadioId);
		} else if (sortColumn == SortColumn.NAME) {
			return first.device.name.compareTo(second.device.name);
		}
		return 0;
	}
}
