package com.elvazo.driverUtilities;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

/**
 * Names of the device hardware by hardware id, in id order: the current main board (3), its
 * revised successor (10), the next sensor generation (4), the older generation (5) and the
 * 802.15.4 sensors (56, 57). {@link HardwareTypeNames}, {@link HardwareVersionNames} and
 * {@link HardwareInfo} read the same table.
 */
public final class HardwareNames {

	public static final Map<Integer, String> BY_ID;

	static {
		TreeMap<Integer, String> names = new TreeMap<Integer, String>();
		names.put(3, "Shimmer3");
		names.put(4, "Shimmer4");
		names.put(5, "Shimmer2");
		names.put(10, "Shimmer3R");
		names.put(56, "ShimmerGQ");
		names.put(57, "ShimmerGQ");
		BY_ID = Collections.unmodifiableMap(names);
	}

	private HardwareNames() {
	}
}
