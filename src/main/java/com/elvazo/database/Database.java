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
 */
public interface Database {
    public void open(File dbFile);

    public void prepareAndExecute(String query);
    public void executWithParams(String query, LinkedHashMap params);
    public void runWithParams(String query, LinkedHashMap params);

    public void close();
    public void closeConnection();

    public boolean queryExists(String query);
    public boolean hasRows(String query);

    public int queryFirstInt(String query);
    public int queryInt(String query);

    public Object queryObject(String query);
    public String queryLastString(String query);

    public ArrayList queryStringColumns(String query, ArrayList columns);
    public ArrayList queryColumnStrings(String query, ArrayList columns);
    public ArrayList queryObjects(String query, ArrayList columns);
    public ArrayList queryObjectColumns(String query, ArrayList columns);
    public ArrayList queryObjectRows(String query, ArrayList columns);
    public ArrayList queryRows(String query, ArrayList columns);

    public void prepare(String query) throws SQLiteException;
    public void executeStatement() throws SQLiteException;
    public boolean nextRow() throws SQLiteException;

    public String getString(int column) throws SQLiteException;
    public int getInt(int column) throws SQLiteException;
    public long getLong(int column);
    public double getDouble(int column);
    public Object getObject(int column);
    public void closeStatement();
    public void clearParameters();
    public void flush();
    public void bindParameter(int parameterIndex, Object value);
    public void executeSql(String sql);


    public String getColumnName2(int columnIndex);
    public boolean isNull(DataType dataType, int columnIndex);

    public void insertDoubleRows(String query, String[] columns, double[][] data);
    public void insertDoubleTable(String query, String[] columns, double[][] data);
    public void insertStringPairs(String query, String[] columns, String[] data);
    public void insertStringTable(String query, String[] columns, String[] data);

    public long insertAndGetId(String sql);
}
