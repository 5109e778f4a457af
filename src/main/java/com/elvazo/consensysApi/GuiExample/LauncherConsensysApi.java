/*
 * Builds and drives a Swing window for docks, bases, docked Shimmer devices and Bluetooth ports,
 * on top of the manager framework that LauncherConsensysApi inherits from NullAppController. The
 * constructor lays out the tables and buttons and gives each button a listener object that
 * receives this controller. It then starts the managers and pushes the initial checkbox states to
 * the dock manager. Manager callbacks trigger the refresh methods, each of which rebuilds a whole
 * Object[][] from a manager map, carries the Select column over by row position and restores the
 * selected row. The getSelected methods read those models back, so the listeners act on the rows
 * the user ticked.
 */
package com.elvazo.consensysApi.GuiExample;

import com.elvazo.managerPlatformHw.PlatformHwManager;
import com.elvazo.advancePc.BluetoothTrainingShimmer;
import com.elvazo.connection.ConnectionEvent;
import com.elvazo.connection.ConnectionState;
import com.elvazo.consensys.common.AppConstants;
import com.elvazo.consensys.common.GuiUtils;
import com.elvazo.consensysApi.Abstract.ManagerType;
import com.elvazo.consensysApi.Abstract.NullAppController;
import com.elvazo.driver.CommType;
import com.elvazo.driver.DataSet;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.driverUtilities.BatteryStatus;
import com.elvazo.driverUtilities.BluetoothDeviceInfo;
import com.elvazo.driverUtilities.DaughterCardId;
import com.elvazo.driverUtilities.DataFileInfo;
import com.elvazo.driverUtilitiesClosed.AppUtils;
import com.elvazo.managers.bluetoothManagerPc.PairingProgress;
import com.elvazo.managers.serial.BasicConnection;
import com.elvazo.processing.ProgressSp;
import com.elvazo.processing.SessionProgressDetails;
import com.elvazo.settings.ShimmerSettings;
import com.elvazo.treeTable.common.LabelledIndex;
import com.elvazo.treeTable.common.OperatorCellRenderer;
import com.elvazo.treeTable.common.ProgressBarCellRenderer;
import com.elvazo.update.UpdateManager;
import com.elvazo.plot.ViewType;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Implements the superclass callbacks: most are final and empty, and the rest mostly refresh
 * tables, open windows, show dialogs or log. The fields dockManager, deviceManager, sessionSource
 * and sessionMap used below are not declared here, so they come from the superclass.
 */
public class LauncherConsensysApi extends NullAppController{

	//Consensys constants
	private static String appName = "GUIConsensysApi";
	private static String appVersion = "1.19";
	private static String appBuild = "v0.0.24";
	/**
	 * The title is appName and appBuild joined by a space; appVersion and appBuild are also passed
	 * to the UpdateManager in the constructor.
	 */
	private static String windowTitle = appName + " " + appBuild;

	JFrame mainFrame;
	JButton programDocksButton;
	JButton programShimmersButton;

	JComboBox gpioModeCombo;
	JComboBox shimmerPortCombo;
	JComboBox dockPortCombo;


	StatusTable shimmerTable;
	JTable dockTable;
	JTable baseTable;

	JProgressBar overallProgress;
	JProgressBar dockProgress;

	/**
	 * These three models are replaced in the constructor before any JTable is built, so the tables
	 * are bound to the instances created there, not to these.
	 */
	private com.elvazo.guiComponents.MixedTableModel shimmerModel = new com.elvazo.guiComponents.MixedTableModel();
	private com.elvazo.guiComponents.MixedTableModel dockModel = new com.elvazo.guiComponents.MixedTableModel();
	private com.elvazo.guiComponents.MixedTableModel baseModel = new com.elvazo.guiComponents.MixedTableModel();

	/**
	 * Shows placeholder text until onProgressUpdate writes the latest firmware-write status
	 * message into it.
	 */
	private JLabel statusLabel = new JLabel("New label");
	private JLabel statusDetailLabel;
	/**
	 * Copied from the "Reload Configuration during BSL" checkbox at the end of setup; the
	 * SelectionFlagListener on that box receives this controller.
	 */
	boolean reloadConfigOnBsl = true;
	static boolean autoScan = true;
	static boolean debugMode = false;

	JCheckBox smartDockAutoRead;
	JCheckBox basicDockAutoRead;
	JCheckBox basicDockFastBsl;
	JCheckBox reloadConfigBsl;



	private JPanel configPanel;
	/**
	 * updateShimmerTable writes cells by fixed index 0 to 16, so this order must stay in step with
	 * it: Select is 0, UniqueID 1, DockID 2 and FW Progress 16. The "FW Progress" header is also
	 * looked up by name to attach its renderer.
	 */
	private static String[] shimmerColumns = new String[] {"Select", "UniqueID", "DockID", "SlotID", "Docked", "SuccessfullyInitialized", "MAC ID", "HardwareID", "FirmwareID", "Battery (V)", "Charging State", "Charge (%)", "Shimmer Time", "Expansion Brd", "SD Space", "InfoMem", "FW Progress"};
	/**
	 * Filled by buildNameLists from the scanned config files; the two port combo boxes copy them
	 * once when they are built.
	 */
	private static List shimmerNames;
	private static List dockNames;

	private static long lastUpdateTime = 0;

	/**
	 * Static handle passed to AnimationWindow and FileCopyPanel from the static method and the SD
	 * scan callback below.
	 */
	static LauncherConsensysApi instance;

	/**
	 * Created after the managers start; onShimmerDeviceChanged removes devices from it while it is
	 * visible, and a finished config write hands it the selected docked devices.
	 */
	ConfigureFrame dockConfigDialog;
	com.elvazo.driver.ShimmerDevice shimmerDevice;
	com.elvazo.managers.serial.BasicConnection dockConnection;
	/**
	 * Static listener attached to the UpdateManager before its init call, so update-check results
	 * reach it.
	 */
	private static UpdateCheckListener updateCheckListener = new UpdateCheckListener();
	/**
	 * When false, logDockMessage prints nothing.
	 */
	private static boolean logEnabled=true;
	/**
	 * Public static, so it holds the manager of the most recently constructed launcher.
	 */
	public static com.elvazo.update.UpdateManager updateManager;

	EditableTable btShimmerTable;

	/**
	 * The BT code indexes these columns with ColumnIndex constants minus one, treating those
	 * constants as positions counted from one; refreshBtTable also reads the Select cell at index
	 * 0, which lines up only while SELECT is 1. The "Session" and "State" headers are also looked
	 * up by name.
	 */
	private String[] btColumns = new String[] {"Select", "Name", "MAC ID", "ComPort", "Charging State", "Trial", "Session", "State"};
	com.elvazo.guiComponents.MixedTableModel btModel = new com.elvazo.guiComponents.MixedTableModel();


	/**
	 * Launch the application.
	 */

	public static void main(String[] args) {
		// The launcher is built inside LauncherStarter on the Swing event thread, where Swing
		// components should be created and changed.
		EventQueue.invokeLater(new LauncherStarter());
	}

