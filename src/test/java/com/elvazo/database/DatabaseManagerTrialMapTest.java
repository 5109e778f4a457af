/*
 * Tests how DatabaseManager builds its trial map from the trial files in its folder. Each file
 * becomes a Session keyed by the file's key, with SD recordings, per-device segments and a SPAN
 * count taken from the radio sensor rows. newTrial creates an open trial with initTrial, and
 * record adds one SD session of four samples for a device. The map is cached: clearTrialMap forces
 * a rescan and refreshDatabase rereads a single trial. The last test runs the other way, recording
 * a GQ sensor and loading its stored configuration back.
 */
package com.elvazo.database;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvazo.driver.ShimmerDevice;
import com.elvazo.driver.ieee802154.Ieee802154Device;
import com.elvazo.driver.shimmerGq.ShimmerGQ;
import com.elvazo.model.DbEvent;
import com.elvazo.model.RecordingSource;
import com.elvazo.model.Recording;
import com.elvazo.model.RecordingSegment;
import com.elvazo.model.Session;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DatabaseManagerTrialMapTest {

	/** A trial database of the given key, name and number of devices in the folder the manager reads, open. */
	private static DatabaseHandler newTrial(Path dir, String key, String name, int devices) {
		// The path is set before the handler is made, so the manager scans the same folder the
		// trial is written to.
		DatabaseManager.setDatabasePath(dir.toString());
		DatabaseHandler handler = new DatabaseHandler(key, dir.toString());
		handler.openDatabase();
		handler.initTrial(name, devices, 0);
		return handler;
	}

	private static void record(DatabaseHandler handler, String device, int session, double start) {
		// Registers the session for the device on the SD side before its rows are written.
		handler.updateIterationSd(device, handler.getVersionCountSd(device), session, 1);
		double[][] rows = new double[4][];
		for (int i = 0; i < rows.length; i++) {
			// Four rows 1000 ms apart: timestamps start, +1000, +2000 and +3000, so each segment
			// spans 3000 ms; the second column is GSR 0 to 3.
			rows[i] = new double[] {start + i * 1000, i};
		}
		handler.writeMatrixSd(device, new String[] {DatabaseHandler.getTimestampColumnName(RecordingSource.SD), "GSR"}, rows);
	}

	@Test
	void trialDatabasesAreListedAsSummariesAndOneIsReadAgainOnRefresh(@TempDir Path dir) {
		DatabaseManager manager = DatabaseManager.getInstance();
		DatabaseHandler handler = newTrial(dir, "1700000000", "walk", 2);
		handler.writeRow("Shimmer_A1", "A1", 3);
		handler.writeRow("Shimmer_B2", "B2", 57);
		record(handler, "Shimmer_A1", 1, 1.7e12);
		record(handler, "Shimmer_B2", 1, 1.7e12 + 500);
		handler.closeDatabase();
		// An Analytics study database is opened in the same folder. The map still lists only
		// "1700000000", so that file is not taken for a trial.
		new StudyDatabaseHandler("Analytics", dir.toString()).openConnection();
		// Clearing makes the next getTrialMap scan the folder again.
		manager.clearTrialMap();

		TreeMap trials = manager.getTrialMap();
		assertEquals(Arrays.asList("1700000000"), Arrays.asList(trials.keySet().toArray()));
		Session trial = (Session) trials.get("1700000000");
		assertEquals("walk", trial.name);
		Recording recording = (Recording) trial.getRecordings(RecordingSource.SD).get(Integer.valueOf(1));
		// Segments are keyed by the lower-cased device name plus RecordingSegment.sdSuffix.
		RecordingSegment b2 = (RecordingSegment) recording.segments.get("shimmer_b2" + RecordingSegment.sdSuffix);
		// 57 is the version given to writeRow for Shimmer_B2.
		assertEquals(57, b2.device.version);
		// 3000 is the last timestamp minus the first, from record's four rows.
		assertEquals(3000, b2.endTime - b2.startTime, 1e-9);
		assertTrue(trial.getRecordings(RecordingSource.PC_BT).isEmpty());
		// no sensor of it was stored with radio settings: it ran with no SPAN
		assertEquals(0, trial.spanCount);

		handler.openDatabase();
		record(handler, "Shimmer_A1", 2, 1.8e12);
		handler.closeDatabase();
		// A session written after the map was built does not appear in the cached map;
		// refreshDatabase rereads just that trial.
		assertFalse(((Session) manager.getTrialMap().get("1700000000")).getRecordings(RecordingSource.SD).containsKey(Integer.valueOf(2)));
		manager.refreshDatabase("1700000000");
		assertTrue(((Session) manager.getTrialMap().get("1700000000")).getRecordings(RecordingSource.SD).containsKey(Integer.valueOf(2)));
	}

	@Test
	void aGroupTrialCountsItsSpansByTheChannelsOfItsRadioSensorsWhichLoadWithTheirHardware(@TempDir Path dir) {
		DatabaseManager manager = DatabaseManager.getInstance();
		DatabaseHandler handler = newTrial(dir, "1700000001_Group", "Group", 4);
		// Two radio sensors on channel 15 and one on channel 20 give two distinct channels, hence
		// spanCount 2. The plain Shimmer_A1 row adds no radio setting, which is why settings holds
		// 3.
		handler.writeIeeeRow("shimmer_1", 1, "000000000001", 57, 1, 15, 0);
		handler.writeIeeeRow("shimmer_2", 2, "000000000002", 57, 1, 15, 0);
		handler.writeIeeeRow("shimmer_3", 1, "000000000003", 56, 1, 20, 0);
		handler.writeRow("Shimmer_A1", "A1", 3);
		handler.closeDatabase();
		manager.clearTrialMap();

		Session trial = (Session) manager.getTrialMap().get("1700000001_Group");
		assertEquals(2, trial.spanCount);
		assertEquals(3, trial.settings.size());

		// With -1 all three radio sensors come back, in the order they were written.
		List<Ieee802154Device> sensors = manager.getDeviceConfigs("1700000001_Group", -1);
		assertEquals(3, sensors.size());
		Ieee802154Device third = sensors.get(2);
		assertEquals("000000000003", third.getMacId());
		assertEquals(56, third.hardwareInfo.hardwareId);
		assertEquals(20, third.channel);
		// The sensor loads with its stored hardware id, channel and firmware, and that firmware
		// counts as current.
		assertTrue(third.isFirmwareCurrent());
	}

	@Test
	void aGroupTrialsSensorsOfATestLoadWithTheSamplingRateTheyRanWith(@TempDir Path dir) throws Exception {
		DatabaseManager.setDatabasePath(dir.toString());
		DatabaseManager manager = DatabaseManager.getInstance();
		ShimmerGQ sensor = new ShimmerGQ();
		sensor.macAddress = "000000000001";
		sensor.deviceName = "Shimmer 1";
		sensor.shortAddr = 1;
		sensor.setSamplingRate(10);
		SingleTrialShimmerBTDatabase trial = new SingleTrialShimmerBTDatabase(new DatabaseHandler("1700000002_Rate", dir.toString()),
				dir.toString(), "Rate", Arrays.<ShimmerDevice>asList(sensor), new LinkedHashMap<Long, DbEvent>());
		manager.trialDatabases.put("1700000002_Rate", trial);
		// No samples are sent; starting and then closing still stores the sensor's configuration
		// with its 10 Hz rate.
		trial.startRecording(sensor);
		manager.closeAllConnections();

		Ieee802154Device loaded = manager.getDeviceConfigs("1700000002_Rate", 1).get(0);
		// The stored name is lower-cased with its space replaced: "Shimmer 1" becomes "shimmer_1".
		assertEquals("shimmer_1", loaded.getDeviceName());
		assertEquals(sensor.getSamplingRate(), loaded.getSamplingRate(), 0);
	}
}
