package com.elvazo.managers.queue;

import com.elvazo.comms.wiredProtocol.AccessType;
import com.elvazo.comms.wiredProtocol.MainProcessorProperty;
import com.elvazo.driver.CallbackHandler;
import com.elvazo.driver.CallbackEnvelope;
import com.elvazo.driver.ShimmerNode;
import com.elvazo.driver.commands.AmCommand;
import com.elvazo.driver.ieee802154.Ieee802154Device;
import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.driverUtilities.DeviceState;
import com.elvazo.driverUtilities.SpanFirmwareVersion;
import com.elvazo.driverUtilities.SpanType;
import com.elvazo.driverUtilities.SpanJobType;
import com.elvazo.spanComms.SpanException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Semaphore;

/**
 * A SPAN: a base station on a serial port that talks to the sensors of its 802.15.4 network. It
 * holds what is known of the SPAN (name, firmware, radio configuration, LEDs), the sensors
 * assigned to it, and the {@link SpanDriver} that queues its instructions. The events of the
 * driver (data, status, scans, ...) are passed on to the handlers waiting for this one's data.
 */
public class InfoSpan extends CallbackHandler {

	/** The time the SPAN is given after an instruction to every sensor, in seconds. */
	public static final int DEFAULT_START_DELAY_SECONDS = 1;

	/** The id the program knows the SPAN by. */
	public String uniqueId = "";
	/** The id shown for the SPAN, and its key in the {@link SpanManager} maps. */
	public String spanId = "";
	/** The id its serial port is opened with. */
	public String address = "";
	/** The serial port the driver opens. */
	public String comPort = "";
	/** The serial port the SPAN was found on. */
	public String portName = "";
	/** A second serial port of the SPAN (an emulated SPAN answers on it). */
	public String secondaryPortName = "";
	public String macId = "";
	public String location = "";
	public String btRadioId = "";
	public String deviceName = "";
	public String extraInfo = "";
	/** What the SPAN is listed as: key, label and description. */
	public String key = "";
	public String label = "";
	public String description = "";

	public SpanType spanType = SpanType.UNKNOWN;
	/** The firmware version the SPAN reported; null until it did. */
	public SpanFirmwareVersion firmwareVersion = null;

	/** The radio configuration, as the SPAN last reported it. */
	public int channel = 11;
	public int group = 0;
	public int deviceId = 0;
	public int windowSize = 0;
	/** The centre frequency of the channel, MHz. */
	public Double frequency = Double.valueOf(channelFrequency(11));
	/** Time slots left in the current radio frame, and the slot the sensors share. */
	public int countdown = 0;
	public int sharedTimeslot = 0;

	public volatile DeviceMode mode = DeviceMode.IDLE;
	public boolean ledOn = false;
	public boolean shimmerLedsOn = false;

	/** The queue's record of each sensor assigned, by MAC id. */
	public final Map<String, ShimmerNode> nodes = new ConcurrentHashMap<String, ShimmerNode>();
	/** The sensors assigned, by MAC id. */
	public final Map<String, Ieee802154Device> assignedDevices = new ConcurrentHashMap<String, Ieee802154Device>();

	/** How often the worker read the SPAN while scanning with nothing queued. */
	public int flushCount = 0;
	/** Runs out when the sensors did not answer a logging start in time. */
	public final LoggingTimeout loggingTimeout = new LoggingTimeout();
	/** Paces the waits of the driver. */
	public final DebugLogger timer;
	/** The job the SPAN is doing; its failures are reported under the job's action code. */
	public JobDetails currentJobDetails = null;
	/** The radio configuration as the SPAN reports it. */
	public final RadioConfig radioConfig = new RadioConfig();

	/** The driver; null while not connected. */
	protected SpanDriver driver = null;
	/** Taken while connected: a second connect does nothing. */
	protected final Semaphore busy = new Semaphore(1);
	/** The state a connected SPAN starts in. */
	protected DeviceState initialState = DeviceState.STATE_READY;

