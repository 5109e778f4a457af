package com.elvazo.gui;

import static com.elvazo.gui.GuiTestSupport.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvazo.consensys.common.ConsensysEdition;
import com.elvazo.consensys.common.FilterEntry;
import com.elvazo.consensys.common.StatusIndicator;
import com.elvazo.database.DatabaseHandler;
import com.elvazo.database.DatabaseManager;
import com.elvazo.model.RecordingSource;
import com.elvazo.model.SignalInterval;
import com.elvazo.treeTable.general.NodeType;
import com.elvazo.treeTable.general.TreeNode;
import com.elvazo.treeTable.general.TreeTableColumns;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

/**
 * The trials table of the Manage Data card (its TRIALS tab), in the default edition, on two trials
 * recorded in the workspace with the program's own database code: SYNC synchronises a session,
 * which shows as synced after a refresh, CONFIG opens its sensor in the configure card with its
 * sensors listed, PROCESS opens the processing dialog on the ticked
 * trial (whose filters refuse a cut-off above the signals' Nyquist frequency), a trial's menu loads an event marker file into it, and a second click on the TIME header
 * turns the order (PLAY: gui.playback.PlaybackPanelTest).
 */
@ExtendWith(GuiTestSupport.CloseProgram.class)
class ManageDataTrialsTableTest {

	private static final String TRIAL = "1700000000_Replay";
	/** A second trial, which the event marker file is loaded into. */
	private static final String MARKED = "1700000100_Marked";
	/** The table's TIME column (NAME, SYNC, RTC, TIME, ...). */
	private static final int TIME_COLUMN = 3;

	@TempDir
	static Path home;

	@BeforeAll
	static void startTheProgramWithTwoRecordedTrials() throws Exception {
		GuiTestSupport.startProgram(home, ConsensysEdition.Consensys, () -> LauncherConsensys.main(new String[0]));
		GuiTestSupport.recordTrial(TRIAL, 50);
		GuiTestSupport.recordTrial(MARKED, 10);
	}

	@Test
	void aSessionsConfigButtonOpensTheConfigureCardOnItsRecordedSensor() throws Exception {
		DeviceManager trials = showTrials();
		int row = row(trials, NodeType.IMPORTED_SESSION, TRIAL);
		SwingUtilities.invokeLater(() -> pressCell(trials, row, TreeTableColumns.CONFIG_COLUMN - 1, MouseEvent.BUTTON1));
		waitFor(() -> MainWindow.CONFIGURE_CARD.equals(MainWindow.activeCardName), 10000);
		// the trial keeps the name its tables are named by
		PanelConfigure configure = MainWindow.getInstance().configurePanel;
		assertEquals("shimmer_c3d4", configure.selectedDevice.getDeviceName());
		// its SENSORS tab lists the sensors of its hardware, the one the session holds enabled
		assertEquals(Arrays.asList(31), configure.selectedDevice.getEnabledSensors());
		SwingUtilities.invokeAndWait(() -> {
			assertTrue(GuiTestSupport.hasLabel(configure, "Wide Range Accelerometer"));
			assertFalse(GuiTestSupport.hasLabel(configure, "NO AVAILABLE SENSORS..."));
		});
	}

