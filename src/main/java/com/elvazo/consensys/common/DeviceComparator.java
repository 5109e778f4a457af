/*
 * Ranks devices for a sorted device list. compare casts both arguments to ShimmerDevice, valueOf
 * takes each device's key for the current sortType, and compareValues ranks the two keys, with
 * location as the tie-breaker. sortType is read on every compare, so set it before sorting starts.
 */
package com.elvazo.consensys.common;

import com.elvazo.driver.ShimmerDevice;
import com.elvazo.driverUtilitiesClosed.AppUtils;

import java.util.Comparator;

/**
 * Orders devices by one device table column, chosen with {@link #setSortType(DeviceSortColumn)}.
 * Missing values sort first; values of different kinds compare by their text.
 */
public final class DeviceComparator implements Comparator {

	private DeviceSortColumn sortType = DeviceSortColumn.LOCATION;

	public final void setSortType(DeviceSortColumn sortType) {
		this.sortType = sortType;
	}

	public final DeviceSortColumn getSortType() {
		return this.sortType;
	}

	public final void setSortField(DeviceSortColumn sortType) { setSortType(sortType); }

	public final void setSortColumn(DeviceSortColumn sortType) { setSortType(sortType); }

	public final DeviceSortColumn getSortField() { return this.sortType; }

	public final DeviceSortColumn getValue() { return this.sortType; }

	@Override
	public final int compare(Object o1, Object o2) {
		ShimmerDevice d1 = (ShimmerDevice) o1;
		ShimmerDevice d2 = (ShimmerDevice) o2;
		int result = compareValues(valueOf(d1), valueOf(d2));
		// Equal keys fall back to the location, so the order never depends on the input order.
		if (result == 0 && this.sortType != DeviceSortColumn.LOCATION) {
			result = compareValues(d1.location, d2.location);
		}
		return result;
	}

	private Object valueOf(ShimmerDevice device) {
		switch (this.sortType) {
		case BT_RADIO_ID:
			return device.getMacId();
		case HW_ID:
			return device.getHardwareVersionParsed();
		case EXPANSION:
			// A device with no daughter card gives null here, so it sorts before every device that
			// has an expansion board id.
			return device.daughterCardId == null ? null : Integer.valueOf(device.daughterCardId.expBoardId);
		case FIRMWARE:
			return device.getFirmwareVersion();
		case SD_CARD:
			// Boolean keys order false before true, so devices without an SD card error come
			// first.
			return Boolean.valueOf(device.hasSdCardError());
		case TIME:
			return Long.valueOf(device.getStartTime());
		case BATTERY:
			return device.getBatteryPercentage();
		case NAME:
			return device.getDeviceName();
		case LOCATION:
		default:
			return device.location;
		}
	}

	private static int compareValues(Object a, Object b) {
		if (a == null || b == null) {
			// For example, (null, "A") gives -1, ("A", null) gives 1 and (null, null) gives 0.
			return a == null ? (b == null ? 0 : -1) : 1;
		}
		if (a instanceof Comparable && a.getClass().equals(b.getClass())) {
			return ((Comparable) a).compareTo(b);
		}
		// Keys of different classes, such as Integer 3 and Long 3, fall through to here, and their
		// texts "3" and "3" compare equal.
		return AppUtils.compareIgnoreCase(a.toString(), b.toString());
	}
}
