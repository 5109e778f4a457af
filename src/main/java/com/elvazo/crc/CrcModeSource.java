package com.elvazo.crc;

import com.elvazo.driver.CommType;
import com.elvazo.driver.ShimmerDevice;

/**
 * Base of the devices whose Bluetooth packets may end in a CRC. The CRC mode is one setting for
 * all such devices: the one chosen in the application settings.
 */
public abstract class CrcModeSource extends ShimmerDevice {

	private static final long serialVersionUID = 1L;

	/** CRC mode of a new installation. */
	public static final CrcMode DEFAULT_CRC_MODE = CrcMode.DISABLED;

	private static volatile CrcMode crcMode = DEFAULT_CRC_MODE;

	protected CrcModeSource() {
		super();
	}

	protected CrcModeSource(String dockId, int slotNumber, CommType commType) {
		super(dockId, slotNumber, commType);
	}

	public static CrcMode getDefaultCrcMode() {
		return DEFAULT_CRC_MODE;
	}

	public static CrcMode getCrcMode() {
		return crcMode;
	}

	/**
	 * Sets the CRC mode every device uses from its next packet on; null restores the default.
	 */
	public static void setCrcMode(CrcMode mode) {
		crcMode = mode == null ? DEFAULT_CRC_MODE : mode;
	}
}
