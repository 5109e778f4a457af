package com.elvazo.driverUtilities;

import com.elvazo.driver.CommType;
import com.elvazo.driver.ShimmerDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * Readies a group of devices for a configuration write and keeps the result for the code that
 * writes it: the devices that pass the checks asked for are set to be configured through the comm
 * type and stamped as one trial (the same config time, the number of devices and each one's node
 * index), then listed for the writer:
 * <ul>
 * <li>{@link #prepareConfigurations} fills {@link #configurationsToWrite} and
 * {@link #deviceIdsToWrite} (the unique id each configuration is for);</li>
 * <li>{@link #prepareDevicesForConfiguration} fills {@link #pendingWrites} (every device to write)
 * and {@link #pendingCommands} (the docked ones, whose name and radio settings also go by UART
 * command);</li>
 * <li>{@link #splitDevicesByConnection} fills {@link #dockDevices} and {@link #bluetoothDevices}.</li>
 * </ul>
 * The two trailing flags of each method ask for the checks: a device whose firmware is not
 * compatible, or whose name is not valid, is left out. The lists are replaced by each call and read
 * straight after it.
 */
public final class ConfigWritePreparation {

	private static final DebugLogger LOGGER = new DebugLogger("ConfigWritePreparation", true);

	/** The configurations to write, as the last {@link #prepareConfigurations} left them. */
	public static final List<ShimmerDevice> configurationsToWrite = new ArrayList<ShimmerDevice>();
	/** The unique id of the device each of {@link #configurationsToWrite} is for, in that order. */
	public static final List<String> deviceIdsToWrite = new ArrayList<String>();
	/** The devices whose configuration is to be written. */
	public static final List<ShimmerDevice> pendingWrites = new ArrayList<ShimmerDevice>();
	/** The devices that also take UART commands (the docked ones). */
	public static final List<ShimmerDevice> pendingCommands = new ArrayList<ShimmerDevice>();
	/** The devices to configure through their dock. */
	public static final List<ShimmerDevice> dockDevices = new ArrayList<ShimmerDevice>();
	/** The devices to configure over Bluetooth. */
	public static final List<ShimmerDevice> bluetoothDevices = new ArrayList<ShimmerDevice>();

	private ConfigWritePreparation() {
	}

	/** Makes the device take its configuration through the comm type. */
	public static void applyCommType(ShimmerDevice device, CommType commType) {
		device.setCommType(commType);
	}

	/**
	 * Readies the devices' configurations for writing through the comm type into
	 * {@link #configurationsToWrite} and {@link #deviceIdsToWrite}.
	 *
	 * @param standardEdition whether the standard edition writes them (it takes the same settings)
	 */
	public static synchronized void prepareConfigurations(List devices, CommType commType, boolean standardEdition,
			boolean checkFirmware, boolean checkName) {
		configurationsToWrite.clear();
		deviceIdsToWrite.clear();
		for (ShimmerDevice device : prepare(devices, commType, checkFirmware, checkName)) {
			configurationsToWrite.add(device);
			deviceIdsToWrite.add(device.getUniqueId());
		}
	}

	/**
	 * Readies the devices for a configuration write through the comm type into
	 * {@link #pendingWrites} and {@link #pendingCommands}.
	 *
	 * @param standardEdition whether the standard edition writes them (it takes the same settings)
	 */
	public static synchronized void prepareDevicesForConfiguration(List devices, CommType commType, boolean standardEdition,
			boolean checkFirmware, boolean checkName) {
		pendingWrites.clear();
		pendingCommands.clear();
		for (ShimmerDevice device : prepare(devices, commType, checkFirmware, checkName)) {
			pendingWrites.add(device);
			if (device.isDocked()) {
				pendingCommands.add(device);
			}
		}
	}

	/**
	 * Readies the devices for a configuration write and sorts them by how they are reached into
	 * {@link #dockDevices} and {@link #bluetoothDevices}: a docked device goes through its dock
	 * unless the comm type asked for is Bluetooth and it is connected; every other device goes over
	 * Bluetooth.
	 *
	 * @param appVersion the version of the program that writes them
	 */
	public static synchronized void splitDevicesByConnection(List devices, CommType commType, String appVersion,
			boolean checkFirmware, boolean checkName) {
		dockDevices.clear();
		bluetoothDevices.clear();
		for (ShimmerDevice device : prepare(devices, commType, checkFirmware, checkName)) {
			if (device.isDocked() && !(commType == CommType.BLUETOOTH && device.isConnected())) {
				applyCommType(device, CommType.DOCK);
				dockDevices.add(device);
			} else {
				applyCommType(device, CommType.BLUETOOTH);
				bluetoothDevices.add(device);
			}
		}
	}

	/** The devices that pass the checks, set to the comm type and stamped as one trial. */
	private static List<ShimmerDevice> prepare(List devices, CommType commType, boolean checkFirmware, boolean checkName) {
		List<ShimmerDevice> ready = new ArrayList<ShimmerDevice>();
		for (Object item : devices) {
			ShimmerDevice device = (ShimmerDevice) item;
			if (checkFirmware && !device.isFirmwareCompatible()) {
				LOGGER.log(device.getUniqueId() + ": firmware not compatible, not configured");
				continue;
			}
			if (checkName && !device.isNameValid()) {
				LOGGER.log(device.getUniqueId() + ": name not valid, not configured");
				continue;
			}
			ready.add(device);
		}
		int configTime = (int) (System.currentTimeMillis() / 1000);
		for (int i = 0; i < ready.size(); i++) {
			ShimmerDevice device = ready.get(i);
			if (commType != null) {
				applyCommType(device, commType);
			}
			device.setConfigValue(ShimmerDevice.CONFIG_TIME, Integer.valueOf(configTime));
			device.setConfigValue(ShimmerDevice.NUMBER_OF_SHIMMERS, Integer.valueOf(ready.size()));
			device.setConfigValue(ShimmerDevice.NODE_INDEX, Integer.valueOf(i));
		}
		return ready;
	}
}
