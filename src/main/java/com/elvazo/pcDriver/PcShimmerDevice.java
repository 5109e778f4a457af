package com.elvazo.pcDriver;

import com.elvazo.advancePc.BluetoothTrainingShimmer;
import com.elvazo.algorithms.gsr.processing.GsrProcessing;
import com.elvazo.connection.ConnectionState;
import com.elvazo.connection.IOThread;
import com.elvazo.connection.StreamingThread;
import com.elvazo.core.ShimmerException;
import com.elvazo.driver.CallbackPayload;
import com.elvazo.driver.ChannelNames;
import com.elvazo.driver.CommType;
import com.elvazo.driver.DataSet;
import com.elvazo.driver.SensorChannel;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.driver.calibration.CalibrationSet;
import com.elvazo.driverUtilities.CalibrationMode;
import com.elvazo.driverUtilities.ChargingStatus;
import com.elvazo.driverUtilities.ConfigValue;
import com.elvazo.driverUtilities.DaughterCardId;
import com.elvazo.driverUtilities.ShimmerBattStatusDetails;
import com.elvazo.driverUtilities.VersionInfo;
import com.elvazo.shimmer3.communication.SerialPortComm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A Bluetooth Shimmer driven from this computer through the serial port its Bluetooth link
 * offers. {@link #connect(String)} opens the port on a thread of its own; an IO thread then
 * sends the queued instructions and reads the device's replies (the protocol is described in
 * {@link IOThread}), and an optional streaming thread turns the data packets into data sets.
 * <p>
 * Connecting reads the device's versions, config bytes and battery; then the state becomes CONNECTED and
 * the handlers waiting for the device's data get an instruction response with code
 * {@link #MSG_CODE_FULLY_INITIALISED}, after which the device can be configured and streamed.
 * While streaming, each data packet reaches them as a {@link DataSet} (message
 * {@link #MSG_ID_DATA_PACKET}) holding, for each channel, its raw value (UNCAL) and its value
 * calibrated with the sensor's calibration at its current range (CAL; the skin conductance in
 * microsiemens), the reception rate of the stream so far ({@link #PACKET_RECEPTION_RATE_TRIAL}) and,
 * while the battery voltage is streamed, the battery's charge ({@link #BATT_PERCENTAGE}, also kept
 * in the device's battery status).
 */
public class PcShimmerDevice extends BluetoothTrainingShimmer {

	private static final long serialVersionUID = 1L;

	/** Code of the instruction response sent once the device is connected and initialised. */
	public static final int MSG_CODE_FULLY_INITIALISED = 2;

	/** Longest wait for the versions, config bytes and battery while connecting, in ms. */
	private static final long INITIALISE_TIMEOUT_MILLIS = 10000;

	/** Channel of the reception rate of the stream so far, in percent of the packets due since its first. */
	public static final String PACKET_RECEPTION_RATE_TRIAL = "Packet_Reception_Rate_Trial";

	/** Channel of the battery's charge in percent, from the battery voltage the device streams. */
	public static final String BATT_PERCENTAGE = "Batt_Percentage";

	/** Ticks of the device clock after which the packet timestamp wraps. */
	private static final long TIMESTAMP_WRAP = 1L << 24;

	/**
	 * How a data packet is read while streaming: fixed when streaming starts, from the channels
	 * and calibration of that moment.
	 */
	private static final class StreamLayout {
		/** Channels in packet order. */
		final ConfigValue[] channels;
		/** For each channel, the calibration of its sensor's group of axes, or null for none. */
		final double[][][] calibration;
		/** For each channel, its axis within its group. */
		final int[] axis;
		/** For each channel, the index of the first channel of its group. */
		final int[] groupStart;
		final ConfigValue timestamp;
		final ConfigValue systemTimestamp;
		final int packetSize;
		final int crcBytes;
		long lastTicks = -1;
		long rollovers = 0;
		/** Host time of the stream's first packet (-1 before it) and the packets received since. */
		long firstTime = -1;
		long received = 0;

		StreamLayout(ConfigValue[] channels, double[][][] calibration, int[] axis, int[] groupStart,
				ConfigValue timestamp, ConfigValue systemTimestamp, int crcBytes) {
			this.channels = channels;
			this.calibration = calibration;
			this.axis = axis;
			this.groupStart = groupStart;
			this.timestamp = timestamp;
			this.systemTimestamp = systemTimestamp;
			this.packetSize = IOThread.DATA_PACKET_HEADER_SIZE + 2 * channels.length;
			this.crcBytes = crcBytes;
		}
	}

	/** Port the device is reached through; null while no connection was opened. */
	transient SerialPortComm serialPortComm;

	/** Sends the instructions and reads the replies while connected. */
	transient IOThread ioThread;

	/** Turns data packets into data sets while streaming, if used. */
	transient StreamingThread streamingThread;

	/** True when data packets are handled on a streaming thread of their own. */
	final boolean useStreamingThread;

	/** Instructions waiting to be sent, oldest first. */
	private List<byte[]> instructionList = Collections.synchronizedList(new ArrayList<byte[]>());

	/** Channels offered for plotting, rows of device, channel, calibration mode and unit. */
	private ArrayList<String[]> channelList = new ArrayList<String[]>();

	private String portName = "";

	/** True while the device is in the mode in which it takes instructions. */
	private boolean shimmerMode = false;

	/** How data packets are read; set when streaming starts. */
	private transient volatile StreamLayout streamLayout;

	/** A device known by its id, with data packets handled on the IO thread. */
	public PcShimmerDevice(String deviceId) {
		this(deviceId, false);
	}

	/** A device known by its id; useStreamingThread handles data packets on a thread of their own. */
	public PcShimmerDevice(String deviceId, boolean useStreamingThread) {
		super();
		this.useStreamingThread = useStreamingThread;
		uniqueId = deviceId == null ? "" : deviceId;
		this.deviceId = uniqueId;
		this.deviceKey = uniqueId;
		setDeviceName(uniqueId);
	}

	/** A device in slot slotNumber of the dock dockId, reached through commType. */
	public PcShimmerDevice(String dockId, int slotNumber, CommType commType) {
		super(dockId, slotNumber, commType);
		this.useStreamingThread = false;
	}

	/**
	 * Opens the serial port of the device and starts its threads; the work is done on a thread of
	 * its own, and the connection state tells how it went.
	 */
	public void connect(String port) {
		if (isConnected() || connectionState == ConnectionState.CONNECTING) {
			return;
		}
		new ConnectThread(this, port).start();
	}

	/** Opens the port set with {@link #setPortName(String)} or, failing that, the COM port. */
	@Override
	public void connect() throws ShimmerException {
		String port = portName.isEmpty() ? getComPort() : portName;
		if (port.isEmpty()) {
			throw new ShimmerException("No port set for " + uniqueId);
		}
		connect(port);
	}

	@Override
	public void disconnect() throws ShimmerException {
		closeConnection();
	}

	/** This device: the configuration and the connection are one object here. */
	public ShimmerDevice getShimmerDevice() {
		return this;
	}

	/** True when the device can be connected: it is neither connected nor connecting. */
	public boolean isAvailable() {
		return !isConnected() && connectionState != ConnectionState.CONNECTING;
	}

	void setPortName(String portName) {
		this.portName = portName == null ? "" : portName;
		setComPort(this.portName);
	}

	/** Name of the port the device is reached through. */
	public String getPortId() {
		return portName;
	}

	/** Instructions waiting to be sent; the IO thread takes them from the front. */
	public List<byte[]> getInstructionList() {
		return instructionList;
	}

	/** Clears what a previous connection left: queued instructions, streaming and initialisation. */
	void resetBeforeConnect() {
		instructionList.clear();
		streaming = false;
		setInitialised(false);
	}

	/**
	 * Tells the handlers waiting for this device's data whether it takes instructions now.
	 */
	void NotifyListenerShimmerModeUpdate(boolean inShimmerMode) {
		shimmerMode = inShimmerMode;
		CallbackPayload payload = new CallbackPayload(uniqueId, connectionState);
		payload.code = inShimmerMode ? 1 : 0;
		sendCallBackMsg(MSG_ID_INSTRUCTION_RESPONSE, payload);
	}

	/**
	 * Marks the port connection open or closed. Open, the device stays CONNECTING until
	 * {@link #initialiseDevice()} has read it.
	 */
	void setConnected(boolean connected) {
		if (!connected) {
			setConnectionState(ConnectionState.DISCONNECTED);
		}
	}

	/**
	 * Finishes a connection once the port is open and the threads run: reads the device's
	 * versions, config bytes and battery, then the device is CONNECTED, takes instructions and is
	 * initialised, which the waiting handlers learn from an instruction response with code
	 * {@link #MSG_CODE_FULLY_INITIALISED}. When the device does not answer, the IO thread ends the
	 * connection and the state tells why.
	 */
	void initialiseDevice() {
		instructionList.add(new byte[] {(byte) IOThread.GET_VERSION});
		instructionList.add(new byte[] {(byte) IOThread.GET_CONFIG_BYTES});
		instructionList.add(new byte[] {(byte) IOThread.GET_BATTERY});
		if (!awaitInitialisation()) {
			if (connectionState == ConnectionState.CONNECTING) {
				consolePrintLn("No answer from the device while connecting");
				closeConnection();
				setConnectionState(ConnectionState.CONNECTION_FAILED);
			}
			return;
		}
		setConnectionState(ConnectionState.CONNECTED);
		NotifyListenerShimmerModeUpdate(true);
		setInitialised(true);
		prepareChannelList();
		CallbackPayload payload = new CallbackPayload(uniqueId, connectionState);
		payload.code = MSG_CODE_FULLY_INITIALISED;
		sendCallBackMsg(MSG_ID_INSTRUCTION_RESPONSE, payload);
	}

	/**
	 * Waits until the IO thread has carried out the queued instructions: false when the
	 * connection ended (or stopped connecting) first, or the wait ran out.
	 */
	private boolean awaitInitialisation() {
		long deadline = System.currentTimeMillis() + INITIALISE_TIMEOUT_MILLIS;
		while (System.currentTimeMillis() < deadline) {
			IOThread thread = ioThread;
			if (thread == null || connectionState != ConnectionState.CONNECTING) {
				return false;
			}
			if (thread.isIdle()) {
				return true;
			}
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return false;
			}
		}
		return false;
	}

	/** The port the device is reached through, or null while not connected. */
	public SerialPortComm getSerialPortComm() {
		return serialPortComm;
	}

	/**
	 * Called by the IO thread when an instruction has been carried out; response is the payload
	 * that answered it, or null for an instruction answered by its acknowledgement alone.
	 */
	public void instructionCompleted(byte[] instruction, byte[] response) {
		int command = instruction[0] & 0xFF;
		if (command == IOThread.GET_VERSION && response != null) {
			setVersionInfo(new VersionInfo(response[0] & 0xFF, response[1] & 0xFF, response[2] & 0xFF,
					response[3] & 0xFF, response[4] & 0xFF, response[5] & 0xFF));
			setDaughterCardId(new DaughterCardId(response[5] & 0xFF, response[6] & 0xFF, response[7] & 0xFF));
			consolePrintLn("Versions: " + versionInfo);
		} else if (command == IOThread.GET_CONFIG_BYTES && response != null) {
			setConfigBytes(response);
		} else if (command == IOThread.GET_BATTERY && response != null) {
			battStatus = ShimmerBattStatusDetails.fromMillivolts((response[0] & 0xFF) | ((response[1] & 0xFF) << 8), ChargingStatus.UNKNOWN);
		}
	}

	/**
	 * Called by the IO thread when the device did not acknowledge (or answer) an instruction in
	 * time: the connection ends, as failed while connecting and as lost after.
	 */
	public void instructionTimedOut(byte[] instruction, boolean acknowledged) {
		portFailed("No " + (acknowledged ? "response" : "acknowledgement") + " to instruction 0x"
				+ Integer.toHexString(instruction[0] & 0xFF));
	}

	/**
	 * Called by the IO thread when the connection to the device broke: the connection ends, as
	 * failed while connecting and as lost after.
	 */
	public void portFailed(String reason) {
		boolean wasInitialised = isInitialised();
		getLogger().logError(uniqueId + ": " + reason);
		closeConnection();
		setConnectionState(wasInitialised ? ConnectionState.CONNECTION_LOST : ConnectionState.CONNECTION_FAILED);
	}

	/**
	 * Writes the configuration (the config bytes generated from the config values) to the
	 * connected device.
	 */
	public void writeConfiguration() throws ShimmerException {
		if (!isConnected()) {
			throw new ShimmerException("Device " + uniqueId + " is not connected");
		}
		byte[] config = getConfigBytes();
		byte[] instruction = new byte[1 + config.length];
		instruction[0] = (byte) IOThread.SET_CONFIG_BYTES;
		System.arraycopy(config, 0, instruction, 1, config.length);
		instructionList.add(instruction);
	}

	/** Bytes of a data packet of the current stream without its CRC bytes. */
	public int getStreamPacketSize() {
		StreamLayout layout = streamLayout;
		return layout == null ? getPacketSize() : layout.packetSize;
	}

	/** CRC bytes at the end of each data packet of the current stream. */
	public int getStreamCrcBytes() {
		StreamLayout layout = streamLayout;
		return layout == null ? getCrcMode().getNumberOfBytes() : layout.crcBytes;
	}

	/**
	 * Called by the IO thread for each data packet (without its CRC bytes) that arrived at
	 * systemTime (ms): handed to the streaming thread when there is one, else turned into a data
	 * set and sent to the waiting handlers here.
	 */
	public void dataPacketReceived(byte[] packet, long systemTime) {
		StreamingThread thread = streamingThread;
		if (thread != null) {
			thread.addPacket(packet, systemTime);
		} else {
			sendCallBackMsg(MSG_ID_DATA_PACKET, buildDataSet(packet, systemTime));
		}
	}

	/**
	 * The data set of a data packet (without its CRC bytes) that arrived at systemTime (ms): the
	 * device timestamp (ms since streaming started on the device's clock, and ticks uncalibrated),
	 * the host time when recorded, and each channel raw and calibrated.
	 */
	public DataSet buildDataSet(byte[] packet, long systemTime) {
		StreamLayout layout = streamLayout;
		if (layout == null) {
			layout = buildStreamLayout(0);
			streamLayout = layout;
		}
		DataSet dataSet = new DataSet(uniqueId, deviceName);
		long ticks = (packet[1] & 0xFF) | ((packet[2] & 0xFF) << 8) | ((long) (packet[3] & 0xFF) << 16);
		if (layout.lastTicks >= 0 && ticks < layout.lastTicks) {
			layout.rollovers++;
		}
		layout.lastTicks = ticks;
		if (layout.timestamp != null) {
			double millis = (layout.rollovers * TIMESTAMP_WRAP + ticks) * 1000.0 / CLOCK_FREQUENCY;
			addSample(dataSet, layout.timestamp, CalibrationMode.CAL, millis);
			addSample(dataSet, layout.timestamp, CalibrationMode.UNCAL, ticks);
		}
		if (layout.systemTimestamp != null) {
			addSample(dataSet, layout.systemTimestamp, CalibrationMode.CAL, systemTime);
			addSample(dataSet, layout.systemTimestamp, CalibrationMode.UNCAL, systemTime);
		}
		int count = Math.min(layout.channels.length, (packet.length - IOThread.DATA_PACKET_HEADER_SIZE) / 2);
		double[] raw = new double[count];
		for (int i = 0; i < count; i++) {
			int offset = IOThread.DATA_PACKET_HEADER_SIZE + 2 * i;
			raw[i] = (short) ((packet[offset] & 0xFF) | ((packet[offset + 1] & 0xFF) << 8));
		}
		for (int i = 0; i < count; i++) {
			addSample(dataSet, layout.channels[i], CalibrationMode.UNCAL, raw[i]);
			addSample(dataSet, layout.channels[i], CalibrationMode.CAL, layout.channels[i].key.equals(GsrProcessing.gsrChannelName)
					? GsrProcessing.toMicroSiemens((int) raw[i]) : calibrate(layout, raw, i));
		}
		double millivolts = dataSet.getValue(ChannelNames.LAST_CHANNEL, CalibrationMode.CAL);
		if (!Double.isNaN(millivolts)) {
			battStatus = ShimmerBattStatusDetails.fromMillivolts((int) millivolts, ChargingStatus.UNKNOWN);
			dataSet.addSample(BATT_PERCENTAGE, CalibrationMode.CAL.toString(), "%", battStatus.getEstimatedPercentage());
		}
		if (layout.firstTime < 0) {
			layout.firstTime = systemTime;
		}
		layout.received++;
		double due = 1 + getSamplingRate() * (systemTime - layout.firstTime) / 1000.0;
		dataSet.addSample(PACKET_RECEPTION_RATE_TRIAL, CalibrationMode.CAL.toString(), "%", Math.min(100.0, 100.0 * layout.received / due));
		dataSet.setTimestamp(systemTime);
		dataSet.setSystemTime(systemTime);
		dataSet.finish();
		return dataSet;
	}

	private static void addSample(DataSet dataSet, ConfigValue channel, CalibrationMode mode, double value) {
		dataSet.addSample(channel.key, mode.toString(), channel.getUnit(mode), value);
	}

	/**
	 * The calibrated value of channel i: with offsets b, sensitivities K and alignment A of its
	 * group of three axes, the channel's row of A^-1 K^-1 (u - b); the raw value when the channel
	 * has no calibration.
	 */
	private static double calibrate(StreamLayout layout, double[] raw, int i) {
		double[][] calibration = layout.calibration[i];
		int start = layout.groupStart[i];
		if (calibration == null || start + 3 > raw.length) {
			return raw[i];
		}
		double[] offset = calibration[0];
		double[] sensitivity = calibration[1];
		double[] inverseAlignment = calibration[2 + layout.axis[i]];
		double value = 0;
		for (int axis = 0; axis < 3; axis++) {
			value += inverseAlignment[axis] * (raw[start + axis] - offset[axis]) / sensitivity[axis];
		}
		return value;
	}

	/**
	 * Fixes how data packets are read from the enabled channels and the calibration of their
	 * sensors at their current ranges.
	 */
	private StreamLayout buildStreamLayout(int crcBytes) {
		LinkedHashMap<String, ConfigValue> all = getMapOfChannels(null, null, false, false);
		List<ConfigValue> channels = new ArrayList<ConfigValue>(getMapOfChannels(null, null, false, true).values());
		Map<String, Integer> sensorOfChannel = new HashMap<String, Integer>();
		for (Integer id : getEnabledSensors()) {
			String name = getSensorName(id);
			if (name != null) {
				for (String channel : getMapOfChannels(null, name, false, true).keySet()) {
					if (!sensorOfChannel.containsKey(channel)) {
						sensorOfChannel.put(channel, id);
					}
				}
			}
		}
		TreeMap<Integer, TreeMap<Integer, CalibrationSet>> calibrations = getCalibrationMap();
		int size = channels.size();
		double[][][] calibration = new double[size][][];
		int[] axis = new int[size];
		int[] groupStart = new int[size];
		int i = 0;
		while (i < size) {
			Integer sensor = sensorOfChannel.get(channels.get(i).key);
			int end = i + 1;
			while (end < size && sensor != null && sensor.equals(sensorOfChannel.get(channels.get(end).key))) {
				end++;
			}
			double[][] groupCalibration = null;
			if (sensor != null && end - i == 3) {
				TreeMap<Integer, CalibrationSet> byRange = calibrations.get(sensor);
				Object range = getConfigValue(sensor, "Range");
				CalibrationSet set = byRange == null || range == null ? null : byRange.get(range);
				groupCalibration = set == null ? null : calibrationOf(set);
			}
			for (int j = i; j < end; j++) {
				calibration[j] = groupCalibration;
				axis[j] = j - i;
				groupStart[j] = i;
			}
			i = end;
		}
		return new StreamLayout(channels.toArray(new ConfigValue[0]), calibration, axis, groupStart,
				all.get(SensorChannel.TIMESTAMP), all.get(SensorChannel.SYSTEM_TIMESTAMP), crcBytes);
	}

	/**
	 * Offsets, sensitivities and the rows of the inverse alignment matrix of a calibration set;
	 * null when its alignment matrix cannot be inverted or a sensitivity is zero.
	 */
	private static double[][] calibrationOf(CalibrationSet set) {
		double[][] offsetMatrix = set.getOffsetMatrix();
		double[][] sensitivityMatrix = set.getSensitivityMatrix();
		double[][] a = set.getAlignmentMatrix();
		double[] offset = new double[3];
		double[] sensitivity = new double[3];
		for (int k = 0; k < 3; k++) {
			offset[k] = offsetMatrix[k][0];
			sensitivity[k] = sensitivityMatrix[k][k];
			if (sensitivity[k] == 0) {
				return null;
			}
		}
		double det = a[0][0] * (a[1][1] * a[2][2] - a[1][2] * a[2][1]) - a[0][1] * (a[1][0] * a[2][2] - a[1][2] * a[2][0])
				+ a[0][2] * (a[1][0] * a[2][1] - a[1][1] * a[2][0]);
		if (det == 0) {
			return null;
		}
		double[][] inverse = new double[3][3];
		for (int r = 0; r < 3; r++) {
			for (int c = 0; c < 3; c++) {
				// cofactor of a[c][r], divided by the determinant
				int r1 = (c + 1) % 3;
				int r2 = (c + 2) % 3;
				int c1 = (r + 1) % 3;
				int c2 = (r + 2) % 3;
				inverse[r][c] = (a[r1][c1] * a[r2][c2] - a[r1][c2] * a[r2][c1]) / det;
			}
		}
		return new double[][] {offset, sensitivity, inverse[0], inverse[1], inverse[2]};
	}

	/** Stops the IO thread, if one runs. */
	void StopThreadThread(String reason) {
		if (ioThread != null) {
			consolePrintLn("Stopping IO thread" + (reason == null ? "" : ": " + reason));
			ioThread.interrupt();
			ioThread = null;
		}
	}

	/** Stops the streaming thread, if one runs. */
	void StopTimerStreamThread(String reason) {
		if (streamingThread != null) {
			consolePrintLn("Stopping streaming thread" + (reason == null ? "" : ": " + reason));
			streamingThread.interrupt();
			streamingThread = null;
		}
	}

	/**
	 * Stops the threads, closes the port and leaves the device disconnected.
	 */
	void closeConnection() {
		StopThreadThread(null);
		StopTimerStreamThread(null);
		if (serialPortComm != null) {
			try {
				serialPortComm.closePort();
			} catch (Exception e) {
				consolePrintException(e.getMessage(), e.getStackTrace());
			}
			serialPortComm = null;
		}
		shimmerMode = false;
		streaming = false;
		setConnectionState(ConnectionState.DISCONNECTED);
	}

	@Override
	public void stopConsumerThread() {
		StopTimerStreamThread(null);
	}

	/**
	 * Starts streaming: the device must be connected and in the mode in which it takes
	 * instructions. The channels enabled now, and the CRC mode chosen now, hold until streaming
	 * stops.
	 */
	@Override
	public void startStreaming() throws ShimmerException {
		if (!shimmerMode) {
			throw new ShimmerException("Device " + uniqueId + " does not take instructions yet");
		}
		int crcBytes = getCrcMode().getNumberOfBytes();
		StreamLayout layout = buildStreamLayout(crcBytes);
		super.startStreaming();
		streamLayout = layout;
		instructionList.add(new byte[] {(byte) IOThread.SET_CRC_MODE, (byte) crcBytes});
		instructionList.add(new byte[] {(byte) IOThread.START_STREAMING});
	}

	/** Stops streaming; the connection stays open. */
	@Override
	public void stopStreaming() throws ShimmerException {
		if (connectionState == ConnectionState.STREAMING) {
			instructionList.add(new byte[] {(byte) IOThread.STOP_STREAMING});
		}
		super.stopStreaming();
	}

	/**
	 * Brings the enabled sensors in line with the hardware: sensors it does not carry are
	 * disabled.
	 */
	public void refreshState() {
		for (Integer id : getEnabledSensors()) {
			if (!isSensorAvailable(id)) {
				setSensorEnabled(id, false);
			}
		}
		prepareChannelList();
	}

	/** Builds the channel list from the enabled channels, calibrated and raw. */
	public void prepareChannelList() {
		channelList = new ArrayList<String[]>(getChannelList(new String[0]));
	}

	/** The channel list built by {@link #prepareChannelList()}. */
	public List<String[]> getChannelList() {
		return new ArrayList<String[]>(channelList);
	}

	void consolePrintLn(String message) {
		getLogger().log(uniqueId + ": " + message);
	}

	void consolePrintException(String message, StackTraceElement[] stackTrace) {
		StringBuilder text = new StringBuilder(uniqueId + ": " + message);
		for (StackTraceElement element : stackTrace) {
			text.append("\n\tat ").append(element);
		}
		getLogger().logError(text.toString());
	}
}
