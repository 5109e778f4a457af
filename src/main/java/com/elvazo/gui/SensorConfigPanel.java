/*
 * Builds a Swing settings panel that shows a ShimmerDevice's sensors as orange (on) or grey (off)
 * icon tiles with option labels, and writes the user's channel toggles and option picks back to
 * the device. createComponents loads the images into the shared static SensorIcons arrays,
 * buildLayout maps sensor names to orange/grey pairs of them, and setDevice2 loads the device's
 * config map and descriptor map before asking SettingsPanel to build the panels. The overridden
 * protected hooks then shape each tile: which descriptors get a tile, what icons and labels it
 * holds, which labels are underlined, and which popup menus open. Click handlers flip enable flags
 * on the device and then call updateByteCount on configure. configSettings, imageSettings, the
 * label colours and the components map are inherited state shared between these hooks.
 */
package com.elvazo.gui;

import com.elvazo.advancePc.BluetoothTrainingShimmer;
import com.elvazo.consensys.common.AppConstants;
import com.elvazo.consensys.common.GuiUtils;
import com.elvazo.driver.CommType;
import com.elvazo.managers.queue.DeviceMode;
import com.elvazo.driver.SensorType;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.driverUtilities.AlgorithmDescriptor;
import com.elvazo.driverUtilities.AlgorithmMenuInfo;
import com.elvazo.driverUtilities.ChannelInfo;
import com.elvazo.driverUtilitiesClosed.AppUtils;
import com.elvazo.guiComponents.LimitedTextField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Image;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * buildLayout reads the SensorIcons arrays that createComponents fills, so createComponents has to
 * run first, or the ImagePairs would be built from null arrays.
 */
public final class SensorConfigPanel extends SettingsPanel {
	/**
	 * In createSettingPanel, a channel whose name is in this list is shown only while it is
	 * enabled. Other present channels are shown either way.
	 */
	private static final List CHANNEL_MODE_NAMES = Arrays.asList("Custom", "Three Unipolar Inputs");
	/**
	 * lastToken returns false for these three names. For "Gyro Sampling Rate" that false reaches
	 * createRatePanel as isSelectable, so the rate field built by addRowSecond gets no
	 * GyroSamplingRateListener and is made read-only.
	 */
	private List RATE_SENSOR_NAMES = Arrays.asList("Wide Range Accel Rate", "Mag Rate", "Gyro Sampling Rate");
	/**
	 * The order here is the row order of the "Other Options" box in finishLayout. Each name is
	 * used both as a configSettings key and as a device.getConfigValue key.
	 */
	private static final List OTHER_OPTION_NAMES = Arrays.asList(
			"RTC Error LEDs",
			"SD Error LEDs",
			"Master Shimmer",
			"Internal Expansion Board Power",
			"TCX0",
			"Bluetooth Baud Rate",
			"Low-power Autostop"
	);
	/**
	 * Matched against descriptor.sensorName in addRowSecond. These sensors stay visible even
	 * when advanced configuration is off.
	 */
	private List ALWAYS_SHOWN_SENSORS = Arrays.asList(
			SensorType.EXG.getName(),
			SensorType.GSR.getName(),
			SensorType.PROTO3_DELUXE_SUPP.getName(),
			SensorType.MPU_ACCEL_GYRO_MAG.getName()
			);
	/**
	 * With this list empty, addRowSecond always takes its else branch and addRowThird
	 * never adds anything.
	 */
	private List ADVANCED_SENSORS = Arrays.asList();
	/**
	 * Set in createComponents at 14x14. addTitlePanel puts the grey info and about images on the
	 * EXG and skin temperature tiles.
	 */
	Image infoGreyIcon;
	Image infoOrangeIcon;
	Image aboutGreyIcon;
	Image aboutOrangeIcon;
	/**
	 * Drawn by finishLayout in the two "ECG to HR" boxes.
	 */
	private Image ecgHrSoftwareIcon;
	private Image ecgHrFirmwareIcon;
	/**
	 * Top inset of 10 and left inset of 25. bindLabel gives it only to the EXG title label, in
	 * place of titleBorder.
	 */
	private Border indentBorder;
	/**
	 * Replaced on every createRatePanel call, so it holds the listener of the most recently built
	 * rate field only.
	 */
	ConfigFieldDocumentListener rateListener;
	private Boolean enabledFlag = false;

	/**
	 * Only forwards the PanelConfigure to SettingsPanel. No images or maps are built until
	 * createComponents and buildLayout run.
	 */
	public SensorConfigPanel(PanelConfigure p) {
		super(p);
	}

