package com.elvazo.database;

import com.elvazo.database.analyticsmodule.Demographic;
import com.elvazo.database.analyticsmodule.DemographicValue;
import com.elvazo.database.analyticsmodule.RespondentDetails;
import com.elvazo.database.analyticsmodule.Segment;
import com.elvazo.database.analyticsmodule.Study;
import com.elvazo.model.RecordingSource;
import com.elvazo.model.Recording;
import com.elvazo.model.Session;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

/**
 * The analytics database ({@code Analytics.db} in the workspace's database folder): the GSR
 * z-scores computed for each respondent and event marker, with the time span of the marker's
 * occurrences they were computed over.
 */
public class StudyDatabaseHandler extends AbstractDatabaseHandler {

	/** The layout version of the analytics database. */
	public static final String SCHEMA_VERSION = "v1.0.0";

	private boolean opened = false;

	/**
	 * The study tables: the studies, the recordings of the trials each holds, the demographics a
	 * study asks with their values, its respondents (one per sensor of a recording) with their
	 * answers, and its segments (groups of respondents by demographic value).
	 */
	private static final String[] STUDY_TABLES = {
		"Studies (Study_Id INTEGER PRIMARY KEY AUTOINCREMENT, Name TEXT, Description TEXT)",
		"Study_Recordings (Study_Id INTEGER, Trial_Folder TEXT, Trial_Name TEXT, Config TEXT, Recording_Id INTEGER)",
		"Demographics (Demographic_Id INTEGER PRIMARY KEY AUTOINCREMENT, Study_Id INTEGER, Name TEXT, Description TEXT)",
		"Demographic_Values (Value_Id INTEGER PRIMARY KEY AUTOINCREMENT, Demographic_Id INTEGER, Value TEXT, Description TEXT)",
		"Respondents (Respondent_Id INTEGER PRIMARY KEY AUTOINCREMENT, Study_Id INTEGER, Trial_Folder TEXT, Trial_Name TEXT, Config TEXT, "
				+ "Recording_Id INTEGER, Sensor_Name TEXT, Code TEXT)",
		"Respondent_Answers (Respondent_Id INTEGER, Demographic_Id INTEGER, Value_Id INTEGER)",
		"Segments (Segment_Id INTEGER PRIMARY KEY AUTOINCREMENT, Study_Id INTEGER, Name TEXT, Description TEXT)",
		"Segment_Values (Segment_Id INTEGER, Demographic_Id INTEGER, Value_Id INTEGER)",
	};

	/**
	 * @param dbName the file name without ".db", e.g. "Analytics"
	 * @param dbPath the folder of the file
	 */
	public StudyDatabaseHandler(String dbName, String dbPath) {
		super(dbName, dbPath);
		this.appVersion = SCHEMA_VERSION;
	}

	@Override
	void connect() {
		opened = true;
	}

	/** Creates the tables an older analytics file lacks and raises its version. */
	@Override
	void upgrade() {
		setupTables();
		run("UPDATE Database_Info SET Database_Version = ?", SCHEMA_VERSION);
	}

	/** Opens the database, closing it first if it is open. */
	public synchronized void open() {
		closeConnection();
		init();
	}

	public synchronized void openConnection() {
		if (!opened) {
			init();
		}
	}

	public synchronized void closeConnection() {
		if (opened) {
			opened = false;
			database.close();
		}
	}

	/** Creates the info and z-score tables when they do not exist. */
	public synchronized void setupTables() {
		createInfoTable();
		run("CREATE TABLE IF NOT EXISTS ZScores (Respondent_Id INTEGER, Marker TEXT, Timestamp REAL, Value REAL, Min_Value REAL, Max_Value REAL)");
		for (String table : STUDY_TABLES) {
			run("CREATE TABLE IF NOT EXISTS " + table);
		}
		if (!database.queryExists("SELECT Database_Version FROM Database_Info")) {
			run("INSERT INTO Database_Info(App_Code, App_Version, Database_Version) VALUES (0, ?, ?)", appVersion, SCHEMA_VERSION);
		}
	}

	public synchronized void setupIndexes() {
		run("CREATE INDEX IF NOT EXISTS ZScores_Key ON ZScores(Respondent_Id, Marker)");
	}

	/** Removes every stored z-score. */
	public synchronized void deleteZScores() {
		run("CREATE TABLE IF NOT EXISTS ZScores (Respondent_Id INTEGER, Marker TEXT, Timestamp REAL, Value REAL, Min_Value REAL, Max_Value REAL)");
		run("DELETE FROM ZScores");
	}

