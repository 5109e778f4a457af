package com.elvazo.managers.dataImportManager;

import com.elvazo.binaryfile.ShimmerSDLog;
import com.elvazo.consensys.common.DeviceSessionInfo;
import com.elvazo.consensys.common.TrialGroup;
import com.elvazo.database.DatabaseHandler;
import com.elvazo.database.DatabaseManager;
import com.elvazo.driver.CallbackHandler;
import com.elvazo.driver.CallbackMessage;
import com.elvazo.driver.CallbackEnvelope;
import com.elvazo.driver.ShimmerBluetoothDevice;
import com.elvazo.driverUtilities.DataFileInfo;
import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.model.RecordingSource;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Imports the sessions of SD-card logs ({@link ShimmerSDLog}) into the trial databases.
 * <p>
 * The log files are grouped by trial, session and device ({@link #groupByTrial(List)}): a trial
 * is keyed "trialName_configTime" (the trial name of the folder and the config time of the logs,
 * in seconds), a session by its number (the digits that end the session folder's name, 1 when it
 * has none), a device by its MAC address without colons, and a device's files by file name, in
 * recording order. Each trial goes into the database named by its config time; each device's
 * session becomes one SD segment of that device, with the log's columns (see
 * {@link ShimmerSDLog#getColumnNames()}). Logs that carry sync offsets can then be synchronised
 * ({@link ShimmerSyncData}).
 * <p>
 * Messages to the handlers waiting for this manager: 130 while files are read (fileName, trialName
 * and progress, the fraction of all bytes read), 109 and 134 from the synchronisation (passed on),
 * and 131 when an import is done (payload: the trial keys imported).
 */
public class DataImportManager extends CallbackHandler {

	/** When false, logs are read and checked but nothing is written to a database. */
	public static boolean databaseEnabled = true;

	/** Id of the message sent while the files are read. */
	public static final int MSG_PARSE_PROGRESS = 130;

	/** Id of the message sent when an import is done. */
	public static final int MSG_IMPORT_FINISHED = 131;

	/** Samples read from a log and written at a time. */
	private static final int CHUNK_SAMPLES = 10000;

	private DebugLogger logger = new DebugLogger(getClass().getSimpleName(), true);

	public DataImportManager() {
		setThreadName(getClass().getSimpleName());
	}

	/**
	 * A name for a new folder to copy logs into, from the current time to the millisecond, e.g.
	 * "Import_2024-05-01_10-15-30-250".
	 */
	public static String getNewFolderName() {
		return "Import_" + new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss-SSS").format(new Date());
	}

	/**
	 * Groups the log files by trial, session, device and file name (see the class comment). A
	 * file whose header can't be read is left out.
	 *
	 * @param files the {@link DataFileInfo} of each file
	 * @return trial key to session number to device code to file name to file
	 */
	public static TreeMap groupByTrial(List files) {
		TreeMap trials = new TreeMap();
		for (Object value : files) {
			DataFileInfo file = (DataFileInfo) value;
			ShimmerSDLog header = readHeader(file);
			if (header == null) {
				continue;
			}
			String trialKey = getTrialName(file, header) + "_" + header.getConfigTime();
			Integer session = Integer.valueOf(getSessionNumber(file));
			String device = getDeviceCode(header);
			TreeMap sessions = (TreeMap) trials.computeIfAbsent(trialKey, k -> new TreeMap());
			TreeMap devices = (TreeMap) sessions.computeIfAbsent(session, k -> new TreeMap());
			TreeMap deviceFiles = (TreeMap) devices.computeIfAbsent(device, k -> new TreeMap());
			deviceFiles.put(file.fileName, file);
		}
		return trials;
	}

	/**
	 * The trials found in the files: one {@link TrialGroup} per trial key, its sessions one
	 * {@link DeviceSessionInfo} per device and session, in key order.
	 */
	public List importFiles(List files) {
		TreeMap trials = groupByTrial(files);
		List groups = new ArrayList();
		int number = 0;
		for (Iterator trialIterator = trials.keySet().iterator(); trialIterator.hasNext();) {
			String trialKey = (String) trialIterator.next();
			TreeMap sessions = (TreeMap) trials.get(trialKey);
			TrialGroup group = new TrialGroup();
			group.name = trialKey.substring(0, trialKey.lastIndexOf('_'));
			group.number = ++number;
			String configTime = trialKey.substring(trialKey.lastIndexOf('_') + 1);
			group.setTimestamp(Long.toString(Long.parseLong(configTime) * 1000));
			java.util.Set devices = new java.util.TreeSet();
			for (Iterator sessionIterator = sessions.keySet().iterator(); sessionIterator.hasNext();) {
				Integer session = (Integer) sessionIterator.next();
				TreeMap sessionDevices = (TreeMap) sessions.get(session);
				for (Iterator deviceIterator = sessionDevices.values().iterator(); deviceIterator.hasNext();) {
					TreeMap deviceFiles = (TreeMap) deviceIterator.next();
					DataFileInfo first = (DataFileInfo) deviceFiles.firstEntry().getValue();
					ShimmerSDLog header = readHeader(first);
					DeviceSessionInfo info = new DeviceSessionInfo(first.fullName, header.versionInfo.firmwareIdentifier, (long) header.getTimestampLow(),
							Integer.toString(header.versionInfo.hardwareVersion), header.versionInfo.firmwareVersionMajor, header.macAddress,
							(header.getTimestampHigh() + header.getTimestampLow()) / ShimmerSDLog.getClockFrequency(),
							header.getRealTimeClock() / ShimmerSDLog.getClockFrequency(), configTime);
					info.label = first.label;
					info.sessionId = session.intValue();
					long samples = 0;
					for (Object f : deviceFiles.values()) {
						samples += ((DataFileInfo) f).sampleCount;
					}
					info.sampleCount = (int) samples;
					info.durationSeconds = header.getSampleRate() > 0 ? samples / header.getSampleRate() : 0;
					group.sessions.add(info);
					devices.add(getDeviceCode(header));
				}
			}
			group.count = devices.size();
			groups.add(group);
		}
		return groups;
	}

	/**
	 * The map of work for {@link #parseFiles(TreeMap, boolean)}: the files grouped as
	 * {@link #groupByTrial(List)} groups them.
	 */
	public TreeMap buildFileMap(List files) {
		TreeMap map = groupByTrial(files);
		logger.log("File map of " + files.size() + " files: " + map.keySet());
		return map;
	}

	/**
	 * Reads every log of the map into the trial databases (when {@link #databaseEnabled}), and
	 * with synchronise set, synchronises each device session whose logs carry sync offsets; each
	 * device session read gets its activity results ({@link DatabaseHandler#storeActivity}).
	 * Returns when done.
	 *
	 * @param fileMap the map of {@link #buildFileMap(List)}
	 * @param synchronise whether to synchronise the sessions read
	 * @throws IOException when a log can't be read; the import stops there
	 */
	public void parseFiles(TreeMap fileMap, boolean synchronise) throws IOException {
		double totalBytes = 0;
		for (DataFileInfo file : allFiles(fileMap)) {
			totalBytes += new File(sourceOf(file)).length();
		}
		double bytesRead = 0;
		List imported = new ArrayList();
		for (Iterator trialIterator = fileMap.keySet().iterator(); trialIterator.hasNext();) {
			String trialKey = (String) trialIterator.next();
			String trialName = trialKey.substring(0, trialKey.lastIndexOf('_'));
			String configTime = trialKey.substring(trialKey.lastIndexOf('_') + 1);
			TreeMap sessions = (TreeMap) fileMap.get(trialKey);
			DatabaseHandler handler = null;
			if (databaseEnabled) {
				handler = new DatabaseHandler(configTime, DatabaseManager.getInstance().getDatabasePath(configTime));
				handler.openDatabase();
				handler.initTrial(trialName, countDevices(sessions), 0);
			}
			try {
				for (Iterator sessionIterator = sessions.keySet().iterator(); sessionIterator.hasNext();) {
					Integer session = (Integer) sessionIterator.next();
					TreeMap devices = (TreeMap) sessions.get(session);
					for (Iterator deviceIterator = devices.keySet().iterator(); deviceIterator.hasNext();) {
						String device = (String) deviceIterator.next();
						TreeMap deviceFiles = (TreeMap) devices.get(device);
						LinkedHashMap<String, Double> startTimes = new LinkedHashMap<String, Double>();
						long samples = 0;
						boolean hasOffsets = false;
						for (Iterator fileIterator = deviceFiles.values().iterator(); fileIterator.hasNext();) {
							DataFileInfo file = (DataFileInfo) fileIterator.next();
							ShimmerSDLog log = new ShimmerSDLog(sourceOf(file), file.session);
							try {
								if (!log.isValid()) {
									throw new IOException("Not a valid SD log: " + sourceOf(file));
								}
								if (startTimes.isEmpty()) {
									startTimes.put(ShimmerSDLog.REAL_TIME_CLOCK, Double.valueOf(log.getRealTimeClock()));
									startTimes.put(ShimmerSDLog.TIME_STAMP, Double.valueOf(log.getTimestampHigh() + log.getTimestampLow()));
									if (handler != null) {
										handler.writeRow(device, log.deviceName, log.versionInfo.hardwareVersion);
										int index = handler.getSdCount(device, session.intValue());
										handler.updateIterationSd(device, handler.getVersionCountSd(device), session.intValue(), index);
										// the session's device settings from the log's header, as a recording stores them:
										// in the config table for the hardware whose recordings keep them there
										if ((log.hardwareInfo.isMainShimmerType() || log.hardwareInfo.isAltShimmerType()) && !DatabaseManager.useSharedShimmerTable) {
											List columns = ShimmerBluetoothDevice.getConfigColumnNames(log.hardwareInfo, log.config);
											handler.createConfigTable(columns, false);
											handler.insertConfig(device, "", session.intValue(), index, columns, log.getConfigValues());
										}
									}
								}
								hasOffsets |= log.dataFormat == ShimmerSDLog.FORMAT_SYNC;
								String[] columns = log.getColumnNames();
								double fileBytes = new File(sourceOf(file)).length();
								long fileSamples = Math.max(1, log.getSampleCount());
								long done = 0;
								double[][] rows;
								while ((rows = log.readSamples(CHUNK_SAMPLES)).length > 0) {
									if (handler != null) {
										handler.writeMatrixSd(device, columns, rows);
									}
									done += rows.length;
									sendParseProgress(file, trialName, (bytesRead + fileBytes * done / fileSamples) / totalBytes);
								}
								samples += done;
								bytesRead += fileBytes;
							} finally {
								log.close();
							}
						}
						if (handler != null && synchronise && hasOffsets) {
							ShimmerSyncData sync = new ShimmerSyncData(handler, device, session.intValue(), (int) Long.parseLong(configTime), (int) samples,
									trialName, trialKey, startTimes.get(ShimmerSDLog.REAL_TIME_CLOCK).doubleValue(),
									startTimes.get(ShimmerSDLog.TIME_STAMP).doubleValue());
							setWaitForData(sync);
							sync.runSync();
							removeSetWaitForData(sync);
						}
						if (handler != null) {
							handler.storeActivity(device, session.intValue(), RecordingSource.SD);
						}
					}
				}
				imported.add(trialKey);
			} finally {
				if (handler != null) {
					handler.closeDatabase();
				}
			}
		}
		sendCallBackMsg(MSG_IMPORT_FINISHED, imported);
	}

	/** Passes on the synchronisation's progress (109) and errors (134). */
	@Override
	protected void processMsgFromCallback(CallbackEnvelope msg) {
		if (msg.msgId == 109 || msg.msgId == 134) {
			sendCallBackMsg(msg);
		}
	}

	private void sendParseProgress(DataFileInfo file, String trialName, double progress) {
		CallbackMessage message = new CallbackMessage(MSG_PARSE_PROGRESS);
		message.fileName = file.fileName;
		message.filePath = sourceOf(file);
		message.trialName = trialName;
		message.itemName = file.fileName;
		message.sourceName = trialName;
		message.progress = Math.min(1, progress);
		sendCallBackMsg(message.messageType, message);
	}

	private static List<DataFileInfo> allFiles(TreeMap fileMap) {
		List<DataFileInfo> files = new ArrayList<DataFileInfo>();
		for (Object sessions : fileMap.values()) {
			for (Object devices : ((TreeMap) sessions).values()) {
				for (Object deviceFiles : ((TreeMap) devices).values()) {
					for (Object file : ((TreeMap) deviceFiles).values()) {
						files.add((DataFileInfo) file);
					}
				}
			}
		}
		return files;
	}

	private static int countDevices(TreeMap sessions) {
		java.util.Set devices = new java.util.TreeSet();
		for (Object sessionDevices : sessions.values()) {
			devices.addAll(((Map) sessionDevices).keySet());
		}
		return devices.size();
	}

	/** Where to read a file: its local copy when it was copied, else where it was found. */
	private static String sourceOf(DataFileInfo file) {
		return file.localPath != null && !file.localPath.isEmpty() ? file.localPath : file.path;
	}

	/** The header of a file's log, closed, or null when it can't be read or isn't valid. */
	private static ShimmerSDLog readHeader(DataFileInfo file) {
		try {
			ShimmerSDLog log = new ShimmerSDLog(sourceOf(file), file.session);
			log.close();
			return log.isValid() ? log : null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The trial name of the folder, or the one in the log's configuration when the folder has none. */
	private static String getTrialName(DataFileInfo file, ShimmerSDLog header) {
		return file.name != null && !file.name.isEmpty() ? file.name : header.getTrialName();
	}

	/** The digits that end the session folder's name, e.g. 3 for "Session3"; 1 when there are none. */
	static int getSessionNumber(DataFileInfo file) {
		String session = file.session == null ? "" : file.session;
		int start = session.length();
		while (start > 0 && Character.isDigit(session.charAt(start - 1))) {
			start--;
		}
		return start < session.length() ? Integer.parseInt(session.substring(start)) : 1;
	}

	/** The device's code in the database: its MAC address without colons. */
	private static String getDeviceCode(ShimmerSDLog header) {
		return header.macAddress.replace(":", "");
	}
}
