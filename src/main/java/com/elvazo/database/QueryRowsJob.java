package com.elvazo.database;

import com.almworks.sqlite4java.SQLiteConnection;

import java.util.ArrayList;

/**
 * Reads the given columns of every row, one Object[] per row. {@link QueryStringsJob} and
 * {@link QueryColumnValuesJob} read the same columns in other forms.
 */
class QueryRowsJob extends SQLite4JavaJob {

	final SQLite4JavaDatabase database;
	final String sql;
	final ArrayList columns;

	QueryRowsJob(SQLite4JavaDatabase database, String jobName, int jobId, String sql, ArrayList columns) {
		super(jobName, jobId);
		this.database = database;
		this.sql = sql;
		this.columns = columns;
	}

	@Override
	protected Object job(SQLiteConnection connection) throws Throwable {
		return database.queryRows(connection, sql, columns);
	}
}
