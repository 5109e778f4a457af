package com.elvazo.driver;

import com.elvazo.crc.CrcModeSource;
import com.elvazo.driver.bluetooth.BtModelInfo;
import com.elvazo.driver.bluetooth.BtModelState;
import com.elvazo.driverUtilities.HardwareVersion;
import com.elvazo.exgConfig.ExgChip;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A Shimmer reached over Bluetooth: adds the trial synchronisation with other devices, the ExG
 * chip settings, the IMU variants of the hardware and the names the device has been known by.
 */
public abstract class ShimmerBluetoothDevice extends CrcModeSource {

	private static final long serialVersionUID = 1L;

	/** ExG setting that holds the gain code of channel 1 (the chip's PGA gain field). */
	public static final String EXG_CHANNEL1_GAIN = "Channel 1 PGA Gain";

	/** ExG setting that holds the gain code of channel 2. */
	public static final String EXG_CHANNEL2_GAIN = "Channel 2 PGA Gain";

	/** Gain of each ExG PGA gain code: code 0 is gain 6, codes 1-4 their own value, 5 is 8, 6 is 12. */
	private static final int[] EXG_GAINS = {6, 1, 2, 3, 4, 8, 12};

	/** Sensors on the motion processor (gyro, accel and mag of the MPU). */
	private static final List<Integer> MPU_SENSOR_IDS = Arrays.asList(58, 59, 60);

	/** Sensors computed by the motion processing library (quaternions and derived values). */
	private static final List<Integer> MPL_SENSOR_IDS = Arrays.asList(61, 62, 63, 64, 68);

	/** Sensor id of the high-g accelerometer. */
	private static final int HIGH_G_ACCEL_SENSOR = 40;

	/** Sensor id of the alternative magnetometer. */
	private static final int ALT_MAG_SENSOR = 41;

	private HashMap<String, Integer> chip1Settings = new HashMap<String, Integer>();
	private HashMap<String, Integer> chip2Settings = new HashMap<String, Integer>();

	/** MAC ids of the devices a master synchronises with. */
	private List<String> syncNodes = new ArrayList<String>();

	/** Names the device has had, oldest first. */
	private List<String> usedAliases = new ArrayList<String>();

	/** The model of the Bluetooth module, once the module has reported it; not kept in copies. */
	private transient BtModelInfo btModelInfo;

	/** @return the model of the device's Bluetooth module ({@link BtModelState#NOT_READ} until it is read) */
	public BtModelInfo getBtModelInfo() {
		if (btModelInfo == null) {
			btModelInfo = new BtModelInfo();
		}
		return btModelInfo;
	}

	protected ShimmerBluetoothDevice() {
		super();
		setCommType(CommType.BLUETOOTH);
	}

	protected ShimmerBluetoothDevice(String dockId, int slotNumber, CommType commType) {
		super(dockId, slotNumber, commType);
	}

	@Override
	public void setDeviceName(String deviceName) {
		if (!this.deviceName.isEmpty() && !this.deviceName.equals(deviceName) && !usedAliases.contains(this.deviceName)) {
			usedAliases.add(this.deviceName);
		}
		super.setDeviceName(deviceName);
	}

	/** Names the device had before its current one, oldest first. */
	public List<String> getUsedAliases() {
		return new ArrayList<String>(usedAliases);
	}

	// ---------------------------------------------------------------- configuration, as a recording stores it

	/**
	 * The columns of a device's configuration in a recording's config table: the identity
	 * columns (Shimmer_Version, FW_*, Exp_Board_*), then each setting the config bytes hold.
	 *
	 * @param hardwareInfo the device's hardware
	 * @param config the device's config bytes
	 * @return a new list, which the caller may extend
	 */
	public static List<String> getConfigColumnNames(HardwareVersion hardwareInfo, byte[] config) {
		return configColumnNames(config);
	}

	/** The values of the device's configuration, in the order of {@link #getConfigColumnNames(HardwareVersion, byte[])}. */
	public static List<Object> getConfigValues(ShimmerBluetoothDevice device) {
		return device.configColumnValues(getConfigColumnNames(device.hardwareInfo, device.config));
	}