	/**
	 * Stores the z-scores of one respondent for one event marker: one row per sample, with its
	 * time, and as min and max the earliest start and latest end of the marker's occurrences.
	 */
	public synchronized void saveZScores(long respondentId, String marker, double[] timestamps, double[] values, double min, double max) {
		database.executeSql("BEGIN");
		boolean done = false;
		try {
			database.prepare("INSERT INTO ZScores(Respondent_Id, Marker, Timestamp, Value, Min_Value, Max_Value) VALUES (?, ?, ?, ?, ?, ?)");
			for (int i = 0; i < values.length; i++) {
				database.bindParameter(1, Long.valueOf(respondentId));
				database.bindParameter(2, marker);
				database.bindParameter(3, Double.valueOf(timestamps[i]));
				database.bindParameter(4, Double.valueOf(values[i]));
				database.bindParameter(5, Double.valueOf(min));
				database.bindParameter(6, Double.valueOf(max));
				database.step();
				database.reset();
				database.clearBindings();
			}
			done = true;
		} finally {
			database.closeStatement();
			database.executeSql(done ? "COMMIT" : "ROLLBACK");
		}
	}

	// ------------------------------------------------------------------ studies

	/** Runs an insert and returns the id of the row it added. */
	private long insert(String sql, Object... values) {
		run(sql, values);
		return ((Number) rows("SELECT last_insert_rowid()", 1).get(0)[0]).longValue();
	}

	private static long longOf(Object value) {
		return value instanceof Number ? ((Number) value).longValue() : 0L;
	}

	private static String textOf(Object value) {
		return value == null ? "" : value.toString();
	}

	/** Opens the database and makes sure the study tables exist. */
	private void openStudies() {
		openConnection();
		setupTables();
	}

	/** The ids of the stored studies, in the order they were made ({@link Long}s). */
	public synchronized ArrayList getStudyIds() {
		openStudies();
		ArrayList ids = new ArrayList();
		for (Object[] row : rows("SELECT Study_Id FROM Studies ORDER BY Study_Id", 1)) {
			ids.add(Long.valueOf(longOf(row[0])));
		}
		return ids;
	}

	/**
	 * A stored study with its trials: {@link Study#dataSources} maps each trial folder to a
	 * {@link Session} holding the study's recordings of that trial, by source and recording id.
	 *
	 * @return the study, or null when there is none with that id
	 */
	public synchronized Study getStudy(long id) {
		openStudies();
		List<Object[]> found = rows("SELECT Name, Description FROM Studies WHERE Study_Id = ?", 2, Long.valueOf(id));
		if (found.isEmpty()) {
			return null;
		}
		Study study = new Study(id, textOf(found.get(0)[0]), textOf(found.get(0)[1]), null);
		TreeMap sessions = new TreeMap();
		for (Object[] row : rows("SELECT Trial_Folder, Trial_Name, Config, Recording_Id FROM Study_Recordings WHERE Study_Id = ? "
				+ "ORDER BY Trial_Folder, Config, Recording_Id", 4, Long.valueOf(id))) {
			String folder = textOf(row[0]);
			Session session = (Session) sessions.get(folder);
			if (session == null) {
				session = new Session(textOf(row[1]), folder, 0);
				sessions.put(folder, session);
			}
			RecordingSource config = RecordingSource.valueOf(textOf(row[2]));
			Integer recordingId = Integer.valueOf((int) longOf(row[3]));
			session.getRecordings(config).put(recordingId, new Recording(recordingId));
		}
		study.dataSources = sessions;
		return study;
	}

