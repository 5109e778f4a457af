package com.elvazo.managers.queue;

import com.elvazo.algorithms.Algorithm;
import com.elvazo.algorithms.stats.MetricsConstants;
import com.elvazo.comms.wiredProtocol.AccessType;
import com.elvazo.driver.commands.AmCommand;
import com.elvazo.driver.ieee802154.Ieee802154Device;
import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.spanComms.SpanException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.ConcurrentSkipListMap;

/**
 * Manages the SPAN radios of the 802.15.4 network. It holds the radio channels saved in the
 * settings file and whether received packets are logged for debugging, the SPANs known (by span
 * id), the sampling rate they run at, and the timer that polls, refreshes, keeps alive and
 * synchronises the SPANs that have sensors.
 */
public class SpanManager {

	/** The one manager. */
	public static final SpanManager instance = new SpanManager();

	/** The SPANs known, by span id. */
	public static final ConcurrentSkipListMap<String, InfoSpan> spans = new ConcurrentSkipListMap<String, InfoSpan>();
	/** The same map, under the name the shutdown uses. */
	public static final ConcurrentSkipListMap<String, InfoSpan> infoSpans = spans;

	/** The sampling rates a SPAN can run at, Hz, lowest first. */
	private static final List<Integer> SAMPLING_RATES = Collections.unmodifiableList(Arrays.asList(1, 2, 3, 5, 10, 15, 30, 45));
	/** The sampling rate the SPANs start at, Hz. */
	public static final int sampleRate = 10;
	/** Samples a radio plot keeps per sensor. */
	public static final int maxSamples = 100;
	/** The highest radio device id in a network. */
	public static final int maxDeviceId = 15;
	/** How often the plots are refreshed, Hz. */
	public static final int refreshRate = 10;
	/** The time a plot shows, seconds. */
	public static final double defaultSpan = 10.0;
	/** The time between two event markers of a plot, ms. */
	public static final int markerIntervalMs = 1000;
	/** How long the pulse reset button stays disabled, ms. */
	public static final long PULSE_RESET_DELAY = 5000;
	/** The sensors have this many sample periods to answer a logging start. */
	public static final double timeoutFactor = 2.0;

	/** How often the status of the sensors is asked, ms. */
	private static final long STATUS_POLL_MS = 5000;
	/** How often the sensors get a heartbeat, ms. */
	private static final long HEARTBEAT_MS = 2000;
	/** How often the sensors are synchronised, ms. */
	private static final long SYNC_MS = 60000;

	/** Whether the radio timing of the sensors is shown. */
	public static volatile boolean radioTimingEnabled = false;
	/** The most sensors the licence lets run at once; set from the licence. */
	public static volatile int maxShimmers = 0;

	private static List<Integer> channels = new ArrayList<Integer>();
	private static boolean debugModeReception = false;
	private static volatile double samplingRate = sampleRate;
	private static volatile boolean trialInProgress = false;
	private static volatile long lastScanTime = 0;
	private static volatile long lastResetTime = 0;
	private static volatile long lastSyncTime = 0;

	private final DebugLogger logger = new DebugLogger(getClass().getSimpleName(), true);
	private Timer timer = null;

	/** @return the one manager */
	public static SpanManager getInstance() {
		return instance;
	}

	// ------------------------------------------------------------------ settings

	/**
	 * Sets the radio channels in use, as read from the settings file.
	 */
	public static void setChannels(List<Integer> channelList) {
		channels = new ArrayList<Integer>(channelList);
	}

	/**
	 * @return the radio channels in use, in the order they were set
	 */
	public static List<Integer> getChannels() {
		return Collections.unmodifiableList(channels);
	}

	/** Sets the radio channels the user enabled; the same as {@link #setChannels(List)}. */
	public static void setEnabledChannels(List<Integer> channelList) {
		setChannels(channelList);
	}

	/** @return a copy of the radio channels in use */
	public final List<Integer> getSpans() {
		return new ArrayList<Integer>(channels);
	}

	/**
	 * Turns the logging of every received packet on or off.
	 */
	public static void setDebugModeReception(boolean enabled) {
		debugModeReception = enabled;
	}

