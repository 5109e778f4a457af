package com.elvazo.driverUtilities;

import java.util.Map;

/**
 * Hardware names by hardware id, as used for the database tables of each kind of device; the
 * table of {@link HardwareNames}.
 */
public final class HardwareTypeNames {

	public static final Map<Integer, String> nameMap = HardwareNames.BY_ID;

	private HardwareTypeNames() {
	}
}
