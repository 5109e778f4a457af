/*
 * Writes SD-card log files with SdLogWriter in a temp folder laid out as
 * card/data/dock_trial/SessionN/file, finds them with DockUtil and imports them with
 * DataImportManager. The tests then read the trial database back through DatabaseHandler and check
 * grouping, sample counts, timestamps, real time and synchronised time. The database path is set
 * through the static DatabaseManager. One test switches the static databaseEnabled flag off and
 * restores it in finally.
 */
package com.elvazo.managers.dataImportManager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvazo.binaryfile.SdLogWriter;
import com.elvazo.consensys.common.DeviceSessionInfo;
import com.elvazo.consensys.common.TrialGroup;
import com.elvazo.database.DatabaseHandler;
import com.elvazo.database.DatabaseManager;
import com.elvazo.driverUtilities.CalibrationMode;
import com.elvazo.driverUtilities.DataFileInfo;
import com.elvazo.managers.serial.DockUtil;
import com.elvazo.model.RecordingSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DataImportManagerTest {

	/**
	 * Configuration time in seconds: it names the trial's database and key, and times 32768 gives
	 * the starting clock in ticks.
	 */
	private static final int CONFIG_TIME = 1_700_000_000;

	@TempDir
	File dir;

	/** A card holding one session of trial "walk" split over two files, 300 + 200 samples. */
	private List<DataFileInfo> scanCard() throws Exception {
		File session = new File(dir, "card/data/dockA_walk/Session3");
		// 32768 ticks per second; the cast to long comes first because 1.7e9 times 32768 overflows
		// int.
		long rtc = (long) CONFIG_TIME * 32768;
		SdLogWriter.write(new File(session, "000"), SdLogWriter.device("Shimmer_A1", "walk", CONFIG_TIME), rtc, 0, 300, null);
		// The second file continues where the first ended: its clock and timestamp both start 300
		// samples' worth of ticks later.
		long next = 300L * SdLogWriter.TICKS_PER_SAMPLE;
		SdLogWriter.write(new File(session, "001"), SdLogWriter.device("Shimmer_A1", "walk", CONFIG_TIME), rtc + next, next, 200, null);
		return DockUtil.findDocks(new File(dir, "card/data").getPath());
	}

	@Test
	void importsASessionOfAnSdCardIntoItsTrialDatabase() throws Exception {
		List<DataFileInfo> files = scanCard();
		DatabaseManager.setDatabasePath(new File(dir, "db").getPath());
		new File(dir, "db").mkdirs();
		DataImportManager manager = new DataImportManager();

		// Gives one trial with one session of 500 samples (300 + 200); the session id 3 comes from
		// the Session3 folder.
		List trials = manager.importFiles(files);
		assertEquals(1, trials.size());
		TrialGroup trial = (TrialGroup) trials.get(0);
		assertEquals("walk", trial.name);
		assertEquals(3, ((DeviceSessionInfo) trial.sessions.get(0)).sessionId);
		assertEquals(500, ((DeviceSessionInfo) trial.sessions.get(0)).sampleCount);

		TreeMap map = manager.buildFileMap(files);
		// The file map is keyed by trial name and configuration time, joined with an underscore.
		assertEquals(Arrays.asList("walk_" + CONFIG_TIME), Arrays.asList(map.keySet().toArray()));
		manager.parseFiles(map, false);

		DatabaseHandler handler = new DatabaseHandler(Integer.toString(CONFIG_TIME), new File(dir, "db").getPath());
		handler.openDatabase();
		List indices = handler.getIntervalIndices("000666ABCDEF", 3, RecordingSource.SD);
		int start = (Integer) ((List) indices.get(0)).get(0);
		int end = (Integer) ((List) indices.get(1)).get(0);
		// The interval indices give the first and last rows, so 500 samples span start to start +
		// 499.
		assertEquals(499, end - start);
		// Rows 299 and 300 are the last sample of the first file and the first of the second, so
		// they test the join.
		List<double[]> samples = handler.getSamples("000666ABCDEF", Arrays.asList("TimeStamp", "RealTime", "Accel_LN_X"), start + 299, start + 300,
				RecordingSource.SD, CalibrationMode.CAL);
		// Timestamps run on across the join, exactly 299 and 300 samples' worth of ticks.
		assertEquals(299.0 * SdLogWriter.TICKS_PER_SAMPLE, samples.get(0)[0], 0);
		assertEquals(300.0 * SdLogWriter.TICKS_PER_SAMPLE, samples.get(1)[0], 0);
		// Real time in milliseconds: 300 samples at 51.2 Hz is 300000 / 51.2 = 5859.375 ms after
		// the configuration time times 1000.
		assertEquals(CONFIG_TIME * 1000.0 + 300 * 1000 / 51.2, samples.get(1)[1], 1e-3);
		assertEquals(1000, samples.get(1)[2], 0);
		handler.closeDatabase();
	}

	@Test
	void synchronisesAnImportedSessionToItsLoggedClockOffsets() throws Exception {
		// every 125th sample carries the master's offset, drifting 100 ppm: 1000 ticks plus 8 per 80000
		int n = 1000;
		int[] offsets = new int[n];
		// Sets offsets at samples 0, 125, …, 875, rising from 1000 to 1056; every other entry
		// stays 0.
		for (int i = 0; i < n; i += 125) {
			offsets[i] = 1000 + 8 * (i / 125);
		}
		long rtc = (long) CONFIG_TIME * 32768;
		SdLogWriter.write(new File(dir, "card/data/dockA_run/Session1/000"), SdLogWriter.device("Shimmer_A1", "run", CONFIG_TIME), rtc, 0, n, offsets);
		List<DataFileInfo> files = DockUtil.findDocks(new File(dir, "card/data").getPath());
		DatabaseManager.setDatabasePath(new File(dir, "db").getPath());
		new File(dir, "db").mkdirs();

		DataImportManager manager = new DataImportManager();
		// true asks parseFiles to synchronise the session to the logged offsets.
		manager.parseFiles(manager.buildFileMap(files), true);

		DatabaseHandler handler = new DatabaseHandler(Integer.toString(CONFIG_TIME), new File(dir, "db").getPath());
		handler.openDatabase();
		int start = (Integer) ((List) handler.getIntervalIndices("000666ABCDEF", 1, RecordingSource.SD).get(0)).get(0);
		List<double[]> samples = handler.getSamples("000666ABCDEF", Arrays.asList("Real_Time_Clock", "RealTimeSync"), start, start + n - 1,
				RecordingSource.SD, CalibrationMode.CAL);
		for (int i : new int[] {0, 500, 999}) {
			double clock = rtc + (double) i * SdLogWriter.TICKS_PER_SAMPLE;
			assertEquals(clock, samples.get(i)[0], 0);
			// Synchronised time is the clock plus the 1000-tick offset plus 1e-4 of the ticks
			// elapsed since the start, within 0.5. For example, at sample 0 it is exactly clock +
			// 1000.
			assertEquals(clock + 1000 + 1e-4 * (clock - rtc), samples.get(i)[1], 0.5);
		}
		handler.closeDatabase();
	}

	@Test
	void groupsFilesByTrialSessionDeviceAndName() throws Exception {
		// groupByTrial nests TreeMaps in this order: trial key, then session id, then device id,
		// then file name.
		TreeMap map = DataImportManager.groupByTrial(scanCard());
		TreeMap sessions = (TreeMap) map.get("walk_" + CONFIG_TIME);
		TreeMap devices = (TreeMap) sessions.get(Integer.valueOf(3));
		TreeMap files = (TreeMap) devices.get("000666ABCDEF");
		assertEquals(Arrays.asList("000", "001"), Arrays.asList(files.keySet().toArray()));
	}

	@Test
	void aLogRemovedBeforeTheImportStopsIt() throws Exception {
		List<DataFileInfo> files = scanCard();
		TreeMap map = DataImportManager.groupByTrial(files);
		// The file is deleted after grouping, so the map still names a file that no longer exists.
		assertTrue(new File(files.get(1).path).delete());
		// With the database off, parseFiles reaches the file read without needing a database; the
		// flag is static, so finally restores it for later tests.
		DataImportManager.databaseEnabled = false;
		try {
			assertThrows(FileNotFoundException.class, () -> new DataImportManager().parseFiles(map, false));
		} finally {
			DataImportManager.databaseEnabled = true;
		}
	}
}
