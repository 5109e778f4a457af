package com.elvazo.processing;

/**
 * Progress of one device in a {@link DeviceTaskGroup}, e.g. the programming of its firmware.
 */
public class DeviceTask extends ProgressTask {

	private static final long serialVersionUID = 1L;

	/** The device the task works on. */
	public DeviceInfo deviceDetails;

	/** What the task is doing now; empty when the status says it all. */
	public String description = "";

	public DeviceTask(DeviceInfo deviceDetails) {
		this.deviceDetails = deviceDetails;
		this.name = deviceDetails.location;
		this.status = TaskStatus.PENDING;
	}

	/** The status as text, e.g. "In Progress". */
	public final String getStatusMessage() {
		return status == null ? "" : status.label;
	}
}
