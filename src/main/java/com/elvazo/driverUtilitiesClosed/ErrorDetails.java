package com.elvazo.driverUtilitiesClosed;

/**
 * An error found while processing, told to the user as the module that failed, the reason and
 * what to do about it. As a log entry it shows the module as action, the reason as error and the
 * solution as further information.
 */
public class ErrorDetails extends LogEntry {

	private static final long serialVersionUID = 1L;

	public String moduleName = "";
	public String reason = "";
	public String solution = "";
}
