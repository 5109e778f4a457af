package com.elvazo.driverUtilities;

/**
 * A sensor entry of a device: the device version it needs (-1 fields match any value) and the
 * sensor it refers to.
 */
public class SensorInfo extends VersionInfo {

	private static final long serialVersionUID = 1L;

	/** The sensor this entry refers to; null for a bare version requirement. */
	public SensorDetails reference;

	public SensorInfo(int hardwareVersion, int firmwareIdentifier, int firmwareVersionMajor, int firmwareVersionMinor,
			int firmwareVersionInternal, int expansionBoardId) {
		super(hardwareVersion, firmwareIdentifier, firmwareVersionMajor, firmwareVersionMinor, firmwareVersionInternal,
				expansionBoardId);
	}
}
