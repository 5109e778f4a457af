/*
 * Renders one device's status as a row of a tree table. The top line holds the name and icon,
 * error text, channel, mode and a progress bar; below it are port, hardware/firmware, radio and
 * trial rows, which are shown only for detailed items. The constructor builds and lays out every
 * label once, sized from HardwareTreeModel's detailed or default width and the item's row height.
 * update then rewrites the texts, colours and visibility from a DeviceTreeItem and returns the
 * same panel. Both paths call updateErrorLabel, which picks between the reset prompt, a resetting
 * notice and the device's mode text.
 */
package com.elvazo.treeTable.display;

import com.elvazo.consensys.common.GuiUtils;
import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.treeTable.common.LabelledIndex;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;

/**
 * The colours textColor, valueBackground and mutedColor used throughout are inherited from
 * DevicePanelBase, not declared here.
 */
public final class DeviceStatusPanel extends DevicePanelBase
{
	/** Main colour of this panel */
	private Color backgroundColor = Color.white;

	/** Main rows for this panel */
	private JPanel channelRow, bslPortRow, hwRow, radioRow, trialRow;

	/** Titles, labels and values */
	private JLabel titleLabel, disabledLabel, channelLabel, channelValue, modeLabel, modeValue, samplingRateLabel, samplingRateValue;
	private JLabel hwLabel, hwValue, fwLabel, fwValue, bslPortLabel, bslPortValue, uartPortLabel, uartPortValue, shimmersLabel, shimmersValue, radioChannelValue, groupValue, idValue;
	private JLabel trialValue, configTimeValue, errorLabel;

	/** General text */
	private String naText = "N/A";
	/**
	 * The leading spaces keep the error and resetting messages apart from the title text they sit
	 * beside.
	 */
	private String errorText = " Error. Click here to reset!";
	private String resettingText = " Resetting..";
	private String disabledText = "(channel disabled)";

	/** Progress */
	private JProgressBar progressBar;

	/** Fonts */
	private Font titleFont = new Font("Calibri", Font.BOLD, 18), labelFont = new Font("Calibri", Font.BOLD, 14), valueFont = new Font("Calibri", Font.PLAIN, 14);
	private Font disabledFont = new Font("Calibri", Font.BOLD, 13);

	/** Sizes */
	private Dimension titleSize = new Dimension(145, 30);
	private Dimension iconSize = new Dimension(42, 30);