	// ---------------------------------------------------------------- trial synchronisation

	/**
	 * Sets the MAC ids of the devices of the trial, the master first.
	 */
	public void setSyncNodes(List syncNodes) {
		this.syncNodes = new ArrayList<String>();
		for (Object node : syncNodes) {
			this.syncNodes.add(String.valueOf(node));
		}
	}

	public List<String> getSyncNodes() {
		return new ArrayList<String>(syncNodes);
	}

	/**
	 * Takes the trial name of the master, so the synchronised devices log under one name.
	 */
	public void applyMasterTrialName(String masterTrialName) {
		setTrialName(masterTrialName);
	}

	/** The radio part of the configuration, to carry over to another device. */
	public LinkedHashMap<String, Object> getRadioSettings() {
		LinkedHashMap<String, Object> settings = new LinkedHashMap<String, Object>();
		settings.put(BLUETOOTH_MODE, getConfigValue(BLUETOOTH_MODE));
		settings.put(BROADCAST_INTERVAL, getConfigValue(BROADCAST_INTERVAL));
		return settings;
	}

	public void setRadioSettings(Map<String, Object> settings) {
		for (Map.Entry<String, Object> entry : settings.entrySet()) {
			setConfigValue(entry.getKey(), entry.getValue());
		}
	}

	// ---------------------------------------------------------------- sensors

	/** True when a sensor of the motion processor is enabled. */
	public boolean isMpuSensorEnabled() {
		return anyEnabled(MPU_SENSOR_IDS);
	}

	/** True when a sensor of the motion processing library is enabled. */
	public boolean isMplSensorEnabled() {
		return anyEnabled(MPL_SENSOR_IDS);
	}

	private boolean anyEnabled(List<Integer> ids) {
		for (Integer id : ids) {
			if (isSensorEnabled(id)) {
				return true;
			}
		}
		return false;
	}

	/** True for hardware with the Shimmer3R IMU. */
	public boolean hasNewImu() {
		return versionInfo.hardwareVersion == HW_SHIMMER3R;
	}

	/** True when the hardware carries the alternative magnetometer. */
	public boolean hasAltMag() {
		return isSensorAvailable(ALT_MAG_SENSOR);
	}

	/** True when the hardware carries the high-g accelerometer. */
	public boolean hasHighGAccel() {
		return isSensorAvailable(HIGH_G_ACCEL_SENSOR);
	}

	/**
	 * True when the IMU settings are fixed by the firmware: the training firmware (id 15) runs
	 * its IMU at its own ranges and rates.
	 */
	public boolean hasFixedImuSettings() {
		return versionInfo.firmwareIdentifier == 15;
	}

	// ---------------------------------------------------------------- ExG

	/** Settings of ExG chip 1 by name; the live map. */
	public HashMap<String, Integer> getChip1Settings() {
		return chip1Settings;
	}

	/** Settings of ExG chip 2 by name; the live map. */
	public HashMap<String, Integer> getChip2Settings() {
		return chip2Settings;
	}

	/**
	 * Sets one setting of an ExG chip.
	 */
	public void setExgSetting(ExgChip chip, String name, int value) {
		if (configLocked) {
			configOverridden = true;
		}
		(chip == ExgChip.CHIP2 ? chip2Settings : chip1Settings).put(name, Integer.valueOf(value));
	}

	public int getExgChip1Channel1Gain() {
		return gainOf(chip1Settings, EXG_CHANNEL1_GAIN);
	}

	public int getExgChip1Channel2Gain() {
		return gainOf(chip1Settings, EXG_CHANNEL2_GAIN);
	}

	public int getExgChip2Channel1Gain() {
		return gainOf(chip2Settings, EXG_CHANNEL1_GAIN);
	}

	public int getExgChip2Channel2Gain() {
		return gainOf(chip2Settings, EXG_CHANNEL2_GAIN);
	}

	private static int gainOf(Map<String, Integer> settings, String name) {
		Integer code = settings.get(name);
		int index = code == null ? 0 : code.intValue();
		return index >= 0 && index < EXG_GAINS.length ? EXG_GAINS[index] : -1;
	}
}
