/*
 * Finds, validates and cleans up logged data files on a dock's storage, and reports dock errors.
 * Scanning walks a data folder, then experiment folders named dock_experiment, then their
 * subfolders, then extensionless files, parsing each as a ShimmerSDLog; valid logs become
 * DataFileInfo entries, invalid ones are deleted, and folders left empty are removed.
 * parseDockLogs then passes the entries through size, version, code-type and mode filters, each
 * removing rejects in place and throwing a ShimmerCommException with its own action code when
 * nothing survives. Errors leave as ShimmerCommException carrying dock id, slot and codes, which
 * applyDockError copies into a CallbackMessage and reportDockError writes to the instance logger.
 * The static debugEnabled flag is shared by all instances and by the static methods.
 */
package com.elvazo.managers.serial;

import com.elvazo.binaryfile.ShimmerSDLog;
import com.elvazo.comms.wiredProtocol.ShimmerCommException;
import com.elvazo.consensys.common.AppConstants;
import com.elvazo.driver.CallbackMessage;
import com.elvazo.driverUtilities.DataFileInfo;
import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.driverUtilities.SupportedVersion;
import com.elvazo.driverUtilitiesClosed.AppUtils;
import com.elvazo.core.ModeType;
import com.elvazo.core.ShimmerException;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FilenameUtils;

public final class DockUtil {

	private String dockName = "UtilDock";

	/**
	 * Static, so every DockUtil and every parseDockLogs call share one flag; the last writer wins.
	 */
	private static Boolean debugEnabled = Boolean.FALSE;

	private DebugLogger logger;

	/**
	 * Sets this instance's name and logger but also overwrites the shared static debug flag for
	 * all instances.
	 */
	public DockUtil(String dockName, boolean debugEnabled) {
		this.dockName = dockName;
		DockUtil.debugEnabled = Boolean.valueOf(debugEnabled);

		logger = new DebugLogger(this.dockName, debugEnabled);
	}

	/**
	 * Updates both the shared static flag and this instance's logger so the two agree.
	 */
	public final void setDebugEnabled(boolean debugEnabled) {
		DockUtil.debugEnabled = Boolean.valueOf(debugEnabled);
		logger.setEnabled(debugEnabled);
	}

	/**
	 * Accepts either a folder named "data" itself or any ancestor of one; throws action 3074 when
	 * the path is missing or is not a directory.
	 */
	public static List<DataFileInfo> findDocks(String path) throws ShimmerCommException {

		File rootDirectory = new File(path);
		if (!rootDirectory.exists() || !rootDirectory.isDirectory()) {
			throwDockError(rootDirectory, "dock id", 1, 3021, 3074, ModeType.MODE_ONE);
		}

		// A root already named "data" is read directly instead of being searched for nested data
		// folders.
		if (rootDirectory.getName().equals("data"))
			return readLogFiles(path, "dock id", "unique id", 1);

		// Collects nested folders at every depth, so data folders deep in the tree are found too.
		List<File> subDirs = listSubdirectories(rootDirectory);
		List<DataFileInfo> entries = new ArrayList<DataFileInfo>();

		for (File file : subDirs) {
			File dataDirectory = file;
			// A data folder that fails, for example an empty one for which readLogFiles throws
			// 3071, is printed and skipped so the remaining folders still load.
			if (dataDirectory.getName().equals("data"))
				try {
					entries.addAll(readLogFiles(dataDirectory.getAbsolutePath(), "dock id", "unique id", 1));
				} catch (ShimmerCommException e) {
					e.printStackTrace();
				}

		}

		return entries;
	}

	/**
	 * Returns the direct subfolders first, then the descendants of each appended after; a root
	 * with a and b, where a holds c, gives [a, b, c]. An unreadable folder, for which listFiles
	 * returns null, contributes nothing.
	 */
	private static List<File> listSubdirectories(File rootDirectory) {
		File[] found = rootDirectory.listFiles(new DirectoryFilter());
		List<File> subDirectories = found == null ? new ArrayList<File>() : Arrays.asList(found);
		// Arrays.asList is fixed-size, so it is copied into an ArrayList before addAll grows it.
		List<File> allSubdirectories = new ArrayList<File>(subDirectories);

		List<File> temp = new ArrayList<File>();

		// Descendants go into temp and are added after the loop, because adding to
		// allSubdirectories while iterating it would throw ConcurrentModificationException.
		for (File dir : allSubdirectories) {
			temp.addAll(listSubdirectories(dir));
		}

		allSubdirectories.addAll(temp);

		return allSubdirectories;
	}

