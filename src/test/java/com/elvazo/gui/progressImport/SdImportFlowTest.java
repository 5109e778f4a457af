package com.elvazo.gui.progressImport;

import static com.elvazo.gui.GuiTestSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvazo.binaryfile.SdLogWriter;
import com.elvazo.consensys.common.ConsensysEdition;
import com.elvazo.database.DatabaseHandler;
import com.elvazo.database.DatabaseManager;
import com.elvazo.gui.CardDialog;
import com.elvazo.gui.DeviceManagerPanel;
import com.elvazo.gui.GuiTestSupport;
import com.elvazo.gui.LauncherConsensys;
import com.elvazo.gui.MainWindow;
import com.elvazo.managerPlatformHw.PlatformHwManager;
import com.elvazo.model.DeviceConfig;
import com.elvazo.renderedSlotsAndDocks.RenderedSlot;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Path;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

import stubs.dock.EmulatedDock;

/**
 * The SD import of the setup card, in the program as it starts (LauncherConsensys.main), with an
 * emulated basic dock whose sensor's SD card (a folder) holds one session of trial "walk": IMPORT
 * scans the card, the session found is added as a new session, NEXT imports it into the trial's
 * database, with its activity results, and deletes its logs from the card.
 */
@ExtendWith(GuiTestSupport.CloseProgram.class)
class SdImportFlowTest {

	private static final int CONFIG_TIME = 1_700_000_000;
	@TempDir
	static Path home;
	private static EmulatedDock dock;

	@BeforeAll
	static void startWithADockedSensor() throws Exception {
		// the card: one session of trial "walk" in two files, 3000 + 200 samples (62.5 s)
		File session = home.resolve("sd/data/dockA_walk/Session3").toFile();
		long rtc = (long) CONFIG_TIME * 32768;
		SdLogWriter.write(new File(session, "000"), SdLogWriter.device("Shimmer_A1", "walk", CONFIG_TIME), rtc, 0, 3000, null);
		long next = 3000L * SdLogWriter.TICKS_PER_SAMPLE;
		SdLogWriter.write(new File(session, "001"), SdLogWriter.device("Shimmer_A1", "walk", CONFIG_TIME), rtc + next, next, 200, null);
		dock = new EmulatedDock("BASICDOCK", home + "/bsl", home + "/uart", 1);
		System.setProperty(PlatformHwManager.DOCK_PORTS_PROPERTY, "BASICDOCK:" + home + "/bsl:" + home + "/uart:" + home.resolve("sd"));

		startProgram(home, ConsensysEdition.Consensys, () -> LauncherConsensys.main(new String[0]));
	}

	@AfterAll
	static void close() throws Exception {
		System.clearProperty(PlatformHwManager.DOCK_PORTS_PROPERTY);
		for (Window w : Window.getWindows()) {
			if (w instanceof JDialog && w.isShowing()) {
				SwingUtilities.invokeAndWait(() -> w.dispose());
			}
		}
		dock.close();
	}

	@Test
	void importScansTheDockedCardAndImportsItsSessionAsANewSession() throws Exception {
		Component refresh = find(MainWindow.frame, c -> hasListener(c, "RefreshButtonListener"));
		SwingUtilities.invokeAndWait(() -> press(refresh));
		waitFor(() -> MainWindow.getInstance().getDeviceMap().containsKey("Dock.01.01")
				&& MainWindow.getInstance().getDeviceMap().get("Dock.01.01").isInitialised(), 15000);
		SwingUtilities.invokeAndWait(() -> MainWindow.showCard(MainWindow.SETUP_CARD));

		// the docked sensor selected by a click on its slot in the hardware view, then IMPORT
		DeviceManagerPanel setup = find(MainWindow.frame, DeviceManagerPanel.class);
		waitFor(() -> find(setup, c -> c instanceof RenderedSlot && "Dock.01.01".equals(((RenderedSlot) c).slotLabel)) != null, 10000);
		SwingUtilities.invokeAndWait(() -> press(find(setup, c -> c instanceof RenderedSlot && "Dock.01.01".equals(((RenderedSlot) c).slotLabel))));
		waitFor(() -> setup.getSelectedDevices().size() == 1, 10000);
		AbstractButton importButton = button(setup, "IMPORT");
		SwingUtilities.invokeLater(() -> importButton.doClick());

		// the scan card reports the card scanned; NEXT goes on to the sessions found
		waitFor(() -> importDialog() != null && hasLabel(importDialog(), "Scanning SD Cards Complete"), 15000);
		ScanSdProgressPanel scan = find(importDialog(), ScanSdProgressPanel.class);
		SwingUtilities.invokeLater(() -> button(scan, "NEXT").doClick());

		// the trial found is chosen on the left and added as a session; NEXT imports it, once confirmed
		waitFor(() -> find(importDialog(), c -> c instanceof SessionMatchingPanel && c.isShowing()) != null, 10000);
		SessionMatchingPanel matching = (SessionMatchingPanel) find(importDialog(), c -> c instanceof SessionMatchingPanel && c.isShowing());
		SwingUtilities.invokeLater(() -> {
			matching.sessionTreeTable.tree.setSelectionRow(0);
			button(matching, "Add session").doClick();
		});
		waitFor(() -> SessionMatchingPanel.getSessionsToImport().size() == 2, 5000);
		SwingUtilities.invokeLater(() -> button(matching, "NEXT").doClick());
		JOptionPane confirm = waitForOptionPane("Are you sure you want to proceed?");
		SwingUtilities.invokeAndWait(() -> confirm.setValue(JOptionPane.YES_OPTION));

		// the session is read into the trial's database, then its logs are deleted from the card
		waitFor(() -> !home.resolve("sd/data/dockA_walk").toFile().exists(), 15000);
		DatabaseHandler trial = new DatabaseHandler(Integer.toString(CONFIG_TIME), DatabaseManager.getInstance().getDatabasePath(Integer.toString(CONFIG_TIME)));
		trial.openDatabase();
		try {
			List indices = trial.getIntervalIndices("000666ABCDEF", 1, DeviceConfig.SD);
			assertEquals(3199, (Integer) ((List) indices.get(1)).get(0) - (Integer) ((List) indices.get(0)).get(0), "samples of the new session 1");
			assertNotNull(trial.getActivity("000666ABCDEF", 1, DeviceConfig.SD), "activity results of the new session 1");
		} finally {
			trial.closeDatabase();
		}
	}

	private static Container importDialog() {
		for (Window w : Window.getWindows()) {
			if (w instanceof CardDialog && w.isDisplayable()) {
				return (Container) w;
			}
		}
		return null;
	}
}
