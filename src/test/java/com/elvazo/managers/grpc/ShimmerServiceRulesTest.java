/*
 * Tests rules of the ShimmerServer service through a blocking stub over loopback. The port is
 * chosen free, written to the gRPC port property and read back from it. Each test gets a new
 * GrpcServer, channel and stub in start(), and stop() removes them and the property. The tests
 * cover how the device listing is keyed, how each ConnectionState is sent to state subscribers
 * through the server's service, and the answer to a connect request for an unknown id.
 */
package com.elvazo.managers.grpc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.elvazo.connection.ConnectionState;
import com.elvazo.consensysApi.Abstract.AbstractConsensysApi;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.driverUtilities.BluetoothDeviceInfo;
import com.elvazo.driverUtilities.DeviceVersion;
import com.elvazo.grpc.ShimmerGRPC.DeviceState;
import com.elvazo.grpc.ShimmerGRPC.OperationRequest;
import com.elvazo.grpc.ShimmerGRPC.ShimmersInfo;
import com.elvazo.grpc.ShimmerGRPC.StringArrayMsg;
import com.elvazo.grpc.ShimmerGRPC.StringMsg;
import com.elvazo.grpc.ShimmerServerGrpc;
import com.elvazo.managers.devices2.DeviceRegistry;

import io.grpc.ManagedChannel;
import io.grpc.ManagedChannelBuilder;

import java.net.ServerSocket;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Rules of the program's ShimmerServer service, over loopback on the port of the
 * consensys.grpc.port setting (a free one here): the keys of the device listing, the state
 * message of each connection state, and the answer to a device it does not know.
 */
class ShimmerServiceRulesTest {

	private GrpcServer server;
	private ManagedChannel channel;
	private ShimmerServerGrpc.ShimmerServerBlockingStub stub;

	@BeforeEach
	void start() throws Exception {
		try (ServerSocket probe = new ServerSocket(0)) {
			System.setProperty(AbstractConsensysApi.GRPC_PORT_PROPERTY, Integer.toString(probe.getLocalPort()));
		}
		// Read back through the property, as the program reads its configured port.
		int port = Integer.getInteger(AbstractConsensysApi.GRPC_PORT_PROPERTY).intValue();
		server = new GrpcServer(new DeviceRegistry(), port);
		channel = ManagedChannelBuilder.forAddress("127.0.0.1", port).usePlaintext().build();
		// The deadline is fixed here, so every call of one test shares the same 10 seconds from
		// setup.
		stub = ShimmerServerGrpc.newBlockingStub(channel).withDeadlineAfter(10, TimeUnit.SECONDS);
	}

	@AfterEach
	void stop() {
		channel.shutdownNow();
		server.stop();
		System.clearProperty(AbstractConsensysApi.GRPC_PORT_PROPERTY);
	}

	@Test
	void devicesAreListedUnderTheirUniqueIdsNotTheirNames() {
		ShimmerDevice first = DeviceRegistry.createDevice("00066650A1B2", new DeviceVersion(3, 3, 0, 16, 0), null);
		ShimmerDevice second = DeviceRegistry.createDevice("00066650A1B3", new DeviceVersion(3, 3, 0, 16, 0), null);
		first.setDeviceName("Arm");
		second.setDeviceName("Arm");
		DeviceRegistry.addDevice(first);
		DeviceRegistry.addDevice(second);
		try {
			ShimmersInfo listed = stub.listShimmers(StringMsg.getDefaultInstance());
			assertEquals(2, listed.getShimmersCount(), listed.toString());
			assertEquals("Arm", listed.getShimmersMap().get("00066650A1B2").getUserAssignedName());
			assertEquals("Arm", listed.getShimmersMap().get("00066650A1B3").getUserAssignedName());
		} finally {
			// The registry is static, so both devices are removed even if an assertion fails.
			DeviceRegistry.removeDevice("00066650A1B2");
			DeviceRegistry.removeDevice("00066650A1B3");
		}
	}

	@Test
	void eachConnectionStateReachesSubscribersAsTheStateOfTheSameName() throws Exception {
		Iterator<DeviceState> states = stub.subscribeDeviceState(StringMsg.getDefaultInstance());
		long deadline = System.currentTimeMillis() + 5000;
		// Waits up to 5 seconds for the subscription to register; a broadcast sent before it would
		// not reach this iterator.
		while (server.stateObservers.isEmpty() && System.currentTimeMillis() < deadline) {
			Thread.sleep(20);
		}
		BluetoothDeviceInfo info = new BluetoothDeviceInfo("/dev/rfcomm3", "00:06:66:50:A1:B2", "Shimmer3-A1B2");
		// One broadcast and one read per enum value, in order. Every ConnectionState name must
		// therefore also be a state name of the DeviceState message.
		for (ConnectionState state : ConnectionState.values()) {
			server.service.broadcastDeviceState("Shimmer3-A1B2", state, info);
			DeviceState message = states.next();
			assertEquals(state.name(), message.getState().name());
			assertEquals("Shimmer3-A1B2", message.getName());
			// Address and port come from the BluetoothDeviceInfo passed with the broadcast.
			assertEquals("00:06:66:50:A1:B2", message.getAddress());
			assertEquals("/dev/rfcomm3", message.getPort());
		}
	}

	@Test
	void anUnknownDeviceIdIsAnsweredWithTheErrorStatus() {
		// Shimmer_0000 is never registered, so the request names a device the server does not
		// have.
		OperationRequest answer = stub.connectDevices(StringArrayMsg.newBuilder().addStrings("Shimmer_0000").build());
		assertFalse(answer.getSuccess());
		assertEquals("Error", answer.getMessage());
	}
}
