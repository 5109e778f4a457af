package com.elvazo.driverUtilities;

/**
 * States of the dock's GPIO pin (input, or output driven low or high) and the dock modes a user
 * can choose for the docked devices.
 */
public final class GpioPin {

	public static final int INPUT = 0;
	public static final int OUTPUT_LOW = 1;
	public static final int OUTPUT_HIGH = 2;
	/** The pin state after a dock reset. */
	public static final int DEFAULT_STATE = INPUT;

	/** Docked devices are reachable for configuration. */
	public static final int DOCK_MODE = 0;
	/** Docked devices wait to be programmed. */
	public static final int PROGRAM_MODE = 1;
	/** The SD cards of the docked devices are reachable from the host. */
	public static final int SD_MODE = 2;

	private GpioPin() {
	}
}
