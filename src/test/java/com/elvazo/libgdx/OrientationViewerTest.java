package com.elvazo.libgdx;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.elvazo.driver.DataSet;
import com.elvazo.driverUtilities.CalibrationMode;
import com.elvazo.driverUtilities.ConfigValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.vecmath.Quat4d;

import org.junit.jupiter.api.Test;

/**
 * The quaternion the orientation viewer turns its model by, read from a data set.
 */
class OrientationViewerTest {

	@Test
	void readsWxyzInCalibratedModeAndZeroesMissingComponents() {
		List<ConfigValue> quaternion = new ArrayList<ConfigValue>();
		for (String axis : new String[] { "Quat_W", "Quat_X", "Quat_Y", "Quat_Z" }) {
			quaternion.add(new ConfigValue(axis, axis, "", new ArrayList<CalibrationMode>(Collections.singletonList(CalibrationMode.CAL))));
		}
		DataSet dataSet = new DataSet("device", "Shimmer_A1B2");
		// A unit quaternion, which Quat4d keeps as it is.
		dataSet.addValue(quaternion.get(0), 0.48);
		dataSet.addValue(quaternion.get(1), 0.6);
		dataSet.addValue(quaternion.get(3), -0.64);
		// Y has no value, and an uncalibrated W must not be read.
		dataSet.addValue("Quat_W", CalibrationMode.UNCAL, "", 9.0);

		Quat4d q = OrientationViewer.buildQuaternion(dataSet, quaternion);

		assertEquals(0.48, q.w, 1e-9);
		assertEquals(0.6, q.x, 1e-9);
		assertEquals(0.0, q.y, 1e-9);
		assertEquals(-0.64, q.z, 1e-9);
	}
}
