package com.elvazo.treeTable.display;

import com.elvazo.algorithms.gsr.processing.GsrProcessing;
import com.elvazo.connection.ConnectionState;
import com.elvazo.driver.DataSet;
import com.elvazo.driver.SensorChannel;
import com.elvazo.driver.ieee802154.Ieee802154Device;
import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.driverUtilities.DeviceState;
import com.elvazo.driverUtilities.SpanType;
import com.elvazo.treeTable.common.LabelledIndex;
import com.elvazo.treeTable.common.TreeTableNode;

import java.awt.Color;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A row of the 802.15.4 hardware tree: the root, a base station (span) with the sensors it
 * serves, a sensor, or the header of the sensors no span has claimed. A sensor row mirrors its
 * {@link Ieee802154Device} and the latest heart rate and skin response values streamed from it;
 * a span row holds what the span last reported. Icons come from the map of {@link TreeIcon}s the
 * hardware panel loads.
 */
public class DeviceTreeItem extends TreeTableNode {

	/** Battery percentages up to these read low and medium. */
	public static final double BATTERY_LOW_LIMIT = 25;
	public static final double BATTERY_MEDIUM_LIMIT = 60;
	/** Packet reception percentages below RATE_UPPER_LIMIT read bad, below RATE_LOWER_LIMIT poor. */
	public static final double RATE_UPPER_LIMIT = 50;
	public static final double RATE_LOWER_LIMIT = 80;

	/** Set while an operation on the hardware runs, so no other is started. */
	public static boolean operationsLocked = false;

	private static DisplayMode displayMode = DisplayMode.DEFAULT;

	/** Channel names whose streamed values the sensor rows show. */
	private static final String HEART_RATE_CHANNEL = SensorChannel.heartRateChannelName;
	private static final String GSR_CHANNEL = GsrProcessing.gsrChannelName;

	private static final int HEADER_HEIGHT = 30;
	private static final int SHIMMER_HEIGHT = 40;
	private static final int SPAN_HEIGHT = 45;
	private static final int SPAN_DETAILED_HEIGHT = 130;

	public int nodeType;
	public String name = "";
	public String key = "";
	public String id = "";
	public String macId = "";
	public String deviceId = "";
	public String deviceKey = "";
	public String uniqueId = "";
	public String deviceName = "";
	/** Name the user gave the sensor, or empty. */
	public String displayName = "";
	public String shimmerName = "";
	public String title = "";
	public String respondentId = "";
	public String spanId = "";
	public Ieee802154Device device;

	public String trialName = "";
	public String configTime = "";
	public String mode = "Idle";
	public String modeText = "";
	public LoggingState loggingState = LoggingState.IDLE;

	public int channel = 0;
	public boolean channelEnabled = false;
	public boolean connected = false;
	public boolean checked = false;
	public boolean selected = false;
	public boolean disabled = false;
	public boolean streaming = false;
	public boolean tracking = false;

	public SpanType hardwareVersion = SpanType.UNKNOWN;
	public String architecture = "";
	public String frequency = "";
	public String firmwareVersion = "";
	public double firmwareVersionNumber = 0;
	public boolean firmwareOutdated = false;
	public boolean checkFirmware = false;
	public String bslPort = "";
	public String uartPort = "";
	public int radioId = 0;
	public int radioGroup = 0;
	public double samplingRate = 0;
	public int countdown = 0;
	public int sharedTimeslot = 0;
	public long lastScanTime = 0;
	public long lastResetTime = 0;
	public long lastSyncTime = 0;
	public String extraInfo = "";
	/** Progress of a reset, 0 to 100. */
	public LabelledIndex progress;
	/** Value last set from the span's value menu. */
	public double value = 0;

	/** Packet reception in percent; valid once rateSet. */
	public double rate = 0;
	public boolean rateSet = false;
	public int syncCount = 0;
	public Icon syncIcon;
	public TreeIcon recordState = TreeIcon.SHIMMER_RECORD_SD_GREY;

