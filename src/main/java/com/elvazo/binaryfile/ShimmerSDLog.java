package com.elvazo.binaryfile;

import com.elvazo.driver.CommType;
import com.elvazo.driver.ShimmerBluetoothDevice;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.driver.calibration.CalibrationSet;
import com.elvazo.driverUtilities.DaughterCardId;
import com.elvazo.driverUtilities.VersionInfo;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * One log file a device wrote to its SD card, read as the device that wrote it: the file's header
 * holds the device's configuration, so this log answers for the device (its name, versions,
 * enabled sensors, sampling rate, trial and config time) and gives its samples.
 * <p>
 * A session of a device lies in one folder of the card; its recording is split over files named
 * 000, 001 and so on, each a log of this layout. All numbers are little-endian.
 * <pre>
 * offset size  header (HEADER_SIZE bytes)
 *    0   384   the device's config bytes, as {@link ShimmerDevice#getConfigBytes()} lays them out
 *  384     2   hardware version
 *  386     2   firmware identifier
 *  388     2   firmware version major
 *  390     1   firmware version minor
 *  391     1   firmware version internal
 *  392     3   expansion board id, revision and special revision
 *  395     6   MAC address, first byte first
 *  401     1   data format: 0 samples only, 1 samples with a sync offset
 *  402     8   real-time clock when logging started, in ticks of the 32768 Hz clock since
 *              1970-01-01 UTC; 0 when the clock was not set
 *  410     8   the device's timestamp (ticks) of the first sample
 *  418         zero up to HEADER_SIZE
 * then one record per sample, until the end of the file
 *    3 bytes   timestamp: the device clock in ticks, modulo 2^24
 *    4 bytes   (data format 1 only) sync offset in ticks, signed: the master's clock minus
 *              this device's; 0 when the sample carries no sync
 *    2 bytes   each channel of the enabled sensors, unsigned, in the order of
 *              {@link ShimmerDevice#getMapOfChannels(CommType, String, boolean, boolean)}
 * </pre>
 * A trailing part record (power lost while writing) is not read. A log is valid when its header
 * is complete, its data format known, its sampling rate set and it holds at least one sample.
 */
public class ShimmerSDLog extends ShimmerDevice {

	private static final long serialVersionUID = 1L;

	/** Size of the header in bytes. */
	public static final int HEADER_SIZE = 512;

	/** Data format of logs whose samples carry no sync offset. */
	public static final int FORMAT_PLAIN = 0;

	/** Data format of logs whose samples carry a sync offset. */
	public static final int FORMAT_SYNC = 1;

	/** Column of the device clock in ticks, unwrapped from the start of the log. */
	public static final String TIME_STAMP = "TimeStamp";

	/** Column of the real-time clock in ticks (the start of logging plus the device ticks since). */
	public static final String REAL_TIME_CLOCK = "Real_Time_Clock";

	/** Column of the real time in milliseconds since 1970 (since the start when the clock was not set). */
	public static final String REAL_TIME = "RealTime";

	/** Column of the sync offset in ticks (data format 1). */
	public static final String OFFSET = "OFFSET";

	private static final int OFFSET_CONFIG_END = CONFIG_BYTES_SIZE;
	private static final int OFFSET_MAC = 395;
	private static final int OFFSET_FORMAT = 401;
	private static final int OFFSET_RTC = 402;
	private static final int OFFSET_FIRST_TIMESTAMP = 410;
	private static final long TIMESTAMP_WRAP = 1L << 24;

	/** Data format of the log (see the layout above). */
	public int dataFormat = -1;

	/** The expansion board variant: its special revision as decimal text. */
	public String expansionIdText = "";

	/** The path of the file. */
	public final String filePath;

	private transient RandomAccessFile file;
	private boolean valid = false;
	private long sampleCount = 0;
	private long realTimeClockStart = 0;
	private long firstTimestamp = 0;
	private String[] channelNames = new String[0];

	/** Where the next readSamples goes on: record index and the unwrapped time of the last record. */
	private long nextRecord = 0;
	private long lastTicks = -1;

	/**
	 * Opens the log and reads its header.
	 *
	 * @param path the log file
	 * @param sessionName the name of the session folder the log is in
	 * @throws IOException when the file can't be read
	 */
	public ShimmerSDLog(String path, String sessionName) throws IOException {
		super("", -1, CommType.SD);
		this.filePath = path;
		this.sessionName = sessionName == null ? "" : sessionName;
		this.file = new RandomAccessFile(new File(path), "r");
		readHeader();
	}

	private void readHeader() throws IOException {
		long length = file.length();
		if (length < HEADER_SIZE) {
			return;
		}
		byte[] header = new byte[HEADER_SIZE];
		file.seek(0);
		file.readFully(header);
		setConfigBytes(Arrays.copyOf(header, CONFIG_BYTES_SIZE));
		setVersionInfo(new VersionInfo(u16(header, OFFSET_CONFIG_END), u16(header, OFFSET_CONFIG_END + 2),
				u16(header, OFFSET_CONFIG_END + 4), header[OFFSET_CONFIG_END + 6] & 0xFF, header[OFFSET_CONFIG_END + 7] & 0xFF,
				header[OFFSET_CONFIG_END + 8] & 0xFF));
		daughterCardId = new DaughterCardId(header[OFFSET_CONFIG_END + 8] & 0xFF, header[OFFSET_CONFIG_END + 9] & 0xFF,
				header[OFFSET_CONFIG_END + 10] & 0xFF);
		expansionIdText = Integer.toString(daughterCardId.expBoardRevSpecial);
		StringBuilder mac = new StringBuilder();
		for (int i = 0; i < 6; i++) {
			mac.append(i > 0 ? ":" : "").append(String.format("%02X", header[OFFSET_MAC + i] & 0xFF));
		}
		macAddress = mac.toString();
		dataFormat = header[OFFSET_FORMAT] & 0xFF;
		realTimeClockStart = s64(header, OFFSET_RTC);
		firstTimestamp = s64(header, OFFSET_FIRST_TIMESTAMP);
		uniqueId = macAddress;
		deviceId = macAddress;

		List<String> names = new ArrayList<String>(getMapOfChannels(null, null, false, true).keySet());
		channelNames = names.toArray(new String[names.size()]);
		if ((dataFormat == FORMAT_PLAIN || dataFormat == FORMAT_SYNC) && getSamplingRate() > 0) {
			sampleCount = (length - HEADER_SIZE) / getRecordSize();
			valid = sampleCount > 0;
		}
	}

	private static int u16(byte[] b, int offset) {
		return (b[offset] & 0xFF) | ((b[offset + 1] & 0xFF) << 8);
	}

	private static long s64(byte[] b, int offset) {
		long value = 0;
		for (int i = 7; i >= 0; i--) {
			value = (value << 8) | (b[offset + i] & 0xFF);
		}
		return value;
	}

	/** True when the file is a complete log with at least one sample. */
	public boolean isValid() {
		return valid;
	}

	/** Closes the file; the header values stay readable. */
	public void close() throws IOException {
		if (file != null) {
			file.close();
			file = null;
		}
	}

	/** Ticks per second of the device clock. */
	public static double getClockFrequency() {
		return CLOCK_FREQUENCY;
	}

	/**
	 * The upper part of the first sample's timestamp, in ticks: the timestamp less its low 32
	 * bits, so high plus low gives the timestamp.
	 */
	public double getTimestampHigh() {
		return (double) (firstTimestamp - (firstTimestamp & 0xFFFFFFFFL));
	}

	/** The low 32 bits of the first sample's timestamp, in ticks. */
	public double getTimestampLow() {
		return (double) (firstTimestamp & 0xFFFFFFFFL);
	}

	/** The real-time clock when logging started, in ticks since 1970; 0 when it was not set. */
	public double getRealTimeClock() {
		return (double) realTimeClockStart;
	}

	/** The number of whole sample records in the file. */
	public long getSampleCount() {
		return sampleCount;
	}

	/** The sampling rate in Hz, from the config bytes. */
	public double getSampleRate() {
		return getSamplingRate();
	}

	/** The versions of the device and firmware that wrote the log. */
	public VersionInfo getConfigVersion() {
		return versionInfo;
	}

	/** Config values of the log's device for the database: those of the config table's columns, in their order. */
	public List<Object> getConfigValues() {
		return configColumnValues(ShimmerBluetoothDevice.getConfigColumnNames(hardwareInfo, config));
	}

	/** Bytes of one sample record. */
	public int getRecordSize() {
		return 3 + (dataFormat == FORMAT_SYNC ? 4 : 0) + 2 * channelNames.length;
	}

	/**
	 * The columns of the rows {@link #readSamples(int)} gives: the device clock, the real-time
	 * clock, the real time, the sync offset (data format 1) and then the channels.
	 */
	public String[] getColumnNames() {
		List<String> names = new ArrayList<String>(Arrays.asList(TIME_STAMP, REAL_TIME_CLOCK, REAL_TIME));
		if (dataFormat == FORMAT_SYNC) {
			names.add(OFFSET);
		}
		names.addAll(Arrays.asList(channelNames));
		return names.toArray(new String[names.size()]);
	}

	/** The channels of the enabled sensors, in record order. */
	public String[] getChannelNames() {
		return channelNames.clone();
	}

	/**
	 * Reads up to count samples from where the last read ended, as rows of the columns of
	 * {@link #getColumnNames()}. The 24-bit timestamps are unwrapped, so the device clock keeps
	 * counting up from the first sample's timestamp; channels are calibrated with the offset and
	 * sensitivity of their sensor's calibration at its current range. An empty array means the
	 * log is read to its end.
	 */
	public double[][] readSamples(int count) throws IOException {
		if (file == null) {
			throw new IOException("Log " + filePath + " is closed");
		}
		int rows = (int) Math.max(0, Math.min(count, sampleCount - nextRecord));
		int recordSize = getRecordSize();
		byte[] buffer = new byte[rows * recordSize];
		file.seek(HEADER_SIZE + nextRecord * recordSize);
		file.readFully(buffer);
		int columns = getColumnNames().length;
		int firstChannel = columns - channelNames.length;
		double[][] calibration = channelCalibration();
		double[][] samples = new double[rows][columns];
		for (int r = 0; r < rows; r++) {
			int at = r * recordSize;
			long wrapped = (buffer[at] & 0xFF) | ((buffer[at + 1] & 0xFF) << 8) | ((buffer[at + 2] & 0xFF) << 16);
			long ticks;
			if (lastTicks < 0) {
				ticks = firstTimestamp - Math.floorMod(firstTimestamp, TIMESTAMP_WRAP) + wrapped;
			} else {
				ticks = lastTicks - Math.floorMod(lastTicks, TIMESTAMP_WRAP) + wrapped;
				if (ticks < lastTicks) {
					ticks += TIMESTAMP_WRAP;
				}
			}
			lastTicks = ticks;
			long rtc = realTimeClockStart + (ticks - firstTimestamp);
			samples[r][0] = ticks;
			samples[r][1] = rtc;
			samples[r][2] = rtc / CLOCK_FREQUENCY * 1000.0;
			at += 3;
			if (dataFormat == FORMAT_SYNC) {
				samples[r][3] = (buffer[at] & 0xFF) | ((buffer[at + 1] & 0xFF) << 8) | ((buffer[at + 2] & 0xFF) << 16)
						| (buffer[at + 3] << 24);
				at += 4;
			}
			for (int c = 0; c < channelNames.length; c++) {
				int raw = (buffer[at] & 0xFF) | ((buffer[at + 1] & 0xFF) << 8);
				samples[r][firstChannel + c] = (raw - calibration[c][0]) / calibration[c][1];
				at += 2;
			}
		}
		nextRecord += rows;
		return samples;
	}

	/**
	 * Offset and sensitivity of each channel: those of its axis in its sensor's calibration at the
	 * current range, or 0 and 1 for a channel without one.
	 */
	private double[][] channelCalibration() {
		double[][] calibration = new double[channelNames.length][];
		Map<String, double[]> byChannel = new TreeMap<String, double[]>();
		for (Map.Entry<Integer, TreeMap<Integer, CalibrationSet>> sensor : getCalibrationMap().entrySet()) {
			if (!isSensorEnabled(sensor.getKey())) {
				continue;
			}
			Object range = getConfigValue(sensor.getKey(), "Range");
			CalibrationSet set = sensor.getValue().get(range instanceof Integer ? (Integer) range : Integer.valueOf(0));
			if (set == null) {
				continue;
			}
			String sensorName = getSensorName(sensor.getKey());
			List<String> axes = new ArrayList<String>(getMapOfChannels(null, sensorName, false, true).keySet());
			double[][] offsets = set.getOffsetMatrix();
			double[][] sensitivities = set.getSensitivityMatrix();
			for (int axis = 0; axis < axes.size() && axis < 3; axis++) {
				double sensitivity = sensitivities[axis][axis];
				byChannel.put(axes.get(axis), new double[] {offsets[axis][0], sensitivity == 0 ? 1 : sensitivity});
			}
		}
		for (int c = 0; c < channelNames.length; c++) {
			double[] value = byChannel.get(channelNames[c]);
			calibration[c] = value == null ? new double[] {0, 1} : value;
		}
		return calibration;
	}
}
