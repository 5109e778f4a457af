package com.elvazo.driver;

import com.elvazo.algorithms.Algorithm;
import com.elvazo.algorithms.AlgorithmEntry;
import com.elvazo.algorithms.AlgorithmRegistrar;
import com.elvazo.algorithms.AlgorithmResult;
import com.elvazo.algorithms.gsr.processing.GsrProcessing;
import com.elvazo.comms.wiredProtocol.ComponentProperties;
import com.elvazo.comms.wiredProtocol.ComponentProperty;
import com.elvazo.comms.wiredProtocol.MainProcessorProperty;
import com.elvazo.comms.wiredProtocol.RadioProperty;
import com.elvazo.comms.wiredProtocol.UartCommand;
import com.elvazo.comms.wiredProtocol.UartComponent;
import com.elvazo.connection.ConnectionState;
import com.elvazo.core.ShimmerException;
import com.elvazo.driver.calibration.CalibrationSet;
import com.elvazo.driver.shimmerGq.ShimmerGQ;
import com.elvazo.driverUtilities.AlgorithmDescriptor;
import com.elvazo.driverUtilities.BoardInfo;
import com.elvazo.driverUtilities.CalibrationMode;
import com.elvazo.driverUtilities.ChannelDescriptor;
import com.elvazo.driverUtilities.ChannelInfo;
import com.elvazo.driverUtilities.ChargingStatus;
import com.elvazo.driverUtilities.ConfigValue;
import com.elvazo.driverUtilities.DataFileInfo;
import com.elvazo.driverUtilities.DaughterCardId;
import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.driverUtilities.DeviceType;
import com.elvazo.driverUtilities.DeviceVersion;
import com.elvazo.driverUtilities.HardwareInfo;
import com.elvazo.driverUtilities.HardwareRevision;
import com.elvazo.driverUtilities.HardwareVersion;
import com.elvazo.driverUtilities.RadioMode;
import com.elvazo.driverUtilities.SensorConfigOptionDetails;
import com.elvazo.driverUtilities.SensorDetails;
import com.elvazo.driverUtilities.SensorInfo;
import com.elvazo.driverUtilities.SensorRange;
import com.elvazo.driverUtilities.ShimmerBattStatusDetails;
import com.elvazo.driverUtilities.SupportedVersion;
import com.elvazo.driverUtilities.VersionInfo;
import com.elvazo.processing.DataProcessing;
import com.elvazo.sensors.gyroscope.GyroAxisLabels;
import com.elvazo.sensors.gyroscope.GyroRanges;
import com.elvazo.sensors.highGAccel.HighGAccelAxisLabels;
import com.elvazo.sensors.lnAccel.LnAccelAxisLabels;
import com.elvazo.sensors.lnAccelGyro.LnAccelGyroRanges;
import com.elvazo.sensors.magnetometer.MagAltAxisLabels;
import com.elvazo.sensors.magnetometer.MagAltRanges;
import com.elvazo.sensors.magnetometer.MagAxisLabels;
import com.elvazo.sensors.magnetometer.MagRanges;
import com.elvazo.sensors.wrAccel.WrAccelAxisLabels;
import com.elvazo.sensors.wrAccel.WrAccelRanges;
import com.elvazo.sensors.wrAccelMag.WrAccelMagRanges;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A Shimmer sensor as the driver layer sees it: its identity (unique id, name, MAC id, COM port,
 * dock slot), its versions and expansion board, its configuration and the state of its
 * connection.
 * <p>
 * The configuration is held as named config values. The config bytes (the device's InfoMem image)
 * are generated from those values and parsed back into them through one fixed layout: the
 * settings segment (bytes 0-127), the calibration segment (128-255) and the names segment
 * (256-383). Bytes the layout does not name are kept as they were read, so bytes set on a device
 * come back unchanged.
 */
public abstract class ShimmerDevice extends SensorDevice implements DriverDevice {

	private static final long serialVersionUID = 1L;

	/** Clock that the sampling rate divides, in Hz. */
	public static final double CLOCK_FREQUENCY = 32768.0;

	/** Sampling rate of a new device, in Hz. */
	public static final double DEFAULT_SAMPLING_RATE = 51.2;

	/** Size of the config bytes (InfoMem segments D, C and B). */
	public static final int CONFIG_BYTES_SIZE = 384;

	/** Size of the settings segment, the part copied between devices. */
	public static final int SETTINGS_SIZE = 128;

	/** Offset of the calibration segment within the config bytes. */
	public static final int CALIBRATION_OFFSET = 128;

	/** Size of the calibration segment. */
	public static final int CALIBRATION_SIZE = 128;

	/** Device address of the first config byte. */
	public static final int INFOMEM_ADDRESS = 0x1800;

	/** Device address of the byte that holds the Bluetooth mode. */
	public static final int BLUETOOTH_SETTINGS_ADDRESS = INFOMEM_ADDRESS + 33;

	/** Longest device or trial name the names segment holds. */
	public static final int MAX_NAME_LENGTH = 12;

	/** Config value names of the layout. */
	public static final String SAMPLING_RATE = "Sampling Rate";
	public static final String SHIMMER_NAME = "Shimmer Name";
	public static final String TRIAL_NAME = "Trial Name";
	public static final String CONFIG_TIME = "Config Time";
	public static final String USER_BUTTON = "User Button";
	public static final String SYNC_WHEN_LOGGING = "Sync When Logging";
	public static final String SD_LOG_ONLY = "<html>SD Log Recording<br>Only</html>";
	public static final String MASTER_SHIMMER = "Master Shimmer";
	public static final String SINGLE_TOUCH_START = "Single Touch Start";
	public static final String TRIAL_SYNC = "Trial Sync";
	public static final String CONFIG_LOCKED = "Config Locked";
	public static final String ESTIMATED_DURATION = "Estimated Duration";
	public static final String MAXIMUM_DURATION = "Maximum Duration";
	public static final String BROADCAST_INTERVAL = "Broadcast Interval";
	public static final String BLUETOOTH_MODE = "Bluetooth Mode";
	public static final String NUMBER_OF_SHIMMERS = "Number Of Shimmers";
	public static final String NODE_INDEX = "Node Index";
	public static final String GYRO_SAMPLING_RATE = "Gyro Sampling Rate";
	public static final String GYRO_SAMPLING_RATE_HERTZ = "Gyro Sampling Rate Hertz";

	/** Id of the message sent when the connection state changes (payload: CallbackPayload). */
	public static final int MSG_ID_STATE_CHANGE = 0;

	/** Id of the message sent when the device answers an instruction (payload: CallbackPayload). */
	public static final int MSG_ID_INSTRUCTION_RESPONSE = 1;

	/** Id of the message that carries a data packet (payload: DataSet). */
	public static final int MSG_ID_DATA_PACKET = 2;

	/** Bit of the status flags that reports an SD card fault. */
	public static final int STATUS_SD_ERROR = 0x01;

	/** Bit of the status flags that reports the device logging to its SD card. */
	public static final int STATUS_SD_LOGGING = 0x02;

	/** Characters a name may not hold on the host file systems. */
	private static final String ILLEGAL_NAME_CHARACTERS = "\\/:*?\"&<>|";

	/** Identity columns of the config map, in column order. */
	private static final String[] IDENTITY_COLUMNS = {"Shimmer_Version", "FW_ID", "FW_Version_Major",
			"FW_Version_Minor", "FW_Version_Internal", "Exp_Board_Id", "Exp_Board_Rev", "Exp_Board_Rev_Special"};

	/** One named value in the config bytes. */
	private static final class ConfigField implements Serializable {
		private static final long serialVersionUID = 1L;
		final String name;
		final String column;
		final int offset;
		final int shift;
		final int bits;
		final int length;

		/** A number or flag of bits bits at bit shift of byte offset (numbers span bytes, little-endian). */
		ConfigField(String name, String column, int offset, int shift, int bits) {
			this.name = name;
			this.column = column;
			this.offset = offset;
			this.shift = shift;
			this.bits = bits;
			this.length = 0;
		}

		/** Text of up to length Latin-1 bytes, zero padded. */
		ConfigField(String name, String column, int offset, int length) {
			this.name = name;
			this.column = column;
			this.offset = offset;
			this.shift = 0;
			this.bits = 0;
			this.length = length;
		}

		boolean isText() {
			return length > 0;
		}

		boolean isFlag() {
			return bits == 1;
		}

		int end() {
			return isText() ? offset + length : offset + (shift + bits + 7) / 8;
		}

		int maxValue() {
			return bits >= 31 ? Integer.MAX_VALUE : (1 << bits) - 1;
		}
	}

	private static final List<ConfigField> LAYOUT = new ArrayList<ConfigField>();
	private static final Map<String, ConfigField> FIELDS_BY_NAME = new LinkedHashMap<String, ConfigField>();
	private static final Map<String, ConfigField> FIELDS_BY_COLUMN = new LinkedHashMap<String, ConfigField>();

	/** Offset of the enabled-sensor bitmap (one bit per sensor id 0-127). */
	private static final int SENSOR_BITMAP_OFFSET = 2;
	private static final int SENSOR_BITMAP_SIZE = 16;

	static {
		// settings segment
		addField(new ConfigField(SAMPLING_RATE, "Sampling_Rate_Divider", 0, 0, 16));
		addField(new ConfigField("Wide Range Accel Range", "Wide_Range_Accel_Range", 18, 0, 2));
		addField(new ConfigField("Wide Range Accel Rate", "Wide_Range_Accel_Rate", 18, 2, 4));
		addField(new ConfigField("Wide Range Accel Low-Power Mode", "Wide_Range_Accel_LPM", 18, 6, 1));
		addField(new ConfigField("Low Noise Accel Range", "Low_Noise_Accel_Range", 19, 0, 2));
		addField(new ConfigField("Gyro Range", "Gyro_Range", 20, 0, 3));
		addField(new ConfigField("Gyro Low-Power Mode", "Gyro_LPM", 20, 3, 1));
		addField(new ConfigField(GYRO_SAMPLING_RATE, "Gyro_Sampling_Rate_Divider", 21, 0, 8));
		addField(new ConfigField("Mag Range", "Mag_Range", 22, 0, 3));
		addField(new ConfigField("Mag Rate", "Mag_Rate", 22, 3, 3));
		addField(new ConfigField("Mag Low-Power Mode", "Mag_LPM", 22, 6, 1));
		addField(new ConfigField("Alternate Mag Range", "Alt_Mag_Range", 23, 0, 3));
		addField(new ConfigField("Alternate Mag Rate", "Alt_Mag_Rate", 23, 3, 3));
		addField(new ConfigField("GSR Range", "GSR_Range", 24, 0, 3));
		addField(new ConfigField("Pressure Resolution", "Pressure_Resolution", 24, 3, 2));
		addField(new ConfigField("Gain", "ExG_Gain", 25, 0, 3));
		addField(new ConfigField("Resolution", "ExG_Resolution", 25, 3, 1));
		addField(new ConfigField("Reference Electrode", "ExG_Reference_Electrode", 25, 4, 4));
		addField(new ConfigField(USER_BUTTON, "User_Button", 26, 0, 1));
		addField(new ConfigField(SYNC_WHEN_LOGGING, "Sync_When_Logging", 26, 1, 1));
		addField(new ConfigField(SD_LOG_ONLY, "SD_Log_Only", 26, 2, 1));
		addField(new ConfigField(MASTER_SHIMMER, "Master", 26, 3, 1));
		addField(new ConfigField(SINGLE_TOUCH_START, "Single_Touch_Start", 26, 4, 1));
		addField(new ConfigField(TRIAL_SYNC, "Trial_Sync", 26, 5, 1));
		addField(new ConfigField(CONFIG_LOCKED, "Config_Locked", 26, 6, 1));
		addField(new ConfigField(ESTIMATED_DURATION, "Estimated_Duration", 27, 0, 16));
		addField(new ConfigField(MAXIMUM_DURATION, "Maximum_Duration", 29, 0, 16));
		addField(new ConfigField(BROADCAST_INTERVAL, "Broadcast_Interval", 31, 0, 16));
		addField(new ConfigField(BLUETOOTH_MODE, "Bluetooth_Mode", 33, 0, 2));
		addField(new ConfigField(NUMBER_OF_SHIMMERS, "Number_Of_Shimmers", 34, 0, 8));
		addField(new ConfigField(NODE_INDEX, "Node_Index", 35, 0, 8));
		// names segment
		addField(new ConfigField(SHIMMER_NAME, "Shimmer_Name", 256, MAX_NAME_LENGTH));
		addField(new ConfigField(TRIAL_NAME, "Trial_Name", 268, MAX_NAME_LENGTH));
		addField(new ConfigField(CONFIG_TIME, "Config_Time", 280, 0, 32));
	}

	private static void addField(ConfigField field) {
		LAYOUT.add(field);
		FIELDS_BY_NAME.put(field.name, field);
		FIELDS_BY_COLUMN.put(field.column, field);
	}

	/** One sensor a hardware version carries. */
	private static final class SensorEntry implements Serializable {
		private static final long serialVersionUID = 1L;
		final int id;
		final String name;
		final String label;
		final String rangeOption;
		final String[] ranges;
		final String[] channels;
		final String units;
		final int hardwareVersion;

		SensorEntry(int id, String name, String label, String rangeOption, String[] ranges, String[] channels,
				String units, int hardwareVersion) {
			this.id = id;
			this.name = name;
			this.label = label;
			this.rangeOption = rangeOption;
			this.ranges = ranges;
			this.channels = channels;
			this.units = units;
			this.hardwareVersion = hardwareVersion;
		}
	}

	private static final String ACCEL_UNITS = "m/(s^2)";
	private static final String GYRO_UNITS = "deg/s";
	private static final String MAG_UNITS = "local_flux";
	private static final String TIME_UNITS = "ms";

	/** Hardware version of the Shimmer3. */
	public static final int HW_SHIMMER3 = 3;

	/** Hardware version of the Shimmer3R. */
	public static final int HW_SHIMMER3R = 10;

	/**
	 * Sensor ids of the skin conductance (one channel, hundredths of a microsiemens) and of the
	 * battery voltage (one channel, millivolts).
	 */
	public static final int SENSOR_GSR = 33;
	public static final int SENSOR_VBATT = 34;

	private static final Map<Integer, SensorEntry> SENSORS = new LinkedHashMap<Integer, SensorEntry>();

	static {
		String[] lnAccel = {LnAccelAxisLabels.lnAccelX, LnAccelAxisLabels.lnAccelY, LnAccelAxisLabels.lnAccelZ};
		String[] wrAccel = {WrAccelAxisLabels.wrAccelX, WrAccelAxisLabels.wrAccelY, WrAccelAxisLabels.wrAccelZ};
		String[] gyro = {GyroAxisLabels.gyroX, GyroAxisLabels.gyroY, GyroAxisLabels.gyroZ};
		String[] mag = {MagAxisLabels.magX, MagAxisLabels.magY, MagAxisLabels.magZ};
		String[] altMag = {MagAltAxisLabels.magAltX, MagAltAxisLabels.magAltY, MagAltAxisLabels.magAltZ};
		String[] highG = {HighGAccelAxisLabels.highGAccelX, HighGAccelAxisLabels.highGAccelY,
				HighGAccelAxisLabels.highGAccelZ};
		addSensor(new SensorEntry(2, "Low Noise Accelerometer", "Accelerometer LN", "Low Noise Accel Range",
				new String[] {LnAccelGyroRanges.lnAccelRanges[0]}, lnAccel, ACCEL_UNITS, HW_SHIMMER3));
		addSensor(new SensorEntry(30, "Gyroscope", "Gyroscope", "Gyro Range", GyroRanges.ranges, gyro, GYRO_UNITS,
				HW_SHIMMER3));
		addSensor(new SensorEntry(31, "Wide Range Accelerometer", "Accelerometer WR", "Wide Range Accel Range",
				WrAccelRanges.ranges, wrAccel, ACCEL_UNITS, HW_SHIMMER3));
		addSensor(new SensorEntry(32, "Magnetometer", "Magnetometer", "Mag Range", MagRanges.ranges, mag, MAG_UNITS,
				HW_SHIMMER3));
		addSensor(new SensorEntry(SENSOR_GSR, SensorType.GSR.getName(), "GSR", null, new String[0],
				new String[] {GsrProcessing.gsrChannelName}, "uS", HW_SHIMMER3));
		addSensor(new SensorEntry(SENSOR_VBATT, SensorType.VBATT.getName(), SensorType.VBATT.getName(), null,
				new String[0], new String[] {ChannelNames.LAST_CHANNEL}, "mV", HW_SHIMMER3));
		addSensor(new SensorEntry(37, "Low Noise Accelerometer", "Accelerometer LN", "Low Noise Accel Range",
				LnAccelGyroRanges.lnAccelRanges, lnAccel, ACCEL_UNITS, HW_SHIMMER3R));
		addSensor(new SensorEntry(38, "Gyroscope", "Gyroscope", "Gyro Range", LnAccelGyroRanges.gyroRanges, gyro,
				GYRO_UNITS, HW_SHIMMER3R));
		addSensor(new SensorEntry(39, "Wide Range Accelerometer", "Accelerometer WR", "Wide Range Accel Range",
				WrAccelMagRanges.wrAccelRanges, wrAccel, ACCEL_UNITS, HW_SHIMMER3R));
		addSensor(new SensorEntry(40, "High-G Accelerometer", "Accelerometer High-G", null, new String[0], highG,
				ACCEL_UNITS, HW_SHIMMER3R));
		addSensor(new SensorEntry(41, "Alternate Magnetometer", "Alternate Magnetometer", "Alternate Mag Range",
				MagAltRanges.ranges, altMag, MAG_UNITS, HW_SHIMMER3R));
		addSensor(new SensorEntry(42, "Magnetometer", "Magnetometer", "Mag Range", MagRanges.ranges, mag, MAG_UNITS,
				HW_SHIMMER3R));
		// the GQ's skin conductance and heart rate from PPG, by the ids the SENSORS tab reads as GSR and PPG
		addSensor(new SensorEntry(19, SensorType.GSR.getName(), "GSR", null, new String[0],
				new String[] {GsrProcessing.gsrChannelName}, "uS", ShimmerGQ.HARDWARE_VERSION));
		addSensor(new SensorEntry(105, SensorType.PPG.getName(), "PPG", null, new String[0],
				new String[] {SensorChannel.HEART_RATE}, "BPM", ShimmerGQ.HARDWARE_VERSION));
	}

	private static void addSensor(SensorEntry entry) {
		SENSORS.put(entry.id, entry);
	}

	/** Layout described for memory views and device addresses. */
	public static final class MemoryLayout implements Serializable {
		private static final long serialVersionUID = 1L;
		/** Device address of the first config byte. */
		public final int infoMemAddress;
		/** Number of config bytes. */
		public final int infoMemSize;

		MemoryLayout(int infoMemAddress, int infoMemSize) {
			this.infoMemAddress = infoMemAddress;
			this.infoMemSize = infoMemSize;
		}
	}

	// ---------------------------------------------------------------- identity

	public String uniqueId = "";
	public String deviceId = "";
	public String deviceKey = "";
	public String deviceName = "";
	public String macAddress = "";
	public String comPort = "";
	public String location = "";
	public String slotKey = "";
	/** Whether the device is paired over Bluetooth with this computer. */
	public final PairingStatus pairingStatus = new PairingStatus(this);
	public String dockId = "";
	public String dockName = "";
	public int slotNumber = -1;
	public String sessionName = "";

	/** Battery as the device last reported it; unknown until it does. Not serialisable, so kept apart. */
	public transient ShimmerBattStatusDetails battStatus = unknownBattery();

	/** Kind of device, as listed to the user. */
	public DeviceType deviceType = DeviceType.UNKOWN;

	/** Bluetooth radios enabled on the device; held in the config bytes as the Bluetooth mode. */
	public BluetoothState bluetoothState = BluetoothState.BT_CLASSIC_ENABLED;

	/** Name the user chose to show for the device instead of its own, or empty. */
	public String customName = "";
	public String respondentId = "";
	public long trialId = 0;

	// ---------------------------------------------------------------- versions

	public DeviceVersion deviceVersion;

	/** Expansion board; "no board" until one is read. */
	public DaughterCardId daughterCardId = new DaughterCardId();

	/** Description of the expansion board when the board is known by name only. */
	protected String boardDescription = "";

	// ---------------------------------------------------------------- configuration

	/** Named config values; the source of the config bytes. */
	protected LinkedHashMap<String, Object> configValues = new LinkedHashMap<String, Object>();

	/** Config bytes as last set or read, kept for the bytes the layout does not name. */
	protected byte[] infoMemBytes = new byte[CONFIG_BYTES_SIZE];

	/** The config bytes as last set or read: the same array as {@link #infoMemBytes}. */
	public byte[] config = infoMemBytes;

	/** Enabled sensors by id. */
	protected boolean[] enabledSensors = new boolean[SENSOR_BITMAP_SIZE * 8];

	/** Calibration segment of the config bytes. */
	public byte[] calibBytes = new byte[CALIBRATION_SIZE];

	/** Names of the calibration bytes by index. */
	public HashMap<Integer, String> calibMap = new HashMap<Integer, String>();

	/** Calibration by sensor id and range. */
	protected TreeMap<Integer, TreeMap<Integer, CalibrationSet>> calibrationMap = new TreeMap<Integer, TreeMap<Integer, CalibrationSet>>();

	/** Session settings kept with the device, by name. */
	protected LinkedHashMap<String, Object> sessionSettings = new LinkedHashMap<String, Object>();

	// ---------------------------------------------------------------- state

	public ConnectionState connectionState = ConnectionState.DISCONNECTED;
	protected boolean docked = false;
	protected boolean initialised = false;
	protected boolean streaming = false;
	protected boolean sdLogging = false;
	protected long startTime = 0;
	/**
	 * When the device's current streaming or SD logging began, as the device table shows it
	 * ({@link DebugLogger#formatTimestamp(long)}); empty until then.
	 */
	public String timeText = "";

	public int statusFlags = 0;
	public long statusTimestamp = 0;
	public String statusMessage = "";
	public String statusDetails = "";
	public long progressTotal = 0;
	/** What the firmware writing to this device reports, its size, how far it is and its rate per second. */
	public String fwProgressMessage = "";
	public long fwProgressTotal = 0;
	public long fwProgressCurrent = 0;
	public double fwProgressRate = 0;
	/** Folder the device's data file is written to, empty until one is made. */
	public String dataPath = "";

	protected ShimmerDevice() {
		super();
		resetConfiguration();
	}

	/**
	 * A device found in a dock slot (or standing alone when slotNumber is negative): its unique
	 * id is the dock id followed by the two-digit slot number.
	 */
	protected ShimmerDevice(String dockId, int slotNumber, CommType commType) {
		this();
		this.dockId = dockId == null ? "" : dockId;
		this.dockName = this.dockId;
		this.slotNumber = slotNumber;
		this.uniqueId = slotNumber >= 0 ? this.dockId + "." + String.format("%02d", slotNumber) : this.dockId;
		this.deviceId = this.uniqueId;
		this.deviceKey = this.uniqueId;
		this.location = this.uniqueId;
		this.slotKey = slotNumber >= 0 ? this.uniqueId : "";
		if (commType != null) {
			commTypes.add(commType);
			docked = commType == CommType.DOCK;
		}
	}

	/**
	 * Resets the configuration to the defaults of a new device: every setting zero or off, no
	 * sensor enabled, 51.2 Hz sampling; the device name is kept.
	 */
	public void setDefaultConfiguration() {
		resetConfiguration();
	}

	private void resetConfiguration() {
		Arrays.fill(infoMemBytes, (byte) 0);
		configValues.clear();
		for (ConfigField field : LAYOUT) {
			configValues.put(field.name, decode(field, infoMemBytes));
		}
		configValues.put(SHIMMER_NAME, clipText(deviceName));
		configValues.put(SAMPLING_RATE, Integer.valueOf(dividerFor(DEFAULT_SAMPLING_RATE)));
		configValues.put(BLUETOOTH_MODE, Integer.valueOf(bluetoothModeOf(bluetoothState)));
		Arrays.fill(enabledSensors, false);
		configLocked = false;
		configOverridden = false;
	}

	// ================================================================ identity

	public String getUniqueId() {
		return uniqueId;
	}

	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getDeviceName() {
		return deviceName;
	}

	/**
	 * Sets the device name, which is also the name the config bytes carry.
	 */
	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName == null ? "" : deviceName;
		configValues.put(SHIMMER_NAME, clipText(this.deviceName));
	}

	/** MAC id as twelve hex digits, or empty when unknown. */
	public String getMacId() {
		return macAddress;
	}

	/** Last four hex digits of the MAC id, as the radio advertises them. */
	public String getMacIdParsed() {
		String mac = macAddress.replace(":", "").replace("-", "");
		return mac.length() >= 4 ? mac.substring(mac.length() - 4) : mac;
	}

	/** MAC id as a map key: hex digits only, upper case. */
	public String getMacIdKey() {
		return macAddress.replace(":", "").replace("-", "").toUpperCase();
	}

	/** Name a device has before a user names it: "Shimmer_" and the last four MAC digits. */
	public String getDefaultName() {
		return "Shimmer_" + getMacIdParsed().toUpperCase();
	}

	/** Name the Bluetooth radio advertises before its dash. */
	public String getNamePrefix() {
		return getHardwareVersionParsed();
	}

	/** Name the Bluetooth radio advertises after its dash. */
	public String getNameSuffix() {
		return getMacIdParsed().toUpperCase();
	}

	public String getComPort() {
		return comPort;
	}

	public void setComPort(String comPort) {
		this.comPort = comPort == null ? "" : comPort;
	}

	public String getLocation() {
		return location;
	}

	public String getTrialName() {
		return (String) configValues.get(TRIAL_NAME);
	}

	public void setTrialName(String trialName) {
		setConfigValue(TRIAL_NAME, trialName);
	}

	public void setSessionName(String sessionName) {
		this.sessionName = sessionName == null ? "" : sessionName;
	}

	public LinkedHashMap<String, Object> getSessionSettings() {
		return new LinkedHashMap<String, Object>(sessionSettings);
	}

	public void setSessionSettings(Map<String, Object> settings) {
		sessionSettings = new LinkedHashMap<String, Object>(settings);
	}

	/**
	 * The device's status in the trial it is configured for, as shown to the user: the trial
	 * and, once it is configured, when; whether it logs to its SD card, or has an SD card error.
	 */
	public String getTrialStatus() {
		String trialName = getTrialName();
		if (trialName == null || trialName.isEmpty()) {
			return "Not configured for a trial";
		}
		long configTime = getConfigTime();
		String text = "Trial: " + trialName + (configTime == 0 ? "" : ", configured " + DebugLogger.formatTimestamp(configTime * 1000L));
		if (hasSdCardError()) {
			return text + ", SD card error";
		}
		return text + (isSdLogging() ? ", logging" : ", not logging");
	}

	/** Seconds since 1970 at which the configuration was last written. */
	public long getConfigTime() {
		return ((Integer) configValues.get(CONFIG_TIME)).longValue() & 0xFFFFFFFFL;
	}

	/**
	 * True when the name holds none of the characters \ / : * ? " &amp; &lt; &gt; |.
	 */
	public static boolean containsIllegalCharacters(String name) {
		if (name == null) {
			return false;
		}
		for (int i = 0; i < name.length(); i++) {
			if (ILLEGAL_NAME_CHARACTERS.indexOf(name.charAt(i)) >= 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True when the name holds a character other than A-Z, a-z, 0-9, '.' and '_'.
	 */
	public static boolean containsInvalidChars(String name) {
		return name != null && !name.matches("[A-Za-z0-9._]*");
	}

	/** True when the device name is set and holds only valid characters. */
	public boolean isNameValid() {
		return !deviceName.isEmpty() && !containsInvalidChars(deviceName);
	}

	/** Milliseconds since 1970 on the host clock. */
	public static long getSystemTimestamp() {
		return System.currentTimeMillis();
	}

	/** Host time at which streaming or logging last started, in ms, or 0. */
	public long getStartTime() {
		return startTime;
	}

	// ================================================================ versions

	public void setDeviceVersion(DeviceVersion deviceVersion) {
		this.deviceVersion = deviceVersion;
	}

	public void setDaughterCardId(DaughterCardId daughterCardId) {
		this.daughterCardId = daughterCardId;
	}

	/** Description of the expansion board, or empty when unknown. */
	public String getBoardDescription() {
		if (!boardDescription.isEmpty() || daughterCardId == null) {
			return boardDescription;
		}
		return daughterCardId.getDescription();
	}

	/** Firmware version as text, e.g. "v0.16.0", or empty while unknown. */
	public String getFirmwareVersion() {
		if (versionInfo == null || versionInfo.firmwareVersionMajor < 0) {
			return "";
		}
		return "v" + versionInfo.firmwareVersionMajor + "." + versionInfo.firmwareVersionMinor + "."
				+ versionInfo.firmwareVersionInternal;
	}

	/** Hardware name, e.g. "Shimmer3" or "Shimmer3R", or empty while unknown. */
	public String getHardwareVersionParsed() {
		if (versionInfo == null) {
			return "";
		}
		switch (versionInfo.hardwareVersion) {
		case 3:
			return "Shimmer3";
		case 10:
			return "Shimmer3R";
		default:
			return versionInfo.hardwareVersion < 0 ? "" : "Shimmer" + versionInfo.hardwareVersion;
		}
	}

	/** True while the versions of the device have not been read. */
	public boolean isStateUnknown() {
		return versionInfo == null || versionInfo.hardwareVersion < 0;
	}

	/**
	 * True when the firmware is one this driver configures: Bluetooth streaming (1), SD logging
	 * (2), logging and streaming (3), 802.15.4 (12) and training (15).
	 */
	public boolean isFirmwareCompatible() {
		if (versionInfo == null) {
			return false;
		}
		int id = versionInfo.firmwareIdentifier;
		return id == 1 || id == 2 || id == 3 || id == 12 || id == 15;
	}

	/**
	 * True when the firmware keeps trial settings (trial name, durations) besides the Bluetooth and
	 * SD firmwares (1 to 3): the 802.15.4 firmware (12), which logs to SD as they do.
	 */
	public boolean isTrialConfigSupported() {
		return versionInfo != null && versionInfo.firmwareIdentifier == 12;
	}

	/** True when the configuration on the device is locked and has not been overridden here. */
	public boolean isReviewOnly() {
		return configLocked && !configOverridden;
	}

	/** True when the hardware keeps Bluetooth settings of its own (the revised generation). */
	public boolean hasBluetoothSettings() {
		return versionInfo.isNextGeneration();
	}

	/**
	 * True when the firmware streams over Bluetooth: Bluetooth streaming (1) and logging and
	 * streaming (3); the SD logging firmware (2) has no Bluetooth.
	 */
	public boolean isBluetoothSupported() {
		int id = versionInfo.firmwareIdentifier;
		return id == 1 || id == 3;
	}

	/** True for hardware of the revised generation (Shimmer3R). */
	public boolean isRevisedHardware() {
		return versionInfo.isNextGeneration();
	}

	/**
	 * True when the firmware is at least one of the listed versions of its kind (SupportedVersion
	 * entries); an empty or missing list means every firmware.
	 */
	public boolean isCompatible(List compatibleVersions) {
		if (compatibleVersions == null || compatibleVersions.isEmpty()) {
			return true;
		}
		for (Object entry : compatibleVersions) {
			SupportedVersion version = (SupportedVersion) entry;
			if (DebugLogger.isVersionCompatible(versionInfo.firmwareIdentifier, versionInfo.firmwareVersionMajor,
					versionInfo.firmwareVersionMinor, versionInfo.firmwareVersionInternal, version.type,
					version.version, version.subtype, version.revision)) {
				return true;
			}
		}
		return false;
	}

	/** True when the device runs firmware this driver cannot configure. */
	public boolean isUnsupported() {
		return !isStateUnknown() && !isFirmwareCompatible();
	}

	// ================================================================ comm types

	/**
	 * Makes the device reachable through the given comm type.
	 */
	public void setCommType(CommType commType) {
		if (!commTypes.contains(commType)) {
			commTypes.add(commType);
		}
	}

	public void removeCommType(CommType commType) {
		commTypes.remove(commType);
	}

	/** True when the device can be reached over Bluetooth. */
	public boolean isBlueSelected() {
		return commTypes.contains(CommType.BLUETOOTH);
	}

	// ================================================================ state

	/**
	 * Records the connection state and tells the handlers waiting for this device's data when it
	 * changed.
	 */
	public void setConnectionState(ConnectionState state) {
		ConnectionState previous = this.connectionState;
		this.connectionState = state;
		if (state == ConnectionState.STREAMING) {
			if (!streaming) {
				startTime = getSystemTimestamp();
				timeText = DebugLogger.formatTimestamp(startTime);
			}
			streaming = true;
		} else {
			streaming = false;
		}
		if (previous != state) {
			sendCallBackMsg(MSG_ID_STATE_CHANGE, new CallbackPayload(uniqueId, state));
		}
	}

	public boolean isConnected() {
		return connectionState == ConnectionState.CONNECTED || connectionState == ConnectionState.CONFIGURING
				|| connectionState == ConnectionState.STREAMING;
	}

	/** The setting whose options were last opened for choosing (e.g. "Gyro Range"). */
	private String selectedChannelName;

	/**
	 * Marks the setting whose options the user opened for choosing.
	 */
	public void selectChannelName(String name) {
		selectedChannelName = name;
	}

	/** True when the device is a camera that is connected; a sensor has no camera. */
	public boolean isWebcamConnected() {
		return false;
	}

	public boolean isStreaming() {
		return streaming;
	}

	public boolean isSdLogging() {
		return sdLogging;
	}

	/**
	 * Records that logging to the SD card was started (or stopped) on the device.
	 */
	public void setSdLogging(boolean sdLogging) {
		if (sdLogging && !this.sdLogging) {
			startTime = getSystemTimestamp();
			timeText = DebugLogger.formatTimestamp(startTime);
		}
		this.sdLogging = sdLogging;
	}

	/**
	 * True while logging to the SD card was started here and the device's status reports it
	 * logging, so the device itself has confirmed it.
	 */
	public boolean isLoggingConfirmed() {
		return sdLogging && (statusFlags & STATUS_SD_LOGGING) != 0;
	}

	/** True while a connection is being made or the device is being configured. */
	public boolean isBusy() {
		return connectionState == ConnectionState.CONNECTING || connectionState == ConnectionState.CONFIGURING;
	}

	/** True once the device is initialised and not busy. */
	public boolean isReady() {
		return initialised && !isBusy();
	}

	/** True while the device is connected, streaming or logging. */
	public boolean isActive() {
		return isConnected() || streaming || sdLogging;
	}

	public boolean isDocked() {
		return docked;
	}

	public void setDocked(boolean docked) {
		this.docked = docked;
		if (docked) {
			setCommType(CommType.DOCK);
		}
	}

	/** Records that the device has left its dock slot. */
	public void markUndocked() {
		docked = false;
		removeCommType(CommType.DOCK);
	}

	public boolean isInitialised() {
		return initialised;
	}

	public void setInitialised(boolean initialised) {
		this.initialised = initialised;
	}

	/** Charge of the battery in percent as last reported, NaN while unknown. */
	public double getBatteryPercentage() {
		return battStatus.getEstimatedPercentage();
	}

	/** True when the status flags report an SD card fault. */
	public boolean hasSdCardError() {
		return (statusFlags & STATUS_SD_ERROR) != 0;
	}

	/**
	 * The SD card as the device table shows it: "SD Error" when the status flags report a fault,
	 * else "Unknown", since neither the dock nor the device reports the card's size or use.
	 */
	public String getSdStatus() {
		return hasSdCardError() ? "SD Error" : "Unknown";
	}

	/**
	 * Stops the thread that takes this device's incoming data; a device without one has nothing
	 * to stop.
	 */
	public void stopConsumerThread() {
	}

	/**
	 * Opens the device's connection. A device reached only through a dock or files has no
	 * connection of its own, so the base refuses.
	 */
	public void connect() throws ShimmerException {
		throw new ShimmerException(getClass().getSimpleName() + " " + uniqueId + " has no connection of its own");
	}

	/**
	 * Closes the device's connection; streaming stops with it.
	 */
	public void disconnect() throws ShimmerException {
		streaming = false;
		setConnectionState(ConnectionState.DISCONNECTED);
	}

	/**
	 * Starts streaming on a connected device.
	 */
	public void startStreaming() throws ShimmerException {
		if (!isConnected()) {
			throw new ShimmerException("Device " + uniqueId + " is not connected");
		}
		setConnectionState(ConnectionState.STREAMING);
	}

	/**
	 * Stops streaming; the connection stays open.
	 */
	public void stopStreaming() throws ShimmerException {
		if (connectionState == ConnectionState.STREAMING) {
			setConnectionState(ConnectionState.CONNECTED);
		}
	}

	// ================================================================ config values

	/**
	 * The value of a config setting, or null when the device has none of that name. Flags are
	 * Boolean, numbers Integer, names String; the sampling rates are Double in Hz.
	 */
	public Object getConfigValue(String name) {
		syncFieldValues();
		if (GYRO_SAMPLING_RATE_HERTZ.equals(name)) {
			return Double.valueOf(8000.0 / (1 + (Integer) configValues.get(GYRO_SAMPLING_RATE)));
		}
		if (SAMPLING_RATE.equals(name)) {
			return Double.valueOf(getSamplingRate());
		}
		return configValues.get(name);
	}

	/**
	 * Sets a config setting and returns the value taken, which may be clipped to the setting's
	 * range or parsed from text. A name outside the layout is kept as given.
	 */
	public Object setConfigValue(String name, Object value) {
		if (configLocked) {
			configOverridden = true;
		}
		if (SAMPLING_RATE.equals(name)) {
			try {
				setSamplingRate(toDouble(value));
			} catch (IllegalArgumentException e) {
				// text that is no number yet, as while a rate is typed, leaves the rate
			}
			return Double.valueOf(getSamplingRate());
		}
		if (GYRO_SAMPLING_RATE.equals(name) && value instanceof String) {
			double hertz = toDouble(value);
			value = Integer.valueOf((int) Math.round(8000.0 / hertz - 1));
		}
		ConfigField field = FIELDS_BY_NAME.get(name);
		if (field == null) {
			configValues.put(name, value);
			return value;
		}
		Object applied = normalise(field, value);
		configValues.put(name, applied);
		if (SHIMMER_NAME.equals(name)) {
			deviceName = (String) applied;
		} else if (CONFIG_LOCKED.equals(name)) {
			configLocked = (Boolean) applied;
		} else if (BLUETOOTH_MODE.equals(name)) {
			bluetoothState = bluetoothStateOf((Integer) applied);
		}
		return applied;
	}

	/**
	 * Sets a setting of a sensor group; the group only scopes the name, so a null group means
	 * the device as a whole.
	 */
	public Object setConfigValue(String groupName, String name, Object value) {
		return setConfigValue(name, value);
	}

	/** Sets the value of a sensor's setting; "Range" names the sensor's range setting. */
	public Object setSensorConfigValue(Integer sensorId, String name, Object value) {
		SensorEntry entry = SENSORS.get(sensorId);
		if (entry != null && "Range".equals(name)) {
			return entry.rangeOption == null ? null : setConfigValue(entry.rangeOption, value);
		}
		return setConfigValue(name, value);
	}

	/** The choices of the device's settings by name, as settings panels show them: {@link #getConfigOptionsMap()}. */
	public LinkedHashMap<String, Object> getConfigMap() {
		return new LinkedHashMap<String, Object>(getConfigOptionsMap());
	}

	/**
	 * The configuration as database columns for one comm type: the identity columns
	 * (Shimmer_Version, FW_*, Exp_Board_*) then each setting of the layout by column name. A comm
	 * type the device does not have gives an empty map.
	 */
	public LinkedHashMap<String, Object> getConfigMap(CommType commType) {
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
		if (commType != null && !hasCommType(commType)) {
			return map;
		}
		syncFieldValues();
		int[] identity = {versionInfo.hardwareVersion, versionInfo.firmwareIdentifier,
				versionInfo.firmwareVersionMajor, versionInfo.firmwareVersionMinor,
				versionInfo.firmwareVersionInternal, daughterCardId == null ? -1 : daughterCardId.id,
				daughterCardId == null ? -1 : daughterCardId.revision,
				daughterCardId == null ? -1 : daughterCardId.minorRevision};
		for (int i = 0; i < IDENTITY_COLUMNS.length; i++) {
			map.put(IDENTITY_COLUMNS[i], Integer.valueOf(identity[i]));
		}
		for (ConfigField field : LAYOUT) {
			Object value = configValues.get(field.name);
			if (value instanceof Boolean) {
				value = Integer.valueOf(((Boolean) value) ? 1 : 0);
			}
			map.put(field.column, value);
		}
		map.put("Enabled_Sensors", DebugLogger.toHexString(sensorBitmap()));
		return map;
	}

	/**
	 * The config columns that config bytes of a given length hold, in the order of
	 * {@link #getConfigMap(CommType)}: the identity columns, each setting of the layout that lies
	 * within the bytes, and the enabled sensors when their bitmap does.
	 */
	protected static List<String> configColumnNames(byte[] config) {
		int length = config == null ? 0 : config.length;
		List<String> names = new ArrayList<String>(Arrays.asList(IDENTITY_COLUMNS));
		for (ConfigField field : LAYOUT) {
			if (field.end() <= length) {
				names.add(field.column);
			}
		}
		if (SENSOR_BITMAP_OFFSET + SENSOR_BITMAP_SIZE <= length) {
			names.add("Enabled_Sensors");
		}
		return names;
	}

	/** The values of the given config columns, in their order, as {@link #getConfigMap(CommType)} gives them. */
	protected List<Object> configColumnValues(List<String> columns) {
		LinkedHashMap<String, Object> map = getConfigMap(null);
		List<Object> values = new ArrayList<Object>();
		for (String column : columns) {
			values.add(map.get(column));
		}
		return values;
	}

	/**
	 * Applies a map as given by {@link #getConfigMap(CommType)}: every column of the layout in
	 * the map is set; identity columns and unknown columns are left alone.
	 */
	public void applyConfigMap(String groupName, Map<String, Object> map, CommType commType) {
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			ConfigField field = FIELDS_BY_COLUMN.get(entry.getKey());
			if (field != null && entry.getValue() != null) {
				if (configLocked) {
					configOverridden = true;
				}
				configValues.put(field.name, normalise(field, entry.getValue()));
				if (SHIMMER_NAME.equals(field.name)) {
					deviceName = (String) configValues.get(SHIMMER_NAME);
				} else if (CONFIG_LOCKED.equals(field.name)) {
					configLocked = (Boolean) configValues.get(CONFIG_LOCKED);
				} else if (BLUETOOTH_MODE.equals(field.name)) {
					bluetoothState = bluetoothStateOf((Integer) configValues.get(BLUETOOTH_MODE));
				}
			} else if ("Enabled_Sensors".equals(entry.getKey()) && entry.getValue() instanceof String) {
				applySensorBitmap(hexToBytes((String) entry.getValue()));
			}
		}
	}

	// ================================================================ trial settings

	public boolean isUserButtonStart() {
		return (Boolean) configValues.get(USER_BUTTON);
	}

	public void setUserButtonStart(boolean enabled) {
		setConfigValue(USER_BUTTON, Boolean.valueOf(enabled));
	}

	public boolean isSdLogOnly() {
		return (Boolean) configValues.get(SD_LOG_ONLY);
	}

	public void setSdLogOnly(boolean enabled) {
		setConfigValue(SD_LOG_ONLY, Boolean.valueOf(enabled));
	}

	public boolean isSyncWhenLogging() {
		return (Boolean) configValues.get(SYNC_WHEN_LOGGING);
	}

	public void setSyncWhenLogging(boolean enabled) {
		setConfigValue(SYNC_WHEN_LOGGING, Boolean.valueOf(enabled));
	}

	/** True when this device leads the synchronisation of a trial. */
	public boolean isMasterShimmer() {
		return (Boolean) configValues.get(MASTER_SHIMMER);
	}

	public void setMasterShimmer(boolean master) {
		setConfigValue(MASTER_SHIMMER, Boolean.valueOf(master));
	}

	public void setSingleTouchStart(boolean enabled) {
		setConfigValue(SINGLE_TOUCH_START, Boolean.valueOf(enabled));
	}

	/** Expected length of a trial, in minutes. */
	public int getEstimatedDuration() {
		return (Integer) configValues.get(ESTIMATED_DURATION);
	}

	public void setEstimatedDuration(int minutes) {
		setConfigValue(ESTIMATED_DURATION, Integer.valueOf(minutes));
	}

	/** Longest a trial may run, in minutes; 0 means no limit. */
	public int getMaxTrialDuration() {
		return (Integer) configValues.get(MAXIMUM_DURATION);
	}

	public void setMaxTrialDuration(int minutes) {
		setConfigValue(MAXIMUM_DURATION, Integer.valueOf(minutes));
	}

	// ================================================================ sampling rate

	/** Sampling rate in Hz: the clock divided by the divider of the config bytes. */
	public double getSamplingRate() {
		int divider = (Integer) configValues.get(SAMPLING_RATE);
		return divider <= 0 ? 0 : CLOCK_FREQUENCY / divider;
	}

	/** The device has one sampling rate whatever the comm type. */
	public double getSamplingRate(CommType commType) {
		return getSamplingRate();
	}

	/**
	 * Sets the sampling rate; the device keeps the nearest rate its clock divides to.
	 */
	public void setSamplingRate(double rate) {
		if (configLocked) {
			configOverridden = true;
		}
		configValues.put(SAMPLING_RATE, Integer.valueOf(dividerFor(rate)));
	}

	/** The rate the device would run at if asked for the current one: clock over the divider. */
	public double getTruncatedSamplingRate() {
		return CLOCK_FREQUENCY / dividerFor(getSamplingRate());
	}

	/** Lowest rate the clock divider reaches. */
	public double getMinimumSamplingRate() {
		return CLOCK_FREQUENCY / 0xFFFF;
	}

	private static int dividerFor(double rate) {
		if (rate <= 0 || Double.isNaN(rate)) {
			return 0xFFFF;
		}
		long divider = Math.round(CLOCK_FREQUENCY / rate);
		return (int) Math.max(1, Math.min(0xFFFF, divider));
	}

	// ================================================================ sensors

	/** True when the sensor of this id is enabled. */
	public boolean isSensorEnabled(int sensorId) {
		return sensorId >= 0 && sensorId < enabledSensors.length && enabledSensors[sensorId];
	}

	/**
	 * Enables or disables a sensor; ids outside 0-127 are ignored.
	 */
	public void setSensorEnabled(int sensorId, boolean enabled) {
		if (sensorId >= 0 && sensorId < enabledSensors.length) {
			if (configLocked) {
				configOverridden = true;
			}
			enabledSensors[sensorId] = enabled;
		}
	}

	/**
	 * The enabled sensors of the device's hardware, other than this one, that share a channel
	 * with it, so cannot be enabled beside it; null when there are none.
	 */
	public List<Integer> getSensorConflicts(Integer sensorId) {
		SensorEntry entry = SENSORS.get(sensorId);
		if (entry == null) {
			return null;
		}
		List<Integer> conflicts = new ArrayList<Integer>();
		List<String> channels = Arrays.asList(entry.channels);
		for (Integer id : getSensorKeys()) {
			if (!id.equals(sensorId) && isSensorEnabled(id.intValue())
					&& !Collections.disjoint(channels, Arrays.asList(SENSORS.get(id).channels))) {
				conflicts.add(id);
			}
		}
		return conflicts.isEmpty() ? null : conflicts;
	}

	/**
	 * The firmware versions the sensor needs (SupportedVersion entries, see
	 * {@link #isCompatible(List)}); the sensor catalogue ties no sensor to a firmware version,
	 * so the list is empty: any.
	 */
	public List getSensorCompatibleVersions(int sensorId) {
		return new ArrayList();
	}

	/**
	 * Brings the settings that follow from the enabled sensors up to date: the device's
	 * algorithms are set up again through its processing, if it has one.
	 *
	 * @param resetAlgorithms true to forget the algorithms' on/off states first
	 */
	public void updateConfiguration(boolean resetAlgorithms) {
		if (resetAlgorithms) {
			resetDerivedSensors();
		}
		if (dataProcessing != null) {
			dataProcessing.configureAlgorithms(this);
		}
	}

	/** Ids of the enabled sensors, ascending. */
	public List<Integer> getEnabledSensors() {
		List<Integer> ids = new ArrayList<Integer>();
		for (int i = 0; i < enabledSensors.length; i++) {
			if (enabledSensors[i]) {
				ids.add(Integer.valueOf(i));
			}
		}
		return ids;
	}

	/**
	 * Enables exactly the sensors of the list (ids as Integer).
	 */
	public void setEnabledSensors(List sensorIds) {
		disableAllSensors();
		if (sensorIds != null) {
			for (Object id : sensorIds) {
				setSensorEnabled(((Number) id).intValue(), true);
			}
		}
	}

	public void disableAllSensors() {
		Arrays.fill(enabledSensors, false);
	}

	/** True when the device's hardware carries the sensor of this id. */
	public boolean isSensorAvailable(int sensorId) {
		SensorEntry entry = SENSORS.get(sensorId);
		return entry != null && entry.hardwareVersion == versionInfo.hardwareVersion;
	}

	/** Ids of the sensors the device's hardware carries, in catalogue order. */
	public List<Integer> getSensorKeys() {
		List<Integer> ids = new ArrayList<Integer>();
		for (SensorEntry entry : SENSORS.values()) {
			if (entry.hardwareVersion == versionInfo.hardwareVersion) {
				ids.add(entry.id);
			}
		}
		return ids;
	}

	/** Name of the sensor, or null for an id the catalogue does not know. */
	public String getSensorName(int sensorId) {
		SensorEntry entry = SENSORS.get(sensorId);
		return entry == null ? null : entry.name;
	}

	/** Short label of the sensor for tables and check boxes, or null for an unknown id. */
	public String getSensorLabel(int sensorId) {
		SensorEntry entry = SENSORS.get(sensorId);
		return entry == null ? null : entry.label;
	}

	/**
	 * The value of a sensor's setting; "Range" names the sensor's range setting. Null when the
	 * sensor or setting is unknown.
	 */
	public Object getConfigValue(Integer sensorId, String name) {
		SensorEntry entry = SENSORS.get(sensorId);
		if (entry != null && "Range".equals(name)) {
			return entry.rangeOption == null ? null : configValues.get(entry.rangeOption);
		}
		return configValues.get(name);
	}

	/**
	 * The choices of the device's settings that take one of a list of values, by setting name:
	 * the range of each sensor the hardware carries.
	 */
	public LinkedHashMap<String, SensorRange> getConfigOptionsMap() {
		LinkedHashMap<String, SensorRange> options = new LinkedHashMap<String, SensorRange>();
		for (Integer id : getSensorKeys()) {
			SensorEntry entry = SENSORS.get(id);
			if (entry.rangeOption != null && entry.ranges.length > 0) {
				Integer[] values = new Integer[entry.ranges.length];
				for (int i = 0; i < values.length; i++) {
					values[i] = Integer.valueOf(i);
				}
				options.put(entry.rangeOption, new SensorRange(entry.ranges.clone(), values, null));
			}
		}
		return options;
	}

	/**
	 * Makes the choices of a setting of {@link #getConfigOptionsMap()} follow the device's state.
	 * The map is built from the sensor catalogue on each call and no choice depends on other
	 * settings, so there is nothing to redo.
	 */
	public void refreshConfigOptions(String optionName) {
	}

	/**
	 * Each sensor the hardware carries, by id: an entry that fits any device version and refers
	 * to the sensor's details.
	 */
	public LinkedHashMap<Integer, SensorInfo> getSensorMap() {
		LinkedHashMap<Integer, SensorInfo> map = new LinkedHashMap<Integer, SensorInfo>();
		for (Integer id : getSensorKeys()) {
			SensorInfo entry = new SensorInfo(-1, -1, -1, -1, -1, -1);
			entry.reference = getSensorDetails(id);
			map.put(id, entry);
		}
		return map;
	}

	/** Details of the sensor, enabled or not, or null for an unknown id. */
	public SensorDetails getSensorDetails(Integer sensorId) {
		SensorEntry entry = SENSORS.get(sensorId);
		if (entry == null) {
			return null;
		}
		SensorDetails details = new SensorDetails(entry.name, entry.label, calibrationModes());
		details.enabled = isSensorEnabled(sensorId);
		return details;
	}

	/** Names of the sensors that carry a calibration, in catalogue order. */
	public List<String> getCalibrationSensorList() {
		List<String> names = new ArrayList<String>();
		for (Integer id : getCalibrationMap().keySet()) {
			names.add(SENSORS.get(id).name);
		}
		return names;
	}

	/**
	 * Calibration of each sensor the hardware carries, by sensor id and then range (the value of
	 * the sensor's range setting). A range not calibrated yet holds the default calibration.
	 */
	public TreeMap<Integer, TreeMap<Integer, CalibrationSet>> getCalibrationMap() {
		for (Integer id : getSensorKeys()) {
			SensorEntry entry = SENSORS.get(id);
			if (entry.ranges.length == 0) {
				continue;
			}
			TreeMap<Integer, CalibrationSet> byRange = calibrationMap.get(id);
			if (byRange == null) {
				byRange = new TreeMap<Integer, CalibrationSet>();
				calibrationMap.put(id, byRange);
			}
			for (int range = 0; range < entry.ranges.length; range++) {
				if (!byRange.containsKey(range)) {
					byRange.put(range, defaultCalibration(entry.ranges[range]));
				}
			}
		}
		return calibrationMap;
	}

	/**
	 * True when the calibration of every enabled sensor, at its current range, has been set
	 * rather than left at its default.
	 */
	public boolean isCalibrationValid() {
		TreeMap<Integer, TreeMap<Integer, CalibrationSet>> map = getCalibrationMap();
		for (Integer id : map.keySet()) {
			if (!isSensorEnabled(id)) {
				continue;
			}
			Object range = getConfigValue(id, "Range");
			CalibrationSet set = map.get(id).get(range);
			if (set == null || set.isDefaultCalibration()) {
				return false;
			}
		}
		return true;
	}

	/** Sets every calibration back to its default. */
	public void resetAllCalibrationToDefault() {
		for (TreeMap<Integer, CalibrationSet> byRange : getCalibrationMap().values()) {
			for (CalibrationSet set : byRange.values()) {
				set.resetToDefault();
			}
		}
	}

	private static CalibrationSet defaultCalibration(String rangeDescription) {
		return new CalibrationSet(rangeDescription, new double[] {0, 0, 0}, new double[] {1, 1, 1},
				new double[][] {{1, 0, 0}, {0, 1, 0}, {0, 0, 1}}, true, true);
	}

	private static List<CalibrationMode> calibrationModes() {
		return Arrays.asList(CalibrationMode.CAL, CalibrationMode.UNCAL);
	}

	// ================================================================ sensor channels by id

	/**
	 * The channels the sensor panels show, by id: one for each sensor the hardware carries, with
	 * the sensor's id and name, marked enabled or not.
	 */
	public LinkedHashMap<Integer, ChannelInfo> getChannelInfos() {
		LinkedHashMap<Integer, ChannelInfo> channels = new LinkedHashMap<Integer, ChannelInfo>();
		for (Integer id : getSensorKeys()) {
			ChannelDescriptor descriptor = new ChannelDescriptor(id.intValue(), id.intValue(), -1, -1, -1);
			descriptor.label = getSensorName(id.intValue());
			channels.put(id, new ChannelInfo(descriptor, isSensorEnabled(id.intValue())));
		}
		return channels;
	}

	/** True when the channel (sensor) of this id is enabled. */
	public boolean isChannelEnabled(int channelId) {
		return isSensorEnabled(channelId);
	}

	/** Enables or disables the channel (sensor) of this id. */
	public void setChannelEnabled(Integer channelId, Boolean enabled) {
		setSensorEnabled(channelId.intValue(), enabled.booleanValue());
	}

	/** Name of the channel (sensor) of this id, or null for an id the device does not know. */
	public String getChannelName(int channelId) {
		return getSensorName(channelId);
	}

	/** True when the hardware carries the channel (sensor) of this id. */
	public boolean isChannelPresent(Integer channelId) {
		return channelId != null && isSensorAvailable(channelId.intValue());
	}

	/** True when the hardware carries every channel of the list (ids as Integer); a null list needs none. */
	public boolean hasChannels(List channelIds) {
		if (channelIds == null) {
			return true;
		}
		for (Object id : channelIds) {
			if (!isChannelPresent((Integer) id)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The channels that go together with the one of this id: those the hardware carries under the
	 * same sensor name, the channel itself included when present.
	 */
	public List<Integer> getChannelGroup(Integer channelId) {
		List<Integer> group = new ArrayList<Integer>();
		String name = getSensorName(channelId.intValue());
		if (name != null) {
			for (Integer id : getSensorKeys()) {
				if (name.equals(getSensorName(id.intValue()))) {
					group.add(id);
				}
			}
		}
		return group;
	}

	// ================================================================ channels

	/**
	 * The channels the device records for a comm type, by name: the timestamps (the host's too
	 * when {@link #isSystemTimestampEnabled()} and the comm type is Bluetooth or null), then each
	 * channel of the enabled sensors (with includeDisabled, of every sensor the hardware
	 * carries). A sensor name limits them to that sensor's channels; excludeTimestamps leaves the
	 * timestamps out. A comm type the device does not have gives an empty map.
	 */
	public LinkedHashMap<String, ConfigValue> getMapOfChannels(CommType commType, String sensorName,
			boolean includeDisabled, boolean excludeTimestamps) {
		LinkedHashMap<String, ConfigValue> map = new LinkedHashMap<String, ConfigValue>();
		if (commType != null && !hasCommType(commType)) {
			return map;
		}
		if (sensorName == null && !excludeTimestamps) {
			map.put(SensorChannel.TIMESTAMP, new ConfigValue(SensorChannel.TIMESTAMP, "Timestamp", TIME_UNITS,
					calibrationModes()));
			if (isSystemTimestampEnabled() && (commType == null || commType == CommType.BLUETOOTH)) {
				map.put(SensorChannel.SYSTEM_TIMESTAMP, new ConfigValue(SensorChannel.SYSTEM_TIMESTAMP,
						"System Timestamp", TIME_UNITS, calibrationModes()));
			}
		}
		for (SensorEntry entry : SENSORS.values()) {
			boolean wanted = isSensorEnabled(entry.id) || (includeDisabled && isSensorAvailable(entry.id));
			if (!wanted || (sensorName != null && !sensorName.equals(entry.name))) {
				continue;
			}
			for (String channel : entry.channels) {
				map.put(channel, new ConfigValue(channel, channel.replace('_', ' '), entry.units, calibrationModes()));
			}
		}
		return map;
	}

	/**
	 * True when the host's clock is recorded with the device's data: the device streams over
	 * Bluetooth, and each packet is stamped when it arrives.
	 */
	public boolean isSystemTimestampEnabled() {
		return hasCommType(CommType.BLUETOOTH);
	}

	/** The channels of the enabled sensors, by name. */
	public LinkedHashMap<String, ConfigValue> getChannelMap() {
		return getMapOfChannels(null, null, false, false);
	}

	/**
	 * The enabled channels as rows of device name, channel name, calibration mode and unit: one
	 * row per channel and mode, for the given modes (all modes when none are given).
	 */
	public List<String[]> getChannelList(String[] modes) {
		List<String> wanted = modes == null ? new ArrayList<String>() : Arrays.asList(modes);
		List<String[]> rows = new ArrayList<String[]>();
		for (ConfigValue channel : getChannelMap().values()) {
			for (CalibrationMode mode : calibrationModes()) {
				if (wanted.isEmpty() || wanted.contains(mode.toString())) {
					rows.add(new String[] {deviceName, channel.name, mode.toString(), channel.getUnit(mode)});
				}
			}
		}
		return rows;
	}

	/**
	 * Bytes of one data packet: the packet type, a three-byte timestamp and two bytes for each
	 * channel of the enabled sensors.
	 */
	public int getPacketSize() {
		return 1 + 3 + 2 * getMapOfChannels(null, null, false, true).size();
	}

	// ================================================================ config bytes

	/** The full config bytes generated from the config values. */
	public byte[] getConfigBytes() {
		return getConfigBytes(false);
	}

	/**
	 * The config bytes generated from the config values. With settingsOnly, only the settings
	 * segment: the part that can be copied to another device without touching its calibration
	 * or names.
	 */
	public byte[] getConfigBytes(boolean settingsOnly) {
		syncFieldValues();
		byte[] bytes = infoMemBytes.clone();
		for (ConfigField field : LAYOUT) {
			Object value = configValues.get(field.name);
			// A value unchanged since the bytes were set keeps its bytes as they were, padding
			// after a name included.
			if (!value.equals(decode(field, bytes))) {
				encode(field, value, bytes);
			}
		}
		byte[] bitmap = sensorBitmap();
		System.arraycopy(bitmap, 0, bytes, SENSOR_BITMAP_OFFSET, SENSOR_BITMAP_SIZE);
		System.arraycopy(calibBytes, 0, bytes, CALIBRATION_OFFSET, CALIBRATION_SIZE);
		return settingsOnly ? Arrays.copyOf(bytes, SETTINGS_SIZE) : bytes;
	}

	/**
	 * Parses config bytes into the config values. Shorter bytes (e.g. the settings segment
	 * alone) set only the values they hold; the rest keep theirs.
	 */
	public void setConfigBytes(byte[] bytes) {
		int length = Math.min(bytes.length, CONFIG_BYTES_SIZE);
		System.arraycopy(bytes, 0, infoMemBytes, 0, length);
		for (ConfigField field : LAYOUT) {
			if (field.end() <= length) {
				configValues.put(field.name, decode(field, infoMemBytes));
			}
		}
		if (length >= SENSOR_BITMAP_OFFSET + SENSOR_BITMAP_SIZE) {
			applySensorBitmap(Arrays.copyOfRange(infoMemBytes, SENSOR_BITMAP_OFFSET,
					SENSOR_BITMAP_OFFSET + SENSOR_BITMAP_SIZE));
		}
		if (length >= CALIBRATION_OFFSET + CALIBRATION_SIZE) {
			calibBytes = Arrays.copyOfRange(infoMemBytes, CALIBRATION_OFFSET, CALIBRATION_OFFSET + CALIBRATION_SIZE);
		}
		if (FIELDS_BY_NAME.get(SHIMMER_NAME).end() <= length) {
			deviceName = (String) configValues.get(SHIMMER_NAME);
		}
		if (FIELDS_BY_NAME.get(BLUETOOTH_MODE).end() <= length) {
			bluetoothState = bluetoothStateOf((Integer) configValues.get(BLUETOOTH_MODE));
		}
		if (FIELDS_BY_NAME.get(CONFIG_LOCKED).end() <= length) {
			configLocked = (Boolean) configValues.get(CONFIG_LOCKED);
			configOverridden = false;
		}
	}

	/** The config bytes as last set or read from the device. */
	public byte[] getInfoMemBytes() {
		return infoMemBytes.clone();
	}

	/**
	 * The config bytes as they would be written now; with settingsOnly, the settings segment
	 * alone.
	 */
	public byte[] getGeneratedInfoMemBytes(boolean settingsOnly) {
		return getConfigBytes(settingsOnly);
	}

	/** Name of each config byte the layout uses, by index. */
	public HashMap<Integer, String> getInfoMemMap() {
		HashMap<Integer, String> map = new HashMap<Integer, String>();
		for (ConfigField field : LAYOUT) {
			for (int i = field.offset; i < field.end(); i++) {
				String previous = map.get(i);
				map.put(i, previous == null ? field.name : previous + ", " + field.name);
			}
		}
		for (int i = 0; i < SENSOR_BITMAP_SIZE; i++) {
			map.put(SENSOR_BITMAP_OFFSET + i, "Enabled Sensors " + (i * 8) + "-" + (i * 8 + 7));
		}
		for (int i = 0; i < CALIBRATION_SIZE; i++) {
			if (!map.containsKey(CALIBRATION_OFFSET + i)) {
				map.put(CALIBRATION_OFFSET + i, calibMap.containsKey(i) ? calibMap.get(i) : "Calibration " + i);
			}
		}
		return map;
	}

	/** Where the config bytes live on the device. */
	public MemoryLayout getMemoryLayout() {
		return new MemoryLayout(INFOMEM_ADDRESS, CONFIG_BYTES_SIZE);
	}

	/**
	 * Bytes written after the config bytes: none for a device whose whole configuration fits the
	 * config bytes.
	 */
	public byte[] getExtraConfigBytes() {
		return new byte[0];
	}

	// ================================================================ copies

	/**
	 * An independent copy: changing the copy's configuration leaves this device's alone. The
	 * copy has no callbacks or connection of its own.
	 */
	public ShimmerDevice deepClone() {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(this);
			out.close();
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
			ShimmerDevice copy = (ShimmerDevice) in.readObject();
			// The battery status is immutable, so the copy may share it.
			copy.battStatus = battStatus;
			return copy;
		} catch (IOException | ClassNotFoundException e) {
			throw new IllegalStateException("Device " + uniqueId + " could not be copied", e);
		}
	}

	@Override
	public SensorDevice duplicateDevice() {
		return deepClone();
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		battStatus = unknownBattery();
	}

	private static ShimmerBattStatusDetails unknownBattery() {
		return new ShimmerBattStatusDetails(-1, Double.NaN, ChargingStatus.UNKNOWN, Double.NaN);
	}

	// ================================================================ layout helpers

	/** Copies the values callers may set as fields into the config values. */
	private void syncFieldValues() {
		configValues.put(BLUETOOTH_MODE, Integer.valueOf(bluetoothModeOf(bluetoothState)));
	}

	/** Bluetooth mode bits: 3 classic and BLE, 2 classic only, 1 BLE only, 0 none. */
	private static int bluetoothModeOf(BluetoothState state) {
		switch (state) {
		case BT_CLASSIC_BLE_ENABLED:
			return 3;
		case BT_CLASSIC_ENABLED:
			return 2;
		case BLE_ENABLED:
			return 1;
		default:
			return 0;
		}
	}

	private static BluetoothState bluetoothStateOf(int mode) {
		switch (mode & 3) {
		case 3:
			return BluetoothState.BT_CLASSIC_BLE_ENABLED;
		case 2:
			return BluetoothState.BT_CLASSIC_ENABLED;
		case 1:
			return BluetoothState.BLE_ENABLED;
		default:
			return BluetoothState.NONE_ENABLED;
		}
	}

	private byte[] sensorBitmap() {
		byte[] bitmap = new byte[SENSOR_BITMAP_SIZE];
		for (int i = 0; i < enabledSensors.length; i++) {
			if (enabledSensors[i]) {
				bitmap[i / 8] |= (byte) (1 << (i % 8));
			}
		}
		return bitmap;
	}

	private void applySensorBitmap(byte[] bitmap) {
		for (int i = 0; i < enabledSensors.length; i++) {
			enabledSensors[i] = i / 8 < bitmap.length && (bitmap[i / 8] & (1 << (i % 8))) != 0;
		}
	}

	private static Object decode(ConfigField field, byte[] bytes) {
		if (field.isText()) {
			int end = field.offset;
			while (end < field.offset + field.length && bytes[end] != 0) {
				end++;
			}
			return new String(bytes, field.offset, end - field.offset, StandardCharsets.ISO_8859_1);
		}
		long raw = 0;
		int byteCount = field.end() - field.offset;
		for (int i = 0; i < byteCount; i++) {
			raw |= ((long) (bytes[field.offset + i] & 0xFF)) << (8 * i);
		}
		int value = (int) ((raw >>> field.shift) & ((1L << field.bits) - 1));
		return field.isFlag() ? Boolean.valueOf(value != 0) : Integer.valueOf(value);
	}

	private static void encode(ConfigField field, Object value, byte[] bytes) {
		if (field.isText()) {
			byte[] text = ((String) value).getBytes(StandardCharsets.ISO_8859_1);
			Arrays.fill(bytes, field.offset, field.offset + field.length, (byte) 0);
			System.arraycopy(text, 0, bytes, field.offset, Math.min(text.length, field.length));
			return;
		}
		long number = value instanceof Boolean ? (((Boolean) value) ? 1 : 0) : ((Integer) value).longValue();
		long mask = ((1L << field.bits) - 1) << field.shift;
		int byteCount = field.end() - field.offset;
		long raw = 0;
		for (int i = 0; i < byteCount; i++) {
			raw |= ((long) (bytes[field.offset + i] & 0xFF)) << (8 * i);
		}
		raw = (raw & ~mask) | ((number << field.shift) & mask);
		for (int i = 0; i < byteCount; i++) {
			bytes[field.offset + i] = (byte) (raw >>> (8 * i));
		}
	}

	private static Object normalise(ConfigField field, Object value) {
		if (field.isText()) {
			return clipText(value == null ? "" : value.toString());
		}
		if (field.isFlag()) {
			if (value instanceof Boolean) {
				return value;
			}
			if (value instanceof Number) {
				return Boolean.valueOf(((Number) value).intValue() != 0);
			}
			String text = String.valueOf(value).trim();
			return Boolean.valueOf(text.equalsIgnoreCase("true") || text.equals("1"));
		}
		long number;
		if (value instanceof Boolean) {
			number = ((Boolean) value) ? 1 : 0;
		} else if (value instanceof Number) {
			number = Math.round(((Number) value).doubleValue());
		} else {
			number = Math.round(toDouble(value));
		}
		long max = field.bits >= 32 ? 0xFFFFFFFFL : (1L << field.bits) - 1;
		return Integer.valueOf((int) Math.max(0, Math.min(max, number)));
	}

	private static String clipText(String text) {
		return text.length() > MAX_NAME_LENGTH ? text.substring(0, MAX_NAME_LENGTH) : text;
	}

	private static double toDouble(Object value) {
		if (value instanceof Number) {
			return ((Number) value).doubleValue();
		}
		try {
			return Double.parseDouble(String.valueOf(value).trim());
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException("Not a number: " + value, e);
		}
	}

	private static byte[] hexToBytes(String hex) {
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}

	// ================================================================ algorithms

	/** Key of the comm type in {@link #getCommSettings(CommType)}. */
	public static final String COMM_TYPE = "Comm Type";

	/**
	 * Radio mode (named by the firmware id), main board and version with expansion board that the
	 * algorithm registrars read. They are worked out from the version info and daughter card id
	 * each time {@link #setAlgorithms(List, CommType)} runs.
	 */
	public transient RadioMode radioMode = new RadioMode(-1);
	public transient BoardInfo boardInfo = new BoardInfo(-1);
	public transient SensorInfo sensorInfo = new SensorInfo(-1, -1, -1, -1, -1, -1);

	/** The device's algorithms by name, in the order they were added. */
	protected LinkedHashMap<String, Algorithm> algorithms = new LinkedHashMap<String, Algorithm>();

	/**
	 * Replaces the device's algorithms: each item of the list is a registrar, which adds the
	 * algorithms of its kind that this device supports, or an algorithm, which is added as it is.
	 * An algorithm keeps the on/off state the device's algorithm of the same name had.
	 *
	 * @param registrars {@link AlgorithmRegistrar}s and {@link Algorithm}s, run in list order
	 * @param commType the comm type the algorithms' data comes through; may be null
	 * @throws IllegalArgumentException for an item that is neither
	 */
	public void setAlgorithms(List registrars, CommType commType) {
		radioMode = new RadioMode(versionInfo.firmwareIdentifier);
		boardInfo = new BoardInfo(versionInfo.hardwareVersion);
		sensorInfo = new SensorInfo(versionInfo.hardwareVersion, versionInfo.firmwareIdentifier,
				versionInfo.firmwareVersionMajor, versionInfo.firmwareVersionMinor, versionInfo.firmwareVersionInternal,
				daughterCardId == null ? -1 : daughterCardId.id);
		LinkedHashMap<String, Algorithm> previous = algorithms;
		algorithms = new LinkedHashMap<String, Algorithm>();
		for (Object item : registrars) {
			if (item instanceof AlgorithmRegistrar) {
				((AlgorithmRegistrar) item).registerAlgorithms(this, commType);
			} else if (item instanceof Algorithm) {
				addAlgorithm((Algorithm) item);
			} else {
				throw new IllegalArgumentException("Not an algorithm or registrar: " + item);
			}
		}
		for (Map.Entry<String, Algorithm> entry : algorithms.entrySet()) {
			Algorithm old = previous.get(entry.getKey());
			if (old != null) {
				entry.getValue().setEnabled(old.isEnabled());
			}
		}
	}

	/**
	 * Adds an algorithm under its entry's name (else its algorithm name, else its name),
	 * replacing one of the same name.
	 */
	public void addAlgorithm(Algorithm algorithm) {
		String key = algorithm.algorithmEntry != null ? algorithm.algorithmEntry.name
				: algorithm.algorithmName != null ? algorithm.algorithmName : algorithm.name;
		addAlgorithm(key, algorithm);
	}

	/** Adds an algorithm under the given key, replacing one of the same key. */
	public void addAlgorithm(String key, Algorithm algorithm) {
		algorithms.put(key, algorithm);
	}

	/** Removes the algorithm of that name, if there is one. */
	public void removeAlgorithm(String name) {
		algorithms.remove(name);
	}

	/** The device's algorithms by name; the map is the device's own. */
	public LinkedHashMap<String, Algorithm> getAlgorithms() {
		return algorithms;
	}

	/** Same as {@link #getAlgorithms()}. */
	public LinkedHashMap<String, Algorithm> getAlgorithmMap() {
		return algorithms;
	}

	/**
	 * The enabled sensors, each as the config option details an algorithm's sensor check reads
	 * (e.g. whether an ECG or a Respiration sensor is on), in id order.
	 */
	public List<SensorConfigOptionDetails> getAlgorithmList() {
		List<SensorConfigOptionDetails> list = new ArrayList<SensorConfigOptionDetails>();
		for (Integer id : getEnabledSensors()) {
			SensorDetails details = getSensorDetails(id);
			if (details != null) {
				list.add(new SensorConfigOptionDetails(details));
			}
		}
		return list;
	}

	/** The algorithm of that name, or null. */
	public Algorithm getAlgorithmModule(String name) {
		return algorithms.get(name);
	}

	/** The processing the device's data passes through: its signal filters and its algorithms; null until one is set. */
	protected transient DataProcessing dataProcessing;

	/** Gives the device its processing, setting up the processing's filters and the device's algorithms. */
	public void setProcessingPipeline(DataProcessing pipeline) {
		dataProcessing = pipeline;
		pipeline.initFilters();
		pipeline.configureAlgorithms(this);
	}

	/** Same as {@link #setProcessingPipeline(DataProcessing)}. */
	public void setDataProcessing(DataProcessing pipeline) {
		setProcessingPipeline(pipeline);
	}

	/** Sets a setting on each of the device's algorithms; an algorithm without that setting ignores it. */
	public void setAlgorithmSetting(String key, Object value) {
		for (Algorithm algorithm : algorithms.values()) {
			algorithm.setSetting(key, value);
		}
	}

	/**
	 * Processes a data set as the device's own data would be: through the signal filters of its
	 * processing, if it has one, then through its enabled algorithms in the algorithm order set
	 * (algorithms not in it after those, in the order they were added). Each algorithm adds its
	 * output channels to the set.
	 *
	 * @return the processed data set
	 */
	public DataSet parseDataSet(DataSet dataSet) {
		if (dataProcessing != null) {
			dataSet = dataProcessing.applyFilter(dataSet);
		}
		List<String> order = new ArrayList<String>();
		for (String name : algorithmOrder) {
			if (algorithms.containsKey(name) && !order.contains(name)) {
				order.add(name);
			}
		}
		for (String name : algorithms.keySet()) {
			if (!order.contains(name)) {
				order.add(name);
			}
		}
		for (String name : order) {
			Algorithm algorithm = algorithms.get(name);
			if (algorithm.isEnabled()) {
				AlgorithmResult result = algorithm.run(dataSet);
				if (result != null && result.dataSet != null) {
					dataSet = result.dataSet;
				}
			}
		}
		return dataSet;
	}

	/**
	 * The sensor groups of the hardware, one per sensor (keyed by its id, which is its channel and
	 * the channel it needs), then the descriptors the device's algorithms add (sensor groups and
	 * algorithm types), by key; a later descriptor replaces an earlier one of the same key.
	 */
	public LinkedHashMap<Integer, AlgorithmDescriptor> getAlgorithmDescriptors() {
		LinkedHashMap<Integer, AlgorithmDescriptor> descriptors = new LinkedHashMap<Integer, AlgorithmDescriptor>();
		for (Integer id : getSensorKeys()) {
			AlgorithmDescriptor sensor = new AlgorithmDescriptor(getSensorName(id.intValue()), null, Arrays.asList(id), (byte) 0);
			sensor.channelIds.add(id);
			descriptors.put(id, sensor);
		}
		for (Algorithm algorithm : algorithms.values()) {
			descriptors.putAll(algorithm.getDescriptors());
		}
		return descriptors;
	}

	/** Device versions the named algorithm needs, or null when the device has no such algorithm. */
	public List getRequirements(String name) {
		Algorithm algorithm = algorithms.get(name);
		return algorithm == null ? null : algorithm.getRequirements();
	}

	/**
	 * Device versions the algorithm whose entry has this id needs, or null (any version) when the
	 * device has no such algorithm.
	 */
	public List getAlgorithmCompatibility(Integer id) {
		for (Algorithm algorithm : algorithmsWithId(id.intValue())) {
			return algorithm.getRequirements();
		}
		return null;
	}

	/** Name of the algorithm whose entry has this id, or null when the device has no such algorithm. */
	public String getAlgorithmName(Integer id) {
		for (Algorithm algorithm : algorithmsWithId(id.intValue())) {
			return algorithm.algorithmEntry.name;
		}
		return null;
	}

	/** True when the named algorithm is on; false when the device has no such algorithm. */
	public boolean isAlgorithmEnabled(String name) {
		Algorithm algorithm = algorithms.get(name);
		return algorithm != null && algorithm.isEnabled();
	}

	/** True when an algorithm whose entry has this id is on. */
	public boolean isAlgorithmEnabled(int id) {
		for (Algorithm algorithm : algorithmsWithId(id)) {
			if (algorithm.isEnabled()) {
				return true;
			}
		}
		return false;
	}

	/** Switches the named algorithm; an unknown name changes nothing. */
	public void setAlgorithmEnabled(String name, boolean enabled) {
		Algorithm algorithm = algorithms.get(name);
		if (algorithm != null) {
			algorithm.setEnabled(enabled);
		}
	}

	/**
	 * Switches the named algorithm from the switch of a group, which becomes the algorithm's
	 * group; an unknown name changes nothing.
	 */
	public void setAlgorithmEnabled(String name, String group, boolean enabled) {
		Algorithm algorithm = algorithms.get(name);
		if (algorithm != null) {
			algorithm.setGroup(group);
			algorithm.setEnabled(enabled);
		}
	}

	/** Switches every algorithm whose entry has this id. */
	public void setAlgorithmEnabled(int id, boolean enabled) {
		for (Algorithm algorithm : algorithmsWithId(id)) {
			algorithm.setEnabled(enabled);
		}
	}

	/** Switches every algorithm off. */
	public void disableAllAlgorithms() {
		for (Algorithm algorithm : algorithms.values()) {
			algorithm.setEnabled(false);
		}
	}

	/** True when an algorithm of one of the entries is on. */
	public boolean supportsAlgorithms(Collection entries) {
		for (Object entry : entries) {
			if (isAlgorithmEnabled(((AlgorithmEntry) entry).name)) {
				return true;
			}
		}
		return false;
	}

	/** True when the device records every channel of the list (a null list needs none). */
	public boolean supportsChannels(List channels) {
		return channels == null || getChannelMap().keySet().containsAll(channels);
	}

	/** Settings the algorithms take for a comm type: the sampling rate and the comm type. */
	public LinkedHashMap<String, Object> getCommSettings(CommType commType) {
		LinkedHashMap<String, Object> settings = new LinkedHashMap<String, Object>();
		settings.put(SAMPLING_RATE, Double.valueOf(getSamplingRate(commType)));
		settings.put(COMM_TYPE, commType);
		return settings;
	}

	/** The comm type when the device can be reached through it, else null. */
	public CommType getCommunication(CommType commType) {
		return hasCommType(commType) ? commType : null;
	}

	private List<Algorithm> algorithmsWithId(int id) {
		List<Algorithm> found = new ArrayList<Algorithm>();
		for (Algorithm algorithm : algorithms.values()) {
			if (algorithm.algorithmEntry != null && algorithm.algorithmEntry.ids.contains(Integer.valueOf(id))) {
				found.add(algorithm);
			}
		}
		return found;
	}

	// ================================================================ docked device

	/** The versions read through the dock, hardware id first, as the dock's checks use them. */
	public HardwareVersion hardwareVersion = new HardwareVersion(-1, -1, -1, -1, -1, -1);

	/**
	 * The hardware as the config tables of a recording sort it: the same object as
	 * {@link #hardwareVersion}; follows {@link #versionInfo} through {@link #setVersionInfo(VersionInfo)}.
	 */
	public HardwareVersion hardwareInfo = hardwareVersion;

	/** The hardware as a recording stores it; follows {@link #versionInfo} like {@link #hardwareInfo}. */
	public HardwareRevision hwRevision = new HardwareRevision(versionInfo.hardwareVersion,
			HardwareInfo.getNameForId(versionInfo.hardwareVersion), true);

	/** The main board's version as the device table's tooltip shows it; follows {@link #versionInfo}. */
	public BoardVersion boardVersion = new BoardVersion(versionInfo.hardwareVersion);

	/**
	 * Takes the device's versions; the hardware ({@link #hardwareVersion}, {@link #hardwareInfo},
	 * {@link #hwRevision}) follows them.
	 */
	public void setVersionInfo(VersionInfo versionInfo) {
		this.versionInfo = versionInfo;
		hardwareVersion = new HardwareVersion(versionInfo.hardwareVersion, versionInfo.firmwareIdentifier,
				versionInfo.firmwareVersionMajor, versionInfo.firmwareVersionMinor, versionInfo.firmwareVersionInternal,
				versionInfo.expansionBoardId);
		hardwareInfo = hardwareVersion;
		hwRevision = new HardwareRevision(versionInfo.hardwareVersion, HardwareInfo.getNameForId(versionInfo.hardwareVersion),
				true);
		boardVersion = new BoardVersion(versionInfo.hardwareVersion);
	}

	/**
	 * A main board's version: its hardware id as {@link #versionCode}, 0xFF while it has not been
	 * read (as an erased id reads).
	 */
	public static final class BoardVersion implements Serializable {
		private static final long serialVersionUID = 1L;
		public final int versionCode;

		BoardVersion(int hardwareVersion) {
			this.versionCode = hardwareVersion < 0 ? 0xFF : hardwareVersion;
		}

		/** The board's name and id, e.g. "Shimmer3 (id 3)". */
		public String getVersionString() {
			return HardwareInfo.getNameForId(versionCode) + " (id " + versionCode + ")";
		}
	}

	/** The devices on this device's expansion boards, as its dock lists them. */
	public List<ShimmerDevice> expansionDevices = new ArrayList<ShimmerDevice>();

	/** The log files on the device's SD card, as the last scan of its dock found them; not copied. */
	public transient List<DataFileInfo> sdFiles = new ArrayList<DataFileInfo>();

	/** Whether the configuration changed since it was last written to the device. */
	private boolean configChanged = false;

	/** The radio settings last read from or set for the device's radio. */
	private byte[] radioConfigBytes = new byte[0];

	/** Records that the configuration changed (true) or has been written (false). */
	public void markChanged(boolean changed) {
		configChanged = changed;
	}

	/** Whether the configuration changed since it was last written to the device. */
	public boolean needsConfigWrite() {
		return configChanged;
	}

	/**
	 * Whether the device has the component a UART property belongs to: every device its processor,
	 * battery and expansion board, only an 802.15.4 device its radio.
	 */
	public boolean supportsComponent(ComponentProperty property) {
		if (property.componentType == UartComponent.RADIO_802154) {
			return deviceVersion != null && deviceVersion.isIeee802154();
		}
		return true;
	}

	/** The value of the command's property as this device's configuration holds it. */
	public byte[] getCommandPayload(UartCommand command) {
		if (command.component == MainProcessorProperty.deviceName) {
			return Arrays.copyOf(deviceName.getBytes(StandardCharsets.US_ASCII), MAX_NAME_LENGTH);
		} else if (command.component == RadioProperty.config) {
			return radioConfigBytes.clone();
		}
		throw new IllegalArgumentException(command.name + " is not a configuration property");
	}

	/** Takes a UART command's answer into this device. */
	public void applyCommandResponse(UartCommand command, byte[] payload) {
		ComponentProperty property = command.component;
		if (property == MainProcessorProperty.deviceName) {
			setDeviceName(DebugLogger.toDeviceName(payload));
		} else if (property == RadioProperty.config) {
			radioConfigBytes = payload.clone();
		} else if (property == MainProcessorProperty.macAddress) {
			macAddress = DebugLogger.bytesToHex(payload).toUpperCase();
		} else if (property == MainProcessorProperty.firmwareVersion && payload.length >= 7) {
			setVersionInfo(new VersionInfo(payload[2] & 0xFF, (payload[0] & 0xFF) | ((payload[1] & 0xFF) << 8), payload[3] & 0xFF,
					payload[4] & 0xFF, (payload[5] & 0xFF) | ((payload[6] & 0xFF) << 8)));
		} else if (property == ComponentProperties.DAUGHTER_CARD_ID && payload.length >= 3) {
			setDaughterCardId(new DaughterCardId(payload[0] & 0xFF, payload[1] & 0xFF, payload[2] & 0xFF));
		}
	}

	// ================================================================ details the ShimmerServer (gRPC) lists

	/** The firmware of the device, read from its version info. */
	public final FirmwareDetails firmwareDetails = new FirmwareDetails(this);
	/** The main board of the device, read from its version info. */
	public final HardwareDetails hardwareDetails = new HardwareDetails(this);
	/** The radio the device's data comes through. */
	public final RadioDetails radioDetails = new RadioDetails(this);

	/** The name the device's connection goes by: its serial port, or its connection id without one. */
	public String getConnectionName() {
		return comPort.isEmpty() ? getDeviceId() : comPort;
	}

	/** The status flags the device last reported. */
	public int getStatusCode() {
		return statusFlags;
	}

	/** The main board's label, e.g. "Shimmer3". */
	public String getHardwareLabel() {
		return getHardwareVersionParsed();
	}

	/** Where the device is docked ("dock name, slot n"), or "Undocked". */
	public String getDockStatus() {
		if (!isDocked()) {
			return "Undocked";
		}
		String dock = dockName.isEmpty() ? dockId : dockName;
		return slotNumber < 0 ? dock : dock + ", slot " + slotNumber;
	}

	/**
	 * Forgets the device's algorithms, and so the channels they derive from its sensors; they come
	 * back with the next {@link #setAlgorithms(List, CommType)}.
	 */
	public void resetDerivedSensors() {
		algorithms.clear();
	}

	/** The firmware of a device, as its version info gives it. */
	public static final class FirmwareDetails implements Serializable {
		private static final long serialVersionUID = 1L;
		private final ShimmerDevice device;

		FirmwareDetails(ShimmerDevice device) {
			this.device = device;
		}

		/** The version as text, e.g. "v0.11.0", or "" when not known. */
		public String getFirmwareVersionText() {
			return device.getFirmwareVersion();
		}

		/**
		 * The version as one number that orders versions: major, minor and internal in bits 16-23,
		 * 8-15 and 0-7; 0 when not known.
		 */
		public int getFirmwareVersionCode() {
			VersionInfo v = device.versionInfo;
			if (v == null || v.firmwareVersionMajor < 0) {
				return 0;
			}
			return ((v.firmwareVersionMajor & 0xFF) << 16) | ((v.firmwareVersionMinor & 0xFF) << 8) | (v.firmwareVersionInternal & 0xFF);
		}

		/** The firmware identifier, e.g. 3 for LogAndStream, or -1. */
		public int getFirmwareIdentifier() {
			return device.versionInfo == null ? -1 : device.versionInfo.firmwareIdentifier;
		}
	}

	/** The main board of a device, as its version info gives it. */
	public static final class HardwareDetails implements Serializable {
		private static final long serialVersionUID = 1L;
		private final ShimmerDevice device;

		HardwareDetails(ShimmerDevice device) {
			this.device = device;
		}

		/** The hardware id, e.g. 3, or -1. */
		public int getHardwareVersion() {
			return device.versionInfo == null ? -1 : device.versionInfo.hardwareVersion;
		}

		/** The revision of the board as the dock read it, or -1. */
		public int getHardwareRevision() {
			return device.hardwareVersion.hardwareRevision;
		}

		/** The name of the hardware id, e.g. "Shimmer3", or "Unknown". */
		public String getHardwareName() {
			return HardwareInfo.getNameForId(getHardwareVersion());
		}

		/** True for the current main board (Shimmer3). */
		public boolean isStandardHardware() {
			return device.versionInfo != null && device.versionInfo.isCurrentGeneration();
		}

		/** True for the older boards: Shimmer2 (5) and ShimmerGQ (56, 57). */
		public boolean isLegacyHardware() {
			int hardwareVersion = getHardwareVersion();
			return hardwareVersion == 5 || hardwareVersion == 56 || hardwareVersion == 57;
		}
	}

	/** The radio of a device. */
	public static final class RadioDetails implements Serializable {
		private static final long serialVersionUID = 1L;
		private final ShimmerDevice device;

		RadioDetails(ShimmerDevice device) {
			this.device = device;
		}

		/** "802.15.4" for a device of such a network, "Bluetooth" for a device with a known board, else "". */
		public String getRadioName() {
			if (device.deviceVersion != null && device.deviceVersion.isIeee802154()) {
				return "802.15.4";
			}
			return device.versionInfo != null && device.versionInfo.hardwareVersion >= 0 ? "Bluetooth" : "";
		}
	}
}