	private double heartRate = Double.NaN;
	private double gsr = Double.NaN;
	/** The sensor's status in its trial, as text; shown as the tooltip of its status icon. */
	public final JLabel status = new JLabel("");
	/** Describes the sensor's packet reception. */
	public final RateDescriptor rateDescriptor = new RateDescriptor();
	/** Packets the span did not get from the sensor, and times the sensor's buffer overflowed. */
	public int packetLoss = 0;
	public int overflowCount = 0;

	private long sampleTime = 0;
	private boolean advancedShown = false;
	private boolean expanded = true;
	private HashMap icons;
	private List<DeviceTreeItem> children;

	/** Root row, or any row with only a name and children. */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public DeviceTreeItem(int nodeType, String name, List children) {
		this.nodeType = nodeType;
		this.name = name;
		this.key = name;
		this.icons = new HashMap();
		this.children = children == null ? Collections.<DeviceTreeItem>emptyList() : (List<DeviceTreeItem>) children;
		this.height = HEADER_HEIGHT;
	}

	/** Header row of the sensors no span has claimed. */
	@SuppressWarnings("rawtypes")
	public DeviceTreeItem(int nodeType, HashMap icons, List children) {
		this(nodeType, "Unassigned", children);
		this.icons = icons;
		this.highlighted = true;
	}

	/** Sensor row. */
	@SuppressWarnings("rawtypes")
	public DeviceTreeItem(int nodeType, Ieee802154Device device, HashMap icons, List children, boolean advanced, boolean streaming,
			boolean tracking) {
		this(nodeType, device.getDisplayName(), children);
		this.icons = icons;
		this.advancedShown = advanced;
		this.streaming = streaming;
		this.tracking = tracking;
		this.height = SHIMMER_HEIGHT;
		this.highlighted = true;
		updateDevice(device);
	}

	/** Base station (span) row with the sensors it serves. */
	@SuppressWarnings("rawtypes")
	public DeviceTreeItem(int nodeType, String spanId, String macId, String portName, boolean enabled, boolean selected,
			double samplingRate, int channel, int countdown, int sharedTimeslot, SpanType spanType, String architecture,
			String frequency, long lastScanTime, long lastResetTime, long lastSyncTime, HashMap icons, List children,
			boolean advanced, String extraInfo) {
		this(nodeType, spanId, children);
		this.icons = icons;
		this.macId = macId;
		this.uartPort = portName;
		this.lastScanTime = lastScanTime;
		this.lastResetTime = lastResetTime;
		this.lastSyncTime = lastSyncTime;
		this.extraInfo = extraInfo;
		this.advancedShown = advanced;
		this.highlighted = true;
		updateSpan(spanId, enabled, selected, spanType, architecture, frequency, samplingRate, channel, countdown, sharedTimeslot);
	}

	/**
	 * Copies what a span last reported into its row.
	 */
	public final void updateSpan(String spanId, boolean enabled, boolean selected, SpanType spanType, String architecture,
			String frequency, double samplingRate, int channel, int countdown, int sharedTimeslot) {
		this.spanId = spanId;
		this.name = spanId;
		this.key = spanId;
		this.id = spanId;
		this.connected = enabled;
		this.channelEnabled = channel > 0;
		this.selected = selected;
		this.hardwareVersion = spanType;
		this.architecture = architecture;
		this.frequency = frequency;
		this.samplingRate = samplingRate;
		this.channel = channel;
		this.countdown = countdown;
		this.sharedTimeslot = sharedTimeslot;
		this.mode = enabled ? "Active" : "Idle";
		this.modeText = mode;
		this.height = advancedShown ? SPAN_DETAILED_HEIGHT : SPAN_HEIGHT;
	}

	/**
	 * Copies the state of a sensor's device into its row.
	 */
	public final void updateDevice(Ieee802154Device device) {
		this.device = device;
		this.macId = device.getMacId();
		this.key = macId;
		this.deviceId = device.getDeviceId();
		this.deviceKey = device.deviceKey;
		this.uniqueId = device.getUniqueId();
		this.deviceName = device.getDeviceName();
		this.shimmerName = device.getDisplayName();
		this.id = macId;
		this.title = device.getSubtitle();
		this.respondentId = device.respondentId;
		this.spanId = device.spanId;
		this.radioId = device.shortAddr;
		this.radioGroup = device.panId;
		this.channel = device.channel;
		this.connected = device.isConnected();
		this.disabled = device.isUnassigned();
		this.trialName = device.getTrialName() == null ? "" : device.getTrialName();
		long configSeconds = device.getConfigTime();
		this.configTime = configSeconds == 0 ? "" : DebugLogger.formatTimestamp(configSeconds * 1000L);
		this.firmwareVersion = device.getFirmwareVersion();
		this.firmwareOutdated = !device.isFirmwareCurrent();
		this.samplingRate = device.getSamplingRate();
		refreshState();
	}

