package com.elvazo.driver;

/**
 * Groups of algorithm descriptors a device keeps; the ordinal is the key in the device's
 * descriptor map.
 */
public enum AlgorithmGroup {
	EXG("ExG"),
	EMG("EMG");

	private final String label;

	AlgorithmGroup(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}
}