	@Test
	void processOpensTheProcessingDialogWhoseConfigureCardLoadsTheTickedTrial() throws Exception {
		DeviceManager trials = showTrials();
		int row = row(trials, NodeType.TRIAL, TRIAL);
		SwingUtilities.invokeAndWait(() -> trials.table.tree.addSelectionPath(trials.table.tree.getPathForRow(row)));
		SwingUtilities.invokeLater(() -> GuiTestSupport.button(trials, "PROCESS").doClick());
		MainWindow window = MainWindow.getInstance();
		waitFor(() -> window.processDataDialog.isShowing(), 10000);
		SignalProcessingConfigPanel processing = window.processDataConfigPanel;
		try {
			SwingUtilities.invokeAndWait(() -> GuiTestSupport.button(window.processDataDialog.getContentPane(), "CONFIGURE").doClick());
			assertEquals(TRIAL, window.processDataConfigPanel.sessionKey);
			assertTrue(window.processDataConfigPanel.isShowing());
			SwingUtilities.invokeAndWait(() -> {
				// every signal of the trial (sampled every 20 ms), and a low pass at 100 Hz
				processing.selectionTable.tree.setSelectionRow(0);
				processing.collectSelectedSignals();
				((FilterEntry) processing.filters.get("Low Pass")).checked = true;
				((JTextField) processing.parameterFields.get("Low Pass_0")).setText("100");
				((JTextField) processing.parameterFields.get("Low Pass_1")).setText("100");
			});
			assertFalse(processing.selectedChannels.isEmpty());
			Future<String> refusal = GuiTestSupport.answerNextOptionDialog("OK");
			boolean[] valid = new boolean[1];
			SwingUtilities.invokeAndWait(() -> valid[0] = processing.validateFilterParams());
			assertFalse(valid[0]);
			assertEquals("The corner frequency is greater than Nyquist frequency for the Low Pass", refusal.get(10, TimeUnit.SECONDS));
		} finally {
			SwingUtilities.invokeAndWait(() -> {
				((FilterEntry) processing.filters.get("Low Pass")).checked = false;
				window.processDataDialog.setVisible(false);
			});
		}
	}

	@Test
	void aSessionsSyncButtonSynchronisesItAndItsDoneButtonClosesTheSyncDialog() throws Exception {
		DeviceManager trials = showTrials();
		int row = row(trials, NodeType.IMPORTED_SESSION, TRIAL);
		SwingUtilities.invokeLater(() -> pressCell(trials, row, TreeTableColumns.SYNC_COLUMN - 1, MouseEvent.BUTTON1));
		MainWindow window = MainWindow.getInstance();
		AbstractButton done = GuiTestSupport.button(window.syncPanel, SyncLiveDataProgressPanel.doneButtonLabels[0]);
		waitFor(() -> window.syncLiveDataCards.isShowing() && done.isEnabled(), 15000);
		SwingUtilities.invokeAndWait(() -> done.doClick());
		assertFalse(window.syncLiveDataDialog.isVisible());
		// after REFRESH the session shows as synced; the other trial's session still waits
		SwingUtilities.invokeAndWait(() -> {
			GuiTestSupport.button(trials, "REFRESH").doClick();
			GuiTestSupport.button(trials, "EXPAND ALL").doClick();
		});
		TreeNode synced = node(trials, row(trials, NodeType.IMPORTED_SESSION, TRIAL));
		assertEquals(StatusIndicator.SYNC_DEVICE_YES, synced.recording.syncStatus);
		assertFalse(synced.syncFlag);
		assertTrue(node(trials, row(trials, NodeType.IMPORTED_SESSION, MARKED)).syncFlag);
	}

	@Test
	void aTrialsLoadEventMarkerFileItemStoresTheFilesMarkersAndTimesInTheTrial(@TempDir Path dir) throws Exception {
		File csv = dir.resolve("markers.csv").toFile();
		Files.writeString(csv.toPath(), "Stimulus,2,1,0,1040,1040\nRest,1,0,0,1100,1160\n");
		DeviceManager trials = showTrials();
		int row = row(trials, NodeType.TRIAL, MARKED);
		SwingUtilities.invokeAndWait(() -> pressCell(trials, row, TreeTableColumns.OPEN_COLUMN - 1, MouseEvent.BUTTON3));
		waitFor(() -> find(JMenuItem.class, "Load Event Marker File") != null, 10000);
		Component load = find(JMenuItem.class, "Load Event Marker File");
		SwingUtilities.invokeLater(() -> GuiTestSupport.press(load));
		waitFor(() -> find(PanelLoadEMFile.class, null) != null, 10000);
		PanelLoadEMFile chooser = (PanelLoadEMFile) find(PanelLoadEMFile.class, null);
		SwingUtilities.invokeAndWait(() -> {
			chooser.setSelectedFile(csv);
			chooser.approveSelection();
		});

		waitFor(() -> markers(MARKED) == 2, 10000);
		SwingUtilities.invokeAndWait(() -> { }); // the load goes on to store the events on the event thread
		DatabaseHandler handler = new DatabaseHandler(MARKED, DatabaseManager.getInstance().getDatabasePath(MARKED));
		try {
			handler.openDatabase();
			List<SignalInterval> times = handler.getEvents(1, RecordingSource.PC_BT);
			assertEquals(2, times.size());
			assertEquals(1100, times.get(1).getStart(), 0);
			assertEquals(1160, times.get(1).getEnd(), 0);
		} finally {
			handler.closeDatabase();
		}
	}