	public static List<Integer> getSamplingRates() {
		return SAMPLING_RATES;
	}

	/** @return the sampling rate of the SPANs, Hz */
	public static double getSamplingRate() {
		return samplingRate;
	}

	/** Sets the sampling rate of every SPAN. */
	public final void applyValue(double rate) {
		samplingRate = rate;
		for (InfoSpan span : spans.values()) {
			span.setSamplingRate(rate);
		}
	}

	/** Sets the sampling rate of one SPAN; an unknown id does nothing. */
	public final void setSamplingRate(String spanId, int rate) {
		InfoSpan span = spans.get(spanId);
		if (span != null) {
			span.setSamplingRate(rate);
		}
	}

	// ------------------------------------------------------------------ the SPANs

	/**
	 * Adds a SPAN under its span id and starts the timer of the manager when it is the first.
	 */
	/**
	 * Shows a window listing the spans known: id, COM port, channel, mode and the number of
	 * devices assigned to each, as they are when it opens.
	 */
	public void showPanel() {
		String[] columns = {"Span", "COM Port", "Channel", "Mode", "Devices"};
		List<InfoSpan> all = getAllSpans();
		Object[][] rows = new Object[all.size()][];
		for (int i = 0; i < rows.length; i++) {
			InfoSpan span = all.get(i);
			rows[i] = new Object[] {span.spanId, span.comPort, span.channel, span.mode, span.assignedDevices.size()};
		}
		javax.swing.JFrame frame = new javax.swing.JFrame("SPAN");
		frame.getContentPane().add(new javax.swing.JScrollPane(new javax.swing.JTable(rows, columns)));
		frame.setSize(500, 200);
		frame.setVisible(true);
	}

	public static void addSpan(InfoSpan span) {
		spans.put(span.spanId, span);
		instance.startTimer();
	}

	/** Removes a SPAN and closes it. */
	public static void removeSpan(String spanId) {
		InfoSpan span = spans.remove(spanId);
		if (span != null) {
			span.close();
		}
	}

	public static ConcurrentSkipListMap<String, InfoSpan> getSpanMap() {
		return spans;
	}

	/** @return the SPAN of an id, or null */
	public static InfoSpan getSpanInfo(String spanId) {
		return spans.get(spanId);
	}

	public static List<InfoSpan> getAllSpans() {
		return new ArrayList<InfoSpan>(spans.values());
	}

	/** @return the SPANs enabled and connected */
	public static List<InfoSpan> getActiveSpans() {
		List<InfoSpan> active = new ArrayList<InfoSpan>();
		for (InfoSpan span : spans.values()) {
			if (span.isEnabled() && span.isInterfaceEnabled()) {
				active.add(span);
			}
		}
		return active;
	}

	/** @return the SPANs whose port is open but which have not reported their firmware yet */
	public static List<InfoSpan> getInitialisingSpans() {
		List<InfoSpan> initialising = new ArrayList<InfoSpan>();
		for (InfoSpan span : spans.values()) {
			if (span.isInterfaceEnabled() && !span.isOperational()) {
				initialising.add(span);
			}
		}
		return initialising;
	}

	/** @return the radio channels of the SPANs connected */
	public static List<Integer> getAvailableSpans() {
		List<Integer> available = new ArrayList<Integer>();
		for (InfoSpan span : spans.values()) {
			if (span.isInterfaceEnabled() && !available.contains(span.channel)) {
				available.add(span.channel);
			}
		}
		return available;
	}

	public static int getConnectedSpanCount() {
		int count = 0;
		for (InfoSpan span : spans.values()) {
			if (span.isInterfaceEnabled()) {
				count++;
			}
		}
		return count;
	}

	public static boolean noSpansDetected() {
		return spans.isEmpty();
	}

	/** @return whether there are SPANs and every one of them is operational */
	public static boolean areSpansInitialised() {
		if (spans.isEmpty()) {
			return false;
		}
		for (InfoSpan span : spans.values()) {
			if (!span.isOperational()) {
				return false;
			}
		}
		return true;
	}

	/** @return whether the SPANs can take work: they are all operational */
	public static boolean isReady() {
		return areSpansInitialised();
	}

