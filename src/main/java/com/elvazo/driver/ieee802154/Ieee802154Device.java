package com.elvazo.driver.ieee802154;

import com.elvazo.algorithms.gsr.processing.GsrProcessing;
import com.elvazo.algorithms.stats.AnalysisState;
import com.elvazo.driver.CommType;
import com.elvazo.driver.SensorChannel;
import com.elvazo.driver.ShimmerBluetoothDevice;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.driverUtilities.CalibrationMode;
import com.elvazo.driverUtilities.ConfigValue;
import com.elvazo.driverUtilities.VersionInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A Shimmer in the 802.15.4 network of a base station: its place in the network (PAN id, short
 * address, channel), its LED and the settings all such devices share.
 */
public class Ieee802154Device extends ShimmerDevice {

	private static final long serialVersionUID = 1L;

	/** Short address of a device that has none (802.15.4). */
	public static final int SHORT_ADDRESS_NONE = 0xFFFF;

	/** Short address of a device associated but not yet given one (802.15.4). */
	public static final int SHORT_ADDRESS_PENDING = 0xFFFE;

	/** Firmware identifier of the 802.15.4 firmware. */
	public static final int FIRMWARE_ID = 12;

	/** Whether the aggregate plots include the distance channel. */
	public static boolean distanceEnabled = false;

	private static volatile boolean hrvAlgorithmEnabled = false;
	private static volatile boolean useGsrAndHrvAlgorithm = false;
	private static volatile boolean dcLeadOffDetection = false;
	private static volatile boolean showRssiPlots = false;

	/** The devices known by unique id. */
	private static final Map<String, Ieee802154Device> REGISTRY = Collections
			.synchronizedMap(new LinkedHashMap<String, Ieee802154Device>());

	/** 802.15.4 channel, 11-26. */
	public int channel = 11;

	/** Channel page of the channel. */
	public int channelPage = 0;

	/** PAN id of the network the device belongs to. */
	public int panId = 0;

	/** Short address of the device within its PAN. */
	public int shortAddr = SHORT_ADDRESS_NONE;

	/** Id of the base station the device reports to. */
	public String spanId = "";

	/** Seconds per unit of the sampling rate: one sample interval is timeBase / rate. */
	public double timeBase = 1.0;

	/** Whether the device's LED is switched on. */
	public boolean ledOn = false;

	public Ieee802154Device() {
		super();
		setCommType(CommType.IEEE802154);
	}

	/** A device whose versions are already known. */
	public Ieee802154Device(VersionInfo versionInfo) {
		this();
		setVersionInfo(versionInfo);
	}

	/** The 802.15.4 devices created so far, by unique id; the live map. */
	public static Map<String, Ieee802154Device> getRegistry() {
		return REGISTRY;
	}

	@Override
	public void setUniqueId(String uniqueId) {
		REGISTRY.remove(this.uniqueId);
		super.setUniqueId(uniqueId);
		if (uniqueId != null && !uniqueId.isEmpty()) {
			REGISTRY.put(uniqueId, this);
		}
	}

	public static void setHrvAlgorithmEnabled(boolean enabled) {
		hrvAlgorithmEnabled = enabled;
	}

	/** Whether the devices run the combined GSR and HRV algorithm instead of GSR alone. */
	public static void setUseGsrAndHrvAlgorithm(boolean enabled) {
		useGsrAndHrvAlgorithm = enabled;
	}

	/** Whether the devices report DC lead-off of their ExG electrodes. */
	public static void setDcLeadOffDetection(boolean enabled) {
		dcLeadOffDetection = enabled;
	}

	/** Whether received signal strength is plotted for each device. */
	public static void setShowRssiPlots(boolean enabled) {
		showRssiPlots = enabled;
	}

	/** Short address as the radio id shown to users, in hex. */
	public String getRadioId() {
		return Integer.toHexString(shortAddr).toUpperCase();
	}

