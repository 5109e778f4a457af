package com.elvazo.driverUtilities;

/**
 * A device version a signal-processing algorithm works with; -1 fields match any value.
 */
public class SignalConfig extends VersionInfo {

	private static final long serialVersionUID = 1L;

	public SignalConfig(int hardwareVersion, int firmwareIdentifier, int firmwareVersionMajor, int firmwareVersionMinor,
			int firmwareVersionInternal, int expansionBoardId) {
		super(hardwareVersion, firmwareIdentifier, firmwareVersionMajor, firmwareVersionMinor, firmwareVersionInternal,
				expansionBoardId);
	}
}