	/**
	 * Treats each child of the given folder as a slot folder holding its own "data" folder and
	 * returns the merged, filtered entries; returns null, not an empty list, when the folder does
	 * not exist.
	 */
	public static List<DataFileInfo> loadDockEntries(String dataDirectoryPath) throws ShimmerCommException {

		List<DataFileInfo> entries = new ArrayList<DataFileInfo>();

		File dataDirectory = new File(dataDirectoryPath);
		if (!dataDirectory.exists())
			return null;

		// Any ShimmerCommException from one child propagates, so a single failing slot aborts the
		// whole load.
		for (File file : dataDirectory.listFiles()) {

			List<DataFileInfo> temp;
			temp = parseDockLogs(file.getAbsolutePath(), "dock id", "unique id", 1, true, true);
			entries.addAll(temp);

		}

		// sourcePath starts out equal to filePath for every loaded entry.
		for (DataFileInfo df : entries)
			df.sourcePath = df.filePath;

		return entries;
	}

	/**
	 * Reads path/data and narrows the entries in four stages: too small, unsupported version,
	 * unsupported code type, then mode. Each stage removes rejects from entries in place and
	 * returns them; if a stage leaves entries empty, the error carries that stage's action code
	 * and the first rejected file as filePath, falling back to the data folder. Throws 3070 when
	 * path is missing and 3074 when it has no data folder.
	 */
	public static List<DataFileInfo> parseDockLogs(String path, String dockId, String uniqueId, int slotNumber, boolean internalMode,
			boolean sync) throws ShimmerCommException {

		// Overwrites the static flag shared with every DockUtil instance.
		debugEnabled = Boolean.valueOf(internalMode);

		List<DataFileInfo> entries = new ArrayList<DataFileInfo>();

		File slotDirectory = new File(path);
		if (!slotDirectory.exists())
			throwDockError(slotDirectory, dockId, slotNumber, 3021, 3070, ModeType.MODE_TWO);

		// From here on, error paths point at the data folder rather than the slot folder.
		slotDirectory = new File(path + AppConstants.FILE_SEPARATOR + "data");

		if (!slotDirectory.exists()) {
			throwDockError(slotDirectory, dockId, slotNumber, 3021, 3074, ModeType.MODE_ONE);
		}

		entries = readLogFiles(path + AppConstants.FILE_SEPARATOR + "data", dockId, uniqueId, slotNumber);

		List<DataFileInfo> temp = new ArrayList<DataFileInfo>();
		// Runs before the empty check, so when readLogFiles found nothing at all the error is
		// still 3078, with the data folder as filePath.
		temp = extractSmallEntries(entries);
		if (entries.isEmpty()) {
			if (temp.size() > 0)
				slotDirectory = new File(temp.get(0).filePath);
			throwDockError(slotDirectory, dockId, slotNumber, 3021, 3078, ModeType.MODE_ONE);
		}

		List<SupportedVersion> rList = SupportedVersion.getSupportedVersions();
		// In internal mode one more SupportedVersion (2, 0, 5, 0) is accepted.
		if (AppUtils.getInternalMode()) {
			rList.add(new SupportedVersion(2, 0, 5, 0));
		}

		// Entries matching none of rList are removed; one match in the list is enough to keep an
		// entry.
		temp = extractMatching(entries, rList);

		if (entries.isEmpty()) {
			if (temp.size() > 0)
				slotDirectory = new File(temp.get(0).filePath);
			throwDockError(slotDirectory, dockId, slotNumber, 3021, 3076, ModeType.MODE_ONE);
		}

		temp = extractUnsupported(entries);

		if (entries.isEmpty()) {
			if (temp.size() > 0)
				slotDirectory = new File(temp.get(0).filePath);
			throwDockError(slotDirectory, dockId, slotNumber, 3021, 3077, ModeType.MODE_ONE);
		}

		// The mode filter runs last, after size, version and code type; emptiness here raises
		// 3170.
		temp = extractByMode(entries);

		if (entries.isEmpty()) {
			if (temp.size() > 0)
				slotDirectory = new File(temp.get(0).filePath);
			throwDockError(slotDirectory, dockId, slotNumber, 3021, 3170, ModeType.MODE_ONE);
		}

		return entries;
	}

