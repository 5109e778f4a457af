package com.elvazo.gui;

import static com.elvazo.gui.GuiTestSupport.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.fail;

import com.elvazo.consensys.common.ConsensysEdition;
import com.elvazo.treeTable.general.NodeType;
import com.elvazo.treeTable.general.TreeNode;
import com.elvazo.treeTable.general.TreeTableColumns;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

/**
 * CONFIG on each of two sessions of a trial recorded with different sensors (the wide range
 * accelerometer, then with the low-noise one too): the configure card reviews the session's
 * device, listed in its device table, with only the sensors that session recorded enabled; CONFIG
 * on the trial's row shows no message, as the trial's database stores its sessions' device settings.
 */
@ExtendWith(GuiTestSupport.CloseProgram.class)
class ManageDataSessionReviewTest {

	private static final String TRIAL = "1700000000_Review";

	@TempDir
	static Path home;

	@BeforeAll
	static void recordTwoSessionsWithDifferentSensors() throws Exception {
		GuiTestSupport.startProgram(home, ConsensysEdition.Consensys, () -> LauncherConsensys.main(new String[0]));
		GuiTestSupport.recordTrial(TRIAL, 50);
		GuiTestSupport.recordTrial(TRIAL, 50, 50);
	}

	@Test
	void configOnEachSessionReviewsItsDeviceWithTheSensorsItRecorded() throws Exception {
		List<List<Integer>> recorded = Arrays.asList(Arrays.asList(31), Arrays.asList(2, 31));
		for (int session = 1; session <= 2; session++) {
			int id = session;
			SwingUtilities.invokeAndWait(() -> MainWindow.showCard(MainWindow.MANAGE_DATA_CARD));
			SwingUtilities.invokeAndWait(() -> pressConfig(NodeType.IMPORTED_SESSION, id));
			waitFor(() -> MainWindow.CONFIGURE_CARD.equals(MainWindow.activeCardName), 10000);
			PanelConfigure configure = MainWindow.getInstance().configurePanel;
			assertEquals(recorded.get(session - 1), configure.selectedDevice.getEnabledSensors(), "session " + session);
			SwingUtilities.invokeAndWait(() -> {
				assertEquals(1, configure.deviceTable.getRowCount());
				assertEquals("shimmer_c3d4", configure.deviceTable.getValueAt(0, 3));
			});
		}
	}

	@Test
	void configOnTheTrialRowShowsNoPreviousVersionMessage() throws Exception {
		SwingUtilities.invokeAndWait(() -> MainWindow.showCard(MainWindow.MANAGE_DATA_CARD));
		SwingUtilities.invokeLater(() -> pressConfig(NodeType.TRIAL, -1));
		// a message would show before this runs, its dialog taking the events
		SwingUtilities.invokeAndWait(() -> { });
		JDialog message = GuiTestSupport.dialog("Feature under development");
		if (message != null) {
			String text = String.valueOf(GuiTestSupport.find(message, JOptionPane.class).getMessage());
			SwingUtilities.invokeAndWait(() -> message.dispose());
			fail("CONFIG on the trial row showed: " + text);
		}
	}

	/** Presses the CONFIG cell of the trials table's row of the given type (and session) with all rows expanded. */
	private static void pressConfig(NodeType type, int sessionId) {
		DeviceManager trials = MainWindow.dataManagerPanel;
		trials.refresh();
		GuiTestSupport.button(trials, "EXPAND ALL").doClick();
		for (int row = 0; row < trials.table.tree.getRowCount(); row++) {
			TreeNode node = (TreeNode) trials.table.tree.getPathForRow(row).getLastPathComponent();
			if (node.nodeType == type && node.sessionId == sessionId) {
				Rectangle cell = trials.table.getCellRect(row, TreeTableColumns.CONFIG_COLUMN - 1, true);
				MouseEvent e = new MouseEvent(trials.table, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, cell.x + 5, cell.y + 5, 1,
						false, MouseEvent.BUTTON1);
				for (java.awt.event.MouseListener l : trials.table.getMouseListeners()) {
					if (l instanceof TreeTableMouseListener) {
						l.mousePressed(e);
					}
				}
			}
		}
	}
}
