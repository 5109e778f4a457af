package com.elvazo.database;

import com.almworks.sqlite4java.SQLiteConnection;

/**
 * Reads the first column of the first row of a query.
 */
final class QueryObjectJob extends SQLite4JavaJob {

	private final SQLite4JavaDatabase database;
	private final String sql;

	QueryObjectJob(SQLite4JavaDatabase database, String jobName, int jobId, String sql) {
		super(jobName, jobId);
		this.database = database;
		this.sql = sql;
	}

	@Override
	protected Object job(SQLiteConnection connection) throws Throwable {
		return database.queryObject(connection, sql);
	}
}
