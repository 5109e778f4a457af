/*
 * Builds a compact 802.15.4 device from a version info and attaches a processing pipeline built
 * around that device. The test checks which algorithms end up in its map. It then feeds four
 * timestamped GSR data sets through parseDataSet and checks the last returned data set and the
 * summary module's result data.
 */
package com.elvazo.advance;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvazo.algorithms.gsr.processing.GsrProcessing;
import com.elvazo.algorithms.resultAggregator.MaxResponseAggregator;
import com.elvazo.algorithms.stats.AnalysisState;
import com.elvazo.algorithms.stats.summary.SummaryStatsAlgorithm;
import com.elvazo.driver.DataSet;
import com.elvazo.driver.SensorChannel;
import com.elvazo.driver.ieee802154.Ieee802154Device;
import com.elvazo.driverUtilities.CalibrationMode;
import com.elvazo.driverUtilities.VersionInfo;

import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * The processing pipeline of a compact 802.15.4 sensor: it sets up the sensor's algorithms (the
 * summary statistics and the GSR metrics among them) and runs its data through them.
 */
class ProcessingPipelineTest {

	@Test
	void setsUpTheCompactSensorsAlgorithmsAndRunsItsData() {
		Ieee802154Device device = new Ieee802154Device(new VersionInfo(56, -1, -1, -1, -1));
		device.setProcessingPipeline(new ProcessingPipeline(device));

		Map algorithms = device.getAlgorithmMap();
		assertTrue(algorithms.containsKey(SummaryStatsAlgorithm.ALGORITHM_DETAILS.algorithmName), algorithms.keySet().toString());
		assertTrue(algorithms.containsKey(AnalysisState.ALGORITHM_DETAILS.algorithmName), algorithms.keySet().toString());

		// Four values: count 4, mean 2.75, min 2.0 and max 3.5, as the summary checks below
		// expect.
		double[] conductance = { 2.0, 2.5, 3.0, 3.5 };
		DataSet last = null;
		for (int i = 0; i < conductance.length; i++) {
			DataSet dataSet = new DataSet("Sensor");
			// Timestamps are 0, 1000, 2000 and 3000 ms, one per sample.
			dataSet.addData(SensorChannel.TIMESTAMP, CalibrationMode.CAL, "ms", 1000.0 * i);
			dataSet.addData(GsrProcessing.gsrChannelName, CalibrationMode.CAL, "uS", conductance[i]);
			last = device.parseDataSet(dataSet);
		}
		// Only the data set returned for the fourth sample is checked, and only for the peak-trend
		// metric being a number rather than NaN.
		assertFalse(Double.isNaN(last.getValue(MaxResponseAggregator.GsrPeakTrendMetric.label, CalibrationMode.CAL)));

		// The result data maps each channel name to an array. This test reads that array as count,
		// mean, standard deviation, min and max.
		Map<String, double[]> summary = (Map<String, double[]>) device
				.getAlgorithmModule(SummaryStatsAlgorithm.ALGORITHM_DETAILS.algorithmName).createResultData();
		double[] gsr = summary.get(GsrProcessing.gsrChannelName);
		assertEquals(4, gsr[0]);
		assertEquals(2.75, gsr[1], 1e-9);
		// Deviations from 2.75 are ±0.75 and ±0.25; their squares sum to 1.25, and 1.25 divided by
		// n − 1 = 3 gives 5/12.
		assertEquals(Math.sqrt(5.0 / 12.0), gsr[2], 1e-9);
		assertArrayEquals(new double[] { 2.0, 3.5 }, new double[] { gsr[3], gsr[4] });
	}
}
