package com.elvazo.comms.wiredProtocol;

import java.util.concurrent.ExecutionException;

import com.elvazo.core.ShimmerException;

/**
 * Error of a wired (dock, UART, bootloader) operation. It names the device or dock, the slot or
 * port, the action that failed and the low-level cause as codes of {@link ShimmerException#errorNames};
 * it is an {@link ExecutionException} so that command futures can hand it on unchanged.
 */
public class ShimmerCommException extends ExecutionException {

	private static final long serialVersionUID = 1L;

	/** Job code of the failed operation, set by the task that failed. */
	public String errorCode = "";
	/** Result code set by the job runner. */
	public String result = "";
	public String errorMessage = "";
	public String deviceId = "";
	public String deviceCode = "";
	public String dockId = "";
	public String uniqueId = "";
	public String comPort = "";
	public int slotNumber = -1;
	public int errorSource = -1;
	public int actionCode = -1;
	public int lowLevelCode = -1;
	public int commandErrorCode = -1;
	public String operation = "";
	public String extraInfo = "";
	public String filePath = "";
	public StackTraceElement[] stackTrace;

	public ShimmerCommException(String message) {
		super(message);
		this.errorMessage = message;
	}

	/**
	 * Error of a device or dock reached through a serial port.
	 */
	public ShimmerCommException(String deviceId, String comPort, int actionCode, int lowLevelCode) {
		this(deviceId, -1, actionCode, lowLevelCode, -1);
		this.comPort = comPort;
	}

	/**
	 * Error of a dock slot; slot -1 stands for the dock itself.
	 */
	public ShimmerCommException(String dockId, int slotNumber, int actionCode, int lowLevelCode) {
		this(dockId, slotNumber, actionCode, lowLevelCode, -1);
	}

	public ShimmerCommException(String dockId, int slotNumber, int actionCode, int lowLevelCode, int errorSource) {
		super(describe(slotId(dockId, slotNumber), actionCode, lowLevelCode));
		this.deviceId = dockId;
		this.dockId = dockId;
		this.slotNumber = slotNumber;
		this.uniqueId = slotId(dockId, slotNumber);
		this.actionCode = actionCode;
		this.lowLevelCode = lowLevelCode;
		this.errorSource = errorSource;
		this.errorMessage = getMessage();
	}

	/**
	 * Error of a device programmed through its port; the low-level code is the bootloader's.
	 */
	public ShimmerCommException(String comPort, int actionCode, int lowLevelCode, String uniqueId) {
		super(describe(uniqueId, actionCode, lowLevelCode));
		this.comPort = comPort;
		this.deviceId = uniqueId;
		this.uniqueId = uniqueId;
		this.actionCode = actionCode;
		this.lowLevelCode = lowLevelCode;
		this.errorMessage = getMessage();
	}

	public ShimmerCommException(String comPort, int actionCode, int lowLevelCode, String uniqueId, String errorDetails,
			String extraInfo) {
		this(comPort, actionCode, lowLevelCode, uniqueId);
		this.operation = errorDetails;
		this.extraInfo = extraInfo;
	}

	private static String slotId(String dockId, int slotNumber) {
		if (slotNumber < 0) {
			return dockId;
		}
		return dockId + "." + String.format("%02d", Integer.valueOf(slotNumber));
	}

	private static String describe(String id, int actionCode, int lowLevelCode) {
		return id + " - Action: (" + actionCode + ") " + nameOf(actionCode) + ", LowLevelError: (" + lowLevelCode + ") "
				+ nameOf(lowLevelCode);
	}

	private static String nameOf(int code) {
		String name = ShimmerException.errorNames.get(code);
		return name == null ? "Unknown Error" : name;
	}

	/**
	 * Records the message and stack trace of the lower-level failure.
	 */
	public void setErrorDetails(String details, StackTraceElement[] trace) {
		this.extraInfo = details == null ? "" : details;
		this.stackTrace = trace;
	}

	/**
	 * Same as {@link #setErrorDetails(String, StackTraceElement[])}.
	 */
	public void setDetails(String details, StackTraceElement[] trace) {
		setErrorDetails(details, trace);
	}

	/**
	 * Sets the exception that caused this one, with its stack trace; a cause already set is kept.
	 */
	public void setCause(Throwable cause) {
		if (getCause() == null && cause != this) {
			initCause(cause);
		}
		if (stackTrace == null && cause != null) {
			stackTrace = cause.getStackTrace();
		}
	}

	/**
	 * Names the dock and slot the error belongs to.
	 */
	public void setDeviceDetails(String dockId, int slotNumber) {
		this.dockId = dockId;
		this.deviceId = dockId;
		this.slotNumber = slotNumber;
		this.uniqueId = slotId(dockId, slotNumber);
	}

	/**
	 * Names the device the error belongs to and its version.
	 */
	public void setDeviceInfo(String deviceId, Object deviceVersion) {
		this.deviceId = deviceId;
		this.deviceCode = String.valueOf(deviceVersion);
	}
}
