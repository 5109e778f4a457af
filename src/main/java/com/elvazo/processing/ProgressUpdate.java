package com.elvazo.processing;

import com.elvazo.platform.DelegatingTreeMap;

/**
 * Progress of work over several devices: one {@link TaskResult} per device, keyed by the device's
 * location, with how many are done and how many failed.
 */
public class ProgressUpdate extends ProgressTask {

	private static final long serialVersionUID = 1L;

	public DelegatingTreeMap tasks = new DelegatingTreeMap();
	/** Devices done, failed ones included. */
	public double completed = 0;
	/** Devices that failed. */
	public int failures = 0;
}
