package com.elvazo.gui.progressImport;

import static com.elvazo.gui.GuiTestSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import com.elvazo.binaryfile.SdLogWriter;
import com.elvazo.consensys.common.ConsensysEdition;
import com.elvazo.database.DatabaseHandler;
import com.elvazo.database.DatabaseManager;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.gui.CardDialog;
import com.elvazo.gui.DeviceManagerPanel;
import com.elvazo.gui.GuiTestSupport;
import com.elvazo.gui.LauncherConsensys;
import com.elvazo.gui.MainWindow;
import com.elvazo.managerPlatformHw.PlatformHwManager;
import com.elvazo.model.RecordingSource;
import com.elvazo.renderedSlotsAndDocks.RenderedSlot;
import com.elvazo.treeTable.general.NodeType;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

import stubs.dock.EmulatedDock;

/**
 * The SD import of the setup card, in the program as it starts (LauncherConsensys.main), with an
 * emulated basic dock whose sensor's SD card (a folder) holds one session of trial "walk", and an
 * emulated base whose card (the folder its active slot's card shows up as) holds one of trial
 * "run": IMPORT on a docked sensor's slot scans the card, the session found is added as a new
 * session, NEXT imports it into the trial's database (a session over a minute with its activity
 * results) and deletes its logs from the card, DONE ends; CONFIG on the session in Manage Data
 * reviews the device its log header holds.
 */
@ExtendWith(GuiTestSupport.CloseProgram.class)
class SdImportFlowTest {

	private static final int CONFIG_TIME = 1_700_000_000;
	private static final int BASE_CONFIG_TIME = 1_700_100_000;
	@TempDir
	static Path home;
	private static EmulatedDock dock;
	private static EmulatedDock base;

	@BeforeAll
	static void startWithADockedSensor() throws Exception {
		// the card: one session of trial "walk" in two files, 3000 + 200 samples (62.5 s)
		File session = home.resolve("sd/data/dockA_walk/Session3").toFile();
		long rtc = (long) CONFIG_TIME * 32768;
		SdLogWriter.write(new File(session, "000"), SdLogWriter.device("Shimmer_A1", "walk", CONFIG_TIME), rtc, 0, 3000, null);
		long next = 3000L * SdLogWriter.TICKS_PER_SAMPLE;
		SdLogWriter.write(new File(session, "001"), SdLogWriter.device("Shimmer_A1", "walk", CONFIG_TIME), rtc + next, next, 200, null);
		// the base's card: one session of trial "run", 400 samples
		SdLogWriter.write(home.resolve("baseSd/data/baseB_run/Session1/000").toFile(), SdLogWriter.device("Shimmer_B1", "run", BASE_CONFIG_TIME),
				(long) BASE_CONFIG_TIME * 32768, 0, 400, null);
		dock = new EmulatedDock("BASICDOCK", home + "/bsl", home + "/uart", 1);
		base = new EmulatedDock("BASE15", home + "/base", home + "/baseSlot", 1, 3);
		System.setProperty(PlatformHwManager.DOCK_PORTS_PROPERTY, "BASICDOCK:" + home + "/bsl:" + home + "/uart:" + home.resolve("sd")
				+ ",BASE15:" + home + "/base:" + home + "/baseSlot:" + home.resolve("baseSd"));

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
		base.close();
	}

	@Test
	void importScansTheDockedCardAndImportsItsSessionAsANewSession() throws Exception {
		importThroughTheSlot("Dock.01.01", "sd/data/dockA_walk", 2);
		assertSessionOneSpans(CONFIG_TIME, 3199);
		assertConfigReviewsTheLogHeader(Integer.toString(CONFIG_TIME), "Shimmer_A1");
	}

	@Test
	void importThroughABasesSlotScansItsCardAndImportsItsSession() throws Exception {
		importThroughTheSlot("Base.01.01", "baseSd/data/baseB_run", 1);
		assertSessionOneSpans(BASE_CONFIG_TIME, 399);
	}

	/** The new session 1 of the trial (named by its configuration time) spans so many samples in its database. */
	private static void assertSessionOneSpans(int configTime, int samples) throws Exception {
		DatabaseHandler trial = new DatabaseHandler(Integer.toString(configTime), DatabaseManager.getInstance().getDatabasePath(Integer.toString(configTime)));
		trial.openDatabase();
		try {
			List indices = trial.getIntervalIndices("000666ABCDEF", 1, RecordingSource.SD);
			assertEquals(samples, (Integer) ((List) indices.get(1)).get(0) - (Integer) ((List) indices.get(0)).get(0), "samples of the new session 1");
			// activity results for a session over a minute (3200 samples at 51.2 Hz)
			assertEquals(samples > 3072, trial.getActivity("000666ABCDEF", 1, RecordingSource.SD) != null, "activity results of the new session 1");
		} finally {
			trial.closeDatabase();
		}
	}

