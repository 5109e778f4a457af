/*
 * Runs the program's ShimmerServer with the port published in the gRPC port property, then checks
 * two of its clients. In the first test, an EmulatorClientStore-backed client asks for emulated
 * devices and waits for two callback ids. It then checks the server's device list and the copy of
 * the server's emulated SPAN now in the store. In the second, NullAppController starts the
 * Bluetooth manager and gRPC server, a subscriber opens the cluster stream, and an emulated
 * Bluetooth sensor is connected and streamed. Static state (properties, DeviceRegistry,
 * AbstractConsensysApi.grpcServer) is reset in finally blocks.
 */
package com.elvazo.managers.grpc;

import static com.elvazo.deviceEmulation.EmulatorClientStore.pair;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvazo.consensysApi.Abstract.AbstractConsensysApi;
import com.elvazo.deviceEmulation.EmulatedDeviceDetails;
import com.elvazo.deviceEmulation.EmulatedDeviceManager;
import com.elvazo.deviceEmulation.EmulatorClientStore;
import com.elvazo.deviceEmulation.ShimmerClientGrpcEmulatorConnect;
import com.elvazo.driver.CallbackEnvelope;
import com.elvazo.driverUtilities.DeviceType;
import com.elvazo.driverUtilities.DeviceVersion;
import com.elvazo.consensysApi.Abstract.ManagerType;
import com.elvazo.consensysApi.Abstract.NullAppController;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.grpc.ShimmerGRPC.ObjectCluster2;
import com.elvazo.grpc.ShimmerGRPC.ShimmersInfo;
import com.elvazo.grpc.ShimmerGRPC.StringMsg;
import com.elvazo.grpc.ShimmerServerGrpc;
import com.elvazo.managerPlatformHw.PlatformHwManager;
import com.elvazo.managers.bluetoothManagerPc.BluetoothConnectionManager;
import com.elvazo.managers.devices2.DeviceRegistry;

import io.grpc.ManagedChannel;
import io.grpc.ManagedChannelBuilder;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import stubs.sensor.BluetoothSensorEmulator;

/**
 * The program's own ShimmerServer on the port of the consensys.grpc.port setting, with its
 * clients: the emulator client lists the server's devices and mirrors the server's emulated SPAN
 * onto its own port pairs; a subscriber gets the data clusters of an emulated sensor the program
 * streams from.
 */
class ShimmerServerJobTest {

	/**
	 * Asks the OS for a free port and releases it for the server to bind.
	 */
	private static int freePort() throws Exception {
		try (ServerSocket probe = new ServerSocket(0)) {
			return probe.getLocalPort();
		}
	}

	@Test
	void listsTheServersDevicesAndMirrorsItsEmulatedSpan() throws Exception {
		int port = freePort();
		// The client below is built from the store alone, so this property is what the test sets
		// to carry the server's port.
		System.setProperty(AbstractConsensysApi.GRPC_PORT_PROPERTY, Integer.toString(port));
		DeviceRegistry registry = new DeviceRegistry();
		GrpcServer server = new GrpcServer(registry, port);
		// the server's emulated SPAN, made as the emulation panel makes it, on the server's ends of two pairs
		EmulatedDeviceManager serverEmulation = new EmulatedDeviceManager(registry.getPlatformHwManager().getDeviceInfoInterface());
		EmulatedDeviceDetails span = serverEmulation.createDevice(DeviceType.SPAN);
		// Server-side pairs list the server's end first; the store's pairs at 311–312 use the same
		// ids 1 and 2 with the ends swapped.
		span.setPair(0, pair(1, "/tmp/srvA", "/tmp/cliA"));
		span.setPair(1, pair(2, "/tmp/srvB", "/tmp/cliB"));
		span.active = true;
		DeviceRegistry.addDevice(DeviceRegistry.createDevice("Shimmer_5D2C", new DeviceVersion(3, 3, 0, 16, 0), null));
		try {
			EmulatorClientStore store = new EmulatorClientStore();
			store.pairs.put(1, pair(1, "/tmp/cliA", "/tmp/srvA"));
			store.pairs.put(2, pair(2, "/tmp/cliB", "/tmp/srvB"));
			ShimmerClientGrpcEmulatorConnect client = new ShimmerClientGrpcEmulatorConnect(store);
			final LinkedBlockingQueue<CallbackEnvelope> messages = EmulatorClientStore.messagesOf(client);

			// The answers arrive asynchronously as callbacks collected in the client's message
			// queue.
			client.requestEmulatedDevices();
			ShimmersInfo shimmers = null;
			boolean mirrored = false;
			// Both answers are awaited in either order. Each poll may wait 10 seconds, and a null
			// result fails the test rather than looping forever.
			while (shimmers == null || !mirrored) {
				CallbackEnvelope msg = messages.poll(10, TimeUnit.SECONDS);
				assertNotNull(msg, "no answer from the server");
				// 11004 carries the ShimmersInfo listing, whose payload is cast below; 11003 only
				// sets the flag.
				if (msg.msgId == 11004) {
					shimmers = (ShimmersInfo) msg.payload;
				} else if (msg.msgId == 11003) {
					mirrored = true;
				}
			}
			assertTrue(shimmers.getShimmersMap().containsKey("Shimmer_5D2C"), shimmers.toString());
			// Exactly one copy is expected: the single emulated SPAN created above.
			assertEquals(1, store.devices.size());
			EmulatedDeviceDetails copy = store.devices.get(0);
			assertEquals(span.name, copy.name);
			assertEquals(DeviceType.SPAN, copy.type);
			// The copy's ports are the client's ends of the pairs (cliA, cliB), matched through
			// the shared pair ids.
			assertEquals("/tmp/cliA", copy.getPort(0).portName);
			assertEquals("/tmp/cliB", copy.getPort(1).portName);
		} finally {
			// Cleanup keeps the emulated device, registry entry and port property from leaking
			// into other tests.
			serverEmulation.removeDevice(span);
			DeviceRegistry.removeDevice("Shimmer_5D2C");
			System.clearProperty(AbstractConsensysApi.GRPC_PORT_PROPERTY);
			server.stop();
		}
	}

