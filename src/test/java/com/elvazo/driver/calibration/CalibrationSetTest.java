/*
 * Checks that editing an accelerometer calibration set clears its default flag, and that
 * resetToDefault restores the flag and the empty calibration time.
 */
package com.elvazo.driver.calibration;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class CalibrationSetTest {

	private static final double[][] IDENTITY = { { 1, 0, 0 }, { 0, 1, 0 }, { 0, 0, 1 } };

	private static CalibrationSet accel() {
		// Offsets of 2047 and gains of 83 on each axis, with the identity as alignment.
		return new CalibrationSet("±2g", new double[] { 2047, 2047, 2047 }, new double[] { 83, 83, 83 }, IDENTITY, true,
				true);
	}

	@Test
	void editsAreNoLongerDefaultUntilReset() {
		CalibrationSet set = accel();
		assertTrue(set.isDefaultCalibration());
		set.setOffsetValues(2000, 2047, 2047);
		set.calibrationTimeMillis = 1000;
		// Offset and time are both changed before this check, so it does not tell which one alone
		// clears the flag.
		assertFalse(set.isDefaultCalibration());
		// The offset matrix holds one value per row; row 0 holds the first offset just set to
		// 2000.
		assertArrayEquals(new double[] { 2000 }, set.getOffsetMatrix()[0], 0);

		set.resetToDefault();
		assertTrue(set.isDefaultCalibration());
		assertTrue(set.getCalibrationTimeString().equals("N/A"));
	}
}
