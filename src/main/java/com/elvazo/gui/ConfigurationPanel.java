/*
 * Builds and runs the Swing screen for calibrating a connected Shimmer's IMU sensors: one tab per
 * sensor, a step panel of radio buttons for each sensor, application-side and on-device
 * calibration tables, a Save-to-Shimmer control and an instructions area. setDevice must run
 * first. It resets the static panel and result caches, creates one calibrator per sensor, rebuilds
 * the tab strip and then presses the first tab in code. A tab press leads to
 * showSensorCalibration, which lays out the tables and builds or reuses the cached step panel for
 * that sensor. It also shows a blocking overlay when the sensor is disabled or the sampling rate
 * is not 51.2 Hz. onSensorDataEvent feeds each live sample from the current device to every
 * calibrator and magnetometer plot, and computed matrices are kept per sensor name so they are
 * reapplied when a tab is revisited.
 */
package com.elvazo.gui;

import bolts.TaskCompletionSource;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.elvazo.algorithms.calibration.AccelCalibration;
import com.elvazo.algorithms.calibration.CalibrationBase;
import com.elvazo.algorithms.calibration.GyroCalibration;
import com.elvazo.algorithms.calibration.ImuVersion;
import com.elvazo.consensys.common.AppConstants;
import com.elvazo.driver.DataSet;
import com.elvazo.driver.SensorChannel;
import com.elvazo.driver.ShimmerBluetoothDevice;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.driverUtilities.CalibrationMode;
import com.elvazo.driverUtilities.ConfigValue;
import com.elvazo.driverUtilities.PlotFormat;
import com.elvazo.driverUtilities.SensorDetails;
import com.elvazo.driverUtilities.SensorRange;
import com.elvazo.driverUtilitiesClosed.AppUtils;
import com.elvazo.gui.calibration.CalibrationPanel;
import com.elvazo.gui.calibration.CalibrationSource;
import com.elvazo.gui.components.OverlayContainer;
import com.elvazo.guiUtilities.LineStyle;
import com.elvazo.libgdx.AxisOrientationViewer;
import com.elvazo.managers.bluetoothManagerPc.BluetoothConnectionManager;
import com.elvazo.plot.ChannelGroup;
import com.elvazo.plot.PlotFrame;
import com.elvazo.plot.TraceEntry;
import com.elvazo.plot.ViewType;
import com.elvazo.renderedSlotsAndDocks.DockIconType;
import com.elvazo.renderedSlotsAndDocks.ShimmerImagePaths;
import com.elvazo.renderedSlotsAndDocks.ShimmerImageType;
import com.elvazo.sensors.gyroscope.GyroAxisLabels;
import com.elvazo.sensors.gyroscope.GyroRanges;
import com.elvazo.sensors.highGAccel.HighGAccelAxisLabels;
import com.elvazo.sensors.lnAccel.LnAccelAxisLabels;
import com.elvazo.sensors.lnAccelGyro.LnAccelGyroAxisLabels;
import com.elvazo.sensors.lnAccelGyro.LnAccelGyroRanges;
import com.elvazo.sensors.magnetometer.MagAltAxisLabels;
import com.elvazo.sensors.magnetometer.MagAltRanges;
import com.elvazo.sensors.magnetometer.MagAxisLabels;
import com.elvazo.sensors.magnetometer.MagRanges;
import com.elvazo.sensors.wrAccel.WrAccelAxisLabels;
import com.elvazo.sensors.wrAccel.WrAccelRanges;
import com.elvazo.sensors.wrAccelMag.WrAccelMagAxisLabels;
import com.elvazo.sensors.wrAccelMag.WrAccelMagRanges;
import com.elvazo.utilShimmerSoftware.ImageResources;

import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.font.TextAttribute;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListMap;

import javafx.scene.media.Media;
import javafx.scene.media.MediaPlayer;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.table.TableModel;

public final class ConfigurationPanel extends JPanel {

	public TaskCompletionSource calibrationTask = new TaskCompletionSource<>();
	/**
	 * Static and shared by every instance. showSensorCalibration sets it from the pressed tab's
	 * text, and showInstructions reads it to choose which step buttons to show.
	 */
	private static SensorType sensorType = null;
	MainWindow host;
	/**
	 * Step labels shared by all instances; the constructor clears and refills these three lists.
	 * Their sizes drive the radio grids: the six accel labels give a seven-row grid once the reset
	 * row is added.
	 */
	static final List accelRangeLabels = new ArrayList();
	private static final List gyroRangeLabels = new ArrayList();
	private static final List magRangeLabels = new ArrayList();
	private Media media = null;
	private MediaPlayer mediaPlayer = null;
	private File videoFile = null;

	// video paths of the videos that show how to put the shimmer in its correct
	// orientation, per sensor id
	private Map videoPaths = null;

	private static final String[] footerButtonLabels = new String[]{"BACK", "SAVE ALL"};
	/**
	 * Parallel to sensorIds: setDevice fills both so that index i of each refers to the same tab,
	 * and selectTab indexes into this array.
	 */
	private static String[] sensorTabNames;
	private static final String[] applicationTabNames = new String[]{"APPLICATION"};
	private static final String[] shimmerTabNames = new String[]{"SHIMMER"};
	private static Integer[] sensorIds;
	/**
	 * Filled by the create*Panel methods before their cache check. showSensorCalibration uses it
	 * to map a sensor ID back to the name that keys rangePanels and calibrationResults.
	 */
	static final Map sensorNameToId = new HashMap();
	static final Map sensorIdToName = new HashMap();
	private static final Font titleFont = new Font("Calibri", Font.BOLD, 24);
	private static final Font headerFont = new Font("Calibri", Font.BOLD, 16);
	private ImageIcon deviceIcon = new ImageIcon(ImageResources.warningWhiteImage.getScaledInstance(96, 96, Image.SCALE_SMOOTH));
	ImageIcon saveIcon = new ImageIcon(ImageResources.arrowsRightGreyImage.getScaledInstance(50, 25, Image.SCALE_SMOOTH));
	ImageIcon reloadIcon = new ImageIcon(ImageResources.arrowsRightOrangeImage.getScaledInstance(50, 25, Image.SCALE_SMOOTH));
	/**
	 * Maps tab name to toggle button in insertion order. updateTabHighlight walks it by text, and
	 * selectTab looks buttons up through sensorTabNames.
	 */
	LinkedHashMap sensorTabButtons = new LinkedHashMap();
	LinkedHashMap applicationRangeButtons = new LinkedHashMap();
	LinkedHashMap shimmerRangeButtons = new LinkedHashMap();
	static ImageIcon crossGreyIcon = new ImageIcon(
			ImageResources.crossGreyImage.getScaledInstance(16, 16, Image.SCALE_SMOOTH));
	static ImageIcon selectedIcon = new ImageIcon(
			ImageResources.tickOrangeImage.getScaledInstance(16, 16, Image.SCALE_SMOOTH));
	private LinkedHashMap controlButtons;
	// Panels
	private Color borderColor;
	private Color whiteColor;
	private Color grayColor;
	private Color highlightColor;
	private Border panelBorder;
	private Dimension panelSize;

	/**
	 * Wraps contentPanel and, while calibration is blocked, holds disabledOverlay on top of it;
	 * setCalibrationEnabled adds or removes the overlay.
	 */
	private OverlayContainer calibrationPanelWrapper;
	private JPanel disabledOverlay;

	JPanel cardPanel;

	/**
	 * A new instance is created by each showSensorCalibration. applyStoredCalibration and
	 * calibrateAndStore refill whichever instance is current when they run.
	 */
	JPanel applicationCardPanel;
	JPanel shimmerCardPanel;
	private JPanel contentPanel;
	private JPanel bottomPanel;
	private JPanel instructionsPanel;
	private JPanel tabButtonsPanel;
	private JPanel centerPanel;
	private JLabel saveLabel;
	/**
	 * Title and body text of the blocking overlay. showSensorCalibration sets them to say whether
	 * the sensor is disabled or the rate is wrong.
	 */
	private JLabel deviceStatusLabel;
	private JTextPane statusText;
	/**
	 * Overlay list of per-sensor enabled states. Its first child, the header label, is kept while
	 * every other label is replaced on each sensor view.
	 */
	private JPanel configInfoPanel;

	/**
	 * One flag per sensor, in info-label order, plus a final flag that is true only when the
	 * sampling rate equals 51.2 Hz. The info list and its icons are driven from this array.
	 */
	private boolean[] sensorEnabledFlags;
	ShimmerDevice device;
	/**
	 * Guards onDeviceDisconnected so that one disconnect dialog is queued until the user dismisses
	 * it.
	 */
	private boolean disconnectHandled;
	static boolean calibrationInProgress = false;
	static boolean accelTabActive = false;
	static boolean gyroTabActive = false;
	static boolean magTabActive = false;
	static boolean altMagTabActive = false;
	static boolean highGTabActive = false;

	static boolean plotsVisible = false;
	static boolean instructionsVisible = false;

	/**
	 * Magnetometer plots, created only when the Magnetometer sensor is shown; once assigned, each
	 * receives every data set in onSensorDataEvent.
	 */
	PlotFrame plotOne;
	PlotFrame plotTwo;
	PlotFrame plotThree;
	/**
	 * Same role as the plots above, for the Alternate Magnetometer.
	 */
	PlotFrame altPlotOne;
	PlotFrame altPlotTwo;
	PlotFrame altPlotThree;

	/**
	 * Calibrators assigned by setDevice for the current device; highGCalibration and
	 * altMagCalibration are assigned only on the next-generation branch. Each non-null one gets
	 * every sample in onSensorDataEvent.
	 */
	AccelCalibration lnAccelCalibration;
	AccelCalibration wrAccelCalibration;
	GyroCalibration gyroCalibration;
	CalibrationBase magCalibration;
	AccelCalibration highGCalibration;
	CalibrationBase altMagCalibration;

	/**
	 * Four calibration tables: the application table and its default on the left card, the
	 * on-device table and its default on the right. updatePanel is called on all four, but only
	 * the application and shimmer wrappers are added as cards.
	 */
	CalibrationPanel applicationRangePanel;
	private CalibrationPanel defaultRangePanel;
	private CalibrationPanel shimmerRangePanel;
	private CalibrationPanel shimmerDefaultRangePanel;
	private JPanel tabContentPanel;
	/**
	 * Maps sensor ID to that sensor's reset button. The last panel built for an ID owns the entry,
	 * and clickResetButton fires it.
	 */
	private Map resetButtons;
	/**
	 * Static cache of step panels keyed by the sensor name used in the create*Panel calls, cleared
	 * by setDevice. A cached panel keeps its radio and icon state across revisits.
	 */
	public static Map rangePanels = new HashMap();
	/**
	 * Static per-sensor-name result maps holding "sensitivity", "offset" and "alignment". An empty
	 * map means nothing has been computed for that sensor since its panel was built.
	 */
	public static Map calibrationResults = new HashMap();
	/**
	 * Last gyro result read by calibrateAndStore; offsetRaw is the integer offset vector before it
	 * is widened to doubles.
	 */
	double[][] sensitivityMatrix;
	double[][] alignmentMatrix;
	int[] offsetRaw;
	double[] offsetValues;
	/**
	 * Static viewer shared by instances. showInstructions builds the instructions frame only while
	 * this is null, and setVisible(false) clears it when the LWJGL app had been started.
	 */
	static AxisOrientationViewer calibrationGame = null;
	// Embed in Panel
	private LwjglApplication lwjglApp;
	/**
	 * Static instructions frame, sized 800 by 830 to match the LWJGL configuration below.
	 */
	static JFrame instructionsFrame;
	private JLabel topInstructionLabel;
	private JLabel bottomInstructionLabel;
	private JLabel instructionImageLabel;
	JLabel instructionFooterLabel;
	private Color instructionTextColor;
	/**
	 * Static icon whose image the zoom buttons replace, so the zoom level carries across calls to
	 * showInstructions.
	 */
	private static ImageIcon instructionImage = new ImageIcon(
			ImageResources.shimmer3CoordsImage.getScaledInstance(250, 315, Image.SCALE_SMOOTH));
	static ImageIcon instructionImageWide = new ImageIcon(
			ImageResources.magPlotsSampleImage.getScaledInstance(655, 174, Image.SCALE_SMOOTH));
	/**
	 * Unscaled source image; every zoom step rescales from this rather than from the current icon
	 * image.
	 */
	private Image instructionImageOriginal;
	/**
	 * Placed in the instructions frame instead of the LWJGL canvas when LWJGL is disabled.
	 */
	JLabel gameCanvasPanel;

