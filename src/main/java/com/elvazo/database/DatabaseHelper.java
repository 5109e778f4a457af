package com.elvazo.database;

import java.util.ArrayList;
import java.util.List;

/**
 * Cleans and compacts the databases of the database folder when the program closes: every trial
 * database, and the analytics database of the studies. A trial is cleaned of what recording and
 * editing left behind ({@link DatabaseHandler#cleanDatabase()}); every database is then rebuilt
 * without the pages its deleted rows freed.
 */
public class DatabaseHelper {

	/** Name of the analytics database in the folder; every other database there is a trial. */
	public static final String ANALYTICS_NAME = "Analytics";

	private final DatabaseManager manager;
	private final List<DatabaseHandler> trials = new ArrayList<DatabaseHandler>();
	private StudyDatabaseHandler analytics;

	public DatabaseHelper(DatabaseManager manager) {
		this.manager = manager;
	}

	/** Opens a connection to each database of the folder, closing those opened before. */
	public synchronized void openConnection() {
		closeConnection();
		for (String name : manager.getTrials().keySet()) {
			String folder = manager.getDatabasePath(name);
			if (name.equals(ANALYTICS_NAME)) {
				analytics = new StudyDatabaseHandler(name, folder);
				analytics.openConnection();
			} else {
				DatabaseHandler trial = new DatabaseHandler(name, folder);
				trial.openConnection();
				trials.add(trial);
			}
		}
	}

	/** Closes the connections opened here. */
	public synchronized void closeConnection() {
		for (DatabaseHandler trial : trials) {
			trial.closeConnection();
		}
		trials.clear();
		if (analytics != null) {
			analytics.closeConnection();
			analytics = null;
		}
	}

	/**
	 * True when a database of the folder has something to clean or pages to give back; opens the
	 * connections when they are not open.
	 */
	public synchronized boolean isCleanupRequired() {
		if (trials.isEmpty() && analytics == null) {
			openConnection();
		}
		for (DatabaseHandler trial : trials) {
			if (trial.isCleanupRequired()) {
				return true;
			}
		}
		return analytics != null && analytics.queryInt("PRAGMA freelist_count") > 0;
	}

	/** Cleans every trial database of the folder. */
	public synchronized void cleanDatabase() {
		for (DatabaseHandler trial : trials) {
			trial.cleanDatabase();
		}
	}

	/** Rebuilds every database of the folder without its free pages. */
	public synchronized void compactDatabase() {
		for (DatabaseHandler trial : trials) {
			trial.compactDatabase();
		}
		if (analytics != null) {
			analytics.vacuum();
		}
	}
}
