package com.elvazo.processing;

import com.elvazo.platform.DelegatingTreeMap;

/**
 * Progress of work over several devices: one {@link TaskResult} per device, keyed by the device's
 * location, with how many are done and how many failed. The devices' tasks are the items of the
 * composite task, so an error report can list their log entries.
 */
public class ProgressUpdate extends CompositeTask {

	private static final long serialVersionUID = 1L;

	/** The devices' tasks by location; the same map as {@link #itemsByKey}. */
	public DelegatingTreeMap tasks = itemsByKey;
	/** Devices done, failed ones included. */
	public double completed = 0;
	/** Devices that failed. */
	public int failures = 0;

	/** Work on devices yields no session outcome. */
	@Override
	public SessionOutcome buildResult() {
		return null;
	}
}
