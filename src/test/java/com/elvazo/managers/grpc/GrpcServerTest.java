/*
 * Starts the program's GrpcServer on a free loopback port and calls it through a generated
 * blocking stub over a plaintext channel. The DeviceRegistry instance is handed to the server,
 * while devices are added and removed through the registry's static methods. The listing is
 * therefore queried once before the device is added and once after. The finally block removes the
 * device, closes the channel and stops the server, so later tests start with no such device.
 */
package com.elvazo.managers.grpc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvazo.driver.ShimmerDevice;
import com.elvazo.driverUtilities.DeviceVersion;
import com.elvazo.grpc.ShimmerGRPC.HelloRequest;
import com.elvazo.grpc.ShimmerGRPC.ShimmersInfo;
import com.elvazo.grpc.ShimmerGRPC.StringMsg;
import com.elvazo.grpc.ShimmerServerGrpc;
import com.elvazo.managers.devices2.DeviceRegistry;

import io.grpc.ManagedChannel;
import io.grpc.ManagedChannelBuilder;

import java.net.ServerSocket;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * The program's gRPC server answering a client over loopback through the generated stubs: it
 * greets, and lists the devices of the registry.
 */
class GrpcServerTest {

	@Test
	void answersHelloAndListsTheRegisteredDevices() throws Exception {
		int port;
		// Port 0 lets the OS choose a free port; the probe socket is closed so the server can bind
		// it.
		try (ServerSocket probe = new ServerSocket(0)) {
			port = probe.getLocalPort();
		}
		GrpcServer server = new GrpcServer(new DeviceRegistry(), port);
		ManagedChannel channel = ManagedChannelBuilder.forAddress("127.0.0.1", port).usePlaintext().build();
		// Created before the try, but added to the registry only after the empty listing has been
		// checked.
		ShimmerDevice device = DeviceRegistry.createDevice("Shimmer_9A1F", new DeviceVersion(3, 3, 0, 16, 0), null);
		try {
			// withDeadlineAfter fixes one absolute deadline when the stub is made, so all three
			// calls together must finish within these 10 seconds.
			ShimmerServerGrpc.ShimmerServerBlockingStub stub = ShimmerServerGrpc.newBlockingStub(channel)
					.withDeadlineAfter(10, TimeUnit.SECONDS);
			// The greeting is the fixed text followed directly by the request's message.
			assertEquals("ShimmerServer says Hello to...tester",
					stub.sayHello(HelloRequest.newBuilder().setMessage("tester").build()).getMessage());

			ShimmersInfo none = stub.listShimmers(StringMsg.getDefaultInstance());
			// An empty registry is reported as a failure with a message, not as a successful empty
			// map.
			assertFalse(none.getSuccess());
			assertEquals("No Shimmers detected", none.getMessage());

			DeviceRegistry.addDevice(device);
			ShimmersInfo listed = stub.listShimmers(StringMsg.getDefaultInstance());
			assertTrue(listed.getSuccess());
			assertTrue(listed.getShimmersMap().containsKey("Shimmer_9A1F"), listed.toString());
			// The map is keyed by the unique id, and the entry carries the same id.
			assertEquals("Shimmer_9A1F", listed.getShimmersMap().get("Shimmer_9A1F").getUniqueId());
		} finally {
			DeviceRegistry.removeDevice("Shimmer_9A1F");
			channel.shutdownNow();
			server.stop();
		}
	}
}
