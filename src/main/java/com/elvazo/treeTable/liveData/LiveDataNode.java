package com.elvazo.treeTable.liveData;

import com.elvazo.connection.ConnectionState;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.driverUtilities.ExpansionBoard;
import com.elvazo.driverUtilities.FirmwareVersionInfo;
import com.elvazo.driverUtilities.SlotInfo;
import com.elvazo.driverUtilities.VersionInfo;
import com.elvazo.treeTable.common.TreeTableNode;
import com.elvazo.utilShimmerSoftware.ImageResources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Image;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.tree.TreeModel;

/**
 * A row of the live data tree: the root, a device, or one of a device's sensors or channels. A
 * device row mirrors the state of its {@link ShimmerDevice}; {@link #refresh()} copies that state
 * again (connection, versions, battery, trial) and picks the icons of the row's buttons. Sensor and
 * channel rows carry the key of the device they belong to.
 */
public class LiveDataNode extends TreeTableNode {

	/** Row heights with and without the advanced details. */
	public static final int ADVANCED_HEIGHT = 72;
	public static final int COMPACT_HEIGHT = 36;

	/** Battery percentages below these read low and medium. */
	public static final int BATTERY_LOW_LIMIT = 25;
	public static final int BATTERY_MEDIUM_LIMIT = 75;

	/** Packet reception percentages below these read bad and poor. */
	public static final int RECEPTION_BAD_LIMIT = 75;
	public static final int RECEPTION_POOR_LIMIT = 90;

	private static final int ICON_SIZE = 30;

	public NodeKind kind;
	public ShimmerDevice device;

	public String deviceKey = "";
	public String deviceId = "";
	public String deviceName = "";
	public String macAddress = "";
	/** The parsed Bluetooth radio id of the device. */
	public String label = "";
	public String comPort = "";
	public String samplingRateText = "";
	public ExpansionBoard expansionBoard = new ExpansionBoard();

	public String trialName = "";
	public String trialTime = "";
	public String sessionId = "";
	public long configTimeMillis = 0;
	public String configTimeString = "";

	public ConnectionState connectionState = ConnectionState.DISCONNECTED;
	/** Connection progress in percent while connecting. */
	public int connectionProgress = 0;
	public Icon connectionStateIcon;

	public int batteryLevel = -1;
	/** Percentage of the expected packets received while streaming. */
	public double packetReceptionRate = 0;
	/** True while the reception is poor (below {@link #RECEPTION_BAD_LIMIT} percent) during streaming. */
	public boolean receptionLevel = false;
	/** True while the database keeps up with the data streamed to it. */
	public boolean bufferOk = true;

	public boolean sdLogging = false;
	public boolean databaseRecording = false;
	public boolean liveSessionActive = false;
	public boolean ledEnabled = false;
	public boolean selected = false;
	public boolean hidden = false;
	public boolean active = false;

	/** Icons of the row's buttons, in the columns of {@link LiveDataColumn}. */
	public ImageIcon connectButton;
	public ImageIcon calibrateButton;
	public ImageIcon configureButton;
	public ImageIcon streamButton;
	/** Icon shown next to the trial details. */
	public Icon icon;

	private Color deviceColor = Color.white;
	private boolean advancedVisible = true;
	private int hoverColumn = -1;
	private List<LiveDataNode> children;

	/**
	 * @param kind root, device, sensor or channel
	 * @param name the name shown in the tree
	 * @param device the device the row belongs to; null for the root
	 * @param children the rows below this one; null for none
	 */
	@SuppressWarnings("unchecked")
	public LiveDataNode(NodeKind kind, String name, ShimmerDevice device, List children) {
		this.kind = kind;
		this.deviceName = name;
		this.device = device;
		this.children = children == null ? Collections.<LiveDataNode>emptyList() : (List<LiveDataNode>) children;
		this.height = kind == NodeKind.SHIMMER_DEVICE ? ADVANCED_HEIGHT : COMPACT_HEIGHT;
		if (device != null) {
			deviceKey = device.deviceKey;
			deviceId = device.getDeviceId();
		}
		if (kind == NodeKind.SHIMMER_DEVICE) {
			refresh();
		}
	}

