/*
 * Base for handlers of one SQLite file: it builds the .db path from a folder and a name, picks a
 * Database implementation by the library choice, and runs every query through that one Database
 * object's prepare, execute, step and close cycle. Subclasses supply connect and upgrade, which
 * init calls after opening the file. The Database_Info table holds app code, versions and time
 * zone; insertInfo writes it and the getters read it. Each helper closes its statement in a
 * finally block, so no statement stays open after a helper returns.
 */
package com.elvazo.database;

import com.almworks.sqlite4java.SQLite;
import com.almworks.sqlite4java.SQLiteConnection;
import com.almworks.sqlite4java.SQLiteException;
import com.elvazo.consensys.common.AppConstants;
import com.elvazo.driverUtilities.DebugLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractDatabaseHandler {
    protected static DebugLogger log = new DebugLogger("DatabaseHandler", false);

    /**
     * Class-wide library choice shared by all handlers, JDBC until a three-argument construction
     * sets it.
     */
    static DB_Lib dbLib = DB_Lib.JDBC;
    protected String appVersion;
    protected boolean ready;

    public Database database;
    public SQLiteConnection connection;
    File dbFile;
    protected ShimmerSQLiteQueue queue;

    protected String dbName;
    private String dbPath;

    abstract void upgrade();

    abstract void connect();

    /**
     * Fixes the name to "Trial" in the database folder and sets the native library path; database
     * is not assigned here, so it must be set before init.
     */
    public AbstractDatabaseHandler() {
        this.dbName = "Trial";
        this.dbPath = AppConstants.DATABASE_PATH;

        String dbPath = this.dbPath + AppConstants.PATH_SEPARATOR + this.dbName + ".db";
        this.dbFile = new File(dbPath);

        SQLite.setLibraryPath(AppConstants.SQLITE_LIB_PATH);
    }

    public AbstractDatabaseHandler(String dbName, String dbPath, DB_Lib lib) {
        this.dbName = dbName;
        this.dbPath = dbPath;

        File dir = new File(dbPath);
        // mkdir makes only the last folder level, so the parent folder must already exist.
        if (!dir.exists()) {
            dir.mkdir();
        }

        // With folder data, name Trial and a / separator this gives data/Trial.db.
        String dbPathFile = dbPath + AppConstants.PATH_SEPARATOR + dbName + ".db";
        this.dbFile = new File(dbPathFile);

        // Setting the static field here also changes the library that later two-argument
        // constructions use.
        dbLib = lib;
        if (dbLib.equals(DB_Lib.SQLite4Java)) {
            this.database = new SQLite4JavaDatabase();
        } else if (dbLib.equals(DB_Lib.JDBC)) {
            this.database = new SQLiteJDBCDatabase();
        }
    }

    public AbstractDatabaseHandler(String dbName, String dbPath) {
        this.dbName = dbName;
        this.dbPath = dbPath;

        File dir = new File(dbPath);
        if (!dir.exists()) {
            dir.mkdir();
        }

        String dbPathFile = dbPath + AppConstants.PATH_SEPARATOR + dbName + ".db";
        dbFile = new File(dbPathFile);

        // Only the SQLite4Java branch sets the native library path.
        if (dbLib.equals(DB_Lib.SQLite4Java)) {
            SQLite.setLibraryPath(AppConstants.SQLITE_LIB_PATH);
            this.database = new SQLite4JavaDatabase();
        } else if (dbLib.equals(DB_Lib.JDBC)) {
            this.database = new SQLiteJDBCDatabase();
        }
    }

    /**
     * IF NOT EXISTS lets repeated calls leave an existing table and its rows untouched.
     */
    public final void createInfoTable() throws SQLiteException {
        String sqlCreateInfo = "CREATE TABLE IF NOT EXISTS " +
                "Database_Info " +
                "(" +
                "App_Code" + "  INTEGER  ," +
                "App_Version" + "  TEXT  ," +
                "Database_Version" + "  TEXT  ," +
                "Time_Zone" + "  TEXT  ," +
                "Time_Zone_Offset" + "  INTEGER  )";

        execute(sqlCreateInfo);
    }

    /**
     * The file is opened before connect, and the compatibility check then queries through the open
     * database. A file without Database_Info counts as incompatible but is not upgraded, because
     * the table check fails. appVersion must be set before this call whenever the info table holds
     * a version, since isCompatible parses it.
     */
    public void init() {
        database.open(dbFile);

        connect();

        if (!isCompatible(appVersion)) {
            if (tableExists("Database_Info")) {
                String oldVersion = getDatabaseVersion();
                String newVersion = appVersion;
                upgrade();
            }
        }
    }

    public final void close() {
        database.close();

        log.print("Disposing of Database:\t" + this.dbFile);
    }

    public final void dispose() {
        database.closeConnection();

        log.print("Disposing of Database:\t" + this.dbFile);

        SQLiteConnection connection = this.connection;
    }

    /**
     * Execute an SQL statement with no result
     *
     * @param sql SQL to execute
     */
    protected final void execute(String sql) throws SQLiteException {
        String DB_ERR_NO_RESULT = "[-1] No result set";
        System.out.println(sql);
        try {
            database.prepare(sql);
            database.executeStatement();
            // nextRow is what runs the statement under sqlite4java, where executeStatement does
            // nothing.
            database.nextRow();
        } catch (SQLiteException e) {
            // An exception with exactly this message is logged as a JDBC no-result case and
            // swallowed; any other is rethrown.
            if (e.getMessage().equals(DB_ERR_NO_RESULT)) {
                System.out.println("JDBC No result set");
            } else {
                throw e;
            }
        } finally {
            // Runs on every path: success, swallowed error or rethrow.
            database.closeStatement();
        }
    }

    /**
     * Execute the supplied query and return the result as an int
     */
    protected final int queryInt(String query) throws SQLiteException {
        // Stays 0 when the query has no row, so an empty result and a stored 0 look the same to
        // callers.
        int result = 0;
        try {
            database.prepare(query);
            database.executeStatement();
            if (database.nextRow()) {
                result = database.getInt(0);
            }
        } catch (SQLiteException e) {
            // handleException always rethrows, so the return below is reached only on success or
            // an empty result.
            handleException(e);
        } finally {
            database.closeStatement();
        }
        return result;
    }

    /**
     * Print and throw a SQLiteException
     */
    public final void handleException(SQLiteException e) throws SQLiteException {
        e.printStackTrace();
        database.closeStatement();
        throw e;
    }

    /**
     * Check if the supplied table exists
     */
    public final boolean tableExists(String tableName) {
        String query = "SELECT name FROM sqlite_master WHERE type='table' AND name= '" + tableName + "'";
        boolean exists = false;
        // Any exception is printed and reported as false, so a failed query looks like a missing
        // table.
        try {
            exists = database.queryExists(query);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return exists;
    }

    /**
     * Check if the database is compatible with the supplied version code
     */
    public final boolean isCompatible(String minimumVersion) {
        String version;
        // Check for database version standard table
        if (!tableExists("Database_Info")) {
            return false;
        }

        // Check for database version
        version = getDatabaseVersion();
        if (version == null) {
            return false;
        }

        // Tidy versions
        minimumVersion = minimumVersion.replace("v", ".");
        version = version.replace("v", ".");

        // Split versions
        String minVerFields[] = minimumVersion.split("\\.");
        String verFields[] = version.split("\\.");

        // Convert to separate integers
        int minMajor = Integer.parseInt(minVerFields[1]);
        int minMinor = Integer.parseInt(minVerFields[2]);
        int minRev = Integer.parseInt(minVerFields[3]);
        int major = Integer.parseInt(verFields[1]);
        int minor = Integer.parseInt(verFields[2]);
        int rev = Integer.parseInt(verFields[3]);

        // Run check
        if (DebugLogger.isVersionCompatible(major, minor, rev, minMajor, minMinor, minRev)) {
            return true;
        }
        return false;
    }

    /**
     * Get the database version
     */
    public final String getDatabaseVersion() {
        String query = "SELECT " + "Database_Version" + " FROM " + "Database_Info";
        String result = null;
        try {
            result = database.queryLastString(query);
        } catch (Exception e) {
            e.printStackTrace();
            database.closeStatement();
            throw e;
        }

        return result;
    }

    /**
     * Get the database time zone
     */
    public final String getTimeZone() throws SQLiteException {
        String query = "SELECT " + "Time_Zone" + " FROM " + "Database_Info";

        // Remains null when Database_Info has no row.
        String result = null;
        try {
            database.prepare(query);
            database.executeStatement();
            if (database.nextRow()) {
                result = database.getString(0);
            }
        } catch (SQLiteException e) {
            handleException(e);
        } finally {
            database.closeStatement();
        }
        return result;
    }

    /**
     * Get the database time zone offset
     */
    public final int getTimeZoneOffset() throws SQLiteException {
        String query = "SELECT " + "Time_Zone_Offset" + " FROM " + "Database_Info";

        // Integer.MAX_VALUE stays as the result when the table has no row, which keeps that case
        // apart from a real offset of 0.
        int result = Integer.MAX_VALUE;
        try {
            database.prepare(query);
            database.executeStatement();
            if (database.nextRow()) {
                result = database.getInt(0);
            }
        } catch (SQLiteException e) {
            handleException(e);
        } finally {
            database.closeStatement();
        }
        return result;
    }

    /**
     * Insert database info into the info table
     */
    public final void insertInfo(int appCode, String appVersion, String dbVersion, String timeZone, int timeZoneOffset) throws SQLiteException {
        // Numbers are inlined as they are and text values are wrapped in single quotes. Each call
        // adds another row, while getTimeZone and getTimeZoneOffset read only the first row the
        // query returns.
        String insertInfo = "INSERT INTO " +
                "Database_Info" + "(" +
                "App_Code" + ", " +
                "App_Version" + ", " +
                "Database_Version" + ", " +
                "Time_Zone" + ", " +
                "Time_Zone_Offset" + ")" +
                " VALUES (" + appCode +
                ", '" + appVersion + "'" +
                ", '" + dbVersion + "'" +
                ", '" + timeZone + "'" +
                ", " + timeZoneOffset + ")";

        execute(insertInfo);
    }

    /**
     * Vacuum the database to reduce file size and remove any data which has been deleted
     */
    public final void vacuum() {
        String vacuum = "Vacuum";
        // Errors are only printed, so callers get no failure signal.
        try {
            execute(vacuum);
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Runs a statement, binding the values by position.
     */
    void run(String sql, Object... values) {
        // Values are bound after prepare and before the statement runs; any returned rows are
        // ignored. Exceptions propagate, but the statement is still closed.
        try {
            database.prepare(sql);
            bindAll(values);
            database.executeStatement();
            database.nextRow();
        } finally {
            database.closeStatement();
        }
    }

    /**
     * Runs a query and returns its rows, each with the first {@code width} columns.
     */
    List<Object[]> rows(String sql, int width, Object... values) {
        // An empty result gives an empty list. Columns are read by 0-based index, so width 2
        // copies columns 0 and 1 of each row, and width must not exceed the column count.
        List<Object[]> result = new ArrayList<Object[]>();
        try {
            database.prepare(sql);
            bindAll(values);
            database.executeStatement();
            while (database.nextRow()) {
                Object[] row = new Object[width];
                for (int i = 0; i < width; i++) {
                    row[i] = database.getObject(i);
                }
                result.add(row);
            }
        } finally {
            database.closeStatement();
        }
        return result;
    }

    /** Binds the values by position: booleans as 0 or 1, types SQLite has no kind for as text; null stays unbound (NULL). */
    void bindAll(Object[] values) {
        // Positions start at 1, so values[0] binds to the first parameter. For example {true,
        // 2.5f, (short) 3, 'x'} binds 1, 2.5 as a double, 3 as an int and "x". A null leaves its
        // position unbound, and later values still keep their own positions.
        for (int i = 0; i < values.length; i++) {
            Object v = values[i];
            if (v instanceof Boolean) {
                v = Integer.valueOf(((Boolean) v) ? 1 : 0);
            } else if (v instanceof Float) {
                v = Double.valueOf(((Float) v).doubleValue());
            } else if (v instanceof Short || v instanceof Byte) {
                v = Integer.valueOf(((Number) v).intValue());
            } else if (v != null && !(v instanceof String) && !(v instanceof Integer) && !(v instanceof Long) && !(v instanceof Double)) {
                v = v.toString();
            }
            if (v != null) {
                database.bindParameter(i + 1, v);
            }
        }
    }
}
