package com.elvazo.database;

import com.almworks.sqlite4java.SQLiteException;
import com.elvazo.algorithms.gaitwaist.ActivityCounter;
import com.elvazo.algorithms.stats.AnalysisState;
import com.elvazo.algorithms.stats.RunningStats;
import com.elvazo.consensys.common.AppConstants;
import com.elvazo.consensys.common.ConsensysEdition;
import com.elvazo.driver.AlgorithmType;
import com.elvazo.driver.DataSet;
import com.elvazo.driver.SensorChannel;
import com.elvazo.driverUtilities.CalibrationMode;
import com.elvazo.model.ActivityResults;
import com.elvazo.model.DbEvent;
import com.elvazo.model.RecordingSource;
import com.elvazo.model.Origin;
import com.elvazo.model.SignalInterval;
import com.elvazo.model.SignalMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The database of one trial, a file {@code <path>/<name>.db}. It holds:
 * <ul>
 * <li>{@code Database_Info} and {@code Units} (written by {@link AbstractDatabaseHandler} and the
 * recording code), and {@code Trial_Info}, key and value pairs about the trial (name, origin, device
 * count, current iteration);</li>
 * <li>{@code Devices}: one row per device, its database name, its id and its hardware version (2000
 * marks an aggregator);</li>
 * <li>{@code Sessions}: one row per recording segment of a device, keyed by device, source
 * ({@link RecordingSource}), iteration (the session number) and segment index, with the range of
 * sample ids and of times it covers;</li>
 * <li>one sample table per device, source and calibration mode ({@link #getTableName}): an
 * {@code Id} (the sample index), an {@code Event} bit field and one REAL column per channel;</li>
 * <li>{@code Channels} (column labels) and {@code Column_Types} (the types recorded for each
 * device's columns);</li>
 * <li>{@code Config}/{@code Running_Config} and one table per hardware type for device
 * configurations;</li>
 * <li>{@code Events} (event markers; an event's id is its bit in the Event field),
 * {@code Event_History} (the events of each iteration) and {@code Signal_Intervals} (the times an
 * event was on).</li>
 * </ul>
 * Every public method opens the database when it is not open. The methods are synchronized, so
 * the insertion thread, playback and the user interface can share one handler.
 */
public class DatabaseHandler extends AbstractDatabaseHandler {

	/**
	 * How a timestamp is exported; toString gives the suffix of the exported column, e.g. UNIX
	 * gives "_Unix".
	 */
	public enum EXPORT_TIMESTAMP_TYPE {
		UNIX("_Unix"),
		FORMATTED_LOCAL("_FormattedUnix"),
		SHIMMER("_Shimmer");

		private String suffix;

		EXPORT_TIMESTAMP_TYPE(String suffix) {
			this.suffix = suffix;
		}

		@Override
		public final String toString() {
			return suffix;
		}
	}

	/** The layout version this code writes; older files are upgraded to it when opened. */
	public static final String SCHEMA_VERSION = "v1.0.0";

	/** Hardware version that marks an aggregator in the Devices table. */
	public static final int AGGREGATOR_VERSION = 2000;

	private static final String CONFIG_TABLE = "Config";
	private static final String RUNNING_SUFFIX = "_Running";
	private static final String KEY_COLUMNS = "Table_Name TEXT, Label TEXT, Iteration INTEGER, Session_Index INTEGER";
	private static final String SAMPLE_COLUMNS = "Id INTEGER PRIMARY KEY AUTOINCREMENT, Event INTEGER DEFAULT 0";
	private static final int MAX_EVENT_BITS = 63;

	/**
	 * The fixed tables: name, then its column definitions. prepareTables creates them and
	 * upgrade adds what an older file lacks.
	 */
	private static final String[][] SCHEMA = {
		{"Database_Info", "App_Code INTEGER", "App_Version TEXT", "Database_Version TEXT", "Time_Zone TEXT", "Time_Zone_Offset INTEGER"},
		{"Units", "SENSOR TEXT UNIQUE", "UNITS TEXT"},
		{"Trial_Info", "Key TEXT PRIMARY KEY", "Value TEXT"},
		{"Devices", "Name TEXT PRIMARY KEY", "Type TEXT", "Version INTEGER", "Short_Address INTEGER", "Pan_Id INTEGER", "Channel INTEGER", "Channel_Page INTEGER"},
		{"Sessions", "Id INTEGER PRIMARY KEY AUTOINCREMENT", "Name TEXT", "Config TEXT", "Version_Id INTEGER", "Iteration INTEGER", "Session_Index INTEGER",
			"Start_Index INTEGER", "End_Index INTEGER", "Start_Time REAL", "End_Time REAL", "Offset REAL DEFAULT 0"},
		{"Channels", "Name TEXT PRIMARY KEY", "Label TEXT"},
		{"Column_Types", "Name TEXT", "Column_Name TEXT", "Column_Type TEXT"},
		{"Events", "Id INTEGER PRIMARY KEY", "Title TEXT", "Description TEXT", "Priority INTEGER", "Mode INTEGER"},
		{"Event_History", "Iteration INTEGER", "Id INTEGER", "Title TEXT", "Description TEXT", "Priority INTEGER", "Mode INTEGER"},
		{"Signal_Intervals", "Id INTEGER PRIMARY KEY AUTOINCREMENT", "Event_Id INTEGER", "Channel INTEGER", "Iteration INTEGER", "Config TEXT",
			"Start REAL", "End REAL", "Mode INTEGER"},
		{"Activity", "Name TEXT", "Config TEXT", "Iteration INTEGER", "Steps INTEGER", "Active REAL", "Sedentary REAL", "Short_Bouts INTEGER",
			"Medium_Bouts INTEGER", "Long_Bouts INTEGER"},
	};

	/** Unique keys that the fixed tables need beyond their column definitions. */
	private static final String[] INDEXES = {
		"CREATE UNIQUE INDEX IF NOT EXISTS Sessions_Key ON Sessions(Name, Config, Iteration, Session_Index)",
		"CREATE UNIQUE INDEX IF NOT EXISTS Column_Types_Key ON Column_Types(Name, Column_Name)",
		"CREATE UNIQUE INDEX IF NOT EXISTS Event_History_Key ON Event_History(Iteration, Id)",
		"CREATE UNIQUE INDEX IF NOT EXISTS Activity_Key ON Activity(Name, Config, Iteration)",
	};

	/** A second connection to the same file, used by the exporters to walk a result row by row. */
	public Database exportStatement;

	private boolean opened = false;
	private boolean inTransaction = false;
	private int uncommittedRows = 0;
	private int readers = 0;
	/** Sessions row of the segment each device is recording, by device and source. */
	private final Map<String, Long> segments = new HashMap<String, Long>();

	/**
	 * @param dbName the trial's name, the file name without ".db"
	 * @param dbPath the folder of the file
	 */
	public DatabaseHandler(String dbName, String dbPath) {
		super(dbName, dbPath);
		this.appVersion = SCHEMA_VERSION;
	}

	// ------------------------------------------------------------------ names

	/**
	 * The name a device has in the database: lower case, with spaces and dots as underscores.
	 */
	public static String sanitize(String name) {
		String trimmed = unquote(name);
		return trimmed.toLowerCase(Locale.ENGLISH).replaceAll(" ", "_").replaceAll("\\.", "_");
	}

	/**
	 * The sample table of a device (or aggregator) for one calibration mode and source, e.g.
	 * "shimmer_a1b2_BT_CAL".
	 */
	public static String getTableName(String name, CalibrationMode mode, RecordingSource config) {
		return sanitize(name) + "_" + config.getShortName() + "_" + mode.toString();
	}

	/**
	 * The channel a recording of the given origin keeps its time in. Bluetooth recordings stamp
	 * each sample with the computer's clock; group (radio) recordings carry the device's time.
	 */
	public static String getTimeChannel(Origin origin) {
		return origin == Origin.GQ ? SensorChannel.TIMESTAMP : SensorChannel.SYSTEM_TIMESTAMP;
	}

	/** The channel holding the time of a played-back sample: PC Bluetooth data uses the computer's clock, SD data its real time. */
	public static String getTimestampChannelName(RecordingSource config) {
		return config == RecordingSource.SD ? "RealTime" : SensorChannel.SYSTEM_TIMESTAMP;
	}

	/** The sample table column holding the time of a sample; the same as the channel name. */
	public static String getTimestampColumnName(RecordingSource config) {
		return getTimestampChannelName(config);
	}

	/**
	 * True for the time channels, which are stored calibrated only and so are exported as
	 * calibrated whatever mode was asked for.
	 */
	public static boolean isAlwaysCalibrated(String channel) {
		String name = unquote(channel);
		return name.equals(SensorChannel.SYSTEM_TIMESTAMP) || name.equals("RealTime") || name.equals("RealTimeSync")
				|| name.equals("TimeStampSync") || name.equals("Real_Time_Clock");
	}

	private static String unquote(String identifier) {
		if (identifier.length() >= 2 && identifier.startsWith("\"") && identifier.endsWith("\"")) {
			return identifier.substring(1, identifier.length() - 1);
		}
		return identifier;
	}

	/** An identifier quoted for SQL, so names that start with a digit or hold spaces work. */
	public static String quote(String identifier) {
		return "\"" + unquote(identifier).replace("\"", "\"\"") + "\"";
	}

	private static String segmentKey(String name, RecordingSource config) {
		return sanitize(name) + "|" + config.getKey();
	}

	// ------------------------------------------------------------------ statements

	/** The first column of the first row, or null when there is no row. */
	private Object value(String sql, Object... values) {
		List<Object[]> result = rows(sql, 1, values);
		return result.isEmpty() ? null : result.get(0)[0];
	}

	private int intValue(String sql, int whenNone, Object... values) {
		Object v = value(sql, values);
		return v instanceof Number ? ((Number) v).intValue() : whenNone;
	}

	private double doubleValue(String sql, Object... values) {
		Object v = value(sql, values);
		return v instanceof Number ? ((Number) v).doubleValue() : Double.NaN;
	}

	private static double toDouble(Object value) {
		if (value instanceof Number) {
			return ((Number) value).doubleValue();
		}
		if (value instanceof String) {
			try {
				return Double.parseDouble((String) value);
			} catch (NumberFormatException e) {
				return Double.NaN;
			}
		}
		return Double.NaN;
	}

	/** The columns of a table, in order; empty when the table does not exist. */
	private List<String> tableColumns(String table) {
		List<String> columns = new ArrayList<String>();
		for (Object[] row : rows("PRAGMA table_info(" + quote(table) + ")", 2)) {
			columns.add((String) row[1]);
		}
		return columns;
	}

	private boolean hasTable(String table) {
		return value("SELECT name FROM sqlite_master WHERE type='table' AND name = ?", table) != null;
	}

	/** Creates a table with the given leading columns when it does not exist. */
	private void ensureTable(String table, String columnDefinitions) {
		run("CREATE TABLE IF NOT EXISTS " + quote(table) + " (" + columnDefinitions + ")");
	}

	/** Adds the columns a table lacks, each with the given type. */
	private void ensureColumns(String table, Collection<String> columns, String type) {
		List<String> existing = tableColumns(table);
		for (String column : columns) {
			if (!existing.contains(unquote(column))) {
				run("ALTER TABLE " + quote(table) + " ADD COLUMN " + quote(column) + " " + type.trim());
				existing.add(unquote(column));
			}
		}
	}

	private void begin() {
		if (!inTransaction) {
			run("BEGIN");
			inTransaction = true;
		}
	}

	private void commit() {
		if (inTransaction) {
			run("COMMIT");
			inTransaction = false;
			uncommittedRows = 0;
		}
	}

	// ------------------------------------------------------------------ opening and closing

	/**
	 * Opens the connection, upgrades an older file and creates the tables it lacks.
	 */
	@Override
	void connect() {
		opened = true;
		inTransaction = false;
		if (exportStatement == null) {
			exportStatement = database instanceof SQLite4JavaDatabase ? new SQLite4JavaDatabase() : new SQLiteJDBCDatabase();
			exportStatement.open(dbFile);
		}
	}

	/**
	 * Brings a file written by an older version to the current layout: the tables and columns it
	 * lacks are added, rows are kept, and the version is raised to {@link #SCHEMA_VERSION}.
	 */
	@Override
	void upgrade() {
		String oldVersion = getDatabaseVersion();
		createFixedTables();
		for (String[] table : SCHEMA) {
			List<String> existing = tableColumns(table[0]);
			for (int i = 1; i < table.length; i++) {
				String[] definition = table[i].split(" ", 2);
				if (!existing.contains(definition[0]) && !definition[1].contains("PRIMARY KEY") && !definition[1].contains("UNIQUE")) {
					run("ALTER TABLE " + quote(table[0]) + " ADD COLUMN " + quote(definition[0]) + " " + definition[1]);
				}
			}
		}
		run("UPDATE Database_Info SET Database_Version = ?", SCHEMA_VERSION);
		if (oldVersion != null) {
			log.print("Upgraded " + dbFile + " from " + oldVersion + " to " + SCHEMA_VERSION);
		}
	}

	private void createFixedTables() {
		for (String[] table : SCHEMA) {
			StringBuilder definition = new StringBuilder();
			for (int i = 1; i < table.length; i++) {
				definition.append(i > 1 ? ", " : "").append(table[i]);
			}
			ensureTable(table[0], definition.toString());
		}
		for (String index : INDEXES) {
			run(index);
		}
	}

	private void ensureOpen() {
		if (opened) {
			try {
				database.queryFirstInt("SELECT 1");
				return;
			} catch (RuntimeException e) {
				// closed from outside (the final close of the base class): open again below
				opened = false;
				inTransaction = false;
			}
		}
		init();
		createFixedTables();
	}

	/** Opens the database when it is not open. */
	public synchronized void openDatabase() {
		ensureOpen();
	}

	/** Opens the database again, closing it first if it is open. */
	public synchronized void open() {
		closeDatabase();
		ensureOpen();
	}

	public synchronized void openConnection() {
		ensureOpen();
	}

	/** Opens the database to read from it. */
	public synchronized void beginRead() {
		ensureOpen();
	}

	/**
	 * Commits what is pending and closes both connections.
	 */
	public synchronized void closeDatabase() {
		if (!opened) {
			return;
		}
		try {
			commit();
		} finally {
			opened = false;
			inTransaction = false;
			if (exportStatement != null) {
				exportStatement.shutdown();
				exportStatement = null;
			}
			database.close();
		}
	}

	public synchronized void closeConnection() {
		closeDatabase();
	}

	/** True when the database file exists. */
	public boolean exists() {
		return dbFile.exists();
	}

	public String getDatabaseName() {
		return dbName;
	}

	/**
	 * Opens the database for a reader, such as playback; {@link #stopReading()} ends it.
	 */
	public synchronized void startReading() {
		ensureOpen();
		readers++;
	}

	/**
	 * Ends a reader; the database closes with the last one.
	 *
	 * @throws InterruptedException when the reading thread has been interrupted; the reader is
	 *             still ended
	 */
	public synchronized void stopReading() throws InterruptedException {
		readers = Math.max(0, readers - 1);
		if (readers == 0) {
			closeDatabase();
		}
		if (Thread.interrupted()) {
			throw new InterruptedException("Reading stopped by an interrupt");
		}
	}

	/** The current time of the database engine, in seconds since 1970. */
	public synchronized long getCurrentTimeSeconds() {
		ensureOpen();
		return ((Number) value("SELECT CAST(strftime('%s','now') AS INTEGER)")).longValue();
	}

	// ------------------------------------------------------------------ trial setup

	/** Creates the tables and indexes a trial needs. */
	public synchronized void prepareTables() {
		ensureOpen();
		createFixedTables();
	}

	/** Marks the start of a recording set-up: rows are written in one transaction until flushBatch. */
	public synchronized void beginInsertion() {
		ensureOpen();
		begin();
		uncommittedRows = 0;
	}

	public synchronized void openTransaction() {
		ensureOpen();
		begin();
	}

	public synchronized void startTransaction() {
		ensureOpen();
		begin();
	}

	public synchronized void beginTransaction() {
		ensureOpen();
		begin();
	}

	/** Commits the rows written since the transaction started. */
	public synchronized void flushBatch() {
		ensureOpen();
		commit();
	}

	public synchronized void endTransaction() {
		ensureOpen();
		commit();
	}

	/** True while written rows wait in an open transaction. */
	public synchronized boolean hasData() {
		return opened && inTransaction && uncommittedRows > 0;
	}

	/** Ends the set-up of the tables: commits them. */
	public synchronized void finalizeTables() {
		ensureOpen();
		commit();
	}

	/** Creates the indexes that the reads of a recorded trial use. */
	public synchronized void finalizeIndexes() {
		ensureOpen();
		run("CREATE INDEX IF NOT EXISTS Sessions_Name ON Sessions(Name, Iteration)");
		run("CREATE INDEX IF NOT EXISTS Signal_Intervals_Iteration ON Signal_Intervals(Iteration, Config)");
	}

	private String getInfo(String key) {
		Object v = value("SELECT Value FROM Trial_Info WHERE Key = ?", key);
		return v == null ? null : v.toString();
	}

	private void setInfo(String key, Object v) {
		run("INSERT OR REPLACE INTO Trial_Info(Key, Value) VALUES (?, ?)", key, v == null ? null : v.toString());
	}

	/**
	 * Records the trial's name, how many devices it has and its kind (0 for a device recording, 1
	 * for a group trial).
	 */
	public synchronized void initTrial(String trialName, int deviceCount, int trialType) {
		ensureOpen();
		setInfo("Trial_Name", trialName);
		setInfo("Device_Count", Integer.valueOf(deviceCount));
		setInfo("Trial_Type", Integer.valueOf(trialType));
	}

	/** True when the trial does not yet say which program recorded it. */
	public synchronized boolean needsRebuild() {
		ensureOpen();
		return getInfo("Origin") == null;
	}

	public synchronized void setOrigin(Origin origin) {
		ensureOpen();
		setInfo("Origin", origin.name());
	}

	/** The program that recorded the trial; a trial that does not say was recorded by Consensys. */
	public synchronized Origin getOrigin() {
		ensureOpen();
		String origin = getInfo("Origin");
		return origin == null ? Origin.CONSENSYS : Origin.valueOf(origin);
	}

	public synchronized String getTrialName() {
		ensureOpen();
		String name = getInfo("Trial_Name");
		return name == null ? dbName : name;
	}

	/** True when the database already has its Database_Info row. */
	public synchronized boolean isDefaultSetup() {
		ensureOpen();
		return value("SELECT Database_Version FROM Database_Info") != null;
	}

	/**
	 * Writes the Database_Info row: the program (by its edition number), its version, the layout
	 * version and the time zone.
	 */
	public synchronized void registerSession(String appName, String version, String build, String timeZone, int timeZoneOffset) {
		ensureOpen();
		int appCode = 0;
		for (ConsensysEdition edition : ConsensysEdition.values()) {
			if (edition.toString().equals(appName)) {
				appCode = edition.getEditionNumber();
			}
		}
		String appVersion = build == null || build.isEmpty() ? version : build;
		run("INSERT INTO Database_Info(App_Code, App_Version, Database_Version, Time_Zone, Time_Zone_Offset) VALUES (?, ?, ?, ?, ?)",
				Integer.valueOf(appCode), appVersion, SCHEMA_VERSION, timeZone, Integer.valueOf(timeZoneOffset));
	}

	/** The time-zone offset the trial was recorded in, in milliseconds; 0 when not recorded. */
	public synchronized double getTimeOffset() {
		ensureOpen();
		Object v = value("SELECT Time_Zone_Offset FROM Database_Info");
		return v instanceof Number ? ((Number) v).doubleValue() : 0;
	}

	/** True when event markers can be replayed into the trial: it has its Events table. */
	public synchronized boolean isReplayEnabled() {
		ensureOpen();
		return hasTable("Events");
	}

	/** True while no session of the trial holds samples yet. */
	public synchronized boolean isDefaultRevision() {
		ensureOpen();
		return value("SELECT Id FROM Sessions WHERE Start_Index IS NOT NULL LIMIT 1") == null;
	}

	/** Forgets which segment each device is writing to. */
	public synchronized void resetCounters() {
		segments.clear();
	}

	/** Starts a new session: no segment is being written and nothing waits to be committed. */
	public synchronized void resetSession() {
		segments.clear();
		uncommittedRows = 0;
	}

	/** Opens the database and makes the stored current iteration the one rows are written to. */
	public synchronized void prepareSession() {
		ensureOpen();
	}

	/** Commits the session's rows. */
	public synchronized void finishSession() {
		ensureOpen();
		commit();
	}

	/** Ends the set-up session: commits and closes the database if it is open. */
	public synchronized void closeSession() {
		closeDatabase();
	}

	public synchronized void setIteration(int iteration) {
		ensureOpen();
		setInfo("Current_Iteration", Integer.valueOf(iteration));
	}

	/** The highest iteration (session number) stored; 0 when none is. */
	public synchronized int getLastIteration() {
		ensureOpen();
		return intValue("SELECT MAX(Iteration) FROM Sessions", 0);
	}

	/** The iteration set last, or the highest one stored. */
	public synchronized int getCurrentIteration() {
		ensureOpen();
		String current = getInfo("Current_Iteration");
		return current == null ? getLastIteration() : Integer.parseInt(current);
	}

	/** The number of the session being written (the current iteration). */
	public synchronized int getSessionNumber() {
		return getCurrentIteration();
	}

	// ------------------------------------------------------------------ devices

	/** Stores a device: its database name, its id and its hardware version. */
	public synchronized void writeRow(String name, String deviceId, int version) {
		ensureOpen();
		run("INSERT OR REPLACE INTO Devices(Name, Type, Version) VALUES (?, ?, ?)", sanitize(name), deviceId, Integer.valueOf(version));
	}

	/** Stores a device, keeping the radio details of a device already stored. */
	public synchronized void updateRow(String name, String deviceId, int version) {
		ensureOpen();
		run("INSERT OR IGNORE INTO Devices(Name) VALUES (?)", sanitize(name));
		run("UPDATE Devices SET Type = ?, Version = ? WHERE Name = ?", deviceId, Integer.valueOf(version), sanitize(name));
	}

	/** Stores an 802.15.4 device with its radio address, network and channel. */
	public synchronized void writeIeeeRow(String name, int shortAddress, String deviceId, int version, int panId, int channel, int channelPage) {
		ensureOpen();
		run("INSERT OR REPLACE INTO Devices(Name, Type, Version, Short_Address, Pan_Id, Channel, Channel_Page) VALUES (?, ?, ?, ?, ?, ?, ?)",
				sanitize(name), deviceId, Integer.valueOf(version), Integer.valueOf(shortAddress), Integer.valueOf(panId),
				Integer.valueOf(channel), Integer.valueOf(channelPage));
	}

	/** Stores each named device, with its name as its id, and gives it its sample table. */
	public synchronized void applyDeviceTables(List<String> names, boolean running) {
		ensureOpen();
		for (String name : names) {
			run("INSERT OR IGNORE INTO Devices(Name, Type, Version) VALUES (?, ?, 0)", sanitize(name), name);
			ensureTable(getTableName(name, CalibrationMode.CAL, RecordingSource.PC_BT), SAMPLE_COLUMNS);
		}
	}

	/** Gives a device a new id, e.g. the name the user gave it. */
	public synchronized void renameDevice(String name, String deviceId) {
		ensureOpen();
		run("UPDATE Devices SET Type = ? WHERE Name = ?", deviceId, sanitize(name));
	}

	/** The devices of the trial: database name and hardware version (2000 for an aggregator). */
	public synchronized HashMap<String, Integer> getDeviceTypes() {
		ensureOpen();
		HashMap<String, Integer> types = new HashMap<String, Integer>();
		for (Object[] row : rows("SELECT Name, Version FROM Devices ORDER BY Name", 2)) {
			types.put((String) row[0], row[1] instanceof Number ? ((Number) row[1]).intValue() : 0);
		}
		return types;
	}

	/** The id stored for a device; its database name when none is. */
	public synchronized String getDeviceId(String name) {
		ensureOpen();
		Object id = value("SELECT Type FROM Devices WHERE Name = ?", sanitize(name));
		return id == null ? sanitize(name) : id.toString();
	}

	// ------------------------------------------------------------------ sessions (iterations)

	private long insertSegment(String name, RecordingSource config, int versionId, int iteration, int index) {
		run("INSERT OR IGNORE INTO Sessions(Name, Config, Version_Id, Iteration, Session_Index) VALUES (?, ?, ?, ?, ?)",
				sanitize(name), config.getKey(), Integer.valueOf(versionId), Integer.valueOf(iteration), Integer.valueOf(index));
		run("UPDATE Sessions SET Version_Id = ? WHERE Name = ? AND Config = ? AND Iteration = ? AND Session_Index = ?",
				Integer.valueOf(versionId), sanitize(name), config.getKey(), Integer.valueOf(iteration), Integer.valueOf(index));
		long id = ((Number) value("SELECT Id FROM Sessions WHERE Name = ? AND Config = ? AND Iteration = ? AND Session_Index = ?",
				sanitize(name), config.getKey(), Integer.valueOf(iteration), Integer.valueOf(index))).longValue();
		segments.put(segmentKey(name, config), Long.valueOf(id));
		setInfo("Current_Iteration", Integer.valueOf(iteration));
		return id;
	}

	/** The next free segment index of a device in an iteration, when a new segment is inserted. */
	public synchronized int getIndexInsert(String name, int iteration) {
		ensureOpen();
		return intValue("SELECT MAX(Session_Index) FROM Sessions WHERE Name = ? AND Config = ? AND Iteration = ?", 0,
				sanitize(name), RecordingSource.PC_BT.getKey(), Integer.valueOf(iteration)) + 1;
	}

	/**
	 * The segment index a restarted stream writes to: the last segment of the iteration if it has
	 * no samples yet, else the next one.
	 */
	public synchronized int getIndexUpdate(String name, int iteration) {
		ensureOpen();
		return nextIndex(name, RecordingSource.PC_BT, iteration);
	}

	/** As {@link #getIndexUpdate}, for segments of SD data. */
	public synchronized int getSdCount(String name, int iteration) {
		ensureOpen();
		return nextIndex(name, RecordingSource.SD, iteration);
	}

	private int nextIndex(String name, RecordingSource config, int iteration) {
		List<Object[]> last = rows("SELECT Session_Index, Start_Index FROM Sessions WHERE Name = ? AND Config = ? AND Iteration = ? "
				+ "ORDER BY Session_Index DESC LIMIT 1", 2, sanitize(name), config.getKey(), Integer.valueOf(iteration));
		if (last.isEmpty()) {
			return 1;
		}
		int index = ((Number) last.get(0)[0]).intValue();
		return last.get(0)[1] == null ? index : index + 1;
	}

	/** The version id of a new segment: one more than the device's segments. */
	public synchronized int getVersionCountInsert(String name) {
		ensureOpen();
		return intValue("SELECT COUNT(*) FROM Sessions WHERE Name = ? AND Config = ?", 0, sanitize(name), RecordingSource.PC_BT.getKey()) + 1;
	}

	/** The version id of a restarted stream: one more than the device's segments that hold samples. */
	public synchronized int getVersionCount(String name) {
		ensureOpen();
		return versionCount(name, RecordingSource.PC_BT);
	}

	public synchronized int getVersionCountSd(String name) {
		ensureOpen();
		return versionCount(name, RecordingSource.SD);
	}

	private int versionCount(String name, RecordingSource config) {
		return intValue("SELECT COUNT(*) FROM Sessions WHERE Name = ? AND Config = ? AND Start_Index IS NOT NULL", 0,
				sanitize(name), config.getKey()) + 1;
	}

	/** Adds a Bluetooth segment of a device and makes it the one its samples go to. */
	public synchronized void insertIteration(String name, int versionId, int iteration, int index) {
		ensureOpen();
		insertSegment(name, RecordingSource.PC_BT, versionId, iteration, index);
	}

	/** Adds (or reuses) a Bluetooth segment of a device and makes it the one its samples go to. */
	public synchronized void updateIteration(String name, int versionId, int iteration, int index) {
		ensureOpen();
		insertSegment(name, RecordingSource.PC_BT, versionId, iteration, index);
	}

	/** Adds (or reuses) an SD segment of a device and makes it the one its samples go to. */
	public synchronized void updateIterationSd(String name, int versionId, int iteration, int index) {
		ensureOpen();
		insertSegment(name, RecordingSource.SD, versionId, iteration, index);
	}

	/** How many samples a device has in an iteration. */
	public synchronized int getCountByName(String name, int iteration) {
		ensureOpen();
		return intValue("SELECT SUM(End_Index - Start_Index + 1) FROM Sessions WHERE Name = ? AND Iteration = ? AND Start_Index IS NOT NULL",
				0, sanitize(name), Integer.valueOf(iteration));
	}

	// ------------------------------------------------------------------ columns

	/** Gives the device's Bluetooth sample tables, calibrated and not, these columns. */
	public synchronized void createColumnList(String name, List<String> columns, List<String> types) {
		ensureOpen();
		for (CalibrationMode mode : CalibrationMode.values()) {
			String table = getTableName(name, mode, RecordingSource.PC_BT);
			ensureTable(table, SAMPLE_COLUMNS);
			for (int i = 0; i < columns.size(); i++) {
				ensureColumns(table, Arrays.asList(columns.get(i)), types.get(i));
			}
		}
	}

	public synchronized void addColumnList(String name, List<String> columns, List<String> types) {
		createColumnList(name, columns, types);
	}

	/** True when the device has its Bluetooth sample table. */
	public synchronized boolean hasColumnsAt(String name) {
		ensureOpen();
		return hasTable(getTableName(name, CalibrationMode.CAL, RecordingSource.PC_BT));
	}

	public synchronized boolean hasColumns(String name) {
		return hasColumnsAt(name);
	}

	public synchronized boolean hasColumnAt(String name, String column) {
		ensureOpen();
		return tableColumns(getTableName(name, CalibrationMode.CAL, RecordingSource.PC_BT)).contains(unquote(column));
	}

	/** Adds a column to the device's Bluetooth sample tables. */
	public synchronized void addColumnAt(String name, String column, String type) {
		createColumnList(name, Arrays.asList(column), Arrays.asList(type));
	}

	public synchronized void updateColumnType(String name, String column, String type) {
		addColumnAt(name, column, type);
	}

	/** The columns of the device's Bluetooth sample table, comma separated. */
	public synchronized String getColumnList(String name) {
		ensureOpen();
		return String.join(",", tableColumns(getTableName(name, CalibrationMode.CAL, RecordingSource.PC_BT)));
	}

	/** Adds a column to a table, e.g. a device's column to an aggregator's result table. */
	public synchronized void addColumn(String table, String column, String type) {
		ensureOpen();
		ensureTable(table, SAMPLE_COLUMNS);
		ensureColumns(table, Arrays.asList(column), type);
	}

	public synchronized boolean hasColumn(String column, String table) {
		ensureOpen();
		return tableColumns(table).contains(unquote(column));
	}

	/**
	 * Gives an aggregator its row in Devices and its result tables, calibrated, with one REAL
	 * column per device.
	 */
	public synchronized void addAggregatorColumns(String name, List<String> deviceNames, RecordingSource config) {
		ensureOpen();
		run("INSERT OR IGNORE INTO Devices(Name, Type, Version) VALUES (?, ?, ?)", sanitize(name), name, Integer.valueOf(AGGREGATOR_VERSION));
		String table = getTableName(name, CalibrationMode.CAL, config);
		ensureTable(table, SAMPLE_COLUMNS);
		List<String> columns = new ArrayList<String>(deviceNames);
		columns.add(0, getTimestampColumnName(config));
		ensureColumns(table, columns, " REAL ");
	}

	/** Records the label of each column. */
	public synchronized void addColumns(String[] columns, String[] labels) {
		ensureOpen();
		for (int i = 0; i < columns.length; i++) {
			run("INSERT OR REPLACE INTO Channels(Name, Label) VALUES (?, ?)", unquote(columns[i]), labels[i]);
		}
	}

	/** Records the label of each column that has none yet. */
	public synchronized void updateColumns(String[] columns, String[] labels) {
		ensureOpen();
		for (int i = 0; i < columns.length; i++) {
			run("INSERT OR IGNORE INTO Channels(Name, Label) VALUES (?, ?)", unquote(columns[i]), labels[i]);
		}
	}

	/** True when types are recorded for the device's columns. */
	public synchronized boolean hasTypesAt(String name) {
		ensureOpen();
		return value("SELECT Column_Name FROM Column_Types WHERE Name = ? LIMIT 1", sanitize(name)) != null;
	}

	public synchronized boolean hasTypes(String name) {
		return hasTypesAt(name);
	}

	/** Records the type of each of the device's columns. */
	public synchronized void setTypes(String name, List<String> columns, List<String> types) {
		ensureOpen();
		for (int i = 0; i < columns.size(); i++) {
			run("INSERT OR REPLACE INTO Column_Types(Name, Column_Name, Column_Type) VALUES (?, ?, ?)", sanitize(name), unquote(columns.get(i)),
					types.get(i).trim());
		}
	}

	public synchronized void updateTypes(String name, List<String> columns, List<String> types) {
		setTypes(name, columns, types);
	}

	public synchronized boolean hasTypeAt(String name, String column) {
		ensureOpen();
		return value("SELECT Column_Type FROM Column_Types WHERE Name = ? AND Column_Name = ?", sanitize(name), unquote(column)) != null;
	}

	public synchronized void setTypeAt(String name, String column, String type) {
		setTypes(name, Arrays.asList(column), Arrays.asList(type));
	}

	public synchronized void addType(String name, String column, String type) {
		setTypeAt(name, column, type);
	}

	/** The device's columns that have a recorded type, comma separated. */
	public synchronized String getTypes(String name) {
		ensureOpen();
		List<String> columns = new ArrayList<String>();
		for (Object[] row : rows("SELECT Column_Name FROM Column_Types WHERE Name = ? ORDER BY rowid", 1, sanitize(name))) {
			columns.add((String) row[0]);
		}
		return String.join(",", columns);
	}

	// ------------------------------------------------------------------ configurations

	private static String configTable(boolean running) {
		return running ? CONFIG_TABLE + RUNNING_SUFFIX : CONFIG_TABLE;
	}

	private static String dataTable(String table, boolean running) {
		return running ? table + RUNNING_SUFFIX : table;
	}

	public synchronized boolean configTableExists(boolean running) {
		ensureOpen();
		return hasTable(configTable(running));
	}

	/**
	 * Creates the configuration table with a REAL column per configuration value but the enabled
	 * sensors, hex text that a REAL column would turn into a number.
	 */
	public synchronized void createConfigTable(List columns, boolean running) {
		ensureOpen();
		ensureTable(configTable(running), KEY_COLUMNS + ", Enabled_Sensors TEXT");
		ensureColumns(configTable(running), toStrings(columns), " REAL ");
	}

	/** The columns of the list that the configuration table lacks. */
	public synchronized List getMissingConfigColumns(List columns, boolean running) {
		ensureOpen();
		List<String> existing = tableColumns(configTable(running));
		List<String> missing = new ArrayList<String>();
		for (String column : toStrings(columns)) {
			if (!existing.contains(column)) {
				missing.add(column);
			}
		}
		return missing;
	}

	public synchronized void addConfigColumns(List columns, String type, boolean running) {
		ensureOpen();
		ensureColumns(configTable(running), toStrings(columns), type);
	}

	public synchronized boolean hasConfigColumn(String column) {
		ensureOpen();
		return tableColumns(configTable(false)).contains(column);
	}

	public synchronized void addConfigColumn(String column, String type) {
		ensureOpen();
		ensureColumns(configTable(false), Arrays.asList(column), type);
	}

	public synchronized boolean configRowExists(String table, int iteration, int index, String label, boolean running) {
		ensureOpen();
		return value("SELECT Table_Name FROM " + quote(configTable(running)) + " WHERE Table_Name = ? AND Iteration = ? AND Session_Index = ? AND Label = ?",
				sanitize(table), Integer.valueOf(iteration), Integer.valueOf(index), label) != null;
	}

	/** Stores a device's configuration for a segment. */
	public synchronized void insertConfig(String table, String label, int iteration, int index, List columns, List values) {
		ensureOpen();
		insertKeyedRow(configTable(false), table, label, iteration, index, toStrings(columns), values);
	}

	/**
	 * A device's configuration as stored for its first segment of a session, by column (as
	 * {@link #insertConfig} wrote it); empty when none is stored.
	 */
	public synchronized LinkedHashMap<String, Object> getConfig(String table, int iteration) {
		ensureOpen();
		LinkedHashMap<String, Object> config = new LinkedHashMap<String, Object>();
		List<String> columns = tableColumns(configTable(false));
		if (columns.isEmpty()) {
			return config;
		}
		List<Object[]> found = rows("SELECT * FROM " + quote(configTable(false)) + " WHERE Table_Name = ? AND Iteration = ? ORDER BY Session_Index LIMIT 1",
				columns.size(), sanitize(table), Integer.valueOf(iteration));
		for (int i = 0; !found.isEmpty() && i < columns.size(); i++) {
			config.put(columns.get(i), found.get(0)[i]);
		}
		return config;
	}

	/** Stores the configuration a device is running with, replacing the one stored before. */
	public synchronized void insertRunningConfig(String table, String label, int iteration, int index, List columns, List values) {
		ensureOpen();
		ensureTable(configTable(true), KEY_COLUMNS);
		ensureColumns(configTable(true), toStrings(columns), " REAL ");
		run("DELETE FROM " + quote(configTable(true)) + " WHERE Table_Name = ? AND Iteration = ? AND Session_Index = ?",
				sanitize(table), Integer.valueOf(iteration), Integer.valueOf(index));
		insertKeyedRow(configTable(true), table, label, iteration, index, toStrings(columns), values);
	}

	public synchronized boolean dataTableExists(String table, boolean running) {
		ensureOpen();
		return hasTable(dataTable(table, running));
	}

	/** Creates the configuration table of a hardware type, with a REAL column per value. */
	public synchronized void createDataTable(String table, Set columns, boolean running) {
		ensureOpen();
		ensureTable(dataTable(table, running), KEY_COLUMNS);
		ensureColumns(dataTable(table, running), toStrings(columns), " REAL ");
	}

	public synchronized Set getDataColumnNames(String table, boolean running) {
		ensureOpen();
		return new LinkedHashSet<String>(tableColumns(dataTable(table, running)));
	}

	public synchronized void addDataColumn(String table, String column, String type, boolean running) {
		ensureOpen();
		ensureColumns(dataTable(table, running), Arrays.asList(column), type);
	}

	/** Stores a device's configuration map in the table of its hardware type. */
	public synchronized void insertDataRow(String table, String deviceTable, String label, int iteration, int index, LinkedHashMap map,
			boolean running) {
		ensureOpen();
		List<String> columns = toStrings(map.keySet());
		insertKeyedRow(dataTable(table, running), deviceTable, label, iteration, index, columns, new ArrayList<Object>(map.values()));
	}

	private void insertKeyedRow(String table, String deviceTable, String label, int iteration, int index, List<String> columns, List values) {
		StringBuilder names = new StringBuilder("Table_Name, Label, Iteration, Session_Index");
		StringBuilder marks = new StringBuilder("?, ?, ?, ?");
		List<Object> all = new ArrayList<Object>(Arrays.asList(sanitize(deviceTable), label, Integer.valueOf(iteration), Integer.valueOf(index)));
		for (int i = 0; i < columns.size(); i++) {
			names.append(", ").append(quote(columns.get(i)));
			marks.append(", ?");
			all.add(values.get(i));
		}
		run("INSERT INTO " + quote(table) + " (" + names + ") VALUES (" + marks + ")", all.toArray());
		uncommittedRows++;
	}

	private static List<String> toStrings(Collection values) {
		List<String> strings = new ArrayList<String>();
		for (Object v : values) {
			strings.add(unquote(String.valueOf(v)));
		}
		return strings;
	}

	// ------------------------------------------------------------------ samples

	/** Writes calibrated Bluetooth samples of a device into its current segment. */
	public synchronized void writeMatrixPc(String name, String[] channelNames, double[][] samples) {
		ensureOpen();
		writeSamples(name, RecordingSource.PC_BT, CalibrationMode.CAL, channelNames, samples, true);
	}

	/** Writes uncalibrated Bluetooth samples; their ids follow the calibrated ones written with them. */
	public synchronized void writeMatrixUncal(String name, String[] channelNames, double[][] samples) {
		ensureOpen();
		writeSamples(name, RecordingSource.PC_BT, CalibrationMode.UNCAL, channelNames, samples, false);
	}

	/** Writes calibrated SD samples of a device into its current SD segment. */
	public synchronized void writeMatrixSd(String name, String[] channelNames, double[][] samples) {
		ensureOpen();
		writeSamples(name, RecordingSource.SD, CalibrationMode.CAL, channelNames, samples, true);
	}

	private void writeSamples(String name, RecordingSource config, CalibrationMode mode, String[] channelNames, double[][] samples,
			boolean updateSegment) {
		if (samples.length == 0) {
			return;
		}
		String table = getTableName(name, mode, config);
		ensureTable(table, SAMPLE_COLUMNS);
		ensureColumns(table, Arrays.asList(channelNames), " REAL ");
		StringBuilder names = new StringBuilder();
		StringBuilder marks = new StringBuilder();
		for (int i = 0; i < channelNames.length; i++) {
			names.append(i > 0 ? ", " : "").append(quote(channelNames[i]));
			marks.append(i > 0 ? ", ?" : "?");
		}
		boolean ownTransaction = !inTransaction;
		begin();
		try {
			database.prepare("INSERT INTO " + quote(table) + " (" + names + ") VALUES (" + marks + ")");
			for (double[] row : samples) {
				for (int c = 0; c < channelNames.length; c++) {
					if (!Double.isNaN(row[c])) {
						database.bindParameter(c + 1, Double.valueOf(row[c]));
					}
				}
				database.step();
				database.reset();
				database.clearBindings();
			}
		} finally {
			database.closeStatement();
		}
		long lastId = ((Number) value("SELECT last_insert_rowid()")).longValue();
		long firstId = lastId - samples.length + 1;
		uncommittedRows += samples.length;
		if (updateSegment) {
			int timeColumn = Arrays.asList(channelNames).indexOf(getTimestampColumnName(config));
			if (timeColumn < 0) {
				timeColumn = Arrays.asList(channelNames).indexOf(SensorChannel.TIMESTAMP);
			}
			Double first = timeColumn < 0 ? null : Double.valueOf(samples[0][timeColumn]);
			Double last = timeColumn < 0 ? null : Double.valueOf(samples[samples.length - 1][timeColumn]);
			Long segment = segments.get(segmentKey(name, config));
			if (segment == null) {
				int iteration = getCurrentIteration();
				int index = nextIndex(name, config, iteration);
				segment = Long.valueOf(insertSegment(name, config, versionCount(name, config), iteration, index));
			}
			run("UPDATE Sessions SET Start_Index = COALESCE(Start_Index, ?), End_Index = ?, Start_Time = COALESCE(Start_Time, ?), End_Time = ? WHERE Id = ?",
					Long.valueOf(firstId), Long.valueOf(lastId), first, last, segment);
		}
		if (ownTransaction) {
			commit();
		}
	}

	private String sampleTableOfSegment(long segmentId, CalibrationMode mode) {
		List<Object[]> row = rows("SELECT Name, Config FROM Sessions WHERE Id = ?", 2, Long.valueOf(segmentId));
		if (row.isEmpty()) {
			throw new IllegalArgumentException("No session " + segmentId);
		}
		return getTableName((String) row.get(0)[0], mode, RecordingSource.valueOf((String) row.get(0)[1]));
	}

	/** Sets the synchronised time of one sample of a segment. */
	public synchronized void writeSample(int segmentId, long sampleId, double time) {
		ensureOpen();
		String table = sampleTableOfSegment(segmentId, CalibrationMode.CAL);
		ensureColumns(table, Arrays.asList("RealTimeSync"), " REAL ");
		run("UPDATE " + quote(table) + " SET RealTimeSync = ? WHERE Id = ?", Double.valueOf(time), Long.valueOf(sampleId));
	}

	/** Sets the synchronised time of one sample, calibrated and uncalibrated. */
	public synchronized void writeSampleCal(int segmentId, long sampleId, double cal, double uncal) {
		ensureOpen();
		writeSample(segmentId, sampleId, cal);
		String table = sampleTableOfSegment(segmentId, CalibrationMode.UNCAL);
		ensureTable(table, SAMPLE_COLUMNS);
		ensureColumns(table, Arrays.asList("RealTimeSync"), " REAL ");
		run("UPDATE " + quote(table) + " SET RealTimeSync = ? WHERE Id = ?", Double.valueOf(uncal), Long.valueOf(sampleId));
	}

	/** Sets both synchronised times of one sample: the real-time and the device-timestamp one. */
	public synchronized void writeSampleDual(int segmentId, long sampleId, double realTime, double timeStamp) {
		ensureOpen();
		String table = sampleTableOfSegment(segmentId, CalibrationMode.CAL);
		ensureColumns(table, Arrays.asList("RealTimeSync", "TimeStampSync"), " REAL ");
		run("UPDATE " + quote(table) + " SET RealTimeSync = ?, TimeStampSync = ? WHERE Id = ?", Double.valueOf(realTime), Double.valueOf(timeStamp),
				Long.valueOf(sampleId));
	}

	// ------------------------------------------------------------------ reading samples

	public synchronized boolean hasSampleTable(String name, RecordingSource config, CalibrationMode mode) {
		ensureOpen();
		return hasTable(getTableName(name, mode, config));
	}

	/** The columns of a device's sample table, in order, Id and Event included. */
	public synchronized List<String> getColumnNames(String name, RecordingSource config, CalibrationMode mode) {
		ensureOpen();
		return tableColumns(getTableName(name, mode, config));
	}

	/** The channel name of each column, for building data sets. */
	public synchronized List<String> getClusterNames(List columns, String name) {
		return toStrings(columns);
	}

	/** The unit of each channel from the Units table; "no_units" where none is stored. */
	public synchronized List<String> getUnits(List columns) {
		ensureOpen();
		List<String> units = new ArrayList<String>();
		for (String column : toStrings(columns)) {
			Object unit = value("SELECT UNITS FROM Units WHERE SENSOR = ?", column);
			units.add(unit == null ? "no_units" : unit.toString());
		}
		return units;
	}

	private List<Object[]> segmentsOf(String name, int iteration, RecordingSource config) {
		return rows("SELECT Session_Index, Start_Index, End_Index, Start_Time, End_Time FROM Sessions WHERE Name = ? AND Iteration = ? AND Config = ? "
				+ "AND Start_Index IS NOT NULL ORDER BY Session_Index", 5, sanitize(name), Integer.valueOf(iteration), config.getKey());
	}

	/**
	 * The sample ids of a device's segments in a session: element 0 holds the first id of each
	 * segment and element 1 the last, in segment order.
	 */
	public synchronized List getIntervalIndices(String name, int iteration, RecordingSource config) {
		ensureOpen();
		List<Integer> starts = new ArrayList<Integer>();
		List<Integer> ends = new ArrayList<Integer>();
		for (Object[] row : segmentsOf(name, iteration, config)) {
			starts.add(Integer.valueOf(((Number) row[1]).intValue()));
			ends.add(Integer.valueOf(((Number) row[2]).intValue()));
		}
		List<List<Integer>> result = new ArrayList<List<Integer>>();
		result.add(starts);
		result.add(ends);
		return result;
	}

	/** The first and last time of each of a device's segments in a session, by segment index. */
	public synchronized HashMap<Integer, Double[]> getTimeRanges(String name, int iteration, RecordingSource config) {
		ensureOpen();
		HashMap<Integer, Double[]> ranges = new HashMap<Integer, Double[]>();
		for (Object[] row : segmentsOf(name, iteration, config)) {
			if (row[3] != null && row[4] != null) {
				ranges.put(Integer.valueOf(((Number) row[0]).intValue()), new Double[] {toDouble(row[3]), toDouble(row[4])});
			}
		}
		return ranges;
	}

	/**
	 * The sampling rate of a device in a session, from the samples and the time its segments
	 * cover; NaN when it has no samples there.
	 */
	public synchronized double getSampleRate(String name, int iteration, RecordingSource config) {
		ensureOpen();
		return rate(segmentsOf(name, iteration, config));
	}

	/** The sampling rate of a device over all its sessions, rounded; -1 when it has no samples. */
	public synchronized int getSampleRate(String name) {
		ensureOpen();
		double rate = rate(rows("SELECT Session_Index, Start_Index, End_Index, Start_Time, End_Time FROM Sessions WHERE Name = ? "
				+ "AND Start_Index IS NOT NULL", 5, sanitize(name)));
		return Double.isNaN(rate) ? -1 : (int) Math.round(rate);
	}

	private static double rate(List<Object[]> segmentRows) {
		double intervals = 0;
		double millis = 0;
		for (Object[] row : segmentRows) {
			if (row[3] != null && row[4] != null) {
				intervals += ((Number) row[2]).longValue() - ((Number) row[1]).longValue();
				millis += toDouble(row[4]) - toDouble(row[3]);
			}
		}
		return millis > 0 ? intervals * 1000d / millis : Double.NaN;
	}

	/**
	 * The samples with ids from start to end, inclusive: one array per sample with the values of
	 * the given columns, NaN where a value is missing.
	 */
	public synchronized List<double[]> getSamples(String name, List columns, int start, int end, RecordingSource config, CalibrationMode mode) {
		ensureOpen();
		List<String> names = toStrings(columns);
		StringBuilder select = new StringBuilder();
		for (int i = 0; i < names.size(); i++) {
			select.append(i > 0 ? ", " : "").append(quote(names.get(i)));
		}
		List<double[]> samples = new ArrayList<double[]>();
		for (Object[] row : rows("SELECT " + select + " FROM " + quote(getTableName(name, mode, config)) + " WHERE Id BETWEEN ? AND ? ORDER BY Id",
				names.size(), Integer.valueOf(start), Integer.valueOf(end))) {
			double[] values = new double[row.length];
			for (int i = 0; i < row.length; i++) {
				values[i] = toDouble(row[i]);
			}
			samples.add(values);
		}
		return samples;
	}

	/**
	 * Computes the activity results of a device's session from its stored accelerometer channels
	 * ({@link ActivityCounter}), chunk by chunk, and stores them; a session without those channels,
	 * too short or sampled too slowly for the algorithms gets none.
	 */
	public synchronized void storeActivity(String name, int iteration, RecordingSource config) {
		ensureOpen();
		if (!tableColumns(getTableName(name, CalibrationMode.CAL, config)).containsAll(ActivityCounter.INPUTS)) {
			return;
		}
		ActivityCounter counter;
		try {
			counter = new ActivityCounter(getSampleRate(name, iteration, config));
		} catch (IllegalArgumentException e) {
			return;
		}
		List<String> columns = new ArrayList<String>();
		columns.add(getTimestampColumnName(config));
		columns.addAll(ActivityCounter.INPUTS);
		List indices = getIntervalIndices(name, iteration, config);
		for (int i = 0; i < ((List) indices.get(0)).size(); i++) {
			int end = ((Integer) ((List) indices.get(1)).get(i)).intValue();
			for (int start = ((Integer) ((List) indices.get(0)).get(i)).intValue(); start <= end; start += ActivityCounter.CHUNK_ROWS) {
				counter.add(getSamples(name, columns, start, Math.min(end, start + ActivityCounter.CHUNK_ROWS - 1), config, CalibrationMode.CAL));
			}
		}
		ActivityResults results = counter.getResults();
		if (results != null) {
			run("INSERT OR REPLACE INTO Activity VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)", sanitize(name), config.getKey(), Integer.valueOf(iteration),
					Integer.valueOf(results.steps), Double.valueOf(results.active), Double.valueOf(results.sedentary),
					Integer.valueOf(results.shortBouts), Integer.valueOf(results.mediumBouts), Integer.valueOf(results.longBouts));
		}
	}

	/** The stored activity results of a device's session ({@link #storeActivity}); null when it has none. */
	public synchronized ActivityResults getActivity(String name, int iteration, RecordingSource config) {
		ensureOpen();
		List<Object[]> found = rows("SELECT Steps, Active, Sedentary, Short_Bouts, Medium_Bouts, Long_Bouts FROM Activity WHERE Name = ? AND Config = ? "
				+ "AND Iteration = ?", 6, sanitize(name), config.getKey(), Integer.valueOf(iteration));
		if (found.isEmpty()) {
			return null;
		}
		Object[] row = found.get(0);
		return new ActivityResults(AlgorithmType.ACTIVITY.getName(), iteration, ((Number) row[0]).intValue(), toDouble(row[1]), toDouble(row[2]),
				((Number) row[3]).intValue(), ((Number) row[4]).intValue(), ((Number) row[5]).intValue());
	}

	/** The id of the first sample whose time lies between the two times; -1 when none does. */
	public synchronized int findSampleIndex(String name, String timeColumn, double time, double endTime, RecordingSource config, CalibrationMode mode) {
		ensureOpen();
		return intValue("SELECT Id FROM " + quote(getTableName(name, mode, config)) + " WHERE " + quote(timeColumn) + " >= ? AND "
				+ quote(timeColumn) + " <= ? ORDER BY Id LIMIT 1", -1, Double.valueOf(time), Double.valueOf(endTime));
	}

	private double sessionTime(String function, String column, int iteration, RecordingSource config, List<String> selected) {
		StringBuilder sql = new StringBuilder("SELECT " + function + "(" + column + ") FROM Sessions WHERE Iteration = ? AND Config = ?");
		List<Object> values = new ArrayList<Object>(Arrays.asList(Integer.valueOf(iteration), config.getKey()));
		if (selected != null) {
			sql.append(" AND Name IN (");
			for (int i = 0; i < selected.size(); i++) {
				sql.append(i > 0 ? ", ?" : "?");
				values.add(sanitize(selected.get(i)));
			}
			sql.append(")");
		}
		double time = doubleValue(sql.toString(), values.toArray());
		return Double.isNaN(time) ? 0 : time;
	}

	/** The earliest time of any selected device (all when null) in a session; 0 when none has samples. */
	public synchronized double getStartTimestamp(int iteration, RecordingSource config, List<String> selected) {
		ensureOpen();
		return sessionTime("MIN", "Start_Time", iteration, config, selected);
	}

	/** The latest time of any selected device (all when null) in a session; 0 when none has samples. */
	public synchronized double getEndTimestamp(int iteration, RecordingSource config, List<String> selected) {
		ensureOpen();
		return sessionTime("MAX", "End_Time", iteration, config, selected);
	}

	// ------------------------------------------------------------------ export

	/**
	 * A value of the export statement's current row, as text; "NaN" for a missing value.
	 */
	public String getColumnValue(int column) {
		String v = exportStatement.getString(column);
		return v == null ? "NaN" : v;
	}

	/** The label recorded for a column; null when none is. */
	public synchronized String getDisplayName(String column) {
		ensureOpen();
		Object label = value("SELECT Label FROM Channels WHERE Name = ?", unquote(column));
		return label == null ? null : label.toString();
	}

	/**
	 * The name of the device a column belongs to, for labels of the given type: 0 gives the
	 * device's database name, any other type its id. Columns of no device give null.
	 */
	public synchronized String getSensorName(String column, int labelType) {
		ensureOpen();
		for (Object[] row : rows("SELECT Name, Type FROM Devices ORDER BY Name", 2)) {
			String name = (String) row[0];
			if (tableColumns(getTableName(name, CalibrationMode.CAL, RecordingSource.PC_BT)).contains(unquote(column))
					|| tableColumns(getTableName(name, CalibrationMode.CAL, RecordingSource.SD)).contains(unquote(column))) {
				return labelType == 0 || row[1] == null ? name : row[1].toString();
			}
		}
		return null;
	}

	// ------------------------------------------------------------------ events

	private static SignalMode modeOf(Object code) {
		int value = code instanceof Number ? ((Number) code).intValue() : 0;
		for (SignalMode mode : SignalMode.values()) {
			if (mode.getCode() == value) {
				return mode;
			}
		}
		return SignalMode.TOGGLE;
	}

	private static DbEvent eventOf(Object[] row) {
		return new DbEvent(((Number) row[0]).longValue(), (String) row[1], row[2] == null ? "" : (String) row[2],
				row[3] instanceof Number ? ((Number) row[3]).intValue() : 0, modeOf(row[4]));
	}

	/** Adds an event marker unless one with that id exists. */
	public synchronized void createEvent(long id, String title, String description, int priority, int modeCode) {
		ensureOpen();
		run("INSERT OR IGNORE INTO Events(Id, Title, Description, Priority, Mode) VALUES (?, ?, ?, ?, ?)", Long.valueOf(id), title, description,
				Integer.valueOf(priority), Integer.valueOf(modeCode));
	}

	/** Stores an event marker, replacing one with the same id. */
	public synchronized void insertEvent(long id, String title, String description, int priority, int modeCode) {
		ensureOpen();
		run("INSERT OR REPLACE INTO Events(Id, Title, Description, Priority, Mode) VALUES (?, ?, ?, ?, ?)", Long.valueOf(id), title, description,
				Integer.valueOf(priority), Integer.valueOf(modeCode));
	}

	public synchronized void modifyEvent(long id, String title, String description, int priority, int modeCode) {
		ensureOpen();
		run("UPDATE Events SET Title = ?, Description = ?, Priority = ?, Mode = ? WHERE Id = ?", title, description, Integer.valueOf(priority),
				Integer.valueOf(modeCode), Long.valueOf(id));
	}

	/** Removes an event marker and the intervals it was on. */
	public synchronized void deleteEvent(long id) {
		ensureOpen();
		run("DELETE FROM Events WHERE Id = ?", Long.valueOf(id));
		run("DELETE FROM Signal_Intervals WHERE Event_Id = ?", Long.valueOf(id));
	}

	/** Stores the event markers of an iteration, replacing those stored for it before. */
	public synchronized void writeEvents(LinkedHashMap<Long, DbEvent> events, int iteration) {
		ensureOpen();
		run("DELETE FROM Event_History WHERE Iteration = ?", Integer.valueOf(iteration));
		for (DbEvent e : events.values()) {
			run("INSERT INTO Event_History(Iteration, Id, Title, Description, Priority, Mode) VALUES (?, ?, ?, ?, ?, ?)", Integer.valueOf(iteration),
					Long.valueOf(e.getTimestamp()), e.getTitle(), e.getDescription(), Integer.valueOf(e.getPriority()),
					Integer.valueOf(e.getMode().getCode()));
		}
	}

	/** Gives an iteration the current event markers as its history, unless it has one. */
	public synchronized void initHistory(int iteration) {
		ensureOpen();
		run("INSERT OR IGNORE INTO Event_History(Iteration, Id, Title, Description, Priority, Mode) "
				+ "SELECT ?, Id, Title, Description, Priority, Mode FROM Events", Integer.valueOf(iteration));
	}

	/** The event markers of the last iteration that has any, by id. */
	public synchronized LinkedHashMap<Long, DbEvent> getLastHistory() {
		ensureOpen();
		LinkedHashMap<Long, DbEvent> events = new LinkedHashMap<Long, DbEvent>();
		for (Object[] row : rows("SELECT Id, Title, Description, Priority, Mode FROM Event_History "
				+ "WHERE Iteration = (SELECT MAX(Iteration) FROM Event_History) ORDER BY Id", 5)) {
			events.put(Long.valueOf(((Number) row[0]).longValue()), eventOf(row));
		}
		return events;
	}

	/** Every event marker of the trial, by id. */
	public synchronized LinkedHashMap<Long, DbEvent> readAllHistory() {
		ensureOpen();
		LinkedHashMap<Long, DbEvent> events = new LinkedHashMap<Long, DbEvent>();
		for (Object[] row : rows("SELECT Id, Title, Description, Priority, Mode FROM Events ORDER BY Id", 5)) {
			events.put(Long.valueOf(((Number) row[0]).longValue()), eventOf(row));
		}
		return events;
	}

	/** True when any event marker was on during a recording. */
	public synchronized boolean hasEvents() {
		ensureOpen();
		return value("SELECT Id FROM Signal_Intervals LIMIT 1") != null;
	}

	private static SignalInterval intervalOf(Object[] row) {
		return new SignalInterval(((Number) row[0]).intValue(), ((Number) row[1]).longValue(), toDouble(row[2]), toDouble(row[3]), modeOf(row[4]));
	}

	/** The times event markers were on in a session. */
	public synchronized List<SignalInterval> getEvents(int iteration, RecordingSource config) {
		ensureOpen();
		List<SignalInterval> intervals = new ArrayList<SignalInterval>();
		for (Object[] row : rows("SELECT Channel, Event_Id, Start, End, Mode FROM Signal_Intervals WHERE Iteration = ? AND Config = ? ORDER BY Start", 5,
				Integer.valueOf(iteration), config.getKey())) {
			intervals.add(intervalOf(row));
		}
		return intervals;
	}

	/** Every time an event marker was on, in the order stored. */
	public synchronized List<SignalInterval> getSignalIntervals() {
		ensureOpen();
		List<SignalInterval> intervals = new ArrayList<SignalInterval>();
		for (Object[] row : rows("SELECT Channel, Event_Id, Start, End, Mode FROM Signal_Intervals ORDER BY Id", 5)) {
			intervals.add(intervalOf(row));
		}
		return intervals;
	}

	/** The event marker with the given id; null when there is none. */
	public synchronized DbEvent getEventById(long id) {
		ensureOpen();
		List<Object[]> found = rows("SELECT Id, Title, Description, Priority, Mode FROM Events WHERE Id = ?", 5, Long.valueOf(id));
		return found.isEmpty() ? null : eventOf(found.get(0));
	}

	/** The id of the event marker with the given title; -1 when there is none. */
	public synchronized long getEventIdByName(String title) {
		ensureOpen();
		Object id = value("SELECT Id FROM Events WHERE Title = ? ORDER BY Id LIMIT 1", title);
		return id instanceof Number ? ((Number) id).longValue() : -1;
	}

	/**
	 * A new event id: the lowest bit of the Event field that no stored event and no id of the list
	 * uses; -1 when all 63 are taken.
	 */
	public synchronized long createEventId(List used) {
		ensureOpen();
		Set<Long> taken = new LinkedHashSet<Long>();
		for (Object[] row : rows("SELECT Id FROM Events", 1)) {
			taken.add(Long.valueOf(((Number) row[0]).longValue()));
		}
		for (Object id : used) {
			taken.add(Long.valueOf(((Number) id).longValue()));
		}
		for (int bit = 0; bit < MAX_EVENT_BITS; bit++) {
			if (!taken.contains(Long.valueOf(1L << bit))) {
				return 1L << bit;
			}
		}
		return -1;
	}

	// ------------------------------------------------------------------ processing

	/** The calibrated sample table of a device for a source. */
	private static String calTable(String name, RecordingSource config) {
		return getTableName(name, CalibrationMode.CAL, config);
	}

	/** Opens the database for the reads and writes of a processing task. */
	public synchronized void prepare() {
		ensureOpen();
	}

	/** Stores a value about the trial under a key, replacing the one stored before. */
	public synchronized void setMetadata(String key, String value) {
		ensureOpen();
		setInfo(key, value);
	}

	/** Records the unit of a channel, replacing the one recorded before. */
	public synchronized void setChannelUnits(String channel, String units) {
		ensureOpen();
		run("INSERT OR REPLACE INTO Units(SENSOR, UNITS) VALUES (?, ?)", unquote(channel), units);
	}

	public synchronized boolean hasBtColumn(String name, String column) {
		ensureOpen();
		return tableColumns(calTable(name, RecordingSource.PC_BT)).contains(unquote(column));
	}

	public synchronized boolean hasSdColumn(String name, String column) {
		ensureOpen();
		return tableColumns(calTable(name, RecordingSource.SD)).contains(unquote(column));
	}

	/** Same as {@link #hasSdColumn(String, String)}: the columns of SD data. */
	public synchronized boolean containsColumn(String name, String column) {
		return hasSdColumn(name, column);
	}

	/** Same as {@link #hasSdColumn(String, String)}. */
	public synchronized boolean columnExists(String name, String column) {
		return hasSdColumn(name, column);
	}

	/** True when the device's calibrated sample table of the source has the channel as a column. */
	public synchronized boolean hasFilteredChannel(String name, RecordingSource config, String channel) {
		ensureOpen();
		return tableColumns(calTable(name, config)).contains(unquote(channel));
	}

	/**
	 * True when the channel holds a value in any of the device's segments of the session
	 * (iteration) from the source.
	 */
	public synchronized boolean hasFilteredChannelInSession(int iteration, String name, String channel, RecordingSource config) {
		ensureOpen();
		String table = calTable(name, config);
		String column = unquote(channel);
		if (!tableColumns(table).contains(column)) {
			return false;
		}
		for (Object[] range : segmentsOf(name, iteration, config)) {
			if (value("SELECT 1 FROM " + quote(table) + " WHERE Id BETWEEN ? AND ? AND " + quote(column) + " IS NOT NULL LIMIT 1",
					Integer.valueOf(((Number) range[1]).intValue()), Integer.valueOf(((Number) range[2]).intValue())) != null) {
				return true;
			}
		}
		return false;
	}

	/** Same as {@link #hasFilteredChannel} for SD data. */
	public synchronized boolean hasSdChannel(String name, String channel) {
		return hasFilteredChannel(name, RecordingSource.SD, channel);
	}

	/** Same as {@link #hasFilteredChannelInSession} for SD data. */
	public synchronized boolean hasSdChannelInSession(int iteration, String name, String channel) {
		return hasFilteredChannelInSession(iteration, name, channel, RecordingSource.SD);
	}

	/** Same as {@link #hasFilteredChannel} for Bluetooth data. */
	public synchronized boolean hasBtChannel(String name, String channel) {
		return hasFilteredChannel(name, RecordingSource.PC_BT, channel);
	}

	/** Same as {@link #hasFilteredChannelInSession} for Bluetooth data. */
	public synchronized boolean hasBtChannelInSession(int iteration, String name, String channel) {
		return hasFilteredChannelInSession(iteration, name, channel, RecordingSource.PC_BT);
	}

	/** Adds a column to the device's calibrated Bluetooth sample table. */
	public synchronized void addBtColumn(String name, String column, String type) {
		ensureOpen();
		ensureTable(calTable(name, RecordingSource.PC_BT), SAMPLE_COLUMNS);
		ensureColumns(calTable(name, RecordingSource.PC_BT), Arrays.asList(column), type);
	}

	/** Adds a column to the device's calibrated SD sample table. */
	public synchronized void addSdColumn(String name, String column, String type) {
		ensureOpen();
		ensureTable(calTable(name, RecordingSource.SD), SAMPLE_COLUMNS);
		ensureColumns(calTable(name, RecordingSource.SD), Arrays.asList(column), type);
	}

	/** The sample ids of a device's Bluetooth segments in a session, as {@link #getIntervalIndices}. */
	public synchronized List getBtSessionRanges(String name, int iteration) {
		return getIntervalIndices(name, iteration, RecordingSource.PC_BT);
	}

	/** The sample ids of a device's SD segments in a session, as {@link #getIntervalIndices}. */
	public synchronized List getSdSessionRanges(String name, int iteration) {
		return getIntervalIndices(name, iteration, RecordingSource.SD);
	}

	/** The earliest time of any device's samples in a session, from either source; NaN when there is none. */
	public synchronized double getSessionStartTime(int iteration) {
		ensureOpen();
		return doubleValue("SELECT MIN(Start_Time) FROM Sessions WHERE Iteration = ?", Integer.valueOf(iteration));
	}

	/** The latest time of any device's samples in a session, from either source; NaN when there is none. */
	public synchronized double getSessionEndTime(int iteration) {
		ensureOpen();
		return doubleValue("SELECT MAX(End_Time) FROM Sessions WHERE Iteration = ?", Integer.valueOf(iteration));
	}

	/**
	 * The samples of a device from a source whose time lies from start (inclusive) to end
	 * (exclusive), in time order: one data set per sample, named after the device, with each
	 * channel's calibrated value (its event bits included) and its uncalibrated one where stored.
	 *
	 * @param start the first time, as text
	 * @param end the time after the last, as text
	 */
	public synchronized List<DataSet> getDataInRange(String start, String end, String name, RecordingSource config) {
		ensureOpen();
		List<DataSet> dataSets = new ArrayList<DataSet>();
		String cal = calTable(name, config);
		if (!hasTable(cal)) {
			return dataSets;
		}
		String timeColumn = getTimestampColumnName(config);
		List<String> channels = tableColumns(cal);
		channels.remove("Id");
		String uncal = getTableName(name, CalibrationMode.UNCAL, config);
		List<String> uncalChannels = hasTable(uncal) ? tableColumns(uncal) : new ArrayList<String>();
		List<String> units = getUnits(channels);
		StringBuilder select = new StringBuilder("SELECT c.Id");
		for (String channel : channels) {
			select.append(", c.").append(quote(channel));
		}
		for (String channel : channels) {
			select.append(uncalChannels.contains(channel) ? ", u." + quote(channel) : ", NULL");
		}
		select.append(" FROM ").append(quote(cal)).append(" c");
		if (!uncalChannels.isEmpty()) {
			select.append(" LEFT JOIN ").append(quote(uncal)).append(" u ON u.Id = c.Id");
		}
		select.append(" WHERE c.").append(quote(timeColumn)).append(" >= ? AND c.").append(quote(timeColumn)).append(" < ? ORDER BY c.")
				.append(quote(timeColumn));
		int width = 1 + 2 * channels.size();
		for (Object[] row : rows(select.toString(), width, Double.valueOf(Double.parseDouble(start)), Double.valueOf(Double.parseDouble(end)))) {
			DataSet dataSet = new DataSet(name, name);
			for (int i = 0; i < channels.size(); i++) {
				String channel = channels.get(i);
				if (row[1 + i] != null) {
					dataSet.addData(channel, CalibrationMode.CAL, units.get(i), toDouble(row[1 + i]));
					if (channel.equals(timeColumn)) {
						dataSet.setTimestamp(toDouble(row[1 + i]));
					}
				}
				if (row[1 + channels.size() + i] != null) {
					dataSet.addData(channel, CalibrationMode.UNCAL, "no_units", toDouble(row[1 + channels.size() + i]));
				}
			}
			dataSets.add(dataSet);
		}
		return dataSets;
	}

	// ---- synchronising a device's clock with the computer's

	/**
	 * Every {@code step}-th sample of a device's Bluetooth recording with ids from start to end
	 * (inclusive), for fitting the device's clock to the computer's: element 0 holds the times the
	 * computer stamped ({@code System_Timestamp}), element 1 the device's own times
	 * ({@code Timestamp}), pairwise; samples lacking either are left out.
	 */
	public synchronized ArrayList getSyncTimeStamps(String name, int start, int end, int step) throws SQLiteException {
		ensureOpen();
		ArrayList<Double> reference = new ArrayList<Double>();
		ArrayList<Double> device = new ArrayList<Double>();
		String table = getTableName(name, CalibrationMode.CAL, RecordingSource.PC_BT);
		for (Object[] row : rows("SELECT " + quote(SensorChannel.SYSTEM_TIMESTAMP) + ", " + quote(SensorChannel.TIMESTAMP) + " FROM " + quote(table)
				+ " WHERE Id BETWEEN ? AND ? AND (Id - ?) % ? = 0 ORDER BY Id", 2, Integer.valueOf(start), Integer.valueOf(end), Integer.valueOf(start),
				Integer.valueOf(Math.max(1, step)))) {
			if (row[0] != null && row[1] != null) {
				reference.add(Double.valueOf(toDouble(row[0])));
				device.add(Double.valueOf(toDouble(row[1])));
			}
		}
		ArrayList<ArrayList<Double>> result = new ArrayList<ArrayList<Double>>();
		result.add(reference);
		result.add(device);
		return result;
	}

	/**
	 * The device's own times ({@code Timestamp}) of its Bluetooth samples with ids from start to
	 * end (inclusive), in id order.
	 */
	public synchronized ArrayList getTimeStamps(String name, int start, int end) throws SQLiteException {
		ensureOpen();
		ArrayList<Double> times = new ArrayList<Double>();
		String table = getTableName(name, CalibrationMode.CAL, RecordingSource.PC_BT);
		for (Object[] row : rows("SELECT " + quote(SensorChannel.TIMESTAMP) + " FROM " + quote(table) + " WHERE Id BETWEEN ? AND ? ORDER BY Id", 1,
				Integer.valueOf(start), Integer.valueOf(end))) {
			times.add(Double.valueOf(toDouble(row[0])));
		}
		return times;
	}

	/**
	 * Writes synchronised times ({@code RealTimeSync}) to a device's Bluetooth samples, the first
	 * to the sample with id {@code start} and each next one to the next id.
	 */
	public synchronized void updateTimeStamps(String name, int start, double[] times) throws SQLiteException {
		ensureOpen();
		String table = getTableName(name, CalibrationMode.CAL, RecordingSource.PC_BT);
		ensureColumns(table, Arrays.asList("RealTimeSync"), " REAL ");
		boolean ownTransaction = !inTransaction;
		begin();
		for (int i = 0; i < times.length; i++) {
			run("UPDATE " + quote(table) + " SET RealTimeSync = ? WHERE Id = ?", Double.valueOf(times[i]), Integer.valueOf(start + i));
		}
		if (ownTransaction) {
			commit();
		}
	}

	/**
	 * Writes a processed channel (a REAL column, added when missing) of a device's calibrated
	 * samples from a source: the first value to the sample with id {@code start}, each next one
	 * to the next id.
	 */
	public synchronized void writeChannel(String name, RecordingSource config, String column, int start, double[] values) {
		ensureOpen();
		String table = calTable(name, config);
		ensureColumns(table, Arrays.asList(column), " REAL ");
		boolean ownTransaction = !inTransaction;
		begin();
		for (int i = 0; i < values.length; i++) {
			run("UPDATE " + quote(table) + " SET " + quote(column) + " = ? WHERE Id = ?", Double.isNaN(values[i]) ? null : Double.valueOf(values[i]),
					Integer.valueOf(start + i));
		}
		if (ownTransaction) {
			commit();
		}
	}

	// ---- GSR of event marker occurrences (analytics)

	/**
	 * The start times (ms) of the occurrences of an event marker in a source's sessions, in time
	 * order: the keys the GSR readers below take to name one occurrence.
	 */
	public synchronized ArrayList<Long> getEventStartTimes(String title, RecordingSource config) {
		ensureOpen();
		ArrayList<Long> starts = new ArrayList<Long>();
		for (Object[] row : rows("SELECT DISTINCT s.Start FROM Signal_Intervals s JOIN Events e ON e.Id = s.Event_Id WHERE e.Title = ? AND s.Config = ? "
				+ "ORDER BY s.Start", 1, title, config.getKey())) {
			starts.add(Long.valueOf((long) toDouble(row[0])));
		}
		return starts;
	}

	/** The samples (time to value) of a device's channel in a session from {@code start} to {@code end} inclusive. */
	private LinkedHashMap<Double, Double> channelSamples(String name, String channel, int iteration, RecordingSource config, double start, double end) {
		LinkedHashMap<Double, Double> samples = new LinkedHashMap<Double, Double>();
		String table = calTable(name, config);
		List<String> columns = tableColumns(table);
		String timeColumn = getTimestampColumnName(config);
		if (!columns.contains(channel) || !columns.contains(timeColumn)) {
			return samples;
		}
		for (Object[] range : segmentsOf(name, iteration, config)) {
			for (Object[] row : rows("SELECT " + quote(timeColumn) + ", " + quote(channel) + " FROM " + quote(table) + " WHERE Id BETWEEN ? AND ? AND "
					+ quote(timeColumn) + " BETWEEN ? AND ? ORDER BY Id", 2, Integer.valueOf(((Number) range[1]).intValue()),
					Integer.valueOf(((Number) range[2]).intValue()), Double.valueOf(start), Double.valueOf(end))) {
				if (row[0] != null && row[1] != null) {
					samples.put(Double.valueOf(toDouble(row[0])), Double.valueOf(toDouble(row[1])));
				}
			}
		}
		return samples;
	}

	/**
	 * The end (ms) of the occurrence of an event marker that starts in the given millisecond of a
	 * session; NaN when there is none.
	 */
	private double occurrenceEnd(long start, int iteration, RecordingSource config) {
		return doubleValue("SELECT MAX(End) FROM Signal_Intervals WHERE Start >= ? AND Start < ? AND Iteration = ? AND Config = ?", Double.valueOf(start),
				Double.valueOf(start + 1), Integer.valueOf(iteration), config.getKey());
	}

	/**
	 * The skin conductance samples (time to value, in time order) of a device during the
	 * occurrence of an event marker that starts at {@code start} in a session; empty when the
	 * marker did not occur then.
	 */
	public synchronized Map<Double, Double> getGsrData(Long start, Integer iteration, String name, RecordingSource config) {
		ensureOpen();
		double end = occurrenceEnd(start.longValue(), iteration.intValue(), config);
		if (Double.isNaN(end)) {
			return new LinkedHashMap<Double, Double>();
		}
		return channelSamples(name, SensorChannel.DEFAULT_PLOT_CHANNEL, iteration.intValue(), config, start.doubleValue(), end);
	}

	/** The occurrences of event markers that start in the millisecond {@code start} of a session. */
	public synchronized List<SignalInterval> getSignalIntervals(Long start, Integer iteration, RecordingSource config) {
		ensureOpen();
		List<SignalInterval> intervals = new ArrayList<SignalInterval>();
		for (Object[] row : rows("SELECT Channel, Event_Id, Start, End, Mode FROM Signal_Intervals WHERE Start >= ? AND Start < ? AND Iteration = ? AND Config = ? "
				+ "ORDER BY Id", 5, Double.valueOf(start.doubleValue()), Double.valueOf(start.doubleValue() + 1), iteration, config.getKey())) {
			intervals.add(intervalOf(row));
		}
		return intervals;
	}

	/**
	 * Adds values to running statistics (sample standard deviation), merging them with the
	 * values the statistics already hold; null when the statistics then hold no value.
	 */
	private static RunningStats addToStats(RunningStats stats, Collection<Double> values) {
		long n = stats.getCount();
		double mean = n > 0 ? stats.getMean() : 0;
		double m2 = n > 1 ? stats.getStdDev() * stats.getStdDev() * (n - 1) : 0;
		for (Double value : values) {
			if (value == null || Double.isNaN(value.doubleValue())) {
				continue;
			}
			n++;
			double delta = value.doubleValue() - mean;
			mean += delta / n;
			m2 += delta * (value.doubleValue() - mean);
		}
		if (n == 0) {
			return null;
		}
		stats.setCount((int) n);
		stats.setMean(mean);
		stats.setStdDev(n > 1 ? Math.sqrt(m2 / (n - 1)) : 0);
		return stats;
	}

	/**
	 * Adds a device's skin conductance during the event marker occurrence that starts at
	 * {@code start} in a session to a respondent's baseline statistics; null when they then hold
	 * no value.
	 */
	public synchronized RunningStats addSessionToStats(Long start, Integer iteration, String name, RecordingSource config, RunningStats stats) {
		return stats == null ? null : addToStats(stats, getGsrData(start, iteration, name, config).values());
	}

	/**
	 * Adds all of a device's skin conductance in a session to a respondent's baseline statistics;
	 * null when they then hold no value.
	 */
	public synchronized RunningStats addAllToStats(Integer iteration, String name, RecordingSource config, RunningStats stats) {
		ensureOpen();
		if (stats == null) {
			return null;
		}
		return addToStats(stats, channelSamples(name, SensorChannel.DEFAULT_PLOT_CHANNEL, iteration.intValue(), config, -Double.MAX_VALUE, Double.MAX_VALUE)
				.values());
	}

	/**
	 * Counts the skin conductance responses (peaks) of a device during the event marker
	 * occurrence that starts at {@code start} in a session, feeding its samples through the
	 * respondent's analysis state.
	 */
	public synchronized int countPeaks(Long start, Integer iteration, String name, RecordingSource config, AnalysisState state) {
		int peaks = 0;
		for (Map.Entry<Double, Double> sample : getGsrData(start, iteration, name, config).entrySet()) {
			state.update(sample.getValue().doubleValue(), sample.getKey().doubleValue());
			peaks += state.evaluate(sample.getValue().doubleValue(), sample.getKey().doubleValue(), null).status;
		}
		return peaks;
	}

	// ---- event markers applied to samples

	/**
	 * The SD card format the trial's devices logged in: that of the program that recorded the
	 * trial, as {@link Origin#ordinal()}.
	 */
	public synchronized int getSdCardFormat() {
		return getOrigin().ordinal();
	}

	/** The program whose SD card format the code gives ({@link #getSdCardFormat()}); Consensys for an unknown code. */
	public static Origin getOriginForFormat(int format) {
		return format >= 0 && format < Origin.values().length ? Origin.values()[format] : Origin.CONSENSYS;
	}

	private HashMap<SignalMode, List<SignalInterval>> signalData(List<SignalInterval> intervals) {
		HashMap<SignalMode, List<SignalInterval>> data = new HashMap<SignalMode, List<SignalInterval>>();
		data.put(SignalMode.PULSE, new ArrayList<SignalInterval>());
		data.put(SignalMode.TOGGLE, new ArrayList<SignalInterval>());
		for (SignalInterval interval : intervals) {
			data.get(interval.isPulse() ? SignalMode.PULSE : SignalMode.TOGGLE).add(interval);
		}
		return data;
	}

	/** The times event markers were on in a Bluetooth session, pulses and toggles apart. */
	public synchronized HashMap getBtSignalData(int iteration) {
		return signalData(getEvents(iteration, RecordingSource.PC_BT));
	}

	/**
	 * The times event markers were on in a session, for a device's SD data, pulses and toggles
	 * apart: those stored for the SD session, else those marked while it was streamed.
	 *
	 * @param origin the program whose SD card format the data has
	 */
	public synchronized HashMap getSdSignalData(String name, int iteration, Origin origin) {
		List<SignalInterval> intervals = getEvents(iteration, RecordingSource.SD);
		return signalData(intervals.isEmpty() ? getEvents(iteration, RecordingSource.PC_BT) : intervals);
	}

	/**
	 * The column a device's samples from a source keep their time in: that of the source, else
	 * that of the program that recorded them.
	 */
	private String timeColumnOf(String table, RecordingSource config, Origin origin) {
		List<String> columns = tableColumns(table);
		String column = getTimestampColumnName(config);
		return columns.contains(column) ? column : getTimeChannel(origin);
	}

	/**
	 * The ids of a device's first and last sample whose time lies between the two times; 0 for
	 * both when none does.
	 */
	public synchronized List findIndexRange(String name, RecordingSource config, double start, double end, Origin origin) {
		ensureOpen();
		String table = calTable(name, config);
		List<Integer> range = new ArrayList<Integer>(Arrays.asList(Integer.valueOf(0), Integer.valueOf(0)));
		if (hasTable(table)) {
			String time = quote(timeColumnOf(table, config, origin));
			List<Object[]> found = rows("SELECT MIN(Id), MAX(Id) FROM " + quote(table) + " WHERE " + time + " >= ? AND " + time + " <= ?", 2,
					Double.valueOf(start), Double.valueOf(end));
			if (!found.isEmpty() && found.get(0)[0] != null) {
				range.set(0, Integer.valueOf(((Number) found.get(0)[0]).intValue()));
				range.set(1, Integer.valueOf(((Number) found.get(0)[1]).intValue()));
			}
		}
		return range;
	}

	/** Clears the event bits of a device's samples with ids from start to end. */
	public synchronized void resetEventRange(String name, int start, int end, RecordingSource config) {
		ensureOpen();
		run("UPDATE " + quote(calTable(name, config)) + " SET Event = 0 WHERE Id BETWEEN ? AND ?", Integer.valueOf(start), Integer.valueOf(end));
	}

	/**
	 * Marks a pulse event on the one sample, of those with ids from start to end, whose time is
	 * nearest the pulse's: the event's bit is set in its Event field.
	 */
	public synchronized void writePulseEvent(String name, double time, long event, int start, int end, RecordingSource config, Origin origin) {
		ensureOpen();
		String table = calTable(name, config);
		String column = quote(timeColumnOf(table, config, origin));
		Object id = value("SELECT Id FROM " + quote(table) + " WHERE Id BETWEEN ? AND ? AND " + column + " IS NOT NULL ORDER BY ABS(" + column
				+ " - ?), Id LIMIT 1", Integer.valueOf(start), Integer.valueOf(end), Double.valueOf(time));
		if (id != null) {
			run("UPDATE " + quote(table) + " SET Event = COALESCE(Event, 0) | ? WHERE Id = ?", Long.valueOf(event), id);
		}
	}

	/** Marks a toggle event on every sample with an id from start to end: the event's bit is set in each Event field. */
	public synchronized void writeToggleEvent(String name, long event, int start, int end, RecordingSource config) {
		ensureOpen();
		run("UPDATE " + quote(calTable(name, config)) + " SET Event = COALESCE(Event, 0) | ? WHERE Id BETWEEN ? AND ?", Long.valueOf(event),
				Integer.valueOf(start), Integer.valueOf(end));
	}

	/** Ends the marking of a device's events: samples from the first id on that have no Event value get 0. */
	public synchronized void finalizeEvents(String name, int first, RecordingSource config) {
		ensureOpen();
		run("UPDATE " + quote(calTable(name, config)) + " SET Event = 0 WHERE Event IS NULL AND Id >= ?", Integer.valueOf(first));
		commit();
	}

	/** Clears the event bits of a device's samples in a session, e.g. after marking them failed. */
	public synchronized void deleteEvents(int iteration, String name, RecordingSource config) {
		ensureOpen();
		for (Object[] row : segmentsOf(name, iteration, config)) {
			resetEventRange(name, ((Number) row[1]).intValue(), ((Number) row[2]).intValue(), config);
		}
	}

	/** Stores the times event markers were on in an SD session, replacing those stored for it before. */
	public synchronized void storeEvents(List intervals, int iteration) {
		storeEvents(intervals, iteration, RecordingSource.SD);
	}

	/** Stores the times event markers were on in a session of a data source, replacing those stored for it before. */
	public synchronized void storeEvents(List intervals, int iteration, RecordingSource config) {
		ensureOpen();
		run("DELETE FROM Signal_Intervals WHERE Iteration = ? AND Config = ?", Integer.valueOf(iteration), config.getKey());
		for (Object item : intervals) {
			SignalInterval interval = (SignalInterval) item;
			run("INSERT INTO Signal_Intervals(Event_Id, Channel, Iteration, Config, Start, End, Mode) VALUES (?, ?, ?, ?, ?, ?, ?)",
					Long.valueOf(interval.getTimestamp()), Integer.valueOf(interval.getChannel()), Integer.valueOf(iteration),
					config.getKey(), Double.valueOf(interval.getStart()), Double.valueOf(interval.getEnd()),
					Integer.valueOf((interval.getShape() == null ? SignalMode.TOGGLE : interval.getShape()).getCode()));
		}
	}

	// ---- SD data synchronised to the computer's clock

	/**
	 * The ids of a device's first and last SD sample in a session; 0 for both when it has none.
	 *
	 * @param configTime the trial's config time, which names this database
	 */
	public synchronized int[] getSessionIndexRange(String name, int iteration, int configTime) {
		ensureOpen();
		List<Object[]> found = rows("SELECT MIN(Start_Index), MAX(End_Index) FROM Sessions WHERE Name = ? AND Config = ? AND Iteration = ?", 2,
				sanitize(name), RecordingSource.SD.getKey(), Integer.valueOf(iteration));
		if (found.isEmpty() || found.get(0)[0] == null) {
			return new int[] {0, 0};
		}
		return new int[] {((Number) found.get(0)[0]).intValue(), ((Number) found.get(0)[1]).intValue()};
	}

	/** The clock offset a device logged with its SD samples from start to end: the first one not 0; 0 when none is. */
	public synchronized int getOffset(String name, int start, int end) {
		ensureOpen();
		return intValue("SELECT OFFSET FROM " + quote(calTable(name, RecordingSource.SD)) + " WHERE Id BETWEEN ? AND ? AND OFFSET IS NOT NULL "
				+ "AND OFFSET <> 0 ORDER BY Id LIMIT 1", 0, Integer.valueOf(start), Integer.valueOf(end));
	}

	/** Records the clock offset of a device's SD session. */
	public synchronized void setSessionOffset(String name, int iteration, int configTime, int offset) {
		ensureOpen();
		run("UPDATE Sessions SET Offset = ? WHERE Name = ? AND Config = ? AND Iteration = ?", Integer.valueOf(offset), sanitize(name),
				RecordingSource.SD.getKey(), Integer.valueOf(iteration));
	}

	/**
	 * The clock offsets a device logged in an SD session and the device times they were logged
	 * at: element 0 holds the offsets, element 1 the values of the time column, pair by pair.
	 */
	public synchronized ArrayList getSyncTimestamps(String name, int iteration, String timeColumn) {
		ensureOpen();
		ArrayList<Double> offsets = new ArrayList<Double>();
		ArrayList<Double> times = new ArrayList<Double>();
		int[] range = getSessionIndexRange(name, iteration, 0);
		for (Object[] row : rows("SELECT OFFSET, " + quote(timeColumn) + " FROM " + quote(calTable(name, RecordingSource.SD))
				+ " WHERE Id BETWEEN ? AND ? AND OFFSET IS NOT NULL AND OFFSET <> 0 AND " + quote(timeColumn) + " IS NOT NULL ORDER BY Id", 2,
				Integer.valueOf(range[0]), Integer.valueOf(range[1]))) {
			offsets.add(Double.valueOf(toDouble(row[0])));
			times.add(Double.valueOf(toDouble(row[1])));
		}
		ArrayList result = new ArrayList();
		result.add(offsets);
		result.add(times);
		return result;
	}

	/** The values of one column of a device's SD samples with ids from index to index + count, inclusive. */
	public synchronized double[] getSamples(String name, int index, int count, String column) {
		ensureOpen();
		List<Object[]> found = rows("SELECT " + quote(column) + " FROM " + quote(calTable(name, RecordingSource.SD)) + " WHERE Id BETWEEN ? AND ? ORDER BY Id",
				1, Integer.valueOf(index), Integer.valueOf(index + count));
		double[] values = new double[found.size()];
		for (int i = 0; i < values.length; i++) {
			values[i] = toDouble(found.get(i)[0]);
		}
		return values;
	}

	/** Writes the real times a device's SD samples were synchronised to, from the sample with the given id on. */
	public synchronized void writeRealTimeSync(String name, int index, double[] samples) {
		writeSyncColumn(name, "RealTimeSync", index, samples);
	}

	/** Writes the device times a device's SD samples were synchronised to, from the sample with the given id on. */
	public synchronized void writeTimeStampSync(String name, int index, double[] samples) {
		writeSyncColumn(name, "TimeStampSync", index, samples);
	}

	private void writeSyncColumn(String name, String column, int index, double[] samples) {
		ensureOpen();
		String table = calTable(name, RecordingSource.SD);
		ensureColumns(table, Arrays.asList(column), " REAL ");
		boolean ownTransaction = !inTransaction;
		begin();
		try {
			database.prepare("UPDATE " + quote(table) + " SET " + quote(column) + " = ? WHERE Id = ?");
			for (int i = 0; i < samples.length; i++) {
				database.bindParameter(1, Double.valueOf(samples[i]));
				database.bindParameter(2, Long.valueOf(index + i));
				database.step();
				database.reset();
				database.clearBindings();
			}
		} finally {
			database.closeStatement();
		}
		if (ownTransaction) {
			commit();
		}
	}

	// ------------------------------------------------------------------ cleanup

	/**
	 * True when the trial holds what {@link #cleanDatabase()} removes, or pages freed by deleted
	 * rows that {@link #compactDatabase()} gives back.
	 */
	public synchronized boolean isCleanupRequired() {
		ensureOpen();
		return intValue("SELECT COUNT(*) FROM Sessions WHERE Start_Index IS NULL", 0) > 0
				|| intValue("SELECT COUNT(*) FROM Signal_Intervals WHERE Event_Id NOT IN (SELECT Id FROM Events)", 0) > 0
				|| intValue("PRAGMA freelist_count", 0) > 0;
	}

	/**
	 * Removes what recording and editing left behind: segments that never got a sample and the
	 * times of event markers that no longer exist.
	 */
	public synchronized void cleanDatabase() {
		ensureOpen();
		commit();
		run("DELETE FROM Sessions WHERE Start_Index IS NULL");
		run("DELETE FROM Signal_Intervals WHERE Event_Id NOT IN (SELECT Id FROM Events)");
		segments.clear();
	}

	/** Rebuilds the file without the pages freed by deleted rows. */
	public synchronized void compactDatabase() {
		ensureOpen();
		commit();
		vacuum();
	}
}
