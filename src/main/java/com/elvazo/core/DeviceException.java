package com.elvazo.core;

/**
 * Raised when a device cannot connect or start capturing.
 */
public class DeviceException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public DeviceException(String message) {
		super(message);
	}

	public DeviceException(String message, Throwable cause) {
		super(message, cause);
	}
}
