package com.elvazo.driverUtilities;

/**
 * The firmware of a device as shown to the user: its identifier, its name with version (e.g.
 * "LogAndStream v1.0.0"), the version alone (e.g. "v1.0.0") and the name of the board it runs on,
 * which firmware file names contain. Unknown parts are empty, and an unknown firmware is named
 * "Unknown".
 */
public class FirmwareVersionInfo {

	public final int firmwareIdentifier;
	public final String versionName;
	public final String alternateVersionName;
	public final String boardVersion;

	public FirmwareVersionInfo(VersionInfo versionInfo) {
		firmwareIdentifier = versionInfo.firmwareIdentifier;
		String version = versionInfo.firmwareVersionMajor < 0 ? ""
				: "v" + versionInfo.firmwareVersionMajor + "." + versionInfo.firmwareVersionMinor + "."
						+ versionInfo.firmwareVersionInternal;
		String name = FirmwareNames.byId.get(Integer.valueOf(firmwareIdentifier));
		if (name == null) {
			versionName = firmwareIdentifier < 0 ? "Unknown" : ("Firmware " + firmwareIdentifier + " " + version).trim();
		} else {
			versionName = (name + " " + version).trim();
		}
		alternateVersionName = version;
		String board = HardwareNames.BY_ID.get(Integer.valueOf(versionInfo.hardwareVersion));
		boardVersion = board == null ? "" : board;
	}
}
