package com.elvazo.deviceEmulation;

import com.elvazo.managerPlatformHw.DeviceInfoInterface;
import com.elvazo.managers.emulation.HostEmulatedDeviceStore;

import java.util.List;
import java.util.TreeMap;

/**
 * Holds the emulated devices of the host and the virtual serial port pairs they may use: on
 * Windows the com0com pairs its device scan finds, elsewhere the pseudo-terminal pairs of
 * {@link HostEmulatedDeviceStore}.
 */
public interface EmulatedDeviceStore {

	/** The emulated devices, each using some of the virtual port pairs. */
	List<EmulatedDeviceDetails> getListOfEmulatedDeviceDetails();

	void addEmulatedDeviceDetails(EmulatedDeviceDetails device);

	void removeEmulatedDeviceDetails(EmulatedDeviceDetails device);

	/** The virtual port pairs, by pair number. */
	TreeMap<Integer, ComPortPair> getMapOfVirtualComPortPairs();

	/**
	 * The store of the host: the device info itself when it keeps emulated devices, otherwise
	 * (and for null) the store of this host's pseudo-terminal pairs.
	 */
	static EmulatedDeviceStore of(DeviceInfoInterface deviceInfo) {
		if (deviceInfo instanceof EmulatedDeviceStore) {
			return (EmulatedDeviceStore) deviceInfo;
		}
		return HostEmulatedDeviceStore.getInstance();
	}

	/**
	 * The port name in a friendly name such as "com0com - serial port emulator (COM11)": the text in
	 * the last brackets, or the whole name when it has none.
	 */
	static String splitComPortFromFriendlyName(String friendlyName) {
		if (friendlyName == null) {
			return "";
		}
		int open = friendlyName.lastIndexOf('(');
		int close = friendlyName.lastIndexOf(')');
		if (open >= 0 && close > open) {
			return friendlyName.substring(open + 1, close);
		}
		return friendlyName;
	}
}