	/** Sets the text of the sensor's status in its trial. */
	public final void setStatus(String text) {
		status.setText(text);
	}

	/**
	 * Takes what the span reported of the sensor: its work state, whether it streams and is
	 * tracked, whether it is unplugged from the network, its packet reception (percent, null
	 * while unknown) and losses, its SD logging state (a {@link LoggingState} name, else left as
	 * it was), its sync count and buffer overflows. A cleared issue takes the error look off the
	 * recording icon.
	 */
	public final void updateValues(DeviceState state, boolean vanillaBluetooth, boolean streaming, boolean tracking, boolean unplugged,
			Double dataCount, int packetLoss, boolean removeIssue, String sdLogging, long rtcCount, int overflow) {
		this.mode = state.toString();
		this.streaming = streaming;
		this.tracking = tracking;
		this.connected = !unplugged;
		if (dataCount != null) {
			this.rate = dataCount.doubleValue();
			this.rateSet = true;
		}
		this.packetLoss = packetLoss;
		this.overflowCount = overflow;
		for (LoggingState loggingValue : LoggingState.values()) {
			if (loggingValue.name().equals(sdLogging)) {
				this.loggingState = loggingValue;
			}
		}
		this.syncCount = (int) rtcCount;
		if (removeIssue && (recordState == TreeIcon.SHIMMER_RECORD_SD_ERROR_RED || recordState == TreeIcon.SHIMMER_RECORD_SD_ERROR_ORANGE)) {
			recordState = loggingState == LoggingState.LOGGING ? TreeIcon.SHIMMER_RECORD_SD_GREEN : TreeIcon.SHIMMER_RECORD_SD_GREY;
		}
		syncIcon = icon(isSynced() ? TreeIcon.SYNCED_YES : TreeIcon.SYNCED_NO);
	}

	/** The packet reception of the sensor, in words. */
	public final class RateDescriptor {
		public String describe() {
			if (!rateSet) {
				return "Packet reception: N/A";
			}
			return "Packet reception: " + DebugLogger.format(rate, 1) + "%" + (packetLoss > 0 ? ", " + packetLoss + " packets lost" : "");
		}
	}

	/**
	 * Takes the latest heart rate and skin response values from a sample streamed by the sensor.
	 */
	public final void addSample(DataSet sample) {
		if (!sample.getValues(HEART_RATE_CHANNEL).isEmpty()) {
			heartRate = sample.getValues(HEART_RATE_CHANNEL).get(0).value;
		}
		if (!sample.getValues(GSR_CHANNEL).isEmpty()) {
			gsr = sample.getValues(GSR_CHANNEL).get(0).value;
		}
		sampleTime = System.currentTimeMillis();
	}

	/**
	 * Works out the sensor's mode, recording state and sync state again from its device.
	 */
	public final void refreshState() {
		if (device == null) {
			return;
		}
		connected = device.isConnected();
		streaming = device.connectionState == ConnectionState.STREAMING;
		boolean logging = device.isSdLogging();
		if (logging) {
			loggingState = LoggingState.LOGGING;
		} else if (loggingState == LoggingState.LOGGING) {
			loggingState = LoggingState.IDLE;
		}
		mode = streaming ? "Streaming" : (logging ? "Logging" : (connected ? "Connected" : "Idle"));
		modeText = device.connectionState.toString();
		if (device.hasSdCardError()) {
			recordState = logging ? TreeIcon.SHIMMER_RECORD_SD_ERROR_RED : TreeIcon.SHIMMER_RECORD_SD_ERROR_ORANGE;
		} else {
			recordState = logging ? TreeIcon.SHIMMER_RECORD_SD_GREEN : TreeIcon.SHIMMER_RECORD_SD_GREY;
		}
		syncIcon = icon(isSynced() ? TreeIcon.SYNCED_YES : TreeIcon.SYNCED_NO);
	}