	/** @return whether fewer sensors are assigned to the SPANs than the licence allows */
	public static boolean isBelowShimmerLimit() {
		int count = 0;
		for (InfoSpan span : spans.values()) {
			count += span.assignedDevices.size();
		}
		return count < maxShimmers;
	}

	/** @return whether the SPANs are streaming a trial */
	public static boolean isTrialInProgress() {
		return trialInProgress;
	}

	public static long getLastScanTime() {
		return lastScanTime;
	}

	public static long getLastResetTime() {
		return lastResetTime;
	}

	public static long getLastSyncTime() {
		return lastSyncTime;
	}

	// ------------------------------------------------------------------ actions

	/** Sets the radio of a SPAN back to its configuration; an unknown id does nothing. */
	public final void resetSpan(String spanId) {
		InfoSpan span = spans.get(spanId);
		if (span == null || span.getDriver() == null) {
			return;
		}
		try {
			span.getDriver().reset();
			lastResetTime = System.currentTimeMillis();
		} catch (SpanException e) {
			logger.warn(spanId + ": reset failed: " + e.getMessage());
		}
	}

	/** Sets the radios of the SPANs of the given ids back to their configuration. */
	public final void resetSpans(List spanIds) {
		for (Object spanId : spanIds) {
			resetSpan(String.valueOf(spanId));
		}
	}

	/** Switches the LED of a SPAN to the other state. */
	public static void toggleSpanLed(String spanId) {
		InfoSpan span = spans.get(spanId);
		if (span == null) {
			return;
		}
		try {
			span.setLed(!span.ledOn);
		} catch (SpanException e) {
			instance.logger.warn(spanId + ": LED not switched: " + e.getMessage());
		}
	}

	/**
	 * Switches the LED of one sensor of a SPAN, by its short address, and notes the state on the
	 * sensor assigned to the SPAN with that address. An unknown SPAN does nothing.
	 */
	public static void setShimmerLed(String spanId, int shortAddr, boolean on) {
		InfoSpan span = spans.get(spanId);
		if (span == null || span.getDriver() == null) {
			return;
		}
		span.getDriver().enqueueAndStart(new Instruction(shortAddr, AmCommand.SHIMMER_SET_LED, new byte[] { (byte) (on ? 1 : 0) }, AccessType.WRITE));
		for (Ieee802154Device device : span.assignedDevices.values()) {
			if (device.shortAddr == shortAddr) {
				device.ledOn = on;
			}
		}
	}

	/**
	 * Switches the LEDs of every sensor of a SPAN to the other state, all alike.
	 */
	public static void toggleShimmerLeds(String spanId) {
		InfoSpan span = spans.get(spanId);
		if (span == null || span.getDriver() == null) {
			return;
		}
		boolean on = !span.shimmerLedsOn;
		span.getDriver().enqueueAndStart(new Instruction(0xFFFF, AmCommand.SHIMMER_SET_LED, new byte[] { (byte) (on ? 1 : 0) }, AccessType.WRITE));
		span.shimmerLedsOn = on;
		for (Ieee802154Device device : span.assignedDevices.values()) {
			device.ledOn = on;
		}
	}

	/**
	 * Resets the ECG-to-heart-rate algorithm of the sensor of a SPAN with the given short
	 * address: the algorithm starts again from no beats.
	 */
	public static void resetEcgAlgorithm(String spanId, int shortAddr) {
		InfoSpan span = spans.get(spanId);
		if (span == null) {
			return;
		}
		for (Ieee802154Device device : span.assignedDevices.values()) {
			if (device.shortAddr == shortAddr) {
				resetEcgAlgorithm(device);
			}
		}
	}

	/**
	 * Resets the ECG-to-heart-rate algorithm of every sensor assigned to a SPAN.
	 */
	public static void resetEcgToHeartRate(String spanId) {
		InfoSpan span = spans.get(spanId);
		if (span == null) {
			return;
		}
		for (Ieee802154Device device : span.assignedDevices.values()) {
			resetEcgAlgorithm(device);
		}
	}

