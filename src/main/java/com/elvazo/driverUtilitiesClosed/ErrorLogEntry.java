package com.elvazo.driverUtilitiesClosed;

/**
 * A log entry that records a failure.
 */
public class ErrorLogEntry extends LogEntry {

	private static final long serialVersionUID = 1L;
}