	@Override
	protected final void createComponents() {
		/* Icons for Orange Images */
		Image ledIconOrange = new ImageIcon(getClass().getResource("/low noise accel orange.png")).getImage().getScaledInstance(64, 64, Image.SCALE_SMOOTH);
		Image tabIconOrange = new ImageIcon(getClass().getResource("/wide range accel orange.png")).getImage().getScaledInstance(64, 64, Image.SCALE_SMOOTH);
		Image gyroIconOrange = new ImageIcon(getClass().getResource("/gyro orange.png")).getImage().getScaledInstance(72, 64, Image.SCALE_SMOOTH);
		Image magIconOrange = new ImageIcon(getClass().getResource("/mag orange.png")).getImage().getScaledInstance(54, 54, Image.SCALE_SMOOTH);
		Image memoryIconOrange = new ImageIcon(getClass().getResource("/battery orange.png")).getImage().getScaledInstance(36, 64, Image.SCALE_SMOOTH);
		// Kept at its file size, unlike every other tile image, and used for all four
		// INTERNAL_EXPANSION_ADC slots.
		Image accelIconOrange = new ImageIcon(getClass().getResource("/adc orange.png")).getImage();
		Image pressureTemperatureOrange = new ImageIcon(getClass().getResource("/pressure temperature orange.png")).getImage().getScaledInstance(96, 72, Image.SCALE_SMOOTH);

		Image bridgeAmpOrange = new ImageIcon(getClass().getResource("/bridge amp orange.png")).getImage().getScaledInstance(56, 56, Image.SCALE_SMOOTH);
		Image resistanceAmpOrange = new ImageIcon(getClass().getResource("/resistance amp orange.png")).getImage().getScaledInstance(56, 56, Image.SCALE_SMOOTH);

		Image skinTemperatureOrange = new ImageIcon(getClass().getResource("/skin temperature orange.png")).getImage().getScaledInstance(96, 72, Image.SCALE_SMOOTH);

		Image adcSmallOrange = new ImageIcon(getClass().getResource("/adc orange.png")).getImage().getScaledInstance(32, 42, Image.SCALE_SMOOTH);

		Image gsrOrange = new ImageIcon(getClass().getResource("/gsr orange.png")).getImage().getScaledInstance(48, 48, Image.SCALE_SMOOTH);
		Image ppgOrange = new ImageIcon(getClass().getResource("/ppg orange.png")).getImage().getScaledInstance(42, 42, Image.SCALE_SMOOTH);

		Image ecg = new ImageIcon(getClass().getResource("/ecg orange.png")).getImage().getScaledInstance(42, 42, Image.SCALE_SMOOTH);
		Image emg = new ImageIcon(getClass().getResource("/emg orange.png")).getImage().getScaledInstance(42, 42, Image.SCALE_SMOOTH);
		Image ecgEmgTest = new ImageIcon(getClass().getResource("/ecg emg test orange.png")).getImage().getScaledInstance(38, 31, Image.SCALE_SMOOTH);
		Image ecgEmgCustom = new ImageIcon(getClass().getResource("/ecg emg custom orange.png")).getImage().getScaledInstance(38, 38, Image.SCALE_SMOOTH);
		Image restingRespiration = new ImageIcon(getClass().getResource("/respiration orange.png")).getImage().getScaledInstance(38, 38, Image.SCALE_SMOOTH);

		Image wideRangeAccelOrange = new ImageIcon(getClass().getResource("/wide range accel orange.png")).getImage().getScaledInstance(48, 48, Image.SCALE_SMOOTH);
		Image gyroOrange = new ImageIcon(getClass().getResource("/gyro orange.png")).getImage().getScaledInstance(54, 48, Image.SCALE_SMOOTH);
		Image magOrange = new ImageIcon(getClass().getResource("/mag orange.png")).getImage().getScaledInstance(36, 36, Image.SCALE_SMOOTH);
		Image temperatureOrange = new ImageIcon(getClass().getResource("/temperature orange.png")).getImage().getScaledInstance(48, 48, Image.SCALE_SMOOTH);
		Image cubeOrange = new ImageIcon(getClass().getResource("/cube orange.png")).getImage().getScaledInstance(48, 48, Image.SCALE_SMOOTH);

		/* Icons for Grey Images */
		Image ledIconGrey = new ImageIcon(getClass().getResource("/low noise accel grey.png")).getImage().getScaledInstance(64, 64, Image.SCALE_SMOOTH);
		// The grey set repeats the orange set above file for file and size for size, so an on and
		// off icon for the same slot always line up.
		Image tabIconGrey = new ImageIcon(getClass().getResource("/wide range accel grey.png")).getImage().getScaledInstance(64, 64, Image.SCALE_SMOOTH);
		Image gyroIconGrey = new ImageIcon(getClass().getResource("/gyro grey.png")).getImage().getScaledInstance(72, 64, Image.SCALE_SMOOTH);
		Image magIconGrey = new ImageIcon(getClass().getResource("/mag grey.png")).getImage().getScaledInstance(54, 54, Image.SCALE_SMOOTH);
		Image memoryIconGrey = new ImageIcon(getClass().getResource("/battery grey.png")).getImage().getScaledInstance(36, 64, Image.SCALE_SMOOTH);
		Image accelIconGrey = new ImageIcon(getClass().getResource("/adc grey.png")).getImage();
		Image pressureTemperatureGrey = new ImageIcon(getClass().getResource("/pressure temperature grey.png")).getImage().getScaledInstance(96, 72, Image.SCALE_SMOOTH);

		Image bridgeAmpGrey = new ImageIcon(getClass().getResource("/bridge amp grey.png")).getImage().getScaledInstance(56, 56, Image.SCALE_SMOOTH);
		Image resistanceAmpGrey = new ImageIcon(getClass().getResource("/resistance amp grey.png")).getImage().getScaledInstance(56, 56, Image.SCALE_SMOOTH);

		Image skinTemperatureGrey = new ImageIcon(getClass().getResource("/skin temperature grey.png")).getImage().getScaledInstance(96, 72, Image.SCALE_SMOOTH);

		Image adcSmallGrey = new ImageIcon(getClass().getResource("/adc grey.png")).getImage().getScaledInstance(32, 42, Image.SCALE_SMOOTH);

		Image gsrGrey = new ImageIcon(getClass().getResource("/gsr grey.png")).getImage().getScaledInstance(48, 48, Image.SCALE_SMOOTH);
		Image ppgGrey = new ImageIcon(getClass().getResource("/ppg grey.png")).getImage().getScaledInstance(42, 42, Image.SCALE_SMOOTH);

		Image ecgd = new ImageIcon(getClass().getResource("/ecg grey.png")).getImage().getScaledInstance(42, 42, Image.SCALE_SMOOTH);
		Image emgd = new ImageIcon(getClass().getResource("/emg grey.png")).getImage().getScaledInstance(42, 42, Image.SCALE_SMOOTH);
		Image ecgEmgTestd = new ImageIcon(getClass().getResource("/ecg emg test grey.png")).getImage().getScaledInstance(38, 31, Image.SCALE_SMOOTH);
		Image ecgEmgCustomd = new ImageIcon(getClass().getResource("/ecg emg custom grey.png")).getImage().getScaledInstance(38, 38, Image.SCALE_SMOOTH);
		Image restingRespirationd = new ImageIcon(getClass().getResource("/respiration grey.png")).getImage().getScaledInstance(38, 38, Image.SCALE_SMOOTH);
		Image wideRangeAccelGrey = new ImageIcon(getClass().getResource("/wide range accel grey.png")).getImage().getScaledInstance(48, 48, Image.SCALE_SMOOTH);
		Image gyroGrey = new ImageIcon(getClass().getResource("/gyro grey.png")).getImage().getScaledInstance(54, 48, Image.SCALE_SMOOTH);
		Image magGrey = new ImageIcon(getClass().getResource("/mag grey.png")).getImage().getScaledInstance(36, 36, Image.SCALE_SMOOTH);
		Image temperatureGrey = new ImageIcon(getClass().getResource("/temperature grey.png")).getImage().getScaledInstance(48, 48, Image.SCALE_SMOOTH);
		Image cubeGrey = new ImageIcon(getClass().getResource("/cube grey.png")).getImage().getScaledInstance(48, 48, Image.SCALE_SMOOTH);

		// SensorIcons fields are static, so every SensorConfigPanel instance overwrites the same
		// arrays. Array position is the slot: exgIcons holds five images, so an EXG icon index
		// from 0 to 4 is valid. Keep each orange array the same length and order as its grey twin
		// from the next block.
		SensorIcons.ledIcons = new Image[]{ledIconOrange};
		SensorIcons.tabIcons = new Image[]{tabIconOrange};
		SensorIcons.gyroIcons = new Image[]{gyroIconOrange};
		SensorIcons.magIcons = new Image[]{magIconOrange};
		SensorIcons.pressureTemperatureIcons = new Image[]{pressureTemperatureOrange};
		SensorIcons.memoryIcons = new Image[]{memoryIconOrange};
		// The same image is repeated so that each of the sensor's slots has an entry.
		SensorIcons.accelIcons = new Image[]{accelIconOrange, accelIconOrange, accelIconOrange, accelIconOrange};
		SensorIcons.sdCardIcons = new Image[]{accelIconOrange, accelIconOrange, accelIconOrange};

		SensorIcons.gsrIcons = new Image[]{gsrOrange, ppgOrange, cubeOrange};
		SensorIcons.bridgeAmpIcons = new Image[]{bridgeAmpOrange, resistanceAmpOrange};
		SensorIcons.skinTemperatureIcons = new Image[]{skinTemperatureOrange};
		SensorIcons.proto3Icons = new Image[]{adcSmallOrange, adcSmallOrange, adcSmallOrange, adcSmallOrange};
		SensorIcons.exgIcons = new Image[]{ecg, emg, ecgEmgTest, ecgEmgCustom, restingRespiration};
		SensorIcons.mpuIcons = new Image[]{wideRangeAccelOrange, gyroOrange, magOrange};
		SensorIcons.mpuOtherIcons = new Image[]{temperatureOrange, cubeOrange};

		// Mirrors the orange arrays above one to one; add or remove entries in both places
		// together.
		SensorIcons.ledIconsGrey = new Image[]{ledIconGrey};
		SensorIcons.tabIconsGrey = new Image[]{tabIconGrey};
		SensorIcons.gyroIconsGrey = new Image[]{gyroIconGrey};
		SensorIcons.magIconsGrey = new Image[]{magIconGrey};
		SensorIcons.pressureTemperatureIconsGrey = new Image[]{pressureTemperatureGrey};
		SensorIcons.memoryIconsGrey = new Image[]{memoryIconGrey};
		SensorIcons.accelIconsGrey = new Image[]{accelIconGrey, accelIconGrey, accelIconGrey, accelIconGrey};
		SensorIcons.sdCardIconsGrey = new Image[]{accelIconGrey, accelIconGrey, accelIconGrey};
		SensorIcons.gsrIconsGrey = new Image[]{gsrGrey, ppgGrey, cubeGrey};
		SensorIcons.bridgeAmpIconsGrey = new Image[]{bridgeAmpGrey, resistanceAmpGrey};
		SensorIcons.skinTemperatureIconsGrey = new Image[]{skinTemperatureGrey};
		SensorIcons.proto3IconsGrey = new Image[]{adcSmallGrey, adcSmallGrey, adcSmallGrey, adcSmallGrey};
		SensorIcons.exgIconsGrey = new Image[]{ecgd, emgd, ecgEmgTestd, ecgEmgCustomd, restingRespirationd};
		SensorIcons.mpuIconsGrey = new Image[]{wideRangeAccelGrey, gyroGrey, magGrey};
		SensorIcons.mpuOtherIconsGrey = new Image[]{temperatureGrey, cubeGrey};

		/* Images for menu/hyperlinks */
		infoGreyIcon = new ImageIcon(getClass().getResource("/info grey.png")).getImage().getScaledInstance(14, 14, Image.SCALE_SMOOTH);
		infoOrangeIcon = new ImageIcon(getClass().getResource("/info orange.png")).getImage().getScaledInstance(14, 14, Image.SCALE_SMOOTH);

		aboutGreyIcon = new ImageIcon(getClass().getResource("/about grey.png")).getImage().getScaledInstance(14, 14, Image.SCALE_SMOOTH);
		aboutOrangeIcon = new ImageIcon(getClass().getResource("/about orange.png")).getImage().getScaledInstance(14, 14, Image.SCALE_SMOOTH);

		// The two images differ in size: 84x50 for the software box and 48x48 for the firmware
		// box.
		ecgHrSoftwareIcon = new ImageIcon(getClass().getResource("/ecg_to_hr_sw_orange.png")).getImage().getScaledInstance(84, 50, Image.SCALE_SMOOTH);
		ecgHrFirmwareIcon = new ImageIcon(getClass().getResource("/ecg_to_hr_fw_orange.png")).getImage().getScaledInstance(48, 48, Image.SCALE_SMOOTH);

		// Top inset of 10 and left inset of 25.
		indentBorder = new EmptyBorder(10, 25, 0, 0);
	}

