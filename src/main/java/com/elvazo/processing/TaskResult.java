package com.elvazo.processing;

/**
 * Progress and outcome of the work on one device of a {@link ProgressUpdate}, e.g. writing its
 * configuration.
 */
public class TaskResult extends ProgressTask {

	private static final long serialVersionUID = 1L;

	/** The device worked on. */
	public DeviceInfo device;

	public TaskResult(DeviceInfo device) {
		this.device = device;
		this.name = device.location;
		this.status = TaskStatus.PENDING;
	}
}
