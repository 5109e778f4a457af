package com.elvazo.driverUtilities;

/**
 * How to reach one device: its kind and name, the key it is kept under, its serial port(s) and
 * the parameter its driver connects with (a port name, or a USB HID device for HID probes), plus
 * the configuration flags and bytes it starts with and where they came from.
 */
public class DeviceConfig {

	public DeviceType deviceType = DeviceType.UNKOWN;
	public String deviceName = "";
	public String deviceKey = "";
	public String comPort = "";
	/** First serial port of a device with two. */
	public ComPortDetails primaryPort;
	/** Second serial port of a device with two. */
	public ComPortDetails secondaryPort;
	/** What the driver connects with; its type depends on the device kind. */
	public Object connectionParam;
	public int configFlags;
	public byte[] configData;
	/** Where the configuration came from, e.g. a settings file. */
	public String configSource = "";

	public void setDeviceType(DeviceType deviceType) {
		this.deviceType = deviceType;
	}

	/**
	 * The device kind with the given name (as {@link DeviceType#getName()} gives it, or the
	 * constant's own name), ignoring case; UNKOWN for any other text.
	 */
	public static DeviceType getDeviceType(String name) {
		if (name != null) {
			String trimmed = name.trim();
			for (DeviceType type : DeviceType.values()) {
				if (type.getName().equalsIgnoreCase(trimmed) || type.name().equalsIgnoreCase(trimmed)) {
					return type;
				}
			}
		}
		return DeviceType.UNKOWN;
	}
}
