package com.elvazo.driverUtilitiesClosed;

/**
 * One step of a job on a device, as reported: what did it (the source), what it did (the
 * operation), how it went (the result) and the details.
 */
public class StatusMessage {
	public String source;
	public String operation;
	public String result;
	public String details;

	public StatusMessage(String source, String operation, String result, String details) {
		this.source = source;
		this.operation = operation;
		this.result = result;
		this.details = details;
	}
}
