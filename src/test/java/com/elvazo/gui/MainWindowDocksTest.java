package com.elvazo.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvazo.consensys.common.ConsensysEdition;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.managerPlatformHw.PlatformHwManager;
import com.elvazo.renderedSlotsAndDocks.RenderedSlot;

import java.nio.file.Path;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.dock.EmulatedDock;

/**
 * Docks and slots: the program started as it starts (basic edition) with an emulated base of
 * fifteen slots, sensors docked in slots 1 and 3, and an emulated basic dock with its sensor; a
 * refresh from the main window finds both and shows them with their slots on the setup card, where
 * a click on a slot picks its sensor, which CONFIGURE refuses while its firmware is older than
 * LogAndStream v1, and for which FIRMWARE opens the firmware window.
 */
class MainWindowDocksTest {

	@TempDir
	static Path home;
	private static EmulatedDock base;
	private static EmulatedDock dock;
	private static MainWindow window;
	private static String baseId;
	private static String dockId;

	@BeforeAll
	static void startWithABase() throws Exception {
		base = new EmulatedDock("BASE15", home + "/base", home + "/baseSlot", 1, 3);
		dock = new EmulatedDock("BASICDOCK", home + "/bsl", home + "/uart", 1);
		System.setProperty(PlatformHwManager.DOCK_PORTS_PROPERTY,
				"BASE15:" + home + "/base:" + home + "/baseSlot,BASICDOCK:" + home + "/bsl:" + home + "/uart");
		window = GuiTestSupport.startProgram(home, ConsensysEdition.Consensys, () -> LauncherConsensys.main(new String[0]));
	}

	@AfterAll
	static void close() throws Exception {
		System.clearProperty(PlatformHwManager.DOCK_PORTS_PROPERTY);
		GuiTestSupport.closeProgram();
		base.close();
		dock.close();
	}

	@Test
	void aRefreshFindsTheBaseAndShowsItsDockedSensorsOnTheSetupCard() throws Exception {
		refreshFromTheLiveDataCard();
		assertTrue(window.getDeviceMap().containsKey(baseId + ".01"), window.getDeviceMap().keySet().toString());
		assertTrue(window.getDeviceMap().containsKey(baseId + ".03"), window.getDeviceMap().keySet().toString());
		assertFalse(window.getDeviceMap().containsKey(baseId + ".02"), window.getDeviceMap().keySet().toString());

		SwingUtilities.invokeAndWait(() -> MainWindow.showCard(MainWindow.SETUP_CARD));
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals(2, window.dockPanel.getDockCount());
		assertEquals(3, window.dockPanel.getShimmerCount());
		assertFalse(GuiTestSupport.hasLabel(window.deviceManagerPanel, "HARDWARE VISUALISATION (0/0)"), "the hardware title counts no dock");
		assertTrue(window.dockPanel.isShowing(), "the docks are not shown on the setup card");
		assertTrue(window.deviceManagerPanel.findSlot(baseId + ".01").isShowing(), "slot 1 is not drawn");
		assertTrue(window.deviceManagerPanel.findSlot(baseId + ".15").isShowing(), "slot 15 is not drawn");
		assertTrue(window.deviceManagerPanel.findSlot(dockId + ".01").isShowing(), "the basic dock's slot is not drawn");
	}

	@Test
	void aClickOnASlotPicksItsSensorAndConfigureRefusesFirmwareOlderThanLogAndStreamV1() throws Exception {
		refreshFromTheLiveDataCard();
		SwingUtilities.invokeAndWait(() -> MainWindow.showCard(MainWindow.SETUP_CARD));
		long deadline = System.currentTimeMillis() + 15000;
		while (!window.getDeviceMap().get(dockId + ".01").isInitialised() && System.currentTimeMillis() < deadline) {
			Thread.sleep(100);
		}
		DeviceManagerPanel setup = window.deviceManagerPanel;
		selectTheBasicDocksSensor(setup);
		assertEquals(1, setup.getSelectedDevices().size());
		assertEquals(dockId + ".01", ((ShimmerDevice) setup.getSelectedDevices().get(0)).uniqueId);

		// the emulated sensor runs LogAndStream v0.16
		Future<String> told = GuiTestSupport.answerNextOptionDialog("OK");
		AbstractButton configure = GuiTestSupport.button(setup, "CONFIGURE");
		SwingUtilities.invokeLater(() -> configure.doClick());
		assertEquals("Only a docked Shimmer programmed with LogAndStream v1.X.X or later is compatible with Configure!",
				told.get(10, TimeUnit.SECONDS));
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals(MainWindow.SETUP_CARD, MainWindow.activeCardName);
	}

	@Test
	void firmwareOnADockedSensorOpensTheFirmwareWindowOnItsHardwareVersion() throws Exception {
		refreshFromTheLiveDataCard();
		SwingUtilities.invokeAndWait(() -> MainWindow.showCard(MainWindow.SETUP_CARD));
		DeviceManagerPanel setup = window.deviceManagerPanel;
		selectTheBasicDocksSensor(setup);
		AbstractButton firmware = GuiTestSupport.button(setup, "FIRMWARE");
		SwingUtilities.invokeLater(() -> firmware.doClick());
		GuiTestSupport.waitFor(() -> window.firmwareDialog.isShowing(), 10000);
		try {
			assertEquals(3, window.firmwareDialog.selectedHardwareId);
			assertEquals(dockId + ".01", ((ShimmerDevice) window.firmwareDialog.selectedDevices.get(0)).uniqueId);
		} finally {
			SwingUtilities.invokeAndWait(() -> window.firmwareDialog.setVisible(false));
		}
	}

	/** Picks the basic dock's sensor with a click on its slot, unless it is picked (a click toggles). */
	private static void selectTheBasicDocksSensor(DeviceManagerPanel setup) throws Exception {
		if (setup.getSelectedDevices().isEmpty()) {
			SwingUtilities.invokeAndWait(() -> GuiTestSupport.press(GuiTestSupport.find(setup,
					c -> c instanceof RenderedSlot && (dockId + ".01").equals(((RenderedSlot) c).slotLabel))));
		}
	}

	/** Refreshes the devices as the live data card's refresh button does, once. */
	private static void refreshFromTheLiveDataCard() throws Exception {
		if (baseId != null) {
			return;
		}
		SwingUtilities.invokeAndWait(() -> MainWindow.showCard(MainWindow.LIVE_DATA_CARD));
		SwingUtilities.invokeAndWait(() -> GuiTestSupport.pressNoButton(MainWindow.liveDataPanel.refreshButton));
		long deadline = System.currentTimeMillis() + 15000;
		while (MainWindow.isBusy() && System.currentTimeMillis() < deadline) {
			Thread.sleep(100);
		}
		// the ids the scan gave the docks (docks found earlier in this run keep theirs)
		baseId = PlatformHwManager.mMapOfSmartDockIds.get(home + "/base");
		dockId = PlatformHwManager.mMapOfBasicDockIds.get(home + "/bsl");
		// the dock cards follow the docks' messages
		deadline = System.currentTimeMillis() + 10000;
		while ((window.deviceManagerPanel.findSlot(baseId + ".01") == null || window.deviceManagerPanel.findSlot(dockId + ".01") == null)
				&& System.currentTimeMillis() < deadline) {
			Thread.sleep(100);
		}
	}

}