	@Override
	protected final void buildLayout() {
		// The null check builds the map once per panel, so later buildLayout calls keep the first
		// pairs even if SensorIcons has since been overwritten. Keys are SensorType names in a
		// TreeMap, so lookups need the exact name string.
		if (imageSettings == null) {
			imageSettings = new TreeMap<String, ImagePair>();
			imageSettings.put(SensorType.LOW_NOISE_ACCEL.getName(), new ImagePair(SensorIcons.ledIcons, SensorIcons.ledIconsGrey));
			imageSettings.put(SensorType.GYRO.getName(), new ImagePair(SensorIcons.gyroIcons, SensorIcons.gyroIconsGrey));
			imageSettings.put(SensorType.MAG.getName(), new ImagePair(SensorIcons.magIcons, SensorIcons.magIconsGrey));
			// BATTERY_MONITORING and STC3100_MONITORING share the memory images, just as
			// EXTERNAL_EXPANSION_ADC and ADXL377_ACCEL_200G share the sdCard ones.
			imageSettings.put(SensorType.BATTERY_MONITORING.getName(), new ImagePair(SensorIcons.memoryIcons, SensorIcons.memoryIconsGrey));
			imageSettings.put(SensorType.WIDE_RANGE_ACCEL.getName(), new ImagePair(SensorIcons.tabIcons, SensorIcons.tabIconsGrey));
			imageSettings.put(SensorType.PRESSURE_TEMPERATURE_BMP180.getName(), new ImagePair(SensorIcons.pressureTemperatureIcons, SensorIcons.pressureTemperatureIconsGrey));
			imageSettings.put(SensorType.EXTERNAL_EXPANSION_ADC.getName(), new ImagePair(SensorIcons.sdCardIcons, SensorIcons.sdCardIconsGrey));
			imageSettings.put(SensorType.INTERNAL_EXPANSION_ADC.getName(), new ImagePair(SensorIcons.accelIcons, SensorIcons.accelIconsGrey));

			imageSettings.put(SensorType.GSR.getName(), new ImagePair(SensorIcons.gsrIcons, SensorIcons.gsrIconsGrey));

			imageSettings.put(SensorType.EXG.getName(), new ImagePair(SensorIcons.exgIcons, SensorIcons.exgIconsGrey));

			// All three PROTO3 variants share one four-slot image set.
			imageSettings.put(SensorType.PROTO3_MINI.getName(), new ImagePair(SensorIcons.proto3Icons, SensorIcons.proto3IconsGrey));
			imageSettings.put(SensorType.PROTO3_DELUXE.getName(), new ImagePair(SensorIcons.proto3Icons, SensorIcons.proto3IconsGrey));
			imageSettings.put(SensorType.PROTO3_DELUXE_SUPP.getName(), new ImagePair(SensorIcons.proto3Icons, SensorIcons.proto3IconsGrey));
			imageSettings.put(SensorType.BRIDGE_AMPLIFIER.getName(), new ImagePair(SensorIcons.bridgeAmpIcons, SensorIcons.bridgeAmpIconsGrey));
			// The supplementary bridge amplifier shows skin temperature images; addTitlePanel
			// gives the same sensor its skin temperature info label.
			imageSettings.put(SensorType.BRIDGE_AMPLIFIER_SUPP.getName(), new ImagePair(SensorIcons.skinTemperatureIcons, SensorIcons.skinTemperatureIconsGrey));

			imageSettings.put(SensorType.MPU_ACCEL_GYRO_MAG.getName(), new ImagePair(SensorIcons.mpuIcons, SensorIcons.mpuIconsGrey));
			imageSettings.put(SensorType.MPU_OTHER.getName(), new ImagePair(SensorIcons.mpuOtherIcons, SensorIcons.mpuOtherIconsGrey));

			imageSettings.put(SensorType.STC3100_MONITORING.getName(), new ImagePair(SensorIcons.memoryIcons, SensorIcons.memoryIconsGrey));
			imageSettings.put(SensorType.ADXL377_ACCEL_200G.getName(), new ImagePair(SensorIcons.sdCardIcons, SensorIcons.sdCardIconsGrey));
		}
	}