	/**
	 * Makes the stored studies those of the list: studies no longer listed are deleted with their
	 * demographics, respondents and segments; new ones (no id) are added; the others get the
	 * name, description and trial recordings of the list.
	 *
	 * @param studies the {@link Study}s to keep
	 * @return the studies as stored, each with its id
	 */
	public synchronized ArrayList updateStudies(ArrayList studies) {
		openStudies();
		ArrayList kept = new ArrayList();
		for (Object value : studies) {
			Study study = (Study) value;
			if (study.getId() != null) {
				kept.add(study.getId());
			}
		}
		database.executeSql("BEGIN");
		boolean done = false;
		try {
			for (Object value : getStudyIdsInTransaction()) {
				if (!kept.contains(value)) {
					deleteStudy(((Long) value).longValue());
				}
			}
			ArrayList stored = new ArrayList();
			for (Object value : studies) {
				Study study = (Study) value;
				long id;
				if (study.getId() == null) {
					id = insert("INSERT INTO Studies(Name, Description) VALUES (?, ?)", study.getName(), study.getDescription());
				} else {
					id = study.getId().longValue();
					run("UPDATE Studies SET Name = ?, Description = ? WHERE Study_Id = ?", study.getName(), study.getDescription(), Long.valueOf(id));
				}
				run("DELETE FROM Study_Recordings WHERE Study_Id = ?", Long.valueOf(id));
				TreeMap sources = study.dataSources == null ? new TreeMap() : study.dataSources;
				for (Object folder : sources.keySet()) {
					Session session = (Session) sources.get(folder);
					for (Object config : session.recordingsByType.keySet()) {
						TreeMap recordings = (TreeMap) session.recordingsByType.get(config);
						for (Object recordingId : recordings.keySet()) {
							run("INSERT INTO Study_Recordings(Study_Id, Trial_Folder, Trial_Name, Config, Recording_Id) VALUES (?, ?, ?, ?, ?)",
									Long.valueOf(id), folder.toString(), session.name, ((RecordingSource) config).getKey(), recordingId);
						}
					}
				}
				stored.add(getStudy(id));
			}
			done = true;
			return stored;
		} finally {
			database.executeSql(done ? "COMMIT" : "ROLLBACK");
		}
	}

	private List getStudyIdsInTransaction() {
		List ids = new ArrayList();
		for (Object[] row : rows("SELECT Study_Id FROM Studies", 1)) {
			ids.add(Long.valueOf(longOf(row[0])));
		}
		return ids;
	}

	private void deleteStudy(long id) {
		Long studyId = Long.valueOf(id);
		run("DELETE FROM Respondent_Answers WHERE Respondent_Id IN (SELECT Respondent_Id FROM Respondents WHERE Study_Id = ?)", studyId);
		run("DELETE FROM Respondents WHERE Study_Id = ?", studyId);
		run("DELETE FROM Segment_Values WHERE Segment_Id IN (SELECT Segment_Id FROM Segments WHERE Study_Id = ?)", studyId);
		run("DELETE FROM Segments WHERE Study_Id = ?", studyId);
		run("DELETE FROM Demographic_Values WHERE Demographic_Id IN (SELECT Demographic_Id FROM Demographics WHERE Study_Id = ?)", studyId);
		run("DELETE FROM Demographics WHERE Study_Id = ?", studyId);
		run("DELETE FROM Study_Recordings WHERE Study_Id = ?", studyId);
		run("DELETE FROM Studies WHERE Study_Id = ?", studyId);
	}

	// ------------------------------------------------------------------ demographics

	/**
	 * The demographics a study asks, by name, each with its values ({@link Demographic#getValues()}
	 * maps a value's text to its {@link DemographicValue}).
	 */
	public synchronized ArrayList getDemographics(long studyId) {
		openStudies();
		ArrayList demographics = new ArrayList();
		for (Object[] row : rows("SELECT Demographic_Id, Name, Description FROM Demographics WHERE Study_Id = ? ORDER BY Name", 3,
				Long.valueOf(studyId))) {
			long id = longOf(row[0]);
			HashMap values = new HashMap();
			for (Object[] v : rows("SELECT Value_Id, Value, Description FROM Demographic_Values WHERE Demographic_Id = ?", 3, Long.valueOf(id))) {
				DemographicValue value = new DemographicValue(longOf(v[0]), textOf(v[1]), textOf(v[2]));
				values.put(value.getValue(), value);
			}
			demographics.add(new Demographic(id, textOf(row[1]), textOf(row[2]), values));
		}
		return demographics;
	}

