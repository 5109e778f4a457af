/*
 * Swing window for viewing and editing the configuration of a list of sensor devices, with a
 * device table on the left and tabs for settings, advanced ExG, calibration and a raw InfoMem byte
 * view. setDevices stores the deepClone result of each supplied device in displayedDevices, and
 * selectRow makes one of those entries selectedDevice together with its config options map.
 * refreshView then rebuilds the settings controls from that map, and loadComponentValue fills each
 * control from the device. storeComponentValue writes a control's value back to selectedDevice,
 * and sendConfigToDevices passes a device list on to the dock or Bluetooth manager. The maps
 * componentsByName, labelArraysByPanel, idArraysByPanel and documentListenersByName are shared by
 * building, loading and storing, so buildSensorControls must run before values are reloaded into
 * controls.
 */
package com.elvazo.consensysApi.GuiExample;

import com.elvazo.advancePc.BluetoothTrainingShimmer;
import com.elvazo.consensys.common.AppConstants;
import com.elvazo.crc.CrcModeSource;
import com.elvazo.driver.CommType;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.driver.ieee802154.Ieee802154Device;
import com.elvazo.driverUtilities.ConfigWritePreparation;
import com.elvazo.driverUtilities.RadioMode;
import com.elvazo.driverUtilities.SensorOptionType;
import com.elvazo.driverUtilities.SensorRange;
import com.elvazo.driverUtilities.VersionInfo;
import com.elvazo.driverUtilitiesClosed.AppUtils;
import com.elvazo.exgConfig.example.ExGConfigPanel;
import com.elvazo.exgConfig.example.PanelExGConfigBytes;
import com.elvazo.gui.calibration.CalibrationReviewPanel;
import com.elvazo.guiComponents.LimitedTextField;
import com.elvazo.guiComponents.LengthLimitedDocument;
import com.elvazo.guiComponents.StringTableModel;
import com.elvazo.guiComponents.TextInputField;
import com.elvazo.managers.bluetoothManagerPc.BluetoothConnectionManager;
import com.elvazo.managers.bluetoothManagerPc.BluetoothConnectionListener;
import com.elvazo.managers.serial.DockManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;

/**
 * Edits go to selectedDevice, which after selectRow on a non-empty table is an element of
 * displayedDevices, not of allDevices.
 */
public final class ConfigureFrame extends JFrame {

	 private boolean verbose = false;
	 /**
	  * Upper-case hex digits indexed by a nibble value from 0 to 15; refreshInfoMemBytes uses them
	  * to build the Hex. column.
	  */
	 private static char[] hexDigits = "0123456789ABCDEF".toCharArray();
	 /**
	  * Maps a control's name (an option key or a sensor label) to its Swing control. Entries are
	  * replaced when a control with the same name is rebuilt and are never removed, so a key can
	  * still map to a control from an earlier build.
	  */
	 private HashMap componentsByName;
	 /**
	  * Character limit passed to LengthLimitedDocument and column width of the default text fields
	  * built in buildSensorControls.
	  */
	 private int maxFieldLength = 12;
	 private JPanel internalSensorsPanel;
	 private JPanel internalLeftPanel;
	 private JPanel internalAdcPanel;
	 private JPanel externalSensorsPanel;
	 private JPanel expansionPanel;
	 private JPanel externalAdcPanel;
	 private JPanel otherSensorsLeftPanel;
	 private JPanel otherSensorsRightPanel;
	 private JPanel otherSensorsPanel;
	 private JPanel sparePanel;
	 private JPanel sensorRightPanel;
	 /**
	  * Sensor ids placed in each sensor panel for the current hardware version, in on-screen
	  * order; each id is passed to the selected device's isSensorAvailable, getSensorLabel and
	  * isSensorEnabled.
	  */
	 private Integer[] internalLeftSensorIds = new Integer[] {2, 32, 30, 31, 36};
	 private Integer[] internalAdcSensorIds = new Integer[] {5, 4, 6, 3};
	 private Integer[] expansionSensorIds = new Integer[] {19, 101, 100, 102, 103, 116, 15, 16};
	 private Integer[] externalAdcSensorIds = new Integer[] {17, 7, 10, 13, 105, 110, 113, 104};
	 private Integer[] otherSensorIds = new Integer[] {8, 11, 9, 12, 18, 14};
	 private Integer[] spareSensorIds = new Integer[] {34, 33};
	 private Integer[] mplSensorIds = new Integer[] {50, 51, 52, 53, 54, 55, 56, 57, 58, 59, 60, 61, 35};
	 /**
	  * Sensor ids used for hardware version 5; all of them go into internalLeftPanel.
	  */
	 private Integer[] shimmer2SensorIds = new Integer[] {3, 31, 36, 19, 11};
	 /**
	  * Option keys for the current hardware version. A key gets a control only when it is also a
	  * key of the device's config options map, and the key becomes both the control's name and its
	  * caption.
	  */
	 private String[] generalInfoLabels = new String[] {"Shimmer Name", "InfoMem MAC", "Trial Name", "Experiment ID",
				"Sampling Rate", "Bluetooth Baud Rate", "Buffer Size", "Config Time", "User Button"};
	 private String[] syncOptionLabels = new String[] {"Master Shimmer", "Single Touch Start", "Sync When Logging",
				"Number Of Shimmers", "Estimated Duration", "Maximum Duration", "Broadcast Interval"};
	 private String[] sensorRightLabels = new String[] {"Wide Range Accel Range", "Gyro Range", "Mag Range", "Pressure Resolution",
				"GSR Range", "Resolution", "Gain", "Wide Range Accel Rate", "Mag Rate", "Gyro Sampling Rate", "PPG Channel",
				"Channel1","Channel2"};
	 private String[] mplRangeLabels = new String[] {"MPU Accel Range", "MPU Gyro Cal", "MPU LPF", "MPL Rate", "MPU Mag Rate"};
	 private String[] mplOptionLabels = new String[] {"DMP", "MPL", "9DOF Sensor Fusion", "Gyro Calibration",
				"Vector Compensation Calibration", "Magnetic Disturbance Calibration"};
	 private String[] lowPowerLabels = new String[] {"Kinematic Sensors Low-Power Mode", "Wide Range Accel Low-Power Mode",
				"Gyro Low-Power Mode", "Mag Low-Power Mode", "TCX0", "Internal Expansion Board Power", "Low-power Autostop"};
	 /**
	  * Option keys used in place of the arrays above when the hardware version is 5.
	  */
	 private String[] shimmer2GeneralLabels = new String[]{"Shimmer Name", "InfoMem MAC", "Experiment Name", "Sampling Rate", "Config Time"};
	 private String[] shimmer2SensorLabels = new String[]{"Wide Range Accel Range", "GSR Range", "Wide Range Accel Rate", "GSR Divider", "LSM303DLHC Divider", "PPG Divider", "VBATT Divider", "Beacon Divider"};
	 private String[] shimmer2SpareLabels = new String[]{"Wide Range Accel Low-Power Mode"};
	 private String[] startStopOptions = new String[]{"Undock start/stop", "Button start/stop"};
	 private String[] trialLengthOptions = new String[]{"Short Trial (<5hrs)", "Long Trial  (>5hrs)"};
	 private Font labelFont = new Font("Calibri", Font.PLAIN, 13);
	 /**
	  * The list last passed to setDevices, in the same order as displayedDevices, so an index
	  * names the same device in both lists.
	  */
	 List allDevices = new ArrayList();
	 /**
	  * One deepClone result per entry of allDevices, in the same order; table row i and the
	  * selection index both refer to element i.
	  */
	 List displayedDevices = new ArrayList();
	 ShimmerDevice selectedDevice;
	 /**
	  * Config options map of selectedDevice, fetched again whenever selectedDevice changes. Its
	  * values are read as SensorRange objects that give each option's control type, GUI values and
	  * config values.
	  */
	 private Map selectedDeviceProperties;
	 /**
	  * Per-panel option keys and sensor ids. buildSensorControls rebuilds both maps, and
	  * updateComponents walks them again to reload values.
	  */
	 private HashMap labelArraysByPanel = new HashMap();
	 private HashMap idArraysByPanel = new HashMap();
	 JFrame parentFrame;
	 private JTabbedPane tabbedPane;
	 private JPanel settingsPanel;
	 private JPanel infoMemByteTablePanel;
	 private JPanel infoMemRightFillerPanel;
	 private JPanel infoMemLeftFillerPanel;
	 private JPanel contentPanel;
	 private JButton resetButton;
	 private JButton saveButton;
	 private JButton defaultsButton;
	 private JButton saveAllButton;
	 private JPanel leftSouthPanel;
	 private JPanel leftNorthPanel;
	 private JPanel leftCenterPanel;
	 HighlightingTable infoMemByteTable;
	 private StringTableModel infoMemByteModel = new StringTableModel();
	 JTable deviceTable;
	 private StringTableModel deviceTableModel = new StringTableModel();
	 private JTable experimentDevicesTable;
	 private StringTableModel experimentDevicesModel = new StringTableModel();
	 private JPanel mplOptionsPanel;
	 private JPanel mplSensorsPanel;
	 private JPanel mplRangesPanel;
	 private JLabel experimentDevicesLabel;
	 private CalibrationReviewPanel calibrationPanel;
	 private ExGConfigPanel advancedExGPanel;
	 private JPanel controlAllPanel;
	 private JButton resetAllButton;
	 private JPanel northPanel;
	 private JPanel centerPanel;
	 private JPanel westPanel;
	 private JPanel singleShimmerButtonsPanel;
	 private JPanel sensorsCenterPanel;
	 private JPanel eastPanel;
	 private JPanel southPanel;
	 private JPanel infoMemTopPanel;
	 private JPanel generalConfigPanel;
	 private JPanel syncLeftPanel;
	 private JPanel generalInfoPanel;
	 private JScrollPane infoMemByteScrollPane;
	 private JPanel syncOptionsPanel;
	 private JScrollPane experimentDevicesScrollPane;
	 private JPanel allMotionProcessingPanel;
	 private JPanel infoMemBottomPanel;
	 private JPanel sensorsLeftPanel;
	 /**
	  * Options copied into each divider combo box. It is rebuilt in buildSensorControls only for a hardware
	  * version 5 BluetoothTrainingShimmer.
	  */
	 private DefaultComboBoxModel divisorComboModel = new DefaultComboBoxModel();
	 private DockManager dockManager;
	 private BluetoothConnectionListener connectionManager;
	 /**
	  * Text-field document listeners keyed by option name, so loadComponentValue can detach them
	  * while it sets text.
	  */
	 private HashMap documentListenersByName = new HashMap();
	 private JPanel experimentDevicesPanel;