	/**
	 * Create the application.
	 */
	public LauncherConsensysApi() {

		// Set first so that native libraries loaded through JNA once the managers start are
		// searched for in Consensys_lib under the working directory; JNA reads this property when
		// it loads a library, so setting it after initManagers could come too late.
		System.setProperty("jna.library.path", System.getProperty("user.dir") + "/Consensys_lib/");
		mainFrame = new JFrame();
		mainFrame.setTitle(windowTitle);
		mainFrame.setBounds(100, 100, 1657, 866);
		// Closing the window ends the JVM, which runs the shutdown hook attached further down.
		mainFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// Must run before the two port combo boxes are built, because they call toArray on
		// shimmerNames and dockNames, which stay null until this fills them.
		buildNameLists();


		configPanel = new JPanel();
		// Fixed height of 290 pixels for the top panel; its width is taken from the frame bounds
		// set above.
		configPanel.setPreferredSize(new Dimension(mainFrame.getWidth(), 290));
		configPanel.setName("panelConfig");

		// updateDockTable fills these 14 columns by index 0 to 13, so their order must match it;
		// DockBSLComPort and DockUARTComPort receive the base ports of each connection, and the
		// Shimmer port columns receive its own ports.
		String[] columns1d = new String[]{"Select", "DockID", "HW/FW Version", "DockBSLComPort", "DockUARTComPort", "ShimmerBSLComPort", "ShimmerUARTComPort", "ShimmerDrivePath", "ActiveSlot", "GPIO", "AutoRead", "Paused", "State", "FW Progress"};
		dockModel = new com.elvazo.guiComponents.MixedTableModel();
		dockModel.setColumnNames(columns1d);
		mainFrame.getContentPane().setLayout(new BoxLayout(mainFrame.getContentPane(), BoxLayout.Y_AXIS));
		mainFrame.getContentPane().add(configPanel);
		// With no layout manager, each child of configPanel is placed only by its setBounds
		// rectangle, and the scroll panes, buttons and checkboxes below rely on that.
		configPanel.setLayout(null);

		dockTable = new JTable(dockModel); 
		JScrollPane dockScrollPane = new JScrollPane(dockTable);
		dockScrollPane.setBounds(258, 84, 1003, 101);
		configPanel.add(dockScrollPane); 
		MouseListener ml = new DockSelectionMouseListener(this);
		dockTable.addMouseListener(ml);
		// JTable.getColumn looks a column up by its header and throws IllegalArgumentException
		// when no column has that header, so the header strings here and in columns1d must match
		// exactly.
		dockTable.getColumn("FW Progress").setCellRenderer(new ProgressCellRenderer(this));

		// refreshBaseTable writes these six columns by index 0 to 5 in this order.
		String[] columns1b = new String[]{"Select", "DockID", "ShimmerBSLComPort", "ShimmerUARTComPort", "ShimmerDrivePath", "State"};
		baseModel = new com.elvazo.guiComponents.MixedTableModel();
		baseModel.setColumnNames(columns1b);

		baseTable = new JTable(baseModel); 
		JScrollPane baseScrollPane = new JScrollPane(baseTable);
		baseScrollPane.setBounds(1271, 84, 360, 101);


		configPanel.add(baseScrollPane);
		MouseListener temp = new ShimmerCheckMouseListener(this);
		baseTable.addMouseListener(temp);
		shimmerModel = new com.elvazo.guiComponents.MixedTableModel();
		shimmerModel.setColumnNames(shimmerColumns);

		JPanel shimmerPanel = new JPanel();
		shimmerPanel.setName("panelShimmerTable");
		mainFrame.getContentPane().add(shimmerPanel);
		shimmerPanel.setLayout(new BorderLayout(0, 0));

		JPanel panel_4 = new JPanel();
		shimmerPanel.add(panel_4, BorderLayout.WEST);
		panel_4.setLayout(new BorderLayout(0, 0));

		JPanel panel_7 = new JPanel();
		panel_7.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		panel_7.setPreferredSize(new Dimension(260, 10));
		panel_4.add(panel_7);
		panel_7.setLayout(null);

		programShimmersButton = new JButton("Program selected Shimmers");
		programShimmersButton.setMargin(new Insets(2, 5, 2, 5));
		programShimmersButton.setBounds(18, 50, 193, 23);
		panel_7.add(programShimmersButton);

		JButton configureShimmersButton = new JButton("Configure selected Shimmers");
		configureShimmersButton.setMargin(new Insets(2, 5, 2, 5));
		configureShimmersButton.setBounds(18, 84, 193, 23);
		panel_7.add(configureShimmersButton);

		JButton scanAllSdButton = new JButton("Scan all SD cards");
		scanAllSdButton.setPreferredSize(new Dimension(73, 23)); 
		scanAllSdButton.setBounds(18, 118, 193, 23);
		panel_7.add(scanAllSdButton);

		JButton scanSelectedSdButton = new JButton("Scan selected SD cards");
		scanSelectedSdButton.setBounds(18, 152, 193, 23);
		panel_7.add(scanSelectedSdButton);

		JButton recoverButton = new JButton("Recover");
		recoverButton.setBounds(18, 186, 163, 23);
		panel_7.add(recoverButton);

		JButton resetShimmerButton = new JButton("Reset single Shimmer");
		resetShimmerButton.setEnabled(true);
		resetShimmerButton.setBounds(18, 220, 163, 23);
		panel_7.add(resetShimmerButton);

		resetShimmerButton.addActionListener(new OpenFirstListener(this));

		// The combo gets the names as an array, so a later rebuild of shimmerNames does not change
		// its items.
		shimmerPortCombo = new JComboBox(shimmerNames.toArray(new String[shimmerNames.size()]));
		shimmerPortCombo.setBounds(10, 11, 245, 20);
		panel_7.add(shimmerPortCombo);
		shimmerPortCombo.setPreferredSize(new Dimension(280, 20)); 
		shimmerPortCombo.setMinimumSize(new Dimension(30, 20));
		shimmerPortCombo.setBackground(Color.white);
		recoverButton.addActionListener(new OpenFileImportListener(this));
		scanSelectedSdButton.addActionListener(new ScanSelectedSdListener(this));
		scanAllSdButton.addActionListener(new ScanAllSdListener(this));
		configureShimmersButton.addActionListener(new ConfigureShimmersListener(this));
		programShimmersButton.addActionListener(new ProgramToggleListener(this)); 

		JPanel panel_8 = new JPanel();
		shimmerPanel.add(panel_8, BorderLayout.CENTER); 
		// StatusTable receives this controller and shimmerModel; updateShimmerTable swaps rows in
		// that model and then restores the selection on this table.
		shimmerTable = new StatusTable(this, shimmerModel);
		MouseListener mld = new ShimmerTableMouseListener(this);
		shimmerTable.addMouseListener(mld);
		shimmerTable.getColumn("FW Progress").setCellRenderer(new ProgressCellRenderer(this));
		panel_8.setLayout(new BorderLayout(0, 0));
		JScrollPane shimmerScrollPane = new JScrollPane(shimmerTable);
		panel_8.add(shimmerScrollPane);

		btModel = new com.elvazo.guiComponents.MixedTableModel();
		btModel.setColumnNames(btColumns);

		JPanel trialPanel = new JPanel();
		mainFrame.getContentPane().add(trialPanel);
		trialPanel.setLayout(new BorderLayout(0, 0));

		JPanel panel_99 = new JPanel();
		panel_99.setPreferredSize(new Dimension(200, 10));
		panel_99.setMinimumSize(new Dimension(200, 10));
		trialPanel.add(panel_99, BorderLayout.WEST);
		panel_99.setLayout(new BorderLayout(0, 0));

		JPanel panel = new JPanel();
		panel.setPreferredSize(new Dimension(200, 10));
		panel.setMinimumSize(new Dimension(200, 10));
		trialPanel.add(panel, BorderLayout.EAST);
		panel.setLayout(null);

		trialNameField = new JTextField();
		trialNameField.setBounds(10, 11, 180, 20);
		panel.add(trialNameField);
		trialNameField.setColumns(10);

		JButton btnNewButton_9 = new JButton("Create Trial");
		ActionListener sqliteListener = new SqliteSaveListener(this);
		btnNewButton_9.addActionListener(sqliteListener);
		btnNewButton_9.setBounds(10, 42, 180, 25);
		panel.add(btnNewButton_9);

		JTextArea txtrBeforePressingCreate = new JTextArea();
		txtrBeforePressingCreate.setLineWrap(true);
		txtrBeforePressingCreate.setRows(5);
		txtrBeforePressingCreate.setWrapStyleWord(true);
		txtrBeforePressingCreate.setText("Before pressing create trial button ensure you've selected the shimmer device/s and given a trial name");
		txtrBeforePressingCreate.setBounds(10, 92, 180, 94);
		panel.add(txtrBeforePressingCreate);


		JButton btnNewButton_10 = new JButton("End Trial");
		btnNewButton_10.addActionListener(new SubmitTextListener(this));
		btnNewButton_10.setBounds(10, 67, 180, 25);
		panel.add(btnNewButton_10);

		JButton btnAnimation = new JButton("Animation");
		btnAnimation.addActionListener(new OpenAnimationWindowListener(this));
		btnAnimation.setBounds(10, 190, 180, 25);
		panel.add(btnAnimation);

		JButton btnNewButton_9_1 = new JButton("Stream to DB");
		btnNewButton_9_1.addActionListener(new SaveRecordListener(this));
		btnNewButton_9_1.setBounds(10, 215, 180, 25);
		panel.add(btnNewButton_9_1);

		JButton btnNewButton_9_2 = new JButton("Stop Stream to DB");
		btnNewButton_9_2.addActionListener(new RemoveRecordListener(this));
		btnNewButton_9_2.setBounds(10, 300, 180, 25);
		panel.add(btnNewButton_9_2);

		JButton btnNewButton_9_3 = new JButton("Add Stream to DB");
		btnNewButton_9_3.addActionListener(new SaveListListener(this));
		btnNewButton_9_3.setBounds(10, 340, 180, 25);
		panel.add(btnNewButton_9_3);

		JButton btnAlgorithms = new JButton("Algorithms");
		btnAlgorithms.addActionListener(new OpenAlgorithmConfigListener(this));
		btnAlgorithms.setBounds(10, 241, 180, 25);
		panel.add(btnAlgorithms);

		JButton btnSpanFrame = new JButton("SPAN Frame");
		btnSpanFrame.addActionListener(new ShowPanelListener(this));
		btnSpanFrame.setBounds(10, 266, 180, 23);
		panel.add(btnSpanFrame);

		JPanel connectionOptionsPanel = new JPanel();
		connectionOptionsPanel.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		connectionOptionsPanel.setPreferredSize(new Dimension(200, 10));
		panel_99.add(connectionOptionsPanel);
		connectionOptionsPanel.setLayout(null);

		JButton disconnectAllButton = new JButton("Disconnect All");
		disconnectAllButton.setBounds(36, 25, 124, 25);
		connectionOptionsPanel.add(disconnectAllButton);

		JButton connectButton = new JButton("Connect");
		connectButton.setBounds(36, 0, 124, 25);
		connectionOptionsPanel.add(connectButton);

		JButton stopButton = new JButton("Stop");
		stopButton.setBounds(36, 100, 124, 25);
		connectionOptionsPanel.add(stopButton);

		JButton plotButton = new JButton("Plot");
		plotButton.setBounds(36, 125, 124, 25);
		connectionOptionsPanel.add(plotButton);

		JButton startButton = new JButton("Start");
		startButton.setBounds(36, 76, 124, 25);
		connectionOptionsPanel.add(startButton);

		JButton configureBtButton = new JButton("Configure (BT)");
		configureBtButton.addActionListener(new SelectRowsListener(this));
		configureBtButton.setEnabled(true);
		configureBtButton.setBounds(36, 150, 124, 25);
		connectionOptionsPanel.add(configureBtButton);

		JButton disconnectButton = new JButton("Disconnect");
		disconnectButton.addActionListener(new DisconnectListener(this));
		disconnectButton.setBounds(36, 51, 124, 25);
		connectionOptionsPanel.add(disconnectButton);

		JButton algorithmManagerButton = new JButton("Algorithm Manager");
		algorithmManagerButton.addActionListener(new OpenDialogListener(this));
		algorithmManagerButton.setEnabled(true);
		algorithmManagerButton.setBounds(36, 194, 124, 25);
		connectionOptionsPanel.add(algorithmManagerButton);

		startButton.addActionListener(new StartStreamingListener(this));
		plotButton.addActionListener(new OpenPlotListener(this));
		stopButton.addActionListener(new StopListener(this));
		connectButton.addActionListener(new ConnectAllListener(this));
		disconnectAllButton.addActionListener(new DisconnectAllListener(this));

		JPanel btTablePanel = new JPanel();
		trialPanel.add(btTablePanel);
		btTablePanel.setName("panelBTShimmerTable");
		btShimmerTable = new EditableTable(this, btModel);

		MouseListener bmld = new TablePopupMouseListener(this);
		btShimmerTable.addMouseListener(bmld);
		btTablePanel.setLayout(new GridLayout(0, 1, 0, 0));
		JScrollPane auaScrollPane = new JScrollPane(btShimmerTable);
		btTablePanel.add(auaScrollPane);

		// refreshBtTable puts a LabelledIndex in each State cell, built from the device's
		// connection state text, for this renderer to draw.
		btShimmerTable.getColumn("State").setCellRenderer(new ProgressBarCellRenderer());

		statusLabel.setBounds(10, 2, 652, 14);

		// resetDockmanager ("Reload DockManager") and resetDockManager ("Reset Dock (via BSL)")
		// differ only in letter case; their listeners are ResetOptionsListener and
		// ResetDockListener.
		JButton resetDockmanager = new JButton("Reload DockManager");
		resetDockmanager.setBounds(457, 11, 200, 28);
		configPanel.add(resetDockmanager);

		smartDockAutoRead = new JCheckBox("SmartDock Auto-Read");
		smartDockAutoRead.setBounds(625, 46, 139, 23);
		configPanel.add(smartDockAutoRead);
		// Set before any item listener is attached, so it fires nothing; the constructor later
		// pushes this state to the dock manager itself.
		smartDockAutoRead.setSelected(true);

		basicDockAutoRead = new JCheckBox("BasicDock Auto-Read");
		basicDockAutoRead.setBounds(353, 46, 132, 23);
		configPanel.add(basicDockAutoRead);
		basicDockAutoRead.setSelected(true);

		JPanel panel_3 = new JPanel();
		panel_3.setBounds(959, 11, 672, 50);
		configPanel.add(panel_3);
		panel_3.setBorder(new LineBorder(new Color(0, 0, 0)));
		panel_3.setLayout(null);
		panel_3.add(statusLabel);

		statusDetailLabel = new JLabel("New label");
		statusDetailLabel.setBounds(10, 25, 652, 14);
		panel_3.add(statusDetailLabel);

		JLabel pppLabel = new JLabel("");
		pppLabel.setBounds(206, 13, 0, 0);
		panel_3.add(pppLabel);

		basicDockFastBsl = new JCheckBox("BasicDock fast BSL");
		basicDockFastBsl.setSelected(true);
		basicDockFastBsl.setFont(new Font("Tahoma", Font.PLAIN, 11));
		basicDockFastBsl.setBounds(487, 46, 115, 23);
		configPanel.add(basicDockFastBsl);
		basicDockFastBsl.addItemListener(new CheckboxStateListener(this));

		reloadConfigBsl = new JCheckBox("Reload Configuration during BSL");
		reloadConfigBsl.setSelected(true);
		reloadConfigBsl.setFont(new Font("Tahoma", Font.PLAIN, 11));
		reloadConfigBsl.setBounds(766, 46, 179, 23);
		configPanel.add(reloadConfigBsl);

		JButton resetDockManager = new JButton("Reset Dock (via BSL)");
		resetDockManager.setBounds(201, 46, 146, 23);
		configPanel.add(resetDockManager);

		programDocksButton = new JButton("Program selected Docks");
		programDocksButton.setMargin(new Insets(2, 5, 2, 5));
		programDocksButton.setBounds(10, 11, 173, 23);
		configPanel.add(programDocksButton);

		dockPortCombo = new JComboBox(dockNames.toArray(new String[dockNames.size()]));
		dockPortCombo.setMinimumSize(new Dimension(30, 20));
		dockPortCombo.setPreferredSize(new Dimension(280, 20)); 
		dockPortCombo.setBackground(Color.WHITE);
		
		dockPortCombo.setBounds(202, 11, 245, 20); 
		configPanel.add(dockPortCombo);

		JButton resetSlotsButton = new JButton("Reset Slots (Synced)");
		resetSlotsButton.setMargin(new Insets(2, 5, 2, 5));
		resetSlotsButton.setBounds(10, 81, 173, 23);
		configPanel.add(resetSlotsButton);

		JButton resetBasesButton = new JButton("Reset Bases (Synced)");
		resetBasesButton.setBounds(10, 46, 173, 23);
		configPanel.add(resetBasesButton);

		gpioModeCombo = new JComboBox(); 
		// The index is selected before ModeSelectListener is added, so startup does not send a
		// GPIO mode change.
		gpioModeCombo.setModel(new DefaultComboBoxModel(new String[] {"GPIO Input", "GPIO Output Low", "GPIO Output High"})); 
		gpioModeCombo.setSelectedIndex(0); 
		gpioModeCombo.setBounds(10, 115, 151, 20); 
		configPanel.add(gpioModeCombo); 

		JButton identifyBasesButton = new JButton("Identify Bases (Synced)");
		identifyBasesButton.setBounds(10, 146, 173, 23);
		configPanel.add(identifyBasesButton);

		JPanel progressPanel = new JPanel();
		mainFrame.getContentPane().add(progressPanel);

		// Both bars start with minimum and maximum 0 and a single-space string, so they show an
		// empty bar with no text until a progress update arrives.
		dockProgress = new JProgressBar(0,0);
		dockProgress.setPreferredSize(new Dimension(250, 20));
		progressPanel.add(dockProgress);
		dockProgress.setStringPainted(true);
		dockProgress.setString(" ");

		JLabel lblNewLabel = new JLabel("Overall Progress:");
		progressPanel.add(lblNewLabel);

		overallProgress = new JProgressBar(0,0);
		overallProgress.setPreferredSize(new Dimension(250, 20));
		progressPanel.add(overallProgress);
		overallProgress.setStringPainted(true);
		overallProgress.setString(" ");

		reloadConfigBsl.addItemListener(new SelectionFlagListener(this));

		basicDockAutoRead.addItemListener(new AutoOperationItemListener(this));
		smartDockAutoRead.addItemListener(new AutoReadItemListener(this));
		resetDockmanager.addActionListener(new ResetOptionsListener(this));
		programDocksButton.addActionListener(new ProgramButtonListener(this));
		gpioModeCombo.addActionListener(new ModeSelectListener(this));
		resetSlotsButton.addActionListener(new ResetSlotsListener(this));
		resetDockManager.addActionListener(new ResetDockListener(this));
		resetBasesButton.addActionListener(new ResetBasesListener(this));
		identifyBasesButton.addActionListener(new IdentifyBasesListener(this));
		
		
		// Creates each working folder if it is absent, and mkdirs also creates missing parent
		// folders. buildNameLists has already scanned the firmware folders, so files in folders
		// made here are only picked up by a later scan.
		File folderP = new File(AppConstants.DIR_FIRMWARE_MAIN);
		if (!Files.exists(folderP.toPath())) {
			folderP.mkdirs();
		}
		File folderQ = new File(AppConstants.DIR_FIRMWARE_USER);
		if (!Files.exists(folderQ.toPath())) {
			folderQ.mkdirs();
		}
		File folderR = new File(AppConstants.DIR_FIRMWARE_EXTRA);
		if (!Files.exists(folderR.toPath())) {
			folderR.mkdirs();
		}
		File folderV = new File(AppConstants.DIR_DATA);
		if (!Files.exists(folderV.toPath())) {
			folderV.mkdirs();
		}
		File folderAb = new File(AppConstants.DIR_EXPORT);
		if (!Files.exists(folderAb.toPath())) {
			folderAb.mkdirs();
		}

		
		
		// Starts the five managers; dockManager and deviceManager are used right after this, so
		// the call has to stay ahead of ConfigureFrame and the checkbox sync.
		initManagers(Arrays.asList(ManagerType.DOCK_MANAGER, 
				ManagerType.IMPORT_MANAGER,
				ManagerType.BLUETOOTH_MANAGER,
				ManagerType.HID_MANAGER,
				ManagerType.ALGORITHM_MANAGER));
		
		//default shimmer
				com.elvazo.advancePc.BluetoothTrainingShimmer shimmer =
						new com.elvazo.advancePc.BluetoothTrainingShimmer(
								"Default.01", 1, CommType.DOCK);

				ArrayList<com.elvazo.advancePc.BluetoothTrainingShimmer> list = new ArrayList<com.elvazo.advancePc.BluetoothTrainingShimmer>();
				list.add(shimmer);
		
		
		// ConfigureFrame takes the dock and device managers started above.
		dockConfigDialog = new ConfigureFrame(dockManager, deviceManager);

		// Hooks this launcher into JVM shutdown, which also covers the exit that closing the
		// window causes.
		ShutdownHookInstaller destroyApi = new ShutdownHookInstaller(this);
		destroyApi.attachShutdownHook();
		// The checkbox defaults set earlier fired no listeners, so each state is pushed here
		// explicitly: smart-dock auto-read through the inherited setSmartDockAutoRead, and the
		// basic-dock options straight to dockManager.
		if (smartDockAutoRead.isSelected()){
			setSmartDockAutoRead(true);
		} else {
			setSmartDockAutoRead(false);
		}
		if (basicDockAutoRead.isSelected()){
			dockManager.setBasicDockAutoRead(true);
		} else {
			dockManager.setBasicDockAutoRead(false);        		
		}
		if (basicDockFastBsl.isSelected()){
			dockManager.setBasicDockFastBsl(true);
		} else {
			dockManager.setBasicDockFastBsl(false);        		
		}
		reloadConfigOnBsl = reloadConfigBsl.isSelected();

		// The local updateManager shadows the static field, and the next line publishes it through that
		// static.
		UpdateManager updateManager = new UpdateManager(appName, appVersion, appBuild, com.elvazo.consensys.common.AppConstants.APP_TYPE.toString(), AppConstants.DIR_FIRMWARE_MAIN, AppConstants.DIR_FIRMWARE_USER, AppConstants.DIR_CONFIG, AppConstants.DIR_SESSIONS, AppConstants.DIR_LOGS, 
				AppConstants.DIR_FIRMWARE_EXTRA, AppConstants.DIR_DATA, AppConstants.DIR_EXPORT, AppConstants.DIR_TEMP, 
				AppUtils.getInternalMode(),AppUtils.getReportToGoogle());
		// Assigning through this reaches the same static class field as
		// LauncherConsensysApi.updateManager.
		this.updateManager = updateManager;
		// The listener is attached before init, so a result from the startup check is delivered to
		// it.
		updateManager.listener = updateCheckListener;  
		
		updateManager.init(true);

		// Loads sessionMap once at the end of setup; refreshBtTable reloads it again for each
		// initialised Bluetooth device.
		refreshSessionMap(); 
	}

