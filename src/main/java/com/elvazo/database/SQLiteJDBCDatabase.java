/*
 * Wraps a SQLite database reached through JDBC behind the Database interface, turning every
 * SQLException into a SQLiteException that carries the JDBC error code and message. Two styles of
 * access exist side by side: one-shot queries that open a fresh Statement, read the result and
 * close it, and a stateful cursor where prepare, bindParameter, executeStatement or step, nextRow
 * and the typed getters share the statement, resultSet and executed fields. open must run before
 * any other call, since every method uses the connection it sets. Getters take zero-based column
 * numbers and add one for JDBC, while bindParameter passes its index through unchanged, so
 * parameters count from one. Several methods only forward to another.
 */
package com.elvazo.database;

import com.almworks.sqlite4java.SQLiteException;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class SQLiteJDBCDatabase implements Database {

    /**
     * Null until open succeeds; every query and statement method goes through it, and close
     * releases it.
     */
    private Connection connection = null;
    private boolean connected = false;
    /**
     * Cursor state for the prepare/step style: prepare replaces statement and executeStatement
     * sets resultSet from it, so only one prepared statement and one result are active per
     * instance at a time.
     */
    private PreparedStatement statement;
    private ResultSet resultSet;
    /** Set when the prepared statement has run; step runs it once, prepare and reset clear it. */
    private boolean executed;

    @Override
    public final void open(File file) {
        try {
            // Loads the sqlite-jdbc driver class so DriverManager can resolve the jdbc:sqlite:
            // URL; a failure here is only printed and open carries on.
            Class.forName("org.sqlite.JDBC");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        final String url = "jdbc:sqlite:" + file.getAbsolutePath();

        try {
            this.connection = DriverManager.getConnection(url);

            Statement s = connection.createStatement();
            // Foreign key enforcement is a per-connection setting in SQLite and is off by default,
            // so it is switched on right after connecting.
            s.execute("PRAGMA foreign_keys = ON");
            s.close();

        }catch(SQLException e){
            e.printStackTrace();
            throw new SQLiteException(e.getErrorCode(), e.getMessage());
        }
    }

    @Override
    public final void prepareAndExecute(String sql) {
        prepare(sql);
        executeStatement();
    }

    @Override
    public final void close() {
        try {
            this.connection.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final boolean queryExists(String sql) {
        // Returns true as soon as a first row exists, without reading further; an empty result
        // gives false.
        try (Statement s = this.connection.createStatement()) {
            ResultSet rs = s.executeQuery(sql);

            if ( rs.next() ) {
                s.close();
                return true;
            }
            else {
                s.close();
                return false;
            }
        } catch (SQLException e) {
            e.printStackTrace();
            throw new SQLiteException(e.getErrorCode(), e.getMessage());
        }
    }

    @Override
    public final int queryFirstInt(String sql){
        try(Statement s = this.connection.createStatement()){
            int value = -1;
            ResultSet rs = s.executeQuery(sql);

            if ( rs.next() ) {
                value = rs.getInt(1);
            }
            s.close();
            return value;

        } catch(SQLException e) {
            e.printStackTrace();
            throw new SQLiteException(e.getErrorCode(), e.getMessage());
        }
    }

    @Override
    public final String queryLastString(String sql) {
        try(Statement s = this.connection.createStatement()){
            String value = null;
            ResultSet rs = s.executeQuery(sql);

            while ( rs.next() ) {
                value = rs.getString(1);
            }
            s.close();
            return value;

        }catch(SQLException e){
            e.printStackTrace();
            throw new SQLiteException(e.getErrorCode(), e.getMessage());
        }
    }

    @Override
    public final ArrayList queryStringColumns(String sql, ArrayList columns) {
        try(Statement s = this.connection.createStatement()){
            ArrayList<Object> rows = new ArrayList<>();

            ResultSet rs = s.executeQuery(sql);

            while ( rs.next() ) {
                for (Object column : columns) {
                    rows.add(rs.getString(((int) column) + 1));
                }
            }

            s.close();
            return rows;

        }catch(SQLException e){
            e.printStackTrace();
            throw new SQLiteException(e.getErrorCode(), e.getMessage());
        }
    }

    @Override
    public final ArrayList queryObjects(String sql, ArrayList columns) {
        try(Statement s = this.connection.createStatement()){
            ArrayList<Object> rows = new ArrayList<>();

            ResultSet rs = s.executeQuery(sql);

            while ( rs.next() ) {
                for(int i = 0; i < columns.size(); i++) {
                    rows.add(rs.getObject(((int)columns.get(i)) + 1));
                }
            }

            s.close();
            return rows;

        } catch(SQLException e) {
            e.printStackTrace();
            throw new SQLiteException(e.getErrorCode(), e.getMessage());
        }
    }

    @Override
    public final ArrayList queryObjectRows(String sql, ArrayList columns) {
        try(Statement s = this.connection.createStatement()){
            ArrayList<Object[]> rows = new ArrayList<>();

            ResultSet rs = s.executeQuery(sql);

            while ( rs.next() ) {
                Object[] row = new Object[columns.size()];
                for(int i = 0; i < columns.size(); i++) {
                    row[i] = rs.getObject(((int)columns.get(i)) + 1);
                }

                rows.add(row);
            }
            s.close();
            return rows;

        } catch(SQLException e) {
            e.printStackTrace();
            throw new SQLiteException(e.getErrorCode(), e.getMessage());
        }
    }

    @Override
    public final ArrayList queryColumnStrings(String sql, ArrayList columns) {
        return queryStringColumns(sql, columns);
    }

    @Override
    public final boolean hasRows(String sql) {
        return queryExists(sql);
    }

    @Override
    public final void prepare(String sql) {
        try {
            // A new statement with executed cleared means the next step runs this SQL; resultSet
            // still points at the previous result until that happens.
            statement = connection.prepareStatement(sql);
            executed = false;
        } catch (SQLException e) {
            e.printStackTrace();
            throw new SQLiteException(e.getErrorCode(), e.getMessage());
        }
    }

    @Override
    public final boolean nextRow() {
        // resultSet is null before any execution, after reset, and when the last statement gave an
        // update count rather than rows, since JDBC getResultSet returns null then; each case
        // reads as no more rows.
        if (resultSet == null) {
            return false;
        }
        try {
            return resultSet.next();
        } catch (SQLException e) {
            e.printStackTrace();
            throw new SQLiteException(e.getErrorCode(), e.getMessage());
        }
    }

    @Override
    public final boolean step() {
        if (!executed) {
            executeStatement();
        }
        return nextRow();
    }

    @Override
    public final void reset() {
        executed = false;
        resultSet = null;
    }

    @Override
    public final long getLong(int column) {
        try {
            return resultSet.getLong(column + 1);
        } catch (SQLException e) {
            e.printStackTrace();
            throw new SQLiteException(e.getErrorCode(), e.getMessage());
        }
    }

    @Override
    public final String getString(int column) {
        try {
            return resultSet.getString(column + 1);
        } catch (SQLException e) {
            e.printStackTrace();
            throw new SQLiteException(e.getErrorCode(), e.getMessage());
        }
    }

    @Override
    public final int getInt(int column) {
        try {
            return resultSet.getInt(column + 1);
        } catch (SQLException e) {
            e.printStackTrace();
            throw new SQLiteException(e.getErrorCode(), e.getMessage());
        }
    }

    @Override
    public final void closeStatement() {
        if (statement != null) {
            try{
                statement.close();
            } catch (SQLException e) {
                e.printStackTrace();
                throw new SQLiteException(e.getErrorCode(), e.getMessage());
            }
        }
    }

    @Override
    public final Object getObject(int column) {
        try {
            return resultSet.getObject(column + 1);
        } catch (SQLException e) {
            e.printStackTrace();
            throw new SQLiteException(e.getErrorCode(), e.getMessage());
        }
    }

    @Override
    public final void bindParameter(int index, Object object) {
        try{

            if(object instanceof String) {
                statement.setString(index,(String)object);
            } else if (object instanceof Integer) {
                statement.setInt(index, (Integer) object);
            } else if (object instanceof Long) {
                statement.setLong(index, (Long) object);
            } else if (object instanceof Double) {
                statement.setDouble(index, (Double) object);
            }

        } catch (SQLException e) {
            e.printStackTrace();
            throw new SQLiteException(e.getErrorCode(), e.getMessage());
        }
    }

    @Override
    public final void executeSql(String sql) {
        try(Statement s = this.connection.createStatement()){
            s.execute(sql);
            s.close();
        } catch (SQLException e) {
            e.printStackTrace();
            throw new SQLiteException(e.getErrorCode(), e.getMessage());
        }
    }

    @Override
    public final void clearParameters() {
        try {
            statement.clearParameters();
        } catch (SQLException e) {
            e.printStackTrace();
            throw new SQLiteException(e.getErrorCode(), e.getMessage());
        }
    }

    @Override
    public final void flush() {
    }

    @Override
    public final double getDouble(int column) {
        try {
            return resultSet.getDouble(column+1);
        } catch (SQLException e) {
            e.printStackTrace();
            throw new SQLiteException(e.getErrorCode(), e.getMessage());
        }
    }

    @Override
    public final void executeStatement(){
        try {
            statement.execute();
            executed = true;
            resultSet = statement.getResultSet();
        } catch (SQLException e) {
            e.printStackTrace();
            throw new SQLiteException(e.getErrorCode(), e.getMessage());
        }
    }

    @Override
    public final boolean isNull(DataType t, int column) {
        try {

            switch(t){
                case LONG:
                    resultSet.getLong(column+1);
                    return resultSet.wasNull();
                case INT:
                    resultSet.getInt(column+1);
                    return resultSet.wasNull();
                case STRING:
                    resultSet.getString(column+1);
                    return resultSet.wasNull();
                case DOUBLE:
                    resultSet.getDouble(column+1);
                    return resultSet.wasNull();
                case OBJECT:
                    resultSet.getObject(column + 1);
                    return resultSet.wasNull();
                default:
                    System.out.println("Unknown type");
            }

        } catch (SQLException e){
            e.printStackTrace();
            throw new SQLiteException(e.getErrorCode(), e.getMessage());
        }

        return false;
    }

    @Override
    public final void executeWithParams(String sql, LinkedHashMap params) {
        prepare(sql);

        // Keys are one-based parameter positions and must be Integers; LinkedHashMap keeps
        // insertion order, so {1:'x', 2:5} binds a String at position 1, then an Integer at
        // position 2.
        for(Object k : params.keySet()) {
            int key = ((int)k);
            Object obj = params.get(key);
            bindParameter(key, obj);
        }

        executeStatement();
    }

    @Override
    public final void runWithParams(String sql, LinkedHashMap params) {
        executeWithParams(sql, params);
    }

    @Override
    public final String getColumnName(int column) {
        try {
            ResultSetMetaData n = resultSet.getMetaData();
            return n.getColumnName(column + 1);
        } catch (SQLException e) {
            e.printStackTrace();
            throw new SQLiteException(e.getErrorCode(), e.getMessage());
        }
    }

    @Override
    public final void insertDoubleRows(String tableName, String[] columns, double[][] rows) {
        // Builds INSERT INTO table(cols) VALUES (?, ...) with one placeholder per column; e.g.
        // table t with columns {a, 1b} gives INSERT INTO t(a, "1b") VALUES (?, ?).
        String sql = "INSERT INTO " + tableName + "(";

        for(int i = 0; i < columns.length; i++) {
            // Names starting with a digit are wrapped in double quotes so SQLite reads them as
            // identifiers; this rewrites the caller's array in place, and an empty name makes
            // charAt(0) throw.
            if(Character.isDigit(columns[i].charAt(0))) {
                columns[i] = "\"" + columns[i] + "\"";
            }

            if(i < columns.length - 1) {
                sql += columns[i] + ", ";
            } else {
                sql += columns[i] + ") VALUES (";
            }
        }

        for(int i = 0; i < columns.length; i++) {
            if(i < columns.length - 1) {
                sql += "?, ";
            } else {
                sql += "?)";
            }
        }

        try{
            // The statement is prepared first and every row then runs between BEGIN and COMMIT on
            // the same connection, so all rows commit together.
            prepare(sql);

            // TRUNCATE makes SQLite truncate the rollback journal on commit instead of deleting
            // it; the mode stays in effect for the connection after this method.
            executeSql("PRAGMA journal_mode = TRUNCATE");
            executeSql("BEGIN");

            for(int row = 0; row < rows.length; row++) {
                for(int col = 0; col < columns.length; col++) {
                    // Each double is boxed to Double and bound with setDouble; rows[row] needs at
                    // least columns.length entries.
                    bindParameter(col+1, rows[row][col]);
                }
                try{
                    executeStatement();
                    nextRow();
                } catch(SQLiteException e) {
                    // A SQLiteException whose message is exactly this text is logged and the row
                    // loop continues; any other goes on to the outer handler.
                    if(e.getMessage().equals("[-1] No result set")) {
                        //we don't care about this.
                        System.out.println("JDBC No result set");
                    } else {
                        throw e;
                    }
                }
                clearParameters();
            }

            executeSql("COMMIT");

        }catch (SQLiteException e) {
            e.printStackTrace();
            // On failure the handler still issues COMMIT, keeping rows inserted before the error,
            // and attaches any COMMIT failure to the original exception before rethrowing it.
            try {
                executeSql("COMMIT");
            } catch (SQLiteException ce) {
                e.addSuppressed(ce);
            }
            closeStatement();
            throw e;
        } finally {
            closeStatement();
        }
    }

    @Override
    public final void insertDoubleTable(String tableName, String[] columns, double[][] rows) {
        insertDoubleRows(tableName, columns, rows);
    }

    @Override
    public final int queryInt(String sql) {
        return queryFirstInt(sql);
    }

    @Override
    public final void insertStringPairs(String tableName, String[] columns, String[] rows) {
        try{
            // tableName is prepared as the SQL text itself, so it must be a full statement with
            // two ? placeholders; pair i binds columns[i] to the first and rows[i] to the second,
            // and rows needs at least columns.length entries.
            prepare(tableName);
            executeSql("BEGIN");

            for(int row = 0; row < columns.length; row++) {

                bindParameter(1, columns[row]);
                bindParameter(2, rows[row]);

                try{
                    executeStatement();
                    nextRow();
                } catch(SQLiteException e) {
                    if(e.getMessage().equals("[-1] No result set")) {
                        //we don't care about this.
                        System.out.println("JDBC No result set");
                    } else {
                        throw e;
                    }
                }
                clearParameters();
            }

            executeSql("COMMIT");

        }catch (SQLiteException e) {
            e.printStackTrace();
            try {
                // Unlike insertDoubleRows, a failure rolls the transaction back, so none of the
                // pairs stay.
                executeSql("ROLLBACK");
            } catch (SQLiteException re) {
                e.addSuppressed(re);
            }
            closeStatement();
            throw e;
        } finally {
            closeStatement();
        }
    }

    @Override
    public final void insertStringTable(String tableName, String[] columns, String[] rows) {
        insertStringPairs(tableName, columns, rows);
    }

    @Override
    public final ArrayList queryObjectColumns(String sql, ArrayList columns) {
        return queryObjects(sql, columns);
    }

    @Override
    public final ArrayList queryRows(String sql, ArrayList columns) {
        return queryObjectRows(sql, columns);
    }

    private Object queryFirstObject(String sql) {

        Object obj = null;

        try(Statement s = this.connection.createStatement()){

            ResultSet rs = s.executeQuery(sql);

            if ( rs.next() ) {
                obj = rs.getObject(1);
            }

            s.close();

        } catch(SQLException e) {
            e.printStackTrace();
            throw new SQLiteException(e.getErrorCode(), e.getMessage());
        }

        return obj;
    }

    @Override
    public final Object queryObject(String sql) {
        return queryFirstObject(sql);
    }

    @Override
    public final void closeConnection() {
        close();
    }

    @Override
    public final long insertAndGetId(String sql){
        long generatedId = -1;

        // Only SQL whose trimmed, lower-cased text starts with insert asks for generated keys, so
        // '  INSERT INTO t ...' qualifies while REPLACE or a WITH prefix takes the plain path. The
        // result is the first generated key as a long, or -1 when the path is not insert, no row
        // changed, no key came back or a SQLException occurred; errors here are printed, not
        // rethrown.
        String trimmed = sql.trim().toLowerCase();
        //check if it's an insert statement
        if(trimmed.startsWith("insert")){

            try(PreparedStatement stmt = connection.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)){

                int affectedRows = stmt.executeUpdate();
                if(affectedRows != 0){
                    try(ResultSet generatedKeys = stmt.getGeneratedKeys()){
                        if(generatedKeys.next()){
                            generatedId = generatedKeys.getLong(1);
                        }
                    }
                }
            } catch (SQLException e){
                e.printStackTrace();
            }

        }else{
            //if not an insert statement then just execute.

            try(Statement stmt = connection.createStatement()){

                stmt.execute(sql);

            }catch(SQLException e){
                e.printStackTrace();
            }
        }

        return generatedId;
    }


}