	/**
	 * Builds entries from path laid out as data folder, dock_experiment folder, subfolder,
	 * extensionless log files. Throws 3074 when path is missing and 3071 when it cannot be listed
	 * or is empty; plain files directly under path are ignored. Invalid logs are deleted and
	 * folders left empty are removed as a side effect of reading.
	 */
	private static List<DataFileInfo> readLogFiles(String path, String dockId, String uniqueId, int slotNumber)
			throws ShimmerCommException {

		File dataDirectory = new File(path);
		if (!dataDirectory.exists())
			throwDockError(dataDirectory, dockId, slotNumber, 3021, 3074, ModeType.MODE_ONE);

		File[] dataFiles = dataDirectory.listFiles();

		if (dataFiles == null)
			throwDockError(dataDirectory, dockId, slotNumber, 3021, 3071, ModeType.MODE_ONE);

		// Reaching this line needs dataFiles non-null, which holds because throwDockError always
		// throws.
		if (dataFiles.length == 0)
			throwDockError(dataDirectory, dockId, slotNumber, 3021, 3071, ModeType.MODE_ONE);

		List<DataFileInfo> entries = new ArrayList<DataFileInfo>();

		List<String> docks = new ArrayList<String>();
		List<String> experiments = new ArrayList<String>();
		List<String> files = new ArrayList<String>();
		List<File> filesAll = new ArrayList<File>();

		boolean fatalError = false;
		for (File experimentDirectory : dataFiles) {

			if (experimentDirectory.isDirectory()) {

				String designation = experimentDirectory.getName();

				char[] dockAndExperiment = designation.toCharArray();

				// split the folder name at its last underscore into dock and experiment
				int splitIndex = -1;
				// With no underscore, splitIndex stays -1. "dockA_exp1" gives "dockA" and "exp1",
				// and "abc" gives "" and "abc".
				for (int i = dockAndExperiment.length - 1; i >= 0; i--) {
					if (dockAndExperiment[i] == '_') {
						splitIndex = i;
						// Setting i to -1 ends the scan at the first underscore met from the
						// right.
						i = -1;
					}
				}
				// Math.max keeps the size non-negative when splitIndex is -1. For "dockA_exp1"
				// splitIndex is 5, so dock gets 5 chars and experiment 10 - 5 - 1 = 4.
				char[] dock = new char[Math.max(splitIndex, 0)];
				char[] experiment = new char[dockAndExperiment.length - splitIndex - 1];
				System.arraycopy(dockAndExperiment, 0, dock, 0, dock.length);
				System.arraycopy(dockAndExperiment, splitIndex + 1, experiment, 0, experiment.length);

				String[] dockExperiment = new String[2];
				dockExperiment[0] = new String(dock);
				dockExperiment[1] = new String(experiment);

				// docks, experiments and files grow one entry per folder; get(size() - 1) later
				// reads the current folder's values.
				docks.add(dockExperiment[0]);
				experiments.add(dockExperiment[1]);

				// An empty or unlistable experiment folder marks fatalError, which only raises
				// 3072 if no valid entry is found anywhere.
				File[] actualFiles = experimentDirectory.listFiles();
				if (actualFiles == null || actualFiles.length == 0)
					fatalError = true;
				if (actualFiles != null) {
					for (File candidate : actualFiles) {
						if (candidate.isDirectory()) {
							// Only names without a dot are taken as log files, so header.txt and
							// other files with extensions are never parsed.
							File[] items = candidate.listFiles(new NoExtensionFilter());

							if (items == null)
								throwDockError(candidate, dockId, slotNumber, 3021, 3079, ModeType.MODE_TWO);

							File txtFile = new File(candidate + AppConstants.FILE_SEPARATOR + "header.txt");

							// A subfolder holding header.txt is skipped for parsing.
							if (!txtFile.exists()) {

								String filename = candidate.getName();

								files.add(filename);

								for (File item : items) {
									// Extensionless subfolders also pass the filter, so isFile
									// keeps only regular files.
									if (item.isFile()) {
										filesAll.add(item);
										System.out.println("File found:\tSlot ID: " + uniqueId + "\tFilePath: " + item.getAbsolutePath()
												+ "\tSize: " + item.length() + " bytes");

										try {
											// The subfolder name is passed to the log alongside
											// the file path.
											ShimmerSDLog log = new ShimmerSDLog(item.getAbsolutePath(), files.get(files.size() - 1));
											if (log.isValid()) {
												// Closed before the entry is built; the entry still
												// keeps the log object through setLog.
												log.close();
												DataFileInfo entry = new DataFileInfo();
												fillDockEntry(entry, log, item, docks.get(docks.size() - 1), files.get(files.size() - 1),
														experiments.get(experiments.size() - 1));

												entry.uniqueId = uniqueId;
												entry.dockId = dockId;
												entry.slotNumber = slotNumber;
												entries.add(entry);
											} else {
												// If close throws IOException, the invalid file is
												// left in place.
												try {
													log.close();
													deleteQuietly(item);
												} catch (IOException e) {
													e.printStackTrace();
												}
											}
										} catch (Exception e) {
											// Any exception while parsing or filling, such as
											// non-numeric expansion id text in copyLogFields,
											// aborts the whole read with 3075 and discards entries
											// gathered so far.
											ShimmerCommException exception = new ShimmerCommException(dockId, slotNumber, 3021, 3075,
													ModeType.MODE_TWO);
											exception.setDetails(e.getMessage(), e.getStackTrace());
											throw exception;
										}
									}
								}
							}

							// Removes the subfolder once deleting invalid logs has left it empty;
							// this listing counts every file, not just extensionless ones.
							File[] headerFiles = candidate.listFiles();
							if (headerFiles != null && headerFiles.length == 0)
								deleteQuietly(candidate);
						}
					}
				}
				// The experiment folder is removed too if nothing remains, including one that was
				// empty from the start.
				File[] remaining = experimentDirectory.listFiles();
				if (remaining != null && remaining.length == 0)
					deleteQuietly(experimentDirectory);
			}
		}

		// Valid entries from other folders outweigh an empty folder: 3072 is thrown only when none
		// were found.
		if (fatalError && entries.isEmpty()) {
			throwDockError(dataDirectory, dockId, slotNumber, 3021, 3072, ModeType.MODE_ONE);
		}

		return entries;
	}

