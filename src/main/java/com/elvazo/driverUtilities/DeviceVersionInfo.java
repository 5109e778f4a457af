package com.elvazo.driverUtilities;

/**
 * The versions of one device as shown in a dock slot; -1 fields are unknown.
 */
public class DeviceVersionInfo extends SlotInfo {

	private static final long serialVersionUID = 1L;

	public DeviceVersionInfo(int hardwareVersion, int firmwareIdentifier, int firmwareVersionMajor,
			int firmwareVersionMinor, int firmwareVersionInternal, int expansionBoardId) {
		super(hardwareVersion, firmwareIdentifier, firmwareVersionMajor, firmwareVersionMinor, firmwareVersionInternal,
				expansionBoardId);
	}
}