	/**
	 * Leaves sessionMap as it was when sessionSource is null, so callers then see the map from an
	 * earlier load.
	 */
	private void refreshSessionMap() {
		if (sessionSource!=null){
			sessionMap = sessionSource.getSessionMap();
		}
	}

	/**
	 * configFiles is never cleared here, so names from earlier scans stay in it, and the rebuilt
	 * lists follow its sorted key order. For example, "b.txt" and "a.txt" put "a.txt" first in a
	 * combo box. The method also resets lastUpdateTime to 0.
	 */
	static void buildNameLists(){
		scanConfigFiles();
		shimmerNames = new ArrayList<String>();
		dockNames = new ArrayList<String>();

		lastUpdateTime = 0;

		// config files of device type 41 or 42 belong to docks
		for (String key : (Set<String>) configFiles.keySet()){	    	
			if (((com.elvazo.driverUtilitiesClosed.BootstrapFile) configFiles.get(key)).deviceType == 41 || ((com.elvazo.driverUtilitiesClosed.BootstrapFile) configFiles.get(key)).deviceType == 42){
				dockNames.add(key);
			} else {
				shimmerNames.add(key);
			}
		}
	}

	//-----------------------------------------------------------------------------------------------------------------------------------
	private static void scanConfigFiles() {
		com.elvazo.driverUtilitiesClosed.BootstrapFile bs;
		// Folders are scanned main, user, extra, and configFiles is keyed by bare file name. A
		// valid file with the same name in a later folder therefore replaces the earlier entry: an
		// "x.txt" in both main and extra ends up as the extra copy.
		File[] folders_run = {new File(AppConstants.DIR_FIRMWARE_MAIN), new File(AppConstants.DIR_FIRMWARE_USER), new File(AppConstants.DIR_FIRMWARE_EXTRA)};
		File[] folders = folders_run; 
		for (File run_folder : folders) {
			File[] files = com.elvazo.driverUtilities.DebugLogger.listFiles(run_folder, "txt");
			if (files != null) {
				for (File file : files) {   			
					boolean isPickInstance = false;

					// Only a folder whose absolute path plus a backslash equals DIR_FIRMWARE_MAIN
					// as a string flags its files with isPickInstance true.
					if ((run_folder.getAbsoluteFile() + "\\").equals(AppConstants.DIR_FIRMWARE_MAIN)){
						isPickInstance = true;
					}

					bs = new com.elvazo.driverUtilitiesClosed.BootstrapFile(file,isPickInstance);

					// An invalid bootstrap file is dropped and leaves any earlier entry with the
					// same name untouched.
					if (bs.isValid == true) {
						configFiles.put(file.getName(), bs);
					}
				}
			}
		}
	}


