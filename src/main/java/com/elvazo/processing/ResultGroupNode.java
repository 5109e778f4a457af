package com.elvazo.processing;

/**
 * A task of an error report that covers a group of work on one source device; the report shows
 * the source's location beside each of its log entries.
 */
public class ResultGroupNode extends ProgressTask {

	private static final long serialVersionUID = 1L;

	public DeviceInfo source;
}
