package com.elvazo.database;

import com.almworks.sqlite4java.SQLiteException;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Statement wrapper used by the handlers. A single-statement cycle runs prepare, executeStatement,
 * then nextRow and the get calls, and closeStatement must follow, even on error. Column indexes
 * start at 0: the handler reads the first column with getInt(0). The two implementations are
 * SQLite4JavaDatabase and SQLiteJDBCDatabase.
 * <p>
 * The same calls go by three sets of names: the JDBC names above, the sqlite4java names that
 * SQLite4JavaDatabase implements (step, columnX, bind, exec, selectX...) and the short names the
 * recording code uses (execute, dispose...). The default methods below map each name onto the
 * other; an implementation overrides one name of every pair, so no call loops back on itself.
 */
public interface Database {
    public void open(File dbFile);

    public default void prepareAndExecute(String query) { prepare(query); executeStatement(); }
    public default void executeWithParams(String query, LinkedHashMap params) { update(query, params); }
    public default void runWithParams(String query, LinkedHashMap params) { executeWithParams(query, params); }

    public default void close() { closeConnection(); }
    public void closeConnection();

    public default boolean queryExists(String query) { return hasResult(query); }
    public default boolean hasRows(String query) { return queryExists(query); }

    public default int queryFirstInt(String query) { return selectInt(query); }
    public default int queryInt(String query) { return queryFirstInt(query); }

    public default Object queryObject(String query) { return selectObjectQueued(query); }
    public default String queryLastString(String query) { return selectString(query); }

    public default ArrayList queryStringColumns(String query, ArrayList columns) { return selectStrings(query, columns); }
    public default ArrayList queryColumnStrings(String query, ArrayList columns) { return queryStringColumns(query, columns); }
    public default ArrayList queryObjects(String query, ArrayList columns) { return selectValues(query, columns); }
    public default ArrayList queryObjectColumns(String query, ArrayList columns) { return queryObjects(query, columns); }
    public default ArrayList queryObjectRows(String query, ArrayList columns) { return selectRows(query, columns); }
    public default ArrayList queryRows(String query, ArrayList columns) { return queryObjectRows(query, columns); }

    public void prepare(String query) throws SQLiteException;
    /** sqlite4java runs a statement at its first step, so there this only marks the start. */
    public default void executeStatement() throws SQLiteException { }
    public default boolean nextRow() throws SQLiteException { return step(); }

    public default String getString(int column) throws SQLiteException { return columnString(column); }
    public default int getInt(int column) throws SQLiteException { return columnInt(column); }
    public default long getLong(int column) { return columnLong(column); }
    public default double getDouble(int column) { return columnDouble(column); }
    public default Object getObject(int column) { return columnValue(column); }
    public default void closeStatement() { disposeStatement(); }
    public default void clearParameters() { clearBindings(); }
    public default void flush() { commit(); }
    public default void bindParameter(int parameterIndex, Object value) { bind(parameterIndex, value); }
    public default void executeSql(String sql) { exec(sql); }


    public default String getColumnName(int columnIndex) { return columnName(columnIndex); }
    public boolean isNull(DataType dataType, int columnIndex);

    public default void insertDoubleRows(String query, String[] columns, double[][] data) { insertRows(query, columns, data); }
    public default void insertDoubleTable(String query, String[] columns, double[][] data) { insertDoubleRows(query, columns, data); }
    public default void insertStringPairs(String query, String[] columns, String[] data) { insertPairs(query, columns, data); }
    public default void insertStringTable(String query, String[] columns, String[] data) { insertStringPairs(query, columns, data); }

    public default long insertAndGetId(String sql) { return executeAndGetInsertId(sql); }

    // sqlite4java names, mapped onto the JDBC names above
    public default void executeQueued(String sql) { executeSql(sql); }
    public default boolean hasResult(String sql) { return queryExists(sql); }
    public default boolean hasResultQueued(String sql) { return queryExists(sql); }
    public default int selectInt(String sql) { return queryFirstInt(sql); }
    public default String selectString(String sql) { return queryLastString(sql); }
    public default ArrayList selectStrings(String sql, ArrayList columns) { return queryStringColumns(sql, columns); }
    public default ArrayList selectStringsQueued(String sql, ArrayList columns) { return queryStringColumns(sql, columns); }
    public default ArrayList selectValues(String sql, ArrayList columns) { return queryObjects(sql, columns); }
    public default ArrayList selectValuesQueued(String sql, ArrayList columns) { return queryObjects(sql, columns); }
    public default ArrayList selectRows(String sql, ArrayList columns) { return queryObjectRows(sql, columns); }
    public default ArrayList selectRowsQueued(String sql, ArrayList columns) { return queryObjectRows(sql, columns); }
    public default Object selectObjectQueued(String sql) { return queryObject(sql); }
    /** Runs the prepared statement if it has not run yet, then moves to its next row. */
    public default boolean step() { return nextRow(); }
    public default void reset() { clearParameters(); }
    public default void disposeStatement() { closeStatement(); }
    public default String columnString(int column) { return getString(column); }
    public default long columnLong(int column) { return getLong(column); }
    public default int columnInt(int column) { return getInt(column); }
    public default double columnDouble(int column) { return getDouble(column); }
    public default Object columnValue(int column) { return getObject(column); }
    public default String columnName(int column) { return getColumnName(column); }
    public default void bind(int position, Object value) { bindParameter(position, value); }
    public default void exec(String sql) { executeSql(sql); }
    public default void clearBindings() { clearParameters(); }
    public default void commit() { flush(); }
    public default void update(String sql, LinkedHashMap params) { executeWithParams(sql, params); }
    public default void updateQueued(String sql, LinkedHashMap params) { update(sql, params); }
    public default void insertRows(String table, String[] columns, double[][] values) { insertDoubleRows(table, columns, values); }
    public default void insertRowsQueued(String table, String[] columns, double[][] values) { insertRows(table, columns, values); }
    public default void insertPairs(String sql, String[] keys, String[] values) { insertStringPairs(sql, keys, values); }
    public default void insertPairsQueued(String sql, String[] keys, String[] values) { insertPairs(sql, keys, values); }
    /** Runs the statement and returns how many rows it changed. */
    public default int insertCountQueued(String sql) { return executeAndGetChanges(sql); }
    public default long executeAndGetInsertId(String sql) { return insertAndGetId(sql); }
    public default void shutdown() { closeConnection(); }

    // names the recording code uses
    public default void execute() { executeStatement(); }
    public default void execute(String sql) { executeSql(sql); }
    public default void dispose() { closeStatement(); }

    /** Runs one statement and returns how many rows it changed, read with SQLite's changes(). */
    public default int executeAndGetChanges(String sql) {
        executeSql(sql);
        return queryFirstInt("SELECT changes()");
    }
}