	/**
	 * Builds the whole component tree while the frame stays hidden. The device table has no rows
	 * until setDevices is called.
	 */
	public ConfigureFrame(DockManager dockManager, BluetoothConnectionManager connectionManager) {
		componentsByName = new HashMap();
		setVisible(false);
		
		this.dockManager = dockManager;
		this.connectionManager = connectionManager;
		
		// selectedDevice must be non-null before CalibrationReviewPanel and ExGConfigPanel are
		// built from it further down.
		this.selectedDevice = new BluetoothTrainingShimmer("Default.01", -1, CommType.DOCK);
		// a docked sensor of the current main board, whose ExG settings the Advanced ExG tab edits
		this.selectedDevice.setVersionInfo(new VersionInfo(VersionInfo.HW_CURRENT, -1, -1, -1, -1));
		// The options map is kept paired with selectedDevice, because buildSensorControls reads
		// both together.
		this.selectedDeviceProperties = this.selectedDevice.getConfigOptionsMap();
		this.northPanel = new JPanel();
		this.northPanel.setName("pnlNorth");
		
		this.centerPanel = new JPanel();
		this.centerPanel.setName("pnlCenter");
		this.centerPanel.setPreferredSize(new Dimension(100, 100));
		this.centerPanel.setLayout(new BorderLayout(0, 0));
		
		this.westPanel = new JPanel();
		this.westPanel.setPreferredSize(new Dimension(300, 10));
		this.westPanel.setMinimumSize(new Dimension(100, 10));
		this.westPanel.setMaximumSize(new Dimension(500, 32767));
		this.westPanel.setName("pnlWest");
		this.westPanel.setLayout(new BorderLayout(0, 0));
		this.setMinimumSize(new Dimension(800, 700));
		this.setPreferredSize(new Dimension(800, 700));
		this.setTitle("Configure");
		this.setBounds(100, 100, 1189, 728);
		this.leftNorthPanel = new JPanel();
		this.leftNorthPanel.setName("pnlLeftNorth");
		
		this.leftSouthPanel = new JPanel();
		this.leftSouthPanel.setName("pnlLeftSouth");	
		
		this.leftCenterPanel = new JPanel();
		this.leftCenterPanel.setName("pnlLeftCenter");
		this.leftCenterPanel.setLayout(new GridLayout(0, 1, 0, 0));
		
		
		this.westPanel.add(this.leftNorthPanel, "North");
		this.westPanel.add(this.leftSouthPanel, "South");
		this.westPanel.add(this.leftCenterPanel, "Center");
		
		// Column order of the device table; refreshDeviceTable fills the cells in this order.
		String[] deviceColumns = new String[] {"UniqueID", "Name", "MAC", "Exp Brd"};
		this.deviceTableModel = new StringTableModel();
		this.deviceTableModel.setColumnNames(deviceColumns);
		
		this.deviceTable = new JTable(this.deviceTableModel);
		
		this.deviceTable.getSelectionModel().addListSelectionListener(new DeviceRowSelectionListener(this));
		// Single selection, so a selection event always refers to exactly one device row.
		this.deviceTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		this.deviceTable.setPreferredScrollableViewportSize(new Dimension(200, 400));
		
		JScrollPane pane = new JScrollPane(this.deviceTable);
		this.leftCenterPanel.add(pane);
		
		this.eastPanel = new JPanel();
		this.eastPanel.setName("pnlEast");
		
		this.southPanel = new JPanel();
		this.southPanel.setName("pnlSouth");
		this.southPanel.setLayout(new BorderLayout(0, 0));
		this.getContentPane().add(this.northPanel, "North");
		this.getContentPane().add(this.centerPanel, "Center");
		this.getContentPane().add(this.westPanel, "West");
		this.getContentPane().add(this.eastPanel, "East");
		this.getContentPane().add(this.southPanel, "South");
		
		this.contentPanel = new JPanel();
		this.contentPanel.setName("pnlContent");
		this.contentPanel.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		this.centerPanel.add(this.contentPanel, "Center");
		this.contentPanel.setLayout(new BoxLayout(this.contentPanel, BoxLayout.Y_AXIS));
		// Tabs are added in the order Settings, Advanced ExG (when added), Calibration, InfoMem
		// Bytes, and tab indices follow that order.
		this.tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		this.tabbedPane.setName("tabbedPane");
		// A minimum height of 500 keeps the tabs from collapsing inside the vertical BoxLayout of
		// contentPanel.
		this.tabbedPane.setPreferredSize(new Dimension(5, 500));
		this.tabbedPane.setMinimumSize(new Dimension(5, 500));
		this.contentPanel.add(this.tabbedPane);
		this.settingsPanel = new JPanel();
		this.settingsPanel.setName("pnlInfoMemGui");
		this.tabbedPane.addTab("Settings", null, this.settingsPanel, null);
		// The Settings tab has two equal rows: general, sync and motion-processing options on top,
		// and the sensor panels below.
		this.settingsPanel.setLayout(new GridLayout(2, 0, 0, 0));
		this.infoMemTopPanel = new JPanel();
		this.infoMemTopPanel.setName("pnlInfoMemGuiTop");
		this.settingsPanel.add(this.infoMemTopPanel);
		this.infoMemTopPanel.setPreferredSize(new Dimension(100, 20));
		this.infoMemTopPanel.setLayout(new GridLayout(0, 1, 0, 0));
		this.generalConfigPanel = new JPanel();
		this.generalConfigPanel.setName("pnlGeneralConfig");
		this.generalConfigPanel.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		this.infoMemTopPanel.add(this.generalConfigPanel);
		this.generalConfigPanel.setLayout(new GridLayout(0, 2, 0, 0));
		this.generalInfoPanel = new JPanel();
		this.generalInfoPanel.setName("pnlGeneralInfo");
		this.generalInfoPanel.setSize(new Dimension(200, 0));
		this.generalInfoPanel.setPreferredSize(new Dimension(200, 10));
		this.generalInfoPanel.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		this.generalInfoPanel.setLayout(new GridLayout(0, 2, 0, 0));
		this.syncOptionsPanel = new JPanel();
		this.syncOptionsPanel.setName("pnlSyncOptions");
		this.syncOptionsPanel.setPreferredSize(new Dimension(500, 10));
		this.syncOptionsPanel.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		this.generalConfigPanel.add(this.generalInfoPanel);
		this.generalConfigPanel.add(this.syncOptionsPanel);
		// Two columns; refreshExperimentDevices fills Device with Master or NodeN and MAC ID with
		// the matching sync node entry.
		String[] experimentColumns = new String[] {"Device", "MAC ID"};
		this.experimentDevicesModel = new StringTableModel();
		this.experimentDevicesModel.setColumnNames(experimentColumns);
		this.syncOptionsPanel.setLayout(new GridLayout(1, 0, 0, 0));
		this.syncLeftPanel = new JPanel();
		this.syncOptionsPanel.add(this.syncLeftPanel);
		this.syncLeftPanel.setLayout(new GridLayout(0, 1, 0, 0));
		this.experimentDevicesPanel = new JPanel();
		this.syncOptionsPanel.add(this.experimentDevicesPanel);
		this.experimentDevicesPanel.setLayout(new BorderLayout(0, 0));
		this.experimentDevicesLabel = new JLabel("Experiment Devices:");
		this.experimentDevicesPanel.add(this.experimentDevicesLabel, "North");
		this.experimentDevicesLabel.setFont(this.labelFont);
		this.experimentDevicesTable = new JTable(this.experimentDevicesModel);
		this.experimentDevicesTable.setBounds(340, 14, 128, 100);
		this.experimentDevicesTable.setPreferredScrollableViewportSize(new Dimension(200, 400));
		this.experimentDevicesScrollPane = new JScrollPane(this.experimentDevicesTable);
		this.experimentDevicesPanel.add(this.experimentDevicesScrollPane);
		this.allMotionProcessingPanel = new JPanel();
		this.allMotionProcessingPanel.setName("pnlAllMotionProcessing");
		this.allMotionProcessingPanel.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		this.infoMemTopPanel.add(this.allMotionProcessingPanel);
		this.infoMemBottomPanel = new JPanel();
		this.infoMemBottomPanel.setName("pnlInfoMemGuiBottom");
		this.settingsPanel.add(this.infoMemBottomPanel);
		this.infoMemBottomPanel.setLayout(new GridLayout(1, 0, 0, 0));
		this.sensorsLeftPanel = new JPanel();
		this.sensorsLeftPanel.setName("pnlSensorsLeft");
		this.infoMemBottomPanel.add(this.sensorsLeftPanel);
		// A 2x2 grid that holds the internal and external sensor groups.
		this.sensorsLeftPanel.setLayout(new GridLayout(2, 2, 0, 0));
		this.internalSensorsPanel = new JPanel(new GridLayout(1, 2, 0, 0));
		this.internalSensorsPanel.setName("panelSensorsInternal");
		this.internalSensorsPanel.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		this.sensorsLeftPanel.add(this.internalSensorsPanel);
		this.internalSensorsPanel.setPreferredSize(new Dimension(40, 100));
		this.internalSensorsPanel.setBackground(null);
		this.internalLeftPanel = new JPanel();
		this.internalLeftPanel.setName("panelSensorsInternalLeft");
		this.internalSensorsPanel.add(this.internalLeftPanel);
		this.internalLeftPanel.setLayout(new GridLayout(0, 1, 0, 0));
		this.internalAdcPanel = new JPanel();
		this.internalAdcPanel.setName("panelSensorsInternalAdc");
		this.internalSensorsPanel.add(this.internalAdcPanel);
		this.internalAdcPanel.setLayout(new GridLayout(0, 1, 0, 0));
		this.externalSensorsPanel = new JPanel();
		this.externalSensorsPanel.setName("panelSensorsExternal");
		this.externalSensorsPanel.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		this.sensorsLeftPanel.add(this.externalSensorsPanel);
		this.externalSensorsPanel.setLayout(new GridLayout(0, 2, 0, 0));
		this.expansionPanel = new JPanel();
		this.expansionPanel.setName("panelSensorsExpansion");
		this.externalSensorsPanel.add(this.expansionPanel);
		this.expansionPanel.setLayout(new GridLayout(0, 1, 0, 0));
		this.externalAdcPanel = new JPanel();
		this.externalAdcPanel.setName("panelSensorsExternalAdc");
		this.externalSensorsPanel.add(this.externalAdcPanel);
		this.externalAdcPanel.setLayout(new GridLayout(0, 1, 0, 0));
		this.sensorsCenterPanel = new JPanel();
		this.sensorsCenterPanel.setName("pnlSensorsCenter");
		this.infoMemBottomPanel.add(this.sensorsCenterPanel);
		this.sensorsCenterPanel.setLayout(new GridLayout(2, 0, 0, 0));
		this.sparePanel = new JPanel();
		this.sparePanel.setName("pnlSpare");
		this.sparePanel.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		this.sensorsCenterPanel.add(this.sparePanel);
		this.sparePanel.setLayout(new GridLayout(6, 1, 0, 0));
		this.otherSensorsPanel = new JPanel();
		this.otherSensorsPanel.setName("pnlSensorsOther");
		this.otherSensorsPanel.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		this.sensorsCenterPanel.add(this.otherSensorsPanel);
		this.otherSensorsPanel.setLayout(new GridLayout(1, 0, 0, 0));
		this.otherSensorsLeftPanel = new JPanel();
		this.otherSensorsLeftPanel.setName("pnlSensorsOther");
		this.otherSensorsLeftPanel.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		this.otherSensorsPanel.add(this.otherSensorsLeftPanel);
		this.otherSensorsLeftPanel.setLayout(new GridLayout(0, 1, 0, 0));
		this.otherSensorsRightPanel = new JPanel();
		this.otherSensorsRightPanel.setName("pnlSensorsOther");
		this.otherSensorsRightPanel.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		this.otherSensorsPanel.add(this.otherSensorsRightPanel);
		this.otherSensorsRightPanel.setLayout(new GridLayout(0, 1, 0, 0));
		this.sensorRightPanel = new JPanel();
		this.sensorRightPanel.setName("pnlSensorRight");
		this.sensorRightPanel.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		this.infoMemBottomPanel.add(this.sensorRightPanel);
		this.sensorRightPanel.setPreferredSize(new Dimension(40, 10));
		this.sensorRightPanel.setLayout(new GridLayout(0, 1, 0, 0));
		// One column per bit of a byte from D7 (most significant) to D0, followed by the byte as
		// hex, decimal and character.
		String[] infoMemColumns = new String[] {"Byte Indx", "InfoMem Indx", "D7", "D6", "D5", "D4", "D3", "D2", "D1", "D0", "Hex.", "Dec.", "ASCII"};
		this.infoMemByteModel = new StringTableModel();
		this.infoMemByteModel.setColumnNames(infoMemColumns);
		
		
		
		this.singleShimmerButtonsPanel = new JPanel();
		this.singleShimmerButtonsPanel.setName("pnlSingleShimmerActivateButtons");
		// A fixed 50 px height with unbounded width keeps the vertical BoxLayout from stretching
		// the button row.
		this.singleShimmerButtonsPanel.setMinimumSize(new Dimension(32767, 50));
		this.singleShimmerButtonsPanel.setMaximumSize(new Dimension(32767, 50));
		this.singleShimmerButtonsPanel.setPreferredSize(new Dimension(32767, 50));
		this.contentPanel.add(this.singleShimmerButtonsPanel);
		this.allMotionProcessingPanel.setLayout(new GridLayout(0, 3, 0, 0));
		this.mplSensorsPanel = new JPanel();
		this.mplSensorsPanel.setName("pnlMplSensors");
		this.mplSensorsPanel.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		this.allMotionProcessingPanel.add(this.mplSensorsPanel);
		// A fixed 5x3 grid for the motion-processing sensor check boxes.
		this.mplSensorsPanel.setLayout(new GridLayout(5, 3, 0, 0));
		this.mplOptionsPanel = new JPanel();
		this.mplOptionsPanel.setName("pnlMplOptions");
		this.mplOptionsPanel.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		this.allMotionProcessingPanel.add(this.mplOptionsPanel);
		this.mplOptionsPanel.setLayout(new GridLayout(0, 1, 0, 0));
		this.mplRangesPanel = new JPanel();
		this.mplRangesPanel.setName("pnlMplRanges");
		this.mplRangesPanel.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		this.allMotionProcessingPanel.add(this.mplRangesPanel);
		this.mplRangesPanel.setLayout(new GridLayout(0, 1, 0, 0));
		// Built from the initial selectedDevice; updateCalibrationPanel switches it to the current
		// device on each refreshView.
		this.calibrationPanel = new CalibrationReviewPanel(this.selectedDevice);
		this.calibrationPanel.setName("pnlCalibration");
		this.calibrationPanel.setVisible(false);
		
		// The ExG tab is created only when the device present at construction has the current
		// hardware version. It is never added or removed later, and updateAdvancedExGPanel skips
		// the update when it is null.
		if(selectedDevice.versionInfo.hardwareVersion == VersionInfo.HW_CURRENT){
			this.advancedExGPanel = new ExGConfigPanel(this, this.selectedDevice);
			this.advancedExGPanel.setName("pnlAdvancedExG");
			this.tabbedPane.addTab("Advanced ExG", null, this.advancedExGPanel, null);
		}
		this.tabbedPane.addTab("Calibration", null, this.calibrationPanel, null);
		// Index 1 is the Advanced ExG tab when that tab was added above, otherwise the Calibration
		// tab.
		this.tabbedPane.setEnabledAt(1, true);
		this.controlAllPanel = new JPanel();
		this.controlAllPanel.setName("pnlControlAll");
		this.centerPanel.add(this.controlAllPanel, "South");

		// Single-device buttons go in the row under the tabs, while Save All and Reset All go in
		// controlAllPanel at the bottom of the center area.
		this.saveButton = new JButton("Save");
		this.saveButton.setPreferredSize(new Dimension(80, 25));
		this.singleShimmerButtonsPanel.add(this.saveButton);
		this.saveButton.addActionListener(new SaveListener(this));
		this.singleShimmerButtonsPanel.add(this.saveButton);
		this.resetButton = new JButton("Reset");
		this.resetButton.setPreferredSize(new Dimension(80, 25));
		this.singleShimmerButtonsPanel.add(this.resetButton);
		this.resetButton.addActionListener(new ResetListener(this));
		this.defaultsButton = new JButton("Defaults");
		this.defaultsButton.setPreferredSize(new Dimension(80, 25));
		this.singleShimmerButtonsPanel.add(this.defaultsButton);
		this.defaultsButton.addActionListener(new ApplyChangesListener(this));
		this.saveAllButton = new JButton("Save All");
		this.controlAllPanel.add(this.saveAllButton);
		this.saveAllButton.setPreferredSize(new Dimension(80, 25));
		this.saveAllButton.addActionListener(new SaveAllListener(this));
		this.resetAllButton = new JButton("Reset All");
		this.resetAllButton.setFont(new Font("Tahoma", Font.PLAIN, 11));
		this.resetAllButton.setToolTipText("");
		this.resetAllButton.setPreferredSize(new Dimension(80, 25));
		this.controlAllPanel.add(this.resetAllButton);
		this.resetAllButton.addActionListener(new ResetAllListener(this));
		this.infoMemByteTablePanel = new JPanel();
		this.infoMemByteTablePanel.setName("pnlInfoMemByteTable");
		this.tabbedPane.addTab("InfoMem Bytes", null, this.infoMemByteTablePanel, null);
		this.infoMemByteTablePanel.setLayout(new BoxLayout(this.infoMemByteTablePanel, BoxLayout.X_AXIS));
		this.infoMemLeftFillerPanel = new JPanel();
		this.infoMemLeftFillerPanel.setName("pnlInfoMemByteTableLeftFiller");
		this.infoMemByteTablePanel.add(this.infoMemLeftFillerPanel);
		this.infoMemByteTable = new HighlightingTable(this, this.infoMemByteModel);
		this.infoMemByteScrollPane = new JScrollPane(this.infoMemByteTable);
		this.infoMemByteTablePanel.add(this.infoMemByteScrollPane);
		this.infoMemRightFillerPanel = new JPanel();
		this.infoMemRightFillerPanel.setName("pnlInfoMemByteTableRightFiller");
		this.infoMemByteTablePanel.add(this.infoMemRightFillerPanel);
		// The table has no rows yet, so selectRow leaves the selection and selectedDevice
		// unchanged.
		this.selectRow(0);
		// Hidden on close, so the frame and its state survive being closed and reopened.
		this.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
		
	}
	

