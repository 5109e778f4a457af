package com.elvazo.database;

import com.elvazo.database.analyticsmodule.Study;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * The trials of the workspace as the study views list them, and the studies made of them. The
 * trials are the summaries {@link DatabaseManager#getTrialMap()} keeps; the studies are kept in
 * the analytics database of the workspace ({@link StudyDatabaseHandler}).
 */
public class SessionManager {

	private StudyDatabaseHandler studyHandler;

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
				studyHandler = new StudyDatabaseHandler("Analytics", manager.getDatabasePath("Analytics"));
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
}
