package com.elvazo.neuhome;

import static com.elvazo.gui.GuiTestSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.consensys.common.ConsensysEdition;
import com.elvazo.consensysApi.Abstract.AbstractConsensysApi;
import com.elvazo.gui.LauncherNeuHome;
import com.elvazo.gui.MainWindow;
import com.elvazo.managerPlatformHw.PlatformHwManager;
import com.elvazo.managers.bluetoothManagerPc.BluetoothConnectionManager;
import com.elvazo.managers.uploadManager.S3ClientSettings;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Future;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.neurohome.NeuroHomeTrialClient;
import stubs.s3.LocalS3Server;
import stubs.sensor.BluetoothSensorEmulator;

/**
 * A NeuHome trial in the wizard, from the NeuHome edition's start with an emulated GSR sensor
 * listed by the host and the S3 stand-in: the trial application (its stand-in) sets the trial with
 * the upload settings of a trial settings file, the wizard goes on past the setup pictures to the
 * pairing step, whose skip before a scan says no sensor is paired, SCAN lists the sensor, the scan
 * and pairing are skipped for a sensor paired before, CONNECT to a sensor that is gone fails with a message, CONNECT to the
 * sensor connects it, the sensor check passes on its streamed data, START records the trial with
 * its countdown, STOP uploads the trial's folder to the bucket and deletes it.
 */
class NeuhomeDeviceStepsTest {

	private static Path home;
	private static LocalS3Server s3;
	private static BluetoothSensorEmulator sensor;
	private static StepPanel wizard;
	private static int servicePort;
	private static Thread trialClient;

	@BeforeAll
	static void startTheNeuHomeEditionWithASensor() throws Exception {
		home = Files.createTempDirectory("h6-neuhome-device");
		s3 = new LocalS3Server(home.resolve("s3").toFile(), 0);
		s3.createBucket("trials");
		System.setProperty(S3ClientSettings.ENDPOINT_PROPERTY, s3.getEndpoint());
		sensor = BluetoothSensorEmulator.start(home.resolve("tty").toString(), "--gsr", "--name", "EmuSensor");
		// the sensor, and a port paired before whose sensor is gone
		System.setProperty(PlatformHwManager.BLUETOOTH_PORTS_PROPERTY, sensor.getPortName() + "=Shimmer3-E3A0," + home.resolve("gone") + "=Shimmer3-0B0E");
		// a stored window size (the display has no window manager to maximise the window); the
		// wizard's pictures are sized from its window
		Map<String, String> size = new HashMap<String, String>();
		size.put("txtfDefaultWindowWidth", "1200");
		size.put("txtfDefaultWindowHeight", "900");
		try (ServerSocket socket = new ServerSocket(0)) {
			servicePort = socket.getLocalPort();
		}
		System.setProperty(AbstractConsensysApi.NEUROHOME_PORT_PROPERTY, String.valueOf(servicePort));
		startProgram(home, ConsensysEdition.NeuHome, size, () -> LauncherNeuHome.main(new String[0]));
		wizard = find(MainWindow.frame, StepPanel.class);
	}

	@AfterAll
	static void close() throws Exception {
		if (trialClient != null) {
			trialClient.interrupt();
		}
		stopEmulatedSensor(sensor, sensor.getPortName());
		System.clearProperty(PlatformHwManager.BLUETOOTH_PORTS_PROPERTY);
		closeProgram();
		System.clearProperty(S3ClientSettings.ENDPOINT_PROPERTY);
		s3.stop();
		AppConstants.setEdition(ConsensysEdition.Consensys);
		deleteSlowly(home);
	}

	@Test
	void aTrialLoadedConnectedCheckedRecordedAndUploaded() throws Exception {
		File trialFile = home.resolve("study9.nlq").toFile();
		NeuhomeTrialFlowTest.saveTrialFile("Study9", "trials", trialFile);
		// the trial application's trial of 60 s, with the file's upload settings
		trialClient = new Thread(() -> {
			try {
				NeuroHomeTrialClient.main(new String[] { "127.0.0.1", String.valueOf(servicePort), "60", trialFile.getPath() });
			} catch (Exception e) {
				// ended with the test
			}
		});
		trialClient.start();

		String pairing = AppConstants.resourceBundle.getString("ManualPairSensorGetSensorName");
		// the trial set, the video guide, then (a radio is there) the setup pictures, then pairing
		waitFor(() -> hasLabel(wizard, "Watch Video Guide"), 10000);
		String trialId = MainWindow.getInstance().getSession().getTrialID();
		SwingUtilities.invokeAndWait(() -> wizard.nextButton.doClick());
		waitFor(() -> hasLabel(wizard, "Remove Sensor from charging cable and turn on sensor"), 5000);
		SwingUtilities.invokeAndWait(() -> wizard.nextButton.doClick());
		waitFor(() -> hasLabel(wizard, pairing), 5000);

		// skipping the scan before any scan: no sensor is listed, and the wizard stays
		Future<String> noScan = answerNextOptionDialog("Yes");
		SwingUtilities.invokeLater(() -> wizard.nextButton.doClick());
		noScan.get();
		JOptionPane noSensor = waitForOptionPane(AppConstants.resourceBundle.getString("NoDevicePairedPleaseScanAndPair"));
		SwingUtilities.invokeAndWait(() -> noSensor.setValue(JOptionPane.OK_OPTION));
		assertTrue(hasLabel(wizard, pairing));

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

		// the sensor streams: streaming, battery, storage and finger band pass, and the wizard goes on
		waitFor(() -> hasLabel(wizard, "Start Trial"), 30000);
		SwingUtilities.invokeAndWait(() -> wizard.actionButton.doClick());
		// the countdown of the trial's 60 s runs while the sensor is recorded in the trial's folder
		waitFor(() -> find(wizard, c -> c instanceof JLabel && String.valueOf(((JLabel) c).getText()).matches("00:00:5[0-8]")) != null, 10000);
		File trialFolder = new File(AppConstants.dataFolder, trialId);
		assertEquals(1, trialFolder.list((dir, name) -> name.endsWith("_" + trialId + ".db")).length);
		assertEquals("STOP", wizard.actionButton.getText());
		SwingUtilities.invokeAndWait(() -> wizard.actionButton.doClick());

		// the trial's folder, its database and the log, goes to the bucket under trial and participant
		waitFor(() -> hasLabel(wizard, "Trial Completed"), 30000);
		File[] uploaded = home.resolve("s3/trials/" + trialId + "/P1/" + trialId).toFile().listFiles((dir, name) -> name.endsWith(".db"));
		try (Connection database = DriverManager.getConnection("jdbc:sqlite:" + uploaded[0])) {
			ResultSet samples = database.createStatement().executeQuery("select count(*) from emusensor_BT_CAL where GSR_Skin_Conductance > 5");
			assertTrue(samples.getInt(1) > 50, "the sensor's samples recorded");
		}
		assertEquals(2, uploaded[0].getParentFile().list().length);
		assertFalse(trialFolder.exists());
	}
}