	/**
	 * Splits the given devices by connection type through ConfigWritePreparation and hands them on
	 * for configuration.
	 */
	void sendConfigToDevices(List list) {
		// Fills ConfigWritePreparation.dockDevices and ConfigWritePreparation.bluetoothDevices from the list.
		// Both are read straight after this call.
		ConfigWritePreparation.splitDevicesByConnection(list, CommType.DOCK, AppConstants.getAppVersion(), !AppUtils.getInternalMode(), !AppUtils.getInternalMode());
		// When at least one docked device exists, only the dock manager is called in this pass.
		// The Bluetooth list goes to the connection manager only when the dock list is empty.
		if (ConfigWritePreparation.dockDevices.size()> 0 || ConfigWritePreparation.bluetoothDevices.size()>0){
			if (ConfigWritePreparation.dockDevices.size()>0){
				dockManager.configureDevices(ConfigWritePreparation.dockDevices);
			}else if(ConfigWritePreparation.bluetoothDevices.size()>0){
				connectionManager.configureDevices(ConfigWritePreparation.bluetoothDevices);
			}
		}
		
		
	}

	/**
	 * Replaces the device list, rebuilds the table and tries to keep the same device selected. The
	 * old selection is saved as a uniqueId before displayedDevices is cleared, because a row index
	 * no longer means the same device once the list changes. Example: with rows X, Y, Z and Y
	 * selected, a new list Z, Y first selects row 0 (Z), then the search finds Y at index 1 and
	 * selects it; if Y is absent, row 0 stays selected.
	 */
	public final void setDevices(List list) {
		String preSelectedName = null;
		// With no row selected, preSelectedName stays null and row 0 is kept.
		if(deviceTable.getSelectedRow() >= 0){
			// Both branches read the same uniqueId. The selected row indexes displayedDevices
			// directly, which relies on one table row per list element.
			if(displayedDevices.get(deviceTable.getSelectedRow()) instanceof BluetoothTrainingShimmer){
				preSelectedName = ((BluetoothTrainingShimmer)displayedDevices.get(deviceTable.getSelectedRow())).uniqueId;
			}
			else{
				preSelectedName = ((ShimmerDevice)displayedDevices.get(deviceTable.getSelectedRow())).uniqueId;
			}
		}
		// The caller's list object itself is stored; the entries shown and edited are the
		// deepClone results built below.
		allDevices = list;
		displayedDevices.clear();
		for(Iterator iterator = allDevices.iterator(); iterator.hasNext();) {
			ShimmerDevice device = (ShimmerDevice) iterator.next();
			displayedDevices.add(device.deepClone());
		}

		// Row 0 is the fallback selection when the previous device is not found below.
		refreshDeviceTable(displayedDevices);
		selectRow(0);
		
		// Matches by uniqueId and stops at the first hit, so with duplicate ids the earliest one
		// is selected.
		if(preSelectedName != null && displayedDevices.size() > 0){
			for(int i = 0 ; i < displayedDevices.size(); i++){
				if(displayedDevices.get(i) instanceof BluetoothTrainingShimmer){
					if(((BluetoothTrainingShimmer)displayedDevices.get(i)).uniqueId.equals(preSelectedName)){
						selectRow(i);
						break;
					}
				}
				else if (displayedDevices.get(i) instanceof ShimmerDevice){
					if(((ShimmerDevice)displayedDevices.get(i)).uniqueId.equals(preSelectedName)){
						selectRow(i);
						break;
					}
				}
			}
		}
	
		// Runs again at the end, which also covers an empty table where selectRow did nothing.
		refreshView();
	}
	
