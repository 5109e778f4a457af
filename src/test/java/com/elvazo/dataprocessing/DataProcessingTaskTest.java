/*
 * Records 200 timestamped samples of one Bluetooth sensor into a trial, adds synthetic signal
 * columns straight into its SQLite table, runs one DataProcessingTask on that session and reads
 * the stored output channels back. The record helper prepares the data, the process helper runs
 * the task on the calling thread and waits for the 401 message that ends the run, and the read
 * helper fetches rows of chosen channels. One test checks a low-pass filter that writes a new
 * channel. The other checks heart rate from a filtered pulse signal and orientation quaternions
 * from two motion sensors, against numbers worked out from the generated signals.
 */
package com.elvazo.dataprocessing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvazo.advancePc.BluetoothTrainingShimmer;
import com.elvazo.algorithms.SignalFilter;
import com.elvazo.algorithms.orientation.Quaternion;
import com.elvazo.database.DatabaseHandler;
import com.elvazo.database.DatabaseManager;
import com.elvazo.database.SingleTrialShimmerBTDatabase;
import com.elvazo.driver.CallbackHandler;
import com.elvazo.driver.CallbackEnvelope;
import com.elvazo.driver.CommType;
import com.elvazo.driver.DataSet;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.driverUtilities.CalibrationMode;
import com.elvazo.driverUtilities.VersionInfo;
import com.elvazo.model.DbEvent;
import com.elvazo.model.RecordingSource;
import com.elvazo.model.DeviceRecord;
import com.elvazo.processing.ClearSkyTask;
import com.elvazo.sensors.TimestampChannels;