	/**
	 * Builds the fixed parts of the screen: header, tab area, the card holding the calibration
	 * content with its overlay, and the footer buttons. Sensor tabs, step panels and tables stay
	 * empty until setDevice and a tab press fill them.
	 */
	public ConfigurationPanel(MainWindow mainWindow) {
		// The label lists are static, so clearing them first keeps a second instance from
		// appending duplicates.
		accelRangeLabels.clear();
		gyroRangeLabels.clear();
		magRangeLabels.clear();
		accelRangeLabels.add("X+g");
		accelRangeLabels.add("X-g");
		accelRangeLabels.add("Y+g");
		accelRangeLabels.add("Y-g");
		accelRangeLabels.add("Z+g");
		accelRangeLabels.add("Z-g");
		gyroRangeLabels.add("Rotate X");
		gyroRangeLabels.add("Stop X");
		gyroRangeLabels.add("Rotate Y");
		gyroRangeLabels.add("Stop Y");
		gyroRangeLabels.add("Rotate Z");
		gyroRangeLabels.add("Stop Z");
		magRangeLabels.add("Rotate XYZ");
		magRangeLabels.add("Stop XYZ");

		this.media = null;
		this.mediaPlayer = null;
		this.videoFile = null;
		videoPaths = new HashMap();
		// The keys are the older-generation sensor IDs listed in setDevice. Two of those IDs share
		// one video, and next-generation IDs have no entry.
		videoPaths.put(2, "vids\\WRAccell.mp4");
		videoPaths.put(31, "vids\\WRAccell.mp4");
		videoPaths.put(30, "vids\\Gyro.mp4");
		videoPaths.put(32, "vids\\Mag.mp4");

		statusText = new JTextPane();
		configInfoPanel = new JPanel();
		sensorEnabledFlags = new boolean[0];
		disconnectHandled = false;
		// Two tables use the DEFAULT source: one for the application side and one for the shimmer
		// side.
		applicationRangePanel = new CalibrationPanel(CalibrationSource.APPLICATION);
		defaultRangePanel = new CalibrationPanel(CalibrationSource.DEFAULT);
		shimmerRangePanel = new CalibrationPanel(CalibrationSource.SHIMMER);
		shimmerDefaultRangePanel = new CalibrationPanel(CalibrationSource.DEFAULT);
		resetButtons = new HashMap();
		instructionImageLabel = new JLabel();
		instructionImageOriginal = ImageResources.shimmer3CoordsImage;
		instructionFooterLabel = new JLabel();
		instructionTextColor = Color.gray;
		gameCanvasPanel = new JLabel("");
		host = mainWindow;

		borderColor = Color.lightGray;
		whiteColor = Color.white;
		grayColor = Color.gray;
		highlightColor = AppConstants.HIGHLIGHT_COLOR;

		panelBorder = BorderFactory.createLineBorder(borderColor, 1);
		panelSize = new Dimension(700, 650);

		// unlock is a static call on CalibrationPanel, so it is not tied to any one of the four
		// tables built above.
		if (AppUtils.getInternalMode()) {
			CalibrationPanel.unlock(true);
		}
		this.setLayout(new BorderLayout(0, 10));
		this.setBackground(Color.white);
		this.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(7, 7, 7, 7, borderColor),
				BorderFactory.createEmptyBorder(20, 20, 20, 20)));
		sensorTabButtons = new LinkedHashMap();
		applicationRangeButtons = new LinkedHashMap();
		shimmerRangeButtons = new LinkedHashMap();
		controlButtons = new LinkedHashMap();
		controlButtons.put("RELOAD", new JToggleButton());
		controlButtons.put("PLAY", new JToggleButton());
		controlButtons.put("PAUSE", new JToggleButton());

		JLabel titleLabel = new JLabel("CALIBRATE SHIMMER");
		titleLabel.setFont(new Font("Calibri", Font.BOLD, 16));
		titleLabel.setForeground(grayColor);
		JLabel subtitleLabel = new JLabel(
				"(CALIBRATE THE IMU SENSORS FOR MORE ACCURATE SENSOR OUTPUT)".toUpperCase());
		subtitleLabel.setFont(new Font("Calibri", Font.BOLD, 13));
		subtitleLabel.setForeground(grayColor);
		JPanel headerPanel = new JPanel();
		headerPanel.setLayout(new BoxLayout(headerPanel, BoxLayout.X_AXIS));
		headerPanel.setBackground(null);
		headerPanel.add(titleLabel);
		headerPanel.add(Box.createRigidArea(new Dimension(5, 0)));
		headerPanel.add(subtitleLabel);
		add(headerPanel, BorderLayout.NORTH);

		// Create card panel
		cardPanel = new JPanel(new CardLayout());
		cardPanel.setBackground(null);
		cardPanel.setBorder(BorderFactory.createLineBorder(borderColor, 2));

		// Center panel with border
		centerPanel = new JPanel(new BorderLayout());
		centerPanel.setBackground(null);
		centerPanel.setBorder(panelBorder);
		instructionsPanel = new JPanel(new BorderLayout());
		instructionsPanel.setBackground(null);
		instructionsPanel.setBorder(panelBorder);
		instructionsPanel.setPreferredSize(new Dimension(500, 500));
		bottomPanel = new JPanel();
		bottomPanel.setLayout(new BoxLayout(bottomPanel, BoxLayout.X_AXIS));
		bottomPanel.setBackground(null);
		bottomPanel.setPreferredSize(new Dimension(500, 180));
		// Arranges the sensor view: the step area in the center, instructions to the east, and the
		// calibration tables with the save control along the bottom.
		contentPanel = new JPanel(new BorderLayout(20, 20));
		contentPanel.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		contentPanel.setBackground(whiteColor);

		contentPanel.add(centerPanel, BorderLayout.CENTER);
		contentPanel.add(instructionsPanel, BorderLayout.EAST);
		contentPanel.add(bottomPanel, BorderLayout.SOUTH);
		// A GridBagLayout with one child and default constraints centers the status content inside
		// the overlay.
		disabledOverlay = new JPanel(new GridBagLayout());
		disabledOverlay.setOpaque(false);

		// this will be the content of the Overlay in calibrationPanelWrapper,
		// shown when calibration is not possible
		this.deviceStatusLabel = new JLabel("", deviceIcon, SwingConstants.CENTER);
		deviceStatusLabel.setForeground(whiteColor);
		deviceStatusLabel.setFont(titleFont);
		deviceStatusLabel.setIconTextGap(20);
		deviceStatusLabel.setVerticalTextPosition(SwingConstants.TOP);
		deviceStatusLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		statusText.setText("");
		AppUtils.styleAsLabel(statusText);
		// The preferred size is set again further down to 500 by 80, and that later value is the
		// one that holds.
		statusText.setPreferredSize(new Dimension(500, 100));
		JLabel changeConfigurationLabel = new JLabel("CLICK HERE TO CHANGE CONFIGURATION SETTINGS",
				SwingConstants.CENTER);
		changeConfigurationLabel.setForeground(whiteColor);
		changeConfigurationLabel.setFont(headerFont);
		// deriveFont with the attribute map adds an underline while keeping the label's family,
		// style and size.
		Font f = changeConfigurationLabel.getFont();
		Map attributes = f.getAttributes();
		attributes.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
		changeConfigurationLabel.setFont(f.deriveFont(attributes));
		// Clicking the underlined line hands control to ConfigurePanelMouseListener, which
		// receives this panel.
		changeConfigurationLabel.addMouseListener(new ConfigurePanelMouseListener(this));

		// Create panel
		configInfoPanel.setLayout(new BoxLayout(configInfoPanel, BoxLayout.Y_AXIS));
		configInfoPanel.setOpaque(true);
		configInfoPanel.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));

		// Header label
		JLabel headerLabel = new JLabel("");
		headerLabel.setText("Configuration Information:");
		headerLabel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0),
				BorderFactory.createMatteBorder(0, 0, 1, 0, Color.lightGray))); // Line border
		headerLabel.setBackground(Color.white);

		headerLabel.setFont(new Font("Calibri", Font.BOLD, 14));
		headerLabel.setForeground(Color.GRAY);
		headerLabel.setAlignmentX(Component.LEFT_ALIGNMENT); // Align to left
		configInfoPanel.add(headerLabel);
		JPanel configurationPanel = new JPanel();
		configurationPanel.setLayout(new BoxLayout(configurationPanel, BoxLayout.Y_AXIS));
		deviceStatusLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
		configurationPanel.add(deviceStatusLabel);
		configurationPanel.add(Box.createRigidArea(new Dimension(0, 10)));
		statusText.setAlignmentX(Component.CENTER_ALIGNMENT);
		statusText.setPreferredSize(new Dimension(500, 80));
		// Pinning the maximum height to the preferred height stops the vertical BoxLayout from
		// stretching the text pane, while its width can still grow.
		statusText.setMaximumSize(new Dimension(Integer.MAX_VALUE, statusText.getPreferredSize().height));
		statusText.setMinimumSize(new Dimension(500, 80));
		configurationPanel.add(statusText);
		configurationPanel.add(Box.createRigidArea(new Dimension(0, 0)));
		configInfoPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
		configurationPanel.add(configInfoPanel);
		configurationPanel.add(Box.createRigidArea(new Dimension(0, 30)));
		changeConfigurationLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
		configurationPanel.add(changeConfigurationLabel);
		configurationPanel.setOpaque(false);
		disabledOverlay.add(configurationPanel);

		this.calibrationPanelWrapper = new OverlayContainer(contentPanel, AppConstants.OVERLAY_COLOR);
		// The overlay is shown from the start. showSensorCalibration removes it once the chosen
		// sensor is enabled and the rate is 51.2 Hz.
		setCalibrationEnabled(true);
		cardPanel.add(calibrationPanelWrapper, "CALIBRATE SENSOR");

		tabContentPanel = new JPanel(new BorderLayout());
		tabContentPanel.setBackground(null);
		// Placeholder strip so the north slot exists before any device is set; setDevice replaces
		// it.
		if (tabButtonsPanel == null) {
			tabButtonsPanel = new JPanel();
			tabButtonsPanel.setLayout(new BoxLayout(tabButtonsPanel, BoxLayout.X_AXIS));
			tabButtonsPanel.setBackground(null);
		}

		tabContentPanel.add(tabButtonsPanel, BorderLayout.NORTH);
		tabContentPanel.add(cardPanel, BorderLayout.CENTER);
		add(tabContentPanel, BorderLayout.CENTER);
		// Create footer panel to hold the buttons
		JPanel footerPanel = new JPanel();
		footerPanel.setLayout(new BoxLayout(footerPanel, BoxLayout.X_AXIS)); // Align buttons horizontally
		footerPanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
		footerPanel.setBackground(null);
		MainWindow.getBluetoothManager();

		// With the two labels, the row comes out as BACK, horizontal glue, SAVE ALL, which pushes
		// SAVE ALL to the right edge. The rigid-area branch applies only to buttons between the
		// first and the last.
		for (int i = 0; i < footerButtonLabels.length; i++) {
			JButton footerButton = new JButton(footerButtonLabels[i]);
			footerButton.setFocusable(false);
			footerButton.setBackground(Color.white);
			footerButton.setOpaque(true);
			footerButton.setMinimumSize(AppConstants.FOOTER_BUTTON_SIZE);
			footerButton.setPreferredSize(AppConstants.FOOTER_BUTTON_SIZE);
			footerButton.setMaximumSize(AppConstants.FOOTER_BUTTON_SIZE);
			footerButton.setHorizontalTextPosition(SwingConstants.LEFT);
			footerButton.addMouseListener(AppUtils.createHandCursorListener());
			// Both footer buttons share the NavigationButtonListener type, and each gets this
			// panel.
			footerButton.addMouseListener(new NavigationButtonListener(this));
			footerPanel.add(footerButton);
			if (i == 0) {
				// Add flexible space after first button
				footerPanel.add(Box.createHorizontalGlue());
			} else if (i != footerButtonLabels.length - 1) {
				// Add fixed space between other buttons
				footerPanel.add(Box.createRigidArea(new Dimension(10, 0)));
			}
		}

		add(footerPanel, BorderLayout.SOUTH);
	}

	/**
	 * Switches the screen to a new device. It clears the static panel and result caches so that
	 * panels are rebuilt for this device, and picks the tab list and sensor IDs from the device
	 * generation and its optional sensors. It then creates fresh calibrators, rebuilds the tab
	 * strip and ends by pressing the first tab through selectTab.
	 */
	public final void setDevice(ShimmerDevice shimmerDevice) {
		this.device = shimmerDevice;
		rangePanels.clear();
		calibrationResults.clear();
		// Next-generation devices get the LN accel, gyro, WR accel and mag tabs, plus HIGHG ACCEL
		// and ALT MAG when present. For example, a device with both gets six tabs with IDs 37, 38,
		// 39, 40, 42 and 41, in that order.
		if (this.device != null && this.device.versionInfo.isNextGeneration()) {
			// sensorIds and sensorTabNames are built together so that each ID lines up with its
			// tab name; MAG pairs with 42 and ALT MAG with 41.
			if (((ShimmerBluetoothDevice) this.device).hasAltMag() && ((ShimmerBluetoothDevice) this.device).hasHighGAccel()) {
				sensorIds = new Integer[]{37, 38, 39, 40, 42, 41};
				sensorTabNames = new String[]{"LN ACCEL", "GYRO", "WR ACCEL", "HIGHG ACCEL", "MAG", "ALT MAG"};
			} else if (((ShimmerBluetoothDevice) this.device).hasAltMag()) {
				sensorIds = new Integer[]{37, 38, 39, 42, 41};
				sensorTabNames = new String[]{"LN ACCEL", "GYRO", "WR ACCEL", "MAG", "ALT MAG"};
			} else if (((ShimmerBluetoothDevice) this.device).hasHighGAccel()) {
				sensorIds = new Integer[]{37, 38, 39, 40, 42};
				sensorTabNames = new String[]{"LN ACCEL", "GYRO", "WR ACCEL", "HIGHG ACCEL", "MAG"};
			} else {
				sensorIds = new Integer[]{37, 38, 39, 42};
				sensorTabNames = new String[]{"LN ACCEL", "GYRO", "WR ACCEL", "MAG"};
			}

			// Calibrators are recreated for each device, so samples gathered for an earlier device
			// are not carried over.
			lnAccelCalibration = new AccelCalibration(LnAccelGyroAxisLabels.lnAccelX,
					LnAccelGyroAxisLabels.lnAccelY, LnAccelGyroAxisLabels.lnAccelZ, 51);
			gyroCalibration = new GyroCalibration(LnAccelGyroAxisLabels.gyroX,
					LnAccelGyroAxisLabels.gyroY, LnAccelGyroAxisLabels.gyroZ, SensorChannel.TIMESTAMP, 51);
			wrAccelCalibration = new AccelCalibration(WrAccelAxisLabels.wrAccelX, WrAccelAxisLabels.wrAccelY,
					WrAccelAxisLabels.wrAccelZ, 51);
			highGCalibration = new AccelCalibration(HighGAccelAxisLabels.highGAccelX, HighGAccelAxisLabels.highGAccelY,
					HighGAccelAxisLabels.highGAccelZ, 51);
			magCalibration = new CalibrationBase(MagAxisLabels.magX,
					MagAxisLabels.magY, MagAxisLabels.magZ, ImuVersion.SHIMMER3R);
			altMagCalibration = new CalibrationBase(MagAltAxisLabels.magAltX, MagAltAxisLabels.magAltY,
					MagAltAxisLabels.magAltZ, ImuVersion.SHIMMER3R);

		} else {
			// Older devices always get four tabs, and here the gyro tab comes third rather than
			// second.
			sensorIds = new Integer[]{2, 31, 30, 32};
			sensorTabNames = new String[]{"LN ACCEL", "WR ACCEL", "GYRO", "MAG"};
			lnAccelCalibration = new AccelCalibration(LnAccelAxisLabels.lnAccelX, LnAccelAxisLabels.lnAccelY,
					LnAccelAxisLabels.lnAccelZ, 51);
			wrAccelCalibration = new AccelCalibration(WrAccelMagAxisLabels.wrAccelX, WrAccelMagAxisLabels.wrAccelY,
					WrAccelMagAxisLabels.wrAccelZ, 51);
			gyroCalibration = new GyroCalibration(GyroAxisLabels.gyroX, GyroAxisLabels.gyroY,
					GyroAxisLabels.gyroZ, SensorChannel.TIMESTAMP, 51);
			// Only the mag calibrator's IMU version depends on hasNewImu; the other three are
			// built the same way either way.
			if (((ShimmerBluetoothDevice) this.device).hasNewImu()) {
				magCalibration = new CalibrationBase(WrAccelMagAxisLabels.magX, WrAccelMagAxisLabels.magY,
						WrAccelMagAxisLabels.magZ, ImuVersion.SHIMMER3_NEW_IMU);
			} else {
				magCalibration = new CalibrationBase(WrAccelMagAxisLabels.magX, WrAccelMagAxisLabels.magY,
						WrAccelMagAxisLabels.magZ, ImuVersion.SHIMMER3_OLD_IMU);
			}
		}

		// The old strip is detached from its parent before a new one is built, so repeated
		// setDevice calls do not stack strips.
		if (tabButtonsPanel != null) {
			Container parent;
			if ((parent = this.tabButtonsPanel.getParent()) != null) {
				parent.remove(tabButtonsPanel);
				parent.revalidate();
				parent.repaint();
			}
			tabButtonsPanel = null;
		}

		tabButtonsPanel = new JPanel();
		tabButtonsPanel.setLayout(new BoxLayout(tabButtonsPanel, BoxLayout.X_AXIS));
		tabButtonsPanel.setBackground(null);
		ButtonGroup tabGroup = new ButtonGroup();

		// shared between all tab listeners
		JToggleButton[] selectedTab = new JToggleButton[1];

		for (int i = 0; i < sensorTabNames.length; i++) {
			JToggleButton tabButton;
			AppConstants.styleTabButton(tabButton = new JToggleButton(sensorTabNames[i]));
			// The button name is the sensor ID as text, for example "37", so a tab press can
			// recover which sensor the tab stands for.
			tabButton.setName(String.valueOf(sensorIds[i]));
			tabButton.addMouseListener(new SensorTabListener(this, selectedTab));
			// Keys are tab names, so buttons for a later device overwrite entries that have the
			// same name.
			sensorTabButtons.put(sensorTabNames[i], tabButton);
			tabGroup.add(tabButton);
			tabButtonsPanel.add(tabButton);
		}

		tabButtonsPanel.revalidate();
		tabButtonsPanel.repaint();
		cardPanel.revalidate();
		cardPanel.repaint();
		tabContentPanel.revalidate();
		tabContentPanel.repaint();
		// Removing and re-adding puts the newly built strip into the north slot of
		// tabContentPanel.
		tabContentPanel.remove(tabButtonsPanel);
		tabContentPanel.add(tabButtonsPanel, BorderLayout.NORTH);
		tabContentPanel.revalidate();
		tabContentPanel.repaint();
		// Highlights LN ACCEL, which is the first tab in every list above.
		updateTabHighlight(sensorTabButtons, (JToggleButton) sensorTabButtons.get("LN ACCEL"));
		showCard(cardPanel, "LN ACCEL");
		// Runs the first tab's listeners directly, so its sensor view is built without a real
		// click.
		selectTab(0);
	}

	/**
	 * Simulates a press on the tab at index: it selects the button and calls mousePressed on every
	 * mouse listener the button has, so SensorTabListener and any other attached listener run as
	 * they would for a real press. Indexes outside sensorTabNames are only reported on standard
	 * output.
	 */
	private void selectTab(int index) {
		if (index >= 0 && index < sensorTabNames.length) {
			JToggleButton button = (JToggleButton) sensorTabButtons.get(sensorTabNames[index]);
			button.setSelected(true);
			// The synthetic event has the button as its source, sits at point 0,0 and has a click
			// count of 1; listeners read the button through getSource.
			MouseEvent pressEvent = new MouseEvent(button, MouseEvent.MOUSE_PRESSED,
					System.currentTimeMillis(), 0, 0, 0, 1, false);

			// Get the associated MouseListener(s) of the button and manually trigger
			// the mousePressed method.
			for (MouseListener listener : button.getMouseListeners()) {
				listener.mousePressed(pressEvent);
			}
		} else {
			System.out.println("Invalid tab index: " + index);
		}
	}

	/**
	 * Builds the small tab strip above an application or shimmer calibration card, with the first
	 * tab selected and highlighted. Each button is named after the source, and TabSelectListener
	 * uses that name to pick which tab map to update. Both calls in this class pass APPLICATION or
	 * SHIMMER.
	 */
	private JPanel createTabButtons(CalibrationSource source) {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		panel.setBackground(null);

		ButtonGroup group = new ButtonGroup();
		String[] tabNames = null;
		if (source == CalibrationSource.APPLICATION) {
			tabNames = applicationTabNames;
		} else if (source == CalibrationSource.SHIMMER) {
			tabNames = shimmerTabNames;
		}

		for (int i = 0; i < tabNames.length; i++) {
			JToggleButton button = new JToggleButton(tabNames[i]);
			button.setName(source.toString());
			AppConstants.styleTabButton(button);
			if (i == 0) {
				button.setSelected(true);
				button.setForeground(highlightColor);

			}
			button.addMouseListener(new TabSelectListener(this));

			// Buttons are registered by name in the map for their side, so a later call replaces
			// the earlier button under the same name.
			if (source == CalibrationSource.APPLICATION) {
				applicationRangeButtons.put(tabNames[i], button);
			} else if (source == CalibrationSource.SHIMMER) {
				shimmerRangeButtons.put(tabNames[i], button);
			}
			group.add(button);
			panel.add(button);
		}
		return panel;
	}

	/**
	 * Asks whether to drop unsaved calibration values and returns true only for Proceed.
	 * showOptionDialog returns the index in the options array, so 0 is Cancel and 1 is Proceed.
	 * Closing the dialog returns -1, which also counts as no.
	 */
	public static boolean confirmLeaveTab() {
		int option = JOptionPane.showOptionDialog(null,
				"Leaving this tab will discard the current unsaved Calibration values.",
				"Unsaved Calibration Warning", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null,
				new Object[]{"Cancel", "Proceed"}, "Proceed");
		return option == 1;
	}

	/**
	 * Same dialog pattern as confirmLeaveTab, worded for a range switch; only Proceed, at index 1,
	 * returns true.
	 */
	public static boolean confirmRangeSwitch() {
		int option;
		if ((option = JOptionPane.showOptionDialog(null,
				"Switching range will discard the current unsaved Calibration values for the current range.",
				"Range Switch Warning", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null,
				new Object[]{"Cancel", "Proceed"}, "Proceed")) == 1) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Handles a lost connection once. If the device reports it is no longer connected and no
	 * dialog is pending, it queues a message on the event thread and then returns the main window
	 * to the Live Data card. The guard is cleared only after the modal dialog has been dismissed,
	 * so further calls in the meantime do nothing.
	 */
	public final void onDeviceDisconnected() {
		// Reads device directly, so setDevice must have set a device before this is called.
		if (!device.isConnected() && !disconnectHandled) {
			disconnectHandled = true;
			SwingUtilities.invokeLater(() -> {
				JOptionPane.showMessageDialog(null,
						("Shimmer Device has been disconnected, exiting Calibration Panel"));
				host.showCard("Live Data Card");
				disconnectHandled = false;
			});
		}
	}

	/**
	 * Rebuilds the whole sensor view for one tab. The application tables work on a deep clone, so
	 * applied calibration does not reach deviceClone. The method lays out the application and
	 * shimmer cards with the save label between them, refreshes the configuration list and
	 * overlay, adds magnetometer plots when needed, and places the step panel built or fetched
	 * from rangePanels. It also sets the static sensorType that showInstructions reads.
	 */
	public final void showSensorCalibration(ShimmerDevice deviceClone, Integer sensorId, JToggleButton sensorButton) {
		ShimmerDevice applicationDevice = deviceClone.deepClone();

		// Reapplies results kept from an earlier calibration of this sensor to the clone, so
		// returning to a tab shows them again. For a sensor never visited, the ID has no name yet
		// and nothing is applied.
		applicationDevice = applyStoredCalibration((String) sensorIdToName.get(sensorId), sensorId, applicationDevice);
		String rawSensorName;
		// rawSensorName keeps the device's own spelling for the plot checks and the overlay title.
		// sensorName is the upper-case form, or SENSOR when the device has no name for the ID.
		String sensorName = (rawSensorName = deviceClone.getSensorName(sensorId)) == null ? "SENSOR" : rawSensorName.toUpperCase();
		// Both areas are emptied before the rebuild, so they hold only the view of the current
		// tab.
		this.bottomPanel.removeAll();
		this.centerPanel.removeAll();
		JLabel accelerometerTitleInApplication = new JLabel(sensorName + " CALIBRATION IN APPLICATION");
		accelerometerTitleInApplication.setForeground(grayColor);
		JPanel centerPanel1 = new JPanel(new BorderLayout(0, 7));
		centerPanel1.setName("pnlCalibrationInApplication");
		centerPanel1.setBackground(null);
		// The application tables show the clone with any stored calibration applied, while the
		// shimmer tables further down read deviceClone itself.
		centerPanel1.add(applicationRangePanel.updatePanel(applicationDevice, sensorId), BorderLayout.CENTER);
		JLabel accelerometerTitleDefault = new JLabel(sensorName + " DEFAULT CALIBRATION");
		accelerometerTitleDefault.setForeground(grayColor);
		JPanel centerPanel2 = new JPanel(new BorderLayout(0, 7));
		centerPanel2.setBackground(null);
		centerPanel2.add(defaultRangePanel.updatePanel(applicationDevice, sensorId), BorderLayout.CENTER);
		JLabel accelerometerTitleOnShimmer = new JLabel(sensorName + " CALIBRATION ON SHIMMER");
		accelerometerTitleOnShimmer.setForeground(grayColor);
		this.applicationCardPanel = new JPanel(new CardLayout());
		applicationCardPanel.setName("pnlCardCalibrationApplicationAndDefault");
		applicationCardPanel
				.setBorder(BorderFactory.createCompoundBorder(this.panelBorder, BorderFactory.createEmptyBorder(8, 8, 8, 8)));
		applicationCardPanel.setBackground(null);
		this.applicationCardPanel.add(centerPanel1, "APPLICATION");
		JPanel applicationAndDefaultCalibrationPanel = new JPanel(new BorderLayout(0, 0));
		applicationAndDefaultCalibrationPanel.setName("pnlCalibrationApplicationAndDefaultParent");
		applicationAndDefaultCalibrationPanel.setBackground(null);
		applicationAndDefaultCalibrationPanel.setMinimumSize(this.panelSize);
		applicationAndDefaultCalibrationPanel.setPreferredSize(this.panelSize);
		applicationAndDefaultCalibrationPanel.setMaximumSize(panelSize);
		applicationAndDefaultCalibrationPanel.add(createTabButtons(CalibrationSource.APPLICATION), BorderLayout.NORTH);
		applicationAndDefaultCalibrationPanel.add(applicationCardPanel, BorderLayout.CENTER);
		// The panel is widened by 120 pixels over its set size: 700 by 650 becomes a preferred
		// size of 820 by 650, while the minimum and maximum stay at 700 by 650.
		Dimension preferredSize = applicationAndDefaultCalibrationPanel.getPreferredSize();
		applicationAndDefaultCalibrationPanel.setPreferredSize(new Dimension(preferredSize.width + 120, preferredSize.height));
		JPanel centerPanel3 = new JPanel(new BorderLayout(0, 7));
		centerPanel3.setBackground(null);
		centerPanel3.add(shimmerRangePanel.updatePanel(deviceClone, sensorId), BorderLayout.CENTER);
		JPanel centerPanel4 = new JPanel(new BorderLayout(0, 7));
		centerPanel4.setBackground(null);
		centerPanel4.add(shimmerDefaultRangePanel.updatePanel(deviceClone, sensorId), BorderLayout.CENTER);
		this.shimmerCardPanel = new JPanel(new CardLayout());
		shimmerCardPanel
				.setBorder(BorderFactory.createCompoundBorder(this.panelBorder, BorderFactory.createEmptyBorder(8, 8, 8, 8)));
		shimmerCardPanel.setBackground(null);
		this.shimmerCardPanel.add(centerPanel3, "SHIMMER");
		JPanel shimmerRangeCalibrationPanel = new JPanel(new BorderLayout(0, 0));
		shimmerRangeCalibrationPanel.setBackground(null);
		shimmerRangeCalibrationPanel.setMinimumSize(panelSize);
		shimmerRangeCalibrationPanel.setPreferredSize(panelSize);
		shimmerRangeCalibrationPanel.setMaximumSize(panelSize);
		shimmerRangeCalibrationPanel.add(createTabButtons(CalibrationSource.SHIMMER), BorderLayout.NORTH);
		shimmerRangeCalibrationPanel.add(shimmerCardPanel, BorderLayout.CENTER);
		Dimension shimmerPreferredSize = shimmerRangeCalibrationPanel.getPreferredSize();
		shimmerRangeCalibrationPanel.setPreferredSize(new Dimension(shimmerPreferredSize.width + 120, shimmerPreferredSize.height));
		BluetoothConnectionManager manager = MainWindow.getBluetoothManager();

		saveLabel = new JLabel("Save to Shimmer", saveIcon, SwingConstants.CENTER);
		saveLabel.setIconTextGap(10);
		saveLabel.setForeground(grayColor);
		saveLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		saveLabel.setVerticalTextPosition(SwingConstants.BOTTOM);
		saveLabel.addMouseListener(AppUtils.createHandCursorListener());
		// The save label's listener gets the manager, the original clone, the sensor ID and the
		// tab button.
		saveLabel.addMouseListener(new CalibrationLabelListener(this, manager, deviceClone, sensorId, sensorButton));
		this.bottomPanel.add(applicationAndDefaultCalibrationPanel);
		this.bottomPanel.add(Box.createHorizontalGlue());
		this.bottomPanel.add(this.saveLabel);
		this.bottomPanel.add(Box.createHorizontalGlue());
		this.bottomPanel.add(shimmerRangeCalibrationPanel);
		SensorDetails sensorInfo = deviceClone.getSensorDetails(sensorId);
		// The flag order matches infoLabels below and the tab order set in setDevice; the last
		// flag is the rate check.
		if (this.device.versionInfo.isNextGeneration()) {
			this.sensorEnabledFlags = new boolean[]{deviceClone.isSensorEnabled(37), deviceClone.isSensorEnabled(38),
					deviceClone.isSensorEnabled(39), deviceClone.isSensorEnabled(40), deviceClone.isSensorEnabled(42),
					deviceClone.isSensorEnabled(41), deviceClone.getSamplingRate() == 51.2D};
		} else {
			this.sensorEnabledFlags = new boolean[]{deviceClone.isSensorEnabled(2), deviceClone.isSensorEnabled(31),
					deviceClone.isSensorEnabled(30), deviceClone.isSensorEnabled(32),
					deviceClone.getSamplingRate() == 51.2D};
		}
		// getComponents returns an array, so removing children does not disturb this loop. Every
		// JLabel except the header is dropped, and fresh labels are appended after the header.
		Component[] infoComponents = this.configInfoPanel.getComponents();
		for (int i = 0; i < infoComponents.length; ++i) {
			Component component;
			if ((component = infoComponents[i]) instanceof JLabel
					&& !((JLabel) component).getText().equals("Configuration Information:")) {
				this.configInfoPanel.remove(component);
			}
		}
		String[] infoLabels;
		if (this.device.versionInfo.isNextGeneration()) {
			infoLabels = new String[]{"Accelerometer LN: ", "Gyroscope: ", "Accelerometer WR: ", "Accelerometer High-G: ", "Magnetometer: ", "Alternate Magnetometer: ", "Sampling Rate: "};
		} else {
			infoLabels = new String[]{"Accelerometer LN: ", "Accelerometer WR: ", "Gyroscope: ", "Magnetometer: ", "Sampling Rate: "};
		}
		double samplingRate = deviceClone.getSamplingRate();
		// Every index except the last describes a sensor, and the last describes the sampling
		// rate. For example, with a rate of 102.4 the last label reads 102.40 Hz, adds a second
		// line reading Recommended 51.20 Hz, and gets the red cross icon.
		for (int i = 0; i < infoLabels.length; ++i) {
			String statusText;
			if (i < this.sensorEnabledFlags.length - 1) {
				String statusEnabled = this.sensorEnabledFlags[i] ? "<b>Enabled</b>" : "<b>Disabled</b>";
				statusText = String.format("<html>%s%s</html>", infoLabels[i], statusEnabled);
			} else {
				statusText = this.sensorEnabledFlags[i] ? String.format("<html>%s<b>%.2f Hz</b></html>", infoLabels[i], samplingRate) : String.format("<html>%s<b>%.2f Hz</b><br>(Recommended %.2f Hz)</html>", infoLabels[i], samplingRate, 51.2D);
			}

			JLabel infoLabel;
			(infoLabel = new JLabel(statusText)).setMaximumSize(new Dimension(190, 100));
			if (this.sensorEnabledFlags[i]) {
				// Icons come from DockCardPanel's static dockIcons map, keyed by icon type.
				infoLabel.setIcon((Icon) DockCardPanel.dockIcons.get(DockIconType.TICK_GREEN));
			} else {
				infoLabel.setIcon((Icon) DockCardPanel.dockIcons.get(DockIconType.CROSS_RED));
			}

			infoLabel.setBackground(Color.white);
			infoLabel.setFont(new Font("Calibri", Font.PLAIN, 14));
			infoLabel.setForeground(Color.GRAY);
			infoLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
			this.configInfoPanel.add(infoLabel);
		}

		this.configInfoPanel.revalidate();
		this.configInfoPanel.repaint();
		// A sensor with no details counts as disabled.
		boolean sensorDisabled = sensorInfo == null || !sensorInfo.isEnabled();
		boolean calibrationPossible = true;
		// The rate must equal 51.2 exactly; any other double value, such as 51.19, blocks
		// calibration.
		if (deviceClone.getSamplingRate() != 51.2D) {
			calibrationPossible = false;
		}

		boolean needsWarning = sensorDisabled || !calibrationPossible;
		// Passing true shows the overlay, so the view is blocked when either check fails. The
		// texts below change only in those cases and otherwise keep their earlier values.
		this.setCalibrationEnabled(needsWarning);
		if (sensorDisabled) {
			// The title uses the device's own sensor name when there is one, for example
			// "Magnetometer is Disabled".
			this.deviceStatusLabel.setText((rawSensorName == null ? sensorName : rawSensorName) + " is Disabled");
			this.statusText.setText("This sensor is disabled. Either enable this sensor by clicking the text below or choose to calibrate another IMU sensor using the tabs above.");
		} else if (!calibrationPossible) {
			this.deviceStatusLabel.setText("Incorrect Sampling Rate Set");
			this.statusText.setText("The Sampling rate must be set to 51.20 Hz before Calibration for optimal results.");
		}

		JPanel leftPanel;

		// One-row grid for up to three plots; it stays empty for any sensor other than the two
		// magnetometers.
		JPanel gridPanel = new JPanel(new GridLayout(1, 3, 20, 20));
		gridPanel.setBackground(null);
		gridPanel.setPreferredSize(new Dimension(200, 200));
		ArrayList channelList = new ArrayList();
		// Runs three times only when the device calls this sensor Magnetometer, and otherwise not
		// at all. Each pass builds one plot inside a bordered cell.
		for (int plotIndex = 0; plotIndex < (rawSensorName != null && rawSensorName.equals("Magnetometer") ? 3 : 0); plotIndex++) {
			leftPanel = new JPanel(new BorderLayout());
			leftPanel.setBackground(null);
			leftPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10), this.panelBorder));
			String plotTitle = "Plot " + (plotIndex + 1);
			if (plotIndex == 0) {
				// Each plot draws one magnetometer channel in uncalibrated mode and stores a
				// second channel as sensorConfig of its channel group. Plot 1 draws Y and stores
				// X, plot 2 draws Z and stores Y, and plot 3 draws X and stores Z.
				plotOne = new PlotFrame(
						ViewType.LIVE_DATA,
						new JDesktopPane(),
						plotTitle, channelList, 1000000, 0, 0, false, null, true);
				plotOne.frame.setVisible(true);
				plotOne.getPlotManager().legendVisible = false;
				plotOne.getPlotManager().setLineStyle(LineStyle.CONTINUOUS);
				plotOne.getPlotManager().setPlotFormat(PlotFormat.VALUE);
				// The task is queued on the event thread, so it runs after this plot's setup below
				// has finished.
				SwingUtilities.invokeLater(new MagYAxisSwitchTask(this));
				plotOne.frame.setResizable(false);
				plotOne.getPlotManager().setAutoRange(true);
				// A fresh map for each plot, keyed by device ID and holding only this device's
				// group.
				ConcurrentSkipListMap channelMap = new ConcurrentSkipListMap<>();
				ChannelGroup channelGroup = new ChannelGroup(
						deviceClone.deviceName,
						deviceClone.getDeviceId(),
						deviceClone.getSamplingRate());
				LinkedHashMap configMap = deviceClone.getChannelMap();
				channelGroup.entries.add(new TraceEntry(
						deviceClone.deviceName,
						(ConfigValue) configMap.get(SensorChannel.MAG_Y)));
				channelMap.put(deviceClone.getDeviceId(), channelGroup);
				channelGroup.sensorConfig = (ConfigValue) configMap.get(SensorChannel.MAG_X);
				channelGroup.calMode = CalibrationMode.UNCAL;
				plotOne.updateChannels(channelMap);
				leftPanel.add(plotOne.frame, BorderLayout.CENTER);
				leftPanel.add(new JLabel("PLOT 1", SwingConstants.CENTER), BorderLayout.NORTH);
				gridPanel.add(leftPanel);
			}
			if (plotIndex == 1) {
				plotTwo = new PlotFrame(
						ViewType.LIVE_DATA,
						new JDesktopPane(),
						plotTitle, channelList,
						1000000, 0, 0, false, null, true);
				plotTwo.frame.setVisible(true);
				plotTwo.getPlotManager().legendVisible = false;
				plotTwo.getPlotManager().setLineStyle(LineStyle.CONTINUOUS);
				plotTwo.getPlotManager().setPlotFormat(PlotFormat.VALUE);
				SwingUtilities.invokeLater(new MagZAxisSwitchTask(this));
				plotTwo.frame.setResizable(false);
				plotTwo.getPlotManager().setAutoRange(true);
				ConcurrentSkipListMap channelMap = new ConcurrentSkipListMap<>();
				ChannelGroup channelGroup = new ChannelGroup(
						deviceClone.deviceName,
						deviceClone.getDeviceId(),
						deviceClone.getSamplingRate());
				LinkedHashMap configMap = deviceClone.getChannelMap();
				channelGroup.entries.add(new TraceEntry(
						deviceClone.deviceName,
						(ConfigValue) configMap.get(SensorChannel.MAG_Z)));
				channelMap.put(deviceClone.getDeviceId(), channelGroup);
				channelGroup.sensorConfig = (ConfigValue) configMap.get(SensorChannel.MAG_Y);
				channelGroup.calMode = CalibrationMode.UNCAL;
				plotTwo.updateChannels(channelMap);
				leftPanel.add(plotTwo.frame, BorderLayout.CENTER);
				leftPanel.add(new JLabel("PLOT 2", SwingConstants.CENTER), BorderLayout.NORTH);
				gridPanel.add(leftPanel);
			}
			if (plotIndex == 2) {
				plotThree = new PlotFrame(
						ViewType.LIVE_DATA,
						new JDesktopPane(),
						plotTitle, channelList,
						1000000, 0, 0, false, null, true);
				plotThree.frame.setVisible(true);
				plotThree.getPlotManager().legendVisible = false;
				plotThree.getPlotManager().setLineStyle(LineStyle.CONTINUOUS);
				plotThree.getPlotManager().setPlotFormat(PlotFormat.VALUE);
				SwingUtilities.invokeLater(new MagXAxisSwitchTask(this));
				plotThree.frame.setResizable(false);
				plotThree.getPlotManager().setAutoRange(true);
				ConcurrentSkipListMap channelMap = new ConcurrentSkipListMap<>();
				ChannelGroup channelGroup = new ChannelGroup(
						deviceClone.deviceName,
						deviceClone.getDeviceId(),
						deviceClone.getSamplingRate());
				LinkedHashMap configMap = deviceClone.getChannelMap();
				channelGroup.entries.add(new TraceEntry(
						deviceClone.deviceName,
						(ConfigValue) configMap.get(SensorChannel.MAG_X)));
				channelMap.put(deviceClone.getDeviceId(), channelGroup);
				channelGroup.sensorConfig = (ConfigValue) configMap.get(SensorChannel.MAG_Z);
				channelGroup.calMode = CalibrationMode.UNCAL;
				plotThree.updateChannels(channelMap);
				leftPanel.add(plotThree.frame, BorderLayout.CENTER);
				leftPanel.add(new JLabel("PLOT 3", SwingConstants.CENTER), BorderLayout.NORTH);
				gridPanel.add(leftPanel);
			}
		}
		ArrayList channelList1 = new ArrayList();
		// Same three-plot build as above for a sensor the device calls Alternate Magnetometer,
		// using the alternate channels and their own setup tasks.
		for (int plotIndex = 0; plotIndex < (rawSensorName != null && rawSensorName.equals("Alternate Magnetometer") ? 3 : 0); plotIndex++) {
			leftPanel = new JPanel(new BorderLayout());
			leftPanel.setBackground(null);
			leftPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10), this.panelBorder));
			String plotTitle = "Plot " + (plotIndex + 1);
			if (plotIndex == 0) {
				altPlotOne = new PlotFrame(
						ViewType.LIVE_DATA,
						new JDesktopPane(),
						plotTitle, channelList1,
						1000000, 0, 0, false, null, true);
				altPlotOne.frame.setVisible(true);
				altPlotOne.getPlotManager().legendVisible = false;
				altPlotOne.getPlotManager().setLineStyle(LineStyle.CONTINUOUS);
				altPlotOne.getPlotManager().setPlotFormat(PlotFormat.VALUE);
				SwingUtilities.invokeLater(new AltMagCalibrationTask(this));
				altPlotOne.frame.setResizable(false);
				altPlotOne.getPlotManager().setAutoRange(true);
				ConcurrentSkipListMap channelMap = new ConcurrentSkipListMap<>();
				ChannelGroup channelGroup = new ChannelGroup(
						deviceClone.deviceName,
						deviceClone.getDeviceId(),
						deviceClone.getSamplingRate());
				LinkedHashMap configMap = deviceClone.getChannelMap();
				channelGroup.entries.add(new TraceEntry(
						deviceClone.deviceName,
						(ConfigValue) configMap.get(SensorChannel.MAG_ALT_Y)));
				channelMap.put(deviceClone.getDeviceId(), channelGroup);
				channelGroup.sensorConfig = (ConfigValue) configMap.get(SensorChannel.MAG_ALT_X);
				channelGroup.calMode = CalibrationMode.UNCAL;
				altPlotOne.updateChannels(channelMap);
				leftPanel.add(altPlotOne.frame, BorderLayout.CENTER);
				leftPanel.add(new JLabel("PLOT 1", SwingConstants.CENTER), BorderLayout.NORTH);
				gridPanel.add(leftPanel);
			}
			if (plotIndex == 1) {
				altPlotTwo = new PlotFrame(
						ViewType.LIVE_DATA,
						new JDesktopPane(),
						plotTitle, channelList1,
						1000000, 0, 0, false, null, true);
				altPlotTwo.frame.setVisible(true);
				altPlotTwo.getPlotManager().legendVisible = false;
				altPlotTwo.getPlotManager().setLineStyle(LineStyle.CONTINUOUS);
				altPlotTwo.getPlotManager().setPlotFormat(PlotFormat.VALUE);
				SwingUtilities.invokeLater(new AltMagZAxisSetup(this));
				altPlotTwo.frame.setResizable(false);
				altPlotTwo.getPlotManager().setAutoRange(true);
				ConcurrentSkipListMap channelMap = new ConcurrentSkipListMap<>();
				ChannelGroup channelGroup = new ChannelGroup(
						deviceClone.deviceName,
						deviceClone.getDeviceId(),
						deviceClone.getSamplingRate());
				LinkedHashMap configMap = deviceClone.getChannelMap();
				channelGroup.entries.add(new TraceEntry(
						deviceClone.deviceName,
						(ConfigValue) configMap.get(SensorChannel.MAG_ALT_Z)));
				channelMap.put(deviceClone.getDeviceId(), channelGroup);
				channelGroup.sensorConfig = (ConfigValue) configMap.get(SensorChannel.MAG_ALT_Y);
				channelGroup.calMode = CalibrationMode.UNCAL;
				altPlotTwo.updateChannels(channelMap);
				leftPanel.add(altPlotTwo.frame, BorderLayout.CENTER);
				leftPanel.add(new JLabel("PLOT 2", SwingConstants.CENTER), BorderLayout.NORTH);
				gridPanel.add(leftPanel);
			}
			if (plotIndex == 2) {
				altPlotThree = new PlotFrame(
						ViewType.LIVE_DATA,
						new JDesktopPane(),
						plotTitle, channelList1,
						1000000, 0, 0, false, null, true);
				altPlotThree.frame.setVisible(true);
				altPlotThree.getPlotManager().legendVisible = false;
				altPlotThree.getPlotManager().setLineStyle(LineStyle.CONTINUOUS);
				altPlotThree.getPlotManager().setPlotFormat(PlotFormat.VALUE);
				SwingUtilities.invokeLater(new AltMagXAxisSetup(this));
				altPlotThree.frame.setResizable(false);
				altPlotThree.getPlotManager().setAutoRange(true);
				ConcurrentSkipListMap channelMap = new ConcurrentSkipListMap<>();
				ChannelGroup channelGroup = new ChannelGroup(
						deviceClone.deviceName,
						deviceClone.getDeviceId(),
						deviceClone.getSamplingRate());
				LinkedHashMap configMap = deviceClone.getChannelMap();
				channelGroup.entries.add(new TraceEntry(
						deviceClone.deviceName,
						(ConfigValue) configMap.get(SensorChannel.MAG_ALT_X)));
				channelMap.put(deviceClone.getDeviceId(), channelGroup);
				channelGroup.sensorConfig = (ConfigValue) configMap.get(SensorChannel.MAG_ALT_Z);
				channelGroup.calMode = CalibrationMode.UNCAL;
				altPlotThree.updateChannels(channelMap);
				leftPanel.add(altPlotThree.frame, BorderLayout.CENTER);
				leftPanel.add(new JLabel("PLOT 3", SwingConstants.CENTER), BorderLayout.NORTH);
				gridPanel.add(leftPanel);
			}
		}
		JLabel headerLabel = new JLabel("FOLLOW STEPS BELOW FOR " + sensorName + " CALIBRATION");
		headerLabel.setForeground(grayColor);
		headerLabel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 5));
		JPanel headerRowPanel = new JPanel();
		headerRowPanel.setLayout(new BoxLayout(headerRowPanel, BoxLayout.X_AXIS));
		headerRowPanel.setPreferredSize(AppConstants.SECTION_HEADER_SIZE);
		headerRowPanel.setBackground(AppConstants.SECTION_HEADER_BACKGROUND);
		headerRowPanel.add(headerLabel);

		JLabel sensorLabel = new JLabel(deviceClone.deviceName, SwingConstants.LEFT);
		sensorLabel.setForeground(grayColor);
		sensorLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		sensorLabel.setVerticalTextPosition(SwingConstants.BOTTOM);
		sensorLabel.setIconTextGap(0);
		ImageIcon deviceImage = null;
		// Picks the device picture from the hardware version and the board ID. The two switches
		// differ only for boards 14 and 48, which get a separate 3R image, and other hardware
		// versions get no icon.
		if (deviceClone.versionInfo.hardwareVersion == ShimmerDevice.HW_SHIMMER3) {
			ShimmerImageType imageType;
			switch (deviceClone.daughterCardId.boardId) {
			case 8:
			case 49:
				imageType = ShimmerImageType.SHIMMER3_BRAMP;
				break;
			case 14:
			case 48:
				imageType = ShimmerImageType.SHIMMER3_GSR;
				break;
			case 37:
			case 47:
				imageType = ShimmerImageType.SHIMMER3_EXG;
				break;
			case 38:
				imageType = ShimmerImageType.SHIMMER3_PROTO3DELUXE;
				break;
			default:
				imageType = ShimmerImageType.SHIMMER3;
			}

			// The image is loaded from the class path under ShimmerImagePaths.basePath and scaled
			// to 128 by 107.
			deviceImage = new ImageIcon((new ImageIcon(this.getClass().getResource(ShimmerImagePaths.basePath + (String) ShimmerImagePaths.imagePaths.get(imageType))).getImage()).getScaledInstance(128, 107, Image.SCALE_SMOOTH));
		} else if (deviceClone.versionInfo.hardwareVersion == ShimmerDevice.HW_SHIMMER3R) {
			ShimmerImageType imageType;
			switch (deviceClone.daughterCardId.boardId) {
			case 8:
			case 49:
				imageType = ShimmerImageType.SHIMMER3_BRAMP;
				break;
			case 14:
			case 48:
				imageType = ShimmerImageType.SHIMMER3R_GSR;
				break;
			case 37:
			case 47:
				imageType = ShimmerImageType.SHIMMER3_EXG;
				break;
			case 38:
				imageType = ShimmerImageType.SHIMMER3_PROTO3DELUXE;
				break;
			default:
				imageType = ShimmerImageType.SHIMMER3;
			}
			deviceImage = new ImageIcon((new ImageIcon(this.getClass().getResource(ShimmerImagePaths.basePath + (String) ShimmerImagePaths.imagePaths.get(imageType))).getImage()).getScaledInstance(128, 107, Image.SCALE_SMOOTH));
		}
		sensorLabel.setIcon(deviceImage);
		Border redBorder = BorderFactory.createLineBorder(Color.RED, 1);
		JPanel infoSensorRow = new JPanel(new BorderLayout());
		Border blueBorder = BorderFactory.createLineBorder(Color.BLUE, 1);
		// The pressed tab's text picks the step panel, its cache name and the instruction mode. On
		// next-generation devices the names get a _3R suffix, so their cached panels stay separate
		// from the older ones.
		if (sensorButton.getText().equals("LN ACCEL")) {
			sensorType = SensorType.ACCELEROMETER;
			infoSensorRow.setBackground(null);
			// LN and WR accel use different combo names and range keys, so each cached selector
			// resyncs from its own config option.
			infoSensorRow.add(createAccelPanel(sensorId, this.device.versionInfo.isNextGeneration() ? "LN_ACCEL_3R" : "LN_ACCEL", "LN Range CB", "Low Noise Accel Range", this.lnAccelCalibration), BorderLayout.CENTER);
			infoSensorRow.add(sensorLabel, BorderLayout.WEST);
		} else if (sensorButton.getText().equals("WR ACCEL")) {
			sensorType = SensorType.ACCELEROMETER;
			infoSensorRow.setBackground(null);
			infoSensorRow.add(createAccelPanel(sensorId, this.device.versionInfo.isNextGeneration() ? "WR_ACCEL_3R" : "WR_ACCEL", "WR Range CB", "Wide Range Accel Range", this.wrAccelCalibration), BorderLayout.CENTER);
			infoSensorRow.add(sensorLabel, BorderLayout.WEST);
		} else if (sensorButton.getText().equals("GYRO")) {
			sensorType = SensorType.GYROSCOPE;
			infoSensorRow.setBackground(null);
			infoSensorRow.add(createGyroPanel(sensorId, this.device.versionInfo.isNextGeneration() ? "GYRO_3R" : "GYRO", "Gyro Range CB", this.gyroCalibration), BorderLayout.CENTER);
			infoSensorRow.add(sensorLabel, BorderLayout.WEST);
		} else if (sensorButton.getText().equals("MAG")) {
			sensorType = SensorType.MAGNETOMETER;
			infoSensorRow.setBackground(null);
			String magSensorName = "";
			String magComboName = "Mag Range CB";

			if (this.device.versionInfo.isNextGeneration()) {
				// The next-generation MAG tab is ID 42 and gets MAG_3R, and 41 gets MAG_ALT; any
				// other ID leaves the name empty.
				if ((int) sensorId == 42) {
					magSensorName = "MAG_3R";

				} else if ((int) sensorId == 41) {
					magSensorName = "MAG_ALT";
				}
			} else {
				magSensorName = "MAG";
			}
			infoSensorRow.add(createMagPanel(sensorId, magSensorName, magComboName, magCalibration), BorderLayout.CENTER);
			infoSensorRow.add(sensorLabel, BorderLayout.WEST);
		} else if (sensorButton.getText().equals("HIGHG ACCEL")) {
			sensorType = SensorType.ACCELEROMETER;
			infoSensorRow.setBackground(null);
			// High-G passes no combo name, and createAccelPanel adds a range selector only for LN
			// and WR accel. So this panel has no selector, and its cached path resyncs nothing.
			infoSensorRow.add(createAccelPanel(sensorId, "HIGHG_ACCEL", null, "Low Noise Accel Range", this.highGCalibration), BorderLayout.CENTER);
			infoSensorRow.add(sensorLabel, BorderLayout.WEST);
		} else if (sensorButton.getText().equals("ALT MAG")) {
			sensorType = SensorType.MAGNETOMETER;

			infoSensorRow.setBackground(null);
			infoSensorRow.add(createMagPanel(sensorId, "MAG_ALT", "MagAlt Range CB", this.altMagCalibration),
					BorderLayout.CENTER);

			infoSensorRow.add(sensorLabel, BorderLayout.WEST);
		}

		this.centerPanel.add(headerRowPanel, BorderLayout.NORTH);
		JPanel gridSwitchAndRangePanelOut = new JPanel(new GridBagLayout());
		// The step row takes 10 percent of any extra height and the plot grid 90 percent, and both
		// fill their cells.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 0.1;
		gbc.fill = GridBagConstraints.BOTH;
		gridSwitchAndRangePanelOut.add(infoSensorRow, gbc);
		gbc.gridy = 1;
		gbc.weighty = 0.9;
		gridSwitchAndRangePanelOut.add(gridPanel, gbc);
		this.centerPanel.add(gridSwitchAndRangePanelOut, BorderLayout.CENTER);
		this.bottomPanel.revalidate();
		this.bottomPanel.repaint();
		this.instructionsPanel.revalidate();
		this.instructionsPanel.repaint();
		this.centerPanel.revalidate();
		this.centerPanel.repaint();
	}

	/**
	 * The worker runs in the background after execute. calibrationInProgress is true only while
	 * writeSingleDevice is running.
	 */
	final void startSensorCalibration() {
		BluetoothConnectionManager manager = MainWindow.getBluetoothManager();
		// The worker receives this panel and the Bluetooth manager and is started before the
		// progress write begins.
		SensorCalibrationWorker worker = new SensorCalibrationWorker(this, manager);
		worker.execute();
		calibrationInProgress = true;
		// The write goes through the host window's configurePanel and uses the live device, not
		// the clone shown in the tables.
		host.configurePanel.writeSingleDevice(this.device, "Sensor Calibration in Progress..",
				ProgressDialogType.SENSOR_CALIBRATION);
		calibrationInProgress = false;
	}

	/**
	 * Writes one sensor's matrices into its results map under sensitivity, offset and alignment.
	 * That map must already exist; the create*Panel methods put it there when they first build the
	 * sensor's panel.
	 */
	private static void storeCalibrationResult(double[][] sensitivity, double[] offset, double[][] alignment,
			String sensorName) {
		HashMap results;
		(results = (HashMap) calibrationResults.get(sensorName)).put("sensitivity", sensitivity);
		results.put("offset", offset);
		results.put("alignment", alignment);
	}

	/**
	 * Returns the given device after applying this sensor's stored matrices to it, when a panel
	 * for the name is cached and results exist. It also rebuilds the application card that is
	 * current at call time, and showSensorCalibration builds a new card after this returns. With
	 * no cached panel or an empty result map, the device comes back untouched.
	 */
	ShimmerDevice applyStoredCalibration(String sensorName, Integer sensorId, ShimmerDevice shimmerDevice) {
		if (rangePanels.containsKey(sensorName)) {
			HashMap results = (HashMap) calibrationResults.get(sensorName);
			if (results.isEmpty()) {
				return shimmerDevice;
			}
			double[][] sensitivity = (double[][]) results.get("sensitivity");
			double[] offset = (double[]) results.get("offset");
			double[][] alignment = (double[][]) results.get("alignment");
			this.applicationRangePanel.applyCalibration(shimmerDevice, sensitivity, offset, alignment, sensorId.intValue());
			removeAllComponents(this.applicationCardPanel);
			showApplicationCalibration(shimmerDevice, sensorId.intValue());
		}
		return shimmerDevice;
	}

	/**
	 * Searches two levels only: a direct JPanel child whose name equals name, then a direct
	 * JComboBox child of that panel with the same name. The range selector panels and their combos
	 * both carry the combo name, which is what this matches. Returns null when nothing matches,
	 * including when name is null.
	 */
	private static JComboBox findComboBox(String name, JPanel panel) {
		Component[] components;
		int count = (components = panel.getComponents()).length;
		for (int i = 0; i < count; ++i) {
			Component child;
			if ((child = components[i]) instanceof JPanel && child.getName() != null && child.getName().equals(name)) {
				Component[] innerComponents;
				int innerCount = (innerComponents = ((JPanel) child).getComponents()).length;
				for (int j = 0; j < innerCount; ++j) {
					Component innerChild;
					JComboBox comboBox;
					if ((innerChild = innerComponents[j]) instanceof JComboBox && (comboBox = (JComboBox) innerChild).getName().equals(name)) {
						return comboBox;
					}
				}
			}
		}

		return null;
	}

	/**
	 * Tries findComboBox on the panel and then on each JPanel child in order, which reaches
	 * exactly one level deeper. The mag panels need this: their selector sits inside radioPanel,
	 * which also carries the combo name, so a plain findComboBox stops at radioPanel's children
	 * and finds no combo.
	 */
	private JComboBox findComboBoxDeep(String name, JPanel panel) {
		JComboBox comboBox;
		if ((comboBox = findComboBox(name, panel)) == null) {
			Component[] components;
			int count = (components = panel.getComponents()).length;

			for (int i = 0; i < count; ++i) {
				Component child;
				if ((child = components[i]) instanceof JPanel && (comboBox = findComboBox(name, (JPanel) child)) != null) {
					break;
				}
			}
		}

		return comboBox;
	}

	/*
	 * Selects the device's current range without notifying the combo box listeners.
	 */
	private static void setComboRange(JComboBox comboBox, ShimmerDevice shimmerDevice, String rangeKey, int sensorId) {
		// Listeners are removed and then restored in their original order, so the selection below
		// does not start a range switch.
		ActionListener[] listeners = comboBox.getActionListeners();
		for (ActionListener listener : listeners) {
			comboBox.removeActionListener(listener);
		}

		Map configOptions = shimmerDevice.getConfigOptionsMap();
		SensorRange range = (SensorRange) configOptions.get(rangeKey);
		Integer[] rangeValues = range.configValues;
		int current = (Integer) shimmerDevice.getConfigValue(Integer.valueOf(sensorId), "Range");
		// indexOf gives the position of the device's current value in configValues. For example,
		// values 0, 1, 2, 3 with current 2 select index 2, and a value missing from the list gives
		// -1, which clears the selection.
		comboBox.setSelectedIndex(Arrays.asList(rangeValues).indexOf(current));

		for (ActionListener listener : listeners) {
			comboBox.addActionListener(listener);
		}
	}

	/**
	 * Returns the step panel for an accelerometer: six orientation radio buttons with status icons
	 * and a reset button, plus a range selector for LN accel on next-generation devices and for WR
	 * accel. A new panel is cached in rangePanels and gets an empty results map, and later calls
	 * return the cached one. rangeKey is used only to resync a cached combo.
	 */
	private JPanel createAccelPanel(Integer sensorId, String sensorName, String comboName, String rangeKey,
			AccelCalibration calibration) {
		// Each call takes a fresh clone of the live device, and the listeners built below keep
		// this clone.
		ShimmerDevice deviceCopy = this.device.deepClone();

		// Map sensor IDs
		sensorNameToId.put(sensorName, sensorId);
		sensorIdToName.put(sensorId, sensorName);

		// Check if panel already exists
		if (rangePanels.containsKey(sensorName)) {
			// Panels are cached in the static rangePanels by sensor name. A panel built once is
			// returned to every later call and every instance until setDevice runs again, and it keeps its radio and icon
			// state. Only its range combo is resynced to the device. The two name/id maps above
			// are written before this check, so lookups work on the cached path too.
			JPanel existingPanel = (JPanel) rangePanels.get(sensorName);
			JComboBox comboBox = findComboBox(comboName, existingPanel);
			if (comboBox != null) {
				setComboRange(comboBox, deviceCopy, rangeKey, sensorId.intValue());
			}
			return existingPanel;
		}

		// Create new button group
		ButtonGroup buttonGroup = new ButtonGroup();

		// Create main panel with BorderLayout
		JPanel mainPanel = new JPanel(new BorderLayout());

		// Create radio button panel using GridLayout
		JPanel radioButtonsPanel = new JPanel(new GridLayout(accelRangeLabels.size() + 1, 1, 5, 5));
		radioButtonsPanel.setBackground(null);

		// Track all radio buttons for management
		ArrayList radioButtonsList = new ArrayList();

		// Create radio buttons with row layout
		for (String rangeText : (List<String>) accelRangeLabels) {
			// Row panel containing one radio button and its icon
			JPanel rowPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			rowPanel.setBackground(null);

			// Configure radio button
			JRadioButton radioButton = createRadioButton(rangeText, calibration, null, null);
			radioButtonsList.add(radioButton);

			// Configure status icon
			JLabel iconLabel = new JLabel("", crossGreyIcon, SwingConstants.CENTER);
			// Add components to row
			rowPanel.add(radioButton);
			rowPanel.add(iconLabel);

			// Add row to main panel
			radioButtonsPanel.add(rowPanel);

			radioButton.addActionListener(
					createRangeListener(radioButton, rangeText, calibration, deviceCopy, sensorId, iconLabel,
							radioButtonsList, sensorName));

			// Add to button group
			buttonGroup.add(radioButton);
		}

		// Disable all but the first radio button
		for (int i = 1; i < radioButtonsList.size(); i++) {
			((JRadioButton) radioButtonsList.get(i)).setEnabled(false);
		}

		// Add reset button
		JButton resetButton;
		radioButtonsPanel.add(wrapButton(resetButton = createResetButton(radioButtonsList, calibration, sensorId)));
		// && binds tighter than ||, so this reads: LN accel on a next-generation device, or WR
		// accel on any device.
		if (calibration == lnAccelCalibration && this.device.versionInfo.isNextGeneration()
				|| calibration == wrAccelCalibration) {
			// Add range selector for LN accelerometer on 3R or WR accelerometer
			JLabel rangeLabel = new JLabel("Selected Range: ");
			rangeLabel.setForeground(grayColor);

			// Configure combo box
			JComboBox rangeCombo = createRangeCombo(comboName, deviceCopy, sensorId, calibration);

			// Create panel for range selector
			JPanel rangeSelectorPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			rangeSelectorPanel.setName(comboName);
			rangeSelectorPanel.setBackground(null);
			rangeSelectorPanel.setBorder(BorderFactory.createEmptyBorder(0, 25, 0, 0));

			// Add components
			rangeSelectorPanel.add(rangeLabel);
			rangeSelectorPanel.add(rangeCombo);

			// Layout components in main panel
			mainPanel.add(radioButtonsPanel, BorderLayout.WEST);
			mainPanel.add(rangeSelectorPanel, BorderLayout.CENTER);

			// Refresh UI
			mainPanel.revalidate();
			mainPanel.repaint();

			// Store and return
			rangePanels.put(sensorName, mainPanel);
			calibrationResults.put(sensorName, new HashMap());
			return mainPanel;
		}
		radioButtonsPanel.revalidate();
		radioButtonsPanel.repaint();
		rangePanels.put(sensorName, radioButtonsPanel);
		calibrationResults.put(sensorName, new HashMap());
		return radioButtonsPanel;
	}

	/**
	 * Returns the gyro step panel: a Stationary step first, then Rotate and Stop steps for each
	 * axis, a reset button and a range selector. It is cached like the accel panel. On the cached
	 * path, the combo is resynced only for Shimmer3 and Shimmer3R hardware, from the Gyro Range
	 * option in both cases.
	 */
	private JPanel createGyroPanel(Integer sensorId, String sensorName, String comboName, GyroCalibration calibration) {
		ShimmerDevice deviceCopy = this.device.deepClone();

		// Map sensor IDs
		sensorNameToId.put(sensorName, sensorId);
		sensorIdToName.put(sensorId, sensorName);

		// Check if panel already exists
		if (rangePanels.containsKey(sensorName)) {
			JPanel existingPanel = (JPanel) rangePanels.get(sensorName);
			JComboBox comboBox;
			if ((comboBox = findComboBox(comboName, existingPanel)) != null) {
				if (deviceCopy.versionInfo.hardwareVersion == ShimmerDevice.HW_SHIMMER3R) {
					setComboRange(comboBox, deviceCopy, "Gyro Range", sensorId.intValue());
				} else if (deviceCopy.versionInfo.hardwareVersion == ShimmerDevice.HW_SHIMMER3) {
					setComboRange(comboBox, deviceCopy, "Gyro Range", sensorId.intValue());
				}
			}
			return existingPanel;
		}

		ArrayList radioButtonsList = new ArrayList();
		JPanel mainPanel = new JPanel(new BorderLayout());
		JPanel controlsPanel = new JPanel();
		controlsPanel.setLayout(new BoxLayout(controlsPanel, BoxLayout.Y_AXIS));
		controlsPanel.setBackground(null);
		JPanel stationaryRow = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
		stationaryRow.setBackground(null);
		JPanel stationaryGrid = new JPanel(new GridLayout(1, 2, 20, 5));
		stationaryGrid.setBackground(null);

		// Stationary step comes first
		JRadioButton stationaryButton = new JRadioButton("Stationary");
		stationaryButton.setPreferredSize(new Dimension(100, 20));
		stationaryButton.setBackground(null);
		stationaryButton.setSelected(false);
		stationaryButton.setForeground(grayColor);
		stationaryButton.setHorizontalTextPosition(SwingConstants.RIGHT);
		stationaryButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		stationaryButton.setFocusable(false);
		stationaryButton.setBorderPainted(false);
		JLabel stationaryIconLabel = new JLabel("", crossGreyIcon, SwingConstants.CENTER);
		stationaryButton.addActionListener(new GyroStationaryListener(this, deviceCopy, sensorId, sensorName,
				stationaryIconLabel, stationaryButton, radioButtonsList));
		stationaryGrid.add(stationaryButton);
		stationaryGrid.add(stationaryIconLabel);
		stationaryRow.add(stationaryGrid);
		// Stationary is index 0 in the button list, so it is the button left enabled below.
		radioButtonsList.add(stationaryButton);

		JPanel rotationRow = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
		rotationRow.setBackground(null);
		// Three-by-three grid filled row by row: Rotate X, Stop X, icon, then the same for Y and
		// for Z, nine cells in all. Only the Stop steps show their icon.
		JPanel rotationGrid = new JPanel(new GridLayout(3, 3, 50, 15));
		rotationGrid.setBackground(null);
		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(stationaryButton);
		for (String rotationText : (List<String>) gyroRangeLabels) {
			JRadioButton radioButton = createRadioButton(rotationText, null, null, calibration);
			JLabel iconLabel = new JLabel("", crossGreyIcon, SwingConstants.CENTER);
			radioButtonsList.add(radioButton);
			radioButton.addActionListener(new GyroRotationListener(this, rotationText, deviceCopy, sensorId,
					sensorName, iconLabel, radioButton, radioButtonsList));
			buttonGroup.add(radioButton);
			rotationGrid.add(radioButton);
			if (rotationText.startsWith("Stop")) {
				rotationGrid.add(iconLabel);
			}
		}

		// Disable all but the first radio button
		for (int i = 1; i < radioButtonsList.size(); i++) {
			((JRadioButton) radioButtonsList.get(i)).setEnabled(false);
		}

		JButton resetButton = new JButton("Reset");
		resetButton.setPreferredSize(new Dimension(100, 20));
		resetButton.setMaximumSize(new Dimension(100, 20));
		resetButton.setBackground(null);
		resetButton.setForeground(grayColor);
		resetButton.setFocusable(false);
		resetButton.setBorderPainted(true);
		// Registers this reset button under the sensor ID, replacing any earlier button for that
		// ID.
		this.resetButtons.put(sensorId, resetButton);
		resetButton.addActionListener(new GyroResetListener(this, radioButtonsList, stationaryButton, sensorId));

		JLabel rangeLabel = new JLabel("Selected Range: ");
		rangeLabel.setForeground(grayColor);

		// Range selector
		BluetoothConnectionManager manager = MainWindow.getBluetoothManager();
		String[] values;
		// The display labels come from the generation-specific range list, while the selected
		// index is the position of the device's current Range value in the Gyro Range config
		// values.
		if (this.device.versionInfo.isNextGeneration()) {
			values = LnAccelGyroRanges.gyroRanges;
		} else {
			values = GyroRanges.ranges;
		}
		JComboBox rangeCombo;
		(rangeCombo = new JComboBox(values)).setName(comboName);
		rangeCombo.setPreferredSize(new Dimension(100, 25));
		Map sensorRanges = deviceCopy.getConfigOptionsMap();
		Integer[] rangeValues = ((SensorRange) sensorRanges.get("Gyro Range")).configValues;
		int current = (Integer) deviceCopy.getConfigValue(sensorId, "Range");
		int currentIndex = Arrays.asList(rangeValues).indexOf(current);
		rangeCombo.setSelectedIndex(currentIndex);
		// The listener receives the starting index, the config values and the cloned device.
		rangeCombo.addActionListener(new GyroRangeSwitchListener(this, rangeCombo, currentIndex, sensorId, manager,
				rangeValues, deviceCopy));

		JPanel rangeSelectorPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		rangeSelectorPanel.setName(comboName);
		rangeSelectorPanel.setBackground(null);
		rangeSelectorPanel.setBorder(BorderFactory.createEmptyBorder(0, 25, 0, 0));
		rangeSelectorPanel.add(rangeLabel);
		rangeSelectorPanel.add(rangeCombo);
		JPanel resetPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
		resetPanel.setBackground(null);
		resetPanel.add(resetButton);
		rotationRow.add(rotationGrid);
		controlsPanel.add(stationaryRow);
		controlsPanel.add(rotationRow);
		controlsPanel.add(resetPanel);
		mainPanel.add(controlsPanel, BorderLayout.WEST);
		mainPanel.add(rangeSelectorPanel, BorderLayout.CENTER);
		rangePanels.put(sensorName, mainPanel);
		calibrationResults.put(sensorName, new HashMap());
		return mainPanel;
	}

	/**
	 * Wraps construction of the accel radio listener; RangeRadioListener takes the calibrator
	 * before the label, so the argument order differs from this method's.
	 */
	private RangeRadioListener createRangeListener(JRadioButton radioButton, String text1, AccelCalibration calibration,
			ShimmerDevice device, Integer sensorId, JLabel iconLabel, ArrayList buttons, String sensorName) {
		return new RangeRadioListener(this, calibration, text1, device, sensorId, sensorName, iconLabel, radioButton,
				buttons);
	}

	/**
	 * Styles a step radio button. The calibrator passed selects the size: 75 by 20 for accel or
	 * gyro, 100 by 20 for mag, and the default size when all three are null.
	 */
	private JRadioButton createRadioButton(String text, AccelCalibration calibration, CalibrationBase magCalibration,
			GyroCalibration gyroCalibration) {
		JRadioButton radioButton = new JRadioButton(text);
		if (calibration != null || gyroCalibration != null) {
			radioButton.setPreferredSize(new Dimension(75, 20));
		}

		if (magCalibration != null) {
			radioButton.setPreferredSize(new Dimension(100, 20));
		}
		radioButton.setBackground(null);
		radioButton.setSelected(false);
		radioButton.setForeground(grayColor);
		radioButton.setHorizontalTextPosition(JRadioButton.RIGHT);
		radioButton.setVerticalTextPosition(JRadioButton.BOTTOM);
		radioButton.setFocusable(false);
		radioButton.setBorderPainted(false);
		return radioButton;
	}

	/*
	 * Reset Button
	 */

	private JButton createResetButton(ArrayList radioButtons, AccelCalibration calibration, Integer sensorId) {
		JButton resetButton;

		(resetButton = new JButton("Reset")).setPreferredSize(new Dimension(100, 20));
		resetButton.setMaximumSize(new Dimension(100, 20));
		resetButton.setBackground(null);
		resetButton.setForeground(grayColor);
		resetButton.setFocusable(false);
		resetButton.setBorderPainted(true);

		this.resetButtons.put(sensorId, resetButton);
		resetButton.addActionListener(new MagResetListener(this, radioButtons, calibration, sensorId));
		return resetButton;
	}

	/**
	 * Puts the button after a 5-pixel gap in a 100 by 20 horizontal row.
	 */
	private static JPanel wrapButton(JButton button) {
		JPanel wrapper;
		(wrapper = new JPanel()).setLayout(new BoxLayout(wrapper, BoxLayout.X_AXIS));
		wrapper.setPreferredSize(new Dimension(100, 20));
		wrapper.setBackground(null);
		wrapper.add(Box.createRigidArea(new Dimension(5, 0)));
		wrapper.add(button);
		return wrapper;
	}

	/*
	 * Range selector
	 */

	private JComboBox createRangeCombo(String name, ShimmerDevice deviceCopy, Integer sensorId,
			AccelCalibration calibration) {
		BluetoothConnectionManager manager = MainWindow.getBluetoothManager();
		String[] values = new String[0];
		if (calibration == this.lnAccelCalibration && this.device.versionInfo.isNextGeneration()) {
			values = LnAccelGyroRanges.lnAccelRanges;
		}

		if (calibration == this.wrAccelCalibration) {
			values = this.device.versionInfo.isNextGeneration() ? WrAccelRanges.ranges : WrAccelMagRanges.wrAccelRanges;
		}

		JComboBox rangeCombo;
		(rangeCombo = new JComboBox(values)).setName(name);
		rangeCombo.setPreferredSize(new Dimension(100, 25));

		SensorRange selectedRange = new SensorRange(null, null, null);
		Map sensorRanges = deviceCopy.getConfigOptionsMap();
		if (calibration == this.lnAccelCalibration && this.device.versionInfo.isNextGeneration()) {
			selectedRange = (SensorRange) sensorRanges.get("Low Noise Accel Range");
		}
		if (calibration == this.wrAccelCalibration) {
			selectedRange = (SensorRange) sensorRanges.get("Wide Range Accel Range");
		}
		Integer[] rangeValues = selectedRange.configValues;
		int current = (Integer) deviceCopy.getConfigValue(sensorId, "Range");
		int currentIndex = Arrays.asList(rangeValues).indexOf(current);
		rangeCombo.setSelectedIndex(currentIndex);
		rangeCombo.addActionListener(new AccelRangeSwitchListener(this, rangeCombo, currentIndex, calibration, sensorId,
				manager, rangeValues, deviceCopy));
		return rangeCombo;
	}

	/**
	 * Returns the magnetometer step panel: Rotate XYZ and Stop XYZ with icons, a reset button, and
	 * a range selector for the next-generation mag or the alternate mag. It is cached like the
	 * other panels. A cached panel's combo is resynced only on Shimmer3R hardware, from Mag Range
	 * for ID 42 or Alternate Mag Range for ID 41.
	 */
	private JPanel createMagPanel(Integer sensorId, String sensorName, String definedName,
			CalibrationBase calibration) {
		ShimmerDevice deviceCopy = this.device.deepClone();

		// Map sensor IDs
		sensorNameToId.put(sensorName, sensorId);
		sensorIdToName.put(sensorId, sensorName);

		// Check if panel already exists
		if (rangePanels.containsKey(sensorName)) {
			JPanel existingPanel = (JPanel) rangePanels.get(sensorName);
			JComboBox comboBox;
			if (deviceCopy.versionInfo.hardwareVersion == ShimmerDevice.HW_SHIMMER3R && (comboBox = findComboBoxDeep(definedName, existingPanel)) != null) {
				if ((int) sensorId == 42) {
					setComboRange(comboBox, deviceCopy, "Mag Range", (int) sensorId);
				} else if ((int) sensorId == 41) {
					setComboRange(comboBox, deviceCopy, "Alternate Mag Range", (int) sensorId);
				}
			}
			return existingPanel;
		}

		ArrayList radioButtonsList = new ArrayList();

		// Create main panel
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
		mainPanel.setBackground(null);

		JPanel radioPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 35));
		radioPanel.setBackground(null);

		// A GridLayout with one row ignores its column count, so the four children (two buttons,
		// each followed by its icon) lay out as four cells in one row.
		JPanel radioPanelBuffer = new JPanel(new GridLayout(1, 3, 40, 5));
		radioPanelBuffer.setBackground(null);

		// Create a ButtonGroup to ensure only one radio button is selected at a time
		ButtonGroup buttonGroup = new ButtonGroup();

		// Create radio buttons with icons
		for (String text1 : (List<String>) magRangeLabels) {
			JRadioButton radioButton = createRadioButton(text1, null, calibration, null);
			radioButtonsList.add(radioButton);
			JLabel iconLabel = new JLabel("", crossGreyIcon, SwingConstants.CENTER);
			radioPanelBuffer.add(radioButton);
			radioPanelBuffer.add(iconLabel);

			radioButton.addActionListener(createMagListener(radioButton, text1, calibration, deviceCopy, sensorId,
					iconLabel, radioButtonsList, sensorName));

			// Add to button group
			buttonGroup.add(radioButton);
		}

		// Disable all but the first radio button
		for (int i = 1; i < radioButtonsList.size(); i++) {
			((JRadioButton) radioButtonsList.get(i)).setEnabled(false);
		}

		// Add reset button
		JButton resetButton = createMagResetButton(radioButtonsList, calibration, sensorId);

		// Create flow layout for reset button
		JPanel resetPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5)); // 5px gap between components
		resetPanel.setBackground(null);
		resetPanel.add(resetButton);

		if ((calibration == this.magCalibration && this.device.versionInfo.isNextGeneration())
				|| calibration == this.altMagCalibration) {
			JLabel rangeLabel = new JLabel("Selected Range: ");
			rangeLabel.setForeground(grayColor);
			JComboBox rangeCombo = createMagCombo(definedName, deviceCopy, sensorId, calibration);
			JPanel rangeSelectorPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			rangeSelectorPanel.setName(definedName);
			rangeSelectorPanel.setBackground(null);
			rangeSelectorPanel.setBorder(BorderFactory.createEmptyBorder(0, 25, 0, 0));
			rangeSelectorPanel.add(rangeLabel);
			rangeSelectorPanel.add(rangeCombo);
			radioPanel.add(radioPanelBuffer);
			radioPanel.add(rangeSelectorPanel);
			// Because radioPanel carries the combo name as well as the selector, the cached path
			// has to use findComboBoxDeep to reach the combo.
			radioPanel.setName(definedName);
			mainPanel.add(radioPanel);
			mainPanel.add(resetPanel);
			rangePanels.put(sensorName, mainPanel);
			calibrationResults.put(sensorName, new HashMap());

			return mainPanel;
		} else {
			radioPanel.add(radioPanelBuffer);
			mainPanel.add(radioPanel);
			mainPanel.add(resetPanel);
			rangePanels.put(sensorName, mainPanel);
			calibrationResults.put(sensorName, new HashMap());
			return mainPanel;
		}

	}

	/*
	 * MAG SPECIFIC
	 */
	private MagRangeListener createMagListener(JRadioButton radioButton, String text, CalibrationBase calibration,
			ShimmerDevice device, Integer sensorId, JLabel iconLabel, ArrayList buttons, String sensorName) {
		return new MagRangeListener(this, text, calibration, radioButton, buttons, device, sensorId, sensorName,
				iconLabel);
	}

	/**
	 * Same button as createResetButton but for a mag calibrator; it is also registered under the
	 * sensor ID.
	 */
	private JButton createMagResetButton(ArrayList radioButtons, CalibrationBase calibration, Integer sensorId) {
		JButton resetButton;

		(resetButton = new JButton("Reset")).setPreferredSize(new Dimension(100, 20));
		resetButton.setMaximumSize(new Dimension(100, 20));
		resetButton.setBackground(null);
		resetButton.setForeground(grayColor);
		resetButton.setFocusable(false);
		resetButton.setBorderPainted(true);

		this.resetButtons.put(sensorId, resetButton);
		resetButton.addActionListener(new MagResetListener(this, radioButtons, calibration, sensorId));
		return resetButton;
	}

	/*
	 * Range Selector
	 */

	private JComboBox createMagCombo(String name, ShimmerDevice deviceCopy, Integer sensorId,
			CalibrationBase calibration) {
		BluetoothConnectionManager manager = MainWindow.getBluetoothManager();
		String[] values = new String[0];
		if (calibration == this.magCalibration) {
			if (this.device.versionInfo.isNextGeneration()) {
				if ((int) sensorId == 42) {
					values = MagRanges.ranges;
				} else if ((int) sensorId == 41) {
					values = MagAltRanges.ranges;
				}
			} else {
				values = WrAccelMagRanges.wrAccelRanges;
			}
		}
		if (calibration == this.altMagCalibration && this.device.versionInfo.isNextGeneration()) {
			if ((int) sensorId == 42) {
				values = MagRanges.ranges;
			} else if ((int) sensorId == 41) {
				values = MagAltRanges.ranges;
			}

		}
		JComboBox rangeCombo;
		(rangeCombo = new JComboBox(values)).setName(name);
		rangeCombo.setPreferredSize(new Dimension(100, 25));
		SensorRange selectedRange = new SensorRange(null, null, null);
		Map sensorRanges = deviceCopy.getConfigOptionsMap();
		if (calibration == this.magCalibration) {
			if (this.device.versionInfo.isNextGeneration()) {
				if ((int) sensorId == 42) {
					selectedRange = (SensorRange) sensorRanges.get("Mag Range");
				} else if ((int) sensorId == 41) {
					selectedRange = (SensorRange) sensorRanges.get("Alternate Mag Range");
				}
			} else {
				selectedRange = (SensorRange) sensorRanges.get("Wide Range Accel Range");
			}
		}
		if (calibration == this.altMagCalibration) {
			selectedRange = (SensorRange) sensorRanges.get("Alternate Mag Range");
		}
		Integer[] rangeValues = selectedRange.configValues;
		int current = (Integer) deviceCopy.getConfigValue(sensorId, "Range");
		int currentIndex = Arrays.asList(rangeValues).indexOf(current);
		rangeCombo.setSelectedIndex(currentIndex);
		rangeCombo.addActionListener(new CalibrationRangeSwitchListener(this, rangeCombo, currentIndex, calibration,
				sensorId, manager, rangeValues, deviceCopy));

		return rangeCombo;
	}

	/**
	 * Reads the finished gyro calibration, applies it to the given device through the application
	 * table, stores it under sensorName and rebuilds the application card. The matrices come from
	 * gyroCalibration whatever sensor ID is passed. It waits 50 ms first and propagates an
	 * interrupt that arrives during that wait.
	 */
	void calibrateAndStore(ShimmerDevice shimmerDevice, Integer sensorId, String sensorName) throws InterruptedException {
		Thread.sleep(50L);
		this.sensitivityMatrix = this.gyroCalibration.getSensitivityMatrix();
		this.alignmentMatrix = this.gyroCalibration.getAlignmentMatrix();
		this.offsetRaw = this.gyroCalibration.getOffsetVector();
		// The offset vector is integer, so it is widened before it is applied and stored as
		// double[].
		double[] offset = toDoubleArray(this.offsetRaw);
		this.applicationRangePanel.applyCalibration(shimmerDevice, this.sensitivityMatrix, offset, this.alignmentMatrix, sensorId.intValue());
		storeCalibrationResult(this.sensitivityMatrix, offset, this.alignmentMatrix, sensorName);
		removeAllComponents(this.applicationCardPanel);
		showApplicationCalibration(shimmerDevice, sensorId.intValue());
	}

	/**
	 * Fires the reset button registered for this sensor ID as if it were clicked, which runs its
	 * action listeners; a button must be registered for the ID.
	 */
	private void clickResetButton(int sensorID) {
		JButton resetButton = (JButton) resetButtons.get(sensorID);
		resetButton.doClick();
	}

	/**
	 * Widens each value in order; for example, {12, -3, 0} becomes {12.0, -3.0, 0.0}.
	 */
	private static double[] toDoubleArray(int[] values) {
		double[] result = new double[values.length];

		for (int i = 0; i < values.length; ++i) {
			result[i] = values[i];
		}

		return result;
	}

	/**
	 * Flattens row by row: {{1, 2}, {3, 4}} gives {1, 2, 3, 4}. The width comes from the first
	 * row, so every row must be at least that long. A null or zero-row matrix gives an empty
	 * array.
	 */
	public static double[] flattenMatrix(double[][] matrix) {
		if (matrix != null && matrix.length != 0) {
			int rows = matrix.length;
			int cols = matrix[0].length;
			double[] flat = new double[rows * cols];
			int index = 0;

			for (int i = 0; i < rows; i++) {
				for (int j = 0; j < cols; j++) {
					flat[index++] = matrix[i][j];
				}
			}

			return flat;
		}
		return new double[0];
	}

	/**
	 * Removes child 0 until none are left. It does not revalidate, so callers do that after adding
	 * new content.
	 */
	private static void removeAllComponents(Container container) {
		while (container.getComponentCount() > 0) {
			Component component = container.getComponent(0);
			container.remove(component);
		}
	}

	/**
	 * Refills the application card from the device: the application table becomes the APPLICATION
	 * card, while the default table is refreshed through updatePanel but not added. Callers empty
	 * the card first with removeAllComponents.
	 */
	private void showApplicationCalibration(ShimmerDevice device, int sensorId) {
		JPanel centerPanel1 = new JPanel(new BorderLayout(0, 7));
		centerPanel1.setName("pnlCalibrationInApplication");
		centerPanel1.setBackground(null);
		centerPanel1.add(applicationRangePanel.updatePanel(device, sensorId), BorderLayout.CENTER);
		JPanel centerPanel2 = new JPanel(new BorderLayout(0, 7));
		centerPanel2.setBackground(null);
		centerPanel2.add(defaultRangePanel.updatePanel(device, sensorId), BorderLayout.CENTER);
		applicationCardPanel.add(centerPanel1, "APPLICATION");
		applicationCardPanel.revalidate();
		applicationCardPanel.repaint();
	}

	/**
	 * Adds a new SHIMMER card built from the device field itself rather than from a clone.
	 */
	final void showShimmerCalibration(int sensorId) {
		JPanel shimmerPanel = new JPanel(new BorderLayout(0, 7));
		shimmerPanel.setBackground(null);
		shimmerPanel.add(this.shimmerRangePanel.updatePanel(this.device, sensorId), BorderLayout.CENTER);
		JPanel shimmerDefaultPanel = new JPanel(new BorderLayout(0, 7));
		shimmerDefaultPanel.setBackground(null);
		shimmerDefaultPanel.add(this.shimmerDefaultRangePanel.updatePanel(this.device, sensorId), BorderLayout.CENTER);
		this.shimmerCardPanel.add(shimmerPanel, "SHIMMER");
		this.shimmerCardPanel.revalidate();
		this.shimmerCardPanel.repaint();
	}

	@SuppressWarnings("unused")
	private void showShimmerCalibrationFor(ShimmerDevice shimmerDevice, int sensorId) {
		JPanel shimmerPanel = new JPanel(new BorderLayout(0, 7));
		shimmerPanel.setBackground(null);
		shimmerPanel.add(this.shimmerRangePanel.updatePanel(shimmerDevice, sensorId), BorderLayout.CENTER);
		JPanel shimmerDefaultPanel = new JPanel(new BorderLayout(0, 7));
		shimmerDefaultPanel.setBackground(null);
		shimmerDefaultPanel.add(this.shimmerDefaultRangePanel.updatePanel(shimmerDevice, sensorId), BorderLayout.CENTER);
		this.shimmerCardPanel.add(shimmerPanel, "SHIMMER");
		this.shimmerCardPanel.revalidate();
		this.shimmerCardPanel.repaint();
	}

	/**
	 * Depth-first search for the first JTable named tableName, returning its cells as a
	 * row-by-column array of doubles; every cell must hold a Double. A JTable with another name is
	 * not searched into, and null comes back when there is no match. A 3-by-3 model gives a 3-by-3
	 * array in the table's order.
	 */
	public final double[][] readTableValues(Component component, String tableName) {
		if (component instanceof JTable) {
			JTable table;
			if ((table = (JTable) component).getName() != null && table.getName().equals(tableName)) {
				TableModel model = table.getModel();
				double[][] values = new double[model.getRowCount()][model.getColumnCount()];

				for (int row = 0; row < model.getRowCount(); ++row) {
					for (int column = 0; column < model.getColumnCount(); ++column) {
						values[row][column] = ((Double) model.getValueAt(row, column)).doubleValue();
					}
				}

				return values;
			}
		} else if (component instanceof Container) {
			Component[] children;
			int count = (children = ((Container) component).getComponents()).length;

			for (int i = 0; i < count; ++i) {
				double[][] values;
				if ((values = readTableValues(children[i], tableName)) != null) {
					return values;
				}
			}
		}

		return null;
	}

	/**
	 * Passes a data set from the current device to every calibrator and plot that exists. Data
	 * sets from other devices, and any set whose ID comparison throws, are dropped, and nothing is
	 * passed before setDevice has set a device. Calibrators receive all samples whichever tab is
	 * showing.
	 */
	public final void onSensorDataEvent(DataSet dataSet) {
		if (this.device != null) {
			try {
				if (!dataSet.getDeviceId().equals(this.device.getDeviceId())) {
					return;
				}
			} catch (Exception e) {
				System.out.println(e);
				return;
			}
			if (this.lnAccelCalibration != null) {
				this.lnAccelCalibration.addSample(dataSet);
			}
			if (this.wrAccelCalibration != null) {
				this.wrAccelCalibration.addSample(dataSet);
			}
			if (this.gyroCalibration != null) {
				this.gyroCalibration.addSample(dataSet);
			}
			if (this.magCalibration != null) {
				this.magCalibration.addSample(dataSet);
			}

			if (this.highGCalibration != null) {
				this.highGCalibration.addSample(dataSet);
			}
			if (this.altMagCalibration != null) {
				this.altMagCalibration.addSample(dataSet);
			}
			if (this.plotOne != null) {
				this.plotOne.addDataSet(dataSet);
			}
			if (this.plotTwo != null) {
				this.plotTwo.addDataSet(dataSet);
			}
			if (this.plotThree != null) {
				this.plotThree.addDataSet(dataSet);
			}
			if (this.altPlotOne != null) {
				this.altPlotOne.addDataSet(dataSet);
			}
			if (this.altPlotTwo != null) {
				this.altPlotTwo.addDataSet(dataSet);
			}
			if (this.altPlotThree != null) {
				this.altPlotThree.addDataSet(dataSet);
			}
		}
	}

	/*
	 * CALIBRATION INSTRUCTIONS - builds the instructions window on first use and
	 * fills the instructions panel for the current sensor type
	 */

	final void showInstructions() {
		// The first call, or the first call after setVisible(false) has stopped LWJGL, creates the
		// viewer and the hidden instructions frame; later calls reuse them.
		if (calibrationGame == null) {
			calibrationGame = new AxisOrientationViewer();
			JFrame.setDefaultLookAndFeelDecorated(false);
			final Canvas canvas = new Canvas();

			if (!AppConstants.isLwjglDisabled()) {
				// The LWJGL application runs on its own thread and renders into the canvas;
				// forceExit false keeps it from ending the JVM when it stops.
				final LwjglApplicationConfiguration cfg = new LwjglApplicationConfiguration();
				cfg.width = 800;
				cfg.height = 830;
				cfg.forceExit = false;
				(new Thread(() -> {
					lwjglApp = new LwjglApplication(calibrationGame, cfg, canvas);
				})).start();
			}

			instructionsFrame = new JFrame();
			instructionsFrame.setTitle("9DOF Instructions");
			instructionsFrame.setIconImage(AppConstants.APP_ICON);
			instructionsFrame.setSize(800, 830);
			if (!AppConstants.isLwjglDisabled()) {
				instructionsFrame.add(canvas);
			} else {
				instructionsFrame.add(this.gameCanvasPanel);
			}

			instructionsFrame.setLocationRelativeTo(null);
			// Showing and then hiding the frame gives it and the canvas native peers while keeping
			// it off screen.
			instructionsFrame.setVisible(true);
			instructionsFrame.setVisible(false);
			JPanel topPanel;
			(topPanel = new JPanel()).setLayout(new BorderLayout());
			topPanel.setBorder(BorderFactory.createEmptyBorder(30, 15, 0, 15));
			JPanel bottomInstructionPanel;
			(bottomInstructionPanel = new JPanel()).setLayout(new BorderLayout());
			bottomInstructionPanel.setBorder(BorderFactory.createEmptyBorder(0, 15, 30, 15));
			this.topInstructionLabel = new JLabel("Calibration Instructions Top:", SwingConstants.CENTER);
			this.topInstructionLabel.setHorizontalAlignment(SwingConstants.CENTER);
			this.topInstructionLabel.setVerticalAlignment(SwingConstants.CENTER);
			this.topInstructionLabel.setForeground(this.instructionTextColor);
			this.topInstructionLabel.setFont(new Font("Calibri", Font.BOLD, 13));
			this.topInstructionLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));
			this.bottomInstructionLabel = new JLabel("Calibration Instructions Btm:", SwingConstants.CENTER);
			this.bottomInstructionLabel.setHorizontalAlignment(SwingConstants.CENTER);
			this.bottomInstructionLabel.setVerticalAlignment(SwingConstants.CENTER);
			this.bottomInstructionLabel.setForeground(this.instructionTextColor);
			this.bottomInstructionLabel.setFont(new Font("Calibri", Font.BOLD, 13));
			this.bottomInstructionLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));
			topPanel.add(this.topInstructionLabel, "Center");
			bottomInstructionPanel.add(this.bottomInstructionLabel, "Center");
			bottomInstructionPanel.add(this.instructionFooterLabel, "South");
			instructionsFrame.add(topPanel, "North");
			instructionsFrame.add(bottomInstructionPanel, "South");
		}

		// The instructions panel is rebuilt on every call for the current static sensorType, which
		// showSensorCalibration must have set beforehand.
		this.instructionsPanel.removeAll();

		this.instructionsPanel.setLayout(new BorderLayout());

		// north-panel
		JPanel post1;
		(post1 = new JPanel()).setLayout(new FlowLayout(FlowLayout.CENTER, 10, 30));
		this.instructionImageLabel.setHorizontalAlignment(JLabel.CENTER);
		this.instructionImageLabel.setVerticalAlignment(JLabel.CENTER);

		JLabel label = new JLabel("CLICK TO SEE CALIBRATION INSTRUCTIONS");
		label.setForeground(grayColor);
		label.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 5));
		JPanel labelPanel = new JPanel();
		labelPanel.setLayout(new BoxLayout(labelPanel, BoxLayout.X_AXIS));
		labelPanel.setPreferredSize(AppConstants.SECTION_HEADER_SIZE);
		labelPanel.setBackground(AppConstants.SECTION_HEADER_BACKGROUND);
		labelPanel.add(label);

		// center-panel
		this.instructionImageLabel.setIcon(instructionImage);
		JScrollPane imageScrollPane;
		(imageScrollPane = new JScrollPane(this.instructionImageLabel)).setBackground(Color.white);
		this.instructionImageLabel.setBackground(Color.WHITE);
		this.instructionImageLabel.setOpaque(true);

		JLabel sensor_position_label = new JLabel("Co-ordinate System for Shimmer3: ");
		sensor_position_label.setForeground(grayColor);
		sensor_position_label.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 5));
		JButton plus = new JButton("+");
		plus.setToolTipText("Zoom In");
		plus.setBackground(Color.white);
		JButton min = new JButton("-");
		min.setBackground(Color.white);
		min.setToolTipText("Zoom Out");
		plus.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Zoom rescales the original image to 110% of the current icon size, truncating:
				// 250 x 315 becomes 275 x 346, and zoom-out gives 225 x 283. instructionImage is
				// static, so the zoom level carries over to later calls and other instances.
				int iW = (int) (instructionImageLabel.getIcon().getIconWidth() * 1.1D);
				int iH = (int) (instructionImageLabel.getIcon().getIconHeight() * 1.1D);
				Image resizedImage = instructionImageOriginal.getScaledInstance(iW, iH, Image.SCALE_SMOOTH);
				instructionImage.setImage(resizedImage);
				instructionImageLabel.repaint();
				imageScrollPane.revalidate();
			}
		});
		min.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Zoom-out multiplies by 0.9 and truncates, so the steps compound: a width of 250
				// goes to 225, then to 202.
				int iW = (int) (instructionImageLabel.getIcon().getIconWidth() * 0.9D);
				int iH = (int) (instructionImageLabel.getIcon().getIconHeight() * 0.9D);
				Image resizedImage = instructionImageOriginal.getScaledInstance(iW, iH, Image.SCALE_SMOOTH);
				instructionImage.setImage(resizedImage);
				instructionImageLabel.repaint();
				imageScrollPane.revalidate();
			}
		});
		JPanel zoomPanel;
		(zoomPanel = new JPanel()).setLayout(new BoxLayout(zoomPanel, BoxLayout.X_AXIS));
		zoomPanel.setPreferredSize(AppConstants.SECTION_HEADER_SIZE);
		zoomPanel.setBackground(AppConstants.SECTION_HEADER_BACKGROUND);
		zoomPanel.add(sensor_position_label);
		zoomPanel.add(plus);
		zoomPanel.add(min);
		// Accelerometer mode: six orientation buttons in a scroll pane above the image in its own
		// scroll pane, each button with its own listener class.
		if (sensorType.equals(SensorType.ACCELEROMETER)) {
			JButton xPlus;
			(xPlus = new JButton("X+g")).setFocusPainted(false);
			xPlus.setBackground(Color.white);
			xPlus.setHorizontalAlignment(SwingConstants.CENTER);

			xPlus.addActionListener(new XPlusGListener(this));
			JButton xMin;
			(xMin = new JButton("X-g")).setFocusPainted(false);
			xMin.setBackground(Color.white);
			xMin.setHorizontalAlignment(SwingConstants.CENTER);
			xMin.addActionListener(new XMinusGListener(this));

			JButton yPlus;
			(yPlus = new JButton("Y+g")).setFocusPainted(false);
			yPlus.setBackground(Color.white);
			yPlus.setHorizontalAlignment(SwingConstants.CENTER);
			yPlus.addActionListener(new YPlusGListener(this));
			JButton yMin;
			(yMin = new JButton("Y-g")).setFocusPainted(false);
			yMin.setBackground(Color.white);
			yMin.setHorizontalAlignment(SwingConstants.CENTER);
			yMin.addActionListener(new YMinusGListener(this));
			JButton zPlus;
			(zPlus = new JButton("Z+g")).setFocusPainted(false);
			zPlus.setBackground(Color.white);
			zPlus.setHorizontalAlignment(SwingConstants.CENTER);
			zPlus.addActionListener(new ZPlusGListener(this));

			JButton zMin;
			(zMin = new JButton("Z-g")).setFocusPainted(false);
			zMin.setBackground(Color.white);
			zMin.setHorizontalAlignment(SwingConstants.CENTER);
			zMin.addActionListener(new ZMinusGListener(this));

			post1.add(xPlus);
			post1.add(xMin);
			post1.add(yPlus);
			post1.add(yMin);
			post1.add(zPlus);
			post1.add(zMin);

			JScrollPane buttonScrollPane = new JScrollPane(post1);
			JPanel westPanel = new JPanel(new BorderLayout());
			JPanel centerPanel = new JPanel(new BorderLayout());
			westPanel.add(labelPanel, BorderLayout.NORTH);
			westPanel.add(buttonScrollPane, BorderLayout.CENTER);
			centerPanel.add(zoomPanel, BorderLayout.NORTH);
			centerPanel.add(imageScrollPane, BorderLayout.CENTER);
			centerPanel.setBackground(Color.white);
			this.instructionsPanel.add(westPanel, BorderLayout.NORTH);
			this.instructionsPanel.add(centerPanel, BorderLayout.CENTER);
			this.instructionsPanel.revalidate();
			this.instructionsPanel.repaint();

		}
		// Gyro and mag modes put the image label straight into centerPanel. A Swing component has
		// a single parent, so this takes the label out of imageScrollPane.
		if (sensorType.equals(SensorType.GYROSCOPE)) {
			JButton xRotate;
			(xRotate = new JButton("Rotate X")).setFocusPainted(false);
			xRotate.setBackground(Color.white);
			xRotate.setHorizontalAlignment(SwingConstants.CENTER);
			xRotate.addActionListener(new RotateXListener(this));

			JButton yRotate;
			(yRotate = new JButton("Rotate Y")).setFocusPainted(false);
			yRotate.setBackground(Color.white);
			yRotate.setHorizontalAlignment(SwingConstants.CENTER);
			yRotate.addActionListener(new RotateYListener(this));

			JButton zRotate;
			(zRotate = new JButton("Rotate Z")).setFocusPainted(false);
			zRotate.setBackground(Color.white);
			zRotate.setHorizontalAlignment(SwingConstants.CENTER);
			zRotate.addActionListener(new RotateZListener(this));

			post1.add(xRotate);
			post1.add(yRotate);
			post1.add(zRotate);
			JPanel westPanel = new JPanel(new BorderLayout());
			JPanel centerPanel = new JPanel(new BorderLayout());
			westPanel.add(labelPanel, BorderLayout.NORTH);
			westPanel.add(post1, BorderLayout.CENTER);
			centerPanel.add(zoomPanel, BorderLayout.NORTH);
			centerPanel.add(this.instructionImageLabel, BorderLayout.CENTER);
			this.instructionsPanel.add(westPanel, BorderLayout.NORTH);
			this.instructionsPanel.add(centerPanel, BorderLayout.CENTER);
			this.instructionsPanel.revalidate();
			this.instructionsPanel.repaint();

		}
		// A single Rotate XYZ button serves both magnetometers, because both tabs set sensorType
		// to MAGNETOMETER.
		if (sensorType.equals(SensorType.MAGNETOMETER)) {
			JButton rotateXYZ;
			(rotateXYZ = new JButton("Rotate XYZ")).setFocusPainted(false);
			rotateXYZ.setBackground(Color.white);
			rotateXYZ.setHorizontalAlignment(SwingConstants.CENTER);

			rotateXYZ.addActionListener(new RotateXyzListener(this));

			post1.add(rotateXYZ);
			JPanel westPanel = new JPanel(new BorderLayout());
			JPanel centerPanel = new JPanel(new BorderLayout());
			westPanel.add(labelPanel, BorderLayout.NORTH);
			westPanel.add(post1, BorderLayout.CENTER);
			centerPanel.add(zoomPanel, BorderLayout.NORTH);
			centerPanel.add(this.instructionImageLabel, BorderLayout.CENTER);
			this.instructionsPanel.add(westPanel, BorderLayout.NORTH);
			this.instructionsPanel.add(centerPanel, BorderLayout.CENTER);
			this.instructionsPanel.revalidate();
			this.instructionsPanel.repaint();
		}

		this.instructionsPanel.revalidate();
		this.instructionsPanel.repaint();
	}

	/**
	 * topInstructionLabel exists only after the first showInstructions call has built the frame.
	 */
	void setTopInstruction(String text) {
		this.topInstructionLabel.setText(text);
	}

	/**
	 * Same precondition as setTopInstruction: the label exists only after the frame has been
	 * built.
	 */
	void setBottomInstruction(String text) {
		this.bottomInstructionLabel.setText(text);
	}

	/*
	 * OTHER UTIL METHODS
	 */

	/**
	 * Highlight selected Sensor Tab
	 */
	void updateTabHighlight(LinkedHashMap hashMapTabs, JToggleButton selectedButton) {
		for (String key : (Set<String>) hashMapTabs.keySet()) {
			JToggleButton tabButton;
			// Buttons are matched by text, not identity. Every other button only turns grey, and
			// its selection state is left to the ButtonGroup.
			if ((tabButton = (JToggleButton) hashMapTabs.get(key)).getText().equals(selectedButton.getText())) {
				tabButton.setSelected(true);
				tabButton.setForeground(highlightColor);
				continue;
			}
			tabButton.setForeground(grayColor);
		}
	}

	/**
	 * When true, shows the overlay and disables the calibration panel; when
	 * false, removes the overlay again.
	 */
	private void setCalibrationEnabled(boolean modus) {
		calibrationPanelWrapper.setEnabled(!modus);
		if (modus) {
			calibrationPanelWrapper.add(disabledOverlay);
		} else {
			calibrationPanelWrapper.remove(disabledOverlay);
		}
	}

	/**
	 * The panel must use CardLayout; showing a name that has no card leaves the current card in
	 * place.
	 */
	public static void showCard(JPanel panel, String cardName) {
		CardLayout layout;
		(layout = (CardLayout) panel.getLayout()).show(panel, cardName.toString());
	}

	@Override
	public final void setVisible(boolean visibleTF) {
		super.setVisible(visibleTF);
		if (visibleTF) {
			System.out.println("Panel Calibratie is now visible.");
		} else if (lwjglApp != null) {
			lwjglApp.stop();
			calibrationGame = null;
			instructionsFrame.dispose();
			System.out.println("Panel Calibratie is no longer visible.");
		}
	}

	/**
	 * A calibration range tab (APPLICATION or SHIMMER side, told apart by the button's name):
	 * highlights the pressed tab among that side's tabs.
	 */
	private final class TabSelectListener extends java.awt.event.MouseAdapter {
		/**
		 * As an inner class, the listener reaches the enclosing panel's tab maps directly.
		 */
		TabSelectListener(ConfigurationPanel panel) {
		}

		@Override
		public void mousePressed(MouseEvent e) {
			JToggleButton button = (JToggleButton) e.getSource();
			// Any name other than APPLICATION is treated as the shimmer side.
			if (button.getName().equals(CalibrationSource.APPLICATION.toString())) {
				updateTabHighlight(applicationRangeButtons, button);
			} else {
				updateTabHighlight(shimmerRangeButtons, button);
			}
		}
	}
}
