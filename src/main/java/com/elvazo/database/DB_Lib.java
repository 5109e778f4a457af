/*
 * Chooses which SQLite access library the database handlers build.
 */
package com.elvazo.database;

public enum DB_Lib {
    SQLite4Java,
    JDBC
}
