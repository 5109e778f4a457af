/*
 * Records Bluetooth sessions with the shared fixture, writes skin conductance values and a
 * Stimulus marker into the trial databases, stores a study in an Analytics database, then runs the
 * z-score, aggregation and peak-count jobs of DataProcessingManager and checks what they store or
 * report. Each test points the static AppConstants paths at a temporary folder and restores them
 * in finally, because the jobs look files up through those statics. Every job runs asynchronously
 * and is followed through the messages it sends, up to a final success id. The last test instead
 * runs a cancelled GsrZScoreTask directly and checks that z-scores stored earlier are left in
 * place.
 */
package com.elvazo.dataprocessing;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.database.DatabaseHandler;
import com.elvazo.database.DatabaseManager;
import com.elvazo.database.MarkerExporter;
import com.elvazo.database.StudyDatabaseHandler;
import com.elvazo.database.analyticsmodule.Segment;
import com.elvazo.database.analyticsmodule.Study;
import com.elvazo.driver.CallbackEnvelope;
import com.elvazo.driver.CallbackMessage;
import com.elvazo.driverUtilities.ConfigValue;
import com.elvazo.model.RecordingSource;
import com.elvazo.model.Recording;
import com.elvazo.model.Session;
import com.elvazo.model.SignalInterval;
import com.elvazo.model.SignalMode;

