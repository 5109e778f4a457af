package com.elvazo.processing;

import java.util.TreeMap;

/**
 * Outcome of work over several devices: one {@link ImportTask} per device, keyed by the device;
 * the tasks with log entries are the failures to report.
 */
public class ProcessingReport extends ProgressTask {

	private static final long serialVersionUID = 1L;

	public TreeMap failureMap = new TreeMap();
}
