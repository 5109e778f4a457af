package com.elvazo.driverUtilities;

/**
 * Looks up the name of a device's hardware.
 */
public final class HardwareInfo {

	private HardwareInfo() {
	}

	/** The hardware name for an id, e.g. "Shimmer3" for 3, or "Unknown". */
	public static String getNameForId(int id) {
		String name = HardwareNames.BY_ID.get(Integer.valueOf(id));
		return name == null ? "Unknown" : name;
	}
}
