package com.elvazo.database;

import com.almworks.sqlite4java.SQLiteConnection;

/**
 * Runs one statement with no result on the queue's connection.
 */
final class ExecuteJob extends SQLite4JavaJob {

	private final String sql;

	ExecuteJob(SQLite4JavaDatabase database, String jobName, int jobId, String sql) {
		super(jobName, jobId);
		this.sql = sql;
	}

	@Override
	protected Object job(SQLiteConnection connection) throws Throwable {
		connection.exec(sql);
		return null;
	}
}