	/**
	 * setDevice must come first, because the next two lines read the device. configSettings must
	 * be filled before buildPanels, since finishLayout and selectLabel look options up in it.
	 * putAll overwrites existing keys but keeps keys left by an earlier device.
	 */
	public final void setDevice2(ShimmerDevice dev) {
		setDevice(dev);
		configSettings.putAll(device.getConfigMap());
		// Copying into a TreeMap sorts the descriptors by their Integer key, so tiles are built in
		// ascending key order whatever map type the device returns.
		super.buildPanels(new TreeMap<Integer, AlgorithmDescriptor>(device.getAlgorithmDescriptors()));
	}

	@Override
	protected final void clearPanels() {
		// Only adds a grey centred placeholder. Existing children are not removed here.
		JLabel myLabel = new JLabel("NO AVAILABLE SENSORS...", JLabel.CENTER);
		myLabel.setForeground(Color.gray);
		this.add(myLabel);
	}

	@Override
	protected final void finishLayout() {
		// Same condition as in bindLabel; change both together or the ECG boxes and the
		// "ECG" label will disagree.
		if (AppConstants.isEcgSupported() || device.hardwareInfo.hardwareVersion == 9) {

			// Firmware label
			JLabel ecgHrFirmwareLabel = new JLabel("ECG to HR (Firmware)", JLabel.CENTER);
			ecgHrFirmwareLabel.setFont(titleFont);
			ecgHrFirmwareLabel.setForeground(accentColor);
			ecgHrFirmwareLabel.setBorder(titleBorder);

			// Image-only label. A null background lets the white panel show through.
			JLabel ecgHrFirmwareImageLabel = new JLabel("", new ImageIcon(ecgHrFirmwareIcon), JLabel.CENTER);
			ecgHrFirmwareImageLabel.setBackground(null);

			// Firmware panel
			JPanel ecgHrFirmwarePanel = new JPanel(new BorderLayout());
			ecgHrFirmwarePanel.setBackground(whiteColor);
			ecgHrFirmwarePanel.setBorder(normalBorder);

			ecgHrFirmwarePanel.add(ecgHrFirmwareLabel, BorderLayout.NORTH);
			ecgHrFirmwarePanel.add(ecgHrFirmwareImageLabel, BorderLayout.CENTER);

			// The firmware box is added before the software box, so it comes first in the panel's
			// layout order.
			this.add(ecgHrFirmwarePanel);

			//Software Panel
			JLabel ecgHrSoftwareLabel = new JLabel("ECG to HR (Software)", JLabel.CENTER);
			ecgHrSoftwareLabel.setFont(titleFont);
			ecgHrSoftwareLabel.setForeground(accentColor);
			ecgHrSoftwareLabel.setBorder(titleBorder);

			JLabel ecgHrSoftwareImageLabel = new JLabel("", new ImageIcon(ecgHrSoftwareIcon), JLabel.CENTER);
			ecgHrSoftwareImageLabel.setBackground(null);

			JPanel ecgHrSoftwarePanel = new JPanel(new BorderLayout());
			ecgHrSoftwarePanel.setBackground(whiteColor);
			ecgHrSoftwarePanel.setBorder(normalBorder);

			ecgHrSoftwarePanel.add(ecgHrSoftwareLabel, BorderLayout.NORTH);
			ecgHrSoftwarePanel.add(ecgHrSoftwareImageLabel, BorderLayout.CENTER);
			this.add(ecgHrSoftwarePanel);
		}

		// Display general options
		if(AppUtils.getInternalMode()) {
			JLabel topLabel = new JLabel("Other Options", JLabel.CENTER);
			topLabel.setFont(titleFont);
			topLabel.setForeground(accentColor);
			topLabel.setBorder(titleBorder);

			JPanel activePanel = new JPanel();
			activePanel.setLayout(new BoxLayout(activePanel, BoxLayout.Y_AXIS));
			activePanel.setOpaque(false);
			activePanel.add(Box.createRigidArea(new Dimension(10, 0)));

			Object configValue;
			String optionName;
			AlgorithmMenuInfo menuInfo;
			Boolean anyActive = false;
			// An option gets a row only if three things hold: configSettings has an
			// AlgorithmMenuInfo for it, the device has that info's channel group, and the device
			// returns a non-null value. A Boolean value becomes a checkbox, an Integer becomes a
			// read-only grey "name: label" line, and any other type is skipped.
			for (int i = 0; i < OTHER_OPTION_NAMES.size(); i++) {
				optionName = (String) OTHER_OPTION_NAMES.get(i);
				menuInfo = (AlgorithmMenuInfo) configSettings.get(optionName);
				if (menuInfo != null && device.hasChannels(menuInfo.channelGroup)) {
					configValue = device.getConfigValue(optionName);
					if (configValue != null) {
						JComponent newOptionComponent = null;
						if (configValue instanceof Boolean) {
							newOptionComponent = createCheckBox(optionName, (Boolean) configValue);
						} else if (configValue instanceof Integer) {
							// The stored number is turned into text through the menu info. For
							// example, "Bluetooth Baud Rate" holding an Integer is shown as
							// "Bluetooth Baud Rate: " followed by getLabelForValue of that number.
							int comboBoxValue = (Integer) configValue;
							String comboBoxString = menuInfo.getLabelForValue(comboBoxValue);
							JLabel otherOptionLabel = new JLabel(optionName + ": " + comboBoxString);
							otherOptionLabel.setName(optionName);
							otherOptionLabel.setFont(basicFont);
							otherOptionLabel.setForeground(greyColor);
							otherOptionLabel.setBackground(null);
							newOptionComponent = otherOptionLabel;
						}

						if (newOptionComponent != null) {
							activePanel.add(newOptionComponent);
							activePanel.add(Box.createRigidArea(new Dimension(10, 0)));
							anyActive = true;
						}
					}
				}
			}
			// Skipped when no option produced a component, so no empty titled box is shown.
			if (anyActive) {
				JPanel newPanel = new JPanel(new BorderLayout());
				newPanel.setBackground(whiteColor);
				newPanel.setBorder(normalBorder);

				newPanel.add(topLabel, BorderLayout.NORTH);
				newPanel.add(activePanel, BorderLayout.CENTER);

				this.add(newPanel);
			}
		}
	}

