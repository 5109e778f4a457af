package com.elvazo.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvazo.consensys.common.ConsensysEdition;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.managerPlatformHw.PlatformHwManager;
import com.elvazo.managers.bluetoothManagerPc.BluetoothConnectionManager;

import java.awt.Component;
import java.nio.file.Path;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.sensor.BluetoothSensorEmulator;

/**
 * The configure card on a Bluetooth sensor (an emulated one) in internal mode, reached from the
 * live data card as a user does: after Stream › Start and Stop the status line counts the sensor
 * as connected, not streaming; Configure opens the card; a rate typed over the field's selection is
 * kept; WRITE CONFIG writes it with a sensor switched on, its progress dialog ends, and a new
 * connection reads both back from the sensor. A sensor switched off before WRITE CONFIG is marked
 * Fail, and the dialog ends failed.
 */
class ConfigureBluetoothSensorTest {

	private BluetoothSensorEmulator sensor;

	@AfterEach
	void stopTheSensorAndCloseTheWindow() throws Exception {
		System.clearProperty(PlatformHwManager.BLUETOOTH_PORTS_PROPERTY);
		GuiTestSupport.stopEmulatedSensor(sensor, "");
		GuiTestSupport.closeProgram();
	}

	@Test
	void aRateTypedOverTheSelectionAndASensorAreWrittenToTheSensorAndReadBack(@TempDir Path home) throws Exception {
		ShimmerDevice device = startAndConnect(home, "Shimmer3-CF01");
		LiveDataPanel card = MainWindow.liveDataPanel;
		click(card, "Stream", "Start");
		GuiTestSupport.waitFor(card::hasStreamingDevices, 15000);
		click(card, null, "Stop");
		GuiTestSupport.waitFor(() -> GuiTestSupport.hasLabel(MainWindow.frame.getContentPane(), "1 connected, 0 streaming, 0 recording"), 15000);

		SwingUtilities.invokeAndWait(() -> GuiTestSupport.button(card, "Configure").doClick());
		PanelConfigure configure = MainWindow.getInstance().configurePanel;
		assertEquals(MainWindow.CONFIGURE_CARD, MainWindow.activeCardName);
		JPanel wideRange = (JPanel) find(configure, c -> c instanceof JPanel && "Wide Range Accelerometer".equals(c.getName()));
		assertTrue(wideRange.isShowing());

		// ctrl+a, then 102.4 typed over the selection, one key at a time
		JTextField rate = (JTextField) find(configure, c -> c instanceof JTextField && "Sampling Rate".equals(c.getName()));
		SwingUtilities.invokeAndWait(() -> {
			rate.selectAll();
			for (char key : "102.4".toCharArray()) {
				rate.replaceSelection(String.valueOf(key));
			}
			rate.postActionEvent();
		});
		assertEquals("102.4", rate.getText());
		assertEquals(102.4, configure.selectedDevice.getSamplingRate(), 1e-9);
		assertFalse(configure.selectedDevice.isSensorEnabled(31));
		SwingUtilities.invokeAndWait(() -> GuiTestSupport.press(wideRange));

		// the emulated sensor's IMU calibration is the default one, and its gyro is on
		Future<String> calibration = GuiTestSupport.answerNextOptionDialog("Continue anyway");
		AbstractButton write = GuiTestSupport.button(configure, "WRITE CONFIG");
		SwingUtilities.invokeLater(write::doClick);
		assertTrue(calibration.get(10, TimeUnit.SECONDS).startsWith("Unable to configure"));
		GuiTestSupport.answerNextOptionDialog("No").get(10, TimeUnit.SECONDS);
		DialogProgressConfigure progress = MainWindow.getInstance().progressDialog;
		// the dialog's last button, NEXT by name, shows DONE in Bluetooth mode
		AbstractButton done = GuiTestSupport.button(progress.getContentPane(), "NEXT");
		// the buttons are enabled just before the last update's rows are shown
		GuiTestSupport.waitFor(() -> progress.isShowing() && done.isEnabled() && "Success".equals(find(progress.getContentPane(), JTable.class).getValueAt(0, 3)), 15000);
		assertEquals("DONE", done.getText());
		assertEquals("Success", find(progress.getContentPane(), JTable.class).getValueAt(0, 3));
		SwingUtilities.invokeAndWait(done::doClick);

		click(card, "Connection", "Disconnect");
		GuiTestSupport.waitFor(() -> !device.isConnected(), 15000);
		click(card, null, "Connect");
		GuiTestSupport.waitFor(() -> device.isConnected() && device.isInitialised(), 15000);
		// the connection read the sensor's configuration: Configure shows it
		SwingUtilities.invokeAndWait(() -> GuiTestSupport.button(card, "Configure").doClick());
		assertEquals(MainWindow.CONFIGURE_CARD, MainWindow.activeCardName);
		assertEquals(102.4, configure.selectedDevice.getSamplingRate(), 1e-9);
		assertTrue(configure.selectedDevice.isSensorEnabled(31));
	}

