/*
 * Tests the NeuHome edition started through LauncherNeuHome, with its NeuroHome gRPC service given
 * a free local port before the start. One start serves the class. The second test acts as a trial
 * client on a plain-text channel. It subscribes to the data and state streams, sets the trial
 * info, and checks the session, the next stage sent and the first data set of an emulated
 * Bluetooth sensor. The sensor and the channel are stopped in finally.
 */
package com.elvazo.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.consensys.common.ConsensysEdition;
import com.elvazo.consensysApi.Abstract.AbstractConsensysApi;
import com.elvazo.consensysApi.Abstract.DeviceRegistry;
import com.elvazo.grpc.ShimmerGRPC.ObjectCluster2;
import com.elvazo.managers.grpc.messages.NeuroHomeServerTest;
import com.elvazo.managers.grpc.neurohomeservice.NeuroHomeServiceGrpc;
import com.elvazo.managers.grpc.neurohomeservice.ShimmerNeuroHomeService.NeuroHomeState;
import com.elvazo.managers.grpc.neurohomeservice.ShimmerNeuroHomeService.TrialInfo;

import io.grpc.ManagedChannel;
import io.grpc.ManagedChannelBuilder;

import java.net.ServerSocket;
import java.nio.file.Path;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

import stubs.sensor.BluetoothSensorEmulator;

/**
 * The NeuHome edition, started from its launcher: the main window opens without a licence
 * dialog, and its NeuroHome service takes a trial client's trial and sends it the trial's stage
 * and the sensor's data.
 */
@ExtendWith(GuiTestSupport.CloseProgram.class)
class LauncherNeuHomeTest {

	@TempDir
	static Path home;
	private static MainWindow window;
	private static int servicePort;

	@BeforeAll
	static void startTheNeuHomeEdition() throws Exception {
		// Port 0 makes the system pick a free port; the socket is closed at once so the service
		// can bind that port.
		try (ServerSocket socket = new ServerSocket(0)) {
			servicePort = socket.getLocalPort();
		}
		// Set before startProgram, so the port is in place when the launcher starts the program.
		System.setProperty(AbstractConsensysApi.NEUROHOME_PORT_PROPERTY, String.valueOf(servicePort));
		window = GuiTestSupport.startProgram(home, ConsensysEdition.NeuHome, () -> LauncherNeuHome.main(new String[0]));
	}

	@Test
	void theNeuHomeEditionOpensOnTheHomeCardAndShowsItsGroupCard() throws Exception {
		assertEquals(ConsensysEdition.NeuHome, AppConstants.APP_TYPE);
		assertTrue(MainWindow.frame.getTitle().startsWith(ConsensysEdition.NeuHome.toString()));
		assertEquals(MainWindow.HOME_CARD, MainWindow.activeCardName);
		GuiTestSupport.assertNoLicenceDialog();
		SwingUtilities.invokeAndWait(() -> MainWindow.openGqPanel());
		assertTrue(window.visualisationPanel.isShowing());
	}

	@Test
	void aTrialClientSetsTheTrialAndGetsTheTrialStageAndTheSensorsData() throws Exception {
		ManagedChannel channel = ManagedChannelBuilder.forAddress("127.0.0.1", servicePort).usePlaintext().build();
		BluetoothSensorEmulator sensor = null;
		try {
			// Both streams are subscribed before the trial is set, so no message sent after
			// setTrialInfo is missed.
			LinkedBlockingQueue<ObjectCluster2> data = NeuroHomeServerTest.subscribe(channel, true);
			LinkedBlockingQueue<NeuroHomeState> states = NeuroHomeServerTest.subscribe(channel, false);

			TrialInfo trial = TrialInfo.newBuilder().setMessage("trial T7").setTrialID("T7").setParticipantID("P7").build();
			NeuroHomeServiceGrpc.newBlockingStub(channel).setTrialInfo(trial);
			// The trial reaches the session asynchronously, so this polls for up to 5 s before
			// reading it.
			GuiTestSupport.waitFor(() -> "T7".equals(window.getSession().getTrialID()), 5000);
			assertEquals("P7", window.getSession().getParticipantID());

			// Drops states already queued, so the one polled next, waited for up to 5 s and null
			// on timeout, comes after the trial was set.
			states.clear();
			NeuroHomeState state = states.poll(5, TimeUnit.SECONDS);
			assertNotNull(state, "no trial state");
			assertEquals(DeviceRegistry.sessionStage, state.getState());

			// the sensor streams once connected; its data sets reach the client
			sensor = BluetoothSensorEmulator.start(home.resolve("tty").toString());
			MainWindow.getBluetoothManager().connectDevice(sensor.getPortName());
			// Waits up to 15 s for the first data set; its device id must be the port the sensor
			// was connected on.
			ObjectCluster2 cluster = data.poll(15, TimeUnit.SECONDS);
			assertNotNull(cluster, "no data");
			assertEquals(sensor.getPortName(), cluster.getDeviceId());
		} finally {
			// Null when the test failed before the sensor was started, and then there is nothing
			// to stop.
			if (sensor != null) {
				GuiTestSupport.stopEmulatedSensor(sensor, sensor.getPortName());
			}
			channel.shutdownNow();
		}
	}
}