	/** True while the device has no short address. */
	public boolean isUnassigned() {
		return shortAddr == SHORT_ADDRESS_NONE || shortAddr == SHORT_ADDRESS_PENDING;
	}

	/** True while the device is associated and waits for its short address. */
	public boolean isPendingAssignment() {
		return shortAddr == SHORT_ADDRESS_PENDING;
	}

	/** True when the device runs the 802.15.4 firmware. */
	public boolean isFirmwareCurrent() {
		return versionInfo.firmwareIdentifier == FIRMWARE_ID;
	}

	/** True while the device cannot be reached through its base station. */
	public boolean isUnavailable() {
		return !isConnected();
	}

	/** True when the LED can be switched from here: the device is reachable and current. */
	public boolean hasLedToggle() {
		return !isUnavailable() && isFirmwareCurrent();
	}

	/** True when the device needs attention: old firmware, SD card fault or a bad name. */
	public boolean hasIssue() {
		return !isFirmwareCurrent() || hasSdCardError() || !isNameValid();
	}

	/** Name shown for the device: its own name, or "Shimmer" and its radio id. */
	public String getDisplayName() {
		return deviceName.isEmpty() ? "Shimmer " + getRadioId() : deviceName;
	}

	/** Second line shown under the name: radio id and channel. */
	public String getSubtitle() {
		return "Radio ID " + getRadioId() + ", Channel " + channel;
	}

	/**
	 * Config values of the device for the database: those of the config table's columns, in
	 * their order, then the GSR peak hold length (seconds) the device's peaks are counted with.
	 */
	public List<Object> getConfigValues() {
		List<Object> values = configColumnValues(ShimmerBluetoothDevice.getConfigColumnNames(hardwareInfo, config));
		values.add(Double.valueOf(AnalysisState.getPeakHoldDuration()));
		return values;
	}

	/**
	 * The channels the device streams over a comm type, by name: time (ms), skin conductance
	 * (uS) and heart rate (BPM). A comm type the device does not have gives none.
	 */
	public LinkedHashMap<String, ConfigValue> getEnabledChannels(CommType commType) {
		LinkedHashMap<String, ConfigValue> channels = new LinkedHashMap<String, ConfigValue>();
		if (commType != null && !hasCommType(commType)) {
			return channels;
		}
		List<CalibrationMode> modes = Arrays.asList(CalibrationMode.CAL);
		channels.put(SensorChannel.TIMESTAMP, new ConfigValue(SensorChannel.TIMESTAMP, "Timestamp", "ms", modes));
		channels.put(GsrProcessing.gsrChannelName, new ConfigValue(GsrProcessing.gsrChannelName, "GSR", "uS", modes));
		channels.put(SensorChannel.HEART_RATE, new ConfigValue(SensorChannel.HEART_RATE, "Heart Rate", "BPM", modes));
		return channels;
	}

	/**
	 * The channels recorded of the device: those it streams over the comm type
	 * ({@link #getEnabledChannels}) and the host's time of each sample, which the SPAN's samples
	 * are stamped with; without the times when timestamps are excluded.
	 */
	@Override
	public LinkedHashMap<String, ConfigValue> getMapOfChannels(CommType commType, String sensorName, boolean includeDisabled,
			boolean excludeTimestamps) {
		LinkedHashMap<String, ConfigValue> channels = getEnabledChannels(commType);
		if (excludeTimestamps) {
			channels.remove(SensorChannel.TIMESTAMP);
		} else if (!channels.isEmpty()) {
			channels.put(SensorChannel.SYSTEM_TIMESTAMP, new ConfigValue(SensorChannel.SYSTEM_TIMESTAMP, "System Timestamp", "ms",
					Arrays.asList(CalibrationMode.CAL)));
		}
		return channels;
	}

	/** An independent copy of the device. */
	public Ieee802154Device copy() {
		return (Ieee802154Device) deepClone();
	}
}
