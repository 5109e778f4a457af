/*
 * Feeds an emulated-device listing to the observer three times and checks that the client mirrors
 * it into its store. The device is added while active, left alone when the listing repeats, and
 * removed once inactive. The queue of the client's messages shows whether the store changed.
 */
package com.elvazo.deviceEmulation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvazo.driver.CallbackEnvelope;
import com.elvazo.driverUtilities.DeviceType;
import com.elvazo.grpc.ShimmerGRPC.EmulatedDevices;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * Mirroring the emulated devices a ShimmerServer lists into this host's store, on a host without
 * the Windows device scan.
 */
class EmulatedDevicesObserverTest {

	/**
	 * One device, CNC9, whose two ports equal the other-side ports of pairs 1 and 2 set up in the
	 * test.
	 */
	private static EmulatedDevices listing(boolean active) {
		return EmulatedDevices.newBuilder().putDevices("CNC9", EmulatedDevices.EmulatedDevice.newBuilder()
				.setDeviceName("CNC9").setType(DeviceType.SPAN.ordinal())
				.addPorts("/tmp/server1").addPorts("/tmp/server2").setActive(active).build()).build();
	}

	@Test
	void aListedActiveSpanIsCreatedOnTheMatchingPairsAndRemovedWhenTheServerDisablesIt() throws Exception {
		EmulatorClientStore store = new EmulatorClientStore();
		for (int i = 1; i <= 2; i++) {
			store.pairs.put(i, EmulatorClientStore.pair(i, "/tmp/mine" + i, "/tmp/server" + i));
		}
		ShimmerClientGrpcEmulatorConnect client = new ShimmerClientGrpcEmulatorConnect(store);
		final LinkedBlockingQueue<CallbackEnvelope> messages = EmulatorClientStore.messagesOf(client);
		EmulatedDevicesObserver observer = new EmulatedDevicesObserver(client);

		observer.onNext(listing(true));
		// Message 11003 is what the client sends when the store changes.
		assertEquals(11003, messages.poll(5, TimeUnit.SECONDS).msgId);
		assertEquals(1, store.devices.size());
		EmulatedDeviceDetails mirrored = store.devices.get(0);
		assertEquals("CNC9", mirrored.name);
		assertTrue(mirrored.active);
		// The pairs are found by their other-side port and kept in the listing's port order, as
		// the same objects the store holds.
		assertSame(store.pairs.get(1), mirrored.getPairs()[0]);
		assertSame(store.pairs.get(2), mirrored.getPairs()[1]);

		observer.onNext(listing(true));
		// 300 ms of silence is taken as proof that the repeated listing sent no message.
		assertNull(messages.poll(300, TimeUnit.MILLISECONDS), "an unchanged listing changes nothing");

		observer.onNext(listing(false));
		assertEquals(11003, messages.poll(5, TimeUnit.SECONDS).msgId);
		assertTrue(store.devices.isEmpty());
	}
}