	/**
	 * Clamps the index into the table's row range, selects that row, then makes the matching
	 * element of displayedDevices the selected device and refreshes every view. Example: with 4
	 * rows, selectRow(7) selects row 3 and selectRow(-1) selects row 0. On an empty table nothing
	 * happens, so selectedDevice and the controls keep the previous device.
	 */
	void selectRow(int i) {
		if (deviceTable.getRowCount() > 0) {
			if (i < 0) {
				i = 0;
			} else if (i > deviceTable.getRowCount() - 1) {
				i = deviceTable.getRowCount() - 1;
			}

			deviceTable.setRowSelectionInterval(i, i);
			selectedDevice = (ShimmerDevice) displayedDevices.get(i);
			// The properties map must be fetched for the new device before refreshView, which
			// builds controls from it.
			selectedDeviceProperties = selectedDevice.getConfigOptionsMap();
			refreshView();
		}
	}

	/**
	 * Removes the first entry of allDevices whose uniqueId matches, but only while the passed
	 * device reports not connected. The entry at the same index is removed from displayedDevices,
	 * and the previous selection is restored by uniqueId when that device is still present.
	 */
	public final void removeDevice(ShimmerDevice device) {
		for (int i = 0; i < allDevices.size(); i++) {
			ShimmerDevice entry = (ShimmerDevice) allDevices.get(i);
			// isConnected is asked of the argument, not of the list entry.
			if (entry.uniqueId.equals((device).uniqueId) && !device.isConnected()) {
				// Remove device from list
				String preSelectedName = null;
				if(deviceTable.getSelectedRow() >= 0){
					if(displayedDevices.get(deviceTable.getSelectedRow()) instanceof BluetoothTrainingShimmer){
						preSelectedName = ((BluetoothTrainingShimmer)displayedDevices.get(deviceTable.getSelectedRow())).uniqueId;
					}
					else{
						preSelectedName = ((ShimmerDevice)displayedDevices.get(deviceTable.getSelectedRow())).uniqueId;
					}
				}
				// Removing the same index from both lists keeps allDevices and displayedDevices
				// aligned.
				allDevices.remove(i);
				displayedDevices.remove(i);
				// refreshDeviceTable selects row 0, and that selection stays when the removed
				// device was the selected one or no row was selected.
				refreshDeviceTable(displayedDevices);
				if(preSelectedName != null && displayedDevices.size() > 0){
					for(int j = 0 ; j < displayedDevices.size(); j++){
						if(displayedDevices.get(j) instanceof BluetoothTrainingShimmer){
							if(((BluetoothTrainingShimmer)displayedDevices.get(j)).uniqueId.equals(preSelectedName)){
								selectRow(j);
								break;
							}
						}
						else{
							if(((ShimmerDevice)displayedDevices.get(j)).uniqueId.equals(preSelectedName)){
								selectRow(j);
								break;
							}
						}
					}
				}
				// At most one matching entry is removed per call.
				break;
			}
		}
	}
	
