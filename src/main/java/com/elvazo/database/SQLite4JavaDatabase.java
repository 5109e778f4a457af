/*
 * Wraps an sqlite4java database behind the Database interface and offers two ways to run SQL.
 * Direct methods use the connection opened in open, on the caller's thread. Methods ending in
 * "Queued" wrap the same work in a job object and hand it to an SQLiteQueue, which has its own
 * connection to the same file, then block on complete() for the result. Most direct methods keep
 * their prepared statement in the shared statement field, so the low-level prepare, step, column
 * and dispose methods act on whatever was prepared last. open must run before any other call, and
 * shutdown disposes the connection and stops the queue.
 */
package com.elvazo.database;

import com.almworks.sqlite4java.SQLiteConnection;
import com.almworks.sqlite4java.SQLiteException;
import com.almworks.sqlite4java.SQLiteJob;
import com.almworks.sqlite4java.SQLiteQueue;
import com.almworks.sqlite4java.SQLiteStatement;
import com.elvazo.driverUtilities.DebugLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Implements Database using the SQLite4Java library.
 */
public class SQLite4JavaDatabase implements Database {
	/**
	 * Connection for the direct methods. It is created in open and disposed by closeConnection or
	 * shutdown.
	 */
	private SQLiteConnection connection;
	
	private boolean opened = false;
	/**
	 * Shared by every direct method and by the low-level prepare/step/column methods. Each prepare
	 * replaces it, so a caller must finish stepping, reading and disposing one statement before
	 * any other method prepares a new one.
	 */
	SQLiteStatement statement;
	
	/**
	 * Incremented before each queued job and passed to the job as its id. Because open resets it
	 * to 0, the first job gets id 1.
	 */
	private int jobCounter;
	
	/**
	 * The Queued methods submit their jobs here and wait on them. The queue opens its own
	 * connection to databaseFile.
	 */
	private SQLiteQueue jobQueue;
	
	private File databaseFile;
	
	private static DebugLogger logger = new DebugLogger("DatabaseHandler", false);
	
	@Override
	public final void open(File path) {
		
		databaseFile = path;
		
		connection = new SQLiteConnection(path);
		
		try {
			// Passing true lets SQLite create the database file if it does not exist.
			connection.open(true);
			 
			// Foreign key enforcement in SQLite is set per connection, so the queue's connection
			// sets it too (initConnection below).
			connection.exec("PRAGMA foreign_keys = ON");	
						
		} catch (SQLiteException e) {
			e.printStackTrace();
			// Rethrowing makes open fail for the caller before the queue is created or started.
			throw e;
		}
		
		jobCounter = 0;
		
		// The anonymous subclass makes every connection the queue opens turn on foreign keys, the
		// same as the direct connection.
		jobQueue = new SQLiteQueue (databaseFile) {
			@Override
			protected void initConnection(SQLiteConnection queueConnection) throws SQLiteException {
				queueConnection.exec("PRAGMA foreign_keys = ON");
			}
		};
		jobQueue.start();		
	}
	
	/**
	 * Prepares sql, binds each map value at the parameter position given by its key, steps once,
	 * and always disposes the statement. Example: the map {1:"a", 2:5} binds "a" to the first ?
	 * and 5 to the second. bind skips any value that is not a String, Integer, Long or Double, so
	 * that parameter stays unbound and SQLite reads it as NULL.
	 */
	protected final void executeUpdate(SQLiteConnection connection, String sql, LinkedHashMap<Integer,Object> map) {
		System.out.println(sql);
		try {
			statement = connection.prepare(sql);
			
			for (int pos: map.keySet()) {
				Object object = map.get(pos);
				bind(pos, object);
			}
			
			statement.step();
	
		} catch (SQLiteException e) {
			e.printStackTrace();
			if (statement != null) statement.dispose();
			throw e;
		} finally {
			if (statement != null) statement.dispose();
		}
	}