	/**
	 * Copies the state of a device row's device into the row and picks its icons. Other rows are
	 * left as they are.
	 */
	public final void refresh() {
		if (kind != NodeKind.SHIMMER_DEVICE || device == null) {
			return;
		}
		deviceKey = device.deviceKey;
		deviceId = device.getDeviceId();
		macAddress = device.macAddress;
		label = device.getMacIdParsed();
		comPort = device.getComPort();
		connectionState = device.connectionState;
		active = device.isActive();
		sdLogging = device.isSdLogging();
		expansionBoard = new ExpansionBoard(device.daughterCardId.boardId, device.daughterCardId.revision,
				device.daughterCardId.minorRevision);
		samplingRateText = DebugLogger.format(device.getSamplingRate(), 2) + " Hz";
		double battery = device.getBatteryPercentage();
		batteryLevel = battery < 0 ? -1 : (int) Math.round(battery);
		trialName = device.getTrialName() == null ? "" : device.getTrialName();
		sessionId = device.sessionName;
		configTimeMillis = device.getConfigTime() * 1000L;
		configTimeString = configTimeMillis == 0 ? "" : DebugLogger.formatTimestamp(configTimeMillis);
		trialTime = trialName.isEmpty() ? "" : configTimeString;
		liveSessionActive = databaseRecording && isStreaming();
		receptionLevel = isStreaming() && packetReceptionRate < RECEPTION_BAD_LIMIT;
		refreshIcons();
	}

	private void refreshIcons() {
		connectionStateIcon = icon(connectionStateImage());
		icon = trialName.isEmpty() ? null : icon(ImageResources.timeGreyImage);
		boolean connected = isConnected();
		connectButton = hoverColumn == LiveDataColumn.BTN_CONNECT_DISCONNECT.ordinal() ? icon(resource("/bluetooth orange.png"))
				: icon(resource(connected ? "/bluetooth blue.png" : "/bluetooth grey.png"));
		calibrateButton = hoverColumn == LiveDataColumn.BTN_CALIBRATE.ordinal() && connected ? icon(resource("/show_calibration_orange.png"))
				: icon(resource("/show_calibration_grey.png"));
		configureButton = hoverColumn == LiveDataColumn.BTN_CONFIGURE.ordinal() && connected ? icon(resource("/settings orange.png"))
				: icon(resource(isSdError() ? "/settings grey with error.png" : "/settings grey.png"));
		if (!connected) {
			streamButton = icon(ImageResources.streamingStopGreyImage);
		} else if (isStreaming()) {
			streamButton = icon(hoverColumn == LiveDataColumn.BTN_STREAM.ordinal() ? ImageResources.streamingExitNoBorderImage : ImageResources.streamingRedImage);
		} else {
			streamButton = icon(ImageResources.streamingGreenImage);
		}
	}

	private Image connectionStateImage() {
		switch (connectionState) {
		case CONNECTING:
			return ImageResources.circleYellowImage;
		case CONNECTED:
			return ImageResources.circleBlueImage;
		case CONFIGURING:
			return ImageResources.circleOrangeImage;
		case STREAMING:
			return ImageResources.circleGreenImage;
		case CONNECTION_LOST:
		case CONNECTION_FAILED:
			return ImageResources.circleRedImage;
		default:
			return ImageResources.circleGreyImage;
		}
	}

	private static Image resource(String path) {
		return new ImageIcon(LiveDataNode.class.getResource(path)).getImage();
	}

	private static ImageIcon icon(Image image) {
		return new ImageIcon(image.getScaledInstance(ICON_SIZE, ICON_SIZE, Image.SCALE_SMOOTH));
	}

	/**
	 * Marks a button cell of the row as hovered (or no longer hovered) and redraws its icon.
	 *
	 * @param column the column of the cell, see {@link LiveDataColumn}
	 * @param hovered true while the pointer is over the cell
	 * @param model the tree model the row belongs to
	 */
	public final void setCellState(int column, boolean hovered, TreeModel model) {
		if (hovered) {
			hoverColumn = column;
		} else if (hoverColumn == column) {
			hoverColumn = -1;
		}
		refreshIcons();
	}

	public final List<LiveDataNode> getChildren() {
		return children;
	}

	public final boolean isConnected() {
		return connectionState == ConnectionState.CONNECTED || connectionState == ConnectionState.CONFIGURING
				|| connectionState == ConnectionState.STREAMING;
	}

	public final boolean isStreaming() {
		return connectionState == ConnectionState.STREAMING;
	}

	/** Recording streamed data to the database. */
	public final boolean isRecording() {
		return databaseRecording && isStreaming();
	}

	public final boolean isSdError() {
		return device != null && device.hasSdCardError();
	}

