/*
 * Three labels for where a set of calibration values comes from.
 */
package com.elvazo.gui.calibration;

	public enum CalibrationSource { DEFAULT, APPLICATION, SHIMMER }
