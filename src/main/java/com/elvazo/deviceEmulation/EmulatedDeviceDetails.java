/*
 * Holds one emulated device's name, type, active flag and a fixed number of COM port pair slots,
 * set at construction and filled later through setPair.
 */
package com.elvazo.deviceEmulation;

import com.elvazo.driverUtilities.ComPortDetails;
import com.elvazo.driverUtilities.DeviceType;

public class EmulatedDeviceDetails {
	public static boolean enabled = false;
	
	/**
	 * Read and then incremented by EmulatedDeviceManager.createDevice, so device names run CNC1,
	 * CNC2 and so on.
	 */
	public static int nextId = 1;
	
	public String name;
	public DeviceType type;
	public boolean active;
	
	private ComPortPair[] pairs;
	
	
	public EmulatedDeviceDetails(String name, DeviceType type, Integer pairCount) {
		this.name = name;
		this.type = type;
		// Slots start null, and getPort throws NullPointerException on a slot that setPair never
		// filled.
		pairs = new ComPortPair[pairCount.intValue()];
	}
	
	public final ComPortDetails getPort(int index) {
		return pairs[index].ports[0];
	}
	
	public final ComPortPair[] getPairs() {
		return pairs;
	}

	/**
	 * @param pairIndex
	 * @param pair
	 */
	public final void setPair(int pairIndex, ComPortPair pair) {
		pairs[pairIndex] = pair;
	}
}
