package com.elvazo.driverUtilities;

/**
 * The versions of a device as the hardware checks read them: the device type (hardware id), the
 * hardware revision the firmware targets (the firmware identifier), and the firmware version as
 * major.minor.patch. It is a {@link VersionInfo} whose fields carry these names too.
 */
public class HardwareVersion extends VersionInfo {

	private static final long serialVersionUID = 1L;

	/** Hardware id of the revised main board. */
	public static final int ID_REVISED = HW_NEXT;

	public int deviceType;
	/** Same as {@link #deviceType}. */
	public int id;
	/** Same as {@link #deviceType}: the id the hardware is named by in {@link HardwareTypeNames}. */
	public int hardwareId;
	public int hardwareRevision;
	public int versionMajor;
	public int versionMinor;
	public int versionPatch;

	public HardwareVersion(int hardwareVersion, int firmwareIdentifier, int firmwareVersionMajor, int firmwareVersionMinor,
			int firmwareVersionInternal, int expansionBoardId) {
		super(hardwareVersion, firmwareIdentifier, firmwareVersionMajor, firmwareVersionMinor, firmwareVersionInternal,
				expansionBoardId);
		deviceType = hardwareVersion;
		id = hardwareVersion;
		hardwareId = hardwareVersion;
		hardwareRevision = firmwareIdentifier;
		versionMajor = firmwareVersionMajor;
		versionMinor = firmwareVersionMinor;
		versionPatch = firmwareVersionInternal;
	}

	/** True for the main boards: the current one and its revised successor. */
	public boolean isMainShimmerType() {
		return id == HW_CURRENT || id == HW_NEXT;
	}

	/** True for the 802.15.4 sensors, which keep their configuration like the main boards. */
	public boolean isAltShimmerType() {
		return HardwareRevision.isIeee802154Version(id);
	}

	/** True for the other hardware named in {@link HardwareNames}: the older and next sensor generations. */
	public boolean isOtherShimmerType() {
		return isKnownHardwareVersion(id) && !isMainShimmerType() && !isAltShimmerType();
	}

	/** True when the Bluetooth radios can be chosen (classic, BLE or both): the revised board. */
	public boolean supportsBluetoothConfig() {
		return id == ID_REVISED;
	}
}