	@Override
	protected final void initSetting(Integer dataKey, AlgorithmDescriptor descriptor) {
		// On hardware version 5 the descriptor keyed by DeviceMode.BEACON's ordinal gets no panel.
		// On every other version, and for every other key, the panel is added.
		if (device.hardwareInfo.hardwareVersion != 5 || !dataKey.equals(DeviceMode.BEACON.ordinal())) {
			super.addSettingPanel(dataKey, descriptor);
		}
	}

	@Override
	protected final boolean isSettingEnabled(AlgorithmDescriptor descriptor) {
		// Returns true at the first enabled channel. A descriptor with an empty channelIds list
		// counts as disabled.
		for (Integer dataKey : (List<Integer>) descriptor.channelIds) {
			if (device.isChannelEnabled(dataKey)) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected final void refreshSetting(String sensorName, AlgorithmDescriptor descriptor) {
		// Only ever assigns accentColor to the inherited label colours. Resetting them to the off
		// colours has to happen before this runs, or an accent from an earlier call stays.
		// Channels missing from getChannelInfos, with an empty label, or disabled are ignored.
		ChannelInfo cInfo;
		String channelName;
		boolean isSelected;
		Map channelInfo = device.getChannelInfos();
		for (Integer dataKey : (List<Integer>) descriptor.channelIds) {
			if ((cInfo = (ChannelInfo) channelInfo.get(dataKey)) != null) {
				channelName = cInfo.descriptor.label;
				isSelected = cInfo.isEnabled();
				if (!channelName.isEmpty() && isSelected) {
					// Two-channel sensors split their colour by channel: for GSR, the "GSR"
					// channel lights labelColorOn and "PPG" lights labelColorAlt. The PPG branch
					// does the same with PPG1 and PPG2.
					if (sensorName.equals(SensorType.GSR.getName())) {
						if (channelName.equals("GSR")) {
							labelColorOn = accentColor;
						}
						if (channelName.equals("PPG")) {
							labelColorAlt = accentColor;
						}
					} else if (sensorName.equals("PPG")) {
						if (channelName.equals("PPG1")) {
							labelColorOn = accentColor;
						}
						if (channelName.equals("PPG2")) {
							labelColorAlt = accentColor;
						}
					} else if (sensorName.equals(SensorType.MPU_ACCEL_GYRO_MAG.getName())) {
						if (channelName.equals("MPU Accel")) {
							labelColorOn = accentColor;
							labelColorAlt = accentColor;
						}
						if (channelName.equals("MPU Gyro")) {
							labelColorDefault = accentColor;
						}
						if (channelName.equals("MPU Gyro") || channelName.equals("MPU Mag")) {
							labelColorAlt = accentColor;
						}
					} else {
						labelColorOn = accentColor;
						labelColorAlt = accentColor;
					}
				}
			}
		}
	}

	@Override
	protected final void styleSettingIcon(AlgorithmDescriptor descriptor, Icon sensorIcon, Color defaultColor, Color altColor, String sensorName) {
		// only the first channel of the descriptor is toggled
		for (Integer dataKey : (List<Integer>) descriptor.channelIds) {
			Boolean isSelected = device.isChannelEnabled(dataKey);
			// The new state is written to the device before updateIcon, so the icon shows the
			// state the device now holds.
			isSelected = !isSelected;
			device.setChannelEnabled(dataKey, isSelected);
			updateIcon(sensorName, isSelected);
			break;
		}

		// Runs even when the descriptor has no channels and nothing was toggled.
		configure.updateByteCount();
	}

	@Override
	protected final JPanel createSettingPanel(Integer dataKey, String sensorName, AlgorithmDescriptor descriptor) {
		JPanel channelPanel = new JPanel();
		channelPanel.setBackground(null);

		List channelGroup;
		// Collects the descriptor's channel keys in their listed order. Their count picks the
		// layout below: more than one gives a grid of named panels, one gives a single icon label,
		// none returns an empty panel.
		List channelIds = new ArrayList();
		for (Integer channelMapKey : (List<Integer>) descriptor.channelIds) {
			channelGroup = device.getChannelGroup(channelMapKey);
			channelIds.add(channelMapKey);
		}
		if (channelIds.size() > 1) {
			setGridForCount(channelPanel, channelIds.size());
			boolean isSelected = false;
			Integer channelMapKey;
			String channelName;

			JPanel namedPanel;
			for (int i = 0; i < channelIds.size(); i++) {
				channelMapKey = (Integer) channelIds.get(i);
				if (device.isChannelPresent(channelMapKey)) {
					channelName = device.getChannelName(channelMapKey);
					boolean channelEnabled = device.isChannelEnabled(channelMapKey);
					// Hides an unselected mode channel, such as one named "Custom", but always
					// keeps ordinary channels.
					if (channelEnabled || !CHANNEL_MODE_NAMES.contains(channelName)) {
						// Sticky OR: once any shown channel is enabled, isSelected stays true.
						isSelected = isSelected ? isSelected : channelEnabled;
						channelGroup = device.getChannelGroup(channelMapKey);
						// The index passed is i, the position in channelIds, so skipped channels
						// still use up an index. With keys [a, b, c] where b is hidden, c is built
						// with index 2. A channel whose group the device lacks gets no panel.
						namedPanel = !device.hasChannels(channelGroup) ? null : this.createNamedPanel(i, sensorName, dataKey, device.getChannelName(channelMapKey), device.getChannelName(channelMapKey), device.isChannelEnabled(channelMapKey));
						if (namedPanel != null) {
							channelPanel.add(namedPanel);
						}
					}
				}
			}

			// The whole grid is accented if at least one shown channel is enabled.
			setAccentColor(channelPanel, isSelected);
		} else if (channelIds.size() == 1) {
			Integer channelMapKey = (Integer) channelIds.get(0);
			channelPanel.setLayout(new GridLayout(1, 1));
			String channelName = device.getChannelName(channelMapKey);
			JLabel channelLabel;
			channelLabel = new JLabel("", JLabel.CENTER);
			channelLabel.setBackground(null);
			channelLabel.setOpaque(true);
			channelLabel.setBorder(new EmptyBorder(12, 12, 12, 12));
			channelLabel.setName(channelName);
			channelLabel.setHorizontalAlignment(JLabel.CENTER);
			// Index 0 picks the first image of the sensor's orange or grey set, according to the
			// channel's enabled state.
			applyIcon(channelLabel, sensorName, device.isChannelEnabled(channelMapKey), 0);
			// Registered as "<channel name>_labelImage" so it can be found later by name. Two
			// channels with the same name overwrite each other's entry.
			components.put(channelLabel.getName() + "_labelImage", channelLabel);
			channelPanel.add(channelLabel);
		}

		return channelPanel;
	}

	@Override
	protected final void setSettingValue(String clickedSensor, String channelName) {
		Iterator i;
		AlgorithmDescriptor descriptor;
		Boolean isSelected;
		// Scans every descriptor whose required channels are present and flips each channel whose
		// name equals the clicked name. Each flip is followed straight away by a refresh of the
		// sensor tabs and panels.
		i = device.getAlgorithmDescriptors().values().iterator();
		while (i.hasNext()) {
			descriptor = (AlgorithmDescriptor) i.next();
			if (!device.hasChannels(descriptor.requiredChannels)) {
				continue;
			}
			for (Integer dataKey : (List<Integer>) descriptor.channelIds) {
				// Channels with no name are skipped. The channelName argument is reused here as
				// the loop variable.
				if ((channelName = device.getChannelName(dataKey)) != null) {
					isSelected = device.isChannelEnabled(dataKey);
					if (channelName.equals(clickedSensor)) {
						isSelected = !isSelected;
						device.setChannelEnabled(dataKey, isSelected);
						configure.refreshSensorTabs(device.getCommunication(CommType.SD));
						configure.refreshPanels();
					}
				}
			}
		}

		// Runs once at the end, even when no channel matched.
		configure.updateByteCount();
	}

	@Override
	protected final void bindLabel(String sensorName, JLabel sensorLabel) {
		// Uses the same ECG condition as finishLayout. EXG is relabelled "ECG" and indented by
		// indentBorder. GSR is relabelled "GSR" only under that condition. All other labels get
		// titleBorder.
		if (sensorName.equals(SensorType.EXG.getName())) {
			if (AppConstants.isEcgSupported() || device.hardwareInfo.hardwareVersion == 9) {
				sensorLabel.setText("ECG");
			}
			sensorLabel.setBorder(indentBorder);
		} else {
			sensorLabel.setBorder(titleBorder);
			if (sensorName.equals(SensorType.GSR.getName()) && (AppConstants.isEcgSupported() || device.hardwareInfo.hardwareVersion == 9)) {
				sensorLabel.setText("GSR");
			}
		}
	}

	@Override
	protected final void addTitlePanel(Integer dataKey, String sensorName, JPanel sensorPanel) {
		if (sensorName.equals(SensorType.EXG.getName())) {
			AlgorithmDescriptor descriptor = (AlgorithmDescriptor) device.getAlgorithmDescriptors().get(dataKey);
			// Whether channel 103 exists is handed to the info label's guide listener.
			boolean channel103Present = device.getChannelInfos().containsKey(103);
			device.getChannelInfos().containsKey(101);
			// the info label is prepared but not added to the panel
			JLabel infoLabel = new JLabel("", JLabel.CENTER);
			infoLabel.setToolTipText("View requirements for ECG/EMG");
			Border border = new EmptyBorder(10, 0, 0, 10);
			infoLabel.setBorder(border);
			infoLabel.setBackground(null);
			infoLabel.setOpaque(true);
			infoLabel.setIcon(new ImageIcon(infoGreyIcon));
			infoLabel.addMouseListener(AppUtils.createHandCursorListener());
			infoLabel.addMouseListener(new ExpansionGuideMouseListener(this, channel103Present));

			JLabel aboutLabel = new JLabel("", JLabel.CENTER);
			// The about label's tooltip mentions EMG only when AppConstants reports ECG/EMG
			// support.
			if (AppConstants.isEcgEmgSupported()) {
				aboutLabel.setToolTipText("View and edit advanced ECG/EMG Options");
			} else {
				aboutLabel.setToolTipText("View and edit advanced ECG Options");
			}
			border = new EmptyBorder(10, 0, 0, 10);
			aboutLabel.setBorder(border);
			aboutLabel.setBackground(null);
			aboutLabel.setOpaque(true);
			aboutLabel.setIcon(new ImageIcon(aboutGreyIcon));
			aboutLabel.addMouseListener(AppUtils.createHandCursorListener());
			aboutLabel.addMouseListener(new ShowDeviceMouseListener(this));

			sensorPanel.add(Box.createRigidArea(new Dimension(3, 0)));
			// The about label sits on the EAST side and opens the device view through
			// ShowDeviceMouseListener.
			sensorPanel.add(aboutLabel, BorderLayout.EAST);
		} else if (sensorName.equals(SensorType.BRIDGE_AMPLIFIER_SUPP.getName())) {
			// For the supplementary bridge amplifier the info label is placed EAST and opens a
			// dialog when clicked.
			JLabel infoLabel = new JLabel("", JLabel.CENTER);
			infoLabel.setToolTipText("View requirements for Skin Temperature sensor");
			Border border = new EmptyBorder(10, 0, 0, 10);
			infoLabel.setBorder(border);
			infoLabel.setBackground(null);
			infoLabel.setOpaque(true);
			infoLabel.setIcon(new ImageIcon(infoGreyIcon));
			infoLabel.addMouseListener(AppUtils.createHandCursorListener());
			infoLabel.addMouseListener(new OpenDialogMouseListener(this));
			sensorPanel.add(infoLabel, BorderLayout.EAST);
		} else {
			SensorType.GSR.getName();
		}
	}

	@Override
	public final void setLabelText(JLabel myLabel, String name, String enabledDisplay, String disabledDisplay, String[] values) {
		// Channels 110 and 113, the two channels highlightLabel treats as PROTO3_DELUXE_SUPP,
		// always show "name: value", whatever their enabled or disabled display. The value comes
		// from values[getIconIndex(myLabel)]: an index of 2 with name "Channel1" shows "Channel1:
		// " plus values[2]. The index must be below values.length.
		if (name.equals(device.getChannelName(110)) || name.equals(device.getChannelName(113))) {
			myLabel.setText(name + ": " + values[getIconIndex(myLabel)]);
		} else {
			super.setLabelText(myLabel, name, enabledDisplay, disabledDisplay, values);
		}
	}

	@Override
	protected final void refreshLabel(JLabel sensorLabel, String labelName) {
		// Only sets tooltips, never clears them, so a tooltip set once stays after its channel is
		// turned off.
		Map channelInfo = device.getChannelInfos();
		ChannelInfo cInfo;
		if (labelName.equals("MPU Accel Range")) {
			if ((cInfo = (ChannelInfo) channelInfo.get(59)) != null && cInfo.isEnabled()) {
				sensorLabel.setToolTipText(labelName + " is fixed at +/- 2g");
			}
		} else if (labelName.equals("Gyro Range") && (cInfo = (ChannelInfo) channelInfo.get(30)) != null && cInfo.isEnabled() && device.hardwareInfo.hardwareVersion == 2) {
			sensorLabel.setToolTipText("Gyroscope Range is fixed at +/- 2000dps when an MPU sensor is enabled");
		}
	}

	@Override
	protected final void highlightLabel(JLabel sensorLabel, Integer sensorKey, String sensorName) {
		String plainName = sensorLabel.getName();
		// The whole method is skipped for the "Gyro Range" label on a BluetoothTrainingShimmer
		// with fixed IMU settings. The same guard opens selectLabel.
		if (!(device instanceof BluetoothTrainingShimmer) || !plainName.equals("Gyro Range") || !((BluetoothTrainingShimmer)device).hasFixedImuSettings()) {
			AlgorithmDescriptor descriptor;
			// An unknown descriptor, or one whose required channels are absent, leaves the label
			// without an underline.
			if ((descriptor = (AlgorithmDescriptor) device.getAlgorithmDescriptors().get(sensorKey)) == null || (!device.hasChannels(descriptor.requiredChannels))) {
				return;
			}
			Boolean channel1Enabled = false;
			Boolean channel2Enabled = false;
			// Two-channel sensors compute one flag per channel: GSR uses 19 and 105,
			// PROTO3_DELUXE_SUPP uses 110 and 113. For EXG, channel1Enabled is true if any of six
			// channels is on.
			if (sensorName.equals(SensorType.GSR.getName())) {
				channel1Enabled = device.isChannelEnabled(19);
				channel2Enabled = device.isChannelEnabled(105);
			} else if (sensorName.equals(SensorType.PROTO3_DELUXE_SUPP.getName())) {
				channel1Enabled = device.isChannelEnabled(110);
				channel2Enabled = device.isChannelEnabled(113);
			} else if (sensorName.equals(SensorType.EXG.getName())) {
				channel1Enabled = device.isChannelEnabled(100) || device.isChannelEnabled(101) || device.isChannelEnabled(102) || device.isChannelEnabled(103) || device.isChannelEnabled(106) || device.isChannelEnabled(116);
			} else if (sensorName.equals(SensorType.MPU_ACCEL_GYRO_MAG.getName())) {
				device.isChannelEnabled(59);
				// For the MPU tile only channel2Enabled is set, so only its second-channel labels,
				// such as "MPU LPF", can be underlined.
				channel2Enabled = device.isChannelEnabled(59) || device.isChannelEnabled(58) || device.isChannelEnabled(60);
			} else {
				Integer dataKey;
				// The update clause checks each key after the body reads it. For keys [3, 4] with
				// only 4 enabled, the first pass leaves false, the second makes it true, and the
				// loop ends. An empty list leaves it false.
				for (Iterator i = descriptor.channelIds.iterator(); i.hasNext(); channel1Enabled = channel1Enabled || device.isChannelEnabled(dataKey)) {
					dataKey = (Integer) i.next();
				}
			}

			// For the three split sensors, labels containing "PPG", or named "Channel2" or "MPU
			// LPF", follow channel 2 and all other labels follow channel 1. For example, GSR with
			// 105 on and 19 off underlines a PPG label but not the GSR one.
			if (sensorName.equals(SensorType.GSR.getName()) || sensorName.equals(SensorType.PROTO3_DELUXE_SUPP.getName()) || sensorName.equals(SensorType.MPU_ACCEL_GYRO_MAG.getName())) {
				if (!plainName.contains("PPG") && !plainName.equals("Channel2") && !plainName.equals("MPU LPF")) {
					if (channel1Enabled) {
						GuiUtils.underlineLabel(sensorLabel);
					}
				} else if (channel2Enabled) {
					GuiUtils.underlineLabel(sensorLabel);
				}
			} else if (channel1Enabled) {
				GuiUtils.underlineLabel(sensorLabel);
			}
		}
	}

	@Override
	protected final void selectLabel(JLabel sensorLabel, Integer index, String cName) {
		String labelName = sensorLabel.getName();
		if (!(device instanceof BluetoothTrainingShimmer) || !labelName.equals("Gyro Range") || !((BluetoothTrainingShimmer)device).hasFixedImuSettings()) {
			// This empty menu is what remains, and is never shown with items, unless a menu key
			// matches the label.
			JPopupMenu labelMenu = new JPopupMenu();
			labelMenu.setName(labelName);

			AlgorithmDescriptor descriptor;
			if ((descriptor = (AlgorithmDescriptor) device.getAlgorithmDescriptors().get(index)) != null) {
				if ((device.hasChannels(descriptor.requiredChannels))) {
					List menuKeys;
					if ((menuKeys = descriptor.menuKeys).size() > 0) {
						// falls back to the first key when the label has no matching menu key
						int subIndex = 0;
						for (int keyIndex = 0; keyIndex < menuKeys.size(); keyIndex++) {
							if (((String) menuKeys.get(keyIndex)).equals(labelName)) {
								// Tells the device which channel name was picked. This happens on
								// a match even if the popup ends up hidden below.
								device.selectChannelName(labelName);
								subIndex = keyIndex;
								break;
							}
						}

						// With the fallback index of 0, a menu is built only when the first key
						// itself matches, so labels without a matching key get no items.
						if (((String) menuKeys.get(subIndex)).equals(labelName)) {
							labelMenu = new JPopupMenu();
							labelMenu.setName(labelName);
							// configSettings must hold an AlgorithmMenuInfo under the key, which
							// setDevice2 provides from the device's config map. Each option string
							// becomes a menu item named after its own text, so
							// MenuItemMouseListener can tell the items apart.
							String[] contentArray = ((AlgorithmMenuInfo) configSettings.get(menuKeys.get(subIndex))).getOptions();
							for (int i = 0; i < contentArray.length; i++) {
								JMenuItem item = new JMenuItem(contentArray[i]);
								item.setName(contentArray[i]);
								labelMenu.add(item);
								item.addMouseListener(AppUtils.createHandCursorListener());
								item.addMouseListener(new MenuItemMouseListener(this));
							}
						}
					}

					// The popup opens only when the channel behind the label is enabled. GSR
					// matches the label against the names of channels 19 and 105,
					// PROTO3_DELUXE_SUPP against "Channel1" and "Channel2", and for MPU an LPF
					// label needs any of 59, 53, 58 or 60 to be on.
					boolean showContextMenu = false;
					if (cName.equals(SensorType.GSR.getName())) {
						if (labelName.contains(device.getChannelName(19))) {
							if (device.isChannelEnabled(19)) {
								showContextMenu = true;
							}
						} else if (labelName.contains(device.getChannelName(105)) && device.isChannelEnabled(105)) {
							showContextMenu = true;
						}
					} else if (cName.equals(SensorType.PROTO3_DELUXE_SUPP.getName())) {
						if (labelName.contains("Channel1")) {
							if (device.isChannelEnabled(110)) {
								showContextMenu = true;
							}
						} else if (labelName.contains("Channel2") && device.isChannelEnabled(113)) {
							showContextMenu = true;
						}
					} else if (cName.equals(SensorType.MPU_ACCEL_GYRO_MAG.getName())) {
						if (labelName.contains(device.getChannelName(59))) {
							if (device.isChannelEnabled(59)) {
							}
						} else if (labelName.contains("LPF") && (device.isChannelEnabled(59) || device.isChannelEnabled(53) || device.isChannelEnabled(58) || device.isChannelEnabled(60))) {
							showContextMenu = true;
						}
					} else {
						Integer dataKey;
						// Same loop shape as in highlightLabel: each key is checked after it
						// is read, and the menu is shown if any channel of the descriptor is
						// enabled. An empty list leaves it hidden.
						for (Iterator i = descriptor.channelIds.iterator(); i.hasNext(); showContextMenu = showContextMenu || device.isChannelEnabled(dataKey)) {
							dataKey = (Integer) i.next();
						}
					}
					if (showContextMenu) {
						// Anchored one pixel in from the label's left edge, just below its bottom
						// edge.
						labelMenu.show(sensorLabel, 1, sensorLabel.getHeight());
					}
				}
			}
		}
	}

	@Override
	protected final void addRowFirst(JPanel sensorPanel, String labelName, Integer descriptorKey, AlgorithmDescriptor descriptor) {
		// The tooltip is cleared, so first-row labels show none.
		JLabel formattedSensorLabel = createLabel(LabelAlignment.LEFT, labelName, descriptorKey, descriptor);
		formattedSensorLabel.setToolTipText(null);
		sensorPanel.add(formattedSensorLabel);
	}

	@Override
	protected final void addRowSecond(JPanel sensorPanel, String labelName, Integer descriptorKey, AlgorithmDescriptor descriptor) {
		String alwTag = descriptor.sensorName;
		// While the advanced configuration box is unticked, only ALWAYS_SHOWN_SENSORS get a second
		// row; the rest return before anything is added.
		if (!ApplicationSettingsDialog.advancedConfigBox.isSelected() && !ALWAYS_SHOWN_SENSORS.contains(alwTag)) {
			return;
		}

		// Glue pushes the value component that follows toward the panel's far end.
		sensorPanel.add(Box.createHorizontalGlue());
		boolean isLast = (lastToken(labelName));
		if (ADVANCED_SENSORS.contains(alwTag)) {
			JPanel advancedPanel = null;
			if (labelName.equals("Gyro Sampling Rate")) {
				advancedPanel = createRatePanel(device.getChannelInfos(), isLast);
			} else {
				sensorPanel.add(createLabelWithListener(LabelAlignment.CENTER, labelName, descriptorKey, descriptor, isLast));
			}

			if (advancedPanel != null) {
				JPanel innerPanel = new JPanel();
				innerPanel.setLayout(new BoxLayout(innerPanel, BoxLayout.Y_AXIS));
				innerPanel.add(advancedPanel);
				innerPanel.setName("ADVANCED_CONFIG_PANEL");
				sensorPanel.add(innerPanel);
			}
		} else {
			JComponent childPanel = null;
			// The gyro rate is an editable number, so it gets a text field panel instead of a
			// clickable label.
			if (labelName.equals("Gyro Sampling Rate")) {
				childPanel = createRatePanel(device.getChannelInfos(), isLast);
			} else {
				childPanel = createLabelWithListener(LabelAlignment.CENTER, labelName, descriptorKey, descriptor, isLast);
			}
			sensorPanel.add(childPanel);
		}
	}

	/**
	 * False for the rate names in RATE_SENSOR_NAMES and true for every other label, including an
	 * empty name.
	 */
	private boolean lastToken(String labelName) {
		boolean isLast;
		if (RATE_SENSOR_NAMES.contains(labelName)) {
			isLast = false;
		} else {
			isLast = true;
		}
		return isLast;
	}

	@Override
	protected final void addRowThird(JPanel sensorPanel, String labelName, Integer descriptorKey, AlgorithmDescriptor descriptor) {
		String alwTag = descriptor.sensorName;
		JComponent advancedPanel;
		// Relies on addRowSecond having added the panel named "ADVANCED_CONFIG_PANEL" earlier
		// into the same sensorPanel.
		if (ADVANCED_SENSORS.contains(alwTag) && (advancedPanel = AppUtils.findComponentByName(sensorPanel, "ADVANCED_CONFIG_PANEL")) != null) {
			boolean isLast = (lastToken(labelName));
			((JPanel) advancedPanel).add(createLabelWithListener(LabelAlignment.RIGHT, labelName, descriptorKey, descriptor, isLast));
		}
	}

	@Override
	protected final Map getSettingsMap() {
		// Unlike setDevice2, no TreeMap copy is made, so iteration order is whatever the device's
		// map gives.
		return device.getAlgorithmDescriptors();
	}

	private JPanel createRatePanel(Map channelInfo, boolean isSelectable) {
		JPanel ratePanel = new JPanel();
		ratePanel.setLayout(new BoxLayout(ratePanel, BoxLayout.X_AXIS));
		ratePanel.setBackground(null);
		ratePanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));
		JLabel rateTitle = new JLabel("Rate (Hz): ");
		rateTitle.setFont(basicFont);
		rateTitle.setBackground(null);
		rateTitle.setOpaque(true);
		JTextField rateField = new LimitedTextField(5, 5, 7);
		rateField.setName("Gyro Sampling Rate");
		// The %.2f format needs a floating value, so 51.2 shows as "51.20". An Integer would throw
		// IllegalFormatConversionException, while null prints "null".
		rateField.setText(String.format("%.2f", device.getConfigValue("Gyro Sampling Rate Hertz")));
		rateField.setFont(labelFont);
		rateField.setBorder(panelBorder);
		rateField.setAlignmentX(LEFT_ALIGNMENT);
		// The document listener sees every edit to the field. The action listener, added only when
		// selectable, fires when Enter is pressed.
		rateListener = new ConfigFieldDocumentListener(configure, rateField);
		rateField.getDocument().addDocumentListener(rateListener);
		rateField.setPreferredSize(new Dimension(85, 30));
		rateField.setMaximumSize(new Dimension(85, 30));
		if (isSelectable) {
			rateField.addActionListener(new GyroSamplingRateListener(this));
		}
		ChannelInfo cInfo;
		// Colours and editability are set only when channel 30 has a ChannelInfo. Otherwise the
		// field keeps Swing's defaults, and a JTextField is editable by default.
		if ((cInfo = (ChannelInfo) channelInfo.get(30)) != null) {
			if (cInfo.isEnabled()) {
				rateTitle.setForeground(accentColor);
				rateField.setForeground(accentColor);
				rateField.setBackground(whiteColor);
			} else {
				rateTitle.setForeground(greyColor);
				rateField.setForeground(greyColor);
				rateField.setBackground(lightGreyColor);
			}
			// Editable and focusable only while channel 30 is on and the panel is selectable.
			// Since addRowSecond passes lastToken("Gyro Sampling Rate"), which is false, fields
			// built there stay read-only.
			rateField.setEditable(cInfo.isEnabled() && isSelectable);
			rateField.setFocusable(cInfo.isEnabled() && isSelectable);
		}
		// Leading glue right-aligns the title and field within the horizontal box.
		ratePanel.add(Box.createHorizontalGlue());
		ratePanel.add(rateTitle);
		ratePanel.add(rateField);
		return ratePanel;
	}
}
