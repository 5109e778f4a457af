package com.elvazo.driverUtilities;

import java.util.Map;

/**
 * Hardware names by hardware id, for matching a shown hardware name back to its id; the table of
 * {@link HardwareNames}.
 */
public final class HardwareVersionNames {

	public static final Map<Integer, String> byId = HardwareNames.BY_ID;

	private HardwareVersionNames() {
	}
}
