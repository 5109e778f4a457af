/*
 * Tests loading event markers from a CSV file into a trial through LoadEventMarkerFile.
 * trialWithEvent creates a trial in the manager's folder that already holds an event named
 * Baseline with timestamp 1. The first test checks how names map to event bits and how rows become
 * intervals. The second loads a missing file while a background thread closes any dialog that
 * appears, so the error message cannot hold the test up.
 */
package com.elvazo.database;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvazo.model.DbEvent;
import com.elvazo.model.SignalInterval;
import com.elvazo.model.SignalMode;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JDialog;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LoadEventMarkerFileTest {

	private static void trialWithEvent(Path dir) {
		DatabaseManager.setDatabasePath(dir.toString());
		DatabaseHandler handler = new DatabaseHandler("trial", dir.toString());
		handler.createEvent(1, "Baseline", "", 1, SignalMode.TOGGLE.getCode());
		handler.closeDatabase();
	}

	@Test
	void loadsEventMarkersFromACsvFileGivingNewNamesFreeEventBits(@TempDir Path dir) throws Exception {
		trialWithEvent(dir);
		File csv = dir.resolve("markers.csv").toFile();
		// Three rows; the last two fields become an interval's start and end, as the Rest asserts
		// show (2000 and 5000).
		Files.writeString(csv.toPath(), "Baseline,1,0,0,0,500\nStimulus,2,1,0,1000,1000\nRest,1,0,0,2000,5000\n");

		LoadEventMarkerFile loader = new LoadEventMarkerFile(csv, DatabaseManager.getInstance(), "trial");
		assertTrue(loader.load());

		// Baseline already exists in the trial, so it keeps its bit 1.
		assertEquals(1, ((DbEvent) loader.markerByName.get("Baseline")).getTimestamp());
		DbEvent stimulus = (DbEvent) loader.markerByName.get("Stimulus");
		assertEquals(2, stimulus.getTimestamp());
		assertEquals(SignalMode.PULSE, stimulus.getMode());
		// New names take the next free bits in file order: Stimulus gets 2, Rest gets 4.
		assertEquals(4, ((DbEvent) loader.markerByName.get("Rest")).getTimestamp());
		// Index 2 is the interval from the third CSV line, the Rest row.
		SignalInterval rest = (SignalInterval) loader.eventMarkers.get(2);
		assertEquals(4, rest.getTimestamp());
		assertEquals(2000, rest.getStart(), 0);
		assertEquals(5000, rest.getEnd(), 0);
	}

	@Test
	void aMissingFileEndsTheLoadWithItsErrorMessage(@TempDir Path dir) throws Exception {
		trialWithEvent(dir);
		// Polls every 50 ms and disposes any showing JDialog, so the error dialog of the failing
		// load does not block the test.
		Thread closer = new Thread(() -> {
			while (!Thread.currentThread().isInterrupted()) {
				for (Window window : Window.getWindows()) {
					if (window instanceof JDialog && window.isShowing()) {
						window.dispose();
					}
				}
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		closer.start();
		try {
			LoadEventMarkerFile loader = new LoadEventMarkerFile(dir.resolve("missing.csv").toFile(), DatabaseManager.getInstance(), "trial");
			// load returns false for the missing file and adds no markers.
			assertFalse(loader.load());
			assertTrue(loader.eventMarkers.isEmpty());
		} finally {
			closer.interrupt();
		}
	}
}
