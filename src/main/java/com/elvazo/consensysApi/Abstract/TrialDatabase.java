package com.elvazo.consensysApi.Abstract;

import com.almworks.sqlite4java.SQLiteException;
import com.elvazo.consensys.common.AppConstants;
import com.elvazo.database.DatabaseHandler;
import com.elvazo.database.SingleTrialShimmerBTDatabase;
import com.elvazo.driver.CallbackHandler;
import com.elvazo.driver.DataSet;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.session.SessionInfo;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The trials of an API application, each an SQLite database in the workspace's database folder
 * ({@link AppConstants#DATABASE_PATH}): a trial is created with the devices taking part, the
 * devices' streams are recorded into it in sessions, and the trial is ended by name. One trial is
 * open at a time. The streamed data reaches it through {@link #record(DataSet)}.
 */
public final class TrialDatabase extends CallbackHandler {

	private static TrialDatabase instance;

	private final DebugLogger logger = new DebugLogger(getClass().getSimpleName(), true);

	/** The sessions of each trial, by trial id. */
	private final Map<String, SessionInfo> sessions = new ConcurrentHashMap<String, SessionInfo>();

	/** Names of the devices whose streams are being recorded. */
	private final Set<String> recording = ConcurrentHashMap.newKeySet();

	private SingleTrialShimmerBTDatabase trial;
	private String trialName;
	private long trialId;

	private TrialDatabase() {
		setThreadName(getClass().getSimpleName());
	}

	/** @return the one trial database of the program */
	public static synchronized TrialDatabase getInstance() {
		if (instance == null) {
			instance = new TrialDatabase();
		}
		return instance;
	}

	/**
	 * Creates a trial, as a new database, with the devices taking part, and makes it the open
	 * trial; a trial open before is ended. The devices are given the trial's name and id.
	 *
	 * @param name the trial's name
	 * @param participant who takes part; may be empty
	 * @param devices the devices taking part
	 * @throws SQLiteException when the database can't be made
	 */
	public synchronized void saveDevices(String name, String participant, List devices) throws SQLiteException {
		if (name == null || name.trim().isEmpty()) {
			throw new SQLiteException(-1, "A trial needs a name");
		}
		endTrial();
		String folder = AppConstants.DATABASE_PATH;
		new File(folder).mkdirs();
		DatabaseHandler handler = new DatabaseHandler(name.trim(), folder);
		trial = new SingleTrialShimmerBTDatabase(handler, folder + File.separator + name.trim(), name.trim(),
				(List<ShimmerDevice>) devices, new LinkedHashMap());
		setWaitForData(trial);
		trialName = name.trim();
		trialId = System.currentTimeMillis();
		for (Object device : devices) {
			((ShimmerDevice) device).setTrialName(trialName);
			((ShimmerDevice) device).trialId = trialId;
		}
		sessions.put(Long.toString(trialId), new SessionInfo());
		logger.log("Trial " + trialName + " created with " + devices.size() + " device(s)"
				+ (participant == null || participant.isEmpty() ? "" : " for " + participant));
	}

	/**
	 * Starts recording the devices' streams into the open trial, as a session.
	 *
	 * @param deviceId the device the session is named after
	 * @param session the session's name
	 * @param devices the devices to record
	 * @throws SQLiteException when no trial is open
	 */
	public synchronized void saveRecord(String deviceId, String session, List devices) throws SQLiteException {
		requireTrial();
		for (Object device : devices) {
			trial.startRecording((ShimmerDevice) device);
			recording.add(((ShimmerDevice) device).getDeviceName());
		}
		addSession(session);
		logger.log("Recording " + devices.size() + " device(s) of " + deviceId + " into " + trialName);
	}

	/**
	 * Adds devices to the open trial and records their streams too.
	 *
	 * @throws SQLiteException when no trial is open
	 */
	public synchronized void saveList(String session, List devices) throws SQLiteException {
		requireTrial();
		trial.addDevices((List<ShimmerDevice>) devices);
		for (Object device : devices) {
			((ShimmerDevice) device).setTrialName(trialName);
			((ShimmerDevice) device).trialId = trialId;
			trial.startRecording((ShimmerDevice) device);
			recording.add(((ShimmerDevice) device).getDeviceName());
		}
		addSession(session);
	}

	/** Stops recording into the open trial; what was taken is written. */
	public synchronized void removeRecord(String session) {
		if (trial != null) {
			recording.clear();
			trial.stopStreaming();
			logger.log("Recording of session " + session + " stopped");
		}
	}

	/** Ends the open trial when it has this name. */
	public synchronized void submitMessage(String name) {
		if (trial != null && trialName.equals(name == null ? "" : name.trim())) {
			endTrial();
		}
	}

	/** @return the sessions of each trial, by trial id */
	public Map getSessionMap() {
		return sessions;
	}

	/** Hands a data set of a device being recorded to the open trial. */
	void record(DataSet dataSet) {
		SingleTrialShimmerBTDatabase open = trial;
		if (open != null && recording.contains(dataSet.getName())) {
			open.bufferSample(dataSet);
		}
	}

	private void requireTrial() {
		if (trial == null) {
			throw new SQLiteException(-1, "No trial is open");
		}
	}

	private void addSession(String session) {
		SessionInfo info = sessions.get(Long.toString(trialId));
		if (info != null && !info.entries.contains(session)) {
			info.entries.add(session);
		}
	}

	private void endTrial() {
		if (trial != null) {
			removeRecord("");
			removeSetWaitForData(trial);
			logger.log("Trial " + trialName + " ended");
			trial = null;
		}
	}
}
