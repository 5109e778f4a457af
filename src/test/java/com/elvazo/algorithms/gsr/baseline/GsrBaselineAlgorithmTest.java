/*
 * Drives the baseline algorithm with a 2 uS to 6 uS step at 10 Hz. The step goes either through a
 * device, which runs its added algorithms on each parsed data set, or straight into run. The
 * checks cover which samples setBaseline takes into the baseline, and that the baseline is
 * subtracted from skin conductance only while applying is on.
 */
package com.elvazo.algorithms.gsr.baseline;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvazo.algorithms.gsr.processing.GsrProcessing;
import com.elvazo.driver.DataSet;
import com.elvazo.driver.SensorChannel;
import com.elvazo.driver.ieee802154.Ieee802154Device;
import com.elvazo.driverUtilities.CalibrationMode;

import org.junit.jupiter.api.Test;

/**
 * The GSR baseline of a sensor on a known signal: skin conductance of 2 uS for 10 s, then 6 uS,
 * sampled at 10 Hz.
 */
class GsrBaselineAlgorithmTest {

	/**
	 * Timestamps 100 ms apart give the 10 Hz rate. Both channels are calibrated values.
	 */
	private static DataSet sample(double timeMs, double gsr) {
		DataSet dataSet = new DataSet("000000000101", "Shimmer 101");
		dataSet.addData(SensorChannel.TIMESTAMP, CalibrationMode.CAL, "ms", timeMs);
		dataSet.addData(GsrProcessing.gsrChannelName, CalibrationMode.CAL, "uS", gsr);
		return dataSet;
	}

	private static double gsrOf(DataSet dataSet) {
		return dataSet.getValue(GsrProcessing.gsrChannelName, CalibrationMode.CAL);
	}

	/** Runs 20 s of the step signal through the device's algorithms. */
	private static void feedStep(Ieee802154Device device) {
		for (int i = 0; i < 200; i++) {
			// Samples 0 to 99 (0 to 9.9 s) are at 2 uS and samples 100 to 199 (10 to 19.9 s) are
			// at 6 uS.
			device.parseDataSet(sample(i * 100.0, i < 100 ? 2.0 : 6.0));
		}
	}

	@Test
	void baselineOfTheLastWindowIsSubtractedOnceApplied() {
		Ieee802154Device device = new Ieee802154Device();
		GsrBaselineAlgorithm baseline = new GsrBaselineAlgorithm();
		device.addAlgorithm(baseline);
		baseline.setBaselineWindow(5);
		feedStep(device);

		assertTrue(baseline.setBaseline());
		// A 5 s window covers only the end of the 6 uS plateau, so the baseline is 6.
		assertEquals(6.0, baseline.getBaseline(), 1e-9);
		// Setting a baseline alone leaves the values unchanged.
		assertEquals(7.5, gsrOf(device.parseDataSet(sample(20000, 7.5))), 1e-9);

		baseline.setApplyBaseline(true);
		// With applying on, 7.5 - 6.0 = 1.5 uS.
		assertEquals(1.5, gsrOf(device.parseDataSet(sample(20100, 7.5))), 1e-9);

		baseline.setApplyBaseline(false);
		assertEquals(7.5, gsrOf(device.parseDataSet(sample(20200, 7.5))), 1e-9);
	}

	@Test
	void windowSpansBothLevelsWhenLongEnough() {
		GsrBaselineAlgorithm baseline = new GsrBaselineAlgorithm();
		baseline.setBaselineWindow(20);
		for (int i = 0; i < 200; i++) {
			baseline.run(sample(i * 100.0, i < 100 ? 2.0 : 6.0));
		}
		assertTrue(baseline.setBaseline());
		// A 20 s window holds all 200 samples, half at 2 uS and half at 6 uS, giving 4.
		assertEquals(4.0, baseline.getBaseline(), 1e-9);

		// Shortening the window drops the older samples at once.
		baseline.setBaselineWindow(5);
		assertTrue(baseline.setBaseline());
		assertEquals(6.0, baseline.getBaseline(), 1e-9);
	}

	@Test
	void nothingIsAppliedWithoutABaselineOrWithoutSkinConductance() {
		GsrBaselineAlgorithm baseline = new GsrBaselineAlgorithm();
		assertFalse(baseline.setBaseline());
		assertFalse(baseline.isBaselineSet());

		baseline.setApplyBaseline(true);
		// With no baseline set, applying changes nothing, so 3.0 comes back as 3.0.
		assertEquals(3.0, gsrOf(baseline.run(sample(0, 3.0)).dataSet), 1e-9);

		DataSet heartRateOnly = new DataSet("000000000101", "Shimmer 101");
		heartRateOnly.addData(SensorChannel.HEART_RATE, CalibrationMode.CAL, "bpm", 70);
		// This setBaseline succeeds where the first one failed, because the 3.0 sample has since
		// been run.
		assertTrue(baseline.setBaseline());
		DataSet out = baseline.run(heartRateOnly).dataSet;
		assertEquals(70, out.getValue(SensorChannel.HEART_RATE, CalibrationMode.CAL), 1e-9);
		// A data set without skin conductance passes through with its other channels and gains no
		// skin conductance channel.
		assertTrue(out.getValues(GsrProcessing.gsrChannelName).isEmpty());

		baseline.resetAlgorithm();
		assertFalse(baseline.isBaselineSet());
	}
}
