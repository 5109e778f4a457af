package com.elvazo.driverUtilities;

/**
 * The versions of a device together with its kind, which decide what driver class handles it.
 */
public class DeviceVersion extends VersionInfo {

	private static final long serialVersionUID = 1L;

	/** Kind of the device; UNKOWN for sensors known only by their versions. */
	public DeviceType deviceType = DeviceType.UNKOWN;

	/** All versions unknown. */
	public DeviceVersion() {
	}

	public DeviceVersion(int hardwareVersion, int firmwareIdentifier, int firmwareVersionMajor, int firmwareVersionMinor,
			int firmwareVersionInternal) {
		super(hardwareVersion, firmwareIdentifier, firmwareVersionMajor, firmwareVersionMinor, firmwareVersionInternal);
	}

	/** An external device of the given kind, which has no versions. */
	public DeviceVersion(DeviceType deviceType) {
		this.deviceType = deviceType;
	}

	/** True for the 802.15.4 sensors. */
	public boolean isIeee802154() {
		return HardwareRevision.isIeee802154Version(hardwareVersion);
	}

	/** True for a video device, which the video device manager handles. */
	public boolean isManagedDevice() {
		return deviceType == DeviceType.WEBCAM;
	}

	/** True for the Shimmer3 boards: the current main board and its revision. */
	public boolean isShimmer3() {
		return isCurrentGeneration() || isNextGeneration();
	}

	/** True for the next sensor generation. */
	public boolean isShimmer4() {
		return hardwareVersion == 4;
	}

	/** True for the older sensor generation, configured through plain commands. */
	public boolean isBasicShimmer() {
		return hardwareVersion == 5;
	}

	/** True for an external device (keyboard, probe, ...) run by the generic driver. */
	public boolean isGenericDevice() {
		switch (deviceType) {
		case KEYBOARD:
		case KEYBOARD_AND_MOUSE:
		case ARDUINO:
		case HOST_CPU_USAGE:
		case QTI_DIRECTTEMP:
		case NONIN_ONYX_II:
		case WII_BALANCE_BOARD:
			return true;
		default:
			return false;
		}
	}

	/** The kind and versions as text, for logs. */
	public String getDescription() {
		return deviceType.getName() + ": " + HardwareInfo.getNameForId(hardwareVersion) + " (" + toString() + ")";
	}
}