	/**
	 * A row counts only when its Select cell is the Boolean.TRUE instance (compared by reference)
	 * and its DockID is not null; the result holds the UniqueID of each such row, in table order.
	 */
	public final List getSelectedShimmerIds(){
		List<String> selected = new ArrayList<String>();
		for (int r = 0; r<shimmerModel.getRowCount(); r++){
			if (shimmerModel.getValueAt(r, shimmerModel.indexOfColumn("Select")) == Boolean.TRUE && shimmerModel.getValueAt(r, shimmerModel.indexOfColumn("DockID")) != null){
				selected.add((String) shimmerModel.getValueAt(r, shimmerModel.indexOfColumn("UniqueID")));
			}
		}
		return selected;
	}
	/**
	 * Applies the same selection rule to the dock table and returns DockIDs.
	 */
	public final List getSelectedDockIds(){
		List<String> selected = new ArrayList<String>();
		for (int r = 0; r<dockModel.getRowCount(); r++){
			if (dockModel.getValueAt(r, dockModel.indexOfColumn("Select")) == Boolean.TRUE && dockModel.getValueAt(r, dockModel.indexOfColumn("DockID")) != null){
				selected.add((String) dockModel.getValueAt(r, dockModel.indexOfColumn("DockID")));
			}
		}
		return selected;
	}
	/**
	 * In the BT table a row needs Select set and a COM port present; the port strings are returned
	 * in row order.
	 */
	public final List getSelectedBtPorts(){
		List<String> selected = new ArrayList<String>();
		for (int r = 0; r<btModel.getRowCount(); r++){
			if (btModel.getValueAt(r, ColumnIndex.SELECT-1) == Boolean.TRUE && btModel.getValueAt(r, ColumnIndex.COM_PORT-1) != null){
				selected.add((String) btModel.getValueAt(r, ColumnIndex.COM_PORT-1));
			}
		}
		return selected;
	}

