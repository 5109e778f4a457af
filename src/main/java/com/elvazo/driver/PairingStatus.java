package com.elvazo.driver;

import com.elvazo.driverUtilities.BluetoothDeviceInfo;
import com.elvazo.managerPlatformHw.PlatformHwManager;

import java.io.Serializable;

/**
 * Whether a device is paired with this computer over Bluetooth, read from the paired devices the
 * platform layer last listed ({@link PlatformHwManager#mMapOfParsedBtComPorts}), matched by MAC
 * address. {@link #index} is -1 while the device's MAC address is not known yet, otherwise the
 * position of the device in the paired list, or {@link #NOT_PAIRED}.
 */
public final class PairingStatus implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Index of a device with a known MAC address that is not in the paired list. */
	public static final int NOT_PAIRED = -2;

	private final ShimmerDevice device;

	/** -1 while the MAC address is unknown; see the class comment. */
	public int index = -1;

	PairingStatus(ShimmerDevice device) {
		this.device = device;
	}

	/** Looks the device up in the paired list again and updates {@link #index}. */
	public boolean isPaired() {
		String mac = device.macAddress;
		if (mac == null || mac.isEmpty()) {
			index = -1;
			return false;
		}
		int position = 0;
		for (BluetoothDeviceInfo info : PlatformHwManager.mMapOfParsedBtComPorts.values()) {
			if (mac.equalsIgnoreCase(info.macAddress)) {
				index = position;
				return true;
			}
			position++;
		}
		index = NOT_PAIRED;
		return false;
	}
}
