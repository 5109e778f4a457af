package com.elvazo.managers.emulation;

import com.elvazo.deviceEmulation.ComPortPair;
import com.elvazo.deviceEmulation.EmulatedDeviceDetails;
import com.elvazo.deviceEmulation.EmulatedDeviceStore;
import com.elvazo.driverUtilities.ComPortDetails;

import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The emulated devices of a host without com0com (Linux, macOS). Its virtual port pairs are linked
 * pseudo-terminals (e.g. made by {@code socat pty,link=A pty,link=B}), named in the system property
 * {@value #PAIRS_PROPERTY} as {@code first:second} paths separated by commas, e.g.
 * {@code /tmp/ttyEmu1A:/tmp/ttyEmu1B,/tmp/ttyEmu2A:/tmp/ttyEmu2B}; they are numbered from 1 in
 * that order. Port 0 of a pair is the end an emulated device is given (as on Windows), port 1 the
 * other end.
 */
public final class HostEmulatedDeviceStore implements EmulatedDeviceStore {

	/** The system property that lists the pseudo-terminal pairs. */
	public static final String PAIRS_PROPERTY = "emulation.pairs";

	private static HostEmulatedDeviceStore instance;

	private final TreeMap<Integer, ComPortPair> pairs = new TreeMap<Integer, ComPortPair>();
	private final List<EmulatedDeviceDetails> devices = new CopyOnWriteArrayList<EmulatedDeviceDetails>();

	private HostEmulatedDeviceStore(String pairList) {
		if (pairList == null) {
			return;
		}
		int id = 1;
		for (String entry : pairList.split(",")) {
			String[] ends = entry.trim().split(":");
			if (ends.length == 2 && !ends[0].isEmpty() && !ends[1].isEmpty()) {
				pairs.put(id, new ComPortPair(id, new ComPortDetails[] {port(ends[0]), port(ends[1])}));
				id++;
			}
		}
	}

	private static ComPortDetails port(String path) {
		return new ComPortDetails(path, path, "pseudo-terminal (" + path + ")");
	}

	/** The store of this host, made from {@value #PAIRS_PROPERTY} on first use. */
	public static synchronized HostEmulatedDeviceStore getInstance() {
		if (instance == null) {
			instance = new HostEmulatedDeviceStore(System.getProperty(PAIRS_PROPERTY));
		}
		return instance;
	}

	@Override
	public List<EmulatedDeviceDetails> getListOfEmulatedDeviceDetails() {
		return devices;
	}

	@Override
	public void addEmulatedDeviceDetails(EmulatedDeviceDetails device) {
		devices.add(device);
	}

	@Override
	public void removeEmulatedDeviceDetails(EmulatedDeviceDetails device) {
		devices.remove(device);
	}

	@Override
	public TreeMap<Integer, ComPortPair> getMapOfVirtualComPortPairs() {
		return pairs;
	}
}
