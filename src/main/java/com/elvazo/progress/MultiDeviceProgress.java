package com.elvazo.progress;

import java.io.Serializable;
import java.util.LinkedHashMap;

/**
 * Progress of work on several devices over Bluetooth: one {@link ProgressEntry} per device in the
 * order the devices were started, how many are done, the overall percent and how many failed.
 */
public class MultiDeviceProgress implements Serializable {

	private static final long serialVersionUID = 1L;

	public LinkedHashMap entries = new LinkedHashMap();
	/** Devices done, failed ones included. */
	public int completed = 0;
	/** Overall percent done, 0-100. */
	public int percent = 0;
	/** Devices that failed. */
	public int errorCount = 0;
}
