package com.elvazo.consensys.common;

/**
 * Display settings of the hardware tab that other dialogs follow: the column devices are listed
 * by. Devices are listed by their location in the docks.
 */
public final class DisplaySettings {

	private DeviceSortColumn sortColumn = DeviceSortColumn.LOCATION;

	/**
	 * @return the column devices are listed by
	 */
	public final DeviceSortColumn getSettings() {
		return this.sortColumn;
	}
}