	private volatile DeviceState state = DeviceState.STATE_NONE;
	private volatile boolean connecting = false;
	private volatile boolean enabled = true;
	private volatile boolean selected = false;
	private volatile boolean statusRequested = false;
	private volatile double samplingRate = SpanManager.sampleRate;
	private int startDelaySeconds = DEFAULT_START_DELAY_SECONDS;

	/** The job a SPAN is doing. */
	public static final class JobDetails {
		public final SpanJobType jobType;

		public JobDetails(SpanJobType jobType) {
			this.jobType = jobType;
		}
	}

	/** The radio configuration register of the SPAN. */
	public final class RadioConfig {
		/**
		 * @return channel (1 byte), group, device id and window size (2 bytes each, most
		 *         significant first)
		 */
		public byte[] getBytes() {
			return DebugLogger.toRadioConfigBytes(channel, group, deviceId, windowSize);
		}
	}

	/** A time limit that is started and can run out. */
	public static final class LoggingTimeout {
		private volatile long deadline = 0;

		/** Starts (or restarts) the limit: it runs out after the given time. */
		public void start(long millis) {
			deadline = System.currentTimeMillis() + millis;
		}

		public void cancel() {
			deadline = 0;
		}

		/** @return whether the limit was started and has run out */
		public boolean hasExpired() {
			return deadline != 0 && System.currentTimeMillis() > deadline;
		}
	}

	public InfoSpan() {
		timer = new DebugLogger(getClass().getSimpleName(), false);
	}

	/**
	 * A SPAN on a serial port, known by the port's name.
	 */
	public InfoSpan(String comPort) {
		this();
		this.uniqueId = comPort;
		this.spanId = comPort;
		this.address = comPort;
		this.comPort = comPort;
		this.portName = comPort;
		this.key = comPort;
		this.description = comPort;
	}

	/** @return the centre frequency of an 802.15.4 channel (11-26), MHz */
	public static double channelFrequency(int channel) {
		return 2405 + 5 * (channel - 11);
	}

	// ------------------------------------------------------------------ connection

	/**
	 * Opens the SPAN's port through a new driver and reads its name and firmware version. Does
	 * nothing while connected; a failure leaves it unconnected.
	 */
	public void connect() {
		if (!busy.tryAcquire()) {
			return;
		}
		setConnecting(false);
		try {
			driver = new SpanDriver(this);
			setWaitForData(driver);
			driver.start();
			driver.getDeviceName();
			driver.getState();
			label = deviceName;
			setState(initialState);
			setConnecting(true);
		} catch (SpanException e) {
			timer.warn(uniqueId + ": cannot connect: " + e.getMessage());
			disconnect();
		}
	}

	/** Stops the driver and closes the port. */
	public void disconnect() {
		SpanDriver current = driver;
		if (current != null) {
			try {
				current.stop();
			} catch (SpanException e) {
				timer.warn(uniqueId + ": " + e.getMessage());
			}
		}
		setConnecting(false);
		if (busy.availablePermits() == 0) {
			busy.release();
		}
	}

	/** Stops what the SPAN does and lets go of it. */
	public void close() {
		loggingTimeout.cancel();
		setMode(DeviceMode.IDLE);
		disconnect();
		driver = null;
	}

	/**
	 * Stops the sensors logging and the SPAN streaming.
	 */
	public void stop() {
		if (mode == DeviceMode.STREAMING && driver != null) {
			driver.enqueueAndStart(new Instruction(0xFFFF, AmCommand.SHIMMER_START_STOP_LOGGING, new byte[] { 0x00 }, AccessType.WRITE));
		}
		loggingTimeout.cancel();
		setMode(DeviceMode.IDLE);
	}

	public void setConnecting(boolean connecting) {
		this.connecting = connecting;
	}

	public void setState(DeviceState state) {
		this.state = state;
	}

	public DeviceState getState() {
		return state;
	}

	/** @return whether the driver's port is open */
	public boolean isInterfaceEnabled() {
		SpanDriver current = driver;
		return connecting && current != null && current.isConnected();
	}

	/** @return whether the SPAN is enabled and has answered */
	public boolean isDeviceEnabled() {
		return enabled && state != DeviceState.STATE_NONE;
	}