	/**
	 * A ticked row yields a device only when its COM port is a key in the Bluetooth connection
	 * manager's device map and that device reports connected; other rows are skipped with no
	 * message.
	 */
	public final List getSelectedBtDevices(){
		List<com.elvazo.driver.ShimmerDevice> selected = new ArrayList<com.elvazo.driver.ShimmerDevice>();
		for (int r = 0; r<btModel.getRowCount(); r++){
			if (btModel.getValueAt(r, ColumnIndex.SELECT-1) == Boolean.TRUE && btModel.getValueAt(r, ColumnIndex.COM_PORT-1) != null){
				// The map is fetched again for each ticked row.
				ConcurrentHashMap<String,com.elvazo.driver.ShimmerDevice> btMap = com.elvazo.managers.bluetoothManagerPc.BluetoothConnectionManager.getDeviceMap();
				String btComPort = (String) btModel.getValueAt(r, ColumnIndex.COM_PORT-1);
				com.elvazo.driver.ShimmerDevice testd = null;
				if (btMap.containsKey(btComPort)){
					testd = btMap.get(btComPort);

					if (testd.isConnected()){
						selected.add(testd);
					}
				}

			}
		}
		return selected;
	}
	//-----------------------------------------------------------------------------------------------------------------------------------
	public final List getSelectedDockDevices(){
		// The devices come back in table row order, looked up by UniqueID in the dock manager's
		// map (getDevices).
		List<com.elvazo.driver.ShimmerDevice> selected = new ArrayList<com.elvazo.driver.ShimmerDevice>();
		// A UniqueID that has left the device map since the last table refresh gets null from
		// get(), and that null is added to the list as is.
		ConcurrentSkipListMap<String,com.elvazo.driver.ShimmerDevice> sMap = dockManager.getDevices();

		for (int r = 0; r<shimmerModel.getRowCount(); r++){
			if (shimmerModel.getValueAt(r, shimmerModel.indexOfColumn("Select")) == Boolean.TRUE && shimmerModel.getValueAt(r, shimmerModel.indexOfColumn("DockID")) != null){
				selected.add(sMap.get((String) shimmerModel.getValueAt(r, shimmerModel.indexOfColumn("UniqueID"))));
			}
		}
		return selected;
	}
	//-----------------------------------------------------------------------------------------------------------------------------------
	public final void updateShimmerTable(){
		// Any exception while reading devices is caught below and printed, so a failing device
		// leaves the table showing its previous rows.
		try{
			ConcurrentSkipListMap<String,com.elvazo.driver.ShimmerDevice> sMap = dockManager.getDevices();
			Object[][] data = new Object[sMap.keySet().size()][shimmerModel.getColumnCount()];

			int x = 0;
			// Turns false when a key maps to null during the loop; the model is then left
			// unchanged, so a partly built array never reaches the table.
			boolean updated = true;
			if (sMap.keySet().size()>0){
				for (String key:sMap.keySet()){
					com.elvazo.driver.ShimmerDevice sDev = sMap.get(key);
					if (sDev == null){
						updated = false;
						break;
					}
					// The Select tick is carried over by row position, not by device: if a new
					// device sorts ahead of a ticked one, the tick stays on the same row number
					// and so moves to a different device.
					if (x >= shimmerModel.getRowCount()) {
						data[x][0] = Boolean.FALSE;
					} else {
						data[x][0] = shimmerModel.getValueAt(x, 0);
					}
					data[x][1] = sDev.uniqueId;
					data[x][2] = sDev.dockId;
					data[x][3] = sDev.slotKey;
					data[x][4] = Boolean.toString(sDev.isDocked());
					data[x][5] = Boolean.toString(sDev.isInitialised());
					data[x][6] = sDev.getMacId();
					data[x][7] = com.elvazo.driverUtilities.HardwareInfo.getNameForId(sDev.hardwareInfo.id);
					data[x][8] = sDev.getFirmwareVersion();
					data[x][9] = sDev.battStatus.getVoltage();
					data[x][10] = sDev.battStatus.getChargingState();
					data[x][11] = sDev.battStatus.getChargePercentage();
					data[x][12] = sDev.timeText;
					data[x][13] = sDev.daughterCardId.getDisplayName();
					data[x][14] = sDev.getSdStatus();
					// Decodes the InfoMem bytes with the platform default charset.
					data[x][15] = new String(sDev.getInfoMemBytes());

					ProgressInfo p = new ProgressInfo(this);
					p.percent = 0;
					p.elapsedSeconds = 0;

					// Swing renders a tooltip that starts with <html> as HTML, so newline
					// characters are turned into <br> line breaks.
					p.tooltip ="<html>"+sDev.fwProgressMessage.replaceAll("\n", "<br>")+"</html>";
					if (sDev.fwProgressTotal != 0){
						// Example: 300 of 1200 gives (300/1200)*100 = 25. The clamps below keep
						// the value within 0 to 100 if current runs outside the total, and with a
						// total of 0 the percent stays 0.
						p.percent = (int) (((float)sDev.fwProgressCurrent / (float)sDev.fwProgressTotal) * 100);
						if (p.percent < 0){
							p.percent = 0;
						} else if (p.percent > 100){
							p.percent = 100;
						}
						// Computed only while current has not passed total: the value is the
						// remaining amount divided by fwProgressRate, e.g. (1200-300)/50 = 18 for
						// a rate of 50.
						if (sDev.fwProgressCurrent <= sDev.fwProgressTotal){
							p.elapsedSeconds = (int) ((sDev.fwProgressTotal - sDev.fwProgressCurrent)/sDev.fwProgressRate);
						}
					}
					data[x][16] = p;



					x++;
				}
				if (updated == true){
					// The selected row index is saved before setRows and reapplied only if it
					// still falls inside the new row count; otherwise the selection is cleared.
					int row = shimmerTable.getSelectedRow();
					shimmerModel.setRows(data);
					shimmerModel.fireTableDataChanged();
					if (row >= 0 && row < shimmerTable.getRowCount()){		
						shimmerTable.setRowSelectionInterval(row,row);
					} else {  			
						shimmerTable.clearSelection();
					}
				}
			} else {
				// With no devices the model gets an array with no rows, and the selection is left
				// as the table handles it.
				shimmerModel.setRows(data);
				shimmerModel.fireTableDataChanged();
			}
		} catch (Exception er){
			System.out.println("GUIConsensysApi: Update table ERROR");
			er.printStackTrace();
		}
	}
	//-----------------------------------------------------------------------------------------------------------------------------------
	private void refreshBaseTable(){

		// The map holds ShimmerDeviceThread values that are read through their AbstractDockThread
		// type. Dock ID, ports, drive path and state fill columns 1 to 5, and Select is carried
		// over by row position as in the shimmer table.
		ConcurrentSkipListMap<String,com.elvazo.managers.serial.ShimmerDeviceThread> bMap = dockManager.getDeviceThreads();
		Object[][] data = new Object[bMap.keySet().size()][baseModel.getColumnCount()];
		int counter = 0;

		for (String key:bMap.keySet()){
			com.elvazo.managers.serial.AbstractDockThread bDev = bMap.get(key);

			if (counter >= baseModel.getRowCount()) {
				data[counter][0] = Boolean.FALSE;
			} else {
				data[counter][0] = baseModel.getValueAt(counter, 0);
			}

			data[counter][1] = bDev.dockId;
			data[counter][2] = bDev.bslComPort;
			data[counter][3] = bDev.uartComPort;
			data[counter][4] = bDev.drivePath;
			data[counter][5] = bDev.state.toString();

			counter++;
		}
		// Selection is restored by index after the rows are replaced, and cleared when the old
		// index is past the new row count.
		int row = baseTable.getSelectedRow(); 
		baseModel.setRows(data);
		baseModel.fireTableDataChanged();

		if (row >= 0 && row < baseTable.getRowCount()){
			baseTable.setRowSelectionInterval(row,row);
		} else { 			
			baseTable.clearSelection();
		}  
	}
	//-----------------------------------------------------------------------------------------------------------------------------------
	public final void updateDockTable(){

		// Builds one row per dock connection in dock map key order, carrying Select over by row
		// position.
		ConcurrentSkipListMap<String,com.elvazo.managers.serial.BasicConnection> dMap = dockManager.getDockMap();
		Object[][] data = new Object[dMap.keySet().size()][dockModel.getColumnCount()];
		int counter = 0;

		for (String key:dMap.keySet()){
			com.elvazo.managers.serial.BasicConnection dDev = dMap.get(key);

			if (counter >= dockModel.getRowCount()) {
				data[counter][0] = Boolean.FALSE;
			} else {
				data[counter][0] = dockModel.getValueAt(counter, 0);
			}

			data[counter][1] = dDev.dockId;
			// Hardware version, firmware identifier and firmware version are joined with single
			// spaces into one cell.
			data[counter][2] = dDev.hardwareVersion+" "+dDev.firmwareIdentifier+" "+dDev.firmwareVersion;
			data[counter][3] = dDev.baseBslComPort;
			data[counter][4] = dDev.baseUartComPort;
			data[counter][5] = dDev.bslComPort;
			data[counter][6] = dDev.uartComPort;
			data[counter][7] = dDev.drivePath;
			data[counter][8] = dDev.activeSlot;

			// A GPIO mode other than the three listed leaves the cell as an empty string.
			String gpioMode = "";
			if (dDev.gpioMode == com.elvazo.driverUtilities.GpioPin.INPUT){
				gpioMode = "In";
			} else if (dDev.gpioMode == com.elvazo.driverUtilities.GpioPin.OUTPUT_HIGH){
				gpioMode = "Out High"; 
			} else if (dDev.gpioMode == com.elvazo.driverUtilities.GpioPin.OUTPUT_LOW){
				gpioMode = "Out Low"; 
			}	
			data[counter][9] = gpioMode;
			data[counter][10] = dDev.autoRead;
			data[counter][11] = dDev.paused;
			data[counter][12] = dDev.state.toString();

			// Follows the same progress rules as updateShimmerTable: the percent is current over
			// total clamped to 0..100, and the second value is computed only while current does
			// not exceed total.
			ProgressInfo p = new ProgressInfo(this);
			p.percent = 0;
			p.elapsedSeconds = 0;
			
			p.tooltip ="<html>"+dDev.fwProgressMessage.replaceAll("\n", "<br>")+"</html>";
			if (dDev.fwProgressTotal != 0){
				p.percent = (int) (((float)dDev.fwProgressCurrent / (float)dDev.fwProgressTotal) * 100);
				if (p.percent < 0){
					p.percent = 0;
				} else if (p.percent > 100){
					p.percent = 100;
				}
				if (dDev.fwProgressCurrent <= dDev.fwProgressTotal){
					p.elapsedSeconds = (int) ((dDev.fwProgressTotal - dDev.fwProgressCurrent)/dDev.fwProgressRate);
				}
			}
			data[counter][13] = p;


			counter++;
		}
		int row = dockTable.getSelectedRow();
		dockModel.setRows(data);
		dockModel.fireTableDataChanged();

		if (row >= 0 && row < dockTable.getRowCount()){
			dockTable.setRowSelectionInterval(row,row);
		} else {  			
			dockTable.clearSelection();
		}  
	}

