package com.elvazo.dataprocessing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvazo.advancePc.BluetoothTrainingShimmer;
import com.elvazo.algorithms.SignalFilter;
import com.elvazo.database.DatabaseHandler;
import com.elvazo.database.DatabaseManager;
import com.elvazo.database.SingleTrialShimmerBTDatabase;
import com.elvazo.driver.CallbackHandler;
import com.elvazo.driver.CallbackMessage2;
import com.elvazo.driver.CommType;
import com.elvazo.driver.DataSet;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.driverUtilities.CalibrationMode;
import com.elvazo.driverUtilities.VersionInfo;
import com.elvazo.model.DbEvent;
import com.elvazo.model.DeviceConfig;
import com.elvazo.processing.ClearSkyTask;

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

	@Test
	void aFilterChosenForARecordedSignalIsStoredAsANewChannelAndTheRunFinishes(@TempDir Path dir) throws Exception {
		BluetoothTrainingShimmer device = new BluetoothTrainingShimmer("E5F6", -1, CommType.BLUETOOTH);
		device.setDeviceName("Shimmer E5F6");
		device.setVersionInfo(new VersionInfo(3, 3, 0, 16, 0));
		DatabaseManager.setDatabasePath(dir.toString());
		DatabaseManager manager = DatabaseManager.getInstance();
		SingleTrialShimmerBTDatabase trial = new SingleTrialShimmerBTDatabase(new DatabaseHandler("Filtered", dir.toString()), dir.toString(),
				"Filtered", Arrays.<ShimmerDevice>asList(device), new LinkedHashMap<Long, DbEvent>());
		manager.trialDatabases.put("Filtered", trial);
		manager.activateDataSet("Filtered");
		trial.startRecording(device);
		for (int i = 0; i < 200; i++) {
			DataSet sample = new DataSet(device.deviceId, device.getDeviceName());
			sample.addData("System_Timestamp", CalibrationMode.CAL, "ms", 1000 + i * 20.0);
			assertTrue(manager.insertDataSet(sample));
		}
		manager.closeAllConnections();
		// the recorded skin conductance: a constant level with a fast alternation on top, which a
		// low-pass filter removes
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + dir.resolve("Filtered.db")); Statement s = c.createStatement()) {
			s.execute("ALTER TABLE shimmer_e5f6_BT_CAL ADD COLUMN GSR_Skin_Conductance REAL");
			s.execute("UPDATE shimmer_e5f6_BT_CAL SET GSR_Skin_Conductance = CASE WHEN Id % 2 = 0 THEN 6.0 ELSE 4.0 END");
		}

		DataProcessingManager processing = new DataProcessingManager();
		LinkedBlockingQueue<CallbackMessage2> messages = new LinkedBlockingQueue<CallbackMessage2>();
		CallbackHandler listener = new CallbackHandler() {
			@Override
			protected void processMsgFromCallback(CallbackMessage2 message) {
				messages.add(message);
			}
		};
		listener.setWaitForData(processing);
		List filters = new ArrayList();
		filters.add(new FilterProcessor("GSR_Skin_Conductance", SignalFilter.LOW_PASS, 50, new double[] {1}, 51, "GSR_Skin_Conductance_LPF"));
		DataProcessingConfig config = new DataProcessingConfig(filters, new ArrayList(), new ArrayList(), new ArrayList(), "Shimmer E5F6", 1,
				DeviceConfig.PC_BT, false);
		config.deviceKey = "Shimmer E5F6";
		new DataProcessingTask(processing, "Filtered", Arrays.asList(config)).run();

		CallbackMessage2 last = null;
		for (CallbackMessage2 m; (m = messages.poll(5, TimeUnit.SECONDS)) != null;) {
			last = m;
			if (m.msgId == 401) {
				break;
			}
		}
		assertEquals(401, last.msgId);
		ClearSkyTask done = (ClearSkyTask) last.payload;
		assertEquals(100.0, done.getPercent(), 1e-9);
		assertEquals(0, done.failedCount);

		DatabaseHandler handler = new DatabaseHandler("Filtered", dir.toString());
		List<double[]> rows = handler.getSamples("Shimmer E5F6", Arrays.asList("GSR_Skin_Conductance_LPF"), 80, 120, DeviceConfig.PC_BT,
				CalibrationMode.CAL);
		handler.closeDatabase();
		assertEquals(41, rows.size());
		for (double[] row : rows) {
			assertEquals(5.0, row[0], 0.2);
		}
	}
}