	/**
	 * Stores the demographics of a study, with the respondents' answers and the segments, in one
	 * go: each replaces what was stored for the study. Answers and segment values are matched to
	 * the stored values by demographic name and value text.
	 *
	 * @param demographics the {@link Demographic}s
	 * @param respondents the {@link RespondentDetails}, each with its answers
	 * @param segments the {@link Segment}s; a segment's values map a demographic name to the
	 *        list of value texts it takes
	 */
	public synchronized void saveStudyDetails(long studyId, List demographics, List respondents, List segments) {
		openStudies();
		Long id = Long.valueOf(studyId);
		database.executeSql("BEGIN");
		boolean done = false;
		try {
			run("DELETE FROM Respondent_Answers WHERE Respondent_Id IN (SELECT Respondent_Id FROM Respondents WHERE Study_Id = ?)", id);
			run("DELETE FROM Respondents WHERE Study_Id = ?", id);
			run("DELETE FROM Segment_Values WHERE Segment_Id IN (SELECT Segment_Id FROM Segments WHERE Study_Id = ?)", id);
			run("DELETE FROM Segments WHERE Study_Id = ?", id);
			run("DELETE FROM Demographic_Values WHERE Demographic_Id IN (SELECT Demographic_Id FROM Demographics WHERE Study_Id = ?)", id);
			run("DELETE FROM Demographics WHERE Study_Id = ?", id);
			HashMap demographicIds = new HashMap();
			HashMap valueIds = new HashMap();
			for (Object d : demographics) {
				Demographic demographic = (Demographic) d;
				long demographicId = insert("INSERT INTO Demographics(Study_Id, Name, Description) VALUES (?, ?, ?)", id,
						demographic.getName(), demographic.getDescription());
				demographicIds.put(demographic.getName(), Long.valueOf(demographicId));
				for (Object v : demographic.getValues().values()) {
					DemographicValue value = (DemographicValue) v;
					long valueId = insert("INSERT INTO Demographic_Values(Demographic_Id, Value, Description) VALUES (?, ?, ?)",
							Long.valueOf(demographicId), value.getValue(), value.getDescription());
					valueIds.put(demographic.getName() + "\n" + value.getValue(), Long.valueOf(valueId));
				}
			}
			for (Object r : respondents) {
				RespondentDetails respondent = (RespondentDetails) r;
				long respondentId = insert("INSERT INTO Respondents(Study_Id, Trial_Folder, Trial_Name, Config, Recording_Id, Sensor_Name, Code) "
						+ "VALUES (?, ?, ?, ?, ?, ?, ?)", id, respondent.startLabel, respondent.endLabel, respondent.deviceType.getKey(),
						respondent.sessionId, respondent.title, respondent.getNotes());
				if (respondent.demographicAnswers == null) {
					continue;
				}
				for (Object d : respondent.demographicAnswers.keySet()) {
					Demographic demographic = (Demographic) d;
					DemographicValue value = (DemographicValue) respondent.demographicAnswers.get(d);
					Object valueId = value == null ? null : valueIds.get(demographic.getName() + "\n" + value.getValue());
					if (valueId != null) {
						run("INSERT INTO Respondent_Answers(Respondent_Id, Demographic_Id, Value_Id) VALUES (?, ?, ?)", Long.valueOf(respondentId),
								demographicIds.get(demographic.getName()), valueId);
					}
				}
			}
			for (Object s : segments) {
				Segment segment = (Segment) s;
				long segmentId = insert("INSERT INTO Segments(Study_Id, Name, Description) VALUES (?, ?, ?)", id, segment.getName(),
						segment.getDescription());
				HashMap values = segment.getValues() == null ? new HashMap() : segment.getValues();
				for (Object name : values.keySet()) {
					for (Object text : (List) values.get(name)) {
						Object valueId = valueIds.get(name + "\n" + text);
						if (valueId != null) {
							run("INSERT INTO Segment_Values(Segment_Id, Demographic_Id, Value_Id) VALUES (?, ?, ?)", Long.valueOf(segmentId),
									demographicIds.get(name), valueId);
						}
					}
				}
			}
			done = true;
		} finally {
			database.executeSql(done ? "COMMIT" : "ROLLBACK");
		}
	}

