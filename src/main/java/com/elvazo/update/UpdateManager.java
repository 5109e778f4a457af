package com.elvazo.update;

import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.platform.DelegatingTreeMap;
import com.elvazo.updater.model.DownloadProgress;
import com.elvazo.updater.model.EventIds;
import com.elvazo.updater.model.ProgressListener;
import com.elvazo.updater.model.ProgressTracker;
import com.elvazo.updater.model.UpdateException;
import com.elvazo.updater.model.UpdateInfo;
import com.elvazo.updater.model.UpdateState;

import java.io.File;
import java.util.Map;

import javax.swing.SwingUtilities;

/**
 * The update manager of an application: it knows the application (name, release id, version) and
 * the folders its releases live in, checks the upstream release list for newer firmware and
 * documents ({@link FirmwareUpdater}), and downloads and installs the updates chosen
 * ({@link UpdateInstaller}). Checks and installs run on threads of their own; their results reach
 * the {@link #listener} on the event thread as {@link DownloadProgress} events whose type is an
 * {@link EventIds} id minus one.
 * <p>
 * The nine folders are, in order: the main firmware folder, the user firmware folder (where
 * replaced firmware goes), the folder of the hardware-revision-R firmware (release 0.16), the
 * user folder of that firmware, the folder of the fourth-generation firmware (release 0.13), the
 * folder of the base firmware (releases 0.9 and 0.10), the folder of the application and its
 * downloads, the documentation folder and the local documentation folder. They are kept in
 * static fields, which the updater and the installer read.
 */
public final class UpdateManager {

	/** Separator of the paths joined here. */
	public static String separator = File.separator;
	/** Main firmware folder: where firmware of the 0.x releases is looked for and installed. */
	public static String series0Dir = "";
	/** Same as {@link #series0Dir}. */
	public static String firmwareDir = "";
	/** Where replaced firmware is moved to. */
	public static String oldFirmwareDir = "";
	/** Folder of release 0.16. */
	public static String altSeries0Dir = "";
	/** Same as {@link #altSeries0Dir}. */
	public static String firmwareDir16 = "";
	/** Where replaced firmware of release 0.16 is moved to. */
	public static String oldFirmwareDir16 = "";
	/** Folder of release 0.13. */
	public static String extraSeries0Dir = "";
	/** Same as {@link #extraSeries0Dir}. */
	public static String firmwareDir13 = "";
	/** Folder of releases 0.9 and 0.10. */
	public static String sharedSeries0Dir = "";
	/** Same as {@link #sharedSeries0Dir}. */
	public static String firmwareDir09 = "";
	/** Folder of the 1.x releases (the applications). */
	public static String series1Dir = "";
	/** Where internal releases and the application package are downloaded to. */
	public static String downloadDir = "";
	/** Same as {@link #downloadDir}, without the trailing separator. */
	public static String downloadFolder = "";
	/** Folder of the 2.x releases (documents). */
	public static String series2Dir = "";
	/** Same as {@link #series2Dir}, without the trailing separator. */
	public static String documentationDir = "";
	/** The local documentation folder. */
	public static String otherReleaseDir = "";
	/** Name of the application package, without ".zip". */
	public static String zipFileName = "";

	/** Receives the events of checks and installs. */
	public ProgressListener listener;

	private final String appName;
	private final String appUid;
	private final String appVersion;
	private final String platform;
	private final boolean internalMode;
	private final boolean reportUsage;
	private final String[] folders;

	/** Whether a check has started and not yet been finished with {@link #finishCheck()}. */
	private boolean checking = false;

	private final DebugLogger logger = new DebugLogger(UpdateManager.class.getSimpleName(), true);