import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DataProcessingTaskTest {

	/** Records 200 samples, 20 ms apart, of a device into a trial, then fills the columns with the given SQL expressions of Id. */
	private static void record(Path dir, String trialName, String... columns) throws Exception {
		BluetoothTrainingShimmer device = new BluetoothTrainingShimmer("E5F6", -1, CommType.BLUETOOTH);
		device.setDeviceName("Shimmer E5F6");
		device.setVersionInfo(new VersionInfo(3, 3, 0, 16, 0));
		// The path is set before getInstance so that the singleton uses this temporary folder.
		DatabaseManager.setDatabasePath(dir.toString());
		DatabaseManager manager = DatabaseManager.getInstance();
		SingleTrialShimmerBTDatabase trial = new SingleTrialShimmerBTDatabase(new DatabaseHandler(trialName, dir.toString()), dir.toString(),
				trialName, Arrays.<ShimmerDevice>asList(device), new LinkedHashMap<Long, DbEvent>());
		// The trial is registered and activated before recording so that insertDataSet writes the
		// samples into it.
		manager.trialDatabases.put(trialName, trial);
		manager.activateDataSet(trialName);
		trial.startRecording(device);
		// The timestamps run from 1000 ms to 1000 + 199 * 20 = 4980 ms.
		for (int i = 0; i < 200; i++) {
			DataSet sample = new DataSet(device.deviceId, device.getDeviceName());
			sample.addData("System_Timestamp", CalibrationMode.CAL, "ms", 1000 + i * 20.0);
			assertTrue(manager.insertDataSet(sample));
		}
		// Connections are closed before the file is changed directly over JDBC below.
		manager.closeAllConnections();
		// The trial's data is stored in <trialName>.db in the folder.
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + dir.resolve(trialName + ".db")); Statement s = c.createStatement()) {
			for (int i = 0; i < columns.length; i += 2) {
				// columns comes in pairs of column name and SQL expression; the name table is the
				// device id in lowercase followed by _BT_CAL.
				s.execute("ALTER TABLE shimmer_e5f6_BT_CAL ADD COLUMN " + columns[i] + " REAL");
				// The expression is evaluated for each row and may use the row's Id, so a single
				// UPDATE writes a whole signal.
				s.execute("UPDATE shimmer_e5f6_BT_CAL SET " + columns[i] + " = " + columns[i + 1]);
			}
		}
	}

	/** Runs the processing of one device's first session as the panel's apply button does, and gives its last progress. */
	private static ClearSkyTask process(String trialName, List filters, List algorithms) throws Exception {
		DataProcessingManager processing = new DataProcessingManager();
		LinkedBlockingQueue<CallbackEnvelope> messages = new LinkedBlockingQueue<CallbackEnvelope>();
		CallbackHandler listener = new CallbackHandler() {
			@Override
			protected void processMsgFromCallback(CallbackEnvelope message) {
				messages.add(message);
			}
		};
		// The listener is attached before the task runs, so no message sent during the run is
		// missed.
		listener.setWaitForData(processing);
		DataProcessingConfig config = new DataProcessingConfig(filters, algorithms, new ArrayList(), new ArrayList(), "Shimmer E5F6", 1,
				RecordingSource.PC_BT, false);
		config.deviceKey = "Shimmer E5F6";
		// run() is called directly, so the task runs on the test thread.
		new DataProcessingTask(processing, trialName, Arrays.asList(config)).run();

		CallbackEnvelope last = null;
		// Takes messages until a 401 arrives or none comes for 5 seconds; last keeps the most
		// recent one.
		for (CallbackEnvelope m; (m = messages.poll(5, TimeUnit.SECONDS)) != null;) {
			last = m;
			if (m.msgId == 401) {
				break;
			}
		}
		// A timeout before any 401 leaves another id or null here, which fails the test.
		assertEquals(401, last.msgId);
		return (ClearSkyTask) last.payload;
	}

	private static List<double[]> read(Path dir, String trialName, String... channels) {
		DatabaseHandler handler = new DatabaseHandler(trialName, dir.toString());
		// Gives one double[] per row, with values in the order of the channels passed, as the
		// tests index them.
		List<double[]> rows = handler.getSamples("Shimmer E5F6", Arrays.asList(channels), 1, 200, RecordingSource.PC_BT, CalibrationMode.CAL);
		handler.closeDatabase();
		return rows;
	}

	@Test
	void aFilterChosenForARecordedSignalIsStoredAsANewChannelAndTheRunFinishes(@TempDir Path dir) throws Exception {
		// the recorded skin conductance: a constant level with a fast alternation on top, which a
		// low-pass filter removes
		record(dir, "Filtered", "GSR_Skin_Conductance", "CASE WHEN Id % 2 = 0 THEN 6.0 ELSE 4.0 END");
		List filters = new ArrayList();
		// The filtered signal is written under the new channel GSR_Skin_Conductance_LPF, which
		// read() fetches later.
		filters.add(new FilterProcessor("GSR_Skin_Conductance", SignalFilter.LOW_PASS, 50, new double[] {1}, 51, "GSR_Skin_Conductance_LPF"));
		ClearSkyTask done = process("Filtered", filters, new ArrayList());
		assertEquals(100.0, done.getPercent(), 1e-9);
		assertEquals(0, done.failedCount);

		// Only rows 79 to 119 are checked, well away from the first and last samples.
		List<double[]> rows = read(dir, "Filtered", "GSR_Skin_Conductance_LPF").subList(79, 120);
		for (double[] row : rows) {
			// The filtered value must sit within 0.2 of the 5.0 mean of the alternating 4 and 6.
			assertEquals(5.0, row[0], 0.2);
		}
	}

	@Test
	void theChosenAlgorithmsStoreHeartRateFromAPrefilteredPpgAndOrientationFromTheImu(@TempDir Path dir) throws Exception {
		// a pulse of 75 beats per minute, a sensor lying flat and turning about its vertical axis at 22.5 deg/s
		record(dir, "Algorithms", "PPG_A13", "1000 + 100 * sin(2 * pi() * 1.25 * (Id - 1) * 0.02)", "Accel_X", "0", "Accel_Y", "0", "Accel_Z", "9.81",
				"Gyro_X", "0", "Gyro_Y", "0", "Gyro_Z", "22.5", "Still_Gyro", "0", "Mag_X", "0", "Mag_Y", "-0.4", "Mag_Z", "0");
		LinkedHashMap ppgIn = new LinkedHashMap();
		ppgIn.put("Ppg_Channel", new DeviceRecord("PPG_A13", "PPG_A13"));
		ppgIn.put("TimeStamp", new DeviceRecord(TimestampChannels.TIMESTAMP));
		LinkedHashMap ppgOut = new LinkedHashMap();
		ppgOut.put("PPg_Processed_Channel", new DeviceRecord("PPGToHR_PPG_A13", "PPGToHR_PPG_A13"));
		ppgOut.put("Ppg_IBI_Processed_Channel", new DeviceRecord("PPG_IBI_PPG_A13", "PPG_IBI_PPG_A13"));
		LinkedHashMap imuIn = new LinkedHashMap();
		for (String channel : new String[] {"Accel_X", "Accel_Y", "Accel_Z", "Gyro_X", "Gyro_Y", "Gyro_Z"}) {
			imuIn.put(channel, new DeviceRecord(channel, channel));
		}
		LinkedHashMap imuOut = new LinkedHashMap();
		for (String channel : new String[] {"Quat_W", "Quat_X", "Quat_Y", "Quat_Z"}) {
			imuOut.put(channel, new DeviceRecord(channel, channel));
		}
		// a second sensor, still, whose magnetometer finds north along its -y axis: it is turned by 90 degrees
		LinkedHashMap marIn = new LinkedHashMap();
		// The inputs are keyed Input_0 to Input_8 in the order acceleration, gyro, magnetometer;
		// Still_Gyro fills all three gyro inputs with zero, so this sensor does not turn.
		String[] marChannels = {"Accel_X", "Accel_Y", "Accel_Z", "Still_Gyro", "Still_Gyro", "Still_Gyro", "Mag_X", "Mag_Y", "Mag_Z"};
		for (int i = 0; i < marChannels.length; i++) {
			marIn.put("Input_" + i, new DeviceRecord(marChannels[i], marChannels[i]));
		}
		LinkedHashMap marOut = new LinkedHashMap();
		for (String channel : new String[] {"Mag_Quat_W", "Mag_Quat_X", "Mag_Quat_Y", "Mag_Quat_Z"}) {
			marOut.put(channel, new DeviceRecord(channel, channel));
		}
		List filters = new ArrayList();
		// Filters PPG_A13 before the heart-rate algorithm; no new channel name is given.
		filters.add(new FilterProcessor("PPG_A13", SignalFilter.LOW_PASS, 50, new double[] {5}, 75, "", 1));
		List algorithms = new ArrayList();
		// Reads PPG_A13 and the timestamp, and writes heart rate to PPGToHR_PPG_A13 and beat
		// intervals to PPG_IBI_PPG_A13.
		algorithms.add(new ThresholdSettings(1, ppgIn, 50, 10, 2, ppgOut));
		algorithms.add(new FilterSettings(2, imuIn, 50, 50, 1, 0, 0, 0, imuOut, 1));
		algorithms.add(new FilterSettings(3, marIn, 50, 50, 1, 0, 0, 0, marOut, 1));
		ClearSkyTask done = process("Algorithms", filters, algorithms);
		assertEquals(0, done.failedCount);

		List<double[]> rows = read(dir, "Algorithms", "PPGToHR_PPG_A13", "PPG_IBI_PPG_A13", "Quat_W", "Quat_X", "Quat_Y", "Quat_Z");
		// The first row has no rate yet and holds -1.
		assertEquals(-1, rows.get(0)[0], 1e-9);
		assertEquals(75, rows.get(199)[0], 1e-6);
		// 60000 ms / 75 beats = 800 ms between beats.
		assertEquals(800, rows.get(199)[1], 1e-6);
		// 199 steps of 20 ms turn it by 89.55 degrees
		double half = Math.toRadians(89.55) / 2;
		// A turn of angle a about z gives w = cos(a/2), x = y = 0 and z = sin(a/2).
		assertEquals(Math.cos(half), rows.get(199)[2], 1e-3);
		assertEquals(0, rows.get(199)[3], 1e-9);
		assertEquals(0, rows.get(199)[4], 1e-9);
		assertEquals(Math.sin(half), rows.get(199)[5], 1e-3);
		double[] turned = read(dir, "Algorithms", "Mag_Quat_W", "Mag_Quat_X", "Mag_Quat_Y", "Mag_Quat_Z").get(199);
		// the estimate turns towards the magnetometer's heading at a rate of the sine of what is left
		assertEquals(Math.toDegrees(Math.asin(Math.tanh(3.98))), new Quaternion(turned[0], turned[1], turned[2], turned[3]).getYaw(), 0.5);
		assertEquals(0, turned[1], 1e-9);
		assertEquals(0, turned[2], 1e-9);
	}
}
