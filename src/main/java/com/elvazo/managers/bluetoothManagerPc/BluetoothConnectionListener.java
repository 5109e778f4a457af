package com.elvazo.managers.bluetoothManagerPc;

import com.elvazo.connection.ConnectionState;
import com.elvazo.consensysApi.Abstract.AbstractConsensysApi;
import com.elvazo.core.ShimmerException;
import com.elvazo.driver.CallbackHandler;
import com.elvazo.driver.CallbackEnvelope;
import com.elvazo.driver.CallbackPayload;
import com.elvazo.driver.DataSet;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.driverUtilities.BluetoothDeviceInfo;
import com.elvazo.driverUtilities.DaughterCardId;
import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.driverUtilities.DeviceConfig;
import com.elvazo.pcDriver.PcShimmerDevice;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base of the managers of the sensors reached over Bluetooth serial links. The devices are kept
 * by the serial port they are reached through (for a device connected here, its port is also its
 * unique id), in one table shared by every manager. A manager waits for the data of each device
 * it connects and passes every message on to the handlers waiting for its own data,
 * so one registration with the manager reaches all its devices; it also keeps the table of the
 * connected devices up to date from the state changes it passes on.
 */
public class BluetoothConnectionListener extends CallbackHandler {

	/** The Bluetooth devices, by the port they are reached through. */
	public static final ConcurrentHashMap<String, ShimmerDevice> devicesByPort = new ConcurrentHashMap<String, ShimmerDevice>();

	/** The devices whose connection is open, by port; kept from the state changes passed on. */
	protected static final ConcurrentHashMap<String, ShimmerDevice> connectedDevices = new ConcurrentHashMap<String, ShimmerDevice>();

	/** The Bluetooth devices known to this manager (address, name, port), by port. */
	public final Map<String, BluetoothDeviceInfo> deviceMap = new ConcurrentHashMap<String, BluetoothDeviceInfo>();

	protected final DebugLogger logger = new DebugLogger(getClass().getSimpleName(), true);

	/** The device reached through the port key, or null. */
	public static ShimmerDevice getDevice(String key) {
		return key == null ? null : devicesByPort.get(key);
	}

	/** The device known by key: its port, else its unique id, else its name; null when none is. */
	public ShimmerDevice getShimmerDevice(String key) {
		ShimmerDevice device = getDevice(key);
		if (device != null || key == null) {
			return device;
		}
		for (ShimmerDevice candidate : devicesByPort.values()) {
			if (key.equals(candidate.getUniqueId())) {
				return candidate;
			}
		}
		for (ShimmerDevice candidate : devicesByPort.values()) {
			if (key.equals(candidate.getDeviceName())) {
				return candidate;
			}
		}
		return null;
	}

	/**
	 * Connects the device reached through the port: the device kept for the port, or a new one.
	 * Connecting goes on on a thread of its own; the state changes tell how it went.
	 */
	public PcShimmerDevice connectDevice(String port) {
		PcShimmerDevice device = addDevice(port);
		logger.log("Connecting " + port);
		device.connect(port);
		return device;
	}

	/**
	 * The device kept for the port, or a new one kept from now on; this manager passes its messages
	 * on. Nothing is connected.
	 */
	public PcShimmerDevice addDevice(String port) {
		ShimmerDevice known = devicesByPort.get(port);
		PcShimmerDevice device;
		if (known instanceof PcShimmerDevice) {
			device = (PcShimmerDevice) known;
		} else {
			device = new PcShimmerDevice(port);
			device.setComPort(port);
			devicesByPort.put(port, device);
		}
		setWaitForData(device);
		if (!deviceMap.containsKey(port)) {
			deviceMap.put(port, new BluetoothDeviceInfo(port, device.getMacId(), device.getDeviceName()));
		}
		return device;
	}

