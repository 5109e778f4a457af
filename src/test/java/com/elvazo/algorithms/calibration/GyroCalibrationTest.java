/*
 * Feeds a GyroCalibration timestamped samples in two phases. First, a background thread adds up to
 * 2000 still samples until waitForCalibration returns, and the offsets are checked. Then, on the
 * test thread, one full turn is made about each axis between startRotation and stopRotation. The Z
 * turn runs the other way, and the test checks that the sensitivity and alignment matrices still
 * come out as 65 and identity.
 */
package com.elvazo.algorithms.calibration;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.elvazo.driver.DataSet;
import com.elvazo.driverUtilities.CalibrationMode;

import org.junit.jupiter.api.Test;

/**
 * Gyro calibration: the stationary step gives the offsets, one full turn about each axis gives that
 * axis's sensitivity and alignment, whichever way it is turned.
 */
class GyroCalibrationTest {

	private static DataSet sample(double x, double y, double z, double milliseconds) {
		DataSet dataSet = new DataSet("gyro");
		dataSet.addData("Gyro X", CalibrationMode.UNCAL, "no units", x);
		dataSet.addData("Gyro Y", CalibrationMode.UNCAL, "no units", y);
		dataSet.addData("Gyro Z", CalibrationMode.UNCAL, "no units", z);
		dataSet.addData("Timestamp", CalibrationMode.CAL, "ms", milliseconds);
		return dataSet;
	}

	/** Turns once (360 degrees in 2 s) about one axis at 65 counts per degree per second. */
	private static void turn(GyroCalibration calibration, int axis, int direction) {
		// 180 deg/s × 65 counts per deg/s = 11700 counts away from the offset, negated when the
		// direction is −1.
		double counts = direction * 180.0 * 65;
		calibration.startRotation(axis);
		// 201 samples 10 ms apart span 2000 ms, and 180 deg/s over 2 s is 360 degrees.
		for (int i = 0; i <= 200; i++) {
			// The offsets 100, −50 and 20 stay on every axis, so only the turned axis departs from
			// its still reading.
			calibration.addSample(sample(100 + (axis == 0 ? counts : 0), -50 + (axis == 1 ? counts : 0),
					20 + (axis == 2 ? counts : 0), 5000 + i * 10));
		}
		calibration.stopRotation();
	}

	@Test
	void stationaryThenThreeTurnsGiveOffsetsSensitivityAndAlignment() throws Exception {
		GyroCalibration calibration = new GyroCalibration("Gyro X", "Gyro Y", "Gyro Z", "Timestamp", 51);
		Thread feeder = new Thread(() -> {
			for (int i = 0; i < 2000; i++) {
				// Still samples are stamped every 10 ms from 0; the turns later restart their own
				// timestamps at 5000 ms.
				calibration.addSample(sample(100, -50, 20, i * 10));
				try {
					Thread.sleep(1);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		feeder.start();
		calibration.waitForCalibration();
		// The interrupt ends the feeder at its next sleep, because the loop returns on
		// InterruptedException.
		feeder.interrupt();
		feeder.join();

		assertArrayEquals(new int[] { 100, -50, 20 }, calibration.getOffsetVector());

		turn(calibration, 0, 1);
		turn(calibration, 1, 1);
		// Although the Z turn is negative, its sensitivity and alignment are expected to be
		// positive.
		turn(calibration, 2, -1);

		double[][] sensitivity = calibration.getSensitivityMatrix();
		assertEquals(65, sensitivity[0][0]);
		assertEquals(65, sensitivity[1][1]);
		assertEquals(65, sensitivity[2][2]);
		double[][] alignment = calibration.getAlignmentMatrix();
		assertArrayEquals(new double[] { 1, 0, 0 }, alignment[0]);
		assertArrayEquals(new double[] { 0, 1, 0 }, alignment[1]);
		assertArrayEquals(new double[] { 0, 0, 1 }, alignment[2]);
	}
}