	/** The device reports an SD card error or holds calibration that is not valid. */
	public final boolean hasWarning() {
		return device != null && (device.hasSdCardError() || !device.isCalibrationValid());
	}

	/** The last connection attempt failed or the connection was lost. */
	public final boolean hasError() {
		return connectionState == ConnectionState.CONNECTION_FAILED || connectionState == ConnectionState.CONNECTION_LOST;
	}

	public final boolean getBufferLevel() {
		return bufferOk;
	}

	public final void setSelected(boolean selected) {
		this.selected = selected;
	}

	public final boolean isSelected() {
		return selected;
	}

	public final void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
	}

	/** Shows or hides the advanced details of the row, which changes its height. */
	public final void setAdvancedVisible(boolean visible) {
		advancedVisible = visible;
		height = visible ? ADVANCED_HEIGHT : COMPACT_HEIGHT;
	}

	public final boolean isAdvancedVisible() {
		return advancedVisible;
	}

	public final void setDeviceColor(Color color) {
		deviceColor = color;
	}

	public final Color getDeviceColor() {
		return deviceColor;
	}

	@Override
	public final Color getColor() {
		return deviceColor;
	}

	/** The versions of the device, as a dock slot shows them. */
	public final SlotInfo getVersionInfo() {
		VersionInfo v = device == null ? new VersionInfo() : device.versionInfo;
		return new SlotInfo(v.hardwareVersion, v.firmwareIdentifier, v.firmwareVersionMajor, v.firmwareVersionMinor,
				v.firmwareVersionInternal, expansionBoard.boardId);
	}

	public final FirmwareVersionInfo getFirmwareVersionInfo() {
		return new FirmwareVersionInfo(device == null ? new VersionInfo() : device.versionInfo);
	}

	/** The hardware version the firmware version is checked against. */
	public final int getFirmwareVersionStatus() {
		return device == null ? -1 : device.versionInfo.hardwareVersion;
	}

	/** The Bluetooth radios enabled on the device. */
	public final String getBluetoothDetails() {
		return device == null ? "" : device.bluetoothState.toString();
	}

	public final Icon getBatteryIcon() {
		Image image;
		if (batteryLevel < 0) {
			image = ImageResources.batteryUnknownImage;
		} else if (batteryLevel < BATTERY_LOW_LIMIT) {
			image = ImageResources.batteryLowImage;
		} else if (batteryLevel < BATTERY_MEDIUM_LIMIT) {
			image = ImageResources.batteryMediumImage;
		} else {
			image = ImageResources.batteryHighImage;
		}
		return new ImageIcon(image.getScaledInstance(18, 18, Image.SCALE_SMOOTH));
	}

	public final String getBatteryText() {
		return batteryLevel < 0 ? "N/A" : batteryLevel + "%";
	}

	public final Icon getSignalIcon() {
		Image image;
		if (!isStreaming() || packetReceptionRate <= 0) {
			image = ImageResources.receptionNoneImage;
		} else if (packetReceptionRate < RECEPTION_BAD_LIMIT) {
			image = ImageResources.receptionBadImage;
		} else if (packetReceptionRate < RECEPTION_POOR_LIMIT) {
			image = ImageResources.receptionPoorImage;
		} else {
			image = ImageResources.receptionGoodImage;
		}
		return new ImageIcon(image.getScaledInstance(18, 18, Image.SCALE_SMOOTH));
	}

	public final String getSignalText() {
		return isStreaming() ? getPacketReceptionText() : "N/A";
	}

	public final String getPacketReceptionText() {
		return Math.round(packetReceptionRate) + "%";
	}

	/** Recording state shown next to the trial details: SD error, SD logging or database recording. */
	public final Icon getStatusIcon() {
		if (isSdError()) {
			return icon(ImageResources.sdErrorRedImage);
		}
		if (sdLogging) {
			return icon(ImageResources.sdRecordGreenImage);
		}
		if (isRecording()) {
			return icon(ImageResources.recordImage);
		}
		return null;
	}

	@Override
	public String toString() {
		return deviceName;
	}

	/** A highlighted device row is drawn as its details panel, any other row as its name. */
	@Override
	protected final JPanel createPanel() {
		if (kind == NodeKind.SHIMMER_DEVICE) {
			return new LiveDataShimmerDetailsPanelRenderer().setDevice(this);
		}
		JPanel panel = new JPanel(new BorderLayout());
		panel.setOpaque(false);
		panel.add(new JLabel(deviceName));
		return panel;
	}
}
