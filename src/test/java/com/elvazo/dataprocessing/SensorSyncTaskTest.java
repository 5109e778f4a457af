/*
 * Runs the Bluetooth sync task on its own thread over a recorded session whose sensor clock is
 * slow and whose arrival times jitter, and watches the manager's message queue until message 401.
 * slowClockSession records the session through the shared fixture, then rewrites its sample times
 * directly in the SQLite file. One test checks which tables exist afterwards and that the synced
 * times follow the sensor's true clock. The other holds a write lock on the file during the run
 * and expects a failed status.
 */
package com.elvazo.dataprocessing;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.elvazo.database.DatabaseHandler;
import com.elvazo.database.DatabaseManager;
import com.elvazo.driver.CallbackEnvelope;
import com.elvazo.driverUtilities.CalibrationMode;
import com.elvazo.model.RecordingSource;
import com.elvazo.model.Recording;
import com.elvazo.processing.ClearSkyTask;
import com.elvazo.processing.ProgressTask;
import com.elvazo.processing.TaskStatus;

import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SensorSyncTaskTest {

	@Test
	void aBluetoothSessionIsSynchronisedAlongTheSamplesThatArrivedWithTheLeastDelay(@TempDir Path dir) throws Exception {
		Recording recording = slowClockSession(dir);
		DataProcessingManager syncManager = new DataProcessingManager();
		LinkedBlockingQueue<CallbackEnvelope> messages = BtSessionFixture.messagesOf(syncManager);
		// The thread is never joined; the message queue is the only way the test learns that the
		// task has ended.
		new Thread(new SensorSyncTask(syncManager, recording.segments, 1, "1700000100", "Walk")).start();
		int last = 0;
		// last is checked before polling, so the loop stops at message 401 without blocking again;
		// a 10 s gap with no message ends it early, and the assertion below then fails.
		for (CallbackEnvelope m; last != 401 && (m = messages.poll(10, TimeUnit.SECONDS)) != null;) {
			last = m.msgId;
		}
		assertEquals(401, last);

		// the sync writes to the session's own (Bluetooth) tables and makes no other
		List<String> tables = new ArrayList<String>();
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + dir.resolve("1700000100.db")); Statement s = c.createStatement();
				ResultSet r = s.executeQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name LIKE 'shimmer_e5f8%' ORDER BY name")) {
			while (r.next()) {
				tables.add(r.getString(1));
			}
		}
		assertEquals(Arrays.asList("shimmer_e5f8_BT_CAL", "shimmer_e5f8_BT_UNCAL"), tables);

		DatabaseHandler handler = new DatabaseHandler("1700000100", dir.toString());
		List<double[]> rows = handler.getSamples("Shimmer E5F8", Arrays.asList("Timestamp", "RealTimeSync"), 1, 200, RecordingSource.PC_BT,
				CalibrationMode.CAL);
		handler.closeDatabase();
		assertEquals(200, rows.size());
		for (double[] row : rows) {
			// Worked case: sample 31 has Timestamp 600 and (31 * 37) % 31 = 0, so it arrived with
			// no extra delay at 1605.06, the value the sync must give. Sample 1 arrived at 1011
			// but must sync to 1005. The 0.5 ms tolerance is far below the 30 ms spread of delays.
			assertEquals(1005 + 1.0001 * row[0], row[1], 0.5);
		}
	}

	@Test
	void aSessionWhoseTimesCannotBeWrittenIsReportedAsFailed(@TempDir Path dir) throws Exception {
		Recording recording = slowClockSession(dir);
		DataProcessingManager syncManager = new DataProcessingManager();
		LinkedBlockingQueue<CallbackEnvelope> messages = BtSessionFixture.messagesOf(syncManager);
		CallbackEnvelope last = null;
		// another writer (e.g. a recording into the same trial) holds the database while the sync runs
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + dir.resolve("1700000100.db")); Statement s = c.createStatement()) {
			// BEGIN IMMEDIATE takes SQLite's write lock at once, and the lock is held until the
			// ROLLBACK after the loop, so the task's writes meet a locked database for its whole
			// run.
			s.execute("BEGIN IMMEDIATE");
			new Thread(new SensorSyncTask(syncManager, recording.segments, 1, "1700000100", "Walk")).start();
			for (CallbackEnvelope m; (last == null || last.msgId != 401) && (m = messages.poll(30, TimeUnit.SECONDS)) != null;) {
				last = m;
			}
			s.execute("ROLLBACK");
		}
		assertEquals(401, last.msgId);
		// The final message carries the task's item map; its first item holds the status.
		ProgressTask item = (ProgressTask) ((ClearSkyTask) last.payload).itemsByKey.values().iterator().next();
		assertEquals(TaskStatus.FAIL, item.status);
	}

	/**
	 * A recorded Bluetooth session whose sensor's clock ticks every 20 ms and runs 100 ppm slow;
	 * each sample reaches the computer 5 ms plus 0 to 30 ms of transport delay after it was taken.
	 */
	private static Recording slowClockSession(Path dir) throws Exception {
		DatabaseManager manager = BtSessionFixture.recordBtSession(dir, "E5F8", "1700000100", "Walk");
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + dir.resolve("1700000100.db")); Statement s = c.createStatement()) {
			s.execute("UPDATE shimmer_e5f8_BT_CAL SET Timestamp = (Id - 1) * 20");
			// (Id * 37) % 31 gives a delay between 0 and 30 ms that changes from sample to sample
			// and is 0 whenever Id is a multiple of 31.
			s.execute("UPDATE shimmer_e5f8_BT_CAL SET System_Timestamp = 1005 + 1.0001 * Timestamp + (Id * 37) % 31");
		}
		return (Recording) manager.getTrial("1700000100").getRecordings(RecordingSource.PC_BT).get(Integer.valueOf(1));
	}
}
