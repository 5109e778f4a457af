package com.elvazo.driverUtilities;

/**
 * The work state of a device: nothing set up yet, ready for a job, or busy with one. States are
 * compared by identity. Devices that report more than these three, such as the radio dongle with
 * its firmware version ({@link SpanFirmwareVersion}), extend this class.
 */
public class DeviceState {

	public static final DeviceState STATE_NONE = new DeviceState("NONE");
	public static final DeviceState STATE_READY = new DeviceState("READY");
	public static final DeviceState STATE_BUSY = new DeviceState("BUSY");

	private final String name;

	protected DeviceState(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