	/**
	 * @param appName name of the application
	 * @param appUid release id of the application (e.g. "1.14"); it decides the releases tracked
	 * @param appVersion version of the application, "vMAJOR.MINOR.REVISION"
	 * @param platform the platform or edition the application runs as
	 * @param internalMode whether internal releases are looked for too
	 * @param reportUsage whether a check reports the application and its version as a usage event
	 */
	public UpdateManager(String appName, String appUid, String appVersion, String platform, String mainFirmwareDir,
			String userFirmwareDir, String revisionRFirmwareDir, String revisionRUserDir, String gen4FirmwareDir,
			String baseFirmwareDir, String applicationDir, String documentationFolder, String localDocumentationDir,
			boolean internalMode, boolean reportUsage) {
		this.appName = appName;
		this.appUid = appUid;
		this.appVersion = appVersion;
		this.platform = platform;
		this.internalMode = internalMode;
		this.reportUsage = reportUsage;
		series0Dir = firmwareDir = withSeparator(mainFirmwareDir);
		oldFirmwareDir = withSeparator(userFirmwareDir);
		altSeries0Dir = firmwareDir16 = withSeparator(revisionRFirmwareDir);
		oldFirmwareDir16 = withSeparator(revisionRUserDir);
		extraSeries0Dir = firmwareDir13 = withSeparator(gen4FirmwareDir);
		sharedSeries0Dir = firmwareDir09 = withSeparator(baseFirmwareDir);
		series1Dir = downloadDir = withSeparator(applicationDir);
		downloadFolder = withoutSeparator(applicationDir);
		series2Dir = withSeparator(documentationFolder);
		documentationDir = withoutSeparator(documentationFolder);
		otherReleaseDir = withSeparator(localDocumentationDir);
		zipFileName = appName;
		folders = new String[] { series0Dir, oldFirmwareDir, altSeries0Dir, oldFirmwareDir16, extraSeries0Dir,
				sharedSeries0Dir, series1Dir, series2Dir, otherReleaseDir };
	}

	private static String withSeparator(String path) {
		if (path == null || path.isEmpty()) {
			return "";
		}
		return path.endsWith(separator) || path.endsWith("/") ? path : path + separator;
	}

	private static String withoutSeparator(String path) {
		String folder = withSeparator(path);
		return folder.isEmpty() ? folder : folder.substring(0, folder.length() - 1);
	}

	/**
	 * Creates the release folders that don't exist yet and, when asked, checks for updates.
	 *
	 * @param checkNow whether to start a check
	 */
	public void init(boolean checkNow) {
		makeFolders();
		logger.log(appName + " " + appVersion + " (" + platform + ") update manager ready");
		if (checkNow) {
			checkForUpdates(true);
		}
	}

	private void makeFolders() {
		for (String folder : folders) {
			if (!folder.isEmpty()) {
				new File(folder).mkdirs();
			}
		}
	}

	/**
	 * Starts a check: the upstream release list is compared with the releases in the folders
	 * (and, in internal mode, with the internal builds). The listener then gets
	 * {@link EventIds#CHECK_COMPLETE} with a tracker of the updates found, or
	 * {@link EventIds#CHECK_FAILED} with the error. A check that has not been finished with
	 * {@link #finishCheck()} keeps another from starting.
	 *
	 * @param refresh whether this check may report the application and its version (it does so
	 *        only when usage reporting is on)
	 */
	public void checkForUpdates(final boolean refresh) {
		synchronized (this) {
			if (checking) {
				logger.log("An update check is already in progress");
				return;
			}
			checking = true;
		}
		Thread worker = new Thread(new Runnable() {
			@Override
			public void run() {
				check(refresh);
			}
		}, "UpdateCheck");
		worker.start();
	}