	/** @return whether the SPAN is connected and has reported its firmware */
	public boolean isOperational() {
		return isInterfaceEnabled() && firmwareVersion != null;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/** @return the firmware version as text, empty until the SPAN reported it */
	public String getFirmwareVersion() {
		return firmwareVersion == null ? "" : firmwareVersion.versionText;
	}

	/** @return the hardware of the SPAN as its firmware reports it, empty until it did */
	public String getArchitecture() {
		return firmwareVersion == null ? "" : "HW" + firmwareVersion.hardwareVersion;
	}

	// ------------------------------------------------------------------ radio and queue

	/**
	 * Takes the radio configuration register the SPAN reported.
	 *
	 * @param bytes channel (1 byte), group, device id and window size (2 bytes each, most
	 *            significant first)
	 */
	public void updateRadioStatus(byte[] bytes) {
		channel = bytes[0] & 0xFF;
		group = ((bytes[1] & 0xFF) << 8) | (bytes[2] & 0xFF);
		deviceId = ((bytes[3] & 0xFF) << 8) | (bytes[4] & 0xFF);
		windowSize = ((bytes[5] & 0xFF) << 8) | (bytes[6] & 0xFF);
		frequency = Double.valueOf(channelFrequency(channel));
	}

	public void setMode(DeviceMode mode) {
		this.mode = mode;
		SpanDriver current = driver;
		if (mode != DeviceMode.IDLE && current != null) {
			current.startThread();
		}
	}

	/** Marks whether the instruction being sent is a status request. */
	public void setStatusRequested(boolean requested) {
		statusRequested = requested;
	}

	/** Asks the sensors for their status, unless a status request is under way. */
	public void pollStatus() {
		SpanDriver current = driver;
		if (current != null && !statusRequested) {
			current.enqueueIfAbsent(CommandConstants.statusRequestCommand);
		}
	}

	/** Sends the sensors the time, which keeps them in the network and in step. */
	public void sendHeartbeat() {
		SpanDriver current = driver;
		if (current != null) {
			current.enqueueIfAbsent(CommandConstants.syncTimeCommand);
		}
	}

	/** Asks each sensor assigned for its latest data. */
	public void refreshSample() {
		SpanDriver current = driver;
		if (current == null) {
			return;
		}
		for (Ieee802154Device device : assignedDevices.values()) {
			current.enqueueIfAbsent(new Instruction(device.shortAddr, AmCommand.SHIMMER_DATA_REQUEST, new byte[] { 0x00 }, AccessType.WRITE));
		}
	}

	/** Switches the SPAN's own LED. */
	public void setLed(boolean on) {
		SpanDriver current = driver;
		if (current != null) {
			current.sendBlocking(new Instruction(MainProcessorProperty.ledState, AccessType.WRITE, 0, new byte[] { (byte) (on ? 1 : 0) }));
			ledOn = on;
		}
	}

	/** Adds a sensor to the SPAN's network: it takes the SPAN's channel and group. */
	public void assignDevice(Ieee802154Device device) {
		device.spanId = spanId;
		device.channel = channel;
		device.panId = group;
		assignedDevices.put(device.getMacIdKey(), device);
		nodes.putIfAbsent(device.getMacIdKey(), new ShimmerNode());
	}

	/** @return the time the SPAN is given after an instruction to every sensor, in seconds */
	public int getStartDelaySeconds() {
		return startDelaySeconds;
	}

	public void setStartDelaySeconds(int seconds) {
		startDelaySeconds = seconds;
	}

	public double getSamplingRate() {
		return samplingRate;
	}

	public void setSamplingRate(double rate) {
		samplingRate = rate;
	}

	/** @return the time between two samples, in seconds */
	public double getSamplePeriod() {
		return samplingRate <= 0 ? 0 : 1.0 / samplingRate;
	}

	/** @return the driver, or null while not connected */
	public SpanDriver getDriver() {
		return driver;
	}

	/** Passes the events of the driver on to the handlers waiting for this SPAN's data. */
	@Override
	protected void processMsgFromCallback(CallbackEnvelope msg) {
		sendCallBackMsg(msg);
	}
}