	/**
	 * Builds one table row per byte of the selected device's InfoMem image. Column 1 labels bytes
	 * in 128-byte segments: 0–127 as D.n, 128–255 as C.(n-128), 256–383 as B.(n-256) and 384–511
	 * as A.(n-384). Example: byte 300 is shown as B.44.
	 */
	final void refreshInfoMemBytes() {
		byte[] bytes = this.selectedDevice.getInfoMemBytes();

	      Object[][] rows = new Object[bytes.length][this.infoMemByteModel.getColumnCount()];

	      for(int i = 0; i < bytes.length; ++i) {
	         rows[i][0] = Integer.toString(i);
	         if(i < 128) {
	            rows[i][1] = "D." + Integer.toString(0 + i);
	         } else if(i < 256) {
	            rows[i][1] = "C." + Integer.toString(i - 128);
	         } else if(i < 384) {
	            rows[i][1] = "B." + Integer.toString(i - 256);
	         } else if(i < 512) {
	            rows[i][1] = "A." + Integer.toString(i - 384);
	         } else {
	            // Beyond index 511 only the byte index is written, and column 1 stays null.
	            rows[i][0] = Integer.toString(i);
	         }

	         int counter = 7;

	         // Bit columns hold the masked value, not 0 or 1, because the shift binds tighter than
	         // the &. For byte 0xA5 the D7 to D0 columns read 128, 0, 32, 0, 0, 4, 0, 1.
	         for(int j = 0; j < 8; ++j) {
	            rows[i][j + 2] = Integer.valueOf(bytes[i] & 1 << counter);
	            --counter;
	         }

	         // Masking with 0xFF turns the signed byte into 0–255, so a byte of -91 gives nibbles
	         // 10 and 5 and the text 0xA5.
	         int unsignedValue = bytes[i] & 0xFF;
	         char[] hexChars = new char[2];
	         hexChars[0] = hexDigits[unsignedValue >>> 4];
	         hexChars[1] = hexDigits[unsignedValue & 0x0F];
	         rows[i][10] = "0x" + new String(hexChars);
	         // The same unsigned value as a number (165 for -91) and as the char with that code.
	         rows[i][11] = Integer.valueOf(((short)bytes[i] & 255));
	         rows[i][12] = Character.valueOf((char)((short)bytes[i] & 255));
	      }

	      // The rows are replaced and listeners notified together, so the whole table repaints.
	      this.infoMemByteModel.setRows(rows);
	      this.infoMemByteModel.fireTableDataChanged();
	   }
	   
	   /**
	    * Rebuilds the device table rows from the list. Null entries are skipped. Entries that are
	    * not Bluetooth training shimmers and not connected keep their row, left empty, so table
	    * row i shows list element i.
	    */
	   private void refreshDeviceTable(List list) {
		      // Rows are allocated for every list entry. A null entry moves later entries up one
		      // row and leaves the last row empty.
		      Object[][] rows = new Object[list.size()][this.deviceTableModel.getColumnCount()];
		      // Counts the non-null entries read; the current entry's row is counter - 1.
		      int counter = 0;

		      int i;
		      for(i = 0; i < list.size(); ++i) {
		         if(list.get(i) != null) {
		            counter++;
		            // For a BluetoothTrainingShimmer only the UniqueID column is filled; Name, MAC
		            // and Exp Brd stay empty.
		            if(list.get(i) instanceof BluetoothTrainingShimmer) {
		               rows[counter - 1][0] = ((BluetoothTrainingShimmer)list.get(i)).uniqueId;
		            }
		            else {
		            	// Other device types are read from their deepClone result, and their cells
		            	// are filled only when it reports connected.
		            	ShimmerDevice entry = ((ShimmerDevice)list.get(i)).deepClone();
		            if(entry.isConnected()) {
		               rows[counter - 1][0] = entry.uniqueId;
		               rows[counter - 1][1] = entry.deviceName;
		               rows[counter - 1][2] = entry.getMacIdParsed();
		               // A connected entry must have a non-null daughterCardId, because
		               // getDisplayName is called on it directly.
		               rows[counter - 1][3] = entry.daughterCardId.getDisplayName();
		            }
		            }
		         }
		      }

		      this.deviceTableModel.setRows(rows);
		      this.deviceTableModel.fireTableDataChanged();
		      // Every rebuild ends by selecting row 0, which also runs refreshView; callers that
		      // want another row select it afterwards.
		      this.selectRow(0);
		   }
	   
