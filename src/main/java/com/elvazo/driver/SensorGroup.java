package com.elvazo.driver;

/**
 * Groups of sensors shown as one setting, named by their label.
 */
public enum SensorGroup {
	EXG("ExG");

	private final String label;

	SensorGroup(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}
}