	/**
	 * Connects the device with the given Bluetooth address (or port): the port is the one known
	 * for the address, else the one in the config, else the address itself. The expansion board,
	 * when given, holds until the device reports its own.
	 */
	public void connect(String address, DeviceConfig config, DaughterCardId daughterCardId) {
		String port = portOf(address);
		if (port == null && config != null && config.comPort != null && !config.comPort.isEmpty()) {
			port = config.comPort;
		}
		if (port == null) {
			port = address;
		}
		if (port == null) {
			logger.logError("No port for the device to connect");
			return;
		}
		PcShimmerDevice device = connectDevice(port);
		if (daughterCardId != null && device.isStateUnknown()) {
			device.setDaughterCardId(daughterCardId);
		}
	}

	/** The port known for a Bluetooth address (colons and case ignored), or null. */
	private String portOf(String address) {
		if (address == null) {
			return null;
		}
		String key = address.replace(":", "").toUpperCase();
		for (BluetoothDeviceInfo info : deviceMap.values()) {
			if (!info.macId.isEmpty() && info.macId.replace(":", "").toUpperCase().equals(key)) {
				return info.comPort;
			}
		}
		return null;
	}

	/**
	 * Writes the configuration of the device to the connected device it stands for (the one
	 * with its port, else its unique id): a copy's config bytes are taken over first. A device
	 * that is not connected is left as it is, with a message in the log. Returns the device the
	 * write was queued on, null when none was.
	 */
	public PcShimmerDevice configureDevice(ShimmerDevice settings) {
		ShimmerDevice target = getDevice(settings.getComPort());
		if (target == null) {
			target = getShimmerDevice(settings.getUniqueId());
		}
		if (!(target instanceof PcShimmerDevice)) {
			logger.logError("No Bluetooth device to configure for " + settings.getUniqueId());
			return null;
		}
		PcShimmerDevice device = (PcShimmerDevice) target;
		if (device != settings) {
			device.setConfigBytes(settings.getConfigBytes());
		}
		try {
			device.writeConfiguration();
		} catch (ShimmerException e) {
			logger.logError(e.getMessage());
			return null;
		}
		return device;
	}

	/** Writes the configuration of each device of the list; see {@link #configureDevice}. */
	public void configureDevices(List devices) {
		for (Object device : devices) {
			configureDevice((ShimmerDevice) device);
		}
	}

	/**
	 * Passes the message on to the handlers waiting for this manager's data, after noting a
	 * device's change of state in the table of connected devices; a data set first goes through
	 * the continuous algorithms of its device, so every handler sees their channels.
	 */
	@Override
	protected void processMsgFromCallback(CallbackEnvelope msg) {
		if (msg.msgId == ShimmerDevice.MSG_ID_DATA_PACKET && msg.payload instanceof DataSet) {
			AbstractConsensysApi.runContinuousAlgorithms((DataSet) msg.payload, ((DataSet) msg.payload).getDeviceId());
		}
		if (msg.msgId == ShimmerDevice.MSG_ID_STATE_CHANGE && msg.payload instanceof CallbackPayload) {
			CallbackPayload payload = (CallbackPayload) msg.payload;
			String key = keyOf(payload.address);
			ShimmerDevice device = key == null ? null : devicesByPort.get(key);
			if (device != null) {
				if (isOpen(payload.connectionState)) {
					connectedDevices.put(key, device);
					deviceMap.put(key, new BluetoothDeviceInfo(key, device.getMacId(), device.getDeviceName()));
				} else {
					connectedDevices.remove(key);
				}
			}
		}
		sendCallBackMsg(msg);
	}

	private static boolean isOpen(ConnectionState state) {
		return state == ConnectionState.CONNECTED || state == ConnectionState.CONFIGURING
				|| state == ConnectionState.STREAMING;
	}

	/** The port of the device with the given port or unique id, or null. */
	private static String keyOf(String id) {
		if (id == null) {
			return null;
		}
		if (devicesByPort.containsKey(id)) {
			return id;
		}
		for (Map.Entry<String, ShimmerDevice> entry : devicesByPort.entrySet()) {
			if (id.equals(entry.getValue().getUniqueId())) {
				return entry.getKey();
			}
		}
		return null;
	}
}