	   /**
	    * Discards and rebuilds every sensor check box and option control for selectedDevice. The
	    * hardware version decides which panels get which sensor ids and option keys: the current
	    * version fills all panels, version 5 fills a reduced set, and any other version gets no
	    * controls. Each control is named after its key and registered in componentsByName, and its
	    * value is loaded from the device just after its listener is attached.
	    */
	   private void buildSensorControls() {
		      
		      JCheckBox chkEnable;
		      String labels;
		      // Both maps are cleared before refilling, so panels from the previous device's
		      // layout are not walked again by updateComponents.
		      this.idArraysByPanel.clear();
		      this.labelArraysByPanel.clear();
		      // Every panel is emptied, including those left unfilled for version 5, so they show
		      // nothing for that version.
		      this.internalLeftPanel.removeAll();
		      this.internalAdcPanel.removeAll();
		      this.expansionPanel.removeAll();
		      this.externalAdcPanel.removeAll();
		      this.otherSensorsLeftPanel.removeAll();
		      this.otherSensorsRightPanel.removeAll();
		      this.mplSensorsPanel.removeAll();
		      this.generalInfoPanel.removeAll();
		      this.syncLeftPanel.removeAll();
		      this.sensorRightPanel.removeAll();
		      this.mplRangesPanel.removeAll();
		      this.mplOptionsPanel.removeAll();
		      this.sparePanel.removeAll();
		   
		      if(this.selectedDevice.versionInfo.hardwareVersion == VersionInfo.HW_CURRENT) {
		         this.idArraysByPanel.put(this.internalLeftPanel, this.internalLeftSensorIds);
		         this.idArraysByPanel.put(this.internalAdcPanel, this.internalAdcSensorIds);
		         this.idArraysByPanel.put(this.expansionPanel, this.expansionSensorIds);
		         this.idArraysByPanel.put(this.externalAdcPanel, this.externalAdcSensorIds);
		         this.idArraysByPanel.put(this.otherSensorsLeftPanel, this.otherSensorIds);
		         this.idArraysByPanel.put(this.otherSensorsRightPanel, this.spareSensorIds);
		         this.idArraysByPanel.put(this.mplSensorsPanel, this.mplSensorIds);
		      } else if(this.selectedDevice.versionInfo.hardwareVersion == 5) {
		         this.idArraysByPanel.put(this.internalLeftPanel, this.shimmer2SensorIds);
		      }

		      // HashMap iteration order over panels is unspecified. Each panel receives only its
		      // own ids, so the order inside a panel follows its id array.
		      Iterator panelIterator = this.idArraysByPanel.keySet().iterator();

		      while(panelIterator.hasNext()) {
		         JPanel sensorPanel = (JPanel)panelIterator.next();
		         Integer[] sensorIds = (Integer[])this.idArraysByPanel.get(sensorPanel);
		         int sensorCount = sensorIds.length;

		         for(int index = 0; index < sensorCount; ++index) {
		            Integer sensorId = sensorIds[index];
		            // A sensor the device reports as unavailable gets no check box; an available
		            // but incompatible one gets a disabled check box.
		            if(this.selectedDevice.isSensorAvailable(sensorId.intValue())) {
		               labels = this.selectedDevice.getSensorLabel(sensorId.intValue());
		               chkEnable = new JCheckBox(labels);
		               chkEnable.setFont(this.labelFont);
		               chkEnable.setToolTipText(labels);
		               chkEnable.setBackground(null);
		               chkEnable.setFocusable(false);
		               // The listener is attached before setSelected. setSelected does not fire
		               // ActionListeners, so the initial state is not written back.
		               chkEnable.addActionListener(new SensorCheckBoxListener(this));
		               chkEnable.setName(this.selectedDevice.getSensorLabel(sensorId.intValue()));
		               chkEnable.setSelected(this.selectedDevice.isSensorEnabled(sensorId.intValue()));
		               // Keyed by the sensor label, the same string updateComponents looks up
		               // through getSensorLabel.
		               this.componentsByName.put(labels, chkEnable);
		               if(this.selectedDevice.isCompatible(this.selectedDevice.getSensorCompatibleVersions(sensorId.intValue()))) {
		                  chkEnable.setEnabled(true);
		               } else {
		                  chkEnable.setEnabled(false);
		               }

		               sensorPanel.add(chkEnable);
		            }
		         }

		      }
		      
		      // Divider options are rebuilt only for a version 5 BluetoothTrainingShimmer; for any
		      // other device divisorComboModel keeps its previous entries.
		      if ((this.selectedDevice instanceof BluetoothTrainingShimmer) && this.selectedDevice.versionInfo.hardwareVersion == 5){
		    	  // divider options derived from the device sampling rate
		    	  String[] rateOptions = new String[256];
		    	  // Entry i is the sampling rate divided by i+1, as text. Example: at a rate of
		    	  // 512, entry 0 is 512.0, entry 1 is 256.0, entry 3 is 128.0 and entry 255 is
		    	  // 2.0.
		    	  for (int i = 0 ; i< rateOptions.length; i++){
		    		  rateOptions[i] = Double.toString(((BluetoothTrainingShimmer) this.selectedDevice).getSamplingRate()/(i+1));
		    	  }
		    	  this.divisorComboModel = new DefaultComboBoxModel(rateOptions);
		      }   
		      
		      
		      // Version 5 gets no sync, motion-processing range or motion-processing option
		      // controls.
		      if(this.selectedDevice.versionInfo.hardwareVersion == VersionInfo.HW_CURRENT) {
		         this.labelArraysByPanel.put(this.generalInfoPanel, this.generalInfoLabels);
		         this.labelArraysByPanel.put(this.syncLeftPanel, this.syncOptionLabels);
		         this.labelArraysByPanel.put(this.sensorRightPanel, this.sensorRightLabels);
		         this.labelArraysByPanel.put(this.mplRangesPanel, this.mplRangeLabels);
		         this.labelArraysByPanel.put(this.mplOptionsPanel, this.mplOptionLabels);
		         this.labelArraysByPanel.put(this.sparePanel, this.lowPowerLabels);
		      } else if(this.selectedDevice.versionInfo.hardwareVersion == 5){
		         this.labelArraysByPanel.put(this.generalInfoPanel, this.shimmer2GeneralLabels);
		         this.labelArraysByPanel.put(this.sensorRightPanel, this.shimmer2SensorLabels);
		         this.labelArraysByPanel.put(this.sparePanel, this.shimmer2SpareLabels);
		      }
		   
		      panelIterator = this.labelArraysByPanel.keySet().iterator();

		      while(panelIterator.hasNext()) {
		         JPanel optionPanel = (JPanel)panelIterator.next();

		         for(int index = 0; index < ((String[])this.labelArraysByPanel.get(optionPanel)).length; ++index) {
		            String optionKey = ((String[])this.labelArraysByPanel.get(optionPanel))[index];
		            // Keys missing from the device's options map are skipped, so a label array may
		            // list options that a given device lacks.
		            if(this.selectedDeviceProperties.get(optionKey) != null) {
		               boolean enabled;
		               // The control's enabled state: true when the option's
		               // compatible versions include this device.
		               if(this.selectedDevice.isCompatible(((SensorRange)this.selectedDeviceProperties.get(optionKey)).compatibleVersions)) {
		            	   enabled = true;
		               } else {
		            	   enabled = false;
		               }

		               JPanel optionRow;
		               // The SensorRange's guiComponentType picks the control: a combo box, a
		               // check box, a text field, or for the key Bytes an ExG bytes panel. Any
		               // other combination adds nothing.
		               if(((SensorRange)this.selectedDeviceProperties.get(optionKey)).guiComponentType == SensorOptionType.COMBOBOX) {
		                  optionRow = new JPanel(new BorderLayout());
		                  optionRow.setBackground(null);
		                  JLabel comboLabel = new JLabel(optionKey);
		                  comboLabel.setFont(this.labelFont);
		                  comboLabel.setBackground(null);
		                  // labels is reused here as the BorderLayout position of the caption:
		                  // East by default and West for the keys listed below, with the combo in
		                  // the center.
		                  labels = "East";
		                  // These three keys are refreshed on the device before getGuiValues is
		                  // read, and again inside loadComponentValue.
		                  if(optionKey.equals("Wide Range Accel Rate") || optionKey.equals("Respiration Detection Phase") || optionKey.equals("Reference Electrode")) {
		                	  this.selectedDevice.refreshConfigOptions(optionKey);
		                  }

		                  String[] options = ((SensorRange)this.selectedDeviceProperties.get(optionKey)).getGuiValues();
		                  JComboBox comboBox = new JComboBox(options);
		                  if(optionKey.equals("Bluetooth Baud Rate")) {
		                     labels = "West";
		                  } else if(optionKey.equals("ExG Rate")) {
		                     labels = "West";
		                  } else if(optionKey.equals("Reference Electrode")) {
		                     labels = "West";
		                  } else if(optionKey.equals("Lead-Off Detection")) {
		                     labels = "West";
		                  } else if(optionKey.equals("Lead-Off Current")) {
		                     labels = "West";
		                  } else if(optionKey.equals("Lead-Off Comparator Threshold")) {
		                     labels = "West";
		                  } else if(optionKey.equals("Respiration Detection Freq")) {
		                     labels = "West";
		                  } else if(optionKey.equals("Respiration Detection Phase")) {
		                     labels = "West";
		                  }

		                  comboBox.setName(optionKey);
		                  comboBox.setFont(this.labelFont);
		                  comboBox.setBackground(null);
		                  comboBox.setFocusable(false);
		                  // The listener is attached before loadComponentValue, which detaches it
		                  // while setting the selection, so the initial value is not stored back.
		                  comboBox.addActionListener(new OptionComboBoxListener(this));
		                  this.loadComponentValue(comboBox);
		                  // The enabled state is applied after the value is loaded.
		                  comboBox.setEnabled(enabled);
		                  this.componentsByName.put(optionKey, comboBox);
		                  optionRow.add(comboLabel, labels);
		                  optionRow.add(comboBox);
		                  optionPanel.add(optionRow);
		               } else if(((SensorRange)this.selectedDeviceProperties.get(optionKey)).guiComponentType == SensorOptionType.CHECKBOX) {
		                  chkEnable = new JCheckBox(optionKey);
		                  chkEnable.setFont(this.labelFont);
		                  chkEnable.setBackground(null);
		                  chkEnable.setFocusable(false);
		                  chkEnable.setName(optionKey);
		                  chkEnable.setToolTipText(optionKey);
		                  chkEnable.addActionListener(new OptionCheckBoxListener(this));
		                  this.loadComponentValue(chkEnable);
		                  chkEnable.setEnabled(enabled);
		                  this.componentsByName.put(optionKey, chkEnable);
		                  optionPanel.add(chkEnable);
		               } else if(((SensorRange)this.selectedDeviceProperties.get(optionKey)).guiComponentType == SensorOptionType.TEXTFIELD) {
		                  // Decides the listener kind: a document listener that sees every edit,
		                  // or an action listener for the two LimitedTextField keys.
		                  boolean useDocumentListener = true;

		                  optionRow = new JPanel(new BorderLayout());
		                  optionRow.setBackground(null);
		                  JLabel fieldLabel = new JLabel(optionKey + ":");
		                  fieldLabel.setFont(this.labelFont);
		                  fieldLabel.setBackground(null);
		                  labels = "West";

		                  // The default field is empty, editable and 12 columns wide; the branches
		                  // below replace it or change its document or editability for specific
		                  // keys.
		                  JTextField textField = new JTextField("", this.maxFieldLength);
		                  if(optionKey.equals("Shimmer Name")) {
		                	  // setDocument replaces the document, so it must happen before the
		                	  // document listener is attached below.
		                	  textField.setDocument(new LengthLimitedDocument(this.maxFieldLength));
		                  } else if(optionKey.equals("Trial Name")) {
		                	  textField.setColumns(this.maxFieldLength);
		                	  textField.setDocument(new LengthLimitedDocument(this.maxFieldLength));
		                  } else if(optionKey.equals("Sampling Rate")) {
		                	  // Values from this field arrive through an ActionListener, which a
		                	  // JTextField fires when Enter is pressed.
		                	  textField = new LimitedTextField(this.maxFieldLength, 3, 6);
		                	  useDocumentListener = false;
		                  } else if(optionKey.equals("Buffer Size")) {
		                	  // Buffer Size, Config Time and InfoMem MAC are shown but not
		                	  // editable.
		                	  textField.setEditable(false);
		                  } else if(optionKey.equals("Config Time")) {
		                	  textField.setEditable(false);
		                  } else if(optionKey.equals("InfoMem MAC")) {
		                	  textField.setEditable(false);
		                  } else if(optionKey.equals("Experiment ID")) {
		                	  textField = new TextInputField(5, 5);
		                	  textField.setEditable(false);
		                  } else if(optionKey.equals("Number Of Shimmers")) {
		                	  textField = new TextInputField(3, 0);
		                  } else if(optionKey.equals("Estimated Duration")) {
		                	  textField = new TextInputField(5, 0);
		                  } else if(optionKey.equals("Maximum Duration")) {
		                	  textField = new TextInputField(5, 5);
		                  } else if(optionKey.equals("Broadcast Interval")) {
		                	  textField = new TextInputField(5, 5);
		                	  textField.setEnabled(false);
		                	  textField.setEditable(false);
		                  } else if(optionKey.equals("Gyro Sampling Rate")) {
		                	  textField = new LimitedTextField(this.maxFieldLength, 2, 7);
		                	  // Gyro Sampling Rate puts its caption East instead of West.
		                	  labels = "East";
		                	  useDocumentListener = false;
		                  }

		                  textField.setName(optionKey);
		                  // Document listeners are recorded by key so loadComponentValue can
		                  // remove and re-add them around setText.
		                  if(useDocumentListener) {
		                	  OptionDocumentListener documentListener = new OptionDocumentListener(this, textField);
		                	  textField.getDocument().addDocumentListener(documentListener);
		                	  this.documentListenersByName.put(optionKey, documentListener);
		                  } else {
		                	  textField.addActionListener(new OptionTextFieldListener(this));
		                  }

		                  textField.setEnabled(enabled);
		                  this.componentsByName.put(optionKey, textField);
		                  optionRow.add(fieldLabel, labels);
		                  optionRow.add(textField);
		                  optionPanel.add(optionRow);
		               } else if(((SensorRange)this.selectedDeviceProperties.get(optionKey)).guiComponentType == SensorOptionType.JPANEL && optionKey.equals("Bytes")) {
		                  PanelExGConfigBytes bytesPanel = new PanelExGConfigBytes(this.selectedDevice);
		                  bytesPanel.setShimmerDevice(this.selectedDevice);
		                  bytesPanel.setName(optionKey);
		                  this.componentsByName.put(optionKey, bytesPanel);
		                  optionPanel.add(bytesPanel);
		               }
		            } else {
		               // A key absent from the options map produces no control.
		               String missingKeyMessage = "Sensor Options Map missing key: " + optionKey;
		            }
		         }
		      }
		   
		   }

