/*
 * Tests SessionManager on the backup folders under AppConstants.backupPath. Each backup is a
 * folder named by date and time that holds slot folders, and each slot has data/<trial> folders.
 * logFile creates one such trial folder with a three-byte file. The test checks the listing order,
 * a trial grouped across slots, deleting a trial from every slot and deleting a whole backup.
 */
package com.elvazo.database;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.consensys.common.SessionBackup;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SessionManagerBackupTest {

	private static void logFile(Path backup, String slot, String trial) throws Exception {
		Path folder = backup.resolve(slot).resolve("data").resolve(trial);
		Files.createDirectories(folder);
		Files.write(folder.resolve("000"), new byte[] {1, 2, 3});
	}

	@Test
	void backupsAreListedOldestFirstAndATrialIsDeletedFromEverySlot(@TempDir Path dir) throws Exception {
		AppConstants.backupPath = dir.toString();
		Path older = dir.resolve("2026-01-02_10.00.00");
		Path newer = dir.resolve("2026-03-04_11.30.15");
		logFile(older, "Dev_A1-01", "walk_1767348000000");
		logFile(newer, "Dev_A1-01", "run_1772623815000");
		logFile(newer, "Dev_B2-02", "run_1772623815000");
		logFile(newer, "Dev_B2-02", "rest_1772624000000");
		// A folder whose name is not a date and a dated folder with no trial data are both left
		// out, so two backups are listed.
		Files.createDirectories(dir.resolve("not a backup"));
		Files.createDirectories(dir.resolve("2026-05-06_12.00.00"));

		SessionManager manager = new SessionManager();
		List<SessionBackup> backups = manager.listBackups();

		assertEquals(2, backups.size());
		// getName returns the backup's absolute path, while getFullName returns just the folder
		// name.
		assertEquals(older.toFile().getAbsolutePath(), backups.get(0).getName());
		SessionBackup last = backups.get(1);
		assertEquals("2026-03-04_11.30.15", last.getFullName());
		// The run trial sits in two slots, so its entry has two parts.
		assertEquals(2, last.getEntry("run_1772623815000").getPartCount());
		// joinParts gives the slot name without its "-02" suffix: "Dev_B2-02" becomes "Dev_B2".
		assertEquals("Dev_B2", last.getEntry("rest_1772624000000").joinParts());

		assertTrue(manager.deleteTrial(last.getName(), last.getEntry("run_1772623815000")));
		assertFalse(new File(newer.toFile(), "Dev_A1-01/data/run_1772623815000").exists());
		assertFalse(new File(newer.toFile(), "Dev_B2-02/data/run_1772623815000").exists());
		// Deleting the run trial also drops its entry, which leaves only the rest entry.
		assertEquals(1, last.getEntries().size());

		assertTrue(manager.deleteBackup(backups.get(0)));
		assertEquals(1, manager.listBackups().size());
	}
}