	JTextField trialNameField;
	/**
	 * These initializers run before the constructor body even though they appear after it, so
	 * cellEditors exists by the time any refresh runs.
	 */
	private AppConstants consensysConfig = new AppConstants();
	/**
	 * refreshBtTable appends one placeholder editor per BT port on every call and then replaces
	 * entries by row index, so during a refresh each row index is in range for set.
	 */
	List cellEditors = new ArrayList(1);

	/**
	 * Does nothing until deviceManager exists. Rows are built from the parsed Bluetooth COM port
	 * map in key order, and the array has one row per port, so rows the skip rule below leaves
	 * unfilled keep null cells at the end.
	 */
	private void refreshBtTable(){
		if (deviceManager!=null){
		int counter = 0;
		TreeMap<String, BluetoothDeviceInfo> bMap = PlatformHwManager.mMapOfParsedBtComPorts;
		Object[][] data = new Object[bMap.keySet().size()][btModel.getColumnCount()];
		
        for (String key : bMap.keySet()) {
            cellEditors.add(new DefaultCellEditor(new JTextField()));
        }
		
		for (String key : bMap.keySet()) {
			BluetoothDeviceInfo bInfo = bMap.get(key);
			// Select is carried over from the old model's column 0 at the same row position.
			if (counter >= btModel.getRowCount()) {
				data[counter][ColumnIndex.SELECT-1] = Boolean.FALSE;
			} else {
				data[counter][ColumnIndex.SELECT-1] = btModel.getValueAt(counter, 0);
			}
			data[counter][ColumnIndex.COM_PORT-1] = bInfo.comPort;
			data[counter][ColumnIndex.NAME-1] = bInfo.name;
			data[counter][ColumnIndex.MAC_ID-1] = bInfo.macId;
			
			// The row index advances only for ports whose device is a BluetoothTrainingShimmer or
			// not yet present. Any other port writes into the same row, and the next matching port
			// overwrites it.
			if (deviceManager.getDevice(key) == null || deviceManager.getDevice(key) instanceof com.elvazo.advancePc.BluetoothTrainingShimmer)  {
				com.elvazo.advancePc.BluetoothTrainingShimmer sDev = (com.elvazo.advancePc.BluetoothTrainingShimmer) deviceManager.getDevice(key);

				if (sDev == null) {
					// setCellRenderer applies to the whole Session column, so the renderer left in
					// place is the one chosen for the last port handled in the loop.
					btShimmerTable.getColumn("Session").setCellRenderer(new DefaultTableCellRenderer());
					data[counter][ColumnIndex.TRIAL-1] = "";
					data[counter][ColumnIndex.SESSION-1] = "";
					data[counter][ColumnIndex.STATE-1] = new LabelledIndex("", 0);
					data[counter][ColumnIndex.CHARGING_STATE-1] = "";
				} else {
					btShimmerTable.getColumn("Session").setCellRenderer(new OperatorCellRenderer());
					data[counter][ColumnIndex.TRIAL-1] = sDev.getTrialName();

					if (sDev.isInitialised()) {
						List sessions = new ArrayList();
						refreshSessionMap();
						// Sessions are looked up by the device's trial id as a decimal string;
						// with no match the list stays empty.
						if (sessionMap.containsKey(Long.toString(sDev.getTrialId()))) {
							sessions = ((com.elvazo.session.SessionInfo) sessionMap.get(Long.toString(sDev.getTrialId()))).entries;
						}
						// two extra slots at the end for the fixed choices
						String[] sessionNames = (String[]) sessions.toArray(new String[sessions.size()+2]);
					    // Example: sessions ["S1","S2"] give an array of length 4, filled as
					    // ["S1","S2","New","Test1"]; with no sessions the array is ["New","Test1"]
					    // and "New" becomes the default choice.
					    sessionNames[sessionNames.length - 1] = "Test1";
						sessionNames[sessionNames.length - 2] = "New"; 

						data[counter][ColumnIndex.SESSION - 1] = sessionNames[0];

						JComboBox comboBox = new JComboBox(sessionNames);
						   DefaultCellEditor cellEditor = new DefaultCellEditor(comboBox);
					       // The combo editor for this row replaces the placeholder at the same
					       // index.
					       cellEditors.set(counter,cellEditor);
					     
					       // A non-empty value already in the Session column is kept, so a session
					       // picked in the table survives the refresh. Otherwise the first session
					       // name is used.
					       if (counter >= btModel.getRowCount() || btModel.getValueAt(counter,ColumnIndex.SESSION-1) == null || btModel.getValueAt(counter,ColumnIndex.SESSION-1).equals("")) {
								data[counter][ColumnIndex.SESSION - 1] = sessionNames[0];
							}else {
								data[counter][ColumnIndex.SESSION-1] = btModel.getValueAt(counter, ColumnIndex.SESSION-1);
							}
						
					} else {
						data[counter][ColumnIndex.SESSION-1] = "";
					}

					com.elvazo.connection.ConnectionState state = sDev.connectionState;
					
					// The label is the connection state's toString text, paired with index 0.
					data[counter][ColumnIndex.STATE-1] = new LabelledIndex(sDev.connectionState.toString(), 0);
					data[counter][ColumnIndex.CHARGING_STATE-1] = sDev.battStatus.getChargingState();
				}
				counter++;
			}
		}
			// Restores the selection by index, as the other tables do.
			int row = btShimmerTable.getSelectedRow();
			btModel.setRows(data);
			btModel.fireTableDataChanged();

			if (row >= 0 && row < btShimmerTable.getRowCount()) {
				btShimmerTable.setRowSelectionInterval(row, row);
			} else {
				btShimmerTable.clearSelection();
			}
		}
	}

	//-----------------------------------------------------------------------------------------------------------------------------------
	static void logDockMessage(String message){
		// Output looks like "[14:05:09:007] GUIDockManager: text", on the 24-hour clock with
		// zero-padded fields.
		if (logEnabled){
			Calendar calendar = Calendar.getInstance();						        
			String timeString = "["+String.format("%02d",calendar.get(Calendar.HOUR_OF_DAY))+":"+
					String.format("%02d",calendar.get(Calendar.MINUTE))+":"+
					String.format("%02d",calendar.get(Calendar.SECOND))+":"+
					String.format("%03d",calendar.get(Calendar.MILLISECOND))+"]";
			System.out.println(timeString+" "+"GUIDockManager: "+message);;    
		}
	}
	
