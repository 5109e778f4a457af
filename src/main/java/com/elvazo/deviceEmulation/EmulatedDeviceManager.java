/*
 * Builds emulated device entries and adds them to, or removes them from, the EmulatedDeviceStore
 * that it looks up from the held device info on each call. createDevice picks a pair count by
 * type, names the device from the shared counter and registers it. getAvailablePairNames lists the
 * store's virtual COM port pairs that no device references, and describePair formats a single pair
 * as text.
 */
package com.elvazo.deviceEmulation;

import com.elvazo.driverUtilities.DeviceConfig;
import com.elvazo.driverUtilities.DeviceType;
import com.elvazo.managerPlatformHw.DeviceInfoInterface;

import java.util.TreeMap;

/** Creates and removes the emulated device entries of the host's {@link EmulatedDeviceStore}. */
public final class EmulatedDeviceManager {	
	public static boolean enabled = false;
	
	/**
	 * Shared by all instances, so serials keep counting across managers.
	 */
	private static int serialCounter = 1;
	
	private DeviceInfoInterface deviceInfo;
	
	public EmulatedDeviceManager(DeviceInfoInterface deviceInfo) {
		this.deviceInfo = deviceInfo;
	}
	

	public final EmulatedDeviceDetails createDeviceFromName(String nameStr) {

		return createDevice(DeviceConfig.getDeviceType(nameStr));
	}
	
	/** Only SPAN devices are created, each with two COM port pairs; other types give null. */
	public final EmulatedDeviceDetails createDevice(DeviceType type) {
		EmulatedDeviceDetails device;
		int pairsNeeded = 0;
		if (type == DeviceType.SPAN) {
			pairsNeeded = 2;
		}
		if (pairsNeeded > 0) {
			// The post-increment uses the current id and then advances it, so the first device is
			// CNC1 and the next is CNC2.
			String name = "CNC"+EmulatedDeviceDetails.nextId++;
			device = new EmulatedDeviceDetails(name, type, pairsNeeded);
			addDevice(device);
		} else {
			device = null;
		}
		return device;
	}
	
	private void addDevice(EmulatedDeviceDetails emulatedDevice) {
		EmulatedDeviceStore dinfo = EmulatedDeviceStore.of(deviceInfo);
		dinfo.addEmulatedDeviceDetails(emulatedDevice);
	}
	
	public final void removeDevice(EmulatedDeviceDetails emulatedDevice) {
		EmulatedDeviceStore dinfo = EmulatedDeviceStore.of(deviceInfo);
		dinfo.removeEmulatedDeviceDetails(emulatedDevice);
	}
	
	/** First entry is "None"; pairs already used by an emulated device are skipped. */
	public final String[] getAvailablePairNames() {
		EmulatedDeviceStore dinfo = EmulatedDeviceStore.of(deviceInfo);

		TreeMap<Integer, ComPortPair> mMapOfVirtualComPortPairs = dinfo.getMapOfVirtualComPortPairs();
		int pairCount = mMapOfVirtualComPortPairs.size();
		// The array is sized for every pair plus "None", so skipped pairs leave nulls at the end;
		// for example, three pairs with one in use gives "None", two names and a null.
		String[] pairNames = new String[pairCount+1];
		pairNames[0] = "None";
		int i = 1;
		NEXT_PAIR:
		for (Integer pairId : mMapOfVirtualComPortPairs.keySet()) {
			ComPortPair pair = mMapOfVirtualComPortPairs.get(pairId);
			for (EmulatedDeviceDetails device : dinfo.getListOfEmulatedDeviceDetails()) {
				for (ComPortPair usedPair : device.getPairs()) {
					// Pairs are compared by reference, so a pair counts as used only when a device
					// holds the same object as the store's map.
					if (pair == usedPair) {
						continue NEXT_PAIR;
					}
				}
			}
			pairNames[i++] = describePair(pair);
		}
		return pairNames;
	}
	
	/**
	 * @param pair
	 * @return */
	public static String describePair(ComPortPair pair) {
		// For example, pair 3 gives "3:" then the first port's split friendly name, "->", and the
		// second port's.
		return null == pair ? "None" :
			(pair.pairId + ":" + EmulatedDeviceStore.splitComPortFromFriendlyName(pair.ports[0].friendlyName)
			+ "->" + EmulatedDeviceStore.splitComPortFromFriendlyName(pair.ports[1].friendlyName));
	}
	
	public static String generateSerial() {
		// The counter is zero-padded to three digits, so the first call ends in 001; after 999 the
		// suffix grows to four digits.
		String passkey = "AABBCCDD3" + String.format("%03d", serialCounter);
		++serialCounter;
		return passkey;
	}

}