	/**
	 * Forms a new Panel for displaying a Nodes details. New values need to be added to the {@code update()} method.
	 * 
	 * @param deviceItem
	 *            is the object which is being visualised.
	 */
	public DeviceStatusPanel(DeviceTreeItem deviceItem)
	{
		// -------------------------------------------
		// Row 1
		// -------------------------------------------
		// Sensor title
		titleLabel = new JLabel("", SwingConstants.LEFT);
		titleLabel.setBorder(BorderFactory.createEmptyBorder(0, 3, 3, 0));
		titleLabel.setIconTextGap(7);
		titleLabel.setForeground(textColor);
		titleLabel.setBackground(valueBackground);
		titleLabel.setFont(titleFont);

		// Disabled
		disabledLabel = new JLabel(disabledText);
		disabledLabel.setFont(disabledFont);
		disabledLabel.setForeground(Color.RED);
		// Starts visible; update shows it only for a connected device whose channel is disabled.
		disabledLabel.setVisible(true);

		// The label must exist before updateErrorLabel runs just below, because that method writes
		// its text and visibility.
		errorLabel = new JLabel("", SwingConstants.LEFT);
		errorLabel.setForeground(Color.RED);
		errorLabel.setFont(valueFont);
		// Calling this here means the first render already reflects the item's connection and
		// progress state, before update is ever invoked.
		updateErrorLabel(deviceItem);

		// Channel
		channelLabel = new JLabel("CH: ");
		channelLabel.setBackground(null);
		channelLabel.setForeground(textColor);
		channelLabel.setFont(labelFont);
		channelValue = new JLabel("");
		channelValue.setForeground(textColor);
		channelValue.setBackground(valueBackground);
		channelValue.setFont(valueFont);

		// Mode
		modeLabel = new JLabel("Mode: ");
		modeLabel.setBackground(null);
		modeLabel.setForeground(textColor);
		modeLabel.setFont(labelFont);
		modeValue = new JLabel("");
		modeValue.setForeground(textColor);
		modeValue.setBackground(valueBackground);
		modeValue.setFont(valueFont);

		// Sampling rate
		samplingRateLabel = new JLabel("Sampling Rate: ");
		samplingRateLabel.setBackground(null);
		samplingRateLabel.setForeground(textColor);
		samplingRateLabel.setFont(labelFont);
		
		samplingRateValue = new JLabel("");
		samplingRateValue.setForeground(textColor);
		samplingRateValue.setBackground(valueBackground);
		samplingRateValue.setFont(valueFont);

		// Show the number of Sensors in a system
		shimmersLabel = new JLabel("Shimmers: ");
		shimmersLabel.setBackground(null);
		shimmersLabel.setForeground(textColor);
		shimmersLabel.setFont(labelFont);
		// Starts at "0"; update replaces it with the item's shimmer count text and hides both
		// labels while the device is disconnected.
		shimmersValue = new JLabel("0");
		shimmersValue.setBackground(null);
		shimmersValue.setForeground(textColor);
		shimmersValue.setFont(valueFont);

		// -------------------------------------------
		// Progress
		// -------------------------------------------
		this.progressBar = new JProgressBar();
		// A maximum of 100 matches the progress indexes that update displays, which are 1 to 99.
		this.progressBar.setMaximum(100);
		this.progressBar.setPreferredSize(new Dimension(30, 10));
		this.progressBar.setMaximumSize(new Dimension(30, 10));
		this.progressBar.setForeground(new Color(195, 214, 155));
		this.progressBar.setBackground(Color.white);

		// Row 1: Sensor center panel
		JPanel sensorCenter = new JPanel();
		// A horizontal BoxLayout places components in the order they are added, so the rigid areas
		// below act as fixed pixel gaps between them.
		sensorCenter.setLayout(new BoxLayout(sensorCenter, BoxLayout.X_AXIS));
		sensorCenter.setBackground(null);
		sensorCenter.add(titleLabel);
		sensorCenter.add(errorLabel);
		sensorCenter.add(disabledLabel);
		sensorCenter.add(Box.createRigidArea(new Dimension(7, 0)));
		sensorCenter.add(channelLabel);
		sensorCenter.add(Box.createRigidArea(new Dimension(3, 0)));
		sensorCenter.add(channelValue);
		sensorCenter.add(Box.createRigidArea(new Dimension(5, 0)));
		sensorCenter.add(modeLabel);
		sensorCenter.add(Box.createRigidArea(new Dimension(3, 0)));
		sensorCenter.add(modeValue);
		sensorCenter.add(Box.createRigidArea(new Dimension(5, 0)));
		sensorCenter.add(Box.createRigidArea(new Dimension(3, 0))); 
		sensorCenter.add(Box.createRigidArea(new Dimension(5, 0)));
		sensorCenter.add(Box.createRigidArea(new Dimension(3, 0)));
		sensorCenter.add(Box.createRigidArea(new Dimension(3, 0)));
		sensorCenter.add(Box.createRigidArea(new Dimension(5, 0)));
		// The progress bar is the last visible item on the header line and is capped at 30 by 10
		// pixels.
		sensorCenter.add(progressBar);
		sensorCenter.add(Box.createRigidArea(new Dimension(5, 0)));

		// Row 2: Ports
		JPanel portsCenter = new JPanel();
		portsCenter.setLayout(new BoxLayout(portsCenter, BoxLayout.X_AXIS));
		portsCenter.setBackground(null);

		bslPortLabel = new JLabel("BSL Port: ");
		bslPortLabel.setBackground(null);
		bslPortLabel.setForeground(textColor);
		bslPortLabel.setFont(labelFont);
		bslPortValue = new JLabel("");
		bslPortValue.setForeground(textColor);
		bslPortValue.setBackground(valueBackground);
		bslPortValue.setFont(valueFont);

		uartPortLabel = new JLabel("UART Port: ");
		uartPortLabel.setBackground(null);
		uartPortLabel.setForeground(textColor);
		uartPortLabel.setFont(labelFont);
		uartPortValue = new JLabel("");
		uartPortValue.setForeground(textColor);
		uartPortValue.setBackground(valueBackground);
		uartPortValue.setFont(valueFont);

		portsCenter.add(bslPortLabel);
		portsCenter.add(bslPortValue);
		portsCenter.add(Box.createRigidArea(new Dimension(5, 0)));
		portsCenter.add(uartPortLabel);
		portsCenter.add(uartPortValue);

		// Row 3: Hardware in System
		hwLabel = new JLabel("Hw: ");
		hwLabel.setBackground(null);
		hwLabel.setForeground(textColor);
		hwLabel.setFont(labelFont);
		hwValue = new JLabel("");
		hwValue.setForeground(textColor);
		hwValue.setBackground(valueBackground);
		hwValue.setFont(valueFont);

		// Row 3: Firmware in System
		fwLabel = new JLabel("Fw: ");
		fwLabel.setBackground(null);
		fwLabel.setForeground(textColor);
		fwLabel.setFont(labelFont);
		fwValue = new JLabel("");
		fwValue.setForeground(textColor);
		fwValue.setBackground(valueBackground);
		fwValue.setFont(valueFont);

		JPanel hwCenter = new JPanel();
		hwCenter.setLayout(new BoxLayout(hwCenter, BoxLayout.X_AXIS));
		hwCenter.setBackground(null);

		hwCenter.add(hwLabel);
		hwCenter.add(hwValue);
		hwCenter.add(Box.createRigidArea(new Dimension(5, 0)));
		hwCenter.add(fwLabel);
		hwCenter.add(fwValue);

		JPanel shimmerCountCenter = new JPanel();
		shimmerCountCenter.setLayout(new BoxLayout(shimmerCountCenter, BoxLayout.X_AXIS));
		shimmerCountCenter.setBackground(null);

		// Each row uses a BorderLayout with an empty label in the centre and its content in WEST,
		// so the content stays left-aligned and the empty centre takes up any extra width.
		channelRow = new JPanel(new BorderLayout());
		channelRow.setBackground(null);
		channelRow.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		channelRow.add(new JLabel(""));
		channelRow.add(sensorCenter, BorderLayout.WEST);

		bslPortRow = new JPanel(new BorderLayout());
		bslPortRow.setBackground(null);
		// The 7-pixel left inset indents the detail rows relative to the header row, which has no
		// inset.
		bslPortRow.setBorder(BorderFactory.createEmptyBorder(0, 7, 0, 0));
		bslPortRow.add(new JLabel(""));
		bslPortRow.add(portsCenter, BorderLayout.WEST);

		hwRow = new JPanel(new BorderLayout());
		hwRow.setBackground(null);
		hwRow.setBorder(BorderFactory.createEmptyBorder(0, 7, 0, 0));
		hwRow.add(new JLabel(""));
		hwRow.add(hwCenter, BorderLayout.WEST);

		JPanel contentPanel = new JPanel();
		// Rows stack top to bottom in the order they are added: header, ports, hardware, radio,
		// trial.
		contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
		contentPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		contentPanel.setBackground(null);

		contentPanel.add(channelRow);
		contentPanel.add(bslPortRow);
		contentPanel.add(hwRow);

		//Radio details
		JPanel radioCenter = new JPanel();
		radioCenter.setLayout(new BoxLayout(radioCenter, BoxLayout.X_AXIS));
		radioCenter.setBackground(null);

		JLabel radioChannelLabel = new JLabel("Radio CH: ");
		radioChannelLabel.setBackground(null);
		radioChannelLabel.setForeground(textColor);
		radioChannelLabel.setFont(labelFont);
		radioChannelValue = new JLabel("");
		radioChannelValue.setForeground(textColor);
		radioChannelValue.setBackground(valueBackground);
		radioChannelValue.setFont(valueFont);

		JLabel idLabel = new JLabel("ID: ");
		idLabel.setBackground(null);
		idLabel.setForeground(textColor);
		idLabel.setFont(labelFont);
		idValue = new JLabel("");
		idValue.setForeground(textColor);
		idValue.setBackground(valueBackground);
		idValue.setFont(valueFont);

		JLabel groupLabel = new JLabel("Group: ");
		groupLabel.setBackground(null);
		groupLabel.setForeground(textColor);
		groupLabel.setFont(labelFont);
		groupValue = new JLabel("");
		groupValue.setForeground(textColor);
		groupValue.setBackground(valueBackground);
		groupValue.setFont(valueFont);

		radioCenter.add(radioChannelLabel);
		radioCenter.add(radioChannelValue);
		radioCenter.add(Box.createRigidArea(new Dimension(5, 0)));
		radioCenter.add(idLabel);
		radioCenter.add(idValue);
		radioCenter.add(Box.createRigidArea(new Dimension(5, 0)));
		radioCenter.add(groupLabel);
		radioCenter.add(groupValue);

		radioRow = new JPanel(new BorderLayout());
		radioRow.setBackground(null);
		radioRow.setBorder(BorderFactory.createEmptyBorder(0, 7, 0, 0));
		radioRow.add(new JLabel(""));
		radioRow.add(radioCenter, BorderLayout.WEST);

		contentPanel.add(radioRow);

		//session
		JPanel trialCenter = new JPanel();
		trialCenter.setLayout(new BoxLayout(trialCenter, BoxLayout.X_AXIS));
		trialCenter.setBackground(null);

		JLabel trialLabel = new JLabel("Trial: ");
		trialLabel.setBackground(null);
		trialLabel.setForeground(textColor);
		trialLabel.setFont(labelFont);
		trialValue = new JLabel("");
		trialValue.setForeground(textColor);
		trialValue.setBackground(valueBackground);
		trialValue.setFont(valueFont);

		JLabel configTimeLabel = new JLabel("Config Time: ");
		configTimeLabel.setBackground(null);
		configTimeLabel.setForeground(textColor);
		configTimeLabel.setFont(labelFont);
		configTimeValue = new JLabel("");
		configTimeValue.setForeground(textColor);
		configTimeValue.setBackground(valueBackground);
		configTimeValue.setFont(valueFont);

		trialCenter.add(trialLabel);
		trialCenter.add(trialValue);
		trialCenter.add(Box.createRigidArea(new Dimension(5, 0)));
		trialCenter.add(configTimeLabel);
		trialCenter.add(configTimeValue);
		trialCenter.add(Box.createRigidArea(new Dimension(5, 0)));
		// The sampling rate sits on the trial row, so it appears only when the item is detailed.
		trialCenter.add(samplingRateLabel);
		trialCenter.add(samplingRateValue);
		
		trialRow = new JPanel(new BorderLayout());
		trialRow.setBackground(null);
		trialRow.setBorder(BorderFactory.createEmptyBorder(0, 7, 0, 0));
		trialRow.add(new JLabel(""));
		trialRow.add(trialCenter, BorderLayout.WEST);

		contentPanel.add(trialRow);

		JPanel wrapperPanel = new JPanel(new BorderLayout());
		wrapperPanel.setBackground(null);
		wrapperPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));

		// -------------------------------------------
		// Configure this NodePanel
		// -------------------------------------------
		this.setLayout(new BorderLayout());
		this.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		this.setBackground(backgroundColor);
		this.add(contentPanel);

		// Get width from HardwareTreeModel
		int width;
		// Detailed items get the detailed width because they show the extra rows; the height comes
		// from the item so the panel matches its tree row.
		if (deviceItem.isDetailed()) width = HardwareTreeModel.getDetailedWidth();
		else width = HardwareTreeModel.getDefaultWidth();

		this.setMinimumSize(new Dimension(width, deviceItem.getRowHeight()));
		this.setPreferredSize(new Dimension(width, deviceItem.getRowHeight()));
	}

	/**
	 * Sets errorLabel's text from hardware support and progress, and shows the label only while
	 * the device is disconnected. For supported hardware the text defaults to the reset prompt and
	 * switches to the resetting notice while progress is strictly between 0 and 100. For example,
	 * index 40 gives " Resetting..", while 0, 100 or a null progress keep the prompt. For
	 * unsupported hardware the label shows the device's mode string instead.
	 */
	private void updateErrorLabel(DeviceTreeItem deviceItem)
	{
		String errorMessage = errorText;
		
		if (deviceItem.hardwareVersion.isSupported()) {
			//Check for resetting
			LabelledIndex progressItem = deviceItem.getProgress(); 
			if(progressItem!=null){
				if (progressItem.index>0 && progressItem.index<100){
					errorMessage = resettingText;
				}
			}
		}
		else {
			errorMessage = deviceItem.mode;
		}

		errorLabel.setText(errorMessage);
		// Visibility depends only on the connection, so a connected device never shows this label,
		// whatever its text.
		errorLabel.setVisible(!deviceItem.connected);
	}

	/**
	 * Updates the labels on this Node panel with the current values of the given item.
	 * 
	 * @param deviceItem
	 *            is the object which is being visualised.
	 */
	public final DeviceStatusPanel update(DeviceTreeItem deviceItem)
	{
		// Setting the minimum, preferred and maximum sizes together fixes the title width under
		// BoxLayout, which could otherwise stretch or shrink it.
		titleLabel.setMinimumSize(titleSize);
		titleLabel.setPreferredSize(titleSize);
		titleLabel.setMaximumSize(titleSize);
		titleLabel.setText(deviceItem.name);
		// A disconnected device always gets the disabled icon; the enabled icon needs both a
		// connection and an enabled channel.
		if (deviceItem.connected) {
			if (deviceItem.channelEnabled) {
				titleLabel.setIcon(deviceItem.getEnabledIcon());
			} else {
				titleLabel.setIcon(deviceItem.getDisabledIcon());
			}
		} else {
			titleLabel.setIcon(deviceItem.getDisabledIcon());
		}

		// Clearing the tooltip first stops a warning from an earlier update from lingering once
		// the item is no longer flagged.
		titleLabel.setToolTipText(null);
		// The title is grey when the item is compatible, or when its firmware is current and its
		// hardware supported. Otherwise it is red, with a tooltip in which the
		// unsupported-hardware message takes precedence over the firmware-update message.
		if(deviceItem.isCompatible()) {
			titleLabel.setForeground(Color.GRAY);
		} else if(!deviceItem.firmwareOutdated && deviceItem.hardwareVersion.isSupported()){

			titleLabel.setForeground(Color.GRAY);
		} else {
			titleLabel.setForeground(Color.RED);
			if(!deviceItem.hardwareVersion.isSupported()){
				titleLabel.setToolTipText("This Span model is not supported, please use a different Span or contact Shimmer.");
			} else {
				if(deviceItem.firmwareOutdated){
					titleLabel.setToolTipText("Please update this SPAN's firmware.");
				}
			}
		}

		if(deviceItem.connected && !deviceItem.channelEnabled) {
			disabledLabel.setVisible(true);
		} else {
			disabledLabel.setVisible(false);
		}
		
		shimmersLabel.setVisible(deviceItem.connected);
		shimmersValue.setVisible(deviceItem.connected);
		// The count text is refreshed even while the labels are hidden, so it is current as soon
		// as the device connects.
		shimmersValue.setText(deviceItem.getShimmerCountText());

		//Channel
		int channelIntValue = deviceItem.channel;
		// A channel of zero or less counts as unknown and is shown as "?" in the muted colour;
		// channel 0 gives "?", channel 3 gives "3". The colour test reads the label text back, so
		// it always agrees with this choice.
		channelValue.setText(channelIntValue > 0 ? Integer.toString(deviceItem.channel) : "?");
		if(channelValue.getText().equals("?")){
			channelValue.setForeground(mutedColor);
		} else {
			channelValue.setForeground(textColor);
		}
		
		//Mode details.
		modeValue.setText(deviceItem.mode);
		samplingRateValue.setText(deviceItem.getSamplingRateText());
		
		// Empty port names show "N/A". bslPort and uartPort must be non-null, because isEmpty is
		// called on them directly.
		bslPortValue.setText(deviceItem.bslPort.isEmpty() ? naText : deviceItem.bslPort);
		uartPortValue.setText(deviceItem.uartPort.isEmpty() ? naText : deviceItem.uartPort);

		//Radio details
		if(deviceItem.isDetailed()) {
			radioChannelValue.setText(deviceItem.getRadioChannel());
			// The radio id and group are formatted as hexadecimal by DebugLogger's helpers and
			// prefixed with "0x".
			idValue.setText("0x" + DebugLogger.bytesToHex(DebugLogger.toByteArray(deviceItem.radioId, 2)));
			groupValue.setText("0x" + DebugLogger.bytesToHex(DebugLogger.toByteArray(deviceItem.radioGroup, 2)));
		}

		//Configuration details recorded
		if (deviceItem.trialName.isEmpty()){
			trialValue.setText(naText);
		} else {
			trialValue.setText(deviceItem.trialName);
		}

		// A config time that is empty, or whose text contains "1970", is shown as "N/A" instead of
		// the raw value.
		if (deviceItem.configTime.isEmpty() || deviceItem.configTime.contains("1970")) {
			configTimeValue.setText(naText);
		} else {
			configTimeValue.setText(deviceItem.configTime);
		}

		//Update Hw/Fw
		hwValue.setText(deviceItem.hardwareVersion.toString());
		// Unsupported hardware keeps its version text but is drawn in the muted colour.
		if(!deviceItem.hardwareVersion.isSupported()) {
			hwValue.setForeground(mutedColor);
		} else {
			hwValue.setForeground(textColor);
		}

		fwValue.setText(deviceItem.firmwareVersion);
		// The firmware colour is reset on every call, so a colour set by an earlier update is not
		// carried over.
		fwValue.setForeground(textColor);
		if(deviceItem.checkFirmware) {
			double firmwareVersionNumber = deviceItem.firmwareVersionNumber;
		}
		// These four rows follow isDetailed on every call, matching the width the constructor
		// chose from the same flag.
		bslPortRow.setVisible(deviceItem.isDetailed());
		hwRow.setVisible(deviceItem.isDetailed());
		radioRow.setVisible(deviceItem.isDetailed());
		trialRow.setVisible(deviceItem.isDetailed());

		//Error or resetting state
		updateErrorLabel(deviceItem);

		// The bar is shown only for a progress index strictly between 0 and 100, and then displays
		// that value; 65 shows a bar at 65, while 0, 100 or null hide it. This is the same range
		// that switches the error label to its resetting notice.
		LabelledIndex progressItem = deviceItem.getProgress();
		if(progressItem!=null){
			if (progressItem.index>0 && progressItem.index<100){
				progressBar.setVisible(true);
				progressBar.setValue(progressItem.index);
			}
			else{
				progressBar.setVisible(false);
			}
		}
		else{
			progressBar.setVisible(false);
		}
		
		// Idle mode overrides the check above and hides the bar even when progress is in range.
		if(deviceItem.mode.equals("Idle")){
			progressBar.setVisible(false);
		}
		
		// For incompatible items the firmware label is passed through
		// GuiUtils.colorLabelByVersion, and the label it returns is stored back in fwValue.
		if(!deviceItem.isCompatible()){
			fwValue = GuiUtils.colorLabelByVersion(fwValue, 7);
		}
		
		// For unsupported hardware the channel and mode labels and values are hidden, leaving the
		// title and the mode-based error text on the header line.
		if(!deviceItem.hardwareVersion.isSupported()){
			//not supported
			channelValue.setVisible(false);
			channelLabel.setVisible(false);
			modeLabel.setVisible(false);
			modeValue.setVisible(false);
		}
		// Returns the same panel instance, so callers can use the result of update directly.
		return this;
	}
}
// End of file