	@Test
	void aSensorSwitchedOffBeforeWriteConfigIsMarkedFailAndTheDialogEndsFailed(@TempDir Path home) throws Exception {
		ShimmerDevice device = startAndConnect(home, "Shimmer3-CF02");
		LiveDataPanel card = MainWindow.liveDataPanel;
		SwingUtilities.invokeAndWait(() -> GuiTestSupport.button(card, "Configure").doClick());
		sensor.stop();
		GuiTestSupport.waitFor(() -> !device.isConnected(), 15000);

		Future<String> calibration = GuiTestSupport.answerNextOptionDialog("Continue anyway");
		SwingUtilities.invokeLater(GuiTestSupport.button(MainWindow.getInstance().configurePanel, "WRITE CONFIG")::doClick);
		calibration.get(10, TimeUnit.SECONDS);
		GuiTestSupport.answerNextOptionDialog("No").get(10, TimeUnit.SECONDS);
		DialogProgressConfigure progress = MainWindow.getInstance().progressDialog;
		AbstractButton done = GuiTestSupport.button(progress.getContentPane(), "NEXT");
		GuiTestSupport.waitFor(() -> progress.isShowing() && done.isEnabled() && "Fail".equals(find(progress.getContentPane(), JTable.class).getValueAt(0, 3)), 15000);
		// the run ends failed, not complete
		assertTrue(GuiTestSupport.hasLabel(progress.getContentPane(), "Trial Configuration Failed"));
		assertTrue(GuiTestSupport.hasLabel(progress.getContentPane(), "Status: Trial Configuration Failed"));
		SwingUtilities.invokeAndWait(done::doClick);
	}

	/**
	 * Starts the sensor stand-in and the program with it listed under the name, refreshes the live
	 * data card and connects the sensor with its toolbar.
	 */
	private ShimmerDevice startAndConnect(Path home, String name) throws Exception {
		sensor = BluetoothSensorEmulator.start(home.resolve("tty").toString());
		String port = sensor.getPortName();
		System.setProperty(PlatformHwManager.BLUETOOTH_PORTS_PROPERTY, port + "=" + name);
		GuiTestSupport.startProgram(home, ConsensysEdition.ConsensysPro, () -> LauncherConsensysFactory.main(new String[0]));
		SwingUtilities.invokeAndWait(() -> MainWindow.showCard(MainWindow.LIVE_DATA_CARD));
		LiveDataPanel card = MainWindow.liveDataPanel;
		SwingUtilities.invokeAndWait(() -> GuiTestSupport.press(card.refreshButton));
		GuiTestSupport.waitFor(() -> card.liveDataTable.getRowCount() == 1, 15000);
		click(card, "Connection", "Connect");
		ShimmerDevice device = BluetoothConnectionManager.getDevice(port);
		GuiTestSupport.waitFor(() -> device.isConnected() && device.isInitialised(), 15000);
		return device;
	}

	/** Clicks the live data toolbar's group button (unless null: its items show), then its item. */
	private static void click(LiveDataPanel card, String group, String item) throws Exception {
		if (group != null) {
			SwingUtilities.invokeAndWait(() -> GuiTestSupport.button(card.actionToolbar, group).doClick());
		}
		SwingUtilities.invokeAndWait(() -> {
			AbstractButton button = GuiTestSupport.button(card.actionToolbar, item);
			assertTrue(button.isShowing(), item);
			button.doClick();
		});
	}

	private static Component find(java.awt.Container root, java.util.function.Predicate<Component> match) {
		Component found = GuiTestSupport.find(root, match);
		assertTrue(found != null, "not found");
		return found;
	}

	private static <T> T find(java.awt.Container root, Class<T> type) {
		return type.cast(find(root, type::isInstance));
	}
}
