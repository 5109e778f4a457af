package com.elvazo.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvazo.consensys.common.ConsensysEdition;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.managerPlatformHw.PlatformHwManager;
import com.elvazo.renderedSlotsAndDocks.RenderedSlot;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import stubs.dock.EmulatedDock;

/**
 * CONFIGURE on a docked sensor programmed with LogAndStream v1.0.0 (basic edition, setup card),
 * in a base and in a basic dock: the configure card opens on it, WRITE CONFIG writes a changed
 * sampling rate into the sensor's configuration memory through the dock, its progress window ends
 * with the sensor's row Success, and the sensor taken out and docked again is read with that rate.
 * Configure in the menu of a sensor's row opens the configure card on it too.
 */
class DockedConfigureTest {

	@TempDir
	static Path home;
	private static EmulatedDock base;
	private static EmulatedDock dock;
	private static MainWindow window;

	@BeforeAll
	static void start() throws Exception {
		base = new EmulatedDock("BASE6", home + "/base", home + "/baseSlot", 1);
		dock = new EmulatedDock("BASICDOCK", home + "/bsl", home + "/uart", 1);
		base.setFirmwareVersion(1, 0, 0);
		dock.setFirmwareVersion(1, 0, 0);
		// the basic dock's sensor's SD card shows up as the folder "card"
		Files.createDirectories(home.resolve("card"));
		System.setProperty(PlatformHwManager.DOCK_PORTS_PROPERTY,
				"BASE6:" + home + "/base:" + home + "/baseSlot,BASICDOCK:" + home + "/bsl:" + home + "/uart:" + home + "/card");
		window = GuiTestSupport.startProgram(home, ConsensysEdition.Consensys, () -> LauncherConsensys.main(new String[0]));
		SwingUtilities.invokeAndWait(() -> MainWindow.showCard(MainWindow.LIVE_DATA_CARD));
		SwingUtilities.invokeAndWait(() -> GuiTestSupport.pressNoButton(MainWindow.liveDataPanel.refreshButton));
	}

	@AfterAll
	static void close() throws Exception {
		System.clearProperty(PlatformHwManager.DOCK_PORTS_PROPERTY);
		GuiTestSupport.closeProgram();
		base.close();
		dock.close();
	}

	@ParameterizedTest
	@ValueSource(strings = { "base", "bsl" })
	void configureWritesAChangedSamplingRateThroughTheDockWhichAReadOfTheSensorGivesBack(String port) throws Exception {
		EmulatedDock standIn = port.equals("base") ? base : dock;
		String id = (port.equals("base") ? PlatformHwManager.mMapOfSmartDockIds : PlatformHwManager.mMapOfBasicDockIds).get(home + "/" + port) + ".01";
		DeviceManagerPanel setup = pickOnly(id);
		assertEquals(Arrays.asList(id), setup.getSelectedDevices().stream().map(d -> ((ShimmerDevice) d).uniqueId).collect(Collectors.toList()));

		AbstractButton configure = GuiTestSupport.button(setup, "CONFIGURE");
		SwingUtilities.invokeLater(() -> configure.doClick());
		GuiTestSupport.waitFor(() -> MainWindow.CONFIGURE_CARD.equals(MainWindow.activeCardName), 10000);

		// on the card's copy of the sensor, a 5 typed before the rate shown, then Enter
		ShimmerDevice sensor = window.getDeviceMap().get(id);
		byte[] before = standIn.getConfigBytes(1);
		SwingUtilities.invokeAndWait(() -> {
			JTextField rate = (JTextField) GuiTestSupport.find(window.configurePanel, c -> "Sampling Rate".equals(c.getName()));
			rate.setCaretPosition(0);
			rate.replaceSelection("5");
			rate.postActionEvent();
		});
		ShimmerDevice settings = window.configurePanel.selectedDevice;
		double written = settings.getSamplingRate();
		assertNotEquals(sensor.getSamplingRate(), written);
		assertFalse(Arrays.equals(before, settings.getConfigBytes()));
		AbstractButton write = GuiTestSupport.button(window.configurePanel, "WRITE CONFIG");
		SwingUtilities.invokeLater(() -> write.doClick());
		GuiTestSupport.waitFor(() -> Arrays.equals(settings.getConfigBytes(), standIn.getConfigBytes(1)), 15000);
		// the progress window marks the sensor's row Success and ends with DONE
		DialogProgressConfigure progress = window.progressDialog;
		AbstractButton done = GuiTestSupport.button(progress.getContentPane(), "NEXT");
		GuiTestSupport.waitFor(() -> progress.isShowing() && done.isEnabled(), 15000);
		assertEquals("DONE", done.getText());
		assertEquals("Success", GuiTestSupport.find(progress.getContentPane(), JTable.class).getValueAt(0, 3));
		SwingUtilities.invokeAndWait(done::doClick);

		// the sensor taken out (with its SD card drive, from a basic dock) and docked again is read anew
		File card = home.resolve("card").toFile();
		File away = home.resolve("away").toFile();
		standIn.undock(1);
		assertTrue(standIn == base || card.renameTo(away));
		GuiTestSupport.waitFor(() -> window.getDeviceMap().get(id) != sensor, 15000);
		away.renameTo(card);
		standIn.dock(1);
		GuiTestSupport.waitFor(() -> window.getDeviceMap().get(id) != null && window.getDeviceMap().get(id) != sensor
				&& window.getDeviceMap().get(id).isInitialised(), 15000);
		assertEquals(written, window.getDeviceMap().get(id).getSamplingRate());
		SwingUtilities.invokeAndWait(() -> MainWindow.showCard(MainWindow.SETUP_CARD));
	}

