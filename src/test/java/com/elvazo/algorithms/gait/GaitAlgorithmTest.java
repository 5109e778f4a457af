/*
 * Builds the gait algorithm from the details registered under the gait name and initializes it
 * before processing. It then processes one sample with accelerometer values 3, 4, 0 and gyroscope
 * values 0, 6, 8.
 */
package com.elvazo.algorithms.gait;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.elvazo.algorithms.AlgorithmResult;
import com.elvazo.driver.DataSet;
import com.elvazo.driver.SensorChannel;

import org.junit.jupiter.api.Test;

/**
 * The gait algorithm on one inertial sample: its data set gets the accelerometer and gyroscope
 * magnitudes.
 */
class GaitAlgorithmTest {

	@Test
	void addsTheAccelAndGyroMagnitudesToTheDataSet() {
		GaitAlgorithm gait = new GaitAlgorithm(GaitAlgorithm.algorithmsByName.get(GaitConstants.gaitName));
		gait.initialize();
		DataSet sample = new DataSet("Shimmer_A");
		sample.addSample(SensorChannel.ACCEL_X, "CAL", "m/(s^2)", 3);
		sample.addSample(SensorChannel.ACCEL_Y, "CAL", "m/(s^2)", 4);
		sample.addSample(SensorChannel.ACCEL_Z, "CAL", "m/(s^2)", 0);
		sample.addSample(SensorChannel.GYRO_X, "CAL", "deg/s", 0);
		sample.addSample(SensorChannel.GYRO_Y, "CAL", "deg/s", 6);
		sample.addSample(SensorChannel.GYRO_Z, "CAL", "deg/s", 8);

		// The expected values are Euclidean magnitudes: sqrt(9 + 16 + 0) = 5 for the accelerometer
		// and sqrt(0 + 36 + 64) = 10 for the gyroscope.
		AlgorithmResult result = gait.process(sample);

		assertEquals(5, result.dataSet.getValue("Gait_Accel_Magnitude", "CAL"), 1e-9);
		assertEquals(10, result.dataSet.getValue("Gait_Gyro_Magnitude", "CAL"), 1e-9);
	}
}
