package com.elvazo.driverUtilities;

/**
 * A dock, base or radio dongle found by a scan of the host's USB devices: its kind, the id the
 * program gives it (e.g. "Base.01"), the serial number of its USB chip, the serial ports of the
 * chip's first two interfaces and the drive its SD card shows up as.
 * <p>
 * For a basic dock port 0 leads to the bootloader and port 1 to the UART of the device in it; for a
 * base port 0 is the UART of the base itself, which takes the dock commands, and port 1 the UART of
 * the slot the base has made active.
 */
public class FtdiDeviceDetails {

	public DeviceType deviceType = DeviceType.UNKOWN;
	public String dockId = "";
	public String serialNumber = "";
	public String serialPort0 = "";
	public String serialPort1 = "";
	public String driveName = "";
	/** The product description read from the USB chip. */
	public FtdiChipInfo chipInfo = new FtdiChipInfo();
	/** The radio dongle revision ({@link SpanVersion}), -1 for other devices. */
	public int spanVersion = -1;

	public void setDeviceType(DeviceType deviceType) {
		this.deviceType = deviceType;
	}

	@Override
	public String toString() {
		return dockId + " (" + deviceType.getName() + ", " + serialNumber + ", " + serialPort0 + ", " + serialPort1 + ")";
	}
}
