/*
 * Checks that DatabaseManager.closeAllConnections does not return until an active Bluetooth
 * recording has written its buffered samples. A trial is placed in the manager's trialDatabases
 * map and activated, and 40 samples go in through insertDataSet. After closing, the manager is
 * expected to report no recording and hold no trials. A fresh DatabaseHandler then reopens the
 * file and counts the stored samples.
 */
package com.elvazo.database;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvazo.advancePc.BluetoothTrainingShimmer;
import com.elvazo.driver.CommType;
import com.elvazo.driver.DataSet;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.driverUtilities.CalibrationMode;
import com.elvazo.driverUtilities.VersionInfo;
import com.elvazo.model.DbEvent;
import com.elvazo.model.RecordingSource;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DatabaseManagerTest {

	@Test
	void closingAllConnectionsWaitsUntilTheRecordingsHaveWrittenTheirSamples(@TempDir Path dir) throws Exception {
		BluetoothTrainingShimmer device = new BluetoothTrainingShimmer("A1B2", -1, CommType.BLUETOOTH);
		device.setDeviceName("Shimmer A1B2");
		device.setVersionInfo(new VersionInfo(3, 3, 0, 16, 0));
		DatabaseManager.setDatabasePath(dir.toString());
		DatabaseManager manager = DatabaseManager.getInstance();
		SingleTrialShimmerBTDatabase trial = new SingleTrialShimmerBTDatabase(new DatabaseHandler("Trial3", dir.toString()), dir.toString(),
				"Trial 3", Arrays.<ShimmerDevice>asList(device), new LinkedHashMap<Long, DbEvent>());
		manager.trialDatabases.put("Trial3", trial);
		manager.activateDataSet("Trial3");
		trial.startRecording(device);
		// fewer samples than a batch: they wait in the buffer until the recording ends
		for (int i = 0; i < 40; i++) {
			DataSet sample = new DataSet(device.deviceId, device.getDeviceName());
			sample.addData("System_Timestamp", CalibrationMode.CAL, "ms", 1000 + i * 20.0);
			// insertDataSet returns true when the active trial accepts the sample.
			assertTrue(manager.insertDataSet(sample));
		}

		manager.closeAllConnections();

		// Closing also ends the recording state and empties the trial map.
		assertFalse(DatabaseManager.isRecording());
		assertTrue(manager.trialDatabases.isEmpty());
		DatabaseHandler handler = new DatabaseHandler("Trial3", dir.toString());
		// The second list from getIntervalIndices holds end indices: all 40 buffered samples were
		// written, so session 1 ends at index 40.
		assertEquals(List.of(40), handler.getIntervalIndices("Shimmer A1B2", 1, RecordingSource.PC_BT).get(1));
		handler.closeDatabase();
	}
}