	/**
	 * Brings every tab in line with selectedDevice: the InfoMem byte view only for a
	 * BluetoothTrainingShimmer, the settings controls always, the ExG tab only for the current
	 * hardware version, and the calibration tab always.
	 */
	final void refreshView() {
		// A BluetoothTrainingShimmer has its config-changed flag cleared each time the view is
		// rebuilt.
		if(this.selectedDevice instanceof BluetoothTrainingShimmer){
			((BluetoothTrainingShimmer)this.selectedDevice).setConfigChanged(false);
			// Other device types leave the byte table showing the bytes of the previously shown
			// device.
			this.refreshInfoMemBytes();
		}
		// Rebuilds the settings controls and refills their values.
		this.updateComponents();
		if(this.selectedDevice.versionInfo.hardwareVersion == VersionInfo.HW_CURRENT) {
			this.updateAdvancedExGPanel();
		}
		this.updateCalibrationPanel();
	}
	   
	   /**
	    * Refreshes the experiment device table and rebuilds all controls. It then walks the same
	    * option keys and sensor ids again to reload each control's value and recompute its enabled
	    * state from isCompatible.
	    */
	   private void updateComponents() {
		      this.refreshExperimentDevices();
		      this.buildSensorControls();
		   
		      // Only keys present in the options map that have a registered control are reloaded.
		      Iterator panelIterator = this.labelArraysByPanel.keySet().iterator();

		      while(panelIterator.hasNext()) {
		         JPanel optionPanel = (JPanel)panelIterator.next();
		         String[] optionKeys = (String[])this.labelArraysByPanel.get(optionPanel);
		         int keyCount = optionKeys.length;

		         for(int index = 0; index < keyCount; ++index) {
		            String optionKey = optionKeys[index];
		            if(this.componentsByName != null && this.selectedDeviceProperties.get(optionKey) != null) {
		               Component optionControl = (Component)this.componentsByName.get(optionKey);
		               if(optionControl != null) {
		                  this.loadComponentValue(optionControl);
		                  if(this.selectedDevice.isCompatible(((SensorRange)this.selectedDeviceProperties.get(optionKey)).compatibleVersions)) {
		                     optionControl.setEnabled(true);
		                  } else {
		                     optionControl.setEnabled(false);
		                  }
		               } else {
		                  // A key with no registered control is skipped.
		                  String notFoundMessage = "Component:" + optionKey + " NOT FOUND";
		               }
		            }
		         }
		      }

		      panelIterator = this.idArraysByPanel.keySet().iterator();

		      while(panelIterator.hasNext()) {
		         JPanel sensorPanel = (JPanel)panelIterator.next();
		         Integer[] sensorIds = (Integer[])this.idArraysByPanel.get(sensorPanel);
		         int sensorCount = sensorIds.length;

		         for(int index = 0; index < sensorCount; ++index) {
		            Integer sensorId = sensorIds[index];
		            // Sensor check boxes are looked up by the label the device gives for the id,
		            // and their selection follows isSensorEnabled.
		            if(this.selectedDevice.isSensorAvailable(sensorId.intValue())) {
		               Component sensorControl = (Component)this.componentsByName.get(this.selectedDevice.getSensorLabel(sensorId.intValue()));
		               if(sensorControl != null) {
		                  if(sensorControl instanceof JCheckBox) {
		                     ((JCheckBox)sensorControl).setSelected(this.selectedDevice.isSensorEnabled(sensorId.intValue()));
		                  }

		                  if(this.selectedDevice.isCompatible(this.selectedDevice.getSensorCompatibleVersions(sensorId.intValue()))) {
		                     sensorControl.setEnabled(true);
		                  } else {
		                     sensorControl.setEnabled(false);
		                  }
		               }
		            }
		         }
		      }
		   }
	   
	   private void updateCalibrationPanel() {
		      this.calibrationPanel.setShimmer(this.selectedDevice);
		   }

		   /**
		    * The ExG panel is null when the constructor did not create it, and then nothing is
		    * updated.
		    */
		   private void updateAdvancedExGPanel() {
		      if(this.advancedExGPanel != null) {
		         this.advancedExGPanel.updateDevice(this.selectedDevice);
		      }

		   }
	   
	   /**
	    * Fills the experiment table from the selected BluetoothTrainingShimmer's sync node list,
	    * labelling the first entry Master and the rest by position. Example: three nodes give rows
	    * Master, Node1, Node2. For other device types or a null list the table keeps its previous
	    * rows.
	    */
	   private void refreshExperimentDevices() {
		      if(this.selectedDevice instanceof BluetoothTrainingShimmer) {
		         List expDeviceList = ((BluetoothTrainingShimmer)this.selectedDevice).getSyncNodes();
		   
		         if(expDeviceList != null) {
		            Object[][] rows = new Object[expDeviceList.size()][this.experimentDevicesModel.getColumnCount()];
		   
		            for(int i = 0; i < expDeviceList.size(); ++i) {
		            	// Names count from the list position, so the first row after Master is
		            	// Node1, not Node0.
		            	String name = "Node" + Integer.toString(i);
		            	if(i == 0){
		            		name = "Master";
		            	}
		            		rows[i][0] = name;
		            		rows[i][1] = expDeviceList.get(i);
		            }
		   
		            this.experimentDevicesModel.setRows(rows);
		            this.experimentDevicesModel.fireTableDataChanged();
		         }
		   
		      }
		   }
	   
	   /**
	    * Copies the selected device's value for the control's name into the control without
	    * letting the control's own listener fire and write it back. A null config value leaves the
	    * control unchanged. Check boxes expect a Boolean, combo boxes an Integer and text fields a
	    * String.
	    */
	   private void loadComponentValue(Component component) {
		   Object value;
		      ActionListener[] listeners;
		      if(component instanceof JCheckBox) {
		         JCheckBox checkBox = (JCheckBox)component;
		         String selection = checkBox.getName();
		         value = this.selectedDevice.getConfigValue(selection);
		         if(value != null) {
		            boolean selected = ((Boolean)value).booleanValue();
		            // Only the first ActionListener is detached and restored; buildSensorControls
		            // adds exactly one to each check box and combo box.
		            listeners = checkBox.getActionListeners();
		            if(listeners.length > 0) {
		               checkBox.removeActionListener(listeners[0]);
		            }
		   
		            checkBox.setSelected(selected);
		            if(listeners.length > 0) {
		               checkBox.addActionListener(listeners[0]);
		            }
		         }
		      } else if(component instanceof JComboBox) {
		         int configValue;
		         int selectedIndex ;
		         JComboBox comboBox = (JComboBox)component;
		         String type = comboBox.getName();
		         Object configObject = this.selectedDevice.getConfigValue(type);

		         if(configObject != null) {
		            // The combo's stored value is a config value, not a GUI index.
		            configValue = ((Integer)configObject).intValue();

		            // These combos get a fresh model before the selection is set. The first three
		            // regenerate their option lists; the dividers copy the shared divisor options.
		            switch(type){
		            case "Wide Range Accel Rate":
		            case "Respiration Detection Phase":
		            case "Reference Electrode":
		            		this.selectedDevice.refreshConfigOptions(type);
		            		String[] opt = ((SensorRange)this.selectedDeviceProperties.get(type)).getGuiValues();
				            comboBox.setModel(new DefaultComboBoxModel(opt));
		            		break;
		            case "GSR Divider":
		            case "LSM303DLHC Divider":
		            case "PPG Divider":
		            case "VBATT Divider":
		            	// Each divider combo gets its own model with the same entries as
		            	// divisorComboModel, because a DefaultComboBoxModel shared between combos
		            	// would also share their selection. Beacon Divider is not listed here, so
		            	// it keeps the options from its SensorRange.
		            	Object[] divisorOptions = new Object[this.divisorComboModel.getSize()];
		            	for (int k = 0; k < divisorOptions.length; k++) {
		            		divisorOptions[k] = this.divisorComboModel.getElementAt(k);
		            	}
		            	comboBox.setModel(new DefaultComboBoxModel(divisorOptions));
		            }
		            
		            // A negative config value leaves the selection as it is. Otherwise the value
		            // is mapped to its position in getConfigValues, then to the GUI string at that
		            // position, then to that string's index in the combo's model. Example: config
		            // values {0, 1, 3}, GUI values {a, b, c} and value 3 give position 2, then c,
		            // then c's index; any failed lookup selects index 0.
		            if(configValue >= 0) {
		               int valueIndex = Arrays.asList(((SensorRange)this.selectedDeviceProperties.get(type)).getConfigValues()).indexOf(Integer.valueOf(configValue));
		               if(valueIndex < 0) {
		                  String errorMessage = "ERROR";
		                  selectedIndex = 0;
		               } else {
		                  value = Arrays.asList(((SensorRange)this.selectedDeviceProperties.get(type)).getGuiValues()).get(valueIndex);
		                  selectedIndex = ((DefaultComboBoxModel)comboBox.getModel()).getIndexOf(value);
		                  if(selectedIndex < 0) {
		                     selectedIndex = 0;
		                  }
		               }

		               // setSelectedIndex fires ActionListeners in Swing, so the listener is
		               // removed for the call and re-added after it.
		               listeners = comboBox.getActionListeners();
		               if(listeners.length > 0) {
		                  comboBox.removeActionListener(listeners[0]);
		               }

		               comboBox.setSelectedIndex(selectedIndex);
		               if(listeners.length > 0) {
		                  comboBox.addActionListener(listeners[0]);
		               }
		            }
		         }
		      } else if(component instanceof JTextField) {
		         JTextField textField = (JTextField)component;
		         String type = textField.getName();
		         Object configObject = this.selectedDevice.getConfigValue(type);
		         // A non-String value is ignored for text fields.
		         if(configObject != null && configObject instanceof String) {
		            String text = (String)configObject;
		            OptionDocumentListener dl = (OptionDocumentListener)this.documentListenersByName.get(type);
		            // Fields without a document listener need no detaching, because setText does
		            // not fire ActionListeners.
		            if(dl != null) {
		               textField.getDocument().removeDocumentListener(dl);
		            }

		            textField.setText(text);
		            if(dl != null) {
		               textField.getDocument().addDocumentListener(dl);
		            }
		         }
		      }

		   }
	   
