package com.elvazo.core;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Checked error of the device, dock, bootloader and video layers. An error carries a numeric code;
 * {@link #errorNames} gives the text shown for a code (action codes and low-level codes share one
 * table).
 */
public class ShimmerException extends Exception {

	private static final long serialVersionUID = 1L;

	/** Text for each known error code. */
	public static final Map<Integer, String> errorNames;

	static {
		Map<Integer, String> names = new HashMap<Integer, String>();
		// actions
		names.put(32, "Firmware programming");
		names.put(108, "SD card copy");
		names.put(113, "SD card clear");
		names.put(3020, "Device read");
		names.put(3021, "Dock SD card scan");
		names.put(3030, "Dock serial communication");
		names.put(7031, "InfoMem read");
		names.put(7032, "InfoMem write");
		// low-level errors
		names.put(3051, "Device busy");
		names.put(3053, "Dock command failed");
		names.put(3040, "Device UART communication");
		names.put(3041, "No response from the device UART");
		names.put(3042, "Device UART reply failed its CRC check");
		names.put(3043, "Device reported a CRC error in the command");
		names.put(3044, "Device does not know the command");
		names.put(3045, "Device refused the command's argument");
		names.put(3046, "UART payload too long");
		names.put(3047, "Device UART reply of the wrong length");
		names.put(5101, "Radio configuration");
		names.put(3060, "Serial port open failed");
		names.put(3061, "Serial port close failed");
		names.put(3062, "Serial port write failed");
		names.put(3064, "No response to dock command");
		names.put(3065, "Serial port listener could not be added");
		names.put(3066, "Serial port listener could not be removed");
		names.put(3070, "Slot folder not found");
		names.put(3071, "Data folder empty or unreadable");
		names.put(3072, "No log files found");
		names.put(3074, "Data folder not found");
		names.put(3075, "Invalid log file could not be deleted");
		names.put(3076, "No log files of a supported version");
		names.put(3077, "No log files of a supported device");
		names.put(3078, "Log files too small");
		names.put(3079, "Log folder unreadable");
		names.put(3090, "Dock reported a different state than requested");
		names.put(3170, "No log files in a supported mode");
		names.put(7001, "Write larger than the memory range");
		names.put(7002, "Read larger than the memory range");
		// bootloader
		names.put(1022, "Unsupported baud rate");
		names.put(1030, "Invalid bootloader response header");
		names.put(1031, "Bootloader response checksum mismatch");
		names.put(1032, "Bootloader did not answer in time");
		names.put(1040, "Firmware file unreadable");
		names.put(1041, "Firmware file not in TI-TXT format");
		names.put(1035, "Bootloader response too long");
		names.put(1036, "Bootloader locked");
		names.put(1037, "Bootloader did not acknowledge the command");
		names.put(1038, "Bootloader did not acknowledge the header");
		names.put(1039, "Bootloader response length mismatch");
		// radio dongle
		names.put(5001, "No response from the radio dongle");
		names.put(5003, "Radio channel not set correctly");
		// video and audio
		names.put(9001, "Video recorder failed");
		names.put(9002, "Audio line unavailable");
		names.put(9003, "Video source not started");
		names.put(9008, "Video recorder timed out");
		names.put(9010, "Audio mixer not found");
		names.put(9011, "Video recorder could not be stopped");
		errorNames = Collections.unmodifiableMap(names);
	}

	/** The error code, or -1 when the error was raised with a message only. */
	public int errorCode = -1;

	/** Stack trace recorded by the thrower, when it is not the one of this exception. */
	public StackTraceElement[] stackTrace;

	public ShimmerException(String message) {
		super(message);
	}

	public ShimmerException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	/**
	 * Sets the exception that caused this one; a cause already set is kept.
	 */
	public void setCause(Throwable cause) {
		if (getCause() == null && cause != this) {
			initCause(cause);
		}
	}

	/**
	 * Keeps the given exception as the cause and records its stack trace.
	 */
	public void attachException(Exception e) {
		setCause(e);
		stackTrace = e.getStackTrace();
	}

	/**
	 * The text for the error code, followed by the message and the cause, where present.
	 */
	public String getErrorMessage() {
		StringBuilder sb = new StringBuilder();
		if (errorCode != -1) {
			String name = errorNames.get(errorCode);
			sb.append("Error ").append(errorCode).append(": ").append(name == null ? "Unknown Error" : name);
		}
		String message = getMessage();
		if (message != null && !message.isEmpty()) {
			if (sb.length() > 0) {
				sb.append(" - ");
			}
			sb.append(message);
		}
		if (getCause() != null) {
			sb.append(" (").append(getCause().toString()).append(")");
		}
		return sb.toString();
	}
}