	@Override
	public final void onShimmerDeviceChanged(ShimmerDevice save){
		// The device table is rebuilt first; the configuration dialog drops the changed device
		// only while it is showing.
		updateShimmerTable();
		if(dockConfigDialog != null && dockConfigDialog.isVisible()){
			dockConfigDialog.removeDevice(save);
		}
	}
	//-----------------------------------------------------------------------------------------------------------------------------------
	@Override
	public final void onDockManagerInitialised(List names) {
		// All three dock tables are filled before MainFrame is created; onScanSaResult writes into
		// mainWindow, so it relies on this callback having run.
		updateShimmerTable();
		updateDockTable();
		refreshBaseTable();

		mainWindow = new MainFrame(this);
	}

	//-----------------------------------------------------------------------------------------------------------------------------------
	@Override
	public final void onShimmerDocked(String name) {

		// Docking changes rows in all three dock-side tables, and each refresh rebuilds only its
		// own model, so their order does not matter.
		updateShimmerTable();
		updateDockTable();
		refreshBaseTable();
	}
	//-----------------------------------------------------------------------------------------------------------------------------------
	@Override
	public final void onShimmerUndocked(String name) {

		updateShimmerTable();
		updateDockTable();
		refreshBaseTable();
	}
	//-----------------------------------------------------------------------------------------------------------------------------------
	@Override
	public final void onDockStateChanged(String name) {
		updateShimmerTable();
		updateDockTable();
		refreshBaseTable();
	}
	//-----------------------------------------------------------------------------------------------------------------------------------
	@Override
	protected final void onBtComPortsParsed(TreeMap mMapOfParsedBtComPorts) {
	}
	//-----------------------------------------------------------------------------------------------------------------------------------
	@Override
	public final void onDeviceStateChanged(String name, int state) {
	}
	//-----------------------------------------------------------------------------------------------------------------------------------
	public static List getAllDataFileInfos() {
		// A static method, so dockManager here must be a static field of the superclass. Device SD
		// files come first, in device key order, followed by the data files of each dock.
		ConcurrentSkipListMap<String, com.elvazo.driver.ShimmerDevice> sMap = dockManager.getDevices();
		List<DataFileInfo> list = new ArrayList<DataFileInfo>();
		if (sMap.keySet().size() > 0) {
			for (String key : sMap.keySet()) {
				com.elvazo.driver.ShimmerDevice sDev = sMap.get(key);
				// Null entries in the device map are skipped.
				if (sDev != null) {
					for (DataFileInfo df : sDev.sdFiles) {
						list.add(df);
					}
				}
			}
		}
		// a base lists the logs of its card with itself
		for (com.elvazo.managers.serial.AbstractDockThread dock : dockManager.getDocks().values()) {
			list.addAll(dock.dataFiles);
		}
		return list;
	}
	//-----------------------------------------------------------------------------------------------------------------------------------
	@Override
	public final ConcurrentSkipListMap getShimmerMap(){    
		// Returns what dockManager.getDevices gives, the same source the shimmer table is built
		// from.
		return dockManager.getDevices();
	}
	//-----------------------------------------------------------------------------------------------------------------------------------
	@Override
	public final void onProgressUpdate(ProgressSp progress){
		// The count goes into the overall bar for every job type, e.g. "3 of 10 Shimmers",
		// including dock jobs.
		overallProgress.setValue(progress.current);
		overallProgress.setString(progress.current+" of "+progress.total+" Shimmers");

		// Config writes and SD scans take no action on an update; their results are handled in
		// onProgressFinished.
		if (progress.jobType == com.elvazo.processing.JobType.CONFIG_WRITE){
		} else if (progress.jobType == com.elvazo.processing.JobType.FW_WRITE_SHIMMER){
			updateShimmerTable();
			// The program button label is reset once the bar value reaches its maximum.
			if (overallProgress.getValue() == overallProgress.getMaximum()){
				programShimmersButton.setText("Program selected Shimmers");
			}
			// Only the last device id in the list is reported; its newest status message fills
			// statusLabel as "id: source operation result details".
			if (progress.deviceIds.size()>0){
				String k = (String) progress.deviceIds.get(progress.deviceIds.size()-1);
				com.elvazo.processing.JobDetails bdf = (com.elvazo.processing.JobDetails) progress.jobDetails.get(k);
				List<com.elvazo.driverUtilitiesClosed.StatusMessage> statusMsgList = bdf.messages;
				if (statusMsgList.size() > 0){
					statusLabel.setText(k+": "+statusMsgList.get(statusMsgList.size()-1).source+" "+statusMsgList.get(statusMsgList.size()-1).operation+" "+statusMsgList.get(statusMsgList.size()-1).result+" "+statusMsgList.get(statusMsgList.size()-1).details);
				}
			}
		} else if (progress.jobType == com.elvazo.processing.JobType.FW_WRITE_DOCK){
			updateDockTable();
			if (overallProgress.getValue() == overallProgress.getMaximum()){
				programDocksButton.setText("Program selected Docks");
			}
		} else if (progress.jobType == com.elvazo.processing.JobType.SD_SCAN){

		} else if (progress.jobType == com.elvazo.processing.JobType.DOCK_JOB){
			// A DOCK_JOB update with current equal to total is logged as progress, and any other
			// as started.
			if (progress.current == progress.total){
			logDockMessage("DOCK_JOB progress, "+progress.command);
				
			} else {;
				logDockMessage("DOCK_JOB started, "+progress.command);
			}
		}
	}
	//-----------------------------------------------------------------------------------------------------------------------------------

	MainFrame mainWindow;
	AlgoManagerFrame algoManagerFrame;
	/**
	 * Raw TreeMap from file name to BootstrapFile, shared by all instances; its sorted keys give
	 * the name lists their order.
	 */
	static TreeMap configFiles = new TreeMap();
	FileImportFrame listWindow;
	/**
	 * Replaced by a new FileCopyPanel each time an SD scan finishes.
	 */
	private static FileCopyPanel sdScanDialog;
	/**
	 * The Bluetooth connect and disconnect callbacks refresh its plot manager only when it is
	 * non-null.
	 */
	PlotSignalsPanel plotSignalsPanel;
	

		@Override
		public final void onProgressFinished(ProgressSp progress){
		
			// Message dialogs with a null parent are modal and centred on screen, so this callback
			// waits until the user closes each one.
			if (progress.jobType == com.elvazo.processing.JobType.CONFIG_WRITE){
				JOptionPane.showMessageDialog(null,"Finished configuring Shimmers.",
					"GUIDockManager",JOptionPane.INFORMATION_MESSAGE);
				// After configuring, the dialog is handed the docked devices still ticked, and
				// only when there is at least one.
				ArrayList list = new ArrayList(getSelectedDockDevices());
				if(list.size() > 0){
					dockConfigDialog.setDevices(list);
				}
			} else if (progress.jobType == com.elvazo.processing.JobType.FW_WRITE_SHIMMER){
				programShimmersButton.setText("Program selected Shimmers");
				JOptionPane.showMessageDialog(null,"Finished firmware writing.",
					"GUIDockManager",JOptionPane.INFORMATION_MESSAGE);
			} else if (progress.jobType == com.elvazo.processing.JobType.FW_WRITE_DOCK){
				programDocksButton.setText("Program selected Docks");
				JOptionPane.showMessageDialog(null,"Finished firmware writing.",
					"GUIDockManager",JOptionPane.INFORMATION_MESSAGE);
			} else if (progress.jobType == com.elvazo.processing.JobType.SD_SCAN){
				logDockMessage("SD SCANNING ALL COMPLETED");
				// Each finished scan builds a new panel with the scanned trials and shows it; the
				// earlier panel is not reused.
				sdScanDialog = new FileCopyPanel(instance);
				sdScanDialog.loadTrials(progress.trials);
			if (!sdScanDialog.frame.isVisible()) {
				sdScanDialog.frame.setVisible(true);		
			} 
			} else if (progress.jobType == com.elvazo.processing.JobType.DOCK_JOB){
				logDockMessage("DOCK_JOB finished, "+progress.command);
				
				// For an SD card access job, a device id with no messages counts as success and
				// its drive is opened, while an id with messages gets a warning dialog.
				if (progress.command == com.elvazo.driverUtilities.DriverCommand.ACCESS_SD_CARD){
					for (String key : (Set<String>) progress.jobDetails.keySet()){
						com.elvazo.processing.JobDetails bdf = (com.elvazo.processing.JobDetails) progress.jobDetails.get(key);
						if (bdf.messages.size() == 0){
							String path = null;
							// The drive path is looked up first among device threads, then among
							// dock connections; an id found in neither has no path, so nothing
							// opens and no warning is shown.
							if (dockManager.getDeviceThreads().containsKey(key)){
								com.elvazo.managers.serial.ShimmerDeviceThread dDev = dockManager.getDeviceThreads().get(key);
								path = dDev.drivePath;
							} else if (dockManager.getDockMap().containsKey(key)){
								com.elvazo.managers.serial.BasicConnection dd = dockManager.getDockMap().get(key);

								path = dd.drivePath;
							}
							if (path != null){
								try {
									// Desktop.open hands the folder to the system file manager; an
									// IOException and any other exception, such as an unsupported
									// desktop, both end in the same warning.
									Desktop.getDesktop().open(new File(path));
								} catch (IOException e1) {
									JOptionPane.showMessageDialog(null,"Unable to access Drive.",
											appName,JOptionPane.WARNING_MESSAGE);
								} catch (Exception e2) {
									JOptionPane.showMessageDialog(null,"Unable to access Drive.",
											appName,JOptionPane.WARNING_MESSAGE);
								}
							}
							// Skips the warning below for ids without messages.
							continue;
						}
						JOptionPane.showMessageDialog(null,"Unable to access Drive.",
								appName,JOptionPane.WARNING_MESSAGE);
					}
				}

			} 
		}