	@Test
	void configureInASensorsRowMenuOpensTheConfigureCardOnIt() throws Exception {
		String id = PlatformHwManager.mMapOfSmartDockIds.get(home + "/base") + ".01";
		// its slot picked lists it in AVAILABLE SHIMMER, where a right click on its row opens its menu
		DeviceManagerPanel setup = pickOnly(id);
		JTable table = setup.deviceTable;
		SwingUtilities.invokeAndWait(() -> {
			int row = 0;
			while (!id.equals(table.getValueAt(row, DeviceColumns.LOCATION - 1))) {
				row++;
			}
			Rectangle cell = table.getCellRect(row, DeviceColumns.LOCATION - 1, true);
			table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK,
					cell.x + 1, cell.y + 1, 1, true, MouseEvent.BUTTON3));
		});
		JMenuItem configure = setup.configureMenuItem;
		assertTrue(configure.isShowing());
		SwingUtilities.invokeAndWait(() -> GuiTestSupport.press(configure));
		SwingUtilities.invokeAndWait(() -> MenuSelectionManager.defaultManager().clearSelectedPath());
		GuiTestSupport.waitFor(() -> MainWindow.CONFIGURE_CARD.equals(MainWindow.activeCardName), 10000);
		assertEquals(id, window.configurePanel.selectedDevice.uniqueId);
		SwingUtilities.invokeAndWait(() -> MainWindow.showCard(MainWindow.SETUP_CARD));
	}

	/** @return the setup card, shown with the sensor of the slot picked and no other */
	private static DeviceManagerPanel pickOnly(String id) throws Exception {
		// both docks' sensors read, so that no later read redraws the setup card's selection away
		GuiTestSupport.waitFor(() -> window.getDeviceMap().size() == 2 && window.getDeviceMap().values().stream().allMatch(ShimmerDevice::isInitialised)
				&& window.deviceManagerPanel.findSlot(id) != null, 20000);
		SwingUtilities.invokeAndWait(() -> MainWindow.showCard(MainWindow.SETUP_CARD));
		DeviceManagerPanel setup = window.deviceManagerPanel;
		// a click on a slot picks its sensor, or unpicks it when picked (e.g. by the run before)
		for (Object picked : setup.getSelectedDevices()) {
			pressSlot(setup, ((ShimmerDevice) picked).uniqueId);
		}
		pressSlot(setup, id);
		return setup;
	}

	private static void pressSlot(DeviceManagerPanel setup, String id) throws Exception {
		SwingUtilities.invokeAndWait(() -> GuiTestSupport.press(GuiTestSupport.find(setup,
				c -> c instanceof RenderedSlot && id.equals(((RenderedSlot) c).slotLabel))));
	}
}
