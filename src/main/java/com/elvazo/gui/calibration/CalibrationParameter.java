/*
 * Calibration values that one table can edit; their names begin the column names.
 */
package com.elvazo.gui.calibration;

public enum CalibrationParameter {
	OFFSET, 
	SENSITIVITY, 
	ALIGNMENT;
}
