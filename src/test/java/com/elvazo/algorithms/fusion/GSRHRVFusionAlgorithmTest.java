/*
 * Runs the GSR/HRV fusion algorithm on one timestamped sample and reads the fused value under two
 * channel names. It then runs the algorithm's main with output captured. The test checks the first
 * printed line and the last two printed lines.
 */
package com.elvazo.algorithms.fusion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvazo.driver.DataSet;
import com.elvazo.driver.SensorChannel;
import com.elvazo.driverUtilities.CalibrationMode;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class GSRHRVFusionAlgorithmTest {

	@Test
	void fusesTrendAndHrvIntoTheResponseChannel() {
		GSRHRVFusionAlgorithm algorithm = new GSRHRVFusionAlgorithm();
		DataSet d = new DataSet("Shimmer_A");
		d.addSample(SensorChannel.SYSTEM_TIMESTAMP, "CAL", "ms", 5000);
		d.addSample("GSR_Trend", "CAL", "no_units", 1);
		d.addSample("HRV_Response", "CAL", "no_units", 0);

		DataSet out = algorithm.process(d);
		// GSR level 1 gives 1 whatever the HRV, and level 1 at this time is held as 1.
		assertEquals(1, out.getValueForMode(BaseFusionAlgorithm.fusionResponseValue, CalibrationMode.CAL), 0);
		// The same value is read again through the string channel name and mode rather than the
		// constant and the enum.
		assertEquals(1, out.getValue("Fusion_Response", "CAL"), 0);
	}

	@Test
	void mainLooksUpAndFusesItsSamples() {
		PrintStream console = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			GSRHRVFusionAlgorithm.main(new String[0]);
		} finally {
			System.setOut(console);
		}
		// Every sample is at time 0, within the hold of the level 2 the first lookup gives.
		String text = printed.toString();
		assertTrue(text.startsWith("For SC 2.0, HRV 1.0: 2.0"), text);
		// The last two printed cluster lines are both 2.0, each ended by a line feed.
		assertTrue(text.endsWith("Output Cluster: 2.0\nOutput Cluster: 2.0\n"), text);
	}
}