	private void check(boolean refresh) {
		try {
			makeFolders();
			FirmwareUpdater updater = new FirmwareUpdater();
			updater.configure(appName, appUid, appVersion);
			DelegatingTreeMap updates = updater.checkUpdates(refresh && reportUsage);
			if (internalMode) {
				updates.putAll(updater.findInternalReleases());
			}
			ProgressTracker tracker = new ProgressTracker();
			for (Object entry : updates.entrySet()) {
				Map.Entry<?, ?> update = (Map.Entry<?, ?>) entry;
				UpdateInfo info = (UpdateInfo) update.getValue();
				if (info.releaseVersion.startsWith("1.")) {
					// an update of an application is announced, not installed
					info.note = info.displayName + " " + info.buildVersion + " is available";
				}
				tracker.stats.put(update.getKey(), info);
			}
			tracker.total = tracker.stats.size();
			logger.log(tracker.total + " update(s) found");
			post(EventIds.CHECK_COMPLETE, tracker);
		} catch (Exception e) {
			UpdateException failure;
			if (e instanceof UpdateException) {
				failure = (UpdateException) e;
			} else {
				failure = new UpdateException(6002, 6110);
				failure.message = String.valueOf(e);
				failure.initCause(e);
			}
			logger.log("Update check failed: " + failure.errorCode + "/" + failure.subCode + " " + failure.message);
			post(EventIds.CHECK_FAILED, failure);
		}
	}

	/** Ends the current check, so another can start. */
	public void finishCheck() {
		synchronized (this) {
			checking = false;
		}
	}

	/**
	 * Downloads and installs the updates of the tracker that are installable and not ignored,
	 * one after the other. Each update goes INPROGRESS, then INSTALLED or FAIL; while a file
	 * downloads the update holds the bytes done ({@code bytesDone}), the size
	 * ({@code fileSize}), the percent ({@code percent}), the speed in B/s ({@code speed}) and the
	 * seconds left ({@code secondsLeft}). The listener gets {@link EventIds#PROGRESS} with the
	 * tracker as things move and {@link EventIds#INSTALLED} at the end.
	 *
	 * @param tracker the updates, as a check found them
	 * @param force true to delete the files the updates replace, false to move them to the user
	 *        folders
	 */
	public void installUpdates(final ProgressTracker tracker, final boolean force) {
		Thread worker = new Thread(new Runnable() {
			@Override
			public void run() {
				install(tracker, force);
			}
		}, "UpdateInstall");
		worker.start();
	}

	private void install(final ProgressTracker tracker, boolean force) {
		final UpdateInfo[] current = new UpdateInfo[1];
		UpdateInstaller installer = new UpdateInstaller();
		installer.listener = new ProgressListener() {
			@Override
			public void onProgress(DownloadProgress bytes) {
				UpdateInfo info = current[0];
				if (info == null) {
					return;
				}
				info.bytesDone = bytes.bytesDone;
				info.fileSize = bytes.totalBytes;
				info.percent = bytes.totalBytes > 0 ? (int) (bytes.bytesDone * 100 / bytes.totalBytes) : 0;
				info.speed = bytes.speed;
				info.secondsLeft = bytes.speed > 0 && bytes.totalBytes > 0
						? (bytes.totalBytes - bytes.bytesDone) / bytes.speed : 0;
				post(EventIds.PROGRESS, tracker);
			}
		};
		tracker.total = 0;
		tracker.done = 0;
		tracker.errors = 0;
		tracker.percent = 0;
		for (Object value : tracker.stats.values()) {
			UpdateInfo info = (UpdateInfo) value;
			if (info.installable && !info.ignored) {
				tracker.total++;
			}
		}
		for (Object value : tracker.stats.values()) {
			UpdateInfo info = (UpdateInfo) value;
			if (!info.installable || info.ignored) {
				continue;
			}
			current[0] = info;
			info.state = UpdateState.INPROGRESS;
			post(EventIds.PROGRESS, tracker);
			try {
				installer.install(info, Boolean.valueOf(force), true);
				info.state = UpdateState.INSTALLED;
				info.percent = 100;
			} catch (UpdateException e) {
				info.state = UpdateState.FAIL;
				tracker.errors++;
				logger.log("Install of " + info.displayName + " failed: " + e.message);
			}
			tracker.advance();
			post(EventIds.PROGRESS, tracker);
		}
		current[0] = null;
		post(EventIds.INSTALLED, tracker);
	}

	/** Hands an event to the listener on the event thread. */
	private void post(int eventId, Object data) {
		final DownloadProgress event = new DownloadProgress(eventId - 1, data);
		final ProgressListener target = listener;
		if (target == null) {
			return;
		}
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				target.onProgress(event);
			}
		});
	}
}