	/**
	 * The stored respondents of a study, each with the answers it gave to the given demographics
	 * (as {@link #getDemographics(long)} returns them).
	 * <p>
	 * A respondent's {@link RespondentDetails#title} is its sensor's name, its notes the
	 * respondent id, its {@link RespondentDetails#sessionId} the recording, its
	 * {@link RespondentDetails#deviceType} the source, its start label the trial folder and its
	 * end label the trial name.
	 */
	public synchronized ArrayList getRespondents(long studyId, List demographics) {
		openStudies();
		HashMap valuesById = new HashMap();
		for (Object d : demographics) {
			Demographic demographic = (Demographic) d;
			for (Object v : demographic.getValues().values()) {
				valuesById.put(((DemographicValue) v).getId(), new Object[] {demographic, v});
			}
		}
		ArrayList respondents = new ArrayList();
		for (Object[] row : rows("SELECT Respondent_Id, Trial_Folder, Trial_Name, Config, Recording_Id, Sensor_Name, Code FROM Respondents "
				+ "WHERE Study_Id = ? ORDER BY Trial_Folder, Recording_Id, Sensor_Name", 7, Long.valueOf(studyId))) {
			RespondentDetails respondent = newRespondent(longOf(row[0]), textOf(row[5]), RecordingSource.valueOf(textOf(row[3])), longOf(row[4]),
					textOf(row[1]), textOf(row[2]), textOf(row[6]));
			for (Object[] a : rows("SELECT Value_Id FROM Respondent_Answers WHERE Respondent_Id = ?", 1, Long.valueOf(longOf(row[0])))) {
				Object[] answer = (Object[]) valuesById.get(Long.valueOf(longOf(a[0])));
				if (answer != null) {
					respondent.demographicAnswers.put(answer[0], answer[1]);
				}
			}
			respondents.add(respondent);
		}
		return respondents;
	}

	/**
	 * A respondent record: the sensor of a recording of a trial, with its respondent id and no
	 * answers yet.
	 */
	public static RespondentDetails newRespondent(long id, String sensorName, RecordingSource config, long recordingId, String trialFolder,
			String trialName, String respondentCode) {
		RespondentDetails respondent = new RespondentDetails(id, sensorName, Double.valueOf(0), null, config, recordingId, null, null,
				Integer.valueOf(0), trialFolder, trialFolder, respondentCode, trialName);
		respondent.demographicAnswers = new HashMap();
		respondent.segments = new HashMap();
		respondent.databaseName = trialFolder;
		respondent.sessionNumber = Integer.valueOf((int) recordingId);
		respondent.sensorId = sensorName;
		respondent.macId = sensorName;
		respondent.trial = trialName;
		respondent.uniqueKey = trialFolder + "." + recordingId + "." + sensorName;
		return respondent;
	}

	/**
	 * The segments of a study. A segment's values map each demographic name to the list of value
	 * texts the segment takes of it.
	 */
	public synchronized ArrayList getSegments(long studyId) {
		openStudies();
		ArrayList segments = new ArrayList();
		for (Object[] row : rows("SELECT Segment_Id, Name, Description FROM Segments WHERE Study_Id = ? ORDER BY Name", 3, Long.valueOf(studyId))) {
			HashMap values = new HashMap();
			for (Object[] v : rows("SELECT d.Name, v.Value FROM Segment_Values s JOIN Demographics d ON d.Demographic_Id = s.Demographic_Id "
					+ "JOIN Demographic_Values v ON v.Value_Id = s.Value_Id WHERE s.Segment_Id = ?", 2, Long.valueOf(longOf(row[0])))) {
				List texts = (List) values.get(textOf(v[0]));
				if (texts == null) {
					texts = new ArrayList();
					values.put(textOf(v[0]), texts);
				}
				texts.add(textOf(v[1]));
			}
			segments.add(new Segment(longOf(row[0]), textOf(row[1]), textOf(row[2]), values));
		}
		return segments;
	}

	// ------------------------------------------------------------------ analytics of segments

	/** Respondents of a segment: those of its study whose answers take the segment's values. */
	private static final String SEGMENT_RESPONDENTS = "SELECT r.Respondent_Id, r.Trial_Folder, r.Trial_Name, r.Config, r.Recording_Id, r.Sensor_Name, r.Code, "
			+ "st.Name, sg.Name FROM Respondents r JOIN Segments sg ON sg.Study_Id = r.Study_Id JOIN Studies st ON st.Study_Id = r.Study_Id "
			+ "WHERE sg.Segment_Id = ? AND NOT EXISTS (SELECT 1 FROM Segment_Values sv WHERE sv.Segment_Id = sg.Segment_Id AND NOT EXISTS "
			+ "(SELECT 1 FROM Respondent_Answers a JOIN Segment_Values sv2 ON sv2.Segment_Id = sg.Segment_Id AND sv2.Demographic_Id = a.Demographic_Id "
			+ "AND sv2.Value_Id = a.Value_Id WHERE a.Respondent_Id = r.Respondent_Id AND a.Demographic_Id = sv.Demographic_Id))";