	@Test
	void aSecondClickOnTheTimeHeaderTurnsTheOrderOfTheTrials() throws Exception {
		DeviceManager trials = showTrials();
		clickHeader(trials, TIME_COLUMN);
		boolean replayFirst = row(trials, NodeType.TRIAL, TRIAL) < row(trials, NodeType.TRIAL, MARKED);
		clickHeader(trials, TIME_COLUMN);
		assertEquals(!replayFirst, row(trials, NodeType.TRIAL, TRIAL) < row(trials, NodeType.TRIAL, MARKED));
	}

	private static void clickHeader(DeviceManager trials, int column) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			Rectangle cell = trials.table.getTableHeader().getHeaderRect(column);
			MouseEvent click = new MouseEvent(trials.table.getTableHeader(), MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, cell.x + 5, 5, 1,
					false, MouseEvent.BUTTON1);
			for (MouseListener l : trials.table.getTableHeader().getMouseListeners()) {
				l.mousePressed(click);
			}
		});
	}

	/** The Manage Data card on its TRIALS tab, read again and with every row open. */
	private static DeviceManager showTrials() throws Exception {
		DeviceManager trials = MainWindow.dataManagerPanel;
		SwingUtilities.invokeAndWait(() -> {
			MainWindow.showCard(MainWindow.MANAGE_DATA_CARD);
			trials.refresh();
			GuiTestSupport.button(trials, "EXPAND ALL").doClick();
		});
		return trials;
	}

	private static TreeNode node(DeviceManager trials, int row) {
		return (TreeNode) trials.table.tree.getPathForRow(row).getLastPathComponent();
	}

	private static int row(DeviceManager trials, NodeType type, String trial) {
		for (int row = 0; row < trials.table.tree.getRowCount(); row++) {
			TreeNode node = node(trials, row);
			if (node.nodeType == type && trial.equals(node.databaseName)) {
				return row;
			}
		}
		throw new AssertionError("no " + type + " row of " + trial);
	}

	private static void pressCell(DeviceManager trials, int row, int column, int button) {
		Rectangle cell = trials.table.getCellRect(row, column, true);
		MouseEvent e = new MouseEvent(trials.table, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, cell.x + 5, cell.y + 5, 1,
				button == MouseEvent.BUTTON3, button);
		for (MouseListener l : trials.table.getMouseListeners()) {
			if (l instanceof TreeTableMouseListener) {
				l.mousePressed(e);
			}
		}
	}

	/** A showing component of the given type (and text, for a menu item), in any window. */
	private static Component find(Class<?> type, String text) {
		for (Window w : Window.getWindows()) {
			Component found = w.isShowing() ? GuiTestSupport.find(w, c -> type.isInstance(c) && c.isShowing()
					&& (text == null || text.equals(((JMenuItem) c).getText()))) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static int markers(String trial) {
		try {
			return DatabaseManager.getInstance().getEventMarkers(trial).size();
		} catch (Exception e) {
			return -1;
		}
	}
}
