/*
 * Starts the GQ edition once for the whole class in a shared temporary home and records a trial of
 * 50 samples under the TRIAL key, so every test works on that same running program and stored
 * trial. The two marker tests make TRIAL the current trial before opening the GQ panel, and the
 * export test waits until the trial is listed before exporting it. The helpers find a showing
 * window by its type, deliver a mouse press straight to a component's listeners, and poll a
 * condition every 50 ms for at most 15 seconds.
 */
package com.elvazo.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvazo.consensys.common.ConsensysEdition;
import com.elvazo.database.DatabaseManager;
import com.elvazo.model.DbEvent;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

/**
 * Event markers and export, as the main window of the GQ edition offers them, on a trial recorded
 * in the workspace with the program's own database code.
 */
@ExtendWith(GuiTestSupport.CloseProgram.class)
class MainWindowMarkersExportPlaybackTest {

	/**
	 * Used both as the trial key passed to the database calls and as the first part of the
	 * exported CSV file's name.
	 */
	private static final String TRIAL = "1700000000_Replay";

	@TempDir
	static Path home;

	@BeforeAll
	static void startTheProgramWithARecordedTrial() throws Exception {
		GuiTestSupport.startProgram(home, ConsensysEdition.ConsensysGQ, () -> LauncherConsensysGQ.main(new String[0]));
		// The export test's expected count of 53 lines is 3 header lines plus these 50 samples.
		GuiTestSupport.recordTrial(TRIAL, 50);
	}

	@Test
	void theGqCardsEditMarkersLabelAddsAMarkerThatIsStoredInTheTrial() throws Exception {
		// the trial is the current one, as loading it in the GQ card makes it
		MainWindow.currentTrialUuid = TRIAL;
		MainWindow.currentTrialName = "Replay";
		SwingUtilities.invokeAndWait(() -> MainWindow.openGqPanel());
		Component edit = GuiTestSupport.find(MainWindow.frame, c -> c instanceof JLabel && "Add/Edit Event Markers".equals(c.getName()));
		assertNotNull(edit, "no Add/Edit Event Markers label");
		// Queued with invokeLater because the press opens a modal dialog; the queued call only
		// returns once that dialog closes, so the test polls for the dialog instead.
		SwingUtilities.invokeLater(() -> press(edit));
		waitFor(() -> showing(EventMarkerDialog.class) != null);
		EventMarkerDialog dialog = (EventMarkerDialog) showing(EventMarkerDialog.class);

		Component addNew = GuiTestSupport.find(dialog, c -> c instanceof JLabel && "Add new:".equals(((JLabel) c).getText()));
		SwingUtilities.invokeAndWait(() -> press(addNew));
		// The marker added by the Add new: label must be taken by the dialog as an unsaved change,
		// because DONE is what returns it to the label's press.
		SwingUtilities.invokeAndWait(() -> GuiTestSupport.button(dialog.getContentPane(), "DONE").doClick());
		waitFor(() -> !dialog.isShowing());
		// the label's press goes on once the modal dialog is gone, and stores what it returns
		SwingUtilities.invokeAndWait(() -> { });

		LinkedHashMap<Long, DbEvent> stored = DatabaseManager.getInstance().getEventMarkers(TRIAL);
		assertEquals(1, stored.size());
		assertEquals("New Event", stored.values().iterator().next().getTitle());
	}