	@Test
	void aSubscriberGetsTheClustersOfAnEmulatedSensorTheProgramStreams() throws Exception {
		// The emulated sensor serves a pseudo-terminal at a path in a fresh temporary directory.
		BluetoothSensorEmulator sensor = BluetoothSensorEmulator.start(Files.createTempDirectory("bt").resolve("tty").toString());
		int port = freePort();
		System.setProperty(AbstractConsensysApi.GRPC_PORT_PROPERTY, Integer.toString(port));
		// Maps the emulator's port to the name Shimmer3-E3A0 in the form port=name.
		System.setProperty(PlatformHwManager.BLUETOOTH_PORTS_PROPERTY, sensor.getPortName() + "=Shimmer3-E3A0");
		NullAppController api = new NullAppController();
		ManagedChannel channel = ManagedChannelBuilder.forAddress("127.0.0.1", port).usePlaintext().build();
		try {
			// Starting GRPC_SERVER places the server in AbstractConsensysApi.grpcServer, on the
			// port from the property set above.
			api.initManagers(Arrays.asList(ManagerType.BLUETOOTH_MANAGER, ManagerType.GRPC_SERVER));
			// The blocking call returns an iterator before the subscription need have reached the
			// server. The stub's 20-second deadline also bounds the wait in next() below.
			Iterator<ObjectCluster2> clusters = ShimmerServerGrpc.newBlockingStub(channel).withDeadlineAfter(20, TimeUnit.SECONDS)
					.subscribeClusters(StringMsg.getDefaultInstance());
			long deadline = System.currentTimeMillis() + 5000;
			// Waits up to 5 seconds for the subscription to be registered, so clusters streamed
			// before that are not lost to the test.
			while (AbstractConsensysApi.grpcServer.clusterObservers.isEmpty() && System.currentTimeMillis() < deadline) {
				Thread.sleep(20);
			}
			api.connectDevice(sensor.getPortName(), "", null, null);
			ShimmerDevice device = BluetoothConnectionManager.getDevice(sensor.getPortName());
			while (!device.isInitialised()) {
				assertTrue(System.currentTimeMillis() < deadline + 10000, "the sensor did not initialise");
				Thread.sleep(50);
			}
			device.startStreaming();

			// Blocks until the first cluster arrives, or fails when the stub's deadline passes.
			ObjectCluster2 cluster = clusters.next();
			assertEquals(device.getDeviceId(), cluster.getDeviceId());
			assertTrue(cluster.getSamplesCount() > 0, cluster.toString());
		} finally {
			channel.shutdownNow();
			api.releaseDevice(sensor.getPortName());
			AbstractConsensysApi.grpcServer.stop();
			// Cleared so later code does not reach the stopped server through the static field.
			AbstractConsensysApi.grpcServer = null;
			System.clearProperty(AbstractConsensysApi.GRPC_PORT_PROPERTY);
			System.clearProperty(PlatformHwManager.BLUETOOTH_PORTS_PROPERTY);
			sensor.stop();
		}
	}
}
