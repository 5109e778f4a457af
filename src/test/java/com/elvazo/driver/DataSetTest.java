/*
 * Exercises the sample container. It covers values looked up by channel and format, replacement of
 * a repeated channel-and-format pair, config values, the protobuf and Java-serialized round trips,
 * and finish, which flattens values into arrays per format. sample gives two channels: one with
 * both CAL and UNCAL, one with CAL only.
 */
package com.elvazo.driver;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvazo.driverUtilities.CalibrationMode;
import com.elvazo.driverUtilities.ConfigValue;
import com.elvazo.grpc.ShimmerGRPC;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class DataSetTest {

	private static DataSet sample() {
		DataSet d = new DataSet("00:06:66:AA:BB:CC", "Shimmer_A");
		d.setTimestamp(1250.5);
		d.addSample("GSR_Skin_Conductance", "CAL", "uS", 2.5);
		d.addSample("GSR_Skin_Conductance", "UNCAL", "no_units", 1800);
		d.addSample("PPGtoHR", "CAL", "BPM", 61);
		return d;
	}

	@Test
	void givesSamplesBackByChannelAndFormat() {
		DataSet d = sample();
		assertEquals(2.5, d.getValue("GSR_Skin_Conductance", CalibrationMode.CAL), 0);
		assertEquals(1800, d.getValue("GSR_Skin_Conductance", "UNCAL"), 0);
		assertEquals("uS", DataSet.findParameter(d.getEntries("GSR_Skin_Conductance"), "CAL").unit);
		// A format the channel lacks reads as NaN, not 0.
		assertTrue(Double.isNaN(d.getValue("PPGtoHR", "UNCAL")));
		// An unknown channel still yields entries that findParameter accepts, and it answers null.
		assertNull(DataSet.findParameter(d.getEntries("Absent"), "CAL"));
		// Each channel name appears once, even though GSR_Skin_Conductance holds two formats.
		assertEquals(Arrays.asList("GSR_Skin_Conductance", "PPGtoHR"), Arrays.asList(d.getChannelNames().toArray()));
	}

	@Test
	void sameChannelAndFormatReplacesTheValue() {
		DataSet d = sample();
		d.addSample("PPGtoHR", "CAL", "BPM", 64);
		assertEquals(1, d.getEntries("PPGtoHR").size());
		assertEquals(64, d.getValue("PPGtoHR", "CAL"), 0);
	}

	@Test
	void configValueGoesToItsKeyInItsDefaultMode() {
		ConfigValue trend = new ConfigValue("GSR_Trend", "GSR Trend", "no_units", Arrays.asList(CalibrationMode.CAL));
		DataSet d = new DataSet();
		// The value lands under the config value's key in CAL, the only mode it lists, and is also
		// readable from the ConfigValue itself.
		d.addValue(trend, 1);
		assertEquals(1, d.getValue("GSR_Trend", "CAL"), 0);
		assertEquals(1, d.getValue(trend), 0);
		assertEquals(1, trend.getValue(CalibrationMode.CAL), 0);
	}

	@Test
	void protoAndSerializedFormsKeepEverySample() throws Exception {
		DataSet d = sample();
		ShimmerGRPC.ObjectCluster2 proto = d.toProto();
		assertEquals("Shimmer_A", proto.getName());
		// One proto sample per channel-and-format pair: 2 + 1 = 3.
		assertEquals(3, proto.getSamplesCount());

		DataSet back = DataSet.fromProto(ShimmerGRPC.ObjectCluster2.parseFrom(proto.toByteArray()));
		// toByteArray gives Java serialization bytes, since ObjectInputStream reads them back as a
		// DataSet.
		DataSet copy = (DataSet) new ObjectInputStream(new ByteArrayInputStream(d.toByteArray())).readObject();
		for (DataSet other : new DataSet[] { back, copy }) {
			assertEquals(d.getDeviceId(), other.getDeviceId());
			assertEquals(d.getTimestamp(), other.getTimestamp(), 0);
			assertEquals(1800, other.getValue("GSR_Skin_Conductance", "UNCAL"), 0);
			assertEquals("BPM", DataSet.findParameter(other.getEntries("PPGtoHR"), "CAL").unit);
			assertEquals(d.getChannelKeys().size(), other.getChannelKeys().size());
		}
	}

	@Test
	void finishFlattensTheValuesByFormat() {
		DataSet d = sample();
		d.finish();
		// Names and calibrated values are parallel arrays; PPGtoHR has no UNCAL value, so the
		// uncalibrated array holds only the 1800.
		assertArrayEquals(new String[] { "GSR_Skin_Conductance", "PPGtoHR" }, d.calibratedNames);
		assertArrayEquals(new double[] { 2.5, 61 }, d.calibratedData, 0);
		assertArrayEquals(new double[] { 1800 }, d.uncalibratedData, 0);
	}
}
