package com.elvazo.consensysApi.Abstract;

/**
 * Holds a labelled value together with its minimum, maximum and average.
 */
public final class DataPoint {
	private AbstractConsensysApi owner;
	private String label = "";
	/**
	 * Package-visible, unlike label and average. No check that minimum <= value <= maximum; the
	 * constructor stores values as given.
	 */
	double value = 0.0, minimum = 0.0, maximum = 0.0;
	private double average = 0.0;

	/**
	 * @param owner
	 *          reference to owner object
	 * @param label
	 *          label of this data point
	 * @param value
	 *          value of this data point
	 * @param minimum
	 *          minimum of this data point
	 * @param maximum
	 *          maximum of this data point
	 * @param average
	 *          average of this data point
	 */
	public DataPoint(AbstractConsensysApi owner, String label,
			double value, double minimum, double maximum, double average) {
		this.owner = owner;

		this.label = label;
		this.value = value;
		this.minimum = minimum;
		this.maximum = maximum;
		this.average = average;
	}
}
