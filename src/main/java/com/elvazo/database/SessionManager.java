package com.elvazo.database;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.consensys.common.SessionBackup;
import com.elvazo.consensys.common.BackupTrial;
import com.elvazo.database.analyticsmodule.Study;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;

/**
 * The trials of the workspace as the study views list them, and the studies made of them. The
 * trials are the summaries {@link DatabaseManager#getTrialMap()} keeps; the studies are kept in
 * the analytics database of the workspace ({@link StudyDatabaseHandler}). Also the backups of dock
 * data under {@link AppConstants#backupPath}: one folder per backup, named by when it was taken
 * (yyyy-MM-dd_HH.mm.ss), with a folder per device slot, each holding data/&lt;trial&gt;_&lt;epoch ms&gt;
 * folders of log files, as {@link com.elvazo.managers.serial.DockUtil#loadDockEntries(String)}
 * reads them.
 */
public class SessionManager {

	/** A backup folder's name: when the backup was taken. */
	private static final Pattern BACKUP_NAME = Pattern.compile("\\d{4}-\\d{2}-\\d{2}_\\d{2}\\.\\d{2}\\.\\d{2}");

	private StudyDatabaseHandler studyHandler;

	/** The backups as last listed; a deleted trial is taken out of its backup's entries. */
	private List<SessionBackup> backups = new ArrayList<SessionBackup>();

	/** Forgets the trials read so far. */
	public void clearCache() {
		DatabaseManager.getInstance().clearTrialMap();
	}

	/** Reads the trials of the workspace's databases again. */
	public void reloadTrials() {
		DatabaseManager.getInstance().reloadTrialMap();
	}

	/** The trials, by database name ({@link com.elvazo.model.Session}s). */
	public TreeMap getTrials() {
		return DatabaseManager.getInstance().getTrialMap();
	}

	/** The analytics database of the workspace, opened on first use. */
	public synchronized StudyDatabaseHandler getStudyHandler() {
		if (studyHandler == null) {
			DatabaseManager manager = DatabaseManager.getInstance();
			studyHandler = manager.getStudyHandler();
			if (studyHandler == null) {
				studyHandler = new StudyDatabaseHandler(DatabaseHelper.ANALYTICS_NAME, manager.getDatabasePath(DatabaseHelper.ANALYTICS_NAME));
				manager.setStudyHandler(studyHandler);
			}
		}
		return studyHandler;
	}

	/** The ids of the stored studies ({@link Long}s). */
	public ArrayList getStudyIds() {
		return getStudyHandler().getStudyIds();
	}

	/** A stored study, with its trials' recordings; null when there is none with that id. */
	public Study getStudy(long id) {
		return getStudyHandler().getStudy(id);
	}

	/** Stores the studies of the list as the only ones; returns them as stored, with their ids. */
	public ArrayList updateStudies(ArrayList studies) {
		return getStudyHandler().updateStudies(studies);
	}

	/**
	 * The backups that hold at least one trial, oldest first. Each is named by its folder's path;
	 * its entries are its trials (trial_epochMs), each with the device slots that hold it and its
	 * files.
	 */
	public synchronized List<SessionBackup> listBackups() {
		List<SessionBackup> list = new ArrayList<SessionBackup>();
		File[] folders = AppConstants.backupPath == null ? null : new File(AppConstants.backupPath).listFiles();
		if (folders != null) {
			Arrays.sort(folders);
			for (File folder : folders) {
				if (folder.isDirectory() && BACKUP_NAME.matcher(folder.getName()).matches()) {
					SessionBackup backup = readBackup(folder);
					if (!backup.getEntries().isEmpty()) {
						list.add(backup);
					}
				}
			}
		}
		backups = list;
		return new ArrayList<SessionBackup>(list);
	}

	/** One backup folder with its trials, from every slot folder's data folder. */
	private static SessionBackup readBackup(File folder) {
		SessionBackup backup = new SessionBackup(folder.getAbsolutePath(), folder.getName());
		File[] slots = folder.listFiles();
		if (slots != null) {
			Arrays.sort(slots);
			for (File slot : slots) {
				File[] trials = new File(slot, "data").listFiles();
				if (trials == null) {
					continue;
				}
				Arrays.sort(trials);
				for (File trial : trials) {
					File[] files = trial.listFiles();
					if (trial.isDirectory() && files != null) {
						List<String> names = new ArrayList<String>();
						for (File file : files) {
							names.add(file.getName());
						}
						backup.addEntry(trial.getName(), slot.getName(), names);
					}
				}
			}
		}
		return backup;
	}

	/** Deletes a whole backup folder; false when some of it could not be deleted. */
	public synchronized boolean deleteBackup(SessionBackup backup) {
		try {
			FileUtils.deleteDirectory(new File(backup.getName()));
			backups.remove(backup);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Deletes one trial of a backup: its folder in every slot of the backup, and takes it out of
	 * the listed backup's entries. False when some of it could not be deleted.
	 */
	public synchronized boolean deleteTrial(String backupName, BackupTrial trial) {
		boolean deleted = true;
		File[] slots = new File(backupName).listFiles();
		if (slots != null) {
			for (File slot : slots) {
				File folder = new File(new File(slot, "data"), trial.getSourceKey());
				if (folder.exists()) {
					try {
						FileUtils.deleteDirectory(folder);
					} catch (IOException e) {
						e.printStackTrace();
						deleted = false;
					}
				}
			}
		}
		if (deleted) {
			for (SessionBackup backup : backups) {
				if (backup.getName().equals(backupName)) {
					backup.getEntries().remove(trial.getSourceKey());
				}
			}
		}
		return deleted;
	}
}
