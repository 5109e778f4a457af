/*
 * Keeps a two-parameter statement and key and value arrays until a connection is supplied; job
 * hands them with that connection to the database's insertStringPairs and returns null.
 */
package com.elvazo.database;

import com.almworks.sqlite4java.SQLiteConnection;

/**
 * Runs a two-parameter statement once per key and value pair in one transaction.
 */
final class InsertStringPairsJob extends SQLite4JavaJob {

	private final SQLite4JavaDatabase database;
	private final String sql;
	/**
	 * Paired with values index by index; both arrays are stored as given, not copied.
	 */
	private final String[] keys;
	private final String[] values;

	InsertStringPairsJob(SQLite4JavaDatabase database, String jobName, int jobId, String sql, String[] keys, String[] values) {
		super(jobName, jobId);
		this.database = database;
		this.sql = sql;
		this.keys = keys;
		this.values = values;
	}

	@Override
	protected Object job(SQLiteConnection connection) throws Throwable {
		database.insertStringPairs(connection, sql, keys, values);
		return null;
	}
}