	/**
	 * Sets the file first, then copies the log's header fields, then the dock, subfolder and
	 * experiment names taken from the folder layout.
	 */
	public static void fillDockEntry(DataFileInfo entry, ShimmerSDLog log, File file, String dockName, String filename,
			String experimentName) {

		entry.setFile(file);

		copyLogFields(entry, log);

		entry.setIdentifiers(dockName, filename, experimentName);
	}

	private static void copyLogFields(DataFileInfo entry, ShimmerSDLog log) {
		entry.timestampHigh = log.getTimestampHigh();
		entry.timestampLow = log.getTimestampLow();
		entry.sampleCount = log.getSampleCount();
		// The high and low timestamp counts are each divided by the log's clock frequency and
		// scaled to milliseconds, then added.
		entry.durationMs =
				((log.getTimestampHigh() / ShimmerSDLog.getClockFrequency()) * 1000.0)
						+ ((log.getTimestampLow() / ShimmerSDLog.getClockFrequency()) * 1000.0);

		entry.sampleRate = log.getSampleRate();
		entry.deviceName = log.deviceName;
		entry.macAddress = log.macAddress;
		entry.syncTime = Long.toString(log.getConfigTime());
		entry.configVersion = log.getConfigVersion();
		entry.dataFormat = log.dataFormat;
		// expansionId is set only for board id 15; for other boards it is left untouched. parseInt
		// throws on non-numeric text.
		if (log.daughterCardId.boardId == 15) {
			entry.expansionId = Integer.parseInt(log.expansionIdText);
		}

		entry.setLog(log);
	}

