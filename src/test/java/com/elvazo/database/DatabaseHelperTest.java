/*
 * Tests the cleanup path on a folder with one trial. The trial has one session with two samples
 * and a second session that got none. It is written through DatabaseHandler and closed.
 * DatabaseHelper, taken from the DatabaseManager singleton pointed at the same folder, then
 * reports that cleanup is needed, cleans and compacts. A fresh handler checks that the empty
 * session is gone and the first still has its samples.
 */
package com.elvazo.database;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvazo.driverUtilities.CalibrationMode;
import com.elvazo.model.RecordingSource;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DatabaseHelperTest {

	@Test
	void cleansAndCompactsTheTrialsOfTheFolderKeepingTheirSamples(@TempDir Path dir) throws Exception {
		DatabaseHandler handler = new DatabaseHandler("trial", dir.toString());
		handler.writeRow("dev", "A1B2", 3);
		handler.updateIteration("dev", 1, 1, 1);
		// Two samples, System_Timestamp 1000 and 1010, so session 1 later starts at index 1 and
		// holds two samples.
		handler.writeMatrixPc("dev", new String[] {"System_Timestamp", "Accel_X"}, new double[][] {{1000, 1}, {1010, 2}});
		// a session started but stopped before any sample came
		handler.updateIteration("dev", 2, 2, 1);
		assertEquals(2, handler.getLastIteration());
		handler.closeDatabase();
		DatabaseManager.setDatabasePath(dir.toString());
		DatabaseHelper helper = DatabaseManager.getInstance().getDatabaseHelper();

		// The sample-less second session is what makes cleanup required here.
		assertTrue(helper.isCleanupRequired());
		helper.closeConnection();
		helper.openConnection();
		helper.cleanDatabase();
		helper.compactDatabase();
		helper.closeConnection();

		// Once cleaned, no cleanup is pending, and getLastIteration below drops from 2 to 1
		// because the empty session was removed.
		assertFalse(helper.isCleanupRequired());
		helper.closeConnection();
		handler = new DatabaseHandler("trial", dir.toString());
		// The first list from getIntervalIndices holds start indices, so session 1 still starts at
		// sample 1.
		assertEquals(List.of(1), handler.getIntervalIndices("dev", 1, RecordingSource.PC_BT).get(0));
		assertEquals(2, handler.getSamples("dev", List.of("Accel_X"), 1, 2, RecordingSource.PC_BT, CalibrationMode.CAL).size());
		assertEquals(1, handler.getLastIteration());
		handler.closeDatabase();
	}
}