	/**
	 * Manage Data › TRIALS, REFRESH, EXPAND ALL, then CONFIG on the trial's row, which shows no
	 * message, and on its session 1: the configure card reviews the device of the log header
	 * (SdLogWriter.device): its name, firmware 2.0.14, 51.2 Hz and the low-noise accelerometer alone.
	 */
	private static void assertConfigReviewsTheLogHeader(String trial, String name) throws Exception {
		for (NodeType type : new NodeType[] { NodeType.TRIAL, NodeType.IMPORTED_SESSION }) {
			SwingUtilities.invokeAndWait(() -> {
				MainWindow.showCard(MainWindow.MANAGE_DATA_CARD);
				button(MainWindow.dataManagerPanel, "REFRESH").doClick();
				button(MainWindow.dataManagerPanel, "EXPAND ALL").doClick();
			});
			SwingUtilities.invokeLater(() -> pressConfig(n -> n.nodeType == type && trial.equals(n.databaseName)));
			// a message would show before this runs, its dialog taking the events
			SwingUtilities.invokeAndWait(() -> { });
			JDialog message = dialog("Feature under development");
			if (message != null) {
				String text = String.valueOf(find(message, JOptionPane.class).getMessage());
				SwingUtilities.invokeAndWait(() -> message.dispose());
				fail("CONFIG on the " + type + " row showed: " + text);
			}
		}
		assertEquals(MainWindow.CONFIGURE_CARD, MainWindow.activeCardName);
		ShimmerDevice device = configuredDevice();
		SwingUtilities.invokeAndWait(() -> {
			assertTrue(hasLabel(MainWindow.frame, "<html>Database review only<br></html>"));
			assertEquals(name, device.getDeviceName());
			assertEquals("v2.0.14", device.getFirmwareVersion());
			assertEquals("51.20", ((JTextField) find(MainWindow.frame, c -> "Sampling Rate".equals(c.getName()))).getText());
			assertEquals(Arrays.asList(2), device.getEnabledSensors());
		});
	}

	/**
	 * Refreshes the devices, picks the sensor of the slot, once all are read, with a click on its
	 * slot in the hardware view, and runs IMPORT through to the end: the card's one trial (of so
	 * many log files) is added as a new session and imported, and its logs (the trial folder) are
	 * deleted.
	 */
	private static void importThroughTheSlot(String slot, String trialFolder, int files) throws Exception {
		Component refresh = find(MainWindow.frame, c -> hasListener(c, "RefreshButtonListener"));
		SwingUtilities.invokeAndWait(() -> press(refresh));
		// every docked sensor read, so that no later read redraws the table under the selection
		waitFor(() -> MainWindow.getInstance().getDeviceMap().containsKey(slot)
				&& MainWindow.getInstance().getDeviceMap().values().stream().allMatch(ShimmerDevice::isInitialised), 15000);
		SwingUtilities.invokeAndWait(() -> MainWindow.showCard(MainWindow.SETUP_CARD));

		// the docked sensor selected by a click on its slot in the hardware view, then IMPORT
		DeviceManagerPanel setup = find(MainWindow.frame, DeviceManagerPanel.class);
		waitFor(() -> find(setup, c -> c instanceof RenderedSlot && slot.equals(((RenderedSlot) c).slotLabel)) != null, 10000);
		// at once, as a redraw of the dock cards drops the selection: a sensor picked by an earlier
		// import is put down (a click on a slot toggles its sensor), this one picked, then IMPORT
		List picked = new java.util.concurrent.CopyOnWriteArrayList();
		SwingUtilities.invokeLater(() -> {
			for (Object earlier : setup.getSelectedDevices()) {
				pressSlot(setup, ((ShimmerDevice) earlier).uniqueId);
			}
			pressSlot(setup, slot);
			picked.addAll(setup.getSelectedDevices());
			button(setup, "IMPORT").doClick();
		});
		waitFor(() -> !picked.isEmpty(), 10000);
		// IMPORT resets the scan card before it waits on the dialog, so an earlier import's end is not read as this one's
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals(slot, ((ShimmerDevice) picked.get(0)).uniqueId);
		assertEquals(1, picked.size());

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
		waitFor(() -> SessionMatchingPanel.getSessionsToImport().size() == files, 5000);
		SwingUtilities.invokeLater(() -> button(matching, "NEXT").doClick());
		JOptionPane confirm = waitForOptionPane("Are you sure you want to proceed?");
		SwingUtilities.invokeAndWait(() -> confirm.setValue(JOptionPane.YES_OPTION));

		// the session is read into the trial's database, then its logs are deleted from the card; DONE closes the dialog
		waitFor(() -> !home.resolve(trialFolder).toFile().exists(), 15000);
		waitFor(() -> button(importDialog(), "DONE").isEnabled(), 10000);
		// the logs deleted, the card says so
		waitFor(() -> hasLabel(importDialog(), "Delete is Complete!"), 5000);
		SwingUtilities.invokeAndWait(() -> button(importDialog(), "DONE").doClick());
		waitFor(() -> importDialog() == null || !importDialog().isShowing(), 10000);
	}

	private static void pressSlot(DeviceManagerPanel setup, String slot) {
		press(find(setup, c -> c instanceof RenderedSlot && slot.equals(((RenderedSlot) c).slotLabel)));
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
