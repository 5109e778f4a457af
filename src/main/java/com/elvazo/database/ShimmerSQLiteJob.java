package com.elvazo.database;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * A unit of work for {@link ShimmerSQLiteQueue}: it runs on the queue's thread with the queue's own
 * connection, whose autocommit is off, so a job that fails or is cancelled is rolled back.
 */
public abstract class ShimmerSQLiteJob {

	private volatile boolean cancelled = false;

	/**
	 * Does the job's work on the queue's connection. Autocommit is off there, so the job commits
	 * the changes it keeps.
	 */
	public abstract void execute(Connection connection) throws SQLException;

	/**
	 * Marks the job cancelled; the queue rolls back what it did, or drops it if it has not run.
	 */
	public void cancel() {
		cancelled = true;
	}

	public boolean isCancelled() {
		return cancelled;
	}
}
