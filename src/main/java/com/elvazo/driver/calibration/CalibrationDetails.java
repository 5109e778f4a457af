package com.elvazo.driver.calibration;

import java.io.Serializable;

/**
 * The calibration that belongs to a recorded channel. Records carry it so that a copy of a record
 * keeps it; it has no state of its own beyond its type.
 */
public class CalibrationDetails implements Serializable {

	private static final long serialVersionUID = 1L;
}
