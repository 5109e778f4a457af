package com.elvazo.driverUtilities;

/**
 * A paired or discovered Bluetooth device: the serial port it is reached through, its MAC address
 * and the name it advertises. The kind of device is read from the start of the advertised name
 * (e.g. "Shimmer3-1A2B" is a {@link DeviceType#SHIMMER3}); the part before the first '-' is kept
 * as its sub type.
 * <p>
 * The name is also available as {@link #friendlyName}, {@link #deviceName}, {@link #label} and
 * {@link #advertisedName}, the MAC address as {@link #address} and {@link #macAddress}, and the
 * port as {@link #port}.
 */
public class BluetoothDeviceInfo {

	public final String comPort;
	public final String port;
	public final String macId;
	public final String address;
	public final String macAddress;
	public final String name;
	public final String friendlyName;
	public final String deviceName;
	public final String label;
	public final String advertisedName;
	public final DeviceType deviceType;
	public final String deviceSubType;

	public BluetoothDeviceInfo(String comPort, String macId, String name) {
		this.comPort = comPort == null ? "" : comPort;
		this.port = this.comPort;
		this.macId = macId == null ? "" : macId;
		this.address = this.macId;
		this.macAddress = this.macId;
		this.name = name == null ? "" : name;
		this.friendlyName = this.name;
		this.deviceName = this.name;
		this.label = this.name;
		this.advertisedName = this.name;
		this.deviceType = typeOf(this.name);
		int dash = this.name.indexOf('-');
		this.deviceSubType = dash > 0 ? this.name.substring(0, dash) : this.name;
	}

	/** The device kind whose name the advertised name starts with, ignoring case; else UNKOWN. */
	static DeviceType typeOf(String name) {
		String lower = name.toLowerCase();
		for (DeviceType type : DeviceType.values()) {
			if (type != DeviceType.UNKOWN && lower.startsWith(type.getName().toLowerCase())) {
				return type;
			}
		}
		return DeviceType.UNKOWN;
	}

	@Override
	public String toString() {
		return name + " (" + macId + ", " + comPort + ")";
	}
}
