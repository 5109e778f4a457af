package com.elvazo.pcDriver;

import com.elvazo.advancePc.BluetoothTrainingShimmer;
import com.elvazo.connection.ConnectionState;
import com.elvazo.connection.IOThread;
import com.elvazo.connection.StreamingThread;
import com.elvazo.core.ShimmerException;
import com.elvazo.driver.CallbackPayload;
import com.elvazo.driver.CommType;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.shimmer3.communication.SerialPortComm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A Bluetooth Shimmer driven from this computer through the serial port its Bluetooth link
 * offers. {@link #connect(String)} opens the port on a thread of its own; an IO thread then
 * sends the queued instructions and reads the device's replies, and an optional streaming thread
 * turns the data packets into data sets.
 */
public class PcShimmerDevice extends BluetoothTrainingShimmer {

	private static final long serialVersionUID = 1L;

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

	/** Marks the port connection open or closed. */
	void setConnected(boolean connected) {
		setConnectionState(connected ? ConnectionState.CONNECTED : ConnectionState.DISCONNECTED);
	}

	/**
	 * Finishes a connection once the port is open and the threads run: the device takes
	 * instructions and is initialised.
	 */
	void initialiseDevice() {
		NotifyListenerShimmerModeUpdate(true);
		setInitialised(true);
		prepareChannelList();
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
	 * instructions.
	 */
	@Override
	public void startStreaming() throws ShimmerException {
		if (!shimmerMode) {
			throw new ShimmerException("Device " + uniqueId + " does not take instructions yet");
		}
		super.startStreaming();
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
