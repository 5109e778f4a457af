package com.elvazo.driverUtilities;

import java.io.Serializable;

/**
 * The hardware a recorded device was, as stored with its recording: the hardware id (also kept as
 * {@link #version}, the number written to the database), its name, and whether the device is
 * active. Webcam recordings, which are linked to a trial rather than recorded by a sensor, use
 * {@link #WEBCAM_VERSION}.
 */
public class HardwareRevision implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Hardware version of a webcam recording. */
	public static final int WEBCAM_VERSION = 1000;

	public int hardwareVersion;
	public int version;
	public String name;
	private boolean active;

	public HardwareRevision(int hardwareVersion, String name, boolean active) {
		this.hardwareVersion = hardwareVersion;
		this.version = hardwareVersion;
		this.name = name;
		this.active = active;
	}

	public boolean isActive() {
		return active;
	}

	/** True for a hardware id without a name in {@link HardwareNames}: not a sensor of ours. */
	public boolean isCustom() {
		return !HardwareNames.BY_ID.containsKey(Integer.valueOf(hardwareVersion));
	}

	/** True for the 802.15.4 sensors. */
	public boolean isIeee802154() {
		return isIeee802154Version(hardwareVersion);
	}

	/** Same as {@link #isIeee802154()}. */
	public boolean supportsIeee802154() {
		return isIeee802154();
	}

	/** True for the sensors a group (802.15.4) trial is built for. */
	public static boolean isSupported(int version) {
		return isIeee802154Version(version);
	}

	/** True for the main boards that take expansion boards: current and revised. */
	public static boolean isExpandable(int version) {
		return version == VersionInfo.HW_CURRENT || version == VersionInfo.HW_NEXT;
	}

	/** True for a webcam recording linked to a trial. */
	public static boolean isLinkedVersion(int version) {
		return version == WEBCAM_VERSION;
	}

	static boolean isIeee802154Version(int version) {
		return DaughterCardId.VERSIONS_WITH_CARD_CHECK.contains(Integer.valueOf(version));
	}
}
