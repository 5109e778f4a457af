/*
 * Covers two DatabaseManager-side reads and writes against a temporary folder. MarkerExporter
 * saves event markers for one session and recording source. A Bluetooth recording is then written
 * through the manager and read back as a Recording spanning its samples. The manager's static
 * database path is set before any trial is built, so the exporter and getRecording find the trial
 * files there.
 */
package com.elvazo.database;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.elvazo.advancePc.BluetoothTrainingShimmer;
import com.elvazo.driver.CommType;
import com.elvazo.driver.DataSet;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.driverUtilities.CalibrationMode;
import com.elvazo.driverUtilities.VersionInfo;
import com.elvazo.model.DbEvent;
import com.elvazo.model.RecordingSource;
import com.elvazo.model.Recording;
import com.elvazo.model.SignalInterval;
import com.elvazo.model.SignalMode;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DatabaseManagerEventMarkerTest {

	@Test
	void savedMarkersReplaceOnlyTheIntervalsOfTheirSessionAndSource(@TempDir Path dir) {
		DatabaseManager.setDatabasePath(dir.toString());
		DatabaseHandler handler = new DatabaseHandler("Trial5", dir.toString());
		handler.openDatabase();
		// The handler stores this interval directly, and it is later read back under the SD source
		// with timestamp 2. It is the marker that the PC_BT saves below must leave untouched.
		handler.storeEvents(List.of(new SignalInterval(0, 2L, 100, 200, SignalMode.TOGGLE)), 1);
		handler.closeDatabase();

		// Two saves for the same session and source: only the second one, timestamp 4 with PULSE
		// shape, remains, so each save replaces the earlier markers instead of adding to them.
		new MarkerExporter("Trial5", 1, RecordingSource.PC_BT).saveEventMarkers(List.of(new SignalInterval(0, 1L, 300, 400, SignalMode.TOGGLE)));
		new MarkerExporter("Trial5", 1, RecordingSource.PC_BT).saveEventMarkers(List.of(new SignalInterval(0, 4L, 500, 500, SignalMode.PULSE)));

		handler.openDatabase();
		List<SignalInterval> bt = handler.getEvents(1, RecordingSource.PC_BT);
		List<SignalInterval> sd = handler.getEvents(1, RecordingSource.SD);
		handler.closeDatabase();
		assertEquals(1, bt.size());
		assertEquals(4L, bt.get(0).getTimestamp());
		assertEquals(SignalMode.PULSE, bt.get(0).getShape());
		// The SD interval from storeEvents is still there, so the PC_BT saves replaced only their
		// own source's intervals.
		assertEquals(1, sd.size());
		assertEquals(2L, sd.get(0).getTimestamp());
	}

	@Test
	void aSessionsRecordingSpansItsSamplesAndIsMissingForASourceThatRecordedNothing(@TempDir Path dir) throws Exception {
		BluetoothTrainingShimmer device = new BluetoothTrainingShimmer("A1B2", -1, CommType.BLUETOOTH);
		device.setDeviceName("Shimmer A1B2");
		device.setVersionInfo(new VersionInfo(3, 3, 0, 16, 0));
		DatabaseManager.setDatabasePath(dir.toString());
		DatabaseManager manager = DatabaseManager.getInstance();
		SingleTrialShimmerBTDatabase trial = new SingleTrialShimmerBTDatabase(new DatabaseHandler("Trial6", dir.toString()), dir.toString(),
				"Trial 6", Arrays.<ShimmerDevice>asList(device), new LinkedHashMap<Long, DbEvent>());
		// Registering the trial in trialDatabases and activating it is what routes insertDataSet
		// samples into this trial.
		manager.trialDatabases.put("Trial6", trial);
		manager.activateDataSet("Trial6");
		trial.startRecording(device);
		for (int i = 0; i < 40; i++) {
			DataSet sample = new DataSet(device.deviceId, device.getDeviceName());
			// Forty samples 20 ms apart starting at 1000: the last is 1000 + 39 × 20 = 1780, the
			// end time asserted below.
			sample.addData("System_Timestamp", CalibrationMode.CAL, "ms", 1000 + i * 20.0);
			manager.insertDataSet(sample);
		}
		// Closing makes the buffered samples reach the file before the recording is read.
		manager.closeAllConnections();

		Recording bt = manager.getRecording("Trial6", RecordingSource.PC_BT, 1);
		assertEquals(1000, bt.startTime, 1e-6);
		assertEquals(1780, bt.endTime, 1e-6);
		// Nothing was recorded over SD, so that source has no recording for session 1 and null
		// comes back.
		assertNull(manager.getRecording("Trial6", RecordingSource.SD, 1));
	}
}
