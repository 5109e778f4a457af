package com.elvazo.neuhome;

import static com.elvazo.gui.GuiTestSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.consensys.common.ConsensysEdition;
import com.elvazo.gui.LauncherNeuHome;
import com.elvazo.gui.MainWindow;
import com.elvazo.managerPlatformHw.PlatformHwManager;
import com.elvazo.managers.bluetoothManagerPc.BluetoothConnectionManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Future;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.sensor.BluetoothSensorEmulator;

/**
 * The NeuHome wizard's device steps, from the NeuHome edition's start with an emulated Bluetooth
 * sensor listed by the host: past the setup pictures to the pairing step, SCAN lists the sensor,
 * the scan and pairing are skipped for a sensor paired before, CONNECT to a sensor that is gone
 * fails with a message, CONNECT to the sensor connects it and the wizard goes on to the sensor
 * check.
 */
class NeuhomeDeviceStepsTest {

	private static Path home;
	private static BluetoothSensorEmulator sensor;
	private static StepPanel wizard;

	@BeforeAll
	static void startTheNeuHomeEditionWithASensor() throws Exception {
		home = Files.createTempDirectory("h6-neuhome-device");
		sensor = BluetoothSensorEmulator.start(home.resolve("tty").toString());
		// the sensor, and a port paired before whose sensor is gone
		System.setProperty(PlatformHwManager.BLUETOOTH_PORTS_PROPERTY, sensor.getPortName() + "=Shimmer3-E3A0," + home.resolve("gone") + "=Shimmer3-0B0E");
		// a stored window size (the display has no window manager to maximise the window); the
		// wizard's pictures are sized from its window
		Map<String, String> size = new HashMap<String, String>();
		size.put("txtfDefaultWindowWidth", "1200");
		size.put("txtfDefaultWindowHeight", "900");
		startProgram(home, ConsensysEdition.NeuHome, size, () -> LauncherNeuHome.main(new String[0]));
		wizard = find(MainWindow.frame, StepPanel.class);
	}

	@AfterAll
	static void close() throws Exception {
		stopEmulatedSensor(sensor, sensor.getPortName());
		System.clearProperty(PlatformHwManager.BLUETOOTH_PORTS_PROPERTY);
		closeProgram();
		AppConstants.setEdition(ConsensysEdition.Consensys);
		deleteSlowly(home);
	}

	@Test
	void scanSkipPairingConnectAndGoOnToTheSensorCheck() throws Exception {
		String pairing = AppConstants.resourceBundle.getString("ManualPairSensorGetSensorName");
		// the video guide, then (a radio is there) the setup pictures, then pairing
		SwingUtilities.invokeAndWait(() -> wizard.nextButton.doClick());
		waitFor(() -> hasLabel(wizard, "Remove Sensor from charging cable and turn on sensor"), 5000);
		SwingUtilities.invokeAndWait(() -> wizard.nextButton.doClick());
		waitFor(() -> hasLabel(wizard, pairing), 5000);

		SwingUtilities.invokeAndWait(() -> wizard.actionButton.doClick());
		// the scan disables the wizard's buttons until it ends
		waitFor(() -> wizard.nextButton.isEnabled(), 10000);

		Future<String> skip = answerNextOptionDialog("Yes");
		SwingUtilities.invokeLater(() -> wizard.nextButton.doClick());
		skip.get();
		waitFor(() -> hasLabel(wizard, "Connect to Sensor") && wizard.deviceComboBox.isShowing(), 5000);

		// a sensor that does not answer: the wizard says so and stays on its connection step
		SwingUtilities.invokeAndWait(() -> {
			wizard.deviceComboBox.setSelectedItem("Shimmer3-0B0E");
			wizard.actionButton.doClick();
		});
		JOptionPane failed = waitForOptionPane(AppConstants.messages.getString("ConnectFailedPleaseSelect"));
		SwingUtilities.invokeAndWait(() -> failed.setValue(JOptionPane.OK_OPTION));
		waitFor(() -> "CONNECT".equals(wizard.actionButton.getText()) && wizard.nextButton.isEnabled(), 5000);

		SwingUtilities.invokeAndWait(() -> {
			wizard.deviceComboBox.setSelectedItem("Shimmer3-E3A0");
			wizard.actionButton.doClick();
		});
		waitFor(() -> hasLabel(wizard, "Test Sensor"), 20000);
		assertEquals(1, BluetoothConnectionManager.getConnectedDevices().size());
	}
}
