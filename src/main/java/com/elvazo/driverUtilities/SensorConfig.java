package com.elvazo.driverUtilities;

/**
 * The versions a sensor configuration is built for, given like a {@link VersionInfo}.
 */
public class SensorConfig extends VersionInfo {

	private static final long serialVersionUID = 1L;

	public SensorConfig(int hardwareVersion, int firmwareIdentifier, int firmwareVersionMajor, int firmwareVersionMinor,
			int firmwareVersionInternal) {
		super(hardwareVersion, firmwareIdentifier, firmwareVersionMajor, firmwareVersionMinor, firmwareVersionInternal);
	}
}
