package com.elvazo.driverUtilities;

import java.io.Serializable;

/**
 * The versions of a device: hardware version, firmware identifier, the firmware version as
 * major.minor.internal, and the id of the expansion board fitted. A value of -1 means unknown;
 * in a requirement (a version a setting or algorithm needs) it means any.
 */
public class VersionInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Hardware id of the current main board. */
	public static final int HW_CURRENT = 3;
	/** Hardware id of the revised main board that follows it. */
	public static final int HW_NEXT = 10;

	public int hardwareVersion = -1;
	public int firmwareIdentifier = -1;
	public int firmwareVersionMajor = -1;
	public int firmwareVersionMinor = -1;
	public int firmwareVersionInternal = -1;
	public int expansionBoardId = -1;

	/** All versions unknown. */
	public VersionInfo() {
	}

	public VersionInfo(int hardwareVersion, int firmwareIdentifier, int firmwareVersionMajor, int firmwareVersionMinor,
			int firmwareVersionInternal) {
		this(hardwareVersion, firmwareIdentifier, firmwareVersionMajor, firmwareVersionMinor, firmwareVersionInternal, -1);
	}

	public VersionInfo(int hardwareVersion, int firmwareIdentifier, int firmwareVersionMajor, int firmwareVersionMinor,
			int firmwareVersionInternal, int expansionBoardId) {
		this.hardwareVersion = hardwareVersion;
		this.firmwareIdentifier = firmwareIdentifier;
		this.firmwareVersionMajor = firmwareVersionMajor;
		this.firmwareVersionMinor = firmwareVersionMinor;
		this.firmwareVersionInternal = firmwareVersionInternal;
		this.expansionBoardId = expansionBoardId;
	}

	/** True for a hardware id that has a name in {@link HardwareNames#BY_ID}. */
	public static boolean isKnownHardwareVersion(int hardwareVersion) {
		return HardwareNames.BY_ID.containsKey(Integer.valueOf(hardwareVersion));
	}

	/** True for the current main board. */
	public boolean isCurrentGeneration() {
		return hardwareVersion == HW_CURRENT;
	}

	/** True for the revised main board. */
	public boolean isNextGeneration() {
		return hardwareVersion == HW_NEXT;
	}

	/** True for the compact 802.15.4 sensors, which log to SD and stream over the 802.15.4 radio. */
	public boolean isCompactVariant() {
		return HardwareRevision.isIeee802154Version(hardwareVersion);
	}

	/**
	 * True for hardware whose radio carries half the data rate of the Bluetooth boards: the compact
	 * 802.15.4 sensors, whose packets may hold half as many bytes at a given sampling rate.
	 */
	public boolean isHalfBandwidth() {
		return isCompactVariant();
	}

	@Override
	public String toString() {
		return "HW " + hardwareVersion + ", FW " + firmwareIdentifier + " v" + firmwareVersionMajor + "."
				+ firmwareVersionMinor + "." + firmwareVersionInternal + ", expansion board " + expansionBoardId;
	}
}
