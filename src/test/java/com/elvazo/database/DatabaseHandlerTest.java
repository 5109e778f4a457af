/*
 * Checks that a trial database written in an older layout is upgraded in place when
 * DatabaseHandler opens it. The old tables are built first through the SQLite JDBC driver, then
 * opened and closed through the handler. A second raw connection reads the file to confirm the new
 * Sessions columns and the Events table. The handler has to be closed before that second
 * connection looks at the schema.
 */
package com.elvazo.database;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DatabaseHandlerTest {

	@Test
	void aTrialOfAnOlderLayoutVersionIsUpgradedWhenOpenedAndKeepsItsRows(@TempDir Path dir) throws Exception {
		File file = dir.resolve("old.db").toFile();
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + file); Statement s = c.createStatement()) {
			// Database_Info records the layout as 'v0.9.0', which is older than the handler's
			// current schema, so opening the file has to upgrade it.
			s.execute("CREATE TABLE Database_Info (App_Code INTEGER, App_Version TEXT, Database_Version TEXT, Time_Zone TEXT, Time_Zone_Offset INTEGER)");
			s.execute("INSERT INTO Database_Info VALUES (1, '1.0', 'v0.9.0', 'UTC', 0)");
			s.execute("CREATE TABLE Sessions (Id INTEGER PRIMARY KEY AUTOINCREMENT, Name TEXT, Config TEXT, Version_Id INTEGER, Iteration INTEGER, "
					+ "Session_Index INTEGER, Start_Index INTEGER, End_Index INTEGER)");
			// The one session row has Iteration 2, so getLastIteration returning 2 after the
			// upgrade shows the existing rows survived.
			s.execute("INSERT INTO Sessions(Name, Config, Version_Id, Iteration, Session_Index, Start_Index, End_Index) VALUES ('dev', 'PC_BT', 1, 2, 1, 1, 5)");
		}

		DatabaseHandler handler = new DatabaseHandler("old", dir.toString());
		handler.openDatabase();
		// After openDatabase the stored layout version must equal the handler's current
		// SCHEMA_VERSION.
		assertEquals(DatabaseHandler.SCHEMA_VERSION, handler.getDatabaseVersion());
		assertEquals(2, handler.getLastIteration());
		handler.closeDatabase();

		try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + file); Statement s = c.createStatement()) {
			List<String> columns = new ArrayList<String>();
			try (ResultSet rs = s.executeQuery("PRAGMA table_info(Sessions)")) {
				while (rs.next()) {
					columns.add(rs.getString(2));
				}
			}
			assertTrue(columns.containsAll(List.of("Start_Time", "End_Time", "Offset")), columns.toString());
			try (ResultSet rs = s.executeQuery("SELECT name FROM sqlite_master WHERE name = 'Events'")) {
				assertTrue(rs.next());
			}
		}
	}
}
