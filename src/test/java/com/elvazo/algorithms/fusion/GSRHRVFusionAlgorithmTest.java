package com.elvazo.algorithms.fusion;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.elvazo.driver.DataSet;
import com.elvazo.driver.SensorChannel;
import com.elvazo.driverUtilities.CalibrationMode;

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
		assertEquals(1, out.getValue("Fusion_Response", "CAL"), 0);
	}
}
