/*
 * Carries a statement and its parameter map until a connection is supplied; job then has the
 * SQLite4JavaDatabase execute it on that connection and returns null, since the statement yields
 * no result.
 */
package com.elvazo.database;

import com.almworks.sqlite4java.SQLiteConnection;

import java.util.LinkedHashMap;

/**
 * Runs one statement with its parameters bound by 1-based position.
 */
final class ExecuteMapJob extends SQLite4JavaJob {

	private final SQLite4JavaDatabase database;
	private final String sql;
	/**
	 * Keyed by position; the map is stored as given, not copied.
	 */
	private final LinkedHashMap<Integer, Object> parameters;

	ExecuteMapJob(SQLite4JavaDatabase database, String jobName, int jobId, String sql, LinkedHashMap<Integer, Object> parameters) {
		super(jobName, jobId);
		this.database = database;
		this.sql = sql;
		this.parameters = parameters;
	}

	@Override
	protected Object job(SQLiteConnection connection) throws Throwable {
		database.executeUpdate(connection, sql, parameters);
		return null;
	}
}
