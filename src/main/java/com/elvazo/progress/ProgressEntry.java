package com.elvazo.progress;

import com.elvazo.processing.DeviceInfo;

import java.io.Serializable;

/**
 * Progress of the work on one device over Bluetooth: a status code ({@link EntryCode}) and a
 * percentage.
 */
public class ProgressEntry implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Label of each status code, code 1 first. */
	public static final String[] STATUS_LABELS = {"Pending", "In Progress", "Success", "Fail", "Cancelled"};

	public DeviceInfo device;
	public int status = EntryCode.PENDING;
	/** Percent done, 0-100. */
	public double progress = 0;

	public ProgressEntry(DeviceInfo device) {
		this.device = device;
	}
}
