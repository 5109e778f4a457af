package com.elvazo.spanComms;

import com.elvazo.driverUtilities.DebugLogger;

/**
 * Log of one part of a SPAN's driver, its lines named by the part and the SPAN. Log lines are
 * written while {@link #enabled} is set; warnings always.
 */
public class SpanLogger {

	public volatile boolean enabled;

	private final DebugLogger out;

	/**
	 * @param name the part that logs, e.g. the driver's class name
	 * @param uniqueId the SPAN
	 * @param enabled whether log lines are written
	 */
	public SpanLogger(String name, String uniqueId, boolean enabled) {
		this.enabled = enabled;
		this.out = new DebugLogger(name + " " + uniqueId, true);
	}

	public void log(String message) {
		if (enabled) {
			out.log(message);
		}
	}

	public void warn(String message) {
		out.warn(message);
	}
}
