/*
 * Lists the four activity report kinds. Each constant carries a display label, and toString
 * returns that label instead of the constant name.
 */
package com.elvazo.gui.reports;

public enum ActivityReportType {
	STEP_COUNT("Step Count"),
	ACTIVE_VS_SENDENTARY("Active vs. Sendentary time"),
	ACTIVITY_BOUT_COUNTER("Activity Bout Counter"),
	ACTIVITY_INTENSITY("Activity Intensity Plot");

	private final String label;

	private ActivityReportType(String label) {
		this.label = label;
	}

	@Override
	public final String toString() {
		return this.label;
	}
}
