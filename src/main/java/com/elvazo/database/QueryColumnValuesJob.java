package com.elvazo.database;

import com.almworks.sqlite4java.SQLiteConnection;

import java.util.ArrayList;

/**
 * Reads the given columns of every row as values, flattened row by row.
 */
final class QueryColumnValuesJob extends QueryRowsJob {

	QueryColumnValuesJob(SQLite4JavaDatabase database, String jobName, int jobId, String sql, ArrayList columns) {
		super(database, jobName, jobId, sql, columns);
	}

	@Override
	protected Object job(SQLiteConnection connection) throws Throwable {
		return database.queryColumnValues(connection, sql, columns);
	}
}
