package com.elvazo.driverUtilities;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

/**
 * Names of the device firmware by firmware identifier: Bluetooth streaming (1), SD logging (2)
 * and logging with streaming (3).
 */
public final class FirmwareNames {

	public static final Map<Integer, String> byId;

	static {
		TreeMap<Integer, String> names = new TreeMap<Integer, String>();
		names.put(1, "BtStream");
		names.put(2, "SDLog");
		names.put(3, "LogAndStream");
		byId = Collections.unmodifiableMap(names);
	}

	private FirmwareNames() {
	}
}
