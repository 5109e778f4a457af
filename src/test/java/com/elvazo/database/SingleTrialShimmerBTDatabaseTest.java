/*
 * Tests SingleTrialShimmerBTDatabase, which records device data sets into a trial database and
 * stores each device's configuration. A CallbackHandler registered with setWaitForData gets the
 * trial's messages, and the tests treat message id 170 as the sign that stopping has completed.
 * The latch makes them wait for it before reading the file. The first test buffers 600 samples and
 * reads them back; the second stops without any samples and checks where each kind of hardware's
 * configuration went.
 */
package com.elvazo.database;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvazo.advancePc.BluetoothTrainingShimmer;
import com.elvazo.algorithms.stats.AnalysisState;
import com.elvazo.driver.CallbackHandler;
import com.elvazo.driver.CallbackEnvelope;
import com.elvazo.driver.CommType;
import com.elvazo.driver.DataSet;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.driver.basic.BasicShimmerDevice;
import com.elvazo.driver.ieee802154.Ieee802154Device;
import com.elvazo.driverUtilities.CalibrationMode;
import com.elvazo.driverUtilities.VersionInfo;
import com.elvazo.model.DbEvent;
import com.elvazo.model.RecordingSource;

import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SingleTrialShimmerBTDatabaseTest {

	@Test
	void recordsADevicesDataSetsIntoATrialAndReadsThemBack(@TempDir Path dir) throws Exception {
		BluetoothTrainingShimmer device = new BluetoothTrainingShimmer("A1B2", -1, CommType.BLUETOOTH);
		device.setDeviceName("Shimmer A1B2");
		device.setVersionInfo(new VersionInfo(3, 3, 0, 16, 0));
		device.setSensorEnabled(31, true);
		// 51.2 Hz comes back from getSampleRate as 51 and is stored as Sampling_Rate_Divider 640,
		// as asserted below.
		device.setSamplingRate(51.2);
		DatabaseHandler handler = new DatabaseHandler("Trial1", dir.toString());

		SingleTrialShimmerBTDatabase trial = new SingleTrialShimmerBTDatabase(handler, dir.toString(), "Trial 1",
				Arrays.<ShimmerDevice>asList(device), new LinkedHashMap<Long, DbEvent>());
		CountDownLatch stopped = new CountDownLatch(1);
		new CallbackHandler() {
			@Override
			protected void processMsgFromCallback(CallbackEnvelope msg) {
				if (msg.msgId == 170) {
					stopped.countDown();
				}
			}
		}.setWaitForData(trial);
		// Recording must be started before bufferSample accepts samples.
		trial.startRecording(device);

		double t0 = 1700000000000d;
		for (int i = 0; i < 600; i++) {
			DataSet sample = new DataSet(device.deviceId, device.getDeviceName());
			// Samples are 19.53 ms apart, about 1000 / 51.2. The same Accel_WR_X channel carries a
			// calibrated and an uncalibrated value, and each is read back by its CalibrationMode.
			sample.addData("Timestamp", CalibrationMode.CAL, "ms", i * 19.53);
			sample.addData("System_Timestamp", CalibrationMode.CAL, "ms", t0 + i * 19.53);
			sample.addData("Accel_WR_X", CalibrationMode.CAL, "m/(s^2)", Math.sin(i / 20d));
			sample.addData("Accel_WR_X", CalibrationMode.UNCAL, "no_units", 2000 + i);
			assertTrue(trial.bufferSample(sample));
		}
		trial.stopStreaming();
		// Reading before message 170 could find the samples not yet written.
		assertTrue(stopped.await(15, TimeUnit.SECONDS));

		List ranges = handler.getIntervalIndices("Shimmer A1B2", 1, RecordingSource.PC_BT);
		assertEquals(List.of(1), ranges.get(0));
		// All 600 samples form session 1, running from index 1 to index 600.
		assertEquals(List.of(600), ranges.get(1));
		List<double[]> cal = handler.getSamples("Shimmer A1B2", List.of("System_Timestamp", "Accel_WR_X"), 1, 600, RecordingSource.PC_BT,
				CalibrationMode.CAL);
		List<double[]> raw = handler.getSamples("Shimmer A1B2", List.of("Accel_WR_X"), 1, 600, RecordingSource.PC_BT, CalibrationMode.UNCAL);
		assertEquals(600, cal.size());
		assertEquals(t0 + 599 * 19.53, cal.get(599)[0], 1e-3);
		assertEquals(Math.sin(300 / 20d), cal.get(300)[1], 1e-12);
		// The uncalibrated value of sample 300 is 2000 + 300 = 2300.
		assertEquals(2300, raw.get(300)[0], 0);
		assertEquals(51, handler.getSampleRate("Shimmer A1B2"));
		handler.closeDatabase();

		// the device's configuration went into the config table with the recording
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + dir.resolve("Trial1.db")); Statement s = c.createStatement();
				ResultSet rs = s.executeQuery("SELECT Shimmer_Version, Sampling_Rate_Divider, Shimmer_Name, Rtc_Source FROM Config")) {
			assertTrue(rs.next());
			assertEquals(3, rs.getInt(1));
			assertEquals(640, rs.getInt(2));
			assertEquals("Shimmer A1B2", rs.getString(3));
			assertTrue(rs.getObject(4) == null);
			// One device gives exactly one Config row.
			assertFalse(rs.next());
		}
	}

	@Test
	void eachKindOfHardwareKeepsItsConfigurationWhereTheTrialStoresIt(@TempDir Path dir) throws Exception {
		BluetoothTrainingShimmer main = new BluetoothTrainingShimmer("A1B2", -1, CommType.BLUETOOTH);
		main.setDeviceName("Main");
		main.setVersionInfo(new VersionInfo(3, 3, 0, 16, 0));
		// The first VersionInfo value, 56, shows up as this sensor's Shimmer_Version in Config and
		// as its Version in Devices.
		Ieee802154Device radio = new Ieee802154Device(new VersionInfo(56, Ieee802154Device.FIRMWARE_ID, 1, 0, 0));
		radio.setDeviceName("Radio");
		BasicShimmerDevice older = new BasicShimmerDevice("00066600A1B3", 5, null, CommType.BLUETOOTH);
		older.setDeviceName("Older");
		// The peak hold duration is static; 2.5 is what the radio row stores, and the finally
		// block sets it back to 0 so later tests see the default.
		AnalysisState.setPeakHoldDuration(2.5);
		DatabaseHandler handler = new DatabaseHandler("Trial2", dir.toString());

		SingleTrialShimmerBTDatabase trial = new SingleTrialShimmerBTDatabase(handler, dir.toString(), "Trial 2",
				Arrays.<ShimmerDevice>asList(main, radio, older), new LinkedHashMap<Long, DbEvent>());
		CountDownLatch stopped = new CountDownLatch(1);
		new CallbackHandler() {
			@Override
			protected void processMsgFromCallback(CallbackEnvelope msg) {
				if (msg.msgId == 170) {
					stopped.countDown();
				}
			}
		}.setWaitForData(trial);
		// Stopping without startRecording still writes every device's configuration.
		trial.stopStreaming();
		assertTrue(stopped.await(15, TimeUnit.SECONDS));

		try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + dir.resolve("Trial2.db")); Statement s = c.createStatement()) {
			// the main board and the 802.15.4 sensor share the config table; the sensor adds its peak hold length
			try (ResultSet rs = s.executeQuery("SELECT Table_Name, Shimmer_Version, GSR_Peak_Hold_Length FROM Config ORDER BY Shimmer_Version")) {
				assertTrue(rs.next());
				// Ordered by version, the main board (3) comes before the radio (56); Table_Name
				// is the lower-cased device name.
				assertEquals("main", rs.getString(1));
				assertTrue(rs.getObject(3) == null);
				assertTrue(rs.next());
				assertEquals("radio", rs.getString(1));
				assertEquals(56, rs.getInt(2));
				assertEquals(2.5, rs.getDouble(3), 0);
				assertFalse(rs.next());
			}
			// other hardware goes to the table named after it
			try (ResultSet rs = s.executeQuery("SELECT Table_Name, Shimmer_Version FROM Shimmer2")) {
				assertTrue(rs.next());
				assertEquals("older", rs.getString(1));
				assertEquals(5, rs.getInt(2));
			}
			// Devices lists all three devices, one row each, with versions 3, 5 and 56.
			try (ResultSet rs = s.executeQuery("SELECT Name, Version FROM Devices ORDER BY Version")) {
				assertTrue(rs.next());
				assertEquals(3, rs.getInt(2));
				assertTrue(rs.next());
				assertEquals(5, rs.getInt(2));
				assertTrue(rs.next());
				assertEquals(56, rs.getInt(2));
			}
		} finally {
			AnalysisState.setPeakHoldDuration(0);
		}
	}
}
