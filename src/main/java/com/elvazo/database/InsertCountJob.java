package com.elvazo.database;

import com.almworks.sqlite4java.SQLiteConnection;

/**
 * Runs one statement and returns how many rows it changed.
 */
final class InsertCountJob extends SQLite4JavaJob {

	private final String sql;

	InsertCountJob(SQLite4JavaDatabase database, String jobName, int jobId, String sql) {
		super(jobName, jobId);
		this.sql = sql;
	}

	@Override
	protected Object job(SQLiteConnection connection) throws Throwable {
		connection.exec(sql);
		return Integer.valueOf(connection.getChanges());
	}
}
