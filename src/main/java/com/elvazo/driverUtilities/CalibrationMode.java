package com.elvazo.driverUtilities;

/**
 * The form in which a channel's sample is given: calibrated to physical units, or the raw value
 * as the sensor reported it. {@link #toString()} gives the format name that data sets store with
 * each sample ("CAL" or "UNCAL").
 */
public enum CalibrationMode {
	CAL,
	UNCAL;
}