	private static void resetEcgAlgorithm(Ieee802154Device device) {
		Algorithm gsrMetrics = device.getAlgorithmModule(MetricsConstants.label);
		if (gsrMetrics != null) {
			gsrMetrics.resetAlgorithm();
			instance.logger.log(device.getMacId() + ": ECG to heart rate algorithm reset");
		}
	}

	/** Puts every sensor of a SPAN into test mode. */
	public static void startShimmerTest(String spanId) {
		setShimmerTest(spanId, true);
	}

	public static void stopShimmerTest(String spanId) {
		setShimmerTest(spanId, false);
	}

	private static void setShimmerTest(String spanId, boolean enabled) {
		InfoSpan span = spans.get(spanId);
		if (span != null && span.getDriver() != null) {
			span.getDriver().sendFirmwareTestEnable(0xFFFF, enabled);
		}
	}

	/**
	 * Sends every sensor of every active SPAN the time: they stamp their logs with it.
	 */
	public final void sync() {
		for (InfoSpan span : getActiveSpans()) {
			if (span.getDriver() != null) {
				span.getDriver().requestStart();
			}
		}
		lastSyncTime = System.currentTimeMillis();
	}

	/**
	 * Has the sensors of every active SPAN start logging at the sampling rate, and the SPANs
	 * stream.
	 */
	public final void startStreaming() {
		for (InfoSpan span : getActiveSpans()) {
			if (span.getDriver() != null) {
				span.setMode(DeviceMode.STREAMING);
				span.getDriver().startLogging((int) samplingRate);
			}
		}
		trialInProgress = true;
	}

	/** Has the sensors stop logging and the SPANs stop streaming. */
	public final void stopStreaming() {
		for (InfoSpan span : spans.values()) {
			span.stop();
		}
		trialInProgress = false;
	}

	/** Stops the timer: no more polls, refreshes, heartbeats and syncs. */
	public final synchronized void stopAll() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/** Lets go of the drivers of the SPANs: their queues stop. */
	public final void release() {
		for (InfoSpan span : spans.values()) {
			SpanDriver driver = span.getDriver();
			if (driver != null) {
				driver.stopThread();
				driver.running = false;
			}
		}
	}

	/** Closes the serial ports of the SPANs. */
	public final void closeConnections() {
		for (InfoSpan span : spans.values()) {
			span.disconnect();
		}
	}

	/** Forgets the sensors the SPANs had and the times of the last scan, reset and sync. */
	public final void clearCaches() {
		for (InfoSpan span : spans.values()) {
			span.nodes.clear();
			span.assignedDevices.clear();
		}
		lastScanTime = 0;
		lastResetTime = 0;
		lastSyncTime = 0;
	}

	/** Reads what the connected SPANs still hold. */
	public final void flush() {
		for (InfoSpan span : spans.values()) {
			SpanDriver driver = span.getDriver();
			if (driver != null && driver.isConnected()) {
				try {
					driver.protocol.flush();
				} catch (SpanException e) {
					logger.warn(span.spanId + ": flush failed: " + e.getMessage());
				}
			}
		}
	}

	/** Has every active SPAN scan the noise of the channels. */
	public final void scanChannels() {
		for (InfoSpan span : getActiveSpans()) {
			if (span.getDriver() != null) {
				span.setMode(DeviceMode.SPECTRUMANALYZER);
				span.getDriver().enqueueIfAbsent(new Instruction(0, AmCommand.SPAN_SCAN_CHANNEL_NOISE, new byte[] { 0x00 }, AccessType.WRITE));
			}
		}
		lastScanTime = System.currentTimeMillis();
	}

	private synchronized void startTimer() {
		if (timer != null) {
			return;
		}
		timer = new Timer(getClass().getSimpleName(), true);
		timer.schedule(new StatusPollTask(this), STATUS_POLL_MS, STATUS_POLL_MS);
		timer.schedule(new HeartbeatTask(this), HEARTBEAT_MS, HEARTBEAT_MS);
		timer.schedule(new SampleRefreshTask(this), 1000 / refreshRate, 1000 / refreshRate);
		timer.schedule(new SyncTask(this), SYNC_MS, SYNC_MS);
	}
}
