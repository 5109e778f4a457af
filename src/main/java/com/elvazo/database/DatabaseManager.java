package com.elvazo.database;

import com.almworks.sqlite4java.SQLiteException;
import com.elvazo.algorithms.resultAggregator.AbstractResultAggregator;
import com.elvazo.consensys.common.AppConstants;
import com.elvazo.database.analyticsmodule.Study;
import com.elvazo.database.playback.PlaybackSession;
import com.elvazo.database.playback.PlaybackTrial;
import com.elvazo.driver.CallbackHandler;
import com.elvazo.driver.CallbackEnvelope;
import com.elvazo.driver.DataSet;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.driver.ieee802154.Ieee802154Device;

import com.elvazo.driverUtilities.CalibrationMode;
import com.elvazo.driverUtilities.ConfigValue;
import com.elvazo.driverUtilities.DeviceVersion;
import com.elvazo.driverUtilities.HardwareNames;
import com.elvazo.driverUtilities.HardwareRevision;
import com.elvazo.driverUtilities.HardwareVersion;
import com.elvazo.driverUtilities.VersionInfo;
import com.elvazo.managers.devices2.DeviceRegistry;
import com.elvazo.managers.queue.SpanManager;
import com.elvazo.model.ChangeKind;
import com.elvazo.model.DbEvent;
import com.elvazo.model.RecordingSource;
import com.elvazo.model.DeviceRecord;
import com.elvazo.model.EntryGroup;
import com.elvazo.model.Recording;
import com.elvazo.model.RecordingSegment;
import com.elvazo.model.Session;
import com.elvazo.model.SignalInterval;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The one place the program opens trial databases through. A trial is a file
 * {@code <database path>/<name>.db}; the manager keeps the trial that is open ({@link #databaseHandler},
 * also reached as {@link #database} and {@link #deviceHandler}), the recordings being written
 * ({@link #trialDatabases}) and the analytics (study) database. Messages of the recordings it
 * writes reach the manager's own listeners.
 */
public class DatabaseManager extends CallbackHandler {

	/** Every Shimmer type writes its configuration to the one "Shimmers" table. */
	public static boolean useSharedShimmerTable = false;
	/** Aggregator results are played back with the devices. */
	public static boolean aggregatorSupported = true;
	/** The manager runs without the main window (a tool started on its own). */
	public static boolean standaloneMode = false;
	/** The manager runs on the sample database of a local test. */
	public static boolean localTestMode = false;

	private static volatile boolean writing = false;
	private static String databasePath;
	private static DatabaseManager instance;

	/** The open trial's handler; the same object as {@link #database} and {@link #deviceHandler}. */
	public DatabaseHandler databaseHandler;
	public DatabaseHandler database;
	public DatabaseHandler deviceHandler;
	/** The recording that data sets go to, chosen with {@link #activateDataSet(String)}. */
	public SingleTrialShimmerBTDatabase trialDatabase;
	/** The recordings being written, by data set (trial) name. */
	public HashMap<String, SingleTrialShimmerBTDatabase> trialDatabases = new HashMap<String, SingleTrialShimmerBTDatabase>();

	private StudyDatabaseHandler studyHandler;
	private final DatabaseHelper databaseHelper = new DatabaseHelper(this);
	private boolean open = false;
	private String handlerFolder;

	private PlaybackTrial playbackTrial;
	private PlaybackSession playbackSession;
	private RecordingSource playbackMode;
	private List<String> playbackSelection;
	private boolean playbackReloadNeeded = false;
	private volatile boolean loopEnabled = false;
	private int playbackSpeed = 1;

	private DatabaseManager() {
		setThreadName(getClass().getSimpleName());
	}

	public static synchronized DatabaseManager getInstance() {
		if (instance == null) {
			instance = new DatabaseManager();
		}
		return instance;
	}

	/** Sets the folder the trial databases are in. */
	public static void setDatabasePath(String path) {
		databasePath = path;
	}

	/** The folder of the trial databases: the one set, else the workspace's database folder. */
	private static String getFolder() {
		return databasePath != null ? databasePath : AppConstants.DATABASE_PATH;
	}

	/** True while data is being recorded or written to a trial. */
	public static boolean isRecording() {
		return writing;
	}

	public static void setWriting(boolean isWriting) {
		writing = isWriting;
	}

	/**
	 * True when no event of the map (event markers keyed by code) has a change still to be written
	 * to the database, that is when every event's state is {@link ChangeKind#NONE}.
	 */
	public static boolean areEventsSaved(LinkedHashMap events) {
		if (events == null) {
			return true;
		}
		for (Object event : events.values()) {
			if (event instanceof DbEvent && ((DbEvent) event).getState() != ChangeKind.NONE) {
				return false;
			}
		}
		return true;
	}

	/** True when recording has stopped but a recording still has samples to write. */
	public static boolean isFinishingRecording() {
		if (writing || instance == null) {
			return false;
		}
		synchronized (instance) {
			for (SingleTrialShimmerBTDatabase trial : instance.trialDatabases.values()) {
				if (trial.hasPendingData()) {
					return true;
				}
			}
		}
		return false;
	}

	/** Waits the given time; an interrupt ends the wait early and stays set. */
	public static void delay(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** The folder a trial's database is in. */
	public final String getDatabasePath(String trialName) {
		return getFolder();
	}

	/** The same as {@link #getDatabasePath(String)}: handlers are built from a trial's name and folder. */
	public final String getDatabaseId(String trialName) {
		return getDatabasePath(trialName);
	}

	/** The trial databases in the folder, by name, in name order. */
	public final synchronized TreeMap<String, File> getTrials() {
		TreeMap<String, File> trials = new TreeMap<String, File>();
		File[] files = new File(getFolder()).listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isFile() && file.getName().endsWith(".db")) {
					trials.put(file.getName().substring(0, file.getName().length() - 3), file);
				}
			}
		}
		return trials;
	}

	// ------------------------------------------------------------------ the open trial

	/**
	 * Makes the named trial the open one and opens its database; the handler of a trial already
	 * open is reused.
	 */
	public final synchronized void openDatabase(String trialName) {
		String folder = getDatabasePath(trialName);
		if (databaseHandler == null || !databaseHandler.getDatabaseName().equals(trialName) || !folder.equals(handlerFolder)) {
			if (databaseHandler != null) {
				databaseHandler.closeDatabase();
			}
			databaseHandler = new DatabaseHandler(trialName, folder);
			handlerFolder = folder;
			database = databaseHandler;
			deviceHandler = databaseHandler;
		}
		databaseHandler.openDatabase();
		open = true;
	}

	public final synchronized boolean isDatabaseOpen() {
		return open;
	}

	/** Closes the open trial's database; its handler stays, to be opened again. */
	public final synchronized void closeDatabase() {
		if (databaseHandler != null) {
			databaseHandler.closeDatabase();
		}
		open = false;
	}

	public final void openTrial(String trialName) {
		openDatabase(trialName);
	}

	/** Closes the trial opened with {@link #openTrial(String)}; handles taken from it stay usable. */
	public final void releaseTrial() {
		closeDatabase();
	}

	/** Closes the open trial and forgets it. */
	public final synchronized void closeTrial() {
		closeDatabase();
		databaseHandler = null;
		database = null;
		deviceHandler = null;
	}

	/** Opens the trial a session belongs to (a session is named by its trial database). */
	public final void openSession(String sessionName) {
		openDatabase(sessionName);
	}

	public final void closeSession() {
		closeDatabase();
	}

	// ------------------------------------------------------------------ data sets

	/** Opens the trial that data sets of the given name are written to. */
	public final void openDataSet(String name) {
		openDatabase(name);
	}

	/**
	 * Makes the recording of the given name the one data sets go to, and passes its messages on
	 * to the manager's listeners.
	 */
	public final synchronized void activateDataSet(String name) {
		trialDatabase = trialDatabases.get(name);
		if (trialDatabase != null) {
			setWaitForData(trialDatabase);
			writing = true;
		}
	}

	/** Hands a data set to the active recording; false when it was not taken. */
	public final boolean insertDataSet(DataSet dataSet) {
		SingleTrialShimmerBTDatabase target = trialDatabase;
		return target != null && target.bufferSample(dataSet);
	}

	/**
	 * Ends the recording of the given name: its remaining samples are written and its "stopped"
	 * message (170) follows.
	 */
	public final synchronized void commitDataSet(String name) {
		SingleTrialShimmerBTDatabase trial = trialDatabases.get(name);
		if (trial != null) {
			trial.stopStreaming();
		}
		if (trial == trialDatabase) {
			writing = false;
		}
	}

	/**
	 * Adds an aggregator's results to the recording of the given name and starts writing it: the
	 * aggregator gets a buffer with a column for each device the recording names, at the base
	 * stations' sampling rate.
	 *
	 * @param spans the base stations the aggregator's devices report to
	 */
	public final synchronized void registerAggregator(String name, AbstractResultAggregator aggregator, SpanManager spans) {
		SingleTrialShimmerBTDatabase trial = trialDatabases.get(name);
		trial.sampleRate = spans.getSamplingRate();
		trial.addAggregator(aggregator);
		trial.startGqInsertion();
	}

	/**
	 * Ends every recording and waits until each has written its samples, then closes the open
	 * trial and the analytics database.
	 */
	public final void closeAllConnections() throws InterruptedException {
		List<SingleTrialShimmerBTDatabase> recordings;
		synchronized (this) {
			recordings = new ArrayList<SingleTrialShimmerBTDatabase>(trialDatabases.values());
		}
		for (SingleTrialShimmerBTDatabase recording : recordings) {
			recording.stopStreaming();
		}
		for (SingleTrialShimmerBTDatabase recording : recordings) {
			recording.joinInsertionThread();
		}
		writing = false;
		synchronized (this) {
			trialDatabases.clear();
			trialDatabase = null;
			closeTrial();
			if (studyHandler != null) {
				studyHandler.closeConnection();
			}
		}
	}

	/** The devices recorded in a session of a trial, each with its id, name and hardware. */
	public final List<ShimmerDevice> findDevices(String trialName, int sessionId, RecordingSource platform) {
		return findDevices(trialName, sessionId, platform, null);
	}

	/**
	 * The devices recorded in a session of a trial that hold one of the given channels (all of
	 * them when the list is null), each with its id, name, hardware, and versions and settings as
	 * the trial stored them, and with the sensors enabled that the session recorded.
	 */
	public final List<ShimmerDevice> findDevices(String trialName, int sessionId, RecordingSource platform, List<String> channels) {
		List<ShimmerDevice> devices = new ArrayList<ShimmerDevice>();
		Recording recording = UtilTrialSelection.getTrial(getTrialMap(), trialName).getRecordings(platform).get(Integer.valueOf(sessionId));
		DatabaseHandler handler = new DatabaseHandler(trialName, getDatabasePath(trialName));
		try {
			handler.openDatabase();
			for (Object value : recording.segments.values()) {
				RecordingSegment segment = (RecordingSegment) value;
				if (channels != null && Collections.disjoint(channels, segment.entries.keySet())) {
					continue;
				}
				String id = handler.getDeviceId(segment.title);
				Ieee802154Device live = Ieee802154Device.getRegistry().get(id);
				ShimmerDevice device = DeviceRegistry.createDevice(id, new DeviceVersion(segment.device.hardwareVersion, -1, 0, 0, 0), null);
				// a reviewed 802.15.4 copy takes no place among the sensors in use (createDevice adds it to no registry)
				Ieee802154Device.getRegistry().computeIfPresent(id, (key, copy) -> live);
				Map<String, Object> config = handler.getConfig(segment.title, sessionId);
				if (device != null && config.get("FW_ID") instanceof Number) {
					// the versions and settings stored with the session
					device.setVersionInfo(new VersionInfo(segment.device.hardwareVersion, ((Number) config.get("FW_ID")).intValue(),
							((Number) config.get("FW_Version_Major")).intValue(), ((Number) config.get("FW_Version_Minor")).intValue(),
							((Number) config.get("FW_Version_Internal")).intValue()));
					device.applyConfigMap(null, config, null);
				}
				if (device != null) {
					// the name its samples are kept under; an SD import keeps them under the MAC code and the log header's name as the device's id
					device.setDeviceName(platform == RecordingSource.SD ? id : segment.title);
					device.setInitialised(true);
					// the sensors the session's Config row stores (applied above); when it stores none (an 802.15.4 sensor's channels are fixed), those whose channels the trial holds
					if (device.getEnabledSensors().isEmpty()) {
						for (Integer sensor : device.getSensorKeys()) {
							device.setSensorEnabled(sensor.intValue(), segment.entries.keySet()
									.containsAll(device.getMapOfChannels(null, device.getSensorName(sensor.intValue()), true, true).keySet()));
						}
					}
					devices.add(device);
				}
			}
		} finally {
			handler.closeDatabase();
		}
		return devices;
	}

	/** The event markers of a trial, by id. */
	public final LinkedHashMap<Long, DbEvent> getEvents(String trialName) {
		DatabaseHandler handler = new DatabaseHandler(trialName, getDatabasePath(trialName));
		try {
			return handler.readAllHistory();
		} finally {
			handler.closeDatabase();
		}
	}

	/** Cleans and compacts the databases of the folder (see {@link DatabaseHelper}). */
	public final DatabaseHelper getDatabaseHelper() {
		return databaseHelper;
	}

	// ------------------------------------------------------------------ cross-session data

	/**
	 * The samples recorded while an event marker was on, for the trials and sessions selected.
	 *
	 * @param selection as the trial selection keeps it: trial name, then source ({@link RecordingSource}),
	 *        then session number, then segment key (device name and the source's suffix) to the
	 *        channels ({@link DeviceRecord}s) picked; all of a device's channels when none are
	 * @param eventNames titles of the event markers; the samples of each are gathered
	 * @param callback not used here; the tasks report the result to it
	 * @param streams names of the devices to read (all when null)
	 * @return by device name, then by "trial_session" label: the channels and rows of samples
	 */
	public final synchronized LinkedHashMap getSelectedData(HashMap selection, List eventNames, DatabaseCallback callback, HashMap streams) {
		LinkedHashMap<String, LinkedHashMap<String, AggreResults>> result = new LinkedHashMap<String, LinkedHashMap<String, AggreResults>>();
		for (Object trialKey : selection.keySet()) {
			String trialName = trialKey.toString();
			HashMap sources = (HashMap) selection.get(trialKey);
			DatabaseHandler handler = new DatabaseHandler(trialName, getDatabasePath(trialName));
			try {
				handler.openDatabase();
				for (Object eventName : eventNames) {
					long eventId = handler.getEventIdByName(eventName.toString());
					if (eventId < 0) {
						continue;
					}
					for (Object source : sources.keySet()) {
						RecordingSource config = (RecordingSource) source;
						String suffix = config == RecordingSource.SD ? RecordingSegment.sdSuffix : RecordingSegment.btSuffix;
						HashMap sessions = (HashMap) sources.get(source);
						for (Object session : sessions.keySet()) {
							int iteration = ((Number) session).intValue();
							HashMap segments = (HashMap) sessions.get(session);
							for (SignalInterval interval : handler.getEvents(iteration, config)) {
								if (interval.getTimestamp() != eventId) {
									continue;
								}
								for (Object segmentKey : segments.keySet()) {
									String device = segmentKey.toString();
									device = device.endsWith(suffix) ? device.substring(0, device.length() - suffix.length()) : device;
									if (streams == null || streams.containsKey(device)) {
										collectInterval(handler, trialName, iteration, interval, config, device, (List) segments.get(segmentKey), result);
									}
								}
							}
						}
					}
				}
			} finally {
				handler.closeDatabase();
			}
		}
		return result;
	}

	private void collectInterval(DatabaseHandler handler, String trialName, int iteration, SignalInterval interval, RecordingSource config, String device,
			List picked, LinkedHashMap<String, LinkedHashMap<String, AggreResults>> result) {
		if (!handler.hasSampleTable(device, config, CalibrationMode.CAL)) {
			return;
		}
		List<String> names = new ArrayList<String>();
		for (Object record : picked == null ? Collections.emptyList() : picked) {
			names.add(((DeviceRecord) record).name);
		}
		List<String> columns = new ArrayList<String>();
		List<DeviceRecord> records = new ArrayList<DeviceRecord>();
		for (String column : getChannelColumns(handler, device, config)) {
			if (names.isEmpty() || names.contains(column)) {
				columns.add(column);
				records.add(new DeviceRecord(column, column));
			}
		}
		String timeColumn = DatabaseHandler.getTimestampColumnName(config);
		columns.add(timeColumn);
		String label = trialName + "_" + iteration;
		LinkedHashMap<String, AggreResults> byLabel = result.get(device);
		if (byLabel == null) {
			byLabel = new LinkedHashMap<String, AggreResults>();
			result.put(device, byLabel);
		}
		AggreResults samples = byLabel.get(label);
		if (samples == null) {
			samples = new AggreResults(this, records);
			byLabel.put(label, samples);
		}
		List ranges = handler.getIntervalIndices(device, iteration, config);
		List<Integer> starts = (List<Integer>) ranges.get(0);
		List<Integer> ends = (List<Integer>) ranges.get(1);
		for (int r = 0; r < starts.size(); r++) {
			for (double[] row : handler.getSamples(device, columns, starts.get(r), ends.get(r), config, CalibrationMode.CAL)) {
				double time = row[row.length - 1];
				if (time >= interval.getStart() && time <= interval.getEnd()) {
					samples.rows.add(Arrays.copyOf(row, row.length - 1));
				}
			}
		}
	}

	/** The channels of a device's calibrated sample table: its columns but the id, event and time. */
	private static List<String> getChannelColumns(DatabaseHandler handler, String device, RecordingSource config) {
		String timeColumn = DatabaseHandler.getTimestampColumnName(config);
		List<String> channels = new ArrayList<String>();
		for (String column : handler.getColumnNames(device, config, CalibrationMode.CAL)) {
			if (!column.equals("Id") && !column.equals("Event") && !column.equals(timeColumn)) {
				channels.add(column);
			}
		}
		return channels;
	}

	/**
	 * Gathers the samples of one event marker for the selected trials and sessions and hands the
	 * callback their aggregate under the marker's title: {channels ({@link ConfigValue}s), rows}, each
	 * row the time from the marker's start (s), the number of sources (a device in a session) with
	 * a sample there and the mean of their values per channel. The sources are lined up sample by
	 * sample from the marker's start, timed by the sample period of the first device.
	 *
	 * @param streams names of the devices to read (all when empty)
	 */
	public final void runAggregation(HashMap selection, List streams, DatabaseCallback callback, String eventName) {
		HashMap filter = null;
		if (streams != null && !streams.isEmpty()) {
			filter = new HashMap();
			for (Object stream : streams) {
				filter.put(stream.toString(), stream);
			}
		}
		LinkedHashMap data = getSelectedData(selection, Arrays.asList(eventName), callback, filter);
		if (callback == null) {
			return;
		}
		List<ConfigValue> channels = new ArrayList<ConfigValue>();
		List<String> names = new ArrayList<String>();
		List<AggreResults> sources = new ArrayList<AggreResults>();
		double period = 0;
		int length = 0;
		for (Object device : data.keySet()) {
			period = period == 0 ? getSamplePeriod(device.toString()) : period;
			for (Object value : ((LinkedHashMap) data.get(device)).values()) {
				AggreResults source = (AggreResults) value;
				sources.add(source);
				length = Math.max(length, source.rows.size());
				for (Object record : source.values) {
					String name = ((DeviceRecord) record).name;
					if (!names.contains(name)) {
						names.add(name);
						channels.add(new ConfigValue(name, name, name, "%", Arrays.asList(CalibrationMode.CAL), true, false));
					}
				}
			}
		}
		List<double[]> rows = new ArrayList<double[]>();
		for (int k = 0; k < length; k++) {
			double[] row = new double[channels.size() + 2];
			int[] counts = new int[channels.size()];
			row[0] = k * period;
			for (AggreResults source : sources) {
				if (k < source.rows.size()) {
					row[1]++;
					source.position = k;
					for (int c = 0; c < channels.size(); c++) {
						double value = source.getValue(channels.get(c));
						if (!Double.isNaN(value)) {
							row[c + 2] += value;
							counts[c]++;
						}
					}
				}
			}
			for (int c = 0; c < channels.size(); c++) {
				row[c + 2] = counts[c] > 0 ? row[c + 2] / counts[c] : Double.NaN;
			}
			rows.add(row);
		}
		HashMap result = new HashMap();
		if (!sources.isEmpty()) {
			result.put(eventName, new Object[] {channels, rows});
		}
		callback.mapReceived(result);
	}

	/** Reads the data of the selected trials around each event marker on a thread of its own ({@link SelectedDataTask}). */
	public final void requestSelectedData(HashMap selection, List eventNames, DatabaseCallback callback) {
		new Thread(new SelectedDataTask(this, eventNames, selection, callback)).start();
	}

	/** Runs {@link #runAggregation} on a thread of its own ({@link AggregationTask}). */
	public final void requestAggregation(HashMap selection, List streams, DatabaseCallback callback, String eventName) {
		new Thread(new AggregationTask(this, selection, streams, callback, eventName)).start();
	}

	// ------------------------------------------------------------------ trial summaries

	/** Decimal places of the times in the trial summaries. */
	private static final int SUMMARY_DECIMALS = 0;

	/** The trials of the folder, by database name ({@link Session}s), read on first use. */
	private final TreeMap trialMap = new TreeMap();
	private boolean trialMapRead = false;

	/**
	 * The trials of the folder as summaries, by database name: one {@link Session} per trial
	 * database, holding one {@link Recording} per source and session number, each with one
	 * {@link RecordingSegment} per device (keyed by the device's name and the source's suffix) that carries
	 * the device's hardware, sampling rate, times and activity results and, for Bluetooth, whether
	 * it is synchronised (the recording's sync status follows). Read on first use; the map is the
	 * manager's own.
	 */
	public final synchronized TreeMap getTrialMap() {
		if (!trialMapRead) {
			reloadTrialMap();
		}
		return trialMap;
	}

	/** Reads the summaries of all the trial databases again; one that can't be read is left out. */
	public final synchronized void reloadTrialMap() {
		trialMap.clear();
		for (String name : getTrials().keySet()) {
			refreshDatabase(name);
		}
		trialMapRead = true;
	}

	/** Forgets the trial summaries; they are read again on next use. */
	public final synchronized void clearTrialMap() {
		trialMap.clear();
		trialMapRead = false;
	}

	/**
	 * Reads the summary of one trial database again, e.g. after sessions were imported into it;
	 * drops it when the database is gone or can't be read. Only databases named by a trial's
	 * config time (digits first) are trials.
	 */
	public final synchronized void refreshDatabase(String trialName) {
		trialMap.remove(trialName);
		File file = new File(getDatabasePath(trialName), trialName + ".db");
		if (trialName.isEmpty() || !Character.isDigit(trialName.charAt(0)) || !file.isFile()) {
			return;
		}
		DatabaseHandler handler = new DatabaseHandler(trialName, getDatabasePath(trialName));
		try {
			handler.openDatabase();
			trialMap.put(trialName, readSummary(handler, trialName));
		} catch (RuntimeException e) {
			e.printStackTrace();
		} finally {
			handler.closeDatabase();
		}
	}

	private static Session readSummary(DatabaseHandler handler, String folder) {
		Session session = new Session(handler.getTrialName(), folder, SUMMARY_DECIMALS);
		HashMap<String, Integer> versions = handler.getDeviceTypes();
		Database db = handler.database;
		try {
			db.prepare("SELECT Name, Config, Iteration, Session_Index, Start_Time, End_Time, Start_Index, End_Index FROM Sessions "
					+ "ORDER BY Config, Iteration, Name, Session_Index");
			db.executeStatement();
			while (db.nextRow()) {
				String name = db.getString(0);
				RecordingSource config = RecordingSource.valueOf(db.getString(1));
				Integer iteration = Integer.valueOf(db.getInt(2));
				TreeMap recordings = session.getRecordings(config);
				Recording recording = (Recording) recordings.get(iteration);
				if (recording == null) {
					recording = new Recording(iteration);
					recordings.put(iteration, recording);
				}
				String key = name + (config == RecordingSource.SD ? RecordingSegment.sdSuffix : RecordingSegment.btSuffix);
				RecordingSegment segment = (RecordingSegment) recording.segments.get(key);
				double start = db.getDouble(4);
				double end = db.getDouble(5);
				if (segment == null) {
					double seconds = (end - start) / 1000.0;
					long samples = db.getLong(7) - db.getLong(6);
					segment = new RecordingSegment(name, Double.valueOf(seconds > 0 && samples > 0 ? samples / seconds : 0.0), null, config,
							db.getInt(3), "", "");
					segment.setCode(name);
					Integer version = versions.get(name);
					int hardware = version == null ? 0 : version.intValue();
					String hardwareName = HardwareNames.BY_ID.get(Integer.valueOf(hardware));
					segment.device = new HardwareRevision(hardware, hardwareName == null ? name : hardwareName, false);
					// The Sessions table keeps the hardware id only: the firmware comes from the session's Config row (below).
					segment.hardwareVersion = new HardwareVersion(hardware, -1, 0, 0, 0, -1);
					segment.setStartTime(start, SUMMARY_DECIMALS);
					segment.setSpanTime(end - start);
					segment.setEndTime(SUMMARY_DECIMALS);
					recording.segments.put(key, segment);
				} else if (end > segment.endTime) {
					segment.setSpanTime(end - segment.startTime);
					segment.setEndTime(SUMMARY_DECIMALS);
				}
			}
		} finally {
			db.closeStatement();
		}
		// each device's channels; an aggregator's outputs are a group of their own; the markers of each session
		for (Object type : session.recordingsByType.keySet()) {
			RecordingSource config = (RecordingSource) type;
			LinkedHashMap intervals = new LinkedHashMap();
			for (Object value : session.getRecordings(config).values()) {
				Recording recording = (Recording) value;
				for (Iterator it = recording.segments.entrySet().iterator(); it.hasNext();) {
					Map.Entry entry = (Map.Entry) it.next();
					RecordingSegment segment = (RecordingSegment) entry.getValue();
					segment.activityResults = handler.getActivity(segment.title, recording.index, config);
					if (handler.hasSampleTable(segment.title, config, CalibrationMode.CAL)) {
						for (String column : getChannelColumns(handler, segment.title, config)) {
							segment.entries.put(column, new DeviceRecord(column, column));
						}
					}
					Map<String, Object> stored = handler.getConfig(segment.title, recording.index);
					if (stored.get("FW_Version_Major") instanceof Number) {
						// the firmware stored with the session
						segment.hardwareVersion = new HardwareVersion(segment.device.hardwareVersion, ((Number) stored.get("FW_ID")).intValue(),
								((Number) stored.get("FW_Version_Major")).intValue(), ((Number) stored.get("FW_Version_Minor")).intValue(),
								((Number) stored.get("FW_Version_Internal")).intValue(), -1);
					}
					// a Bluetooth device is synchronised after the recording (deferred): its samples then hold the times the sync wrote
					segment.synced = config == RecordingSource.PC_BT
							&& handler.hasFilteredChannelInSession(recording.index, segment.title, "RealTimeSync", config);
					segment.deferred = segment.synced;
					if (segment.device.hardwareVersion == DatabaseHandler.AGGREGATOR_VERSION) {
						recording.segmentsByName.put(entry.getKey(),
								new EntryGroup(segment.title, segment.entries, config, new ArrayList(segment.entries.values())));
						it.remove();
					}
				}
				recording.setDecimals(SUMMARY_DECIMALS);
				recording.updateSyncStatus();
				intervals.put(Integer.valueOf(recording.index), handler.getEvents(recording.index, config));
			}
			session.intervalsByType.put(config, intervals);
		}
		// the 802.15.4 sensors the trial ran with, by name with their channel; each SPAN runs its
		// sensors on a channel of its own, so the SPANs are counted by the channels
		try {
			db.prepare("SELECT Name, Channel FROM Devices WHERE Short_Address IS NOT NULL ORDER BY Name");
			db.executeStatement();
			while (db.nextRow()) {
				session.settings.put(db.getString(0), Integer.valueOf(db.getInt(1)));
			}
		} finally {
			db.closeStatement();
		}
		session.spanCount = new HashSet<Object>(session.settings.values()).size();
		session.events = handler.readAllHistory();
		session.computeTotals();
		return session;
	}

	// ------------------------------------------------------------------ analytics

	public final StudyDatabaseHandler getStudyHandler() {
		return studyHandler;
	}

	public final void setStudyHandler(StudyDatabaseHandler handler) {
		studyHandler = handler;
	}

	public final StudyDatabaseHandler getStudyDatabaseHandler() {
		return studyHandler;
	}

	public final void setStudyDatabaseHandler(StudyDatabaseHandler handler) {
		studyHandler = handler;
	}

	// ------------------------------------------------------------------ GQ trials

	/**
	 * The summary of a trial of the folder, with the number of SPANs it ran with. Null when the
	 * trial can't be read.
	 */
	public final synchronized Session getTrial(String trialName) {
		Session trial = (Session) getTrialMap().get(trialName);
		if (trial == null) {
			refreshDatabase(trialName);
			trial = (Session) trialMap.get(trialName);
		}
		return trial;
	}

	/**
	 * The 802.15.4 sensors of a trial as its database stored them: name, id (MAC), radio address,
	 * network, channel and channel page; with a test id of 0 or more, only those recorded in that
	 * test (session), with the settings stored with it.
	 */
	public final List<Ieee802154Device> getDeviceConfigs(String trialName, int testId) {
		List<Ieee802154Device> devices = new ArrayList<Ieee802154Device>();
		DatabaseHandler handler = new DatabaseHandler(trialName, getDatabasePath(trialName));
		try {
			handler.openDatabase();
			Database db = handler.database;
			db.prepare("SELECT Name, Type, Short_Address, Pan_Id, Channel, Channel_Page, Version FROM Devices WHERE Short_Address IS NOT NULL"
					+ (testId >= 0 ? " AND Name IN (SELECT Name FROM Sessions WHERE Iteration = ?)" : "") + " ORDER BY Name");
			if (testId >= 0) {
				db.bindParameter(1, Integer.valueOf(testId));
			}
			db.executeStatement();
			while (db.nextRow()) {
				Ieee802154Device device = new Ieee802154Device(new VersionInfo(db.getInt(6), Ieee802154Device.FIRMWARE_ID, -1, -1, -1));
				device.deviceName = db.getString(0);
				device.macAddress = db.getString(1) == null ? db.getString(0) : db.getString(1);
				device.shortAddr = db.getInt(2);
				device.panId = db.getInt(3);
				device.channel = db.getInt(4);
				device.channelPage = db.getInt(5);
				devices.add(device);
			}
			db.closeStatement();
			for (Ieee802154Device device : devices) {
				// the settings (sampling rate...) the sensor ran with in the test; it keeps its database name
				String name = device.deviceName;
				device.applyConfigMap(null, handler.getConfig(name, testId), null);
				device.deviceName = name;
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			handler.closeDatabase();
		}
		return devices;
	}

	/** The test (session number) a trial recorded last; 0 when it recorded none. */
	public final int getTestId(String trialName) throws SQLiteException {
		DatabaseHandler handler = new DatabaseHandler(trialName, getDatabasePath(trialName));
		try {
			handler.openDatabase();
			return handler.getLastIteration();
		} finally {
			handler.closeDatabase();
		}
	}

	/** The event markers of a trial, by id. */
	public final LinkedHashMap<Long, DbEvent> getEventMarkers(String trialName) throws SQLiteException {
		return getEvents(trialName);
	}

	/**
	 * Stores the event markers of a trial: the markers the trial has are replaced, and its last
	 * session gets them as its history.
	 */
	public final void saveEventMarkers(String trialName, LinkedHashMap events) {
		DatabaseHandler handler = new DatabaseHandler(trialName, getDatabasePath(trialName));
		try {
			handler.openDatabase();
			LinkedHashMap<Long, DbEvent> stored = handler.readAllHistory();
			for (Long id : stored.keySet()) {
				if (events == null || !events.containsKey(id)) {
					handler.deleteEvent(id.longValue());
				}
			}
			LinkedHashMap<Long, DbEvent> markers = new LinkedHashMap<Long, DbEvent>();
			if (events != null) {
				for (Object value : events.values()) {
					DbEvent event = (DbEvent) value;
					handler.insertEvent(event.getTimestamp(), event.getTitle(), event.getDescription(), event.getPriority(), event.getMode().getCode());
					markers.put(Long.valueOf(event.getTimestamp()), event);
				}
			}
			handler.writeEvents(markers, handler.getLastIteration());
		} finally {
			handler.closeDatabase();
		}
	}

	/** The last session (position) of a trial, the one its event marker plot shows. */
	public final int getLastPositionId(String trialName) {
		DatabaseHandler handler = new DatabaseHandler(trialName, getDatabasePath(trialName));
		try {
			handler.openDatabase();
			return handler.getLastIteration();
		} finally {
			handler.closeDatabase();
		}
	}

	/**
	 * The start and end (ms) of what a data source recorded in a session of a trial, over all its
	 * devices; null when the source recorded nothing in that session.
	 */
	public final Recording getRecording(String trialName, RecordingSource config, int sessionNumber) {
		DatabaseHandler handler = new DatabaseHandler(trialName, getDatabasePath(trialName));
		try {
			handler.openDatabase();
			double start = handler.getStartTimestamp(sessionNumber, config, null);
			double end = handler.getEndTimestamp(sessionNumber, config, null);
			if (start == 0 && end == 0) {
				return null;
			}
			Recording recording = new Recording(Integer.valueOf(sessionNumber));
			recording.index = sessionNumber;
			recording.startTime = start;
			recording.endTime = end;
			recording.duration = end - start;
			return recording;
		} finally {
			handler.closeDatabase();
		}
	}

	/** The session (position) of the open trial; -1 while no trial is open. */
	public final synchronized int getCurrentPositionId() {
		return databaseHandler == null || !open ? -1 : databaseHandler.getCurrentIteration();
	}

	/**
	 * The time between two samples of a device (stream), in seconds: from the device's sampling
	 * rate when an 802.15.4 sensor of that name is known, else from the SPANs' sampling rate.
	 */
	public static double getSamplePeriod(String streamName) {
		synchronized (Ieee802154Device.getRegistry()) {
			for (Ieee802154Device device : Ieee802154Device.getRegistry().values()) {
				if (streamName.equalsIgnoreCase(device.getDeviceName()) && device.getSamplingRate() > 0) {
					return 1.0 / device.getSamplingRate();
				}
			}
		}
		return 1.0 / SpanManager.getSamplingRate();
	}

	/**
	 * The occurrences of an event marker in a study's trials, by trial (database) name: the start
	 * time (ms) of each occurrence in the given source, which names it to the GSR readers of
	 * {@link DatabaseHandler}. Trials where the marker does not occur are left out.
	 */
	public final HashMap findEventStartTimes(String marker, Study study, RecordingSource source) {
		HashMap occurrences = new HashMap();
		if (study.dataSources == null) {
			return occurrences;
		}
		for (Object folder : study.dataSources.keySet()) {
			String trialName = folder.toString();
			DatabaseHandler handler = new DatabaseHandler(trialName, getDatabasePath(trialName));
			try {
				handler.openDatabase();
				ArrayList<Long> starts = handler.getEventStartTimes(marker, source);
				if (!starts.isEmpty()) {
					occurrences.put(trialName, starts);
				}
			} finally {
				handler.closeDatabase();
			}
		}
		return occurrences;
	}

	/**
	 * The occurrences of an event marker in a study's trials whose GSR peaks are counted, by
	 * trial (database) name; the same keys as {@link #findEventStartTimes}.
	 */
	public final HashMap getDeviceIdsForEvent(String marker, Study study, RecordingSource source) {
		return findEventStartTimes(marker, study, source);
	}

	/**
	 * Loads one session of a recorded trial for playback, in place of any playback loaded before
	 * (which is stopped). The session's timer ticks once per shortest sampling period of its
	 * devices (divided by the speed), and each tick moves the playback clock on by its period
	 * times the speed, so x1 plays in real time.
	 *
	 * @param trialName the trial (database) to play
	 * @param sessionId the session of the trial
	 * @param mode the data source played (PC_BT or SD)
	 * @param selected the devices to play, or null for all
	 * @return the loaded session
	 */
	public final synchronized PlaybackSession loadPlayback(String trialName, int sessionId, RecordingSource mode, List<String> selected) {
		stopPlayback();
		if (playbackTrial != null) {
			removeSetWaitForData(playbackTrial);
		}
		playbackTrial = new PlaybackTrial(this, trialName);
		setWaitForData(playbackTrial);
		playbackMode = mode;
		playbackSelection = selected;
		// the session sets the step of its clock (0 until then) when its timer starts
		playbackSession = playbackTrial.getOrCreateSession(sessionId, mode, 0, selected);
		playbackReloadNeeded = false;
		return playbackSession;
	}

	/** True once a session has been loaded for playback. */
	public final synchronized boolean isSessionLoaded() {
		return playbackSession != null;
	}

	public final synchronized PlaybackTrial getPlaybackTrial() {
		return playbackTrial;
	}

	public final synchronized PlaybackSession getPlaybackSession() {
		return playbackSession;
	}

	/** True while the loaded session plays (started and not paused). */
	public final synchronized boolean isPlaybackRunning() {
		return playbackSession != null && playbackSession.isRunning() && !playbackSession.isPaused();
	}

	/**
	 * Starts the loaded session, or pauses and resumes it once started. A session stopped with
	 * {@link #stopPlayback()} has its devices loaded again and starts from its beginning.
	 */
	public final synchronized void togglePlayback() {
		if (playbackSession == null) {
			return;
		}
		if (!playbackSession.isRunning()) {
			if (playbackReloadNeeded) {
				playbackSession = playbackTrial.getOrCreateSession(playbackSession.getSessionId(), playbackMode, 0, playbackSelection);
				playbackReloadNeeded = false;
			}
			playbackTrial.start();
			if (PlaybackSession.getSpeed() != playbackSpeed) {
				playbackTrial.setSpeedAll(playbackSpeed);
			}
		} else {
			playbackTrial.setPausedAll(!playbackSession.isPaused());
		}
	}

	/** Moves the loaded session to an absolute timestamp (ms). */
	public final synchronized void setPlaybackTime(double timestamp) {
		if (playbackSession != null) {
			playbackSession.seekTo(timestamp);
		}
	}

	/** Stops the loaded session; it stays loaded, and starts again from its beginning. */
	public final synchronized void stopPlayback() {
		if (playbackTrial != null && playbackSession != null && playbackSession.isRunning()) {
			playbackTrial.stopAll();
			playbackReloadNeeded = true;
		}
	}

	/** When set, a session that reaches its end starts again from its beginning. */
	public final void setLoopEnabled(boolean enabled) {
		loopEnabled = enabled;
	}

	public final boolean isLoopEnabled() {
		return loopEnabled;
	}

	/**
	 * Sets the playback speed from one of {@link PlaybackSession#SPEED_LABELS} ("x1", "x2",
	 * "x4"); it takes effect at once on a playing session, else when playback starts.
	 */
	public final synchronized void setPlaybackSpeed(String label) {
		playbackSpeed = Integer.parseInt(label.substring(1));
		if (playbackSession != null && playbackSession.isRunning()) {
			playbackTrial.setSpeedAll(playbackSpeed);
		}
	}

	/** The playback speed as one of {@link PlaybackSession#SPEED_LABELS}. */
	public final synchronized String getPlaybackSpeedText() {
		return "x" + playbackSpeed;
	}

	/** The first timestamp (ms) of the loaded session; NaN with none loaded. */
	public final synchronized double getSessionStartTime() {
		return playbackSession == null ? Double.NaN : playbackSession.getStartTimestamp();
	}

	/** The last timestamp (ms) of the loaded session; NaN with none loaded. */
	public final synchronized double getSessionEndTime() {
		return playbackSession == null ? Double.NaN : playbackSession.getEndTimestamp();
	}

	/** The length of the loaded session in ms; 0 with none loaded. */
	public final synchronized long getSessionDuration() {
		return playbackSession == null ? 0 : (long) (playbackSession.getEndTimestamp() - playbackSession.getStartTimestamp());
	}

	/** An absolute timestamp (ms) as ms from the start of the loaded session; 0 with none loaded. */
	public final synchronized long toRelativeTime(double timestamp) {
		return playbackSession == null ? 0 : (long) (timestamp - playbackSession.getStartTimestamp());
	}

	/** The starts (ms) of the loaded session's stretches of data, in order; null with none loaded. */
	public final synchronized double[] getTrialStartTimes() {
		return playbackSession == null ? null : playbackSession.getStartTimes();
	}

	/** The ends (ms) of the loaded session's stretches of data, in order; null with none loaded. */
	public final synchronized double[] getTrialEndTimes() {
		return playbackSession == null ? null : playbackSession.getEndTimes();
	}

	/** Every played device's {start, end} time ranges (ms) in the loaded session. */
	public final synchronized ArrayList getDeviceTimeRanges() {
		return playbackSession == null ? new ArrayList() : playbackSession.collectSamples();
	}

	/** The number of devices played in the loaded session. */
	public final synchronized int getDeviceCount() {
		return playbackSession == null ? 0 : playbackSession.deviceCount();
	}

	/** Writes event marker intervals to the session loaded for playback, for its played source. */
	public final synchronized MarkerExporter getMarkerExporter() {
		return new MarkerExporter(playbackTrial == null ? null : playbackTrial.getKey(), playbackSession == null ? -1 : playbackSession.getSessionId(),
				playbackMode);
	}

	/** Passes the messages of the recordings on to the manager's listeners. */
	@Override
	protected void processMsgFromCallback(CallbackEnvelope message) {
		sendCallBackMsg(message);
	}
}