	@Override
	public final void executeQueued(final String sql) {
		jobCounter++;
		
		ExecuteJob executeJob = new ExecuteJob(this, sql, jobCounter, sql);		
		SQLiteJob<Void> job = (SQLiteJob<Void>) jobQueue.execute(executeJob);
		
		// complete() waits until the queue thread has run the job, so the method returns only
		// after the SQL has been executed.
		job.complete();
	}

	@Override
	public final void closeConnection() {
		// The null check lets this be called before open. Only the direct connection is disposed
		// here; the queue keeps running until shutdown.
		if (connection != null) {
			connection.dispose();
		}
	
	}

	@Override
	public final boolean hasResult(final String sql) {
		return queryBoolean(connection, sql);
	}

	/**
	 * Returns true when the query yields at least one row, because step() returns true only when a
	 * row is available.
	 */
	protected final boolean queryBoolean(SQLiteConnection connection, String sql) {
		boolean result = false;
		try {

			statement = connection.prepare(sql);

			if (statement.step()) result = true;
			statement.dispose();
			

		} catch (SQLiteException e) {
			if (statement != null) statement.dispose();
			e.printStackTrace();
			throw e;		
		}
		
		return result;		
	}

	@Override
	public final int selectInt(final String sql) {
		return queryInt(connection, sql);
	}
	
