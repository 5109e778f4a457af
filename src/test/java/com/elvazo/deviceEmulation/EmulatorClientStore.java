package com.elvazo.deviceEmulation;

import com.elvazo.driver.CallbackHandler;
import com.elvazo.driver.CallbackEnvelope;
import com.elvazo.driverUtilities.ComPortDetails;
import com.elvazo.managerPlatformHw.DeviceInfoInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * For tests of the emulator client ({@link ShimmerClientGrpcEmulatorConnect}): a host's device info
 * that keeps emulated devices, without a device scan, with the pseudo-terminal pairs a test puts in;
 * and the queue of the client's messages.
 */
public final class EmulatorClientStore extends DeviceInfoInterface implements EmulatedDeviceStore {

	public final List<EmulatedDeviceDetails> devices = new CopyOnWriteArrayList<EmulatedDeviceDetails>();
	public final TreeMap<Integer, ComPortPair> pairs = new TreeMap<Integer, ComPortPair>();

	/** The pair of the given number: this side's pseudo-terminal first, the other side's second. */
	public static ComPortPair pair(int id, String mine, String other) {
		return new ComPortPair(id, new ComPortDetails[] {port(mine), port(other)});
	}

	private static ComPortDetails port(String path) {
		return new ComPortDetails(path, path, "pseudo-terminal (" + path + ")");
	}

	/** The queue the messages the given client sends to its callback go to. */
	public static LinkedBlockingQueue<CallbackEnvelope> messagesOf(ShimmerClientGrpcEmulatorConnect client) {
		LinkedBlockingQueue<CallbackEnvelope> messages = new LinkedBlockingQueue<CallbackEnvelope>();
		new CallbackHandler() {
			@Override
			protected void processMsgFromCallback(CallbackEnvelope msg) {
				messages.add(msg);
			}
		}.setWaitForData(client);
		return messages;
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
