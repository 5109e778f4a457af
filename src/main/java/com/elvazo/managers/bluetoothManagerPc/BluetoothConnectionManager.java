package com.elvazo.managers.bluetoothManagerPc;

import com.elvazo.core.ShimmerException;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.pcDriver.PcShimmerDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Connects, streams and disconnects the sensors reached over Bluetooth serial links, and gives
 * the tables of the devices (all, and connected) by port. See {@link BluetoothConnectionListener}
 * for how the devices are kept and their messages passed on.
 */
public class BluetoothConnectionManager extends BluetoothConnectionListener {

	/**
	 * Instruction that toggles the LED of a sensor, next to those of
	 * {@link com.elvazo.connection.IOThread}; the sensor answers it with its acknowledgement alone.
	 */
	public static final int TOGGLE_LED = 0x07;

	/** The Bluetooth devices by port; the live table. */
	public static ConcurrentHashMap<String, ShimmerDevice> getDeviceMap() {
		return devicesByPort;
	}

	/** The Bluetooth devices, in no particular order. */
	public static List<ShimmerDevice> getDevices() {
		return new ArrayList<ShimmerDevice>(devicesByPort.values());
	}

	/** The devices whose connection is open, by port; the live table. */
	public static Map<String, ShimmerDevice> getConnectedDevices() {
		return connectedDevices;
	}

	/** Closes the connection of the device reached through the port; an unknown port does nothing. */
	public void disconnectDevice(String port) {
		ShimmerDevice device = getShimmerDevice(port);
		if (device == null) {
			return;
		}
		try {
			device.disconnect();
		} catch (ShimmerException e) {
			logger.logError(port + ": " + e.getMessage());
		}
	}

	/** Closes the connection of every device that has one open. */
	public void disconnectAll() {
		for (Map.Entry<String, ShimmerDevice> entry : devicesByPort.entrySet()) {
			if (entry.getValue().isConnected()) {
				disconnectDevice(entry.getKey());
			}
		}
	}

	/**
	 * Toggles the LED of each device of the list (by port, unique id or name) that is connected; the
	 * others are left as they are.
	 */
	public void toggleLeds(List<String> deviceKeys) {
		for (String key : deviceKeys) {
			ShimmerDevice device = getShimmerDevice(key);
			if (device instanceof PcShimmerDevice && device.isConnected()) {
				((PcShimmerDevice) device).getInstructionList().add(new byte[] {(byte) TOGGLE_LED});
			} else {
				logger.log("No connected device to toggle the LED of for " + key);
			}
		}
	}

	/** Stops every device that streams; their connections stay open. */
	public void stopStreaming() {
		for (ShimmerDevice device : devicesByPort.values()) {
			if (device.isStreaming()) {
				try {
					device.stopStreaming();
				} catch (ShimmerException e) {
					logger.logError(device.getUniqueId() + ": " + e.getMessage());
				}
			}
		}
	}

	/**
	 * Readies the devices for configuration: a device is configured while it does not stream, so
	 * every device that streams stops.
	 */
	public void prepareForConfigure() {
		stopStreaming();
	}

	/**
	 * Cancels the operation running on the devices over their links (a configuration being
	 * written): each device connected and not streaming is disconnected, which ends the writes
	 * waiting on its link.
	 */
	public void cancelOperation() {
		for (Map.Entry<String, ShimmerDevice> entry : devicesByPort.entrySet()) {
			if (entry.getValue().isConnected() && !entry.getValue().isStreaming()) {
				disconnectDevice(entry.getKey());
			}
		}
	}

	/** Disconnects every device and forgets them all. */
	public void clearDevices() {
		disconnectAll();
		for (ShimmerDevice device : devicesByPort.values()) {
			removeSetWaitForData(device);
		}
		devicesByPort.clear();
		connectedDevices.clear();
		deviceMap.clear();
	}
}
