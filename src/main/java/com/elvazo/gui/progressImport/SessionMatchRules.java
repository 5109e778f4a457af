package com.elvazo.gui.progressImport;

import com.elvazo.consensys.common.DeviceSessionInfo;
import com.elvazo.driverUtilities.DataFileInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The rules the session matching card decides by: which device sessions of a trial were recorded
 * together, and how a session's files are set to be imported into a session of the trial's
 * database.
 */
final class SessionMatchRules {

	/** Most start time difference allowed between sessions recorded together, in seconds. */
	static final double MAX_START_DIFFERENCE = 180;
	/** Share of a session's duration that another may start apart and still be recorded with it. */
	static final double START_TOLERANCE = 0.3;
	/** Share of a session's duration that another may differ by when start times are unknown. */
	static final double DURATION_TOLERANCE = 0.1;

	private SessionMatchRules() {
	}

	/**
	 * When a session started, in seconds since 1970: the device's real time clock when logging
	 * started; NaN when the clock was never set.
	 */
	static double getStartSeconds(DeviceSessionInfo session) {
		return session.rawSeconds != 0 ? session.rawSeconds : Double.NaN;
	}

	/**
	 * True when two sessions were recorded together: they start within {@link #START_TOLERANCE}
	 * of the first one's duration, but no more than {@link #MAX_START_DIFFERENCE} seconds, apart;
	 * or, when either start is unknown, their durations differ by no more than
	 * {@link #DURATION_TOLERANCE} of the first one's.
	 */
	static boolean isMatch(DeviceSessionInfo reference, DeviceSessionInfo other) {
		double startA = getStartSeconds(reference);
		double startB = getStartSeconds(other);
		if (!Double.isNaN(startA) && !Double.isNaN(startB)) {
			double threshold = Math.min(START_TOLERANCE * reference.durationSeconds, MAX_START_DIFFERENCE);
			return Math.abs(startA - startB) <= threshold;
		}
		return Math.abs(reference.durationSeconds - other.durationSeconds) <= DURATION_TOLERANCE * reference.durationSeconds;
	}

	/**
	 * The first group of sessions recorded together: the first session that matches a session of
	 * another device, followed by one matching session of each other device (the closest in
	 * start, else in duration). Empty when no two sessions of different devices match.
	 */
	static List findSuggestion(List sessions) {
		for (int i = 0; i < sessions.size(); i++) {
			DeviceSessionInfo reference = (DeviceSessionInfo) sessions.get(i);
			LinkedHashMap byDevice = new LinkedHashMap();
			for (int j = 0; j < sessions.size(); j++) {
				DeviceSessionInfo other = (DeviceSessionInfo) sessions.get(j);
				if (j == i || other.macAddress.equals(reference.macAddress) || !isMatch(reference, other)) {
					continue;
				}
				DeviceSessionInfo best = (DeviceSessionInfo) byDevice.get(other.macAddress);
				if (best == null || distance(reference, other) < distance(reference, best)) {
					byDevice.put(other.macAddress, other);
				}
			}
			if (!byDevice.isEmpty()) {
				List group = new ArrayList();
				group.add(reference);
				group.addAll(byDevice.values());
				return group;
			}
		}
		return new ArrayList();
	}

	private static double distance(DeviceSessionInfo a, DeviceSessionInfo b) {
		double startA = getStartSeconds(a);
		double startB = getStartSeconds(b);
		if (!Double.isNaN(startA) && !Double.isNaN(startB)) {
			return Math.abs(startA - startB);
		}
		return Math.abs(a.durationSeconds - b.durationSeconds);
	}

	/**
	 * Copies of a session's files, each set to be imported into the given session number: the
	 * session folder's number is replaced by it.
	 */
	static List renumber(List sessionFiles, int number) {
		List copies = new ArrayList();
		for (Iterator it = sessionFiles.iterator(); it.hasNext();) {
			DataFileInfo file = (DataFileInfo) it.next();
			DataFileInfo copy = new DataFileInfo();
			copy.path = file.path;
			copy.filePath = file.filePath;
			copy.sourcePath = file.sourcePath;
			copy.localPath = file.localPath;
			copy.headerPath = file.headerPath;
			copy.fileName = file.fileName;
			copy.extension = file.extension;
			copy.size = file.size;
			copy.fileSize = file.fileSize;
			copy.name = file.name;
			copy.label = file.label;
			copy.fullName = file.fullName;
			copy.macAddress = file.macAddress;
			copy.macId = file.macId;
			copy.uniqueId = file.uniqueId;
			copy.dockId = file.dockId;
			copy.slotNumber = file.slotNumber;
			copy.syncTime = file.syncTime;
			copy.timestampHigh = file.timestampHigh;
			copy.timestampLow = file.timestampLow;
			copy.sampleCount = file.sampleCount;
			copy.durationMs = file.durationMs;
			copy.sampleRate = file.sampleRate;
			copy.deviceName = file.deviceName;
			copy.configVersion = file.configVersion;
			copy.dataFormat = file.dataFormat;
			copy.expansionId = file.expansionId;
			String session = file.session == null ? "" : file.session;
			int end = session.length();
			while (end > 0 && Character.isDigit(session.charAt(end - 1))) {
				end--;
			}
			copy.session = session.substring(0, end) + number;
			copies.add(copy);
		}
		return copies;
	}
}
