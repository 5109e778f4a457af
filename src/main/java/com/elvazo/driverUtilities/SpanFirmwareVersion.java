package com.elvazo.driverUtilities;

/**
 * The state the radio dongle reports about itself: the firmware version read from its
 * firmware-version reply. The reply body holds, from the start, the firmware identifier as a
 * little-endian 16-bit value, the hardware version as one byte, then the major and minor version
 * as one byte each and the internal version as a little-endian 16-bit value (7 bytes).
 */
public class SpanFirmwareVersion extends DeviceState {

	public final int firmwareIdentifier;
	public final int hardwareVersion;
	public final int major;
	public final int minor;
	public final int internal;
	/** The version as text, e.g. "v1.2.3". */
	public final String versionText;

	/**
	 * @param body the reply body; it must hold at least 7 bytes
	 */
	public SpanFirmwareVersion(byte[] body) {
		super("FIRMWARE_VERSION");
		firmwareIdentifier = (body[0] & 0xFF) | ((body[1] & 0xFF) << 8);
		hardwareVersion = body[2] & 0xFF;
		major = body[3] & 0xFF;
		minor = body[4] & 0xFF;
		internal = (body[5] & 0xFF) | ((body[6] & 0xFF) << 8);
		versionText = "v" + major + "." + minor + "." + internal;
	}

	@Override
	public String toString() {
		return versionText;
	}
}