	/** Names the row again after the display mode changed. */
	public final void refreshDisplay() {
		if (device != null) {
			name = getDisplayName();
		}
	}

	public static void setDisplayMode(DisplayMode mode) {
		displayMode = mode;
	}

	/** The user's name for the sensor in the alternative display mode when it has one, else its own. */
	public final String getDisplayName() {
		if (displayMode == DisplayMode.ALTERNATIVE && !displayName.isEmpty()) {
			return displayName;
		}
		return device != null ? device.getDisplayName() : name;
	}

	public final String getUserAssignedName() {
		return displayName;
	}

	public final void setRespondentId(String respondentId) {
		this.respondentId = respondentId;
		if (device != null) {
			device.respondentId = respondentId;
		}
	}

	/** The span id of a span row, the MAC id of a sensor row. */
	public final String getIdentifier() {
		return key;
	}

	public final String getKey() {
		return key;
	}

	public final List<DeviceTreeItem> getChildren() {
		return children;
	}

	public final boolean isChecked() {
		return checked;
	}

	public final void setSelected(boolean selected) {
		this.selected = selected;
		this.checked = selected;
	}

	public final boolean isAdvancedShown() {
		return advancedShown;
	}

	public final void setAdvancedShown(boolean shown) {
		advancedShown = shown;
		if (nodeType == NodeType.SPAN) {
			height = shown ? SPAN_DETAILED_HEIGHT : SPAN_HEIGHT;
		}
		mainPanel = null;
	}

	public final void setAdvanced(boolean advanced) {
		setAdvancedShown(advanced);
	}

	/** Expands or collapses the row; a header row shows which as its kind. */
	public final void setExpanded(boolean expanded) {
		this.expanded = expanded;
		if (nodeType == NodeType.COLLAPSED || nodeType == NodeType.EXPANDED) {
			nodeType = expanded ? NodeType.EXPANDED : NodeType.COLLAPSED;
		}
	}

	public final boolean isExpanded() {
		return expanded;
	}

	/** A span row shows its advanced details in the wide layout. */
	public final boolean isDetailed() {
		return advancedShown;
	}

	public final int getRowHeight() {
		return height;
	}

	/** Vertical position of the row's panel in the table, as the table last laid the rows out. */
	public final int getVerticalOffset() {
		return getIndent();
	}

	/** The panel drawing the row, built when first asked for. */
	public final JPanel getContentPanel() {
		if (mainPanel == null) {
			mainPanel = createPanel();
		}
		return mainPanel;
	}

	@Override
	protected JPanel createPanel() {
		if (nodeType == NodeType.SPAN) {
			return new DeviceStatusPanel(this).update(this);
		}
		if (nodeType == NodeType.SHIMMER || nodeType == NodeType.UNASSIGNED_SHIMMER) {
			return new DeviceTreeRowPanel(this);
		}
		return new NodeHeaderPanel(this).updateTitle(this);
	}

	@Override
	protected Color getColor() {
		return null;
	}

	/** A span is compatible when its model is supported and its firmware is current. */
	public final boolean isCompatible() {
		return hardwareVersion.isSupported() && !firmwareOutdated;
	}

	public final boolean isSynced() {
		return syncCount > 0;
	}

	public final LabelledIndex getProgress() {
		return progress;
	}

	public final String getChildCountText() {
		return Integer.toString(children.size());
	}

	public final String getShimmerCountText() {
		return Integer.toString(children.size());
	}

	public final String getSamplingRateText() {
		return samplingRate > 0 ? DebugLogger.format(samplingRate, 2) + " Hz" : "N/A";
	}

	public final String getSamplingText() {
		return getSamplingRateText();
	}

	public final String getRadioChannel() {
		return frequency.isEmpty() ? Integer.toString(channel) : channel + " (" + frequency + " MHz)";
	}

	public final String getSyncText() {
		return rateSet ? DebugLogger.format(rate, 1) + "%" : "N/A";
	}

