package com.elvazo.deviceEmulation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvazo.driver.CallbackHandler;
import com.elvazo.driver.CallbackMessage2;
import com.elvazo.driverUtilities.ComPortDetails;
import com.elvazo.driverUtilities.DeviceType;
import com.elvazo.grpc.ShimmerGRPC.EmulatedDevices;
import com.elvazo.managerPlatformHw.DeviceInfoInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * Mirroring the emulated devices a ShimmerServer lists into this host's store, on a host without
 * the Windows device scan.
 */
class EmulatedDevicesObserverTest {

	/** A host's device info that keeps emulated devices, with two pseudo-terminal pairs. */
	private static final class StoreInfo extends DeviceInfoInterface implements EmulatedDeviceStore {
		final List<EmulatedDeviceDetails> devices = new CopyOnWriteArrayList<EmulatedDeviceDetails>();
		final TreeMap<Integer, ComPortPair> pairs = new TreeMap<Integer, ComPortPair>();

		StoreInfo() {
			for (int i = 1; i <= 2; i++) {
				pairs.put(i, new ComPortPair(i, new ComPortDetails[] {port("/tmp/mine" + i), port("/tmp/server" + i)}));
			}
		}

		private static ComPortDetails port(String path) {
			return new ComPortDetails(path, path, "pseudo-terminal (" + path + ")");
		}

		@Override public void parseAllShimmerDevices() { }
		@Override public void setVerboseMode(boolean verboseMode) { }
		@Override public int getNumberOfDevices() { return 0; }
		@Override public List getSerialPortNames() { return new ArrayList(); }
		@Override public List<EmulatedDeviceDetails> getListOfEmulatedDeviceDetails() { return devices; }
		@Override public void addEmulatedDeviceDetails(EmulatedDeviceDetails device) { devices.add(device); }
		@Override public void removeEmulatedDeviceDetails(EmulatedDeviceDetails device) { devices.remove(device); }
		@Override public TreeMap<Integer, ComPortPair> getMapOfVirtualComPortPairs() { return pairs; }
	}

	private static EmulatedDevices listing(boolean active) {
		return EmulatedDevices.newBuilder().putDevices("CNC9", EmulatedDevices.EmulatedDevice.newBuilder()
				.setDeviceName("CNC9").setType(DeviceType.SPAN.ordinal())
				.addPorts("/tmp/server1").addPorts("/tmp/server2").setActive(active).build()).build();
	}

	@Test
	void aListedActiveSpanIsCreatedOnTheMatchingPairsAndRemovedWhenTheServerDisablesIt() throws Exception {
		StoreInfo store = new StoreInfo();
		ShimmerClientGrpcEmulatorConnect client = new ShimmerClientGrpcEmulatorConnect(store);
		final LinkedBlockingQueue<CallbackMessage2> messages = new LinkedBlockingQueue<CallbackMessage2>();
		new CallbackHandler() {
			@Override
			protected void processMsgFromCallback(CallbackMessage2 msg) {
				messages.add(msg);
			}
		}.setWaitForData(client);
		EmulatedDevicesObserver observer = new EmulatedDevicesObserver(client);

		observer.onNext(listing(true));
		assertEquals(11003, messages.poll(5, TimeUnit.SECONDS).msgId);
		assertEquals(1, store.devices.size());
		EmulatedDeviceDetails mirrored = store.devices.get(0);
		assertEquals("CNC9", mirrored.name);
		assertTrue(mirrored.active);
		assertSame(store.pairs.get(1), mirrored.getPairs()[0]);
		assertSame(store.pairs.get(2), mirrored.getPairs()[1]);

		observer.onNext(listing(true));
		assertNull(messages.poll(300, TimeUnit.MILLISECONDS), "an unchanged listing changes nothing");

		observer.onNext(listing(false));
		assertEquals(11003, messages.poll(5, TimeUnit.SECONDS).msgId);
		assertTrue(store.devices.isEmpty());
	}
}
