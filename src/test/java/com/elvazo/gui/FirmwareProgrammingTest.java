package com.elvazo.gui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.consensys.common.ConsensysEdition;
import com.elvazo.managerPlatformHw.PlatformHwManager;
import com.elvazo.renderedSlotsAndDocks.RenderedSlot;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

import stubs.dock.EmulatedDock;

/**
 * Firmware programming from the main window: the program started as it starts (basic edition)
 * with an emulated basic dock holding a sensor; FIRMWARE on the docked sensor, PROGRAM with the
 * LogAndStream image of the workspace's firmware folder, and the firmware progress window ends
 * done, with the image in the flash of the dock's bootstrap loader and the sensor read again; an
 * image the loader refuses ends failed.
 */
@ExtendWith(GuiTestSupport.CloseProgram.class)
class FirmwareProgrammingTest {

	@TempDir
	static Path home;
	private static EmulatedDock dock;
	private static MainWindow window;
	/** The id of the docked sensor's slot, once the devices are read. */
	private static String slotId;

	@BeforeAll
	static void startWithABasicDock() throws Exception {
		dock = new EmulatedDock("BASICDOCK", home + "/bsl", home + "/uart", 1);
		System.setProperty(PlatformHwManager.DOCK_PORTS_PROPERTY, "BASICDOCK:" + home + "/bsl:" + home + "/uart");
		window = GuiTestSupport.startProgram(home, ConsensysEdition.Consensys, () -> LauncherConsensys.main(new String[0]));
	}

	@AfterAll
	static void close() {
		System.clearProperty(PlatformHwManager.DOCK_PORTS_PROPERTY);
		dock.close();
	}

	@Test
	void programOnADockedSensorWritesTheImageThroughItsBootloaderAndReadsTheSensorAgain() throws Exception {
		byte[] image = image(600);
		FirmwareProgressPanel progress = programFromTheFirmwareWindow("LogAndStream_v0.17.0.txt", 0x5C00, image);
		try {
			assertEquals("Firmware Programming Complete (LogAndStream_v0.17.0.txt)", progress.primaryTitle.getText());
			assertEquals("Status: 100.0% Complete", progress.statusLabel.getText());
			assertTrue(GuiTestSupport.button(progress, "DONE").isEnabled());
		} finally {
			SwingUtilities.invokeAndWait(() -> progress.setVisible(false));
		}
		assertArrayEquals(image, dock.getBootloader().read(0x5C00, image.length));
		// with the reload ticked (the default), a job is done only once the sensor is read again
		assertTrue(BootstrapRepository.reloadCheckBox.isSelected());
		assertTrue(window.getDeviceMap().get(slotId).isInitialised());
	}

	@Test
	void anImageTheBootloaderRefusesIsReportedAsFailedWithItsError() throws Exception {
		FirmwareProgressPanel progress = programFromTheFirmwareWindow("LogAndStream_v0.18.0.txt", 0x100000, image(16));
		try {
			assertEquals("Firmware Programming Failed (LogAndStream_v0.18.0.txt)", progress.primaryTitle.getText());
			assertEquals("Status: Firmware Programming Failed", progress.statusLabel.getText());
			assertEquals("Fail", progress.table.getValueAt(0, 3));
			assertTrue(GuiTestSupport.button(progress, "ERRORS").isEnabled());
			JTable errors = GuiTestSupport.find(GuiTestSupport.find(progress, ErrorReportPanel.class), JTable.class);
			assertEquals(slotId, errors.getValueAt(0, 0));
			assertTrue(String.valueOf(errors.getValueAt(0, 2)).contains("Bootloader did not acknowledge"), String.valueOf(errors.getValueAt(0, 2)));
		} finally {
			SwingUtilities.invokeAndWait(() -> progress.setVisible(false));
		}
	}

	private static byte[] image(int length) {
		byte[] image = new byte[length];
		for (int i = 0; i < image.length; i++) {
			image[i] = (byte) (i * 7 + 3);
		}
		return image;
	}

	/**
	 * Puts the image (TI-TXT, at the address) alone in the workspace's firmware folder, picks the
	 * docked sensor on the setup card, presses FIRMWARE and PROGRAM, and waits for the progress
	 * window to end.
	 */
	private static FirmwareProgressPanel programFromTheFirmwareWindow(String name, int address, byte[] image) throws Exception {
		StringBuilder text = new StringBuilder(String.format("@%04X%n", address));
		for (int i = 0; i < image.length; i++) {
			text.append(String.format("%02X", image[i] & 0xFF)).append(i % 16 == 15 ? "\n" : " ");
		}
		File[] earlier = new File(AppConstants.SYSTEM_FIRMWARE_DIR).listFiles((folder, file) -> file.endsWith(".txt"));
		for (File file : earlier) {
			file.delete();
		}
		Files.writeString(Paths.get(AppConstants.SYSTEM_FIRMWARE_DIR, name), text + "\nq\n");

		readTheDockedSensor();
		DeviceManagerPanel setup = window.deviceManagerPanel;
		if (setup.getSelectedDevices().isEmpty()) {
			SwingUtilities.invokeAndWait(() -> GuiTestSupport.press(GuiTestSupport.find(setup,
					c -> c instanceof RenderedSlot && slotId.equals(((RenderedSlot) c).slotLabel))));
		}
		AbstractButton firmware = GuiTestSupport.button(setup, "FIRMWARE");
		SwingUtilities.invokeLater(() -> firmware.doClick());
		GuiTestSupport.waitFor(() -> window.firmwareDialog.isShowing(), 10000);
		assertEquals(name, window.firmwareDialog.getSelectedFirmwareFile().name);
		AbstractButton program = GuiTestSupport.button(window.firmwareDialog, "PROGRAM");
		SwingUtilities.invokeLater(() -> program.doClick());
		FirmwareProgressPanel progress = window.firmwareProgressPanel;
		GuiTestSupport.waitFor(() -> progress.primaryTitle.getText().matches("Firmware Programming (Complete|Failed) \\(" + name + "\\)"), 30000);
		// the title is set before the rows, in the same update on the event thread
		SwingUtilities.invokeAndWait(() -> { });
		return progress;
	}

	/** Refreshes the devices as the live data card's refresh button does, once, and waits until the docked sensor is read. */
	private static void readTheDockedSensor() throws Exception {
		if (slotId == null) {
			SwingUtilities.invokeAndWait(() -> MainWindow.showCard(MainWindow.LIVE_DATA_CARD));
			SwingUtilities.invokeAndWait(() -> GuiTestSupport.pressNoButton(MainWindow.liveDataPanel.refreshButton));
			GuiTestSupport.waitFor(() -> PlatformHwManager.mMapOfBasicDockIds.containsKey(home + "/bsl"), 15000);
			slotId = PlatformHwManager.mMapOfBasicDockIds.get(home + "/bsl") + ".01";
			GuiTestSupport.waitFor(() -> window.getDeviceMap().containsKey(slotId) && window.getDeviceMap().get(slotId).isInitialised()
					&& window.deviceManagerPanel.findSlot(slotId) != null, 20000);
		}
		SwingUtilities.invokeAndWait(() -> MainWindow.showCard(MainWindow.SETUP_CARD));
	}
}