import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GsrZScoreTaskTest {

	@Test
	void theSkinConductanceDuringAMarkerIsScoredAgainstTheRespondentsBaselineAndStored(@TempDir Path dir) throws Exception {
		String oldPath = AppConstants.DATABASE_PATH;
		// The old value is restored in finally so that later tests see the original path.
		AppConstants.DATABASE_PATH = dir.toString();
		try {
			DatabaseManager manager = BtSessionFixture.recordBtSession(dir, "E5F7", "1700000000", "1700000000");
			// skin conductance 50..249, one step per sample
			try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + dir.resolve("1700000000.db")); Statement s = c.createStatement()) {
				s.execute("ALTER TABLE shimmer_e5f7_BT_CAL ADD COLUMN GSR_Skin_Conductance REAL");
				// The timestamps 1000 to 4980 ms divided by 20 give the values 50 to 249, one per
				// sample.
				s.execute("UPDATE shimmer_e5f7_BT_CAL SET GSR_Skin_Conductance = System_Timestamp / 20");
			}
			defineStimulus(dir, "1700000000");
			// The marker is on from 2000 to 2400 ms in session 1; this covers 21 samples, with
			// values 100 to 120.
			new MarkerExporter("1700000000", 1, RecordingSource.PC_BT).saveEventMarkers(List.of(new SignalInterval(0, 7L, 2000, 2400, SignalMode.TOGGLE)));

			StudyDatabaseHandler analytics = new StudyDatabaseHandler("Analytics", dir.toString());
			Study study = savePilotStudy(analytics,
					Arrays.asList(StudyDatabaseHandler.newRespondent(0, "Shimmer E5F7", RecordingSource.PC_BT, 1, "1700000000", "walk", "P01")),
					"1700000000");
			// Respondents and segments are read before the connection is closed, then passed to
			// the jobs below.
			List respondents = analytics.getRespondents(study.getId().longValue(), new ArrayList());
			List segments = analytics.getSegments(study.getId().longValue());
			analytics.closeConnection();

			DataProcessingManager processing = new DataProcessingManager();
			LinkedBlockingQueue<CallbackEnvelope> messages = BtSessionFixture.messagesOf(processing);
			// The trial database is opened on the manager before startBaseline is given the
			// manager.
			manager.openDatabase("1700000000");
			processing.startBaseline(manager, study, Arrays.asList("Shimmer E5F7"), Arrays.asList("Stimulus"), respondents, "", null, true);

			int last = 0;
			// Stops at 511 or 512, the two ids awaited as the end of the baseline run, or after 10
			// seconds without a message.
			for (CallbackEnvelope m; last != 511 && last != 512 && (m = messages.poll(10, TimeUnit.SECONDS)) != null;) {
				last = m.msgId;
			}
			assertEquals(511, last);

			// baseline: all 200 samples, mean 149.5 and sample standard deviation sqrt(200 * 201 / 12)
			double sd = Math.sqrt(200 * 201 / 12.0);
			try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + dir.resolve("Analytics.db")); Statement s = c.createStatement();
					ResultSet rs = s.executeQuery("SELECT COUNT(*), MIN(Timestamp), MAX(Timestamp), MIN(Value), MAX(Value) FROM ZScores WHERE Marker = 'Stimulus'")) {
				// One z-score is stored for each of the 21 samples from 2000 to 2400 ms.
				assertEquals(21, rs.getInt(1));
				assertEquals(2000, rs.getDouble(2), 1e-9);
				assertEquals(2400, rs.getDouble(3), 1e-9);
				// The lowest value, 100, scores (100 - 149.5) / 57.88, about -0.855.
				assertEquals((100 - 149.5) / sd, rs.getDouble(4), 1e-9);
				assertEquals((120 - 149.5) / sd, rs.getDouble(5), 1e-9);
			}

			// the group z-score of the segment's respondents, in bins of 400 ms from the marker's start
			processing.startAggregation(new ConfigValue("GSR Z-Score", "GSR Z-Score", "", new ArrayList()), Arrays.asList("Stimulus"), segments, 1, 0,
					null, new TreeMap());
			CallbackEnvelope result = null;
			// Messages are skipped until 501 or 502 arrives, or until 10 seconds pass without one.
			for (CallbackEnvelope m; (result == null || result.msgId != 501 && result.msgId != 502) && (m = messages.poll(10, TimeUnit.SECONDS)) != null;) {
				result = m;
			}
			assertEquals(501, result.msgId);
			HashMap bySegment = (HashMap) ((CallbackMessage) result.payload).data;
			// Takes the first segment, its Stimulus entry and that entry's first table; element 1
			// of the table holds the list of [time, value] points.
			Object[] table = (Object[]) ((HashMap) ((HashMap) bySegment.values().iterator().next()).get("Stimulus")).values().iterator().next();
			double[] first = (double[]) ((List) table[1]).get(0);
			assertEquals(400, first[0], 1e-9);
			// The z-score is linear, so the bin's mean score is the score of its mean value: 110.5
			// is the mean of 101 to 120, the 20 samples at 20 to 400 ms after the marker starts,
			// and the bin is labelled 400.
			assertEquals((110.5 - 149.5) / sd, first[1], 1e-9);
		} finally {
			AppConstants.DATABASE_PATH = oldPath;
		}
	}

	@Test
	void peaksAreCountedForEveryRespondentWhenTheMarkerWasNeverSetInOneOfTheTrials(@TempDir Path dir) throws Exception {
		String oldPath = AppConstants.DATABASE_PATH;
		String oldAnalytics = AppConstants.ANALYTICS_DIRECTORY;
		// Both statics get the same folder, so the analytics files and the trial files are found
		// in one place.
		AppConstants.DATABASE_PATH = AppConstants.ANALYTICS_DIRECTORY = dir.toString();
		try {
			BtSessionFixture.recordBtSession(dir, "E5F7", "1700000000", "1700000000");
			// Only the second session's manager is kept; both trials are stored in the same
			// folder.
			DatabaseManager manager = BtSessionFixture.recordBtSession(dir, "E5F9", "1700000200", "1700000200");
			// one rise and fall of the skin conductance while the marker is on
			try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + dir.resolve("1700000000.db")); Statement s = c.createStatement()) {
				s.execute("ALTER TABLE shimmer_e5f7_BT_CAL ADD COLUMN GSR_Skin_Conductance REAL");
				// A single sample at 2200 ms is raised to 2, inside the marker's 2000 to 2400 ms
				// range.
				s.execute("UPDATE shimmer_e5f7_BT_CAL SET GSR_Skin_Conductance = CASE WHEN System_Timestamp = 2200 THEN 2 ELSE 1 END");
			}
			// both trials have the marker, but it was only set during the first one's session
			defineStimulus(dir, "1700000000");
			// The marker is defined in the second trial as well, but saveEventMarkers below is
			// only called for the first.
			defineStimulus(dir, "1700000200");
			new MarkerExporter("1700000000", 1, RecordingSource.PC_BT).saveEventMarkers(List.of(new SignalInterval(0, 7L, 2000, 2400, SignalMode.TOGGLE)));

			StudyDatabaseHandler analytics = new StudyDatabaseHandler("Analytics", dir.toString());
			Study study = savePilotStudy(analytics,
					Arrays.asList(StudyDatabaseHandler.newRespondent(0, "Shimmer E5F7", RecordingSource.PC_BT, 1, "1700000000", "walk", "P01"),
							StudyDatabaseHandler.newRespondent(0, "Shimmer E5F9", RecordingSource.PC_BT, 1, "1700000200", "walk", "P02")),
					"1700000000", "1700000200");
			List segments = analytics.getSegments(study.getId().longValue());
			analytics.closeConnection();

			DataProcessingManager processing = new DataProcessingManager();
			LinkedBlockingQueue<CallbackEnvelope> messages = BtSessionFixture.messagesOf(processing);
			manager.openDatabase("1700000000");
			processing.startZScore(manager, study, segments, Arrays.asList("Stimulus"), null, null);
			CallbackEnvelope result = null;
			// Messages with id 520 are skipped; the loop stops at the first other id or after 10
			// seconds.
			for (CallbackEnvelope m; (result == null || result.msgId == 520) && (m = messages.poll(10, TimeUnit.SECONDS)) != null;) {
				result = m;
			}
			assertEquals(521, result.msgId);
			HashMap bySegment = (HashMap) ((CallbackMessage) result.payload).data;
			Object[] table = (Object[]) ((HashMap) ((HashMap) bySegment.values().iterator().next()).get("Stimulus")).get("Aggregator_GSR Peak Count");
			// One point for each of the two respondents, even though the marker was never set in
			// P02's trial.
			assertEquals(2, ((List) table[1]).size());
			// P01's peak, and none for P02
			assertEquals(1, ((double[]) ((List) table[1]).get(0))[1] + ((double[]) ((List) table[1]).get(1))[1], 1e-9);
		} finally {
			AppConstants.DATABASE_PATH = oldPath;
			AppConstants.ANALYTICS_DIRECTORY = oldAnalytics;
		}
	}

	@Test
	void aCancelledRunThatKeepsEarlierResultsLeavesThemStored(@TempDir Path dir) throws Exception {
		String oldPath = AppConstants.DATABASE_PATH;
		AppConstants.DATABASE_PATH = dir.toString();
		try {
			StudyDatabaseHandler analytics = new StudyDatabaseHandler("Analytics", dir.toString());
			analytics.open();
			analytics.setupTables();
			// Two z-scores for respondent 1 and Stimulus, stored before the run.
			analytics.saveZScores(1, "Stimulus", new double[] {2000, 2020}, new double[] {-0.5, -0.4}, 2000, 2400);
			analytics.closeConnection();

			// a run that does not clear the earlier z-scores, cancelled before it scores anyone
			GsrZScoreTask task = new GsrZScoreTask(DatabaseManager.getInstance(), new Study(1, "Pilot", "", new TreeMap()),
					Arrays.asList("Shimmer E5F7"), Arrays.asList("Stimulus"), new ArrayList(), "", null, false);
			// Cancelling before run() means the task stops before it scores anyone.
			task.cancel();
			// run() is called directly, so the rows are checked only after the task has ended.
			task.run();

			try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + dir.resolve("Analytics.db")); Statement s = c.createStatement();
					ResultSet rs = s.executeQuery("SELECT COUNT(*) FROM ZScores WHERE Marker = 'Stimulus'")) {
				// Both rows stored earlier are still there.
				assertEquals(2, rs.getInt(1));
			}
		} finally {
			AppConstants.DATABASE_PATH = oldPath;
		}
	}

	/** Defines the marker Stimulus (id 7, toggled) in the trial's database. */
	private static void defineStimulus(Path dir, String trial) throws Exception {
		DatabaseHandler handler = new DatabaseHandler(trial, dir.toString());
		handler.openDatabase();
		// The marker gets id 7 in toggle mode, matching the SignalInterval the tests save.
		handler.createEvent(7, "Stimulus", "", 0, SignalMode.TOGGLE.getCode());
		handler.closeDatabase();
	}

	/** Stores the study Pilot over the walk session of each trial, with the respondents and the segment All. */
	private static Study savePilotStudy(StudyDatabaseHandler analytics, List respondents, String... trials) throws Exception {
		// Keyed by trial name; each entry is the session walk with recording 1 under the Bluetooth
		// source.
		TreeMap sources = new TreeMap();
		for (String trial : trials) {
			Session session = new Session("walk", trial, 0);
			session.getRecordings(RecordingSource.PC_BT).put(Integer.valueOf(1), new Recording(Integer.valueOf(1)));
			sources.put(trial, session);
		}
		// updateStudies returns the stored studies, with their ids set; the one study passed in is
		// the first.
		Study study = (Study) analytics.updateStudies(new ArrayList(Arrays.asList(new Study("Pilot", "", sources)))).get(0);
		// Saves the respondents and the single segment All under the new study's id.
		analytics.saveStudyDetails(study.getId().longValue(), new ArrayList(), respondents, Arrays.asList(new Segment("All", "")));
		return study;
	}
}