	@Test
	void closingTheMarkerDialogWithUnsavedMarkersAsksAndCancelKeepsItOpen() throws Exception {
		MainWindow.currentTrialUuid = TRIAL;
		MainWindow.currentTrialName = "Replay";
		SwingUtilities.invokeAndWait(() -> MainWindow.openGqPanel());
		Component edit = GuiTestSupport.find(MainWindow.frame, c -> c instanceof JLabel && "Add/Edit Event Markers".equals(c.getName()));
		SwingUtilities.invokeLater(() -> press(edit));
		waitFor(() -> showing(EventMarkerDialog.class) != null);
		EventMarkerDialog dialog = (EventMarkerDialog) showing(EventMarkerDialog.class);
		Component addNew = GuiTestSupport.find(dialog, c -> c instanceof JLabel && "Add new:".equals(((JLabel) c).getText()));
		SwingUtilities.invokeAndWait(() -> press(addNew));

		// The answer is registered before the close request is sent, so the option dialog is
		// answered as soon as it appears; the future yields the text the dialog asked.
		Future<String> asked = GuiTestSupport.answerNextOptionDialog("Cancel");
		// Queued with invokeLater because the option dialog is modal and would block a waiting
		// call.
		SwingUtilities.invokeLater(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
		assertTrue(asked.get(10, TimeUnit.SECONDS).contains("unsaved changes"));
		// An empty task, run after every queued event has been handled, so the dialog's state
		// after Cancel is settled before it is checked.
		SwingUtilities.invokeAndWait(() -> { });
		assertTrue(dialog.isShowing());

		asked = GuiTestSupport.answerNextOptionDialog("No");
		SwingUtilities.invokeLater(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
		asked.get(10, TimeUnit.SECONDS);
		waitFor(() -> !dialog.isShowing());
	}

	@Test
	void theManageDataCardExportsATickedSessionToACsvFile(@TempDir Path out) throws Exception {
		TrialSessionPanel panel = MainWindow.trialSessionPanel;
		// the trial recorded in the running program is listed once its recording ends
		waitFor(() -> panel.sessionView.trialSelection.getTrials().containsKey(TRIAL));
		SwingUtilities.invokeAndWait(() -> {
			MainWindow.showCard(MainWindow.MANAGE_DATA_CARD);
			panel.fileChooser.setCurrentDirectory(out.toFile());
			panel.folderNameField.setText("Out");
			// Selecting the tree's root path ticks the whole tree, so the session recorded at
			// class start is among the sessions exported.
			panel.sessionView.treeTable.tree.addSelectionPath(new TreePath(panel.sessionView.treeTable.tree.getModel().getRoot()));
		});
		AbstractButton export = GuiTestSupport.button(panel, "EXPORT");
		// Queued with invokeLater because the export shows the panel's dialog, which this test
		// disposes at the end.
		SwingUtilities.invokeLater(() -> export.doClick());

		File folder = out.resolve("Out").toFile();
		File csv = new File(folder, TRIAL + "_PC_BT_S1_shimmer_c3d4.csv");
		// the delimiter line, the names and the units, then every sample recorded
		waitFor(() -> csv.exists() && lines(csv) == 53);
		List<String> rows = Files.readAllLines(csv.toPath());
		assertTrue(rows.get(1).startsWith("shimmer_c3d4_System_Timestamp_CAL,"), rows.get(1));
		// The first sample sits on row 3 and the last on row 52, and the times 1000.0 to 1980.0 in
		// steps of 20 make exactly 50 samples.
		assertTrue(rows.get(3).startsWith("1000.0,") && rows.get(52).startsWith("1980.0,"), rows.get(52));
		SwingUtilities.invokeAndWait(() -> panel.dialog.dispose());
	}

	private static long lines(File file) throws Exception {
		return Files.readAllLines(file.toPath()).size();
	}

	private static Window showing(Class<?> type) {
		for (Window w : Window.getWindows()) {
			if (type.isInstance(w) && w.isShowing()) {
				return w;
			}
		}
		return null;
	}

	private static void press(Component c) {
		// Calls the listeners directly rather than posting the event, so the press runs on the
		// calling thread; callers run it on the event thread.
		MouseEvent e = new MouseEvent(c, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 1, 1, 1, false, MouseEvent.BUTTON1);
		for (MouseListener l : c.getMouseListeners()) {
			l.mousePressed(e);
		}
	}

	/**
	 * Takes a Callable rather than a BooleanSupplier so that a condition can throw, as the file
	 * read in lines does.
	 */
	private static void waitFor(Callable<Boolean> condition) throws Exception {
		long deadline = System.currentTimeMillis() + 15000;
		while (!condition.call().booleanValue()) {
			assertTrue(System.currentTimeMillis() < deadline, "timed out");
			Thread.sleep(50);
		}
	}
}
