package com.elvazo.gui;

/**
 * Which devices the firmware dialog programs, and so how the progress panel programs them: the
 * selected docked devices get the full update, the bootstrap devices (sessions of spans) the basic
 * one. The dialog's mode is handed to the progress panel as its update mode, so each pair shares
 * its value.
 */
public final class DeviceMode {
	/** The devices selected in the device manager are programmed. */
	public static final int DEVICES = 0;
	/** The bootstrap devices are programmed. */
	public static final int BOOTSTRAP = 1;
	/** Full programming of docked devices, the update mode of {@link #DEVICES}. */
	public static final int FULL = DEVICES;
	/** Basic programming of bootstrap devices, the update mode of {@link #BOOTSTRAP}. */
	public static final int BASIC = BOOTSTRAP;

	private DeviceMode() {
	}
}
