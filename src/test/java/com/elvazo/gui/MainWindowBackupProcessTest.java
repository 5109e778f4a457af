/*
 * Starts the program, writes one sensor log into a fresh backup folder, then takes the restore
 * through settings, the backup Open button, the trial select dialog and NEXT, checking what each
 * step produces. The Open button is found by its ImportBackupListener rather than by its text, and
 * the select dialog by scanning all open windows. Clicks that may open modal dialogs are posted
 * with invokeLater, so the test thread stays free to poll. closeProgram runs in finally, so the
 * program is closed even when an assertion fails.
 */
package com.elvazo.gui;

import static com.elvazo.gui.GuiTestSupport.awaitShowing;
import static com.elvazo.gui.GuiTestSupport.button;
import static com.elvazo.gui.GuiTestSupport.find;
import static com.elvazo.gui.GuiTestSupport.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvazo.binaryfile.SdLogWriter;
import com.elvazo.consensys.common.AppConstants;
import com.elvazo.consensys.common.ConsensysEdition;
import com.elvazo.gui.progressImport.ImportFlow;

import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The session backup restore as the main window opens it: settings, the backup "Open" button, the
 * backup folder selection and its NEXT, which reads the backup's logs into the import's add card;
 * the program is started behind its licence check.
 */
class MainWindowBackupProcessTest {

	/**
	 * Configuration time given to the log writer; the trial folder name below carries this value
	 * followed by three zeros.
	 */
	private static final int CONFIG_TIME = 1_700_000_000;

	@Test
	void aBackupOpenedFromTheSettingsIsListedAndItsTrialOfferedForImport(@TempDir Path home) throws Exception {
		MainWindow window = GuiTestSupport.startProgram(home, ConsensysEdition.Consensys, () -> LauncherConsensys.main(new String[0]));
		try {
			// The select dialog is expected to pick exactly this folder as its current backup,
			// compared by absolute path below.
			Path backup = Path.of(AppConstants.backupPath).resolve("2026-03-04_11.30.15");
			// The cast makes the multiplication long: 1_700_000_000 × 32768 is about 5.6 × 10^13,
			// far beyond the int range.
			long rtc = (long) CONFIG_TIME * 32768;
			// One log of device Shimmer_A1 for trial walk in Session3; its trial folder is the
			// entry that getEntry looks up below.
			SdLogWriter.write(backup.resolve("Dev_A1-01/data/walk_1700000000000/Session3/000").toFile(),
					SdLogWriter.device("Shimmer_A1", "walk", CONFIG_TIME), rtc, 0, 300, null);

			SwingUtilities.invokeLater(() -> GuiTestSupport.press(window.settingsLabel));
			awaitShowing(window.settingsDialog);
			// Matched by listener type, so a change to the button's label or icon does not break
			// the lookup.
			AbstractButton open = (AbstractButton) find(window.settingsDialog.getContentPane(), c -> c instanceof AbstractButton
					&& hasImportBackupListener((AbstractButton) c));
			assertNotNull(open, "no backup import button in the settings");
			// Posted with invokeLater: the click may open a modal dialog, and invokeAndWait would
			// then block until that dialog closed.
			SwingUtilities.invokeLater(() -> open.doClick());

			waitFor(() -> selectDialog() != null, 10000);
			TrialSelectDialog select = selectDialog();
			assertEquals(backup.toFile().getAbsolutePath(), select.getCurrentBackup().getName());
			assertNotNull(select.getCurrentBackup().getEntry("walk_1700000000000"));
			AbstractButton next = button(select.getContentPane(), "NEXT");
			SwingUtilities.invokeLater(() -> GuiTestSupport.press(next));

			// the backup's trial is read from its logs and offered on the import's add card
			waitFor(() -> window.cardDialog.isShowing(), 10000);
			// NEXT must lead to the add card with exactly one trial group, synchronising selected,
			// and the window busy until the card is dismissed.
			assertEquals("Add Sessions Card", window.cardDialog.getCurrentPanel());
			assertEquals(1, ImportFlow.trialGroups.size());
			assertTrue(window.importFlow.synchronizeSelected);
			assertTrue(MainWindow.isBusy());
			SwingUtilities.invokeAndWait(() -> window.cardDialog.setVisible(false));
			// Hiding the card ends the import; the busy flag must clear and the select dialog
			// close before settings are closed.
			waitFor(() -> !MainWindow.isBusy() && !select.isShowing(), 5000);

			SwingUtilities.invokeAndWait(() -> window.settingsDialog.dispatchEvent(
					new WindowEvent(window.settingsDialog, WindowEvent.WINDOW_CLOSING)));
		} finally {
			GuiTestSupport.closeProgram();
		}
	}

	private static boolean hasImportBackupListener(AbstractButton b) {
		for (ActionListener l : b.getActionListeners()) {
			if (l instanceof ImportBackupListener) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the first showing TrialSelectDialog among all windows, or null while none is shown;
	 * the wait above polls this.
	 */
	private static TrialSelectDialog selectDialog() {
		for (Window w : Window.getWindows()) {
			if (w instanceof TrialSelectDialog && w.isShowing()) {
				return (TrialSelectDialog) w;
			}
		}
		return null;
	}
}