	/**
	 * Reads only the first column of the first row. Returns -1 when the query yields no row.
	 */
	protected final int queryInt(SQLiteConnection connection, String sql) {
		int result = -1;
		try {
			statement = connection.prepare(sql);
			
			statement.step();
			
			if (statement.hasRow()) {
				result = statement.columnInt(0);
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
			statement.dispose();
			throw e;
		}
		statement.dispose();
		return result;
	}
	
	@Override
	public final String selectString(final String sql) {
		// Stays null when the query yields no row.
		String result = null;
		
		try {
			statement = connection.prepare(sql);
			statement.step();
				
			if (statement.hasRow()) {
				result = statement.columnString(0);
			}
			
		} catch (SQLiteException e) {
			e.printStackTrace();
			statement.dispose();
			throw e;
		}
		
		statement.dispose();
		
		return result;
	} 

	@Override
	public final ArrayList selectStrings(String sql, ArrayList data) {
		ArrayList<String> result = new ArrayList();
		
		return result = queryStrings(connection, sql, data);
	}
	
	/**
	 * Flattens all rows into one list, adding the string of each column index in data for every
	 * row. Example: with data [0,2] and two rows, the result is [row1 col0, row1 col2, row2 col0,
	 * row2 col2].
	 */
	public final ArrayList queryStrings(SQLiteConnection connection, String sql, ArrayList data) {
		ArrayList<String> result = new ArrayList<String>();

		try {
			statement = connection.prepare(sql);
			
			while (statement.step()) {
				for (int i: (ArrayList<Integer>) data) {
					result.add(statement.columnString(i));
				}
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
			statement.dispose();
			throw e;
		} finally {
			statement.dispose();
		}
		
		return result;
	}
	
	@Override
	public final ArrayList selectStringsQueued(String sql, ArrayList data) {
		jobCounter++;
		
		QueryStringsJob queryJob = new QueryStringsJob(this, sql, jobCounter, sql, data);	
		SQLiteJob<ArrayList> job = (SQLiteJob<ArrayList>) jobQueue.execute(queryJob);
		
		return job.complete();	
	}
	
	/**
	 * Flattens rows in the same way as queryStrings, but keeps each value as the object returned
	 * by columnValue rather than converting it to a string.
	 */
	public final ArrayList queryColumnValues(SQLiteConnection connection, String sql, ArrayList data) {
		ArrayList result = new ArrayList();
		
		try {
			statement = connection.prepare(sql);
			
			ArrayList results = new ArrayList();
			while (statement.step()) {
				for(int index = 0; index < data.size(); index++){
					results.add(statement.columnValue((Integer) data.get(index)));
				}
			}
			result = results;
		} catch (SQLiteException e) {
			e.printStackTrace();
			statement.dispose();
			throw e;
		}
		finally{
			statement.dispose();
		}
		return result;
	}

	@Override
	public final ArrayList selectValues(final String sql, ArrayList data) {
		ArrayList result = new ArrayList();
		
		return result = queryColumnValues(connection, sql, data);
	}
	
	@Override
	public final ArrayList selectRows(final String sql, ArrayList data) {
		ArrayList result = new ArrayList();
		return result = queryRows(connection, sql, data);

	}
	
	/**
	 * Returns one Object[] per row, each holding data.size() values in the order of the column
	 * indexes in data.
	 */
	protected final ArrayList queryRows(SQLiteConnection connection, String sql, ArrayList data) {
		ArrayList result = new ArrayList();
		
		try {
			statement = connection.prepare(sql);
				
			while (statement.step()) {
				Object[] objects = new Object[data.size()];
				for(int index = 0; index < data.size(); index++){
					objects[index] = statement.columnValue((Integer) data.get(index));
				}
				result.add(objects);
			}
			
		} catch (SQLiteException e) {
			e.printStackTrace();
			statement.dispose();
			throw e;
		}
		finally{
			statement.dispose();
		}

		return result;
	}

	@Override
	public final ArrayList selectValuesQueued(String sql, ArrayList data) {
		jobCounter++;
		
		QueryColumnValuesJob queryJob = new QueryColumnValuesJob(this, sql, jobCounter, sql, data);	
		SQLiteJob<ArrayList> job = (SQLiteJob<ArrayList>) jobQueue.execute(queryJob);
		
		return job.complete();
	
	}
	
	/**
	 * Logs a failure when the result is null. Logs completion only for Integer, String or Boolean
	 * results; any other non-null result logs nothing.
	 */
	private static void logJobResult(String jobDescription, int jobId, Object result) {
		if (result == null) {
			logger.log("Something wrong happend while doing " + jobDescription);
		} else if (result instanceof Integer || result instanceof String || result instanceof Boolean) {
			logger.log("Job " + jobId + " Finished: " + jobDescription);			
		} 

	}

	@Override
	public final boolean hasResultQueued(String sql) {
		// The pre-increment gives this job the next id, just as the separate increments do in the
		// other Queued methods.
		QueryBooleanJob job = new QueryBooleanJob(this, sql, ++jobCounter, sql);		
		SQLiteJob<Boolean> jobResult = (SQLiteJob<Boolean>) jobQueue.execute(job);
		return jobResult.complete();
	}

	@Override
	public final void prepare(String sql) {
		// Replaces the shared statement without disposing the previous one.
		statement = connection.prepare(sql);
	}

	@Override
	public final boolean step() {
		return statement.step();
	}

	@Override
	public final void disposeStatement() {
		statement.dispose();
	}

	@Override
	public final String columnString(int column) {
		return statement.columnString(column);
	}

	@Override
	public final long columnLong(int column) {
		return statement.columnLong(column);
	}

	@Override
	public final int columnInt(int column) {
		return statement.columnInt(column);
	}

	@Override
	public final Object columnValue(int column) {
		return statement.columnValue(column);
	}

	@Override
	public final void bind(int position, Object data) {
		// Values of any other type, including null, are skipped and leave the parameter unbound.
		if (data instanceof String) {
			statement.bind(position, (String) data);
		} else if (data instanceof Integer) {
			statement.bind(position, (Integer) data);
		} else if (data instanceof Long) {
			statement.bind(position, (Long) data);
		} else if (data instanceof Double) {
			statement.bind(position, (Double) data);
		} 
	}

	@Override
	public final void exec(String sql) {
		connection.exec(sql);
	}

	@Override
	public final void clearBindings() {
		statement.clearBindings();
	}

	@Override
	public final void reset() {
		statement.reset();
	}

	@Override
	public final double columnDouble(int column) {
		return statement.columnDouble(column);
	}

	/**
	 * Has an empty body. The batch inserts below open and close their own transactions.
	 */
	@Override
	public final void commit() {
	}

	@Override
	public final boolean isNull(DataType type, int pos) {
		return statement.columnNull(pos);
		
	}

	@Override
	public final void update(String sql, LinkedHashMap map) {
		executeUpdate(connection, sql, map);
		
	}
	
	@Override
	public final void updateQueued(String sql, LinkedHashMap map) {
		jobCounter++;
		ExecuteMapJob job = new ExecuteMapJob(this, sql, jobCounter, sql, map);
		SQLiteJob job2 = (SQLiteJob) jobQueue.execute(job);
		job2.complete();
	}


	@Override
	public final String columnName(int id) {
		return statement.getColumnName(id);
	}

	@Override
	public final void insertRows(String tableName, String[] arrayOfColumnNames,
			double[][] values) {
		insertDoubleRows(connection,tableName,arrayOfColumnNames,values);
	}

	/**
	 * Builds an INSERT with one ? per column, then writes every row inside one transaction,
	 * reusing a single prepared statement. Example: table t with columns ["a","1b"] gives INSERT
	 * INTO t(a, "1b") VALUES (?, ?). Quoting a name that starts with a digit changes the caller's
	 * array in place. Each values[i] needs at least arrayOfColumnNames.length entries.
	 */
	protected final void insertDoubleRows(SQLiteConnection connection, String tableName, String[] arrayOfColumnNames, double[][] values) {
		
		String query = "INSERT INTO " + tableName + "(";
		
		for (int i = 0; i < arrayOfColumnNames.length; i ++) {
			if (Character.isDigit(arrayOfColumnNames[i].charAt(0))) {
				arrayOfColumnNames[i] = "\"" + arrayOfColumnNames[i] + "\"";
			}
			
			if (i < arrayOfColumnNames.length - 1) {
				query += arrayOfColumnNames[i] + ", ";
			} else  {
				query += arrayOfColumnNames[i] + ") VALUES (";
			}
					
		}
		
		for (int i = 0; i < arrayOfColumnNames.length; i ++) {
			
			if (i < arrayOfColumnNames.length - 1) {
				query += "?, ";
			} else {
				query += "?)";
			}
		}
		
		try {
			statement = connection.prepare(query);
			connection.exec("PRAGMA journal_mode = TRUNCATE");
			// With BEGIN, all rows are committed together at the single COMMIT rather than one
			// transaction per step.
			connection.exec("BEGIN");
			
			for (int i = 0; i < values.length; i++) {
				for (int p = 0; p < arrayOfColumnNames.length; p++) {
					statement.bind(p+1, values[i][p]);
				}
				
				try {
					statement.step();
				} catch (SQLiteException e) {
					// Only an exception whose message is exactly "[-1] No result set" is printed
					// and skipped. Any other exception ends the batch.
					if (!e.getMessage().equals("[-1] No result set")) {
						throw e;
					} else {
						System.out.println("JDBC No result set");
					}			
				}
				
				// Clearing the bindings and resetting lets the same prepared statement run again
				// for the next row.
				statement.clearBindings();
				statement.reset();
				
			}
			
			connection.exec("COMMIT");
		} catch (SQLiteException e) {
			e.printStackTrace();
			// Rows stepped before the failure are committed rather than rolled back, and then the
			// exception is rethrown.
			connection.exec("COMMIT");
			statement.dispose();
			throw e;
		} finally {
			statement.dispose();
		}
		
	}

	@Override
	public final void insertRowsQueued(String tableName, String[] arrayOfColumnNames,
			double[][] values) {
		jobCounter++;
		
		InsertDoubleRowsJob insertJob = new InsertDoubleRowsJob(this, "insertDataQueued", jobCounter, tableName, arrayOfColumnNames, values);
		
		SQLiteJob job2 = (SQLiteJob) jobQueue.execute(insertJob);
		job2.complete();
	}
	@Override
	public final int insertCountQueued(String sql) {
		jobCounter++;
		
		InsertCountJob insertJob = new InsertCountJob(this, "insertDataQueued", jobCounter, sql);
		
		SQLiteJob job2 = (SQLiteJob) jobQueue.execute(insertJob);
		return (Integer) job2.complete();
	}

	@Override
	public final void insertPairs(String sql, String[] keys, String[] values) {
		insertStringPairs(connection, sql, keys, values);
		
	}
	
	@Override
	public final void insertPairsQueued(String sql, String[] keys, String[] values) {
		jobCounter++;
		
		InsertStringPairsJob insertJob = new InsertStringPairsJob(this, "insertDataQueued", jobCounter, sql, keys, values);
		
		SQLiteJob job2 = (SQLiteJob) jobQueue.execute(insertJob);
		job2.complete();
	}
	
	/**
	 * Binds keys[i] to the first parameter and values[i] to the second for each i, all in one
	 * transaction. values must be at least as long as keys.
	 */
	protected final void insertStringPairs(SQLiteConnection connection, String sql, String[] keys, String[] values) {
		try {
			statement = connection.prepare(sql);
			
			connection.exec("BEGIN");

			for (int i = 0; i < keys.length; i++) {
				statement.bind(1, keys[i]);
				statement.bind(2, values[i]);
				
				try {
					statement.step();
				} catch (SQLiteException e) {
					if (!e.getMessage().equals("[-1] No result set")) {
						throw e;
					} else {
						System.out.println("JDBC No result set");
					}			
				}
				statement.clearBindings();
				statement.reset();
			}
			
			connection.exec("COMMIT");
	
		} catch (SQLiteException e) {
			e.printStackTrace();
			// getAutoCommit() is false only while a transaction is open, so ROLLBACK runs only
			// when the failure came after BEGIN.
			if (!connection.getAutoCommit()) connection.exec("ROLLBACK");
			statement.dispose();
			throw e;
		} finally {
			statement.dispose();	
		}
	}

	@Override
	public final ArrayList selectRowsQueued(String sql, ArrayList data) {
		jobCounter++;
		
		QueryRowsJob rowsJob = new QueryRowsJob(this, "insertDataQueued", this.jobCounter, sql, data);
		SQLiteJob jobResult = jobQueue.execute(rowsJob);
		return (ArrayList) jobResult.complete();		
	}
	
	@Override
	public final Object selectObjectQueued(String sql) {
		jobCounter++;
		
		QueryObjectJob objectJob = new QueryObjectJob(this, "insertDataQueued", jobCounter, sql);
		return ((SQLiteJob) jobQueue.execute(objectJob)).complete();
	}

	/**
	 * Returns the first column of the first row, or null when the query yields no row.
	 */
	protected final Object queryObject(SQLiteConnection connection, String sql) {
		Object result = null;
		try {
			statement = connection.prepare(sql);
			
			statement.step();
		
			if (statement.hasRow()) {
				result = statement.columnValue(0);
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
			statement.dispose();
			throw e;
		}
		statement.dispose();
		
		return result;
		
	}

	@Override
	public final void shutdown() {
		if (connection != null) {
			connection.dispose();
		}

		try {
			// The isStopped check lets shutdown be called more than once. stop(true) lets jobs
			// already queued finish, and join waits for the queue thread to end.
			if (jobQueue != null && !jobQueue.isStopped()) {
				jobQueue.stop(true).join();
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Runs sql once on a local statement, leaving the shared statement field untouched. The check
	 * trims and lowercases the text, so "  INSERT ..." counts as an insert. Any other command
	 * returns -1.
	 */
	@Override
	public final long executeAndGetInsertId(String sql) {
		String command = sql.trim().toLowerCase();
		
		SQLiteStatement st = connection.prepare(sql);
		try{
			st.step();
			if(command.startsWith("insert")){
				long id = connection.getLastInsertId();
				// getLastInsertId gives the rowid of the latest insert on this connection. A value
				// of 0 or less is returned as -1.
				if (id > 0) return id;
			}
		} finally {
			st.dispose();
		}

		return -1;
	}
	
}
