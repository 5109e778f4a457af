/*
 * Holds a table name, its column names and a matrix of doubles until a connection is supplied; job
 * passes them with that connection to the database's insertDoubleRows and returns null.
 */
package com.elvazo.database;

import com.almworks.sqlite4java.SQLiteConnection;

/**
 * Inserts rows of doubles into a table in one transaction.
 */
final class InsertDoubleRowsJob extends SQLite4JavaJob {

	private final SQLite4JavaDatabase database;
	private final String tableName;
	private final String[] columns;
	private final double[][] values;

	InsertDoubleRowsJob(SQLite4JavaDatabase database, String jobName, int jobId, String tableName, String[] columns, double[][] values) {
		super(jobName, jobId);
		this.database = database;
		this.tableName = tableName;
		this.columns = columns;
		this.values = values;
	}

	@Override
	protected Object job(SQLiteConnection connection) throws Throwable {
		database.insertDoubleRows(connection, tableName, columns, values);
		// No value comes back; only normal completion or a thrown error shows whether the rows
		// went in.
		return null;
	}
}