	/**
	 * Deletion failures, including a non-empty directory, are printed rather than thrown, so
	 * scanning continues and the item stays on disk.
	 */
	private static void deleteQuietly(File file) {
		try {
			Files.delete(file.toPath());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Always throws and never returns; callers rely on this to stop before using a null or empty
	 * value. The exception carries the absolute path of file as filePath.
	 */
	private static void throwDockError(File file, String dockId, int slotNumber, int errorSource, int actionCode,
			int lowLevelCode) throws ShimmerCommException {
		ShimmerCommException e = new ShimmerCommException(dockId, slotNumber, 3021, actionCode, lowLevelCode);
		e.filePath = file.getAbsolutePath();
		throw e;
	}

	/**
	 * Walks backwards so remove(i) never shifts an index still to be visited. Removed entries come
	 * back in reverse of their original order, so temp.get(0) is the last rejected entry in the
	 * list.
	 */
	private static List<DataFileInfo> extractMatching(List<DataFileInfo> entries, List<SupportedVersion> rList) {
		List<DataFileInfo> temp = new ArrayList<DataFileInfo>();

		for (int i = entries.size() - 1; i >= 0; i--) {
			boolean flag = false;
			DataFileInfo entry = entries.get(i);
			for (SupportedVersion r : rList) {
				if (DebugLogger.matchesEntry(entry.getType(), entry.getVersion(), entry.getSubtype(), entry.getRevision(), r.type,
						r.version, r.subtype, r.revision)) {
					flag = true;
				}
			}

			if (flag)
				continue;
			temp.add(entry);
			entries.remove(i);
		}

		return temp;
	}

	/**
	 * Removes entries with fileSize at most 256 bytes, or at most 0 for type 5. A 256-byte file is
	 * removed and a 257-byte one kept; a type 5 entry of 1 byte is kept.
	 */
	private static List<DataFileInfo> extractSmallEntries(List<DataFileInfo> entries) {
		List<DataFileInfo> temp = new ArrayList<DataFileInfo>();

		for (int i = entries.size() - 1; i >= 0; i--) {
			DataFileInfo entry = entries.get(i);
			int threshold = 256;
			if (entry.getType() == 5) {
				threshold = 0;
			}

			if (entry.fileSize > threshold)
				continue;
			temp.add(entry);
			entries.remove(i);
		}

		return temp;
	}

	/**
	 * Removes entries whose code type SupportedVersion does not accept, walking backwards for the
	 * same reason as extractMatching.
	 */
	private static List<DataFileInfo> extractUnsupported(List<DataFileInfo> entries) {
		List<DataFileInfo> temp = new ArrayList<DataFileInfo>();

		for (int i = entries.size() - 1; i >= 0; i--) {

			DataFileInfo entry = entries.get(i);

			if (SupportedVersion.isSupportedCodeType(entry.getCodeType()))
				continue;
			temp.add(entry);
			entries.remove(i);
		}

		return temp;
	}

	/**
	 * When isDeviceType9Excluded is true, type 9 entries are removed and isDeviceType9Only is not
	 * consulted; otherwise, when isDeviceType9Only is true, every entry of another type is
	 * removed. With both false, nothing is removed.
	 */
	private static List<DataFileInfo> extractByMode(List<DataFileInfo> entries) {
		List<DataFileInfo> temp = new ArrayList<DataFileInfo>();

		for (int i = entries.size() - 1; i >= 0; i--) {
			DataFileInfo entry = entries.get(i);
			if (AppConstants.isDeviceType9Excluded()) {
				if (entry.getType() != 9)
					continue;
				temp.add(entry);
				entries.remove(i);
				continue;
			}
			if (AppConstants.isDeviceType9Only() && entry.getType() != 9) {
				temp.add(entry);
				entries.remove(i);
			}
		}

		return temp;
	}

	/**
	 * Works on a copy, so the caller's list is untouched. Keeps entries whose uniqueId equals the
	 * given id.
	 */
	public static List<DataFileInfo> filterBySlot(List<DataFileInfo> entries, String uniqueId) {
		List<DataFileInfo> temp = new ArrayList<DataFileInfo>(entries);

		// Bounds come from entries but indexes go into temp, which starts at the same size as a
		// copy; walking backwards keeps removals from skipping entries.
		for (int i = entries.size() - 1; i >= 0; i--) {
			DataFileInfo entry = temp.get(i);
			if (!entry.uniqueId.equals(uniqueId))
				temp.remove(i);
		}

		return temp;
	}

	/**
	 * Deletes the entry's file, then its folder if now empty, then that folder's parent if empty;
	 * for .../dock_exp/sub/log this removes log, then sub, then dock_exp. Returns the result of
	 * deleting the file alone, false when it did not exist.
	 */
	public static boolean deleteDockEntry(DataFileInfo entry) {
		boolean result = false;

		File selectedFile = new File(entry.filePath);
		if (selectedFile.exists()) {
			result = selectedFile.delete();
			System.out.print("Delete " + selectedFile.getAbsolutePath() + "\n");
		}
		String newFilePath = "";
		newFilePath = FilenameUtils.getFullPathNoEndSeparator(entry.filePath);

		File file = new File(newFilePath);

		if (file.isDirectory())

		{
			// A null listing is treated like an empty folder and deleted.
			if (file.list() == null) {
				file.delete();
				System.out.print("Delete " + file.getAbsolutePath() + "\n");
			} else if (file.list().length == 0) {
				file.delete();
				System.out.print("Delete " + file.getAbsolutePath() + "\n");
			}
		}

		// The parent of the folder just checked can only become empty after that folder is
		// removed, so this order matters.
		newFilePath = FilenameUtils.getFullPathNoEndSeparator(newFilePath);

		File parentDirectory = file;
		file = new File(newFilePath);

		if (file.isDirectory())

		{
			if (file.list() == null) {
				file.delete();
				System.out.print("Delete " + parentDirectory.getAbsolutePath() + "\n");
			} else if (file.list().length == 0) {
				file.delete();
				System.out.print("Delete " + file.getAbsolutePath() + "\n");
			}
		}

		return result;

	}

	/**
	 * Copies error details from exception into msg. dockName is filled only when blank; uniqueId
	 * is rebuilt as dockName, a dot and the two-digit slot whenever either uniqueId is missing, so
	 * dock D1 at slot 3 gives D1.03.
	 */
	public static void applyDockError(ShimmerCommException exception, CallbackMessage msg) {
		if (msg.dockName == null || msg.dockName.isEmpty()) {
			msg.dockName = exception.dockId;
		}

		if (msg.uniqueId == null || exception.uniqueId == null || exception.uniqueId.isEmpty()) {
			// Uses msg.slotNumber before it is updated below from the exception.
			msg.uniqueId = msg.dockName + "." + String.format("%02d", Integer.valueOf(msg.slotNumber));
		}

		// A slot of -1 means the exception has no slot, so msg keeps its own.
		if (exception.slotNumber != -1) {
			msg.slotNumber = exception.slotNumber;
		}

		// The remaining fields are copied unconditionally, overwriting msg values even with null.
		msg.filePath = exception.filePath;
		msg.stackTrace = exception.stackTrace;
		msg.errorSource = exception.errorSource;
		msg.actionCode = exception.actionCode;
		msg.lowLevelCode = exception.lowLevelCode;
		msg.operation = exception.operation;
		msg.extraInfo = exception.extraInfo;
	}

	/**
	 * Logs a heading, then the slot or dock id, the action and low-level codes with their names,
	 * the file path if any, and the stored stack trace. slotNumber -1 marks a dock-level error, so
	 * the dock id is shown instead of uniqueId; codes missing from errorNames show as Unknown
	 * Error.
	 */
	public final void reportDockError(ShimmerCommException dockError) {
		String slotName = dockError.uniqueId;
		if (dockError.slotNumber == -1) {
			slotName = dockError.dockId;
		}

		String errorType = "Unknown Error";
		if (ShimmerException.errorNames.containsKey(dockError.actionCode)) {
			errorType = ShimmerException.errorNames.get(dockError.actionCode);
		}

		String errorLowLevel = "Unknown Error";
		if (ShimmerException.errorNames.containsKey(dockError.lowLevelCode)) {
			errorLowLevel = ShimmerException.errorNames.get(dockError.lowLevelCode);
		}

		String logExtraInfo = "";

		if (dockError.filePath != null && !dockError.filePath.isEmpty()) {
			logExtraInfo = "Further info: " + dockError.filePath;
		}

		logMessage("CAUGHT DOCK EXCEPTION");

		logLine("\tUniqueID: " + slotName + "\n\tAction: (" + dockError.actionCode + ") " + errorType
				+ "\n\tLowLevelError: (" + dockError.lowLevelCode + ") " + errorLowLevel + "\n\t" + logExtraInfo + "\n");

		if (dockError.stackTrace != null) {
			// A throwaway Exception given the stored frames lets printStackTrace format them as
			// text.
			Exception st = new Exception();
			st.setStackTrace(dockError.stackTrace);
			StringWriter sw = new StringWriter();
			st.printStackTrace(new PrintWriter(sw));
			logLine(sw.toString());
		}
	}

	/**
	 * Each logging helper does nothing when logger is null.
	 */
	public final void logMessage(String message) {
		if (logger != null)
			logger.log(message);
	}

	private void logLine(String message) {
		if (logger != null)
			logger.logLine(message);
	}

	public final void logWarning(String message) {
		if (logger != null)
			logger.warn(message);
	}

}