	/** Time since the last streamed sample, or N/A before any. */
	public final String getTimeText() {
		return sampleTime == 0 ? "N/A" : DebugLogger.formatDuration(System.currentTimeMillis() - sampleTime);
	}

	public final String getSessionText() {
		return trialName.isEmpty() ? "N/A" : trialName;
	}

	public final String getHrValue() {
		return Double.isNaN(heartRate) ? "-" : Long.toString(Math.round(heartRate));
	}

	public final String getGsrValue() {
		return Double.isNaN(gsr) ? "-" : DebugLogger.format(gsr, 2);
	}

	public final String getHeartTooltip() {
		return "Heart rate: " + getHrValue() + " BPM";
	}

	/** Battery percentage, or -1 while unknown. */
	public final double getBatteryLevel() {
		return device == null ? -1 : device.getBatteryPercentage();
	}

	public final Icon getBatteryIcon() {
		double level = getBatteryLevel();
		if (level <= 1.0) {
			return icon(TreeIcon.BATTERY_UNKNOWN);
		}
		if (level <= BATTERY_LOW_LIMIT) {
			return icon(TreeIcon.BATTERY_LOW);
		}
		if (level <= BATTERY_MEDIUM_LIMIT) {
			return icon(TreeIcon.BATTERY_MEDIUM);
		}
		return icon(TreeIcon.BATTERY_HIGH);
	}

	public final String getBatteryTooltip() {
		double level = getBatteryLevel();
		return level <= 1.0 ? "Battery: unknown" : "Battery: " + Math.round(level) + "%";
	}

	public final Icon getConnectionIcon() {
		if (device == null || device.isUnassigned()) {
			return icon(TreeIcon.SHIMMER_STATE_UNPAIRED);
		}
		return icon(streaming ? TreeIcon.SHIMMER_STATE_SENSING : TreeIcon.SHIMMER_STATE_PAIRED);
	}

	public final Icon getSdIcon() {
		return icon(recordState);
	}

	public final String getSdTooltip() {
		if (recordState == TreeIcon.SHIMMER_RECORD_SD_ERROR_RED || recordState == TreeIcon.SHIMMER_RECORD_SD_ERROR_ORANGE) {
			return "SD card error";
		}
		return recordState == TreeIcon.SHIMMER_RECORD_SD_GREEN ? "Logging to SD card" : "Not logging";
	}

	/** Reception of the sensor's packets. */
	public final Icon getStatusIcon() {
		if (!rateSet || rate <= 0) {
			return icon(TreeIcon.RECEPTION_NONE);
		}
		if (rate < RATE_UPPER_LIMIT) {
			return icon(TreeIcon.RECEPTION_BAD);
		}
		if (rate < RATE_LOWER_LIMIT) {
			return icon(TreeIcon.RECEPTION_POOR);
		}
		return icon(TreeIcon.RECEPTION_GOOD);
	}

	public final Icon getSpanIcon() {
		return icon(spanId.isEmpty() ? TreeIcon.SPAN_NOT_INITIALISED : TreeIcon.SPAN);
	}

	/** The sensor's picture: docked or not, selected or in error. */
	public final ImageIcon getDeviceIcon() {
		boolean docked = device != null && device.isDocked();
		boolean error = device != null && device.hasIssue();
		if (docked) {
			return icon(error ? TreeIcon.SHIMMER_DOCKED_ERROR : (selected ? TreeIcon.SHIMMER_DOCKED_SELECTED : TreeIcon.SHIMMER_DOCKED));
		}
		return icon(error ? TreeIcon.SHIMMER_ERROR : (selected ? TreeIcon.SHIMMER_SELECTED : TreeIcon.SHIMMER));
	}

	public final ImageIcon getIcon() {
		return getDeviceIcon();
	}

	public final Icon getEnabledIcon() {
		return icon(TreeIcon.SPAN);
	}

	public final Icon getDisabledIcon() {
		return icon(TreeIcon.SPAN_NOT_INITIALISED);
	}

	public final Icon getHeaderIcon() {
		return icon(TreeIcon.UNPAIRED);
	}

	private ImageIcon icon(TreeIcon type) {
		return (ImageIcon) icons.get(type);
	}

	@Override
	public String toString() {
		return name;
	}
}
