package com.elvazo.driver.basic;

import com.elvazo.driver.CommType;
import com.elvazo.driver.ShimmerBluetoothDevice;
import com.elvazo.driverUtilities.VersionInfo;

/**
 * A plain Bluetooth Shimmer known by its MAC id, hardware version and expansion board name.
 */
public class BasicShimmerDevice extends ShimmerBluetoothDevice {

	private static final long serialVersionUID = 1L;

	public BasicShimmerDevice() {
		super();
	}

	/**
	 * A Shimmer of hardware version shimmerVersion with the named expansion board, reached through
	 * commType at the given Bluetooth address.
	 */
	public BasicShimmerDevice(String bluetoothAddress, int shimmerVersion, String expansionBoardName, CommType commType) {
		super();
		macAddress = bluetoothAddress == null ? "" : bluetoothAddress;
		uniqueId = macAddress;
		deviceId = macAddress;
		setVersionInfo(new VersionInfo(shimmerVersion, -1, -1, -1, -1));
		boardDescription = expansionBoardName == null ? "" : expansionBoardName;
		setCommType(commType);
	}
}
