/*
 * Wraps a query so it runs on the connection the job is given; the answer from the database's
 * queryBoolean is boxed because job returns an Object.
 */
package com.elvazo.database;

import com.almworks.sqlite4java.SQLiteConnection;

/**
 * Tells whether a query yields at least one row.
 */
final class QueryBooleanJob extends SQLite4JavaJob {

	private final SQLite4JavaDatabase database;
	private final String sql;

	QueryBooleanJob(SQLite4JavaDatabase database, String jobName, int jobId, String sql) {
		super(jobName, jobId);
		this.database = database;
		this.sql = sql;
	}

	@Override
	protected Object job(SQLiteConnection connection) throws Throwable {
		return Boolean.valueOf(database.queryBoolean(connection, sql));
	}
}
