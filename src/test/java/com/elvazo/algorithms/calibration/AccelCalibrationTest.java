/*
 * Takes an AccelCalibration through all six orientations. In each one, a background thread adds
 * the same synthetic sample every millisecond while the test thread blocks in waitForCalibration.
 * The test then checks the offsets and the diagonals of the sensitivity and alignment matrices. A
 * second test checks that waiting with no samples throws ShimmerException.
 */
package com.elvazo.algorithms.calibration;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.elvazo.core.ShimmerException;
import com.elvazo.driver.DataSet;
import com.elvazo.driverUtilities.CalibrationMode;

import org.junit.jupiter.api.Test;

/**
 * Six-position calibration of an accelerometer whose raw counts are 2048 at rest plus 100 per
 * m/s² on each axis.
 */
class AccelCalibrationTest {

	private static DataSet sample(double x, double y, double z) {
		DataSet d = new DataSet("Shimmer_A");
		// At +9.8 m/s² an axis reads 2048 + 980 = 3028, and at −9.8 m/s² it reads 1068. The pair's
		// mean is 2048, and their difference over 2 × 9.8 is 100, the values checked below.
		d.addSample("Accel_X", CalibrationMode.UNCAL.toString(), "no_units", 2048 + 100 * x);
		d.addSample("Accel_Y", CalibrationMode.UNCAL.toString(), "no_units", 2048 + 100 * y);
		d.addSample("Accel_Z", CalibrationMode.UNCAL.toString(), "no_units", 2048 + 100 * z);
		return d;
	}

	/** Holds the device in one position: samples arrive until the calibration has its window. */
	private static void capture(AccelCalibration calibration, AxisOrientation orientation, DataSet sample)
			throws Exception {
		calibration.setOrientation(orientation);
		// A one-element array lets the feeder's lambda read a stop flag that the test thread sets.
		boolean[] done = { false };
		Thread device = new Thread(() -> {
			while (!done[0]) {
				calibration.addSample(sample);
				try {
					Thread.sleep(1);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		device.start();
		try {
			calibration.waitForCalibration();
		} finally {
			// The feeder is stopped and joined even when waiting throws, so it does not keep
			// adding samples while the next orientation is set.
			done[0] = true;
			device.join();
		}
	}

	@Test
	void findsOffsetsSensitivityAndAlignmentFromSixPositions() throws Exception {
		AccelCalibration calibration = new AccelCalibration("Accel_X", "Accel_Y", "Accel_Z", 51);
		double g = 9.8;
		capture(calibration, AxisOrientation.PositiveX, sample(g, 0, 0));
		capture(calibration, AxisOrientation.NegativeX, sample(-g, 0, 0));
		capture(calibration, AxisOrientation.PositiveY, sample(0, g, 0));
		capture(calibration, AxisOrientation.NegativeY, sample(0, -g, 0));
		capture(calibration, AxisOrientation.PositiveZ, sample(0, 0, g));
		capture(calibration, AxisOrientation.NegativeZ, sample(0, 0, -g));

		assertArrayEquals(new double[] { 2048, 2048, 2048 }, calibration.getOffsets(), 0);
		for (int axis = 0; axis < 3; axis++) {
			assertEquals(100, calibration.getSensitivity()[axis][axis], 0);
			assertEquals(1, calibration.getAlignment()[axis][axis], 0);
		}
	}

	@Test
	void failsWhenNoSamplesArrive() {
		AccelCalibration calibration = new AccelCalibration("Accel_X", "Accel_Y", "Accel_Z", 51);
		// No thread feeds this calibration, so waiting must end in the exception rather than
		// block.
		assertThrows(ShimmerException.class, calibration::waitForCalibration);
	}
}
