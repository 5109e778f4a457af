package com.elvazo.processing;

/**
 * Progress of one base station (or other radio) in a {@link BaseTaskGroup}, e.g. the programming
 * of its firmware.
 */
public class BaseTask extends ProgressTask {

	private static final long serialVersionUID = 1L;

	/** The base station the task works on. */
	public DeviceInfo baseDetails;

	/** What the task works on, shown in place of a location. */
	public String description = "";

	public BaseTask(DeviceInfo baseDetails, String description) {
		this.baseDetails = baseDetails;
		this.description = description == null ? "" : description;
		this.name = this.description;
		this.status = TaskStatus.PENDING;
	}

	/** The status as text, e.g. "In Progress". */
	public final String getStatusMessage() {
		return status == null ? "" : status.label;
	}
}
