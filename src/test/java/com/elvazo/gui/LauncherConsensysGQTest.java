/*
 * Tests the GQ edition started through LauncherConsensysGQ, with one program start shared by the
 * whole class through the static window set in @BeforeAll. The close tests fire the
 * MainFrameCloseListener's windowClosing themselves. GuiTestSupport.answerNextOptionDialog answers
 * the question this raises and hands back its message as a Future. Since every test works on the
 * same frame, each one puts back what it changes: the home card, the DO_NOTHING_ON_CLOSE
 * operation, or the recording.
 */
package com.elvazo.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.consensys.common.ConsensysEdition;
import com.elvazo.database.DatabaseHandler;
import com.elvazo.database.DatabaseManager;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.nio.file.Path;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

/**
 * The GQ edition, started from its launcher: it needs no licence and opens on the home card with
 * the GQ card; closing its window asks first, is refused while recording, and once confirmed stops
 * the recording, cleans the trial databases of the workspace and saves the settings.
 */
@ExtendWith(GuiTestSupport.CloseProgram.class)
class LauncherConsensysGQTest {

	@TempDir
	static Path home;
	private static MainWindow window;

	@BeforeAll
	static void startTheProgram() throws Exception {
		window = GuiTestSupport.startProgram(home, ConsensysEdition.ConsensysGQ,
				() -> LauncherConsensysGQ.main(new String[0]));
	}

	/**
	 * Stops any recording still running, as a failing assertion in the exit test ends it before it
	 * can stop one.
	 */
	@AfterAll
	static void stopTheRecording() throws Exception {
		MainWindow.stopRecording();
	}

	@Test
	void theGqEditionOpensOnTheHomeCardWithTheGqCardAndNoLicenceDialog() throws Exception {
		assertEquals(ConsensysEdition.ConsensysGQ, AppConstants.APP_TYPE);
		assertEquals(MainWindow.HOME_CARD, MainWindow.activeCardName);
		GuiTestSupport.assertNoLicenceDialog();
		SwingUtilities.invokeAndWait(() -> MainWindow.openGqPanel());
		assertEquals(MainWindow.GQ_CARD, MainWindow.activeCardName);
		assertTrue(window.visualisationPanel.isShowing());
		SwingUtilities.invokeAndWait(() -> MainWindow.showCard(MainWindow.HOME_CARD));
	}

	@Test
	void closingWhileRecordingWarnsAndNoKeepsTheWindowAndTheRecording() throws Exception {
		MainWindow.startRecording();
		try {
			// Set up before the close is fired, so the option dialog it raises is caught and
			// answered "No".
			Future<String> asked = GuiTestSupport.answerNextOptionDialog("No");
			// invokeLater keeps the test thread free while the modal question blocks the event
			// thread; the answer comes through the Future.
			SwingUtilities.invokeLater(() -> closeListener().windowClosing(new WindowEvent(MainWindow.frame, WindowEvent.WINDOW_CLOSING)));

			// Waits at most 10 s; a timeout fails the test if no question was asked.
			assertTrue(asked.get(10, TimeUnit.SECONDS).contains("still recording"));
			// An empty task queued behind the close handling, so the checks below see what
			// windowClosing did after the "No".
			SwingUtilities.invokeAndWait(() -> { });
			assertTrue(MainWindow.isRecording());
			assertTrue(MainWindow.frame.isShowing());
			// The close operation still being DO_NOTHING_ON_CLOSE shows the close was refused.
			assertEquals(WindowConstants.DO_NOTHING_ON_CLOSE, MainWindow.frame.getDefaultCloseOperation());
		} finally {
			MainWindow.stopRecording();
		}
	}

	@Test
	void confirmedExitStopsTheRecordingCleansTheDatabasesAndSavesTheSettings() throws Exception {
		DatabaseManager.setDatabasePath(null);
		// a trial with a session stopped before any sample came, left for the clean-up at exit
		DatabaseHandler trial = new DatabaseHandler("trial", AppConstants.DATABASE_PATH);
		trial.writeRow("dev", "A1B2", 3);
		trial.updateIteration("dev", 1, 1, 1);
		trial.closeDatabase();
		// The trial must need cleaning before the exit, so the check after the exit shows that the
		// exit did the cleaning.
		assertTrue(DatabaseManager.getInstance().getDatabaseHelper().isCleanupRequired());
		DatabaseManager.getInstance().getDatabaseHelper().closeConnection();
		File settings = new File(AppConstants.settingsXmlPath);
		// Puts the settings file's time at the epoch, so any save at exit gives a later time;
		// false here means the time could not be set.
		assertTrue(settings.setLastModified(0));
		// A running recording, so that the exit has one to stop.
		MainWindow.startRecording();

		Future<String> asked = GuiTestSupport.answerNextOptionDialog("Yes");
		SwingUtilities.invokeLater(() -> closeListener().windowClosing(new WindowEvent(MainWindow.frame, WindowEvent.WINDOW_CLOSING)));

		assertTrue(asked.get(10, TimeUnit.SECONDS).contains(AppConstants.messages.getString("AreYouSureToCloseApplication")));
		// The exit is prepared after the question is answered, on the event thread, so this polls
		// every 50 ms for up to 10 s until EXIT_ON_CLOSE marks it done.
		long deadline = System.currentTimeMillis() + 10000;
		while (MainWindow.frame.getDefaultCloseOperation() != JFrame.EXIT_ON_CLOSE && System.currentTimeMillis() < deadline) {
			Thread.sleep(50);
		}
		assertEquals(JFrame.EXIT_ON_CLOSE, MainWindow.frame.getDefaultCloseOperation(), "exit not prepared");
		assertFalse(MainWindow.isRecording());
		assertFalse(window.frame.exitDialog != null && window.frame.exitDialog.isShowing());
		assertTrue(settings.lastModified() > 0, "settings not saved at exit");
		assertFalse(DatabaseManager.getInstance().getDatabaseHelper().isCleanupRequired(), "databases not cleaned at exit");
		DatabaseManager.getInstance().getDatabaseHelper().closeConnection();
		// the window stays open for the other tests: a real close would now end the program
		MainWindow.frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
	}

	/**
	 * Returns the frame's first MainFrameCloseListener, and fails the test with an AssertionError
	 * when there is none.
	 */
	private static WindowListener closeListener() {
		for (WindowListener listener : MainWindow.frame.getWindowListeners()) {
			if (listener instanceof MainFrameCloseListener) {
				return listener;
			}
		}
		throw new AssertionError("no close listener on the main window");
	}
}