	/**
	 * This window ignores session progress, device list changes and session start and finish.
	 */
	@Override
	public final void onSessionProgressUpdate(SessionProgressDetails session) {
	}
	@Override
	protected final void onShimmerDevicesChanged(List shimmerDevices) {
	}
	@Override
	protected final void onSessionStarted(SessionProgressDetails session) {
	}

	@Override
	protected final void onSessionFinished(SessionProgressDetails session) {
	}  

	/**
	 * Connection changes refresh the BT table and, if a plot panel exists, its plots.
	 */
	@Override
	public final void onDeviceConnected(String bluetoothAddress) {
		refreshBtTable();
		if (plotSignalsPanel!=null){
			plotSignalsPanel.plotManager.refresh();
		}
	}
	@Override
	public final void onDeviceDisconnected(String bluetoothAddress) {
		refreshBtTable();
		if (plotSignalsPanel!=null){
			plotSignalsPanel.plotManager.refresh();
		}
	}
	
	
	/**
	 * Connecting and failed attempts only refresh the BT table, so the State column shows the new
	 * state text.
	 */
	@Override
	public final void onDeviceConnecting(String bluetoothAddress) {
		refreshBtTable();
	}

	@Override
	public final void onDeviceConnectionFailed(String bluetoothAddress) {
		refreshBtTable();
	}
	//-----------------------------------------------------------------------------------------------------------------------------------
	@Override
	public final void onDockManagerInitFailed() {
		// Shown on failure with no retry; the message asks the user to restart.
		JOptionPane.showMessageDialog(null,"Failed to intialise the Dock Manager. Please restart the application", appName,JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Empty final overrides such as this one drop the event, and being final, they cannot be
	 * overridden by a subclass to add handling.
	 */
	@Override
	public final void onClearSkyTask(com.elvazo.processing.ClearSkyTask clearSkyTask) {
	}
	@Override
	public final void onBasicConnectionChanged(BasicConnection device) {
	}
	@Override
	public final void onFrequencyUpdate(String devName, double frequency) {
	}
	@Override
	public final void onValueUpdate(String devName, double value) {
	}
	@Override
	public final void onViewSelectionChanged(ViewType viewType, String devName, boolean isCurrentlySelected) {
	}
	@Override
	public final void onConnectionEvent(ConnectionEvent data) {
	}


	/**
	 * Builds a new AnimationWindow around the static instance on every call and shows it; earlier
	 * windows are not tracked.
	 */
	public static void openAnimationWindow() {
		
		AnimationWindow window = new AnimationWindow(instance);
		if (!window.frame.isVisible()) {
			window.frame.setVisible(true);
		}
		
	}
	@Override
	public final void onDeviceInfoUpdate(String deviceName, String macAddress,
			ConnectionState connectionState, com.elvazo.driverUtilities.HardwareInfo comType,
			DaughterCardId daughterCardType, String comPort,
			boolean isSensorExpansionBoard, boolean isMultiFunctionCard,
			boolean isMatlabAvailable, boolean isWinmateLegacyPlatform,
			boolean isFWCompatibleWithIEEE,
			boolean isFWCompatibleWithLogAndStreamTest,
			boolean isFWCompatibleWithLogAndStream,
			boolean isFWCompatibleWithIeeeWirelessRange,
			boolean isFWCompatibleWithPulseSensor, Double deviceWirelessRange,
			BatteryStatus currentTrialBatteryStatus,
			Double availableStorageSpaceKB, int selectedIndex, String firmwareVersion) {

		// All the reported details are ignored; the BT table rereads everything from the managers
		// instead.
		refreshBtTable();

	}

	@Override
	public final void onConnectionStateChanged(String identifier, ConnectionState connectionState) {
	}


	@Override
	public final void onViewAdded(ViewType viewType, String deviceName) {
	}

	@Override
	public final void onBatteryVoltageUpdate(String bluetoothAddress, double batteryVoltage) {
	}

	@Override
	public final void onDeviceRenamed(String deviceName) {
	}

	@Override
	public final void onPortOpened(String portNumber) {
	}
	@Override
	public final void onScanSaResult(double[][] markers) {
		// The markers are ignored and only a fixed text is shown; mainWindow is set in
		// onDockManagerInitialised.
		mainWindow.inputField.setText("Scan SA Success");
	}
	@Override
	public final void onBtDevicesRefreshed() {
		// A Bluetooth refresh rebuilds the BT table from the parsed port map.
		refreshBtTable();
	}
	@Override
	public final void onAllStopped() {

	}


	@Override
	public final void onAllStarted() {

	}

	@Override
	public final void onDataSetsReceived(DataSet[] dataSet) {

	}
	@Override
	public final void onRadioDeviceUpdate(com.elvazo.driver.ieee802154.Ieee802154Device e) {

	}

	
	@Override
	public final void onPortClosed(String portNumber) {  

	}
	@Override
	public final void onMessage(Object msg) {

	}
	@Override
	public final void onDataSetReceived(DataSet dataset) {
	}


	@Override
	public final void onSettingsChanged(ShimmerSettings shimmerSettings) {
	}

	@Override
	public final void onPortError(String portNumber) {
	}
	@Override
	public final void onStreamingStatus(String deviceName, com.elvazo.driverUtilities.CalibrationMode dataFormat, boolean syncEnabled, boolean syncMasterOn, boolean slaverseen, Double samplingRate, int packetBuffer, boolean isPacketReceptionRateCurrentlyBeingCalculated, String macId, long taskId, int progressPercentage) {
	}
	@Override
	public final void onProgressPercentage(int progressPercentage) {
	}

	@Override
	public final void onPortAdded(String portNumber) {
	}

	@Override
	public final void onPortRemoved(String portNumber) {
	}


	@Override
	public final void onDeviceListCleared() {
	}

	@Override
	public final void onConfigWriteFinished(boolean isConfigWriteFwUtilitiesConfigFinished) {

	}


	@Override
	public final void onDockManagerReset() {

	}


	@Override
	public final void onDocksRefreshed() {
		// Rebuilds the base, dock and shimmer tables, each from its own manager map.
		refreshBaseTable();
		updateDockTable();
		updateShimmerTable();
	}


	@Override
	public final void onShimmersRefreshed() {
		// Runs the same full refresh when the Shimmers change.
		refreshBaseTable();
		updateDockTable();
		updateShimmerTable();
	}


	@Override
	public final void onBtConnectionsChanged() {
		// BT connection changes and finished scans both rebuild the BT table.
		refreshBtTable();
		
	}


	@Override
	public final void onBtScanFinished() {
		refreshBtTable();
		
	}


	@Override
	public final void onAlgorithmsChanged() {

	}


	@Override
	public final void onUserAcceleration(double userAccelX, double userAccelY, double userAccelZ) {

	}
	@Override
	public final void onAccelRangeChanged(boolean accelNormalized, double xMax, double yMax) {

	}

	@Override
	public final void onViewRemoved(ViewType viewType, String deviceName) {

	}

	@Override
	public final void onViewUpdated(ViewType viewType, String deviceName) {

	}

	@Override
	public final void onSpanImageGenerated(BufferedImage generatedSpanImage) {
		
	}

	@Override
	public final void onAlgoManagerVisibilityRequested(boolean isAlgoMgrVisibleRequested) {
		
	}

	@Override
	public final void onPairingProgress(PairingProgress pairingProgress) {
		
	}


	@Override
	public final void onDefaultSessionsLoaded(TreeMap defaultSessions) {
		
	}

	@Override
	public final void onAlreadyRunning() {
		// Hands the warning to GuiUtils when another running copy is reported.
		GuiUtils.showAlreadyRunningWarning();
		
	}
	  
}