	private ArrayList segmentRespondents(String condition, Object... values) {
		openStudies();
		ArrayList respondents = new ArrayList();
		for (Object[] row : rows(SEGMENT_RESPONDENTS + condition + " ORDER BY r.Trial_Folder, r.Recording_Id, r.Sensor_Name", 9, values)) {
			RespondentDetails respondent = newRespondent(longOf(row[0]), textOf(row[5]), RecordingSource.valueOf(textOf(row[3])), longOf(row[4]),
					textOf(row[1]), textOf(row[2]), textOf(row[6]));
			respondent.studyName = textOf(row[7]);
			respondent.groupName = textOf(row[8]);
			respondents.add(respondent);
		}
		return respondents;
	}

	/** The trials (database names) that respondents of a study's segment were recorded in. */
	public synchronized ArrayList getResponseIds(Long studyId, Long segmentId) {
		ArrayList trials = new ArrayList();
		for (Object r : segmentRespondents(" AND r.Study_Id = ?", segmentId, studyId)) {
			String trial = ((RespondentDetails) r).databaseName;
			if (!trials.contains(trial)) {
				trials.add(trial);
			}
		}
		return trials;
	}

	/** The respondents of a study's segment recorded in one trial (database). */
	public synchronized List getRespondentDetails(String trialFolder, Long studyId, Long segmentId) {
		return segmentRespondents(" AND r.Study_Id = ? AND r.Trial_Folder = ?", segmentId, studyId, trialFolder);
	}

	/** The respondents of a segment recorded in one session (recording) of their trials. */
	public synchronized ArrayList getRespondentDetails(int recordingId, Long segmentId) {
		return segmentRespondents(" AND r.Recording_Id = ?", segmentId, Long.valueOf(recordingId));
	}

	/** The respondents of a study recorded by the given sensors (by name, or all when null). */
	public synchronized List getDatasets(Long studyId, List sensors) {
		ArrayList respondents = getRespondents(studyId.longValue(), new ArrayList());
		if (sensors == null) {
			return respondents;
		}
		ArrayList datasets = new ArrayList();
		for (Object r : respondents) {
			RespondentDetails respondent = (RespondentDetails) r;
			for (Object sensor : sensors) {
				if (String.valueOf(sensor).equals(respondent.sensorId)) {
					datasets.add(respondent);
					break;
				}
			}
		}
		return datasets;
	}

	/**
	 * The keys of the stored z-score series of the given respondents for an event marker, one
	 * per respondent that has one: the row id of the series' first row.
	 */
	public synchronized ArrayList getAppKeys(ArrayList respondents, String marker) {
		setupTables();
		ArrayList keys = new ArrayList();
		for (Object r : respondents) {
			Object key = rows("SELECT MIN(rowid) FROM ZScores WHERE Respondent_Id = ? AND Marker = ?", 1,
					((RespondentDetails) r).getRespondentId(), marker).get(0)[0];
			if (key instanceof Number) {
				keys.add(Integer.valueOf(((Number) key).intValue()));
			}
		}
		return keys;
	}

	private static final String SERIES = " FROM ZScores WHERE Respondent_Id = (SELECT Respondent_Id FROM ZScores WHERE rowid = ?) "
			+ "AND Marker = (SELECT Marker FROM ZScores WHERE rowid = ?)";

	private double seriesValue(String function, int key) {
		Object v = rows("SELECT " + function + "(Timestamp)" + SERIES, 1, Integer.valueOf(key), Integer.valueOf(key)).get(0)[0];
		return v instanceof Number ? ((Number) v).doubleValue() : Double.NaN;
	}

	/** The first time of a z-score series (key from {@link #getAppKeys}); NaN for an unknown key. */
	public synchronized double getStartTimeStamp(int key) {
		return seriesValue("MIN", key);
	}

	/** The last time of a z-score series (key from {@link #getAppKeys}); NaN for an unknown key. */
	public synchronized double getEndTimeStamp(int key) {
		return seriesValue("MAX", key);
	}

	/** The z-scores (time to value) of a series from {@code start} to {@code end} inclusive. */
	public synchronized HashMap getCalibratedData(Integer key, double start, double end) {
		HashMap data = new HashMap();
		for (Object[] row : rows("SELECT Timestamp, Value" + SERIES + " AND Timestamp BETWEEN ? AND ? ORDER BY Timestamp", 2, key, key,
				Double.valueOf(start), Double.valueOf(end))) {
			if (row[0] instanceof Number && row[1] instanceof Number) {
				data.put(Double.valueOf(((Number) row[0]).doubleValue()), Double.valueOf(((Number) row[1]).doubleValue()));
			}
		}
		return data;
	}
}