	   /**
	    * Writes a control's current value into selectedDevice under the control's name. Check
	    * boxes store a Boolean, combo boxes store the config value paired with the selected GUI
	    * value, and text fields store their text. Toggling Master Shimmer also changes the sync
	    * settings of the other displayed devices.
	    */
	   void storeComponentValue(Component component) {
		      int selectedIndex;
		      if(component instanceof JCheckBox) {
		         JCheckBox checkBox = (JCheckBox)component;
		         boolean selected = checkBox.isSelected();
		         String name = checkBox.getName();
		         this.selectedDevice.setConfigValue(name, Boolean.valueOf(selected));
		         // Only Master Shimmer gets extra handling; every other check box just stores its
		         // Boolean.
		         switch(name) {
		         case "Master Shimmer":
		        	 if (this.selectedDevice instanceof BluetoothTrainingShimmer){
		        		 // The branch follows isMasterShimmer as read after the Boolean above was
		        		 // stored.
		        		 if (((BluetoothTrainingShimmer)this.selectedDevice).isMasterShimmer()){
		        			 // Collects the MAC id of every displayed device with SD_LOG firmware,
		        			 // with the selected device's MAC first. Example: A, B and C all
		        			 // SD_LOG with B selected gives [B, A, C].
		        			 List expDevices = new ArrayList();
		        			 for (Object eachDevice : displayedDevices){		
		        				 ShimmerDevice tempShimmer = (ShimmerDevice)eachDevice;
		        				 if(tempShimmer.versionInfo.firmwareIdentifier == RadioMode.SD_LOG){
		        					 if(tempShimmer.uniqueId.equals(selectedDevice.uniqueId)){
		        						 expDevices.add(0, tempShimmer.getMacId());
		        					 }
		        					 else{
		        						 expDevices.add(tempShimmer.getMacId());
		        					 }
		        				 }
		        			 }
		        			 // Tracks names already seen among SD_LOG devices so that later
		        			 // duplicates get a suffix.
		        			 List devNames = new ArrayList();
		        			 for(int i = 0; i < displayedDevices.size(); i++){
		        				 ShimmerDevice eachDevice = (ShimmerDevice) displayedDevices.get(i);
		        				 // Each SD_LOG device is cast to BluetoothTrainingShimmer, so
		        				 // every SD_LOG entry must be of that type. Its node index is its
		        				 // position in the MAC list, so the selected device gets 0, and
		        				 // all of them receive the same list object as their sync nodes.
		        				 if(eachDevice.versionInfo.firmwareIdentifier == RadioMode.SD_LOG){
		        					 ((BluetoothTrainingShimmer)eachDevice).setSyncWhenLogging(true);
		        					 ((BluetoothTrainingShimmer)eachDevice).setSingleTouchStart(false);
		        					 ((BluetoothTrainingShimmer)eachDevice).setTrialSyncEnabled(true);
		        					 ((BluetoothTrainingShimmer)eachDevice).setNumberOfShimmers(expDevices.size());
		        					 ((BluetoothTrainingShimmer)eachDevice).setNodeIndex(expDevices.indexOf(((BluetoothTrainingShimmer)eachDevice).getMacId()));
		        					 ((BluetoothTrainingShimmer)eachDevice).setSyncNodes(expDevices);
		        					 // An empty name is replaced by the default name before the
		        					 // duplicate check.
		        					 if(eachDevice.deviceName.isEmpty()){
		        						 eachDevice.setDeviceName("Shimmer");
		        					 }
		        					 // The first device with a given name keeps it. Later devices
		        					 // with that name get an underscore plus the parsed MAC, with
		        					 // names over 7 characters cut to their first 7; for example,
		        					 // a second LeftWrist01 becomes LeftWri_ followed by its MAC.
		        					 if(!devNames.contains(eachDevice.deviceName)){
		        						 devNames.add(eachDevice.deviceName);
		        					 }
		        					 else{			        					 
		        						 if(eachDevice.deviceName.length()>7){
		        							 eachDevice.setDeviceName(eachDevice.deviceName.substring(0, 7)+"_"+eachDevice.getMacIdParsed());
		        						 }
		        						 else{
		        							 eachDevice.setDeviceName(eachDevice.deviceName+"_"+eachDevice.getMacIdParsed());
		        						 }
		        					 }
		        					 // Devices other than the selected one lose master status and
		        					 // take the selected device's sampling rate, estimated and
		        					 // maximum durations and broadcast interval.
		        					 if(!eachDevice.uniqueId.equals(selectedDevice.uniqueId)){
		        						 ((BluetoothTrainingShimmer)eachDevice).setMasterShimmer(false);
		        						 // copy the trial settings from the master device
		        						 ((BluetoothTrainingShimmer)eachDevice).setSamplingRate(((BluetoothTrainingShimmer)selectedDevice).getSamplingRate());
		        						 ((BluetoothTrainingShimmer)eachDevice).setEstimatedDuration(((BluetoothTrainingShimmer)selectedDevice).getEstimatedDuration());
		        						 ((BluetoothTrainingShimmer)eachDevice).setMaxTrialDuration(((BluetoothTrainingShimmer)selectedDevice).getMaxTrialDuration());
		        						 ((BluetoothTrainingShimmer)eachDevice).setBroadcastInterval(((BluetoothTrainingShimmer)selectedDevice).getBroadcastInterval());
		        					 }
		        				 }
		        			 }
		        		 }
		        		 else{
		        			 // Unchecking master turns trial sync off on every SD_LOG
		        			 // BluetoothTrainingShimmer and gives each one its own empty sync node
		        			 // list.
		        			 for(Iterator deviceIterator = this.displayedDevices.iterator(); deviceIterator.hasNext();){
		        				 ShimmerDevice eachDevice = (ShimmerDevice)deviceIterator.next();
				         	      if (eachDevice instanceof BluetoothTrainingShimmer){
				         	    	if (eachDevice.versionInfo.firmwareIdentifier == RadioMode.SD_LOG){
				         	    		((BluetoothTrainingShimmer) eachDevice).setSyncWhenLogging(true);
				         	    		((BluetoothTrainingShimmer) eachDevice).setSingleTouchStart(false);
				         	    		((BluetoothTrainingShimmer) eachDevice).setTrialSyncEnabled(false);
				         	    		((BluetoothTrainingShimmer) eachDevice).setMasterShimmer(false);
				         	    		List expDevices = new ArrayList();
				         	    		((BluetoothTrainingShimmer) eachDevice).setSyncNodes(expDevices);
				         	    	}
				         	      }
		        			 }
		        		 }
		         	 }
		        	 break;
		         default:
		        	 break;
		         }
		      } else if(component instanceof JComboBox) {
		         JComboBox comboBox = (JComboBox)component;
		         String name = comboBox.getName();
		         // The selected item's position among the GUI values picks the config value at the
		         // same position; with no match, the first config value is used. Example: with GUI
		         // values {a, b, c} and config values {0, 1, 3}, selecting c stores 3.
		         int guiIndex = Arrays.asList(((SensorRange)this.selectedDeviceProperties.get(name)).getGuiValues()).indexOf(comboBox.getSelectedItem());
		         if(guiIndex == -1) {
		            selectedIndex = ((SensorRange)this.selectedDeviceProperties.get(name)).getConfigValues()[0];
		         } else {
		            selectedIndex = ((SensorRange)this.selectedDeviceProperties.get(name)).getConfigValues()[guiIndex];
		         }
		   
		         // The write goes through Ieee802154Device when the device is one, otherwise
		         // through CrcModeSource, so the selected device must be one of the two types.
		         if(!(this.selectedDevice instanceof Ieee802154Device)) {
		            ((CrcModeSource)this.selectedDevice).setConfigValue(name, Integer.valueOf(selectedIndex));
		         } else {
		            ((Ieee802154Device)this.selectedDevice).setConfigValue(name, Integer.valueOf(selectedIndex));
		         }
		   
		      } else if(component instanceof JTextField) {
		         JTextField textField = (JTextField)component;
		         String name = textField.getName();
		         String text = textField.getText();
		         Object newValueObj;
		         // Text is written through the same type split as combo values.
		         if(this.selectedDevice instanceof Ieee802154Device) {
		            newValueObj = ((Ieee802154Device)this.selectedDevice).setConfigValue(name, text);
		         } else {
		            newValueObj = ((CrcModeSource)this.selectedDevice).setConfigValue(name, text);
		         }

		         // The value returned by setConfigValue is only printed.
		         System.out.println("returned value: " + newValueObj);

		      }

		   }
}
