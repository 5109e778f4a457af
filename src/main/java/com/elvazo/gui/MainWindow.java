package com.elvazo.gui;

import com.almworks.sqlite4java.SQLiteException;
import com.elvazo.algorithms.gsr.GsrMetricsAlgorithm;
import com.elvazo.algorithms.gsr.baseline.GsrBaselineAlgorithm;
import com.elvazo.algorithms.gsr.processing.GsrProcessing;
import com.elvazo.algorithms.resultAggregator.MaxResponseAggregator;
import com.elvazo.algorithms.stats.MetricsConstants;
import com.elvazo.connection.ConnectionState;
import com.elvazo.comms.wiredProtocol.TestRegistry;
import com.elvazo.consensys.common.AppConstants;
import com.elvazo.consensys.common.BusyCursor;
import com.elvazo.database.DatabaseHandler;
import com.elvazo.database.DatabaseHelper;
import com.elvazo.database.DatabaseManager;
import com.elvazo.database.MarkerExporter;
import com.elvazo.database.SingleTrialShimmerBTDatabase;
import com.elvazo.driver.CallbackHandler;
import com.elvazo.processing.ClearSkyTask;
import com.elvazo.processing.TaskPhase;
import com.elvazo.driver.CallbackEnvelope;
import com.elvazo.driver.CallbackPayload;
import com.elvazo.driver.DataSet;
import com.elvazo.driver.SensorChannel;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.driver.ieee802154.Ieee802154Device;
import com.elvazo.driver.shimmerGq.ShimmerGQ;
import com.elvazo.driver.span.SpanEvent;
import com.elvazo.driverUtilities.CalibrationMode;
import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.driverUtilities.FtdiDeviceDetails;
import com.elvazo.gui.gqTab.AddRespondentIdDialog;
import com.elvazo.gui.gqTab.AggregatePanel;
import com.elvazo.gui.gqTab.AggregatorEditPanel;
import com.elvazo.gui.gqTab.DeviceListPanel;
import com.elvazo.gui.gqTab.GqHardwarePanel;
import com.elvazo.gui.gqTab.GqTabPanel;
import com.elvazo.gui.gqTab.TrialSetting;
import com.elvazo.gui.gqTab.VideoOverlayPanel;
import com.elvazo.gui.gqTab.VisualisationPanel;
import com.elvazo.gui.gqTab.WebcamPanel;
import com.elvazo.gui.playback.PlaybackPanel;
import com.elvazo.managerPlatformHw.PlatformHwManager;
import com.elvazo.managers.bluetoothManagerPc.BluetoothConnectionManager;
import com.elvazo.managers.plotPanelManager.EventData;
import com.elvazo.managers.plotPanelManager.EventMarkerPlot;
import com.elvazo.managers.plotPanelManager.PlotPanel;
import com.elvazo.managers.queue.DataSample;
import com.elvazo.managers.queue.DeviceMode;
import com.elvazo.managers.queue.InfoSpan;
import com.elvazo.managers.queue.SpanManager;
import com.elvazo.managers.serial.BasicConnection;
import com.elvazo.managers.serial.DockManager;
import com.elvazo.model.RecordingSource;
import com.elvazo.model.Session;
import com.elvazo.model.SignalInterval;
import com.elvazo.model.SignalMode;
import com.elvazo.pcDriver.PcShimmerDevice;
import com.elvazo.plot.ViewType;
import com.elvazo.settings.SettingEntry;
import com.elvazo.spanComms.SpanException;
import com.elvazo.treeTable.display.DeviceTreeItem;
import com.elvazo.update.UpdateManager;
import com.elvazo.updater.model.ProgressTracker;
import com.elvazo.updater.model.UpdateInfo;
import com.elvazo.driverUtilitiesClosed.AppUtils;
import com.elvazo.managers.serial.ShimmerDeviceThread;
import com.elvazo.consensysApi.Abstract.AbstractConsensysApi;
import com.elvazo.consensysApi.Abstract.DeviceRegistry;
import com.elvazo.database.SessionManager;
import com.elvazo.driverUtilities.BluetoothDeviceInfo;
import com.elvazo.driverUtilitiesClosed.BootstrapFile;
import com.elvazo.managers.bluetoothManagerPc.BluetoothConnectionListener;
import com.elvazo.managers.grpc.neurohomeservice.ShimmerNeuroHomeService.NeuroTrialState;
import com.elvazo.managers.grpc.neurohomeservice.ShimmerNeuroHomeService.TrialInfo;
import com.elvazo.managers.uploadManager.S3UploadManager;
import com.elvazo.managers.downloadManager.S3DownloadManager;
import com.elvazo.database.playback.PlaybackTrial;
import com.elvazo.neuhome.NeuhomeController;
import com.elvazo.neuhome.ProceduralTestExample;
import com.elvazo.neuhome.StepPanel;
import java.util.HashMap;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;

/**
 * Main controller of the application window that {@link MainFrame} creates. It owns the settings
 * map and the setting entries, the cards of the window and the navigation between them, the device
 * managers, the busy, streaming and recording state, the status line and the timers. There is one
 * instance per run; its state is kept in static fields so that the panels can reach it by name.
 */
public class MainWindow extends CallbackHandler {

	/** Card names used with {@link #showCard(String)}. */
	public static final String HOME_CARD = "Home Card";
	public static final String SETUP_CARD = "Setup Card";
	public static final String LIVE_DATA_CARD = "Live Data Card";
	public static final String MANAGE_DATA_CARD = "ManageData Card";
	public static final String GQ_CARD = "GQ Card";
	public static final String ANALYTICS_CARD = "Analytics Panel";
	public static final String CONFIGURE_CARD = "Configure Panel";
	private static final String[] CARD_NAMES = {HOME_CARD, SETUP_CARD, LIVE_DATA_CARD, MANAGE_DATA_CARD, GQ_CARD,
			ANALYTICS_CARD, CONFIGURE_CARD};
	/** Period of the elapsed time task, in ms. */
	private static final long ELAPSED_PERIOD_MS = 1000;
	/** Period of the refresh and session timer tasks, in ms. */
	private static final long TIMER_PERIOD_MS = 500;

	// ------------------------------------------------------------------ frame and startup

	/** The application frame; the three names are kept by the panels that read them. */
	public static MainFrame frame;
	public static MainFrame mainFrame;
	public static MainFrame mainWindow;
	private static MainWindow instance;

	public static DebugLogger log = new DebugLogger("MainWindow", true);
	public static DebugLogger logger = log;
	/** Log of the operator's button presses. */
	public static DebugLogger eventLog = new DebugLogger("EventLog", true);

	/** Settings read at start, applied by {@link StartupWorker} through {@link #loadSettings}. */
	LinkedHashMap startupSettings;
	/** True once the startup worker has applied the settings and started the tasks. */
	volatile boolean startupReady = false;

	// ------------------------------------------------------------------ settings

	/** All settings by their XML key, read from and written to the workspace settings file. */
	public static LinkedHashMap settingsMap = new LinkedHashMap();
	/** Baseline algorithm settings by key. */
	public static LinkedHashMap baselineSettings = new LinkedHashMap();

	public static final SettingEntry autoCheckUpdatesSetting = new SettingEntry("JCheckBox", "true", null);
	public static final SettingEntry autoDownloadUpdatesSetting = new SettingEntry("JCheckBox", "false", null);
	public static final SettingEntry autoDownloadSetting = autoDownloadUpdatesSetting;
	public static final SettingEntry autoInstallSetting = new SettingEntry("JCheckBox", "false", null);
	public static final SettingEntry autoDeleteFirmwareSetting = new SettingEntry("JCheckBox", "false", null);
	public static final SettingEntry autoDeleteSetting = autoDeleteFirmwareSetting;
	public static final SettingEntry basicDockFlashSetting = new SettingEntry("JCheckBox", "true", null);
	public static final SettingEntry instructAfterConfigSetting = new SettingEntry("JCheckBox", "true", null);
	public static final SettingEntry reloadConfigSetting = new SettingEntry("JCheckBox", "true", null);
	public static final SettingEntry reloadAfterWriteSetting = reloadConfigSetting;
	public static final SettingEntry showHelpOnStartupSetting = new SettingEntry("JCheckBox", "false", null);
	public static final SettingEntry advancedConfigSetting = new SettingEntry("JCheckBox", "false", null);
	public static final SettingEntry showTooltipsSetting = new SettingEntry("JCheckBox", "true", null);
	public static final SettingEntry tooltipSetting = showTooltipsSetting;
	public static final SettingEntry respondentIdSetting = new SettingEntry("JCheckBox", "true", null);
	public static final SettingEntry webcamSetting = new SettingEntry("JCheckBox", "true", null);
	public static final SettingEntry debugModeSetting = new SettingEntry("JCheckBox", "false", null);
	public static final SettingEntry rssiPlotsSetting = new SettingEntry("JCheckBox", "false", null);
	public static final SettingEntry chunkExportSetting = new SettingEntry("JCheckBox", "false", null);
	public static final SettingEntry lslEnabledSetting = new SettingEntry("JCheckBox", "false", null);
	public static final SettingEntry lslDisabledSetting = new SettingEntry("JCheckBox", "false", null);
	public static final SettingEntry consensysRootSetting = new SettingEntry("JTextField", "", null);
	public static final SettingEntry plotLengthSetting = new SettingEntry("JComboBox", "", null);
	public static final SettingEntry chunkSizeSetting = new SettingEntry("JComboBox", "", null);
	public static final SettingEntry delimiterSetting = new SettingEntry("JComboBox", "tab (\t)", null);
	public static final SettingEntry dataFormatSetting = new SettingEntry("JComboBox", ".csv", null);
	public static final SettingEntry fileFormatSetting = new SettingEntry("JComboBox", "Calibrated", null);
	public static final SettingEntry timestampFormatSetting = new SettingEntry("JComboBox", "Unix", null);
	public static final SettingEntry crcModeSetting = new SettingEntry("JComboBox", "", null);
	public static final SettingEntry windowHeightSetting = new SettingEntry("JTextField", "", null);
	public static final SettingEntry heightSetting = windowHeightSetting;
	public static final SettingEntry defaultWindowHeightSetting = windowHeightSetting;
	public static final SettingEntry windowWidthSetting = new SettingEntry("JTextField", "", null);
	public static final SettingEntry widthSetting = windowWidthSetting;
	public static final SettingEntry defaultWindowWidthSetting = windowWidthSetting;
	public static final SettingEntry lslClockOffsetSetting = new SettingEntry("JTextField", "0", null);
	public static final SettingEntry sortVerticalSetting = new SettingEntry("JCheckBox", "false", null);
	public static final SettingEntry sortHorizontalSetting = new SettingEntry("JCheckBox", "true", null);
	public static final SettingEntry noReceptionLastValueSetting = new SettingEntry("JCheckBox", "true", null);
	public static final SettingEntry noReceptionMinusOneSetting = new SettingEntry("JCheckBox", "false", null);
	public static final SettingEntry noHeartRateLastValueSetting = new SettingEntry("JCheckBox", "true", null);
	public static final SettingEntry noHeartRateMinusOneSetting = new SettingEntry("JCheckBox", "false", null);
	public static final SettingEntry individualPlotsEnableSetting = new SettingEntry("JRadioButton", "true", null);
	public static final SettingEntry individualPlotsDisableSetting = new SettingEntry("JRadioButton", "false", null);
	public static final SettingEntry plotGsrOnlySetting = new SettingEntry("JCheckBox", "false", null);
	public static final SettingEntry plotHrOnlySetting = new SettingEntry("JCheckBox", "false", null);
	public static final SettingEntry plotGsrAndHrSetting = new SettingEntry("JCheckBox", "false", null);
	public static final SettingEntry shimmerNameSetting = new SettingEntry("JCheckBox", "true", null);
	public static final SettingEntry respondentIdRadioSetting = new SettingEntry("JCheckBox", "false", null);
	public static final SettingEntry useGsrAndHrvSetting = new SettingEntry("JRadioButton", "true", null);
	public static final SettingEntry useGsrOnlySetting = new SettingEntry("JRadioButton", "false", null);
	public static final SettingEntry leadOffDetectionSetting = new SettingEntry("JCheckBox", "true", null);
	public static final SettingEntry leadOffSetting = leadOffDetectionSetting;
	/** A setting the dialog resets but nothing reads. */
	public static final SettingEntry unusedSetting = new SettingEntry("JCheckBox", "false", null);

	/** The setting entries by the XML key they are stored under. */
	private static final LinkedHashMap<String, SettingEntry> SETTING_KEYS = new LinkedHashMap<String, SettingEntry>();

	static {
		SETTING_KEYS.put("cbxAutoCheckUpdates", autoCheckUpdatesSetting);
		SETTING_KEYS.put("cbxAutoDownloadUpdates", autoDownloadUpdatesSetting);
		SETTING_KEYS.put("cbxAutoInstallUpdates", autoInstallSetting);
		SETTING_KEYS.put("cbxAutoDeleteOldFirmware", autoDeleteFirmwareSetting);
		SETTING_KEYS.put("cbxBasicDockFlashMode", basicDockFlashSetting);
		SETTING_KEYS.put("cbxInstructAfterConfig", instructAfterConfigSetting);
		SETTING_KEYS.put("cbxReloadConfiguration", reloadConfigSetting);
		SETTING_KEYS.put("cbxShowHelpWindowStartup", showHelpOnStartupSetting);
		SETTING_KEYS.put("cbxAdvancedConfiguration", advancedConfigSetting);
		SETTING_KEYS.put("cbxShowTooltips", showTooltipsSetting);
		SETTING_KEYS.put("cbxAddRespondentID", respondentIdSetting);
		SETTING_KEYS.put("cbxEnableVideoManager", webcamSetting);
		SETTING_KEYS.put("cbxDebugModeReception", debugModeSetting);
		SETTING_KEYS.put("cbxShowRSSIplots", rssiPlotsSetting);
		SETTING_KEYS.put("cbxUseMaxFileExportInMegabytesOption", chunkExportSetting);
		SETTING_KEYS.put("cbxEnabledLSLStreamMode", lslEnabledSetting);
		SETTING_KEYS.put("cbxDisabledLSLStreamMode", lslDisabledSetting);
		SETTING_KEYS.put("txtfDefaultConsensysRoot", consensysRootSetting);
		SETTING_KEYS.put("comboPlotLengthInSeconds", plotLengthSetting);
		SETTING_KEYS.put("comboMaxFileExportSizeInMegaBytes", chunkSizeSetting);
		SETTING_KEYS.put("comboDelimiter", delimiterSetting);
		SETTING_KEYS.put("comboDataFormat", dataFormatSetting);
		SETTING_KEYS.put("comboFileFormat", fileFormatSetting);
		SETTING_KEYS.put("comboTimestampFormat", timestampFormatSetting);
		SETTING_KEYS.put("comboLogAndStreamCrcMode", crcModeSetting);
		SETTING_KEYS.put("txtfDefaultWindowHeight", windowHeightSetting);
		SETTING_KEYS.put("txtfDefaultWindowWidth", windowWidthSetting);
		SETTING_KEYS.put("txtfLSLClockOffset", lslClockOffsetSetting);
		SETTING_KEYS.put("rbtnSortPlotVertical", sortVerticalSetting);
		SETTING_KEYS.put("rbtnSortPlotHorizontal", sortHorizontalSetting);
		SETTING_KEYS.put("rbtnNoReceptionUseLastValidValue", noReceptionLastValueSetting);
		SETTING_KEYS.put("rbtnNoReceptionUseMinusOneValue", noReceptionMinusOneSetting);
		SETTING_KEYS.put("rbtnNoHeartRateUseLastValidValue", noHeartRateLastValueSetting);
		SETTING_KEYS.put("rbtnNoHeartRateUseMinusOneValue", noHeartRateMinusOneSetting);
		SETTING_KEYS.put("rbtnIndividualPlotEnable", individualPlotsEnableSetting);
		SETTING_KEYS.put("rbtnIndividualPlotDisable", individualPlotsDisableSetting);
		SETTING_KEYS.put("rbtnPlotGSROnly", plotGsrOnlySetting);
		SETTING_KEYS.put("rbtnPlotHROnly", plotHrOnlySetting);
		SETTING_KEYS.put("rbtnPlotGSRandHR", plotGsrAndHrSetting);
		SETTING_KEYS.put("rbtnShowShimmerName", shimmerNameSetting);
		SETTING_KEYS.put("rbtnShowRespondentID", respondentIdRadioSetting);
		SETTING_KEYS.put("rbtnUseGSRAndHRVAlgorithm", useGsrAndHrvSetting);
		SETTING_KEYS.put("rbtnUseGSRAlgorithmOnly", useGsrOnlySetting);
		SETTING_KEYS.put("cbxDcLeadOffDetection", leadOffDetectionSetting);
	}

	// ------------------------------------------------------------------ cards and navigation

	private static JPanel contentPanel;
	private static JPanel cardPanel;
	private static CardLayout cardLayout;
	private static final LinkedHashMap<String, JPanel> cards = new LinkedHashMap<String, JPanel>();
	/** The card on show; the three names are read by different listeners. */
	public static String activeCardName = HOME_CARD;
	public static String currentCardName = HOME_CARD;
	public static String currentPanelName = HOME_CARD;
	/** The card shown before the current one. */
	private static String previousCardName = HOME_CARD;
	/** True while the configure card is on show. */
	public static boolean configureActive = false;
	public static boolean configureWindowClosed = false;
	public static boolean returningFromConfiguration = false;

	PanelHome homePanel;
	/** The configure card, and the settings dialog that edits the settings map. */
	PanelConfigure configurePanel;
	ApplicationSettingsDialog settingsDialog;
	/** The live data card and its controller. */
	static LiveDataPanel liveDataPanel;
	LiveDataPanel liveDataController;
	/** Controllers of the two cards the home screen opens through the header buttons. */
	static NavController shimmerController;
	NavController thirdController;

	JButton shimmerButton;
	JButton thirdButton;
	/** The Analytics button and card, as their hover listener names them, and the button's icons. */
	JButton analyticsButton;
	/** The studies area of the Analytics card. */
	com.c.a.respondentui.StudiesPanel studiesPanel;
	NavController analyticsView;
	Image analyticsImage;
	Image analyticsHoverImage;
	/** Cleared when the Analytics card is opened from its button. */
	static boolean otherViewActive = true;
	JButton firstNavButton;
	JButton secondNavButton;
	JButton thirdNavButton;
	Image firstNavImage;
	Image secondNavImage;
	Image thirdNavImage;
	JLabel liveDataCardLabel;
	Image liveDataCardIcon;
	Image liveDataCardIconHover;
	JLabel gqCardLabel;
	Image gqCardIcon;
	Image gqCardIconHover;
	JLabel settingsLabel;
	Image settingsIcon;
	Image settingsHoverIcon;
	JLabel tooltipLabel;
	Image tooltipIcon;
	Image tooltipHoverIcon;
	/** Window that shows the explanation of the tooltip label. */
	static JWindow tooltipWindow;
	JButton helpButton;
	/** The help window, opened by the help button. */
	HelpDialog helpDialog;
	/** The dialog of the card panels of the window's long operations (SD scans, imports). */
	CardDialog cardDialog;
	/** The dialog that shows the details of an operation; the card dialog. */
	CardDialog detailsDialog;
	/** The scan of the docked devices' SD cards, a card of the card dialog. */
	com.elvazo.gui.progressImport.ScanSdProgressPanel scanSdPanel;
	/** The cards of the import that follow the scan (session matching, add sessions, progress). */
	com.elvazo.gui.progressImport.ImportFlow importFlow;
	/** Whether imported sessions are matched to the sessions already in the database. */
	public static boolean sessionMatchingEnabled = true;
	/** The dialog of the data processing flow; the three names are read by its panels. */
	ProcessDialog processDataDialog;
	ProcessDialog processDataCards;
	ProcessDialog processDataWindow;
	/** The progress of the data processing, a card of its dialog. */
	ProcessDataProgressPanel processDataProgress;
	/** The configure card of the data processing dialog. */
	SignalProcessingConfigPanel processDataConfigPanel;
	/** The last error shown to the user, handed on when they choose to report it. */
	String lastError = "";
	/** The dialog of the syncing of live data; the three names are read by its panels. */
	ProcessDialog syncLiveDataDialog;
	ProcessDialog syncLiveDataCards;
	ProcessDialog syncLiveDataWindow;
	/** The progress of the syncing of live data, a card of its dialog. */
	SyncLiveDataProgressPanel syncPanel;
	/** The docks and their slots, shown on the setup card by the device manager panel. */
	DockCardPanel dockPanel;
	DeviceManagerPanel deviceManagerPanel;
	Image addDeviceImage;
	Image bluetoothIcon;
	Image bluetoothIconHover;
	JButton aboutButton;
	JButton upgradeButton;
	JButton endTrialButton;
	JLabel faqLabel;
	JLabel linkLabel;
	/** The status line at the bottom of the window. */
	private static JLabel statusLabel;

	// ------------------------------------------------------------------ managers

	private static BluetoothConnectionManager bluetoothManager;
	/**
	 * Follows the Bluetooth devices: a change of state refreshes the live data card, and their data
	 * goes to the trial's database while recording. In the NeuHome edition a sensor streams once it
	 * is initialised, and its data goes to the wizard and to the NeuroHome service's clients.
	 */
	private static final CallbackHandler bluetoothListener = new CallbackHandler() {
		@Override
		protected void processMsgFromCallback(CallbackEnvelope message) {
			if (message.msgId == ShimmerDevice.MSG_ID_STATE_CHANGE && neuhomeController != null && message.payload instanceof CallbackPayload) {
				ConnectionState state = ((CallbackPayload) message.payload).connectionState;
				if (state == ConnectionState.CONNECTED) {
					SwingUtilities.invokeLater(() -> neuhomeController.connectAndAdvance());
				} else if (state == ConnectionState.CONNECTION_FAILED) {
					SwingUtilities.invokeLater(() -> neuhomeController.connectFinished());
				}
			} else if (message.msgId == ShimmerDevice.MSG_ID_INSTRUCTION_RESPONSE && neuhomeController != null
					&& ((CallbackPayload) message.payload).code == PcShimmerDevice.MSG_CODE_FULLY_INITIALISED) {
				startStreaming();
			}
			if (message.msgId == ShimmerDevice.MSG_ID_STATE_CHANGE && liveDataPanel != null) {
				SwingUtilities.invokeLater(new ViewRefreshTask(liveDataPanel));
			} else if (message.msgId == ShimmerDevice.MSG_ID_DATA_PACKET && message.payload instanceof DataSet) {
				DataSet dataSet = (DataSet) message.payload;
				if (DatabaseManager.isRecording()) {
					DatabaseManager.getInstance().insertDataSet(dataSet);
				}
				if (neuhomeController != null) {
					SwingUtilities.invokeLater(() -> neuhomeController.onSensorData(dataSet));
				}
				if (AbstractConsensysApi.neurohomeServer != null) {
					AbstractConsensysApi.neurohomeServer.sendDataCluster(dataSet);
				}
			}
		}
	};
	private static DockManager dockManager;
	private static PlatformHwManager platformHwManager;
	/** The manager of the external devices (keyboard and, in internal mode, the other probes). */
	private static com.elvazo.managers.devices.DeviceManager externalDeviceManager;
	/** The system property that sets the port of the gRPC server. */
	private static final String GRPC_PORT_PROPERTY = "consensys.grpc.port";
	private static final int DEFAULT_GRPC_PORT = 60404;
	/** The gRPC server of the devices; null when its port could not be opened. */
	private static com.elvazo.managers.grpc.GrpcServer grpcServer;
	/** The licence activation dialog, validated again and shown by the upgrade button. */
	LicenseActivationDialog licenseDialog;

	// ------------------------------------------------------------------ state

	private static volatile boolean busy = false;
	private static volatile boolean streaming = false;
	private static volatile boolean recording = false;
	private static volatile boolean trialActive = false;
	private static volatile boolean sessionActive = false;
	private static volatile boolean unsavedChanges = false;
	private static volatile boolean playbackRunning = false;
	private static volatile boolean reviewMode = false;
	/** Set while a configuration is being written to the devices. */
	public static volatile boolean configurationInProgress = false;
	/** Set by the configure dialog once it has written the devices. */
	public static volatile boolean updated = false;
	/** Set by the pairing dialog once its progress changed. */
	public static volatile boolean btProgressUpdated = false;
	private static final List<GuiTaskType> runningTasks = new ArrayList<GuiTaskType>();

	/** Timers of the window: the elapsed time, the device refresh and the recorded session. */
	private static Timer elapsedTimer;
	private static Timer refreshTimer;
	Timer sessionTimer;
	long elapsedStartTime = System.currentTimeMillis();
	long refreshStartTime;
	long sessionStartTime;

	/**
	 * Builds the window's content and managers for the given frame. The frame is shown by
	 * {@link StartupWorker}, which the frame starts once it is set up, when the settings are
	 * applied and the tasks started.
	 */
	public MainWindow(MainFrame owner) {
		instance = this;
		frame = mainFrame = mainWindow = testFrame = testButton = owner;
		startupSettings = settingsMap;
		applySettingValues(settingsMap);

		platformHwManager = new PlatformHwManager();
		dockManager = new DockManager(platformHwManager);
		bluetoothManager = new BluetoothConnectionManager();
		bluetoothListener.setWaitForData(bluetoothManager);
		setWaitForData(DatabaseManager.getInstance());
		externalDeviceManager = new com.elvazo.managers.devices.DeviceManager();
		startGrpcServer();
		if (AppConstants.isNeuroLynQAtHome()) {
			startNeuroHomeServer();
		}

		createUpdateManager();
		buildContent();
		frame.addComponentListener(new DimensionLabelListener(this));
		showCard(HOME_CARD);
		if (LauncherConsensys.splashScreen != null) {
			LauncherConsensys.splashScreen.dispose();
		}
	}

	/**
	 * Starts the gRPC server of the devices, on the port of the system property
	 * consensys.grpc.port (60404 when unset); a port that can't be opened is logged and the window
	 * runs without it.
	 */
	private static void startGrpcServer() {
		int port = Integer.getInteger(GRPC_PORT_PROPERTY, DEFAULT_GRPC_PORT).intValue();
		try {
			grpcServer = new com.elvazo.managers.grpc.GrpcServer(new com.elvazo.managers.devices2.DeviceRegistry(), port);
		} catch (java.io.IOException e) {
			log.log("The gRPC server could not start on port " + port + ": " + e.getMessage());
		}
	}

	/** @return the manager of the external (third-party) devices, such as the keyboard */
	public static com.elvazo.managers.devices.DeviceManager getExternalDeviceManager() {
		return externalDeviceManager;
	}

	/**
	 * @return the one window controller of this run, or null before the frame is built
	 */
	public static MainWindow getInstance() {
		return instance;
	}

	/**
	 * @return the panel that holds the header, the cards and the status line
	 */
	public final JPanel getContentPanel() {
		return contentPanel;
	}

	// ------------------------------------------------------------------ settings

	/**
	 * Copies the value of each known key of the map into its setting entry.
	 */
	private static void applySettingValues(Map map) {
		if (map == null) {
			return;
		}
		for (Iterator it = map.keySet().iterator(); it.hasNext();) {
			Object key = it.next();
			SettingEntry entry = SETTING_KEYS.get(key);
			Object stored = map.get(key);
			if (entry != null && stored instanceof SettingEntry && ((SettingEntry) stored).value != null) {
				entry.value = ((SettingEntry) stored).value;
			}
		}
	}

	/**
	 * Applies the given settings: each known key sets its entry, and the entries are kept in the
	 * settings map so that changes to them are saved with it. Tooltips follow their setting.
	 */
	final void loadSettings(LinkedHashMap settings) {
		applySettingValues(settings);
		if (settings != null && settings != settingsMap) {
			settingsMap.putAll(settings);
		}
		for (Map.Entry<String, SettingEntry> e : SETTING_KEYS.entrySet()) {
			if (settingsMap.containsKey(e.getKey())) {
				settingsMap.put(e.getKey(), e.getValue());
			}
		}
		ToolTipManager.sharedInstance().setEnabled(Boolean.parseBoolean(showTooltipsSetting.value));
		log.log("Settings loaded: " + settingsMap.size());
	}

	/**
	 * Applies the settings map again, after the settings dialog or a reload changed it.
	 */
	public final void reloadSettings() {
		loadSettings(settingsMap);
	}

	/**
	 * @return true when the individual plots option is chosen
	 */
	public static boolean isIndividualPlotsEnabled() {
		return Boolean.parseBoolean(individualPlotsEnableSetting.value);
	}

	/**
	 * Sets whether a basic dock is flashed before it is used.
	 */
	public static void setBasicDockFlashEnabled(Boolean enabled) {
		basicDockFlashSetting.value = Boolean.toString(enabled);
	}

	// ------------------------------------------------------------------ startup tasks

	/**
	 * Starts the timers of the window: the elapsed time since start, shown on the live data card.
	 */
	static void startTasks() {
		if (elapsedTimer == null) {
			elapsedTimer = new Timer("Consensys_TimerElapsed", true);
			elapsedTimer.schedule(new ElapsedTimeTask(instance), 0, ELAPSED_PERIOD_MS);
		}
		if (updateManager != null) {
			updateManager.init(Boolean.parseBoolean(autoCheckUpdatesSetting.value));
		}
		if (instance != null) {
			instance.startupReady = true;
		}
	}

	/**
	 * Starts the NeuroHome service of the NeuHome edition (AbstractConsensysApi.startNeuroHomeServer):
	 * the trial its client sets reaches this window as a loaded trial file's does; a port that
	 * can't be opened is logged and the window runs without it.
	 */
	private void startNeuroHomeServer() {
		try {
			setWaitForData(AbstractConsensysApi.startNeuroHomeServer());
		} catch (java.io.IOException e) {
			log.log("The NeuroHome service could not start: " + e.getMessage());
		}
	}

	/**
	 * Shows the time since the current device refresh started.
	 */
	final void updateElapsed(long elapsedMs) {
		setStatusText("Refreshing devices.. " + DebugLogger.formatDuration(elapsedMs));
	}

	// ------------------------------------------------------------------ content

	private void buildContent() {
		contentPanel = new JPanel(new BorderLayout());
		contentPanel.setBackground(Color.white);

		contentPanel.add(buildHeader(), BorderLayout.NORTH);

		cardLayout = new CardLayout();
		cardPanel = new JPanel(cardLayout);
		cardPanel.setBackground(Color.white);
		for (String name : CARD_NAMES) {
			JPanel card = new JPanel(new BorderLayout());
			card.setName(name);
			card.setBackground(Color.white);
			cards.put(name, card);
			cardPanel.add(card, name);
		}
		homePanel = new PanelHome(this);
		if (AppConstants.isNeuroLynQAtHome()) {
			// The NeuHome edition opens on its wizard, with the steps of the NeuHome procedure
			StepPanel wizardPanel = new StepPanel();
			cards.get(HOME_CARD).add(wizardPanel, BorderLayout.CENTER);
			neuhomeController = new NeuhomeController(wizardPanel, ProceduralTestExample.createProcedure(), this);
		} else {
			cards.get(HOME_CARD).add(homePanel, BorderLayout.CENTER);
		}
		JPanel advertPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 30, 5));
		advertPanel.setOpaque(false);
		gsrAdvertPanel = new ProductAdvertPanel();
		temperatureAdvertPanel = new ProductAdvertPanel();
		advertPanel.add(gsrAdvertPanel);
		advertPanel.add(temperatureAdvertPanel);
		cards.get(HOME_CARD).add(advertPanel, BorderLayout.SOUTH);
		updatesDialog = new DownloadProgressPanel(this);
		processDataDialog = processDataCards = processDataWindow = new ProcessDialog();
		processDataProgress = new ProcessDataProgressPanel(this, new TreeMap());
		processDataDialog.addCard(processDataProgress, "ProcessData Progress Card");
		processDataConfigPanel = new SignalProcessingConfigPanel(this, new TreeMap());
		processDataDialog.addCard(processDataConfigPanel, "ProcessData Configure Card");
		syncLiveDataDialog = syncLiveDataCards = syncLiveDataWindow = new ProcessDialog();
		syncPanel = new SyncLiveDataProgressPanel(this, new TreeMap());
		syncLiveDataDialog.addCard(syncPanel, "SyncBTData Progress Card");
		trialSessionPanel = new TrialSessionPanel(this);
		dataManagerPanel = new DeviceManager(this);
		JTabbedPane manageDataTabs = new JTabbedPane();
		manageDataTabs.addTab("TRIALS", dataManagerPanel);
		manageDataTabs.addTab("EXPORT", new ExportTabPanel(this, trialSessionPanel,
				new AggregatePanel(this, true, TrialSetting.TRIALS_PER_EVENT), new GqTabPanel(this),
				new AggregatorEditPanel(), new VideoOverlayPanel()));
		cards.get(MANAGE_DATA_CARD).add(manageDataTabs, BorderLayout.CENTER);
		s3DownloadButton = createToolButton("S3 DOWNLOAD");
		s3DownloadButton.addActionListener(event -> openS3DownloadDialog());
		JPanel manageDataTools = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 2));
		manageDataTools.setOpaque(false);
		manageDataTools.add(s3DownloadButton);
		cards.get(MANAGE_DATA_CARD).add(manageDataTools, BorderLayout.NORTH);
		playbackPanel = new PlaybackPanel(this);
		playbackPanel.setVisible(false);
		cards.get(MANAGE_DATA_CARD).add(playbackPanel, BorderLayout.SOUTH);
		configurePanel = new PanelConfigure();
		configurePanel.setMainWindow(this);
		cards.get(CONFIGURE_CARD).add(configurePanel, BorderLayout.CENTER);
		cards.get(ANALYTICS_CARD).add(studiesPanel = new com.c.a.respondentui.StudiesPanel(this), BorderLayout.CENTER);
		// the settings dialog sets the help dialog's "don't show again" box from the saved settings
		helpDialog = new HelpDialog();
		settingsDialog = new ApplicationSettingsDialog(this, configurePanel);
		liveDataPanel = new LiveDataPanel(this);
		liveDataController = liveDataPanel;
		cards.get(LIVE_DATA_CARD).add(liveDataPanel, BorderLayout.CENTER);
		progressDialog = new DialogProgressConfigure(this);
		cardDialog = detailsDialog = new CardDialog(this);
		scanSdPanel = new com.elvazo.gui.progressImport.ScanSdProgressPanel(this, cardDialog, new TreeMap());
		cardDialog.cardPanel.add(scanSdPanel, "Scan SD Panel");
		importFlow = new com.elvazo.gui.progressImport.ImportFlow(this, cardDialog, scanSdPanel);
		addDeviceImage = loadImage("/add grey.png");
		bluetoothIcon = loadImage("/bluetooth grey.png");
		bluetoothIconHover = loadImage("/bluetooth orange.png");
		firmwareDialog = new BootstrapRepository(this);
		firmwareProgressPanel = new FirmwareProgressPanel(this, firmwareDialog);
		dockPanel = new DockCardPanel(this);
		deviceManagerPanel = new DeviceManagerPanel(this);
		deviceManagerPanel.setConfigurePanel(configurePanel);
		deviceManagerPanel.setFirmwareWindow(firmwareDialog);
		firmwareDialog.setDeviceManagerPanel(deviceManagerPanel);
		cards.get(SETUP_CARD).add(deviceManagerPanel, BorderLayout.CENTER);
		licenseDialog = new LicenseActivationDialog(false, false, null);
		if (AppConstants.isGqMode()) {
			hardwarePanel = deviceManagerPanel.gqPanel;
			// the bases and the sensors docked in them show in the GQ panel's hardware details
			hardwarePanel.deviceCounter = dockPanel;
			GqHardwarePanel.detailsCenterPanel.add(dockPanel, BorderLayout.CENTER);
			buildGqCard();
		}
		contentPanel.add(cardPanel, BorderLayout.CENTER);

		statusLabel = new JLabel(" ");
		statusLabel.setFont(new Font("Calibri", Font.PLAIN, 12));
		statusLabel.setBorder(BorderFactory.createEmptyBorder(3, 10, 3, 10));
		contentPanel.add(statusLabel, BorderLayout.SOUTH);
	}

	private JPanel buildHeader() {
		JPanel header = new JPanel(new BorderLayout());
		header.setBackground(new Color(233, 233, 233));
		header.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, AppConstants.separatorColor));

		JPanel navPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 2));
		navPanel.setOpaque(false);
		firstNavImage = AppConstants.appIcon;
		firstNavButton = createNavButton("Home", firstNavImage, HOME_CARD);
		navPanel.add(firstNavButton);

		liveDataCardIcon = loadImage("/bluetooth grey.png");
		liveDataCardIconHover = loadImage("/bluetooth orange.png");
		secondNavImage = liveDataCardIcon;
		liveDataCardLabel = createNavLabel("Live Data", liveDataCardIcon, 18, 24, LIVE_DATA_CARD);
		liveDataCardLabel.addMouseListener(new CardHoverListener(this));
		navPanel.add(liveDataCardLabel);
		secondNavButton = createNavButton("Setup", loadImage("/gear_grey.png"), SETUP_CARD);
		navPanel.add(secondNavButton);

		if (AppConstants.isGqMode()) {
			gqCardIcon = loadImage("/shimmerGQ_grey.png");
			gqCardIconHover = loadImage("/shimmerGQ_orange.png");
			gqCardLabel = createNavLabel("GQ", gqCardIcon, 30, 30, GQ_CARD);
			gqCardLabel.addMouseListener(new GqCardHoverListener(this));
			navPanel.add(gqCardLabel);
		}
		thirdNavImage = loadImage("/shimmer3_grey.png");
		shimmerButton = createNavButton("Manage Data", thirdNavImage, MANAGE_DATA_CARD);
		thirdNavButton = shimmerButton;
		shimmerController = new NavController(MANAGE_DATA_CARD);
		navPanel.add(shimmerButton);
		analyticsImage = loadImage("/activity_grey.png");
		analyticsHoverImage = loadImage("/activity_orange.png");
		thirdButton = analyticsButton = createNavButton("Analytics", analyticsImage, ANALYTICS_CARD);
		thirdController = analyticsView = new NavController(ANALYTICS_CARD);
		thirdButton.addMouseListener(new AnalyticsButtonHoverListener(this));
		navPanel.add(thirdButton);
		header.add(navPanel, BorderLayout.WEST);

		JPanel toolPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 2));
		toolPanel.setOpaque(false);
		settingsIcon = loadImage("/settings grey.png");
		settingsHoverIcon = loadImage("/settings orange.png");
		settingsLabel = new JLabel(new ImageIcon(settingsIcon.getScaledInstance(28, 28, Image.SCALE_SMOOTH)));
		settingsLabel.setToolTipText("Settings");
		settingsLabel.addMouseListener(new LabelHoverListener(this));
		settingsLabel.addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mousePressed(java.awt.event.MouseEvent e) {
				settingsDialog.setLocationRelativeTo(frame);
				settingsDialog.setVisible(true);
			}
		});
		toolPanel.add(settingsLabel);

		notificationsIcon = loadImage("/warning_white.png");
		notificationsHoverIcon = loadImage("/warning orange.png");
		notificationsLabel = new JLabel(new ImageIcon(notificationsIcon.getScaledInstance(28, 28, Image.SCALE_SMOOTH)));
		notificationsLabel.setToolTipText("Notifications");
		notificationsLabel.addMouseListener(new NotificationsHoverListener(this));
		notificationsLabel.addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mousePressed(java.awt.event.MouseEvent e) {
				showNotifications();
			}
		});
		toolPanel.add(notificationsLabel);

		tooltipIcon = loadImage("/info grey.png");
		tooltipHoverIcon = loadImage("/info orange.png");
		tooltipLabel = new JLabel(new ImageIcon(tooltipIcon.getScaledInstance(28, 28, Image.SCALE_SMOOTH)));
		tooltipLabel.setToolTipText("Hover over an item to see what it does");
		tooltipWindow = new JWindow();
		tooltipLabel.addMouseListener(new TooltipHoverListener(this));
		toolPanel.add(tooltipLabel);

		helpButton = createToolButton("HELP");
		helpButton.addMouseListener(new HelpButtonListener(this));
		toolPanel.add(helpButton);
		aboutButton = createToolButton("ABOUT");
		aboutButton.addMouseListener(new AboutButtonMouseListener(this));
		toolPanel.add(aboutButton);
		faqLabel = createToolLabel("FAQ");
		faqLabel.addMouseListener(new FaqButtonListener(this));
		toolPanel.add(faqLabel);
		linkLabel = createToolLabel("USER GUIDE");
		linkLabel.addMouseListener(new LinkButtonListener(this));
		toolPanel.add(linkLabel);
		if (AppConstants.isBasicEdition()) {
			upgradeButton = createToolButton("UPGRADE TO PRO");
			upgradeButton.addMouseListener(new UpgradeButtonListener(this));
			toolPanel.add(upgradeButton);
		}
		if (AppConstants.isProLicenseRequired()) {
			licenseButton = createToolButton("LICENSE");
			licenseButton.addMouseListener(new SettingsButtonListener(this));
			toolPanel.add(licenseButton);
		}
		launchLabel = createToolLabel("LAUNCH " + AppConstants.appName);
		launchLabel.addMouseListener(new LaunchExeListener(this));
		toolPanel.add(launchLabel);
		if (AppConstants.isTrialMode()) {
			endTrialButton = createToolButton("END TRIAL");
			endTrialButton.addMouseListener(new EndTrialButtonListener(this));
			toolPanel.add(endTrialButton);
		}
		header.add(toolPanel, BorderLayout.EAST);
		// with no room for both groups side by side, the tools take a row below the navigation
		header.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				boolean narrow = navPanel.getPreferredSize().width + toolPanel.getPreferredSize().width > header.getWidth();
				header.add(toolPanel, narrow ? BorderLayout.SOUTH : BorderLayout.EAST);
				header.revalidate();
			}
		});
		return header;
	}

	private JButton createNavButton(String text, Image image, String cardName) {
		JButton button = new JButton(text, new ImageIcon(image.getScaledInstance(28, 28, Image.SCALE_SMOOTH)));
		button.setName(cardName);
		button.setFocusPainted(false);
		button.setBorderPainted(false);
		button.setContentAreaFilled(false);
		button.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		button.addActionListener(new CardButtonListener(cardName));
		return button;
	}

	private JLabel createNavLabel(String text, Image image, int width, int height, String cardName) {
		JLabel label = new JLabel(text, new ImageIcon(image.getScaledInstance(width, height, Image.SCALE_SMOOTH)),
				SwingConstants.LEFT);
		label.setName(cardName);
		label.setBorder(BorderFactory.createEmptyBorder(4, 8, 4, 8));
		label.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		label.addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mousePressed(java.awt.event.MouseEvent e) {
				showCard(cardName);
			}
		});
		return label;
	}

	private JButton createToolButton(String text) {
		JButton button = new JButton(text);
		button.setFocusPainted(false);
		button.setBackground(new Color(233, 233, 233));
		button.setForeground(Color.black);
		button.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
		button.setPreferredSize(new Dimension(button.getPreferredSize().width, 30));
		return button;
	}

	private JLabel createToolLabel(String text) {
		JLabel label = new JLabel(text);
		label.setOpaque(true);
		label.setBackground(new Color(233, 233, 233));
		label.setForeground(Color.black);
		label.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
		label.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		return label;
	}

	private static Image loadImage(String name) {
		return new ImageIcon(MainWindow.class.getResource(name)).getImage();
	}

	/**
	 * Shows the card of the given name and marks it as the current one. Unknown names are
	 * ignored.
	 */
	public static void showCard(String cardName) {
		if (!cards.containsKey(cardName)) {
			log.log("Unknown card: " + cardName);
			return;
		}
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(() -> showCard(cardName));
			return;
		}
		if (!cardName.equals(activeCardName)) {
			previousCardName = activeCardName;
		}
		activeCardName = currentCardName = currentPanelName = cardName;
		configureActive = CONFIGURE_CARD.equals(cardName);
		cardLayout.show(cardPanel, cardName);
		if (liveDataPanel != null) {
			liveDataPanel.setActive(LIVE_DATA_CARD.equals(cardName));
		}
		if (instance != null) {
			instance.refreshNavigation();
		}
		log.log("Card shown: " + cardName);
	}

	/**
	 * Opens the GQ card, the group session view of the GQ editions.
	 */
	public static void openGqPanel() {
		showCard(GQ_CARD);
	}

	/**
	 * @return the panel of the card of the given name, which the panels of that card are added to
	 */
	static JPanel getCard(String cardName) {
		return cards.get(cardName);
	}

	/**
	 * @return the card shown before the current one
	 */
	static String getPreviousCardName() {
		return previousCardName;
	}

	private void refreshNavigation() {
		markNavLabel(liveDataCardLabel, LIVE_DATA_CARD, liveDataCardIcon, liveDataCardIconHover, 18, 24);
		markNavLabel(gqCardLabel, GQ_CARD, gqCardIcon, gqCardIconHover, 30, 30);
		for (JButton button : new JButton[] {firstNavButton, secondNavButton, shimmerButton, thirdButton}) {
			if (button != null) {
				button.setForeground(button.getName().equals(activeCardName) ? AppConstants.accentColor : Color.black);
			}
		}
	}

	private static void markNavLabel(JLabel label, String cardName, Image icon, Image hoverIcon, int w, int h) {
		if (label == null) {
			return;
		}
		boolean active = cardName.equals(activeCardName);
		label.setOpaque(active);
		label.setBackground(Color.white);
		label.setForeground(active ? AppConstants.hoverColor : Color.black);
		label.setIcon(new ImageIcon((active ? hoverIcon : icon).getScaledInstance(w, h, Image.SCALE_SMOOTH)));
	}

	/**
	 * Shows its card when a navigation button is pressed.
	 */
	private static final class CardButtonListener implements ActionListener {
		private final String cardName;

		CardButtonListener(String cardName) {
			this.cardName = cardName;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			showCard(cardName);
		}
	}

	/**
	 * Controller of a card that the home screen opens through a header button: activating it
	 * shows the card.
	 */
	static final class NavController {
		private final String cardName;

		NavController(String cardName) {
			this.cardName = cardName;
		}

		/**
		 * Makes the card the current one.
		 */
		void activate() {
			showCard(cardName);
		}
	}

	// ------------------------------------------------------------------ status

	/**
	 * Shows a message in the status line. Safe to call from any thread.
	 */
	/** Reports an error the user chose to send: it goes to the event log and the status bar. */
	void reportError(String error) {
		eventLog.log("Error reported: " + error);
		setStatusText("Error reported");
	}

	public static void setStatusText(String text) {
		if (statusLabel == null) {
			return;
		}
		final String shown = text == null || text.isEmpty() ? " " : text;
		if (SwingUtilities.isEventDispatchThread()) {
			statusLabel.setText(shown);
		} else {
			SwingUtilities.invokeLater(() -> statusLabel.setText(shown));
		}
	}

	/**
	 * Logs a status of a device operation and shows it in the status line.
	 */
	public static void logStatus(String status) {
		log.log(status);
		setStatusText(status);
	}

	// ------------------------------------------------------------------ managers

	/**
	 * @return the Bluetooth connection manager of the window
	 */
	public static BluetoothConnectionManager getBluetoothManager() {
		return bluetoothManager;
	}

	/**
	 * @return the database manager
	 */
	public static DatabaseManager getDatabaseManager() {
		return DatabaseManager.getInstance();
	}

	/**
	 * @return the dock manager
	 */
	public static DockManager getDockManager() {
		return dockManager;
	}

	/**
	 * @return the SPAN (base station) manager
	 */
	public static SpanManager getSpanManager() {
		return SpanManager.getInstance();
	}

	// ------------------------------------------------------------------ devices

	/**
	 * @return every device the window knows, docked and Bluetooth, by device key
	 */
	public final ConcurrentSkipListMap<String, ShimmerDevice> getDeviceMap() {
		ConcurrentSkipListMap<String, ShimmerDevice> map = new ConcurrentSkipListMap<String, ShimmerDevice>();
		if (dockManager != null) {
			map.putAll(dockManager.getDeviceMap());
		}
		map.putAll(BluetoothConnectionManager.getDeviceMap());
		return map;
	}

	/**
	 * @return the Bluetooth devices by their address
	 */
	public static ConcurrentHashMap<String, ShimmerDevice> getAllDevices() {
		return BluetoothConnectionManager.getDeviceMap();
	}

	/**
	 * @return the docks connected to the host, by dock id; same as {@link #getBasicDevices()}
	 */
	public static ConcurrentSkipListMap<String, BasicConnection> getConnectedDevices() {
		return getBasicDevices();
	}

	/**
	 * @return the devices in the docks
	 */
	public static List<ShimmerDevice> getDockedDevices() {
		return dockManager == null ? new ArrayList<ShimmerDevice>() : dockManager.getDockedDevices(false);
	}

	/**
	 * @return true when any device sits in a dock
	 */
	public final boolean isDockedAny() {
		return !getDockedDevices().isEmpty();
	}

	/**
	 * @return the device with the given key, docked, Bluetooth or 802.15.4, or null
	 */
	public static ShimmerDevice getShimmerDevice(String key) {
		ShimmerDevice device = BluetoothConnectionManager.getDeviceMap().get(key);
		if (device == null && dockManager != null) {
			device = dockManager.getDeviceMap().get(key);
		}
		return device == null ? Ieee802154Device.getRegistry().get(key) : device;
	}

	/**
	 * @return the device whose key or name is the given label, else the video device the live data
	 *         card added under that input name, or null
	 */
	public static ShimmerDevice findDevice(String label) {
		ShimmerDevice device = getShimmerDevice(label);
		if (device != null) {
			return device;
		}
		for (ShimmerDevice candidate : instance.getDeviceMap().values()) {
			if (label.equals(candidate.deviceName) || label.equals(candidate.deviceKey)) {
				return candidate;
			}
		}
		return LiveDataPanel.deviceManager == null ? null : LiveDataPanel.deviceManager.getDevice(label);
	}

	/**
	 * @return true when sensors are paired: the GQ sensors listed, or Bluetooth devices
	 */
	public static boolean hasPairedShimmers() {
		return !GqHardwarePanel.shimmerNodes.isEmpty() || !BluetoothConnectionManager.getDeviceMap().isEmpty();
	}

	/**
	 * Looks for docks and devices again. The refresh runs in the background, with the elapsed
	 * time shown in the status line.
	 */
	public static void refreshDevices() {
		if (dockManager == null || isBusy()) {
			return;
		}
		setBusy(true);
		instance.refreshStartTime = System.currentTimeMillis();
		refreshTimer = new Timer("Consensys_TimerRefresh", true);
		refreshTimer.schedule(new RefreshTimerTask(instance), 0, TIMER_PERIOD_MS);
		Thread refresh = new Thread(() -> {
			try {
				dockManager.initialise();
				// the scan's Bluetooth ports are listed on the live data card, which connects them
				for (BluetoothDeviceInfo port : getBluetoothDeviceMap().values()) {
					if (BluetoothConnectionManager.getDevice(port.comPort) == null) {
						bluetoothManager.addDevice(port.comPort).setDeviceName(port.name);
					}
				}
			} finally {
				refreshTimer.cancel();
				setBusy(false);
				setStatusText("Devices refreshed: " + instance.getDeviceMap().size());
				refreshGqViews();
				if (liveDataPanel != null) {
					liveDataPanel.notifyDataChanged();
				}
			}
		}, "Consensys_DeviceRefresh");
		refresh.start();
	}

	// ------------------------------------------------------------------ streaming and recording

	/**
	 * Starts streaming on every connected Bluetooth device.
	 */
	public static void startStreaming() {
		for (ShimmerDevice device : BluetoothConnectionManager.getConnectedDevices().values()) {
			try {
				device.startStreaming();
			} catch (Exception e) {
				log.log("Start streaming failed on " + device.deviceKey + ": " + e.getMessage());
			}
		}
		streaming = true;
		setStatusText("Streaming");
	}

	/**
	 * Stops streaming on every Bluetooth device.
	 */
	public static void stopStreaming() {
		if (bluetoothManager != null) {
			bluetoothManager.stopStreaming();
		}
		streaming = false;
		setStatusText("Streaming stopped");
	}

	/**
	 * @return true while devices stream
	 */
	public static boolean isStreamingActive() {
		return streaming;
	}

	/**
	 * Starts recording the streamed data, with the session time shown on the live data card. The
	 * NeuHome wizard's START records the connected sensor into a trial of the session's trial id,
	 * whose database is kept in the trial's folder under the data folder (the folder the wizard
	 * uploads), and the wizard goes on to the trial's countdown.
	 */
	public static void startRecording() {
		if (recording) {
			return;
		}
		if (neuhomeController != null && !trialActive) {
			String trialId = instance.trialInfo.getTrialID();
			DatabaseManager.setDatabasePath(AppConstants.dataFolder + File.separator + trialId);
			instance.startTrial(System.currentTimeMillis() / 1000L, trialId);
			instance.recordToTrial(new ArrayList<ShimmerDevice>(BluetoothConnectionManager.getConnectedDevices().values()));
			return;
		}
		if (!streaming) {
			startStreaming();
		}
		recording = true;
		sessionActive = true;
		unsavedChanges = true;
		DatabaseManager.setWriting(true);
		instance.sessionStartTime = System.currentTimeMillis();
		instance.sessionTimer = new Timer("Consensys_TimerSession", true);
		instance.sessionTimer.schedule(new SessionTimerTask(instance), 0, TIMER_PERIOD_MS);
		eventLog.log("Recording started");
		setStatusText("Recording");
		if (neuhomeController != null) {
			DeviceRegistry.sessionStage = NeuroTrialState.Recording;
			SwingUtilities.invokeLater(() -> neuhomeController.onTrialEnd());
		}
	}

	/**
	 * Stops recording; streaming goes on. In the NeuHome wizard the trial's recording is ended: its
	 * last samples are written and its database closed (message 170), then the wizard uploads it.
	 */
	public static void stopRecording() {
		if (!recording) {
			return;
		}
		recording = false;
		DatabaseManager.setWriting(false);
		if (instance.sessionTimer != null) {
			instance.sessionTimer.cancel();
			instance.sessionTimer = null;
		}
		eventLog.log("Recording stopped");
		setStatusText("Recording stopped");
		if (neuhomeController != null) {
			DatabaseManager.getInstance().commitDataSet(currentTrialUuid);
		}
	}

	/**
	 * Stops recording and streaming at once, when the hardware is lost.
	 */
	public static void forceStopRecording() {
		stopRecording();
		stopStreaming();
	}

	/**
	 * The record button of the live data card: starts recording the connected Bluetooth devices
	 * to a new session of the current trial (with none current, a trial named as the first
	 * device's trial is started), or stops it.
	 */
	public final void toggleRecording() {
		if (recording) {
			DatabaseManager.getInstance().commitDataSet(currentTrialUuid);
			stopRecording();
			return;
		}
		List<ShimmerDevice> devices = new ArrayList<ShimmerDevice>(BluetoothConnectionManager.getConnectedDevices().values());
		if (devices.isEmpty()) {
			return;
		}
		if (!isTrialSelected()) {
			startTrial(System.currentTimeMillis() / 1000L, devices.get(0).getTrialName());
		}
		recordToTrial(devices);
	}

	/** Records the given devices into a new session of the current trial's database. */
	private void recordToTrial(List<ShimmerDevice> devices) {
		DatabaseManager database = DatabaseManager.getInstance();
		DatabaseHandler handler = new DatabaseHandler(currentTrialUuid, database.getDatabasePath(currentTrialUuid));
		SingleTrialShimmerBTDatabase trial = new SingleTrialShimmerBTDatabase(handler, currentTrialUuid, currentTrialName, devices,
				database.getEvents(currentTrialUuid));
		for (ShimmerDevice device : devices) {
			trial.startRecording(device);
		}
		synchronized (database) {
			database.trialDatabases.put(currentTrialUuid, trial);
		}
		database.activateDataSet(currentTrialUuid);
		startRecording();
	}

	/**
	 * @return true while recording
	 */
	public static boolean isRecording() {
		return recording;
	}

	/**
	 * @return true while recording
	 */
	public static boolean isRecordingInProgress() {
		return recording;
	}

	/**
	 * Shows the recording state on the record button: selected while recording; it can be pressed
	 * while recording (to stop) or while the devices are idle (to start).
	 */
	public final void updateRecordButton() {
		recButton.setEnabled(recording || !DeviceRegistry.isBusy());
		refreshRecordState();
	}

	/** Sets the record button's selection to the recording state, over any hover change. */
	public final void refreshRecordState() {
		recButton.setSelected(recording);
	}

	// ------------------------------------------------------------------ state

	/**
	 * @return true while a long operation runs
	 */
	public static boolean isBusy() {
		return busy;
	}

	/**
	 * Marks a long operation as running or ended, with the busy cursor over the frame.
	 */
	public static void setBusy(boolean isBusy) {
		busy = isBusy;
		if (frame != null) {
			SwingUtilities.invokeLater(() -> {
				if (isBusy) {
					BusyCursor.startBusy(frame.getRootPane());
				} else {
					BusyCursor.stopBusy(frame.getRootPane());
				}
			});
		}
	}

	/**
	 * Marks a task of the window as running, with the busy cursor; the playback task (a paused
	 * playback) leaves the window free, so that its controls can resume or stop it.
	 */
	public final void startTask(GuiTaskType task) {
		if (task == GuiTaskType.PLAYBACK) {
			return;
		}
		synchronized (runningTasks) {
			runningTasks.add(task);
		}
		setBusy(true);
	}

	/**
	 * Marks a task of the window as ended; the window is no longer busy once no task runs.
	 */
	public final void endTask(GuiTaskType task) {
		if (task == GuiTaskType.PLAYBACK) {
			return;
		}
		boolean idle;
		synchronized (runningTasks) {
			runningTasks.remove(task);
			idle = runningTasks.isEmpty();
		}
		if (idle) {
			setBusy(false);
		}
	}

	/**
	 * @return true while a trial runs
	 */
	public static boolean isTrialActive() {
		return trialActive;
	}

	/**
	 * @return true once a trial has been started
	 */
	public final boolean isTrialStarted() {
		return trialActive;
	}

	/**
	 * @return true while a session holds recorded data
	 */
	public static boolean isSessionActive() {
		return sessionActive;
	}

	/**
	 * @return true when the session has data that is not saved yet
	 */
	public final boolean hasUnsavedChanges() {
		return unsavedChanges;
	}

	/**
	 * Saves the session: the recorded data set is committed to the database.
	 */
	public static void saveSession() {
		if (recording) {
			stopRecording();
		}
		unsavedChanges = false;
		sessionActive = false;
		logStatus("Session saved");
	}

	/**
	 * @return true while a playback runs
	 */
	public static boolean isPlaybackRunning() {
		return playbackRunning;
	}

	/**
	 * @return true when recorded data is reviewed and device settings can't be edited
	 */
	public static boolean isReviewMode() {
		return reviewMode;
	}

	/**
	 * Asks whether to close while a dialog of the window still works.
	 *
	 * @return 2 when the operator cancels the close, 0 otherwise
	 */
	final int checkOpenDialogs() {
		if (!busy && !configurationInProgress) {
			return 0;
		}
		int answer = JOptionPane.showConfirmDialog(frame,
				"An operation is still in progress. Close the application anyway?", "Operation in progress",
				JOptionPane.YES_NO_OPTION);
		return answer == JOptionPane.YES_OPTION ? 0 : 2;
	}

	// ------------------------------------------------------------------ notifications and updates

	/**
	 * The notifications of the window by key: 0 all up to date, 1 updates ready to download, 2 an
	 * application update, 3 updates installed. {@link NotificationDialog} lists them.
	 */
	public static final LinkedHashMap<Integer, NotificationEntry> notifications = new LinkedHashMap<Integer, NotificationEntry>();
	/** Advertisements shown above the notifications, by key. */
	public static LinkedHashMap advertisements = new LinkedHashMap();
	/** Set when the operator closed the notifications; cleared when new ones come in. */
	boolean notificationsDismissed = false;
	/** The notifications dialog, opened by the notifications label of the header. */
	NotificationDialog notificationDialog;
	JLabel notificationsLabel;
	Image notificationsIcon;
	Image notificationsHoverIcon;

	/** The update checker of the window, and the callback that gets what it finds. */
	public static UpdateManager updateManager;
	public static UpdateManager currentUpdateManager;
	static UpdateCheckCallback updateCheckCallback;
	/** Whether an update check may report the application's use (only when usage reporting is on). */
	static boolean updateCheckContext = true;
	/** The updates of the last check, and those of them not ignored that wait to be downloaded. */
	ProgressTracker updateProgress = new ProgressTracker();
	java.util.TreeMap<String, UpdateInfo> pendingUpdates = new java.util.TreeMap<String, UpdateInfo>();
	/** Icons of the notifications: updates available, updates installed, all up to date. */
	Image updateIcon;
	/** The dialog of the updates found, with the progress of their download. */
	DownloadProgressPanel updatesDialog;
	/** The adverts of the update server: GSR and pulse sensors, and the temperature probe. */
	ProductAdvertPanel gsrAdvertPanel;
	ProductAdvertPanel temperatureAdvertPanel;
	Image downloadedIcon;
	static Image upToDateIcon;

	/**
	 * Makes the update checker over the workspace's firmware, application and documentation
	 * folders, reporting to the update callback of the window.
	 */
	private void createUpdateManager() {
		updateIcon = loadImage("/warning orange.png");
		downloadedIcon = loadImage("/tick orange.png");
		upToDateIcon = loadImage("/tick green.png");
		updateCheckCallback = new UpdateCheckCallback(this);
		String appVersion = "v" + AppConstants.appVersionMajor + "." + AppConstants.appVersionMinor + "."
				+ AppConstants.appVersionInternal;
		updateManager = currentUpdateManager = new UpdateManager(AppConstants.appName, "1.14", appVersion,
				String.valueOf(AppConstants.appName), AppConstants.DIR_FIRMWARE_MAIN, AppConstants.USER_FIRMWARE_DIR,
				AppConstants.DIR_FIRMWARE_MAIN, AppConstants.USER_FIRMWARE_DIR, AppConstants.DIR_FIRMWARE_MAIN,
				AppConstants.SYSTEM_OTHER_FIRMWARE_DIR, AppConstants.tempDirectory, AppConstants.documentationDir,
				AppConstants.documentationDir, AppUtils.getInternalMode(), false);
		updateManager.listener = updateCheckCallback;
	}

	/**
	 * Shows the notifications again after they changed: the tooltip of the notifications label
	 * tells whether there is more than the up-to-date one, and an open notifications dialog is
	 * rebuilt.
	 */
	final void refreshNotifications() {
		notificationsDismissed = false;
		boolean pending = false;
		for (Integer key : notifications.keySet()) {
			pending |= key.intValue() != 0;
		}
		if (notificationsLabel != null) {
			notificationsLabel.setToolTipText(pending ? "New notifications" : "Notifications");
		}
		if (notificationDialog != null && notificationDialog.isVisible()) {
			notificationDialog.refreshNotifications(notifications);
			notificationDialog.pack();
		}
	}

	/**
	 * Opens the notifications dialog under the notifications label.
	 */
	final void showNotifications() {
		if (notificationDialog == null) {
			notificationDialog = new NotificationDialog(this);
		}
		notificationDialog.refreshNotifications(notifications);
		notificationDialog.pack();
		if (notificationsLabel != null && notificationsLabel.isShowing()) {
			java.awt.Point at = notificationsLabel.getLocationOnScreen();
			notificationDialog.setLocation(at.x + notificationsLabel.getWidth() - notificationDialog.getWidth(), at.y + notificationsLabel.getHeight());
		}
		notificationDialog.setVisible(true);
	}

	/**
	 * The notifications dialog was closed: it is hidden and the label shows as read.
	 */
	final void onNotificationsClosed() {
		if (notificationDialog != null) {
			notificationDialog.setVisible(false);
		}
		if (notificationsLabel != null) {
			notificationsLabel.setToolTipText("Notifications");
		}
	}

	// ------------------------------------------------------------------ docks and device lists

	/** @return the devices the window knows, docked and Bluetooth, by device key */
	public final ConcurrentSkipListMap<String, ShimmerDevice> getShimmerMap() {
		return getDeviceMap();
	}

	/** @return the threads of the docks' devices, by dock id */
	public static ConcurrentSkipListMap<String, ShimmerDeviceThread> getShimmerThreads() {
		return dockManager == null ? new ConcurrentSkipListMap<String, ShimmerDeviceThread>() : dockManager.getDeviceThreads();
	}

	/** @return the basic docks (those without a device thread), by dock id */
	public static ConcurrentSkipListMap<String, BasicConnection> getBasicDevices() {
		ConcurrentSkipListMap<String, BasicConnection> basics = new ConcurrentSkipListMap<String, BasicConnection>();
		if (dockManager != null) {
			for (String dockId : dockManager.getDockIds()) {
				BasicConnection connection = dockManager.getBasicConnection(dockId);
				if (connection != null) {
					basics.put(dockId, connection);
				}
			}
		}
		return basics;
	}

	/** @return the slot state of each base (a bit per slot, set for the slot being accessed), by dock id */
	public static ConcurrentHashMap<String, Integer> getSlotStates() {
		ConcurrentHashMap<String, Integer> states = new ConcurrentHashMap<String, Integer>();
		for (Map.Entry<String, BasicConnection> base : getBasicDevices().entrySet()) {
			states.put(base.getKey(), Integer.valueOf(base.getValue().getSlotStates()));
		}
		return states;
	}

	/** @return every device the window knows, in the order of their keys */
	public static List<ShimmerDevice> getSortedDevices() {
		return instance == null ? new ArrayList<ShimmerDevice>() : new ArrayList<ShimmerDevice>(instance.getDeviceMap().values());
	}

	/** @return every device the window knows, docked, Bluetooth and 802.15.4 */
	public static List<ShimmerDevice> getDeviceList() {
		List<ShimmerDevice> devices = getSortedDevices();
		devices.addAll(getGqDevices());
		return devices;
	}

	/**
	 * Pairs the given devices with the host over Bluetooth (each is given a COM port), or removes
	 * their pairing, with the Bluetooth command line tools, off the event thread.
	 */
	public final void pairDevices(boolean pair, List devices) {
		final List<ShimmerDevice> shimmers = new ArrayList<ShimmerDevice>();
		final List<String> addresses = new ArrayList<String>();
		for (Object device : devices) {
			shimmers.add((ShimmerDevice) device);
			addresses.add(((ShimmerDevice) device).getMacId());
		}
		new Thread(() -> {
			if (pair) {
				new com.elvazo.managers.bluetoothManagerPc.BluetoothCommandLineTools().pairDevices(shimmers);
			} else {
				new com.elvazo.managers.bluetoothManagerPc.BluetoothCommandLineTools().unpairAddresses(addresses);
			}
		}, pair ? "PairDevices" : "UnpairDevices").start();
	}

	/**
	 * Pairs the devices of the given Bluetooth addresses with the host, or removes their pairing,
	 * off the event thread.
	 */
	public final void pairDevicesById(List addresses, boolean pair) {
		final List<String> macs = new ArrayList<String>(addresses);
		new Thread(() -> {
			if (pair) {
				new com.elvazo.managers.bluetoothManagerPc.BluetoothCommandLineTools().pairAddresses(macs);
			} else {
				new com.elvazo.managers.bluetoothManagerPc.BluetoothCommandLineTools().unpairAddresses(macs);
			}
		}, pair ? "PairDevices" : "UnpairDevices").start();
	}

	/**
	 * "Check connected devices": tells in the status line how many of the Bluetooth devices are
	 * connected, and refreshes the live data table with their states.
	 */
	public static void checkConnectedDevices() {
		int connected = 0;
		Map<String, ShimmerDevice> devices = BluetoothConnectionManager.getDeviceMap();
		for (ShimmerDevice device : devices.values()) {
			if (device.isConnected()) {
				connected++;
			}
		}
		logStatus(connected + " of " + devices.size() + " Bluetooth devices connected");
		if (liveDataPanel != null) {
			liveDataPanel.notifyDataChanged();
		}
	}

	/** @return true while a recorded session is played back */
	public static boolean isPlaybackActive() {
		return playbackRunning;
	}

	/**
	 * Plays back a recorded session of a trial: the live session stops, the session's data of the
	 * given source (Bluetooth or SD) is loaded and its playback starts.
	 */
	public final void startPlayback(String databaseName, int sessionId, com.elvazo.model.RecordingSource platform) {
		preparePlayback();
		DatabaseManager database = DatabaseManager.getInstance();
		database.loadPlayback(databaseName, sessionId, platform, null);
		playbackDevices = database.findDevices(databaseName, sessionId, platform);
		playbackPanel.setVisible(true);
		playbackPanel.updateRecordButton();
		playbackPanel.startIfIdle();
		playbackRunning = true;
		logStatus("Playing back session " + sessionId + " of " + databaseName);
	}

	/** Starts the playback of the loaded session, or pauses and resumes it once started. */
	public final void togglePlayback() {
		DatabaseManager.getInstance().togglePlayback();
	}

	/** Moves the playback of the loaded session to the given time (ms since 1970). */
	public final void setPlaybackTime(double timestamp) {
		DatabaseManager.getInstance().setPlaybackTime(timestamp);
	}

	/**
	 * Stops the playback of the loaded session; it stays loaded and plays again from its
	 * beginning.
	 *
	 * @throws ShimmerException when the playback can't be stopped
	 */
	public final void stopPlayback() throws com.elvazo.core.ShimmerException {
		DatabaseManager.getInstance().stopPlayback();
	}

	/** Clears the plots of the played-back data, so that a new playback starts on empty plots. */
	public final void resetPlaybackView() {
		for (PlotPanel plots : getPlots()) {
			plots.reset();
		}
		refreshGqViews();
	}

	/**
	 * @return true when the workspace holds trial databases, whose data can be exported; the
	 *         studies' Analytics database in the same folder is no trial
	 */
	public static boolean hasDatabaseFiles() {
		TreeMap<String, File> databases = DatabaseManager.getInstance().getTrials();
		databases.remove(DatabaseHelper.ANALYTICS_NAME);
		return !databases.isEmpty();
	}

	/** Stops the playback; the session stays loaded and plays again from its beginning. */
	public final void resetPlayback() {
		DatabaseManager.getInstance().stopPlayback();
		playbackRunning = false;
		for (PlotPanel plots : gqPlotPanels.values()) {
			plots.reset();
		}
		logStatus("Playback stopped");
	}

	/**
	 * Connects the given Bluetooth devices, or disconnects them when {@code connected} is true
	 * (they are connected already). A device that fails is logged and the others go on.
	 */
	public final void connectBluetooth(boolean connected, List devices) {
		for (Object entry : devices) {
			ShimmerDevice device = (ShimmerDevice) entry;
			try {
				if (connected) {
					device.disconnect();
				} else {
					device.connect();
				}
			} catch (Exception e) {
				log.log((connected ? "Disconnect" : "Connect") + " failed on " + device.deviceKey + ": " + e.getMessage());
			}
		}
		if (liveDataPanel != null) {
			liveDataPanel.notifyDataChanged();
		}
	}

	/**
	 * @return true when the configure card holds no changes that have not been written to the
	 *         devices
	 */
	public static boolean isConfigurationSaved() {
		return instance == null || instance.configurePanel == null || !instance.configurePanel.unsavedChanges;
	}

	/**
	 * Closes the card dialog showing an SD card panel (scan or import): the dialog goes and any
	 * prompt it left open with it.
	 */
	public final void closeSdPanel() {
		if (cardDialog != null) {
			cardDialog.closeDialog();
		}
	}

	/**
	 * A link of an update notification: "download all" downloads and installs the updates found
	 * that are not ignored; "view" lists them.
	 */
	public final void openUpdateLink(Boolean downloadAll) {
		if (updateManager == null) {
			return;
		}
		if (downloadAll.booleanValue()) {
			ProgressTracker selected = new ProgressTracker();
			for (Map.Entry<String, UpdateInfo> update : pendingUpdates.entrySet()) {
				selected.stats.put(update.getKey(), update.getValue());
			}
			selected.total = selected.stats.size();
			updateManager.installUpdates(selected, Boolean.parseBoolean(autoDeleteFirmwareSetting.value));
			setStatusText("Downloading Updates...");
		} else {
			new com.elvazo.consensysApi.Abstract.UpdateDialog().showUpdates(updateProgress, frame);
		}
	}

	/**
	 * The link of an application update: opens the update server's page in the browser, where the
	 * application package is downloaded.
	 */
	public final void openZipLink() {
		try {
			java.awt.Desktop.getDesktop().browse(new java.net.URI(AppConstants.updateServer));
		} catch (Exception e) {
			log.log("The update page could not be opened: " + e.getMessage());
		}
	}

	// ------------------------------------------------------------------ resets

	/** Forgets the session under way: recording stops and nothing is left to save. */
	public static void clearSession() {
		if (recording) {
			stopRecording();
		}
		sessionActive = false;
		unsavedChanges = false;
	}

	/**
	 * After the SPANs and sensors were reset: when they were reset while streaming, they stream no
	 * more, and the sensors leave the SPANs' networks and the lists, so that the next START pairs
	 * the sensors docked then and RECOVER loads a trial's sensors again.
	 */
	public final void applyResetState(boolean resetDuringStreaming) {
		if (resetDuringStreaming) {
			streaming = false;
			for (InfoSpan span : SpanManager.getAllSpans()) {
				span.assignedDevices.clear();
				span.nodes.clear();
			}
			Ieee802154Device.getRegistry().clear();
		}
	}

	/** Unticks every sensor in the views. */
	public final void clearDeviceSelections() {
		for (DeviceTreeItem node : GqHardwarePanel.shimmerNodes.values()) {
			node.setSelected(false);
		}
	}

	/** Clears the group response worked out so far and rebuilds the views. */
	public final void resetDataViews() {
		groupAggregator.clearRecentData();
		groupAggregator.onStart();
		refreshGqViews();
	}

	/** Looks for SPANs again and lists the sensors anew. */
	public final void reloadDeviceList() {
		new Thread(MainWindow::connectSpans, "Consensys_SpanConnect").start();
	}

	/** Clears the data on every plot of the GQ views. */
	public final void resetPlots() {
		for (PlotPanel plots : gqPlotPanels.values()) {
			plots.reset();
		}
	}

	/** No trial is current any more. */
	public final void resetTrials() {
		currentTrialUuid = "";
		currentTrialName = "";
		trialActive = false;
		resumeRecording = false;
	}

	// ------------------------------------------------------------------ GQ: group sessions

	/*
	 * The GQ editions record a group of sensors at once: each sensor reports through a SPAN (a
	 * radio base station on a serial port) in the 802.15.4 network of that SPAN. A trial starts
	 * with a scan of the radio spectrum, from which each SPAN gets the quietest free channel; the
	 * SPANs then stream the data of their sensors, which is plotted per sensor and for the group,
	 * and recorded to the trial's database while recording is on.
	 */

	/** Channels a SPAN is given after a scan: the 802.15.4 channels of the 2.4 GHz band. */
	private static final int FIRST_CHANNEL = 11;
	private static final int LAST_CHANNEL = 26;
	/** Radio group, radio device id and sample window the SPANs are configured with. */
	private static final int GQ_RADIO_GROUP = 1;
	private static final int GQ_SPAN_DEVICE_ID = 0;
	private static final int GQ_SAMPLE_WINDOW = 8;
	/** Power levels (dB) drawn across the spectrum as reference lines, by trace name. */
	private static final String[] SPECTRUM_REFERENCES = { "SpanManager-85", "SpanManager-15" };
	/** How often the group response is worked out, ms. */
	private static final long GROUP_RESPONSE_PERIOD_MS = 500;

	/** The trial of the GQ session: its database name and its name; empty while there is none. */
	public static String currentTrialUuid = "";
	public static String currentTrialName = "";
	/** Set while a trial is loaded, and whether recording then resumes to its last session. */
	public static volatile boolean loadingTrial = false;
	public static volatile boolean resumeRecording = false;
	/** Set when the operator chose not to wait for the sensors to stop logging. */
	public static volatile boolean stopLoggingIgnored = false;
	/** The record button of the GQ card and the DONE button of the respondent ID dialog. */
	public static JToggleButton recButton = new JToggleButton("REC");
	public static JButton doneButton = new JButton("DONE");
	/** The GQ setup panel (SPANs, spectrum, trial buttons); it registers itself when built. */
	public static GqHardwarePanel hardwarePanel;
	/** The Manage Data card: the trials and sessions of the workspace, to export or play back. */
	public static TrialSessionPanel trialSessionPanel;
	/** The session view of the Manage Data card, refreshed once data was processed or synced. */
	public static DeviceManager dataManagerPanel;
	/** The playback controls of the Manage Data card, shown once a session is loaded for playback. */
	public static PlaybackPanel playbackPanel;
	/** The devices of the session played back, as the trial stored them. */
	private static List<ShimmerDevice> playbackDevices = Collections.emptyList();
	private static final PlaybackList playbackList = new PlaybackList();

	/** The GQ card's views. */
	public VisualisationPanel visualisationPanel;
	/** The device list of the GQ card. */
	public DeviceListPanel spanPanel;
	/** The webcam view below the GQ card's device list, popped out into a window and back. */
	public WebcamPanel webcamPanel;
	/** The label that restores the GQ card after its visualisation was maximised. */
	public JLabel dismissLabel;
	public JLabel topPanel;
	/** The dialog that writes configurations to the sensors, and the SPAN firmware dialog. */
	public DialogProgressConfigure progressDialog;
	public BootstrapRepository firmwareDialog;
	/** The progress of programming firmware onto the devices chosen in the firmware dialog. */
	public FirmwareProgressPanel firmwareProgressPanel;

	private static PlotPanel groupPlotPanel;
	private static PlotPanel aggregatePlotManager;
	private static PlotPanel perShimmerPlotManager;
	private static final LinkedHashMap<String, PlotPanel> gqPlotPanels = new LinkedHashMap<String, PlotPanel>();
	private static final MaxResponseAggregator groupAggregator = new MaxResponseAggregator(GROUP_RESPONSE_PERIOD_MS, true);
	private static Timer groupResponseTimer;
	/** The SPANs whose spectrum the current scan still waits for. */
	private static final List<String> spansScanning = new ArrayList<String>();
	/** The channels given to the SPANs in the current scan, by span id. */
	private static final Map<String, Integer> scanChannels = new HashMap<String, Integer>();
	private static final Map<String, CallbackHandler> spanListeners = new ConcurrentHashMap<String, CallbackHandler>();
	private static volatile boolean waitingForLogging = false;
	/** The event markers pressed during the recording, stored with its session at STOP. */
	private static final List<SignalInterval> sessionMarkers = new ArrayList<SignalInterval>();
	private static volatile boolean savingData = false;
	private static volatile boolean updateSuspended = false;

	/**
	 * Builds the GQ card: the visualisation of the group session, with the label that restores it
	 * from maximised, and the plots it draws on.
	 */
	private void buildGqCard() {
		groupPlotPanel = new PlotPanel(ViewType.GQ_GROUP_METRICS, this);
		aggregatePlotManager = new PlotPanel(ViewType.GQ_COMBINED, this);
		perShimmerPlotManager = new PlotPanel(ViewType.GQ_INDIVIDUAL_SHIMMERS, this);
		gqPlotPanels.put(ViewType.GQ_GROUP_METRICS.toString(), groupPlotPanel);
		gqPlotPanels.put(ViewType.GQ_COMBINED.toString(), aggregatePlotManager);
		gqPlotPanels.put(ViewType.GQ_INDIVIDUAL_SHIMMERS.toString(), perShimmerPlotManager);
		groupAggregator.configure(SensorChannel.TIMESTAMP, CalibrationMode.CAL, MaxResponseAggregator.GsrGroupMetric.label, CalibrationMode.CAL);

		dismissLabel = new JLabel("Restore the visualisation", SwingConstants.CENTER);
		dismissLabel.setForeground(Color.gray);
		dismissLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		dismissLabel.setVisible(false);
		dismissLabel.addMouseListener(new DismissPanelListener(this));
		topPanel = dismissLabel;

		visualisationPanel = new VisualisationPanel(this);
		spanPanel = visualisationPanel.hardwareList;
		webcamPanel = new WebcamPanel(this);
		visualisationPanel.addSouthComponent(webcamPanel);
		recButton.addActionListener(event -> toggleGqRecording());

		JPanel gqCard = cards.get(GQ_CARD);
		JPanel header = new JPanel(new BorderLayout());
		header.setBackground(Color.white);
		header.add(dismissLabel, BorderLayout.CENTER);
		header.add(recButton, BorderLayout.EAST);
		gqCard.add(header, BorderLayout.NORTH);
		gqCard.add(visualisationPanel, BorderLayout.CENTER);

		// the event markers switched on the GQ card come through its plots
		new CallbackHandler() {
			@Override
			protected void processMsgFromCallback(CallbackEnvelope message) {
				if (message.msgId == EventMarkerPlot.MSG_EVENT_MARKER && message.payload instanceof EventData) {
					recordMarker((EventData) message.payload);
				}
			}
		}.setWaitForData(aggregatePlotManager);

		groupResponseTimer = new Timer("Consensys_TimerGroupResponse", true);
		groupResponseTimer.schedule(new java.util.TimerTask() {
			@Override
			public void run() {
				publishGroupResponse();
			}
		}, GROUP_RESPONSE_PERIOD_MS, GROUP_RESPONSE_PERIOD_MS);
		new Thread(MainWindow::connectSpans, "Consensys_SpanConnect").start();
	}

	/**
	 * Connects the SPANs the host's hardware scan found (and those named by the dock.ports
	 * property) that are not connected yet, and listens to their events.
	 */
	static void connectSpans() {
		if (platformHwManager == null) {
			return;
		}
		platformHwManager.readDeviceInfo();
		for (FtdiDeviceDetails found : PlatformHwManager.mMapOfSpans.values()) {
			String port = found.serialPort0.isEmpty() ? found.serialPort1 : found.serialPort0;
			if (port.isEmpty() || SpanManager.getSpanInfo(port) != null) {
				continue;
			}
			InfoSpan span = new InfoSpan(port);
			SpanManager.addSpan(span);
			listenToSpan(span);
			span.connect();
			log.log("SPAN " + found.dockId + " on " + port + (span.isOperational() ? " connected" : " not answering"));
		}
		refreshGqViews();
	}

	private static void listenToSpan(InfoSpan span) {
		CallbackHandler listener = new CallbackHandler() {
			@Override
			protected void processMsgFromCallback(CallbackEnvelope message) {
				if (message.payload instanceof SpanEvent) {
					handleSpanEvent(span, (SpanEvent) message.payload);
				}
			}
		};
		listener.setThreadName("Consensys_Span_" + span.spanId);
		listener.setWaitForData(span);
		spanListeners.put(span.spanId, listener);
	}

	/**
	 * Handles what a SPAN reports: its channel (1), a scan of the spectrum (3) and the data of a
	 * sensor (20).
	 */
	static void handleSpanEvent(InfoSpan span, SpanEvent event) {
		if (event.id == 1) {
			if (hardwarePanel != null) {
				hardwarePanel.updateDevice(span.spanId);
			}
		} else if (event.id == 3 && event.payload instanceof double[]) {
			handleSpectrum(span, (double[]) event.payload);
		} else if (event.id == 20 && event.payload instanceof DataSample) {
			handleSample(span, (DataSample) event.payload);
		}
	}

	// ------------------------------------------------------------------ GQ: trials and pairing

	/**
	 * Starts pairing: every active SPAN scans the noise of the radio channels; each is given the
	 * quietest free channel when its scan comes in ({@link #handleSpectrum}).
	 */
	public final void beginPairing() {
		synchronized (spansScanning) {
			spansScanning.clear();
			scanChannels.clear();
			for (InfoSpan span : SpanManager.getActiveSpans()) {
				spansScanning.add(span.spanId);
			}
		}
		if (spansScanning.isEmpty()) {
			if (hardwarePanel != null) {
				hardwarePanel.setSpanVisible(true);
			}
			return;
		}
		SpanManager.getInstance().scanChannels();
		logStatus("Scanning the radio spectrum");
	}

	/**
	 * Plots a SPAN's scan of the spectrum (power in dB from 2400 MHz, 1 MHz apart), gives the
	 * SPAN the quietest channel no other SPAN uses and has it stream. Once every SPAN has its
	 * channel, the scan is over.
	 */
	static void handleSpectrum(InfoSpan span, double[] spectrum) {
		if (hardwarePanel != null) {
			hardwarePanel.plotSamples(spectrumDataSets(span.spanId, spectrum));
		}
		List<Integer> used = new ArrayList<Integer>();
		int channel;
		synchronized (spansScanning) {
			for (InfoSpan other : SpanManager.getAllSpans()) {
				if (other != span && other.mode == DeviceMode.STREAMING) {
					used.add(other.channel);
				}
			}
			for (Map.Entry<String, Integer> given : scanChannels.entrySet()) {
				if (!given.getKey().equals(span.spanId)) {
					used.add(given.getValue());
				}
			}
			channel = quietestChannel(spectrum, SpanManager.getChannels(), used);
			scanChannels.put(span.spanId, channel);
		}
		new Thread(() -> {
			try {
				span.setMode(DeviceMode.IDLE);
				span.getDriver().setSamplingParams(channel, GQ_RADIO_GROUP, GQ_SPAN_DEVICE_ID, GQ_SAMPLE_WINDOW);
				span.setMode(DeviceMode.STREAMING);
				span.getDriver().startLogging((int) SpanManager.getSamplingRate());
				logStatus(span.spanId + ": channel " + channel);
				pairDockedSensors(span);
			} catch (SpanException e) {
				log.warn(span.spanId + ": channel " + channel + " not set: " + e.getMessage());
			}
			boolean done;
			synchronized (spansScanning) {
				spansScanning.remove(span.spanId);
				done = spansScanning.isEmpty();
			}
			if (done) {
				eventLog.log("Pairing Stop");
				DeviceManagerPanel.operationRunning = false;
				SwingUtilities.invokeLater(() -> {
					if (hardwarePanel != null) {
						hardwarePanel.setSpanVisible(true);
					}
					refreshGqViews();
				});
			}
		}, "Consensys_SpanChannel_" + span.spanId).start();
	}

	/**
	 * The channel of the band with the least power in the scan, among the enabled channels (all
	 * channels when none is enabled) that are not used; a channel's power is the highest within
	 * 1 MHz of its centre frequency.
	 *
	 * @param spectrum power in dB from 2400 MHz, one value per MHz
	 */
	static int quietestChannel(double[] spectrum, List<Integer> enabled, List<Integer> used) {
		int best = -1;
		double bestPower = Double.POSITIVE_INFINITY;
		for (int channel = FIRST_CHANNEL; channel <= LAST_CHANNEL; channel++) {
			if ((!enabled.isEmpty() && !enabled.contains(channel)) || used.contains(channel)) {
				continue;
			}
			int centre = (int) InfoSpan.channelFrequency(channel) - 2400;
			double power = Double.NEGATIVE_INFINITY;
			for (int i = Math.max(0, centre - 1); i <= Math.min(spectrum.length - 1, centre + 1); i++) {
				power = Math.max(power, spectrum[i]);
			}
			if (power < bestPower) {
				bestPower = power;
				best = channel;
			}
		}
		return best < 0 ? FIRST_CHANNEL : best;
	}

	/** A scan of the spectrum as the data sets the spectrum plot draws, with its reference lines. */
	private static DataSet[] spectrumDataSets(String spanId, double[] spectrum) {
		List<DataSet> dataSets = new ArrayList<DataSet>();
		for (int i = 0; i < spectrum.length; i++) {
			dataSets.add(spectrumPoint(spanId, 2400 + i, spectrum[i]));
			for (String reference : SPECTRUM_REFERENCES) {
				dataSets.add(spectrumPoint(reference, 2400 + i, -Double.parseDouble(reference.substring(reference.indexOf('-') + 1))));
			}
		}
		return dataSets.toArray(new DataSet[0]);
	}

	private static DataSet spectrumPoint(String id, double frequency, double power) {
		DataSet point = new DataSet(id, id);
		point.addData("Frequency", CalibrationMode.CAL, "MHz", frequency);
		point.addData("Power", CalibrationMode.CAL, "dB", power);
		return point;
	}

	/**
	 * Starts a trial of the given name and start time (seconds since 1970): its database is
	 * made, named by the start time and the name.
	 */
	public final void startTrial(long startTime, String trialName) {
		currentTrialName = trialName;
		currentTrialUuid = startTime + "_" + trialName;
		DatabaseManager.getInstance().openTrial(currentTrialUuid);
		DatabaseManager.getInstance().releaseTrial();
		trialActive = true;
		eventLog.log("Trial started: " + currentTrialUuid);
	}

	/**
	 * Starts a trial of the given name now.
	 */
	public final void startTrial(String trialName) throws SQLiteException {
		startTrial(System.currentTimeMillis() / 1000L, trialName);
	}

	/**
	 * Skips the scan of the spectrum: each active SPAN is given the first free enabled channel.
	 */
	public static void prepareSkip() {
		List<Integer> used = new ArrayList<Integer>();
		for (InfoSpan span : SpanManager.getActiveSpans()) {
			int channel = quietestChannel(new double[0], SpanManager.getChannels(), used);
			used.add(channel);
			try {
				span.getDriver().setSamplingParams(channel, GQ_RADIO_GROUP, GQ_SPAN_DEVICE_ID, GQ_SAMPLE_WINDOW);
			} catch (SpanException e) {
				log.warn(span.spanId + ": channel " + channel + " not set: " + e.getMessage());
			}
		}
	}

	/**
	 * The sensors of a trial as its database recorded them in the given test (session), with
	 * the SPAN and radio settings they ran with.
	 */
	public final List getTrialConfigs(String trialName, int testId) {
		return DatabaseManager.getInstance().getDeviceConfigs(trialName, testId);
	}

	/**
	 * The sensors of a trial, as its database recorded them in its last session.
	 */
	public static List getTrialDevices(String trialKey, String trialName) {
		return DatabaseManager.getInstance().getDeviceConfigs(trialName, -1);
	}

	/**
	 * The sensors of a trial by MAC id.
	 */
	public static Map getTrialDeviceMap(String trialName) {
		LinkedHashMap<String, Ieee802154Device> map = new LinkedHashMap<String, Ieee802154Device>();
		for (Object device : DatabaseManager.getInstance().getDeviceConfigs(trialName, -1)) {
			map.put(((Ieee802154Device) device).getMacId(), (Ieee802154Device) device);
		}
		return map;
	}

	/**
	 * Loads a trial: the sensors take the settings they ran with in it, and the trial becomes the
	 * current one, recording to a new session (or resuming its last).
	 *
	 * @return false when the trial has no sensors to load
	 */
	public final boolean loadTrial(String key, String trialName, List configs, boolean resume) {
		updateSuspended = true;
		try {
			if (configs == null || configs.isEmpty()) {
				return false;
			}
			applyDeviceConfigs(configs);
			currentTrialUuid = trialName;
			currentTrialName = key;
			trialActive = true;
			resumeRecording = resume;
			eventLog.log("Trial loaded: " + trialName + (resume ? ", resuming" : ""));
			return true;
		} finally {
			updateSuspended = false;
			loadingTrial = false;
		}
	}

	/**
	 * Gives the sensors the radio settings of the given configurations (by MAC id) and assigns
	 * each to the SPAN it names; a sensor not known yet is added as configured.
	 */
	public static void applyDeviceConfigs(List configs) {
		for (Object config : configs) {
			Ieee802154Device settings = (Ieee802154Device) config;
			Ieee802154Device device = (Ieee802154Device) getDevice(settings.getMacId());
			if (device == null) {
				device = settings;
				device.setUniqueId(device.getMacId());
			} else {
				device.shortAddr = settings.shortAddr;
				device.panId = settings.panId;
				device.channel = settings.channel;
				device.spanId = settings.spanId;
			}
			InfoSpan span = SpanManager.getSpanInfo(device.spanId);
			// a trial's sensors, as its database holds them, name no SPAN: theirs is on their channel
			for (InfoSpan other : SpanManager.getAllSpans()) {
				if (span == null && other.channel == device.channel) {
					span = other;
				}
			}
			if (span != null) {
				span.assignDevice(device);
			}
			applyGqAlgorithms(device);
		}
		refreshGqViews();
	}

	/**
	 * "Add Emulated Shimmers": adds a sensor at the given sampling rate to a SPAN, with the
	 * lowest short address the SPAN has free (an emulated SPAN answers for its sensors by
	 * address).
	 */
	public final void applySpanSetting(InfoSpan span, int samplingRate) {
		int shortAddr = freeShortAddress(span);
		addGqSensor(span, shortAddr, String.format("%012X", shortAddr), "Shimmer " + Integer.toHexString(shortAddr).toUpperCase(), samplingRate);
	}

	/** The lowest short address no sensor of the SPAN has. */
	private static int freeShortAddress(InfoSpan span) {
		int shortAddr = 1;
		for (boolean taken = true; taken && shortAddr <= SpanManager.maxDeviceId; ) {
			taken = false;
			for (Ieee802154Device assigned : span.assignedDevices.values()) {
				if (assigned.shortAddr == shortAddr) {
					taken = true;
					shortAddr++;
				}
			}
		}
		return shortAddr;
	}

	/** A GQ sensor of the given short address, MAC id and name joins the SPAN's network. */
	private static ShimmerGQ addGqSensor(InfoSpan span, int shortAddr, String macId, String name, double samplingRate) {
		ShimmerGQ sensor = new ShimmerGQ();
		sensor.shortAddr = shortAddr;
		sensor.macAddress = macId;
		sensor.deviceName = name;
		sensor.setUniqueId(sensor.getMacId());
		sensor.setDeviceId(sensor.getMacId());
		sensor.setSamplingRate(samplingRate);
		sensor.setConnectionState(ConnectionState.STREAMING);
		span.assignDevice(sensor);
		applyGqAlgorithms(sensor);
		refreshGqViews();
		return sensor;
	}

	/**
	 * Pairs the GQ sensors docked in the docks and bases, that no SPAN has yet, with the SPAN:
	 * each is given the SPAN's lowest free short address, channel and group, which are written to
	 * it through its dock, and joins the SPAN's network under its own MAC id and name.
	 */
	private static void pairDockedSensors(InfoSpan span) {
		for (ShimmerDevice docked : getDockedDevices()) {
			if (!docked.isInitialised() || docked.deviceVersion == null || !docked.deviceVersion.isIeee802154()
					|| getDevice(docked.getMacId()) instanceof Ieee802154Device) {
				continue;
			}
			ShimmerGQ sensor = addGqSensor(span, freeShortAddress(span), docked.getMacId(), docked.getDeviceName(), SpanManager.getSamplingRate());
			docked.applyCommandResponse(TestRegistry.commandsByName.get("Radio Configuration"),
					DebugLogger.toRadioConfigBytes(sensor.channel, sensor.panId, sensor.shortAddr, GQ_SAMPLE_WINDOW));
			dockManager.configureDevices(Collections.singletonList(docked));
			logStatus(docked.getDeviceName() + ": paired to " + span.spanId + ", radio id " + sensor.getRadioId());
		}
	}

	/** Gives a sensor the algorithms of the GQ views: its GSR baseline and its GSR metrics. */
	private static void applyGqAlgorithms(Ieee802154Device device) {
		if (!(device.getAlgorithmModule(GsrBaselineAlgorithm.ALGORITHM_NAME) instanceof GsrBaselineAlgorithm)) {
			GsrBaselineAlgorithm baseline = new GsrBaselineAlgorithm();
			baseline.setBaselineWindow(PlotPopupMenu.baselineWindow);
			device.addAlgorithm(baseline);
		}
		if (!(device.getAlgorithmModule(MetricsConstants.label) instanceof GsrMetricsAlgorithm)) {
			GsrMetricsAlgorithm metrics = new GsrMetricsAlgorithm();
			metrics.setSamplingRate(device.getSamplingRate());
			device.addAlgorithm(metrics);
		}
	}

	/** Makes sure every GQ sensor has the algorithms of the GQ views. */
	public final void applyAlgorithmSettings() {
		for (Ieee802154Device device : getGqDevices()) {
			applyGqAlgorithms(device);
		}
	}

	// ------------------------------------------------------------------ GQ: data

	/**
	 * Turns a data response of a sensor into one data set per sample: the time (the response's
	 * arrival, the samples one sampling period apart before it), the skin conductance and the
	 * signal strength. The sensor's algorithms run over each; the sets then go to the plots, the
	 * GQ views, the group response and, while recording, the trial's database.
	 */
	static void handleSample(InfoSpan span, DataSample sample) {
		Ieee802154Device sensor = null;
		for (Ieee802154Device assigned : span.assignedDevices.values()) {
			if (assigned.shortAddr == sample.source) {
				sensor = assigned;
			}
		}
		if (sensor == null || sample.data.length < 2) {
			return;
		}
		int count = sample.data.length / 2;
		double period = sensor.getSamplingRate() > 0 ? 1000.0 / sensor.getSamplingRate() : 0;
		DataSet[] dataSets = new DataSet[count];
		for (int i = 0; i < count; i++) {
			int raw = ((sample.data[2 * i] & 0xFF) << 8) | (sample.data[2 * i + 1] & 0xFF);
			double time = sample.receivedTime - (count - 1 - i) * period;
			DataSet dataSet = new DataSet(sensor.getMacId(), sensor.getDeviceName());
			dataSet.setTimestamp(time);
			dataSet.addData(SensorChannel.TIMESTAMP, CalibrationMode.CAL, "ms", time);
			dataSet.addData(SensorChannel.SYSTEM_TIMESTAMP, CalibrationMode.CAL, "ms", time);
			dataSet.addData(GsrProcessing.gsrChannelName, CalibrationMode.CAL, "uS", GsrProcessing.toMicroSiemens(raw));
			dataSet.addData("RSSI", CalibrationMode.CAL, "dBm", sample.rssi);
			dataSets[i] = sensor.parseDataSet(dataSet);
			groupAggregator.addSample(dataSets[i]);
			if (DatabaseManager.isRecording()) {
				DatabaseManager.getInstance().insertDataSet(dataSets[i]);
			}
		}
		if (instance != null) {
			instance.sendCallBackMsg(PlotPanel.MSG_DATA, dataSets);
		}
		SwingUtilities.invokeLater(() -> {
			if (hardwarePanel != null) {
				hardwarePanel.handleData(dataSets);
			}
			for (DataSet dataSet : dataSets) {
				DeviceListPanel.updateRowDisplay(dataSet);
				if (instance != null && instance.visualisationPanel != null) {
					instance.visualisationPanel.dashboardGrid.refreshDeviceLabels(dataSet);
				}
			}
		});
	}

	/** Works out the group response and hands it to the plots and the group response view. */
	private static void publishGroupResponse() {
		DataSet groupResponse = groupAggregator.computeStats();
		if (groupResponse == null || instance == null) {
			return;
		}
		instance.sendCallBackMsg(PlotPanel.MSG_DATA, groupResponse);
		SwingUtilities.invokeLater(() -> {
			if (instance.visualisationPanel != null) {
				instance.visualisationPanel.onDeviceUpdate(groupResponse);
			}
		});
	}

	// ------------------------------------------------------------------ GQ: recording

	/**
	 * The REC button of the GQ card: starts recording the trial's sensors to a new session of
	 * its database, then asks for their respondent ids; a second press stops recording.
	 */
	final void toggleGqRecording() {
		if (isRecording()) {
			stopGqRecording();
		} else if (!isTrialSelected()) {
			recButton.setSelected(false);
			JOptionPane.showMessageDialog(null, "Please start or load a trial before recording!", "No trial", JOptionPane.INFORMATION_MESSAGE);
		} else {
			startGqRecording();
			AddRespondentIdDialog dialog = new AddRespondentIdDialog(AppConstants.getAppName(), "Respondent IDs", currentTrialName, this);
			dialog.populateTable();
			dialog.setVisible(true);
		}
	}

	private void startGqRecording() {
		recordToTrial(new ArrayList<ShimmerDevice>(getGqDevices()));
		recButton.setSelected(true);
		eventLog.log("Record started");
	}

	/**
	 * Keeps an event marker pressed during a recording: a marker switched off (162) with the time
	 * it was on, a pulse (160) at its time.
	 */
	static void recordMarker(EventData marker) {
		if (!isRecording() || (marker.getCode() != 160 && marker.getCode() != 162)) {
			return;
		}
		synchronized (sessionMarkers) {
			sessionMarkers.add(new SignalInterval(0, marker.getMarkerId(), marker.getStartTime(), marker.getEndTime(),
					marker.getCode() == 160 ? SignalMode.PULSE : SignalMode.TOGGLE));
		}
	}

	private void stopGqRecording() {
		savingData = true;
		try {
			DatabaseManager.getInstance().commitDataSet(currentTrialUuid);
			stopRecording();
			synchronized (sessionMarkers) {
				new MarkerExporter(currentTrialUuid, DatabaseManager.getInstance().getLastPositionId(currentTrialUuid), RecordingSource.PC_BT)
						.saveEventMarkers(sessionMarkers);
				sessionMarkers.clear();
			}
		} finally {
			savingData = false;
		}
		recButton.setSelected(false);
		eventLog.log("Record stopped");
		if (visualisationPanel != null) {
			visualisationPanel.reloadEvents();
		}
	}

	/** Marks whether recording waits for the sensors to start or stop logging. */
	public final void setWaitingForLogging(boolean waiting) {
		waitingForLogging = waiting;
	}

	/**
	 * The dialog waiting for the sensors' logging closed: the sensors did as asked, or the
	 * operator chose not to wait.
	 */
	public static void onLoggingDialogClosed() {
		waitingForLogging = false;
		refreshGqViews();
	}

	/** @return true while a session's data is being written */
	public static boolean isSavingData() {
		return savingData;
	}

	// ------------------------------------------------------------------ GQ: state

	/** @return true while a trial is current */
	public static boolean isTrialSelected() {
		return !currentTrialUuid.isEmpty();
	}

	/** @return true while a recorded session is played back */
	public static boolean isPlaybackMode() {
		return playbackRunning;
	}

	/** @return true while a trial is being loaded: the views are not rebuilt meanwhile */
	public static boolean isUpdateSuspended() {
		return updateSuspended || loadingTrial;
	}

	/** @return whether the sensors stream skin conductance in the given plot mode */
	public static boolean isStreamingMode(GqPlotMode mode) {
		return mode != GqPlotMode.GQ_PLOT_HR_ONLY;
	}

	/** @return whether the sensors' heart rate is tracked in the given plot mode */
	public static boolean isTrackingMode(GqPlotMode mode) {
		return mode != GqPlotMode.GQ_PLOT_GSR_ONLY;
	}

	/** @return whether a base (a smart dock) runs a job */
	public static boolean isBaseBusy() {
		return dockManager != null && dockManager.isBusy();
	}

	/** @return the bases (smart docks) connected */
	public static List getBases() {
		return dockManager == null ? new ArrayList<BasicConnection>() : dockManager.getConnections();
	}

	/** @return the SPANs known, by span id */
	public static ConcurrentSkipListMap<String, InfoSpan> getInfoSpans() {
		return SpanManager.getSpanMap();
	}

	/** @return the SPAN manager, which resets the SPANs */
	public static SpanManager getSpanController() {
		return SpanManager.getInstance();
	}

	/** @return the dock manager, which resets the bases */
	public static DockManager getBaseController() {
		return dockManager;
	}

	/** @return every device known, docked, Bluetooth and 802.15.4, by device key */
	public final ConcurrentHashMap<Comparable<?>, ShimmerDevice> getDevicesMap() {
		ConcurrentHashMap<Comparable<?>, ShimmerDevice> devices = new ConcurrentHashMap<Comparable<?>, ShimmerDevice>();
		for (ShimmerDevice device : getDeviceMap().values()) {
			devices.put(device.deviceKey, device);
		}
		for (Ieee802154Device device : getGqDevices()) {
			devices.put(device.deviceKey, device);
		}
		return devices;
	}

	/** @return the 802.15.4 sensors known, by unique id */
	public static Map getShimmerDevices() {
		return Ieee802154Device.getRegistry();
	}

	private static List<Ieee802154Device> getGqDevices() {
		synchronized (Ieee802154Device.getRegistry()) {
			return new ArrayList<Ieee802154Device>(Ieee802154Device.getRegistry().values());
		}
	}

	/** @return the 802.15.4 sensor of the given MAC id, else the device of that key, or null */
	public static ShimmerDevice getDevice(String macId) {
		for (Ieee802154Device device : getGqDevices()) {
			if (device.getMacId().equalsIgnoreCase(macId)) {
				return device;
			}
		}
		return getShimmerDevice(macId);
	}

	/** @return the 802.15.4 sensor shown under the given name or MAC id, or null */
	public static ShimmerDevice getDeviceByName(String name) {
		for (Ieee802154Device device : getGqDevices()) {
			if (name.equals(device.getDisplayName()) || name.equals(device.getDeviceName()) || name.equals(device.getMacId())) {
				return device;
			}
		}
		return null;
	}

	/** @return the 802.15.4 sensors no SPAN has */
	public static List getUnassignedDevices() {
		List<Ieee802154Device> unassigned = new ArrayList<Ieee802154Device>();
		for (Ieee802154Device device : getGqDevices()) {
			if (SpanManager.getSpanInfo(device.spanId) == null) {
				unassigned.add(device);
			}
		}
		return unassigned;
	}

	// ------------------------------------------------------------------ GQ: views

	/** @return the plot of the group response */
	public static PlotPanel getPlotPanel() {
		return groupPlotPanel;
	}

	/** @return the plots of every sensor together, one per signal */
	public static PlotPanel getAggregatePlotManager() {
		return aggregatePlotManager;
	}

	/** @return the plots of one sensor each */
	public static PlotPanel getPerShimmerPlotManager() {
		return perShimmerPlotManager;
	}

	/** @return the plots of the GQ views, by view type */
	public static Map getPlotPanels() {
		return gqPlotPanels;
	}

	/** @return every plot panel of the window */
	public static List<PlotPanel> getPlots() {
		return new ArrayList<PlotPanel>(gqPlotPanels.values());
	}

	/** @return the plot panel of the view on show, or null when no plots are on show */
	public static PlotPanel getActivePlot() {
		for (PlotPanel plots : gqPlotPanels.values()) {
			if (plots.getView().isShowing()) {
				return plots;
			}
		}
		return null;
	}

	/** Same as {@link #getActivePlot()}. */
	public static PlotPanel getActivePlotPanel() {
		return getActivePlot();
	}

	/** @return the controller of the plots: the window */
	public static MainWindow getPlotController() {
		return instance;
	}

	/** Redraws every plot, after the signals to plot were chosen anew. */
	public final void refreshPlots() {
		for (PlotPanel plots : getPlots()) {
			plots.refresh();
		}
	}

	/**
	 * Sets the y-axis scale of every plot: automatic, fixed or custom (see
	 * {@link com.elvazo.guiUtilities.plot.PlotDefaults}), with its bounds.
	 */
	public final void setYAxisRange(boolean leftAxis, int setting, Double firstValue, Double secondValue) {
		for (PlotPanel plots : getPlots()) {
			plots.setYAxisRange(leftAxis, setting, firstValue, secondValue);
		}
	}

	/** Same as {@link #setYAxisRange(boolean, int, Double, Double)}. */
	public final void setPlotRange(boolean leftAxis, int setting, Double firstValue, Double secondValue) {
		setYAxisRange(leftAxis, setting, firstValue, secondValue);
	}

	/** Same as {@link #setYAxisRange(boolean, int, Double, Double)}. */
	public final void forwardEvent(boolean leftAxis, int setting, Double firstValue, Double secondValue) {
		setYAxisRange(leftAxis, setting, firstValue, secondValue);
	}

	/** Same as {@link #setYAxisRange(boolean, int, Double, Double)}, with both bounds given. */
	public final void setAxisRange(boolean leftAxis, int setting, double min, double max) {
		setYAxisRange(leftAxis, setting, Double.valueOf(min), Double.valueOf(max));
	}

	/** Sets how many seconds of data every plot shows. */
	public final void setWindowSeconds(double seconds) {
		for (PlotPanel plots : getPlots()) {
			plots.setWindowSeconds(seconds);
		}
	}

	/** Lays the plots of one sensor each out again. */
	public final void refreshLayout() {
		if (perShimmerPlotManager != null) {
			perShimmerPlotManager.relayoutPanels();
		}
	}

	/** Shows every sensor in the views when none is chosen yet. */
	public final void checkSelectedDevices() {
		boolean anyChecked = false;
		for (DeviceTreeItem node : GqHardwarePanel.shimmerNodes.values()) {
			anyChecked |= node.checked;
		}
		if (!anyChecked) {
			for (DeviceTreeItem node : GqHardwarePanel.shimmerNodes.values()) {
				node.checked = true;
			}
		}
	}

	/** Rebuilds the GQ views after the sensors, SPANs or trial changed. */
	public final void updateGui() {
		refreshGqViews();
	}

	/** Same as {@link #updateGui()}. */
	public final void refreshState() {
		refreshGqViews();
	}

	/** Same as {@link #updateGui()}. */
	public final void refreshPanels() {
		refreshGqViews();
	}

	private static void refreshGqViews() {
		if (isUpdateSuspended()) {
			return;
		}
		if (hardwarePanel != null) {
			hardwarePanel.scheduleRefresh();
		}
		if (instance != null && instance.visualisationPanel != null) {
			instance.visualisationPanel.refreshLater();
		}
		if (instance != null && instance.deviceManagerPanel != null) {
			SwingUtilities.invokeLater(instance.deviceManagerPanel::updateButtonStates);
		}
	}

	/** Asks whether to clear the data on the plots of the GQ views, and clears it. */
	public final void openDialog() {
		int answer = JOptionPane.showConfirmDialog(null, "Clear the data on the plots?", "Clear plots", JOptionPane.YES_NO_OPTION);
		if (answer == JOptionPane.YES_OPTION) {
			for (PlotPanel plots : gqPlotPanels.values()) {
				plots.reset();
			}
		}
	}

	/** Event markers are being edited: shown in the status line. */
	public final void onEventEditingEnabled() {
		logStatus("Editing the event markers of " + currentTrialName);
	}

	/**
	 * Stops the live session so that a recorded one can be played back: streaming and recording
	 * stop, and the plots are cleared.
	 */
	public static void preparePlayback() {
		if (isRecording()) {
			instance.stopGqRecording();
		}
		SpanManager.getInstance().stopStreaming();
		for (PlotPanel plots : gqPlotPanels.values()) {
			plots.reset();
		}
	}

	/**
	 * A label of the GQ views that opens the settings, where the webcam is enabled.
	 */
	public static JLabel createMainLabel(MainWindow owner, boolean handCursor) {
		JLabel label = new JLabel("", SwingConstants.CENTER);
		label.setForeground(Color.gray);
		label.setHorizontalTextPosition(SwingConstants.CENTER);
		label.setVerticalTextPosition(SwingConstants.BOTTOM);
		if (handCursor) {
			label.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		}
		label.addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mousePressed(java.awt.event.MouseEvent e) {
				owner.settingsDialog.setLocationRelativeTo(frame);
				owner.settingsDialog.setVisible(true);
			}
		});
		return label;
	}

	/**
	 * @return the trials chosen from, as summaries, in a dialog to pick one from; its selected
	 *         key is null when the operator cancelled
	 */
	public static TrialSelectDialog showTrialSelectDialog(boolean repeat, TreeMap<String, File> trials) {
		TreeMap<String, Session> sessions = new TreeMap<String, Session>();
		TreeMap trialMap = DatabaseManager.getInstance().getTrialMap();
		for (String name : trials.keySet()) {
			if (trialMap.get(name) != null) {
				sessions.put(name, (Session) trialMap.get(name));
			}
		}
		if (sessions.isEmpty()) {
			JOptionPane.showMessageDialog(null, "There are no trials to load!", repeat ? "Repeat trial" : "Load trial", JOptionPane.INFORMATION_MESSAGE);
			return null;
		}
		TrialSelectDialog dialog = new TrialSelectDialog(sessions);
		dialog.setVisible(true);
		return dialog;
	}

	// ------------------------------------------------------------------ SD cards, firmware and cancels

	/** The trials of the workspace and the studies made of them, as the study views list them. */
	public static final SessionManager sessionManager = new SessionManager();
	private static final BackupHandler backupHandler = new BackupHandler();

	/**
	 * The session backups of the workspace, for their import from the settings dialog.
	 */
	public static final class BackupHandler {

		/** @return the backups that hold at least one trial, oldest first */
		public List<com.elvazo.consensys.common.SessionBackup> getBackupEntries() {
			return sessionManager.listBackups();
		}

		/**
		 * @param files the log files of a backup
		 * @return the trials found in the files, as {@link com.elvazo.consensys.common.TrialGroup}s
		 */
		public List buildSessions(List files) {
			return new com.elvazo.managers.dataImportManager.DataImportManager().importFiles(files);
		}
	}

	/** @return the handler of the workspace's session backups */
	public static BackupHandler getBackupHandler() {
		return backupHandler;
	}

	/** @return the trials and studies of the workspace */
	public static SessionManager getSessionManager() {
		return sessionManager;
	}

	/**
	 * Asks whether to save the changes made to the studies, and saves them on Yes.
	 *
	 * @return the answer ({@link JOptionPane#YES_OPTION}, NO_OPTION or CANCEL_OPTION); NO_OPTION
	 *         when there is nothing to save
	 */
	public final int showSavePrompt() {
		return studiesPanel.showSavePrompt();
	}

	/** Scans the SD cards of the docked devices of the list, in the edition's primary (GQ) mode. */
	public final void scanSdPrimary(List devices) {
		eventLog.log("SD SCAN (primary)");
		scanSd(devices);
	}

	/** Scans the SD cards of the docked devices of the list, in the edition's secondary (logging) mode. */
	public final void scanSdSecondary(List devices) {
		eventLog.log("SD SCAN (secondary)");
		scanSd(devices);
	}

	/**
	 * Scans the SD cards of the docked devices of the list: each dock holding one of them reads the
	 * log files of its card, once; a device in no dock is logged and skipped.
	 */
	public final void scanSd(List devices) {
		List<com.elvazo.managers.serial.AbstractDockThread> scanned = new ArrayList<com.elvazo.managers.serial.AbstractDockThread>();
		for (Object item : devices) {
			ShimmerDevice device = item instanceof ShimmerDevice ? (ShimmerDevice) item : getDeviceMap().get(item);
			com.elvazo.managers.serial.AbstractDockThread dock = device.dockId == null ? null : dockManager.getDock(device.dockId);
			if (dock == null) {
				log.warn("No dock to scan the SD card of " + device.getDeviceName() + " through");
			} else if (!scanned.contains(dock)) {
				scanned.add(dock);
				dock.scanSdCard();
			}
		}
		if (!scanned.isEmpty()) {
			setStatusText("Scanning SD cards...");
		}
	}

	/** Drops the SD card jobs waiting in the docks; a card being read is read to its end. */
	public final void cancelSdOperation() {
		cancelDockJobs("SD CARD OPERATION CANCELLED");
	}

	/** Drops the firmware writes waiting in the docks; a device being written is written to its end. */
	public final void cancelFirmwareOperation() {
		cancelDockJobs("FIRMWARE OPERATION CANCELLED");
	}

	/** Drops the configuration writes waiting in the docks. */
	public final void cancelDockedConfiguration() {
		cancelDockJobs("DOCKED CONFIGURATION CANCELLED");
		configurationInProgress = false;
	}

	private static void cancelDockJobs(String event) {
		for (com.elvazo.managers.serial.AbstractDockThread dock : dockManager.getDocks().values()) {
			dock.cancelPendingJobs();
		}
		eventLog.log(event);
		setStatusText("Cancelled");
	}

	/** The Bluetooth pairing tools of the pair/unpair dialog, while it runs. */
	static com.elvazo.managers.bluetoothManagerPc.BluetoothCommandLineTools pairingTools;

	/** Stops the pairing or unpairing after the device being paired. */
	public final void cancelBtPairing() {
		if (pairingTools != null) {
			pairingTools.cancel();
		}
		eventLog.log("BT PAIRING CANCELLED");
	}

	/** @return the manager of the Bluetooth devices, which cancels an operation on them */
	public static BluetoothConnectionManager getBluetoothOperationHandler() {
		return bluetoothManager;
	}

	/** @return the manager of the host's ports (docks, bases, Bluetooth serial ports) */
	public static PlatformHwManager getDeviceManager() {
		return platformHwManager;
	}

	/**
	 * Programs the firmware file into the docked device at each location of the list (its slot
	 * location), through the thread of its dock.
	 *
	 * @param reload whether each device's details are read again after
	 * @param factoryReset whether the device's configuration is reset too
	 * @param hardwareId the hardware the firmware is for
	 */
	public static void programFirmware(ArrayList locations, BootstrapFile firmware, boolean reload, boolean factoryReset,
			int hardwareId) {
		HashMap params = new HashMap();
		params.put("factoryReset", factoryReset);
		params.put("hardwareId", hardwareId);
		List devices = new ArrayList();
		for (Object location : locations) {
			ShimmerDevice device = findDockedDevice(String.valueOf(location));
			if (device == null) {
				log.warn("No docked device at " + location + " to program");
			} else {
				devices.add(device);
			}
		}
		programDockedDevices(devices, firmware, reload, params, hardwareId);
	}

	/** Programs the firmware file into the docked devices at the locations, in the basic dock mode. */
	public static void programFirmwareBasic(ArrayList locations, BootstrapFile firmware, boolean reload) {
		programFirmware(locations, firmware, reload, false, firmware.deviceType);
	}

	/** Programs the firmware file into each docked device of the list. */
	public static void programDevices(List devices, BootstrapFile firmware) {
		programDockedDevices(devices, firmware, true, new HashMap(), firmware.deviceType);
	}

	private static void programDockedDevices(List devices, BootstrapFile firmware, boolean reload, HashMap params, int option) {
		eventLog.log("PROGRAM FIRMWARE " + firmware.name);
		for (Object item : devices) {
			ShimmerDevice device = (ShimmerDevice) item;
			ShimmerDeviceThread thread = device.dockId == null ? null : dockManager.getDockThread(device.dockId);
			if (thread == null) {
				log.warn("No dock to program " + device.getDeviceName() + " through");
				continue;
			}
			thread.selectedDeviceIds = new ArrayList<String>(java.util.Collections.singletonList(device.uniqueId));
			thread.autoScan = reload;
			thread.programFirmware(firmware.file.getAbsolutePath(), null, params, option);
		}
	}

	/** @return the docked device at the slot location (or with that slot key), or null */
	private static ShimmerDevice findDockedDevice(String location) {
		for (ShimmerDevice device : dockManager.getDevices().values()) {
			if (location.equals(device.location) || location.equals(device.slotKey)) {
				return device;
			}
		}
		return null;
	}

	// ------------------------------------------------------------------ manage data

	/** Enables the Manage Data button when the workspace holds data. */
	public static void refreshManageDataButtons() {
		if (instance != null && instance.shimmerButton != null) {
			instance.shimmerButton.setEnabled(hasDatabaseFiles());
		}
	}

	/**
	 * Hands the progress of a job this window waits for (400 while it runs, 401 when it ends) to
	 * its progress card: a sync to the sync card, other processing to the processing card; the
	 * played-back devices' data (1002) to the live data card's plots; the playback's time (184)
	 * and its playing or not (185) to the playback controls; the NeuroHome service's messages
	 * (1015) on as {@link #sendCallbackMessage}; and the end of a recording (170, its database
	 * closed) and the trial upload's progress and end (1016) to the NeuHome wizard; in the other
	 * editions the end of a recording refreshes the Manage Data card.
	 */
	@Override
	protected void processMsgFromCallback(CallbackEnvelope message) {
		if ((message.msgId == 400 || message.msgId == 401) && message.payload instanceof ClearSkyTask) {
			ClearSkyTask progress = (ClearSkyTask) message.payload;
			if (message.msgId == 401) {
				// the manager counts a job's progress on its own delivery thread, so its end may be sent below 100
				progress.completeIfUnfinished();
			}
			SwingUtilities.invokeLater(() -> {
				if (progress.phase == TaskPhase.SYNC) {
					syncPanel.updateProgress(progress);
				} else {
					processDataProgress.updateProgress(progress);
				}
			});
		} else if (message.msgId == 1002 && liveDataPanel != null) {
			// a played-back device's message: its data sets reach the live data card's plots as a streamed device's do
			liveDataPanel.plotPanelManager.sendCallBackMsg((CallbackEnvelope) message.payload);
		} else if (message.msgId == 184 && playbackPanel != null) {
			playbackPanel.seekTo(((double[]) message.payload)[2]);
		} else if (message.msgId == 185 && playbackPanel != null) {
			boolean running = ((double[]) message.payload)[0] == 1;
			playbackPanel.onPlayingChanged(running);
			playbackRunning = running;
		} else if (message.msgId == 170 && neuhomeController != null) {
			SwingUtilities.invokeLater(() -> neuhomeController.onUploadStep());
		} else if (message.msgId == 170) {
			SwingUtilities.invokeLater(() -> refreshManageDataPanel());
		} else if (message.msgId == 1015) {
			sendCallbackMessage(message);
		} else if (message.msgId == 1016 && neuhomeController != null) {
			SwingUtilities.invokeLater(() -> neuhomeController.onTransferUpdate(message));
		}
	}

	/** Reads the trials of the workspace again and redraws the Manage Data card's TRIALS and EXPORT tabs. */
	public static void refreshManageDataPanel() {
		DatabaseManager.getInstance().reloadTrialMap();
		if (dataManagerPanel != null) {
			dataManagerPanel.refresh();
		}
		if (trialSessionPanel != null) {
			trialSessionPanel.sessionView.refresh();
		}
		JPanel card = cards.get(MANAGE_DATA_CARD);
		if (card != null) {
			card.revalidate();
			card.repaint();
		}
	}

	/** Refreshes the Manage Data card and its button after data was processed or added. */
	public static void updateDisplay() {
		refreshManageDataPanel();
		refreshManageDataButtons();
	}

	/**
	 * @return the label a media device is listed under: the name of its input, without the
	 *         capture-system prefix or the folders of its path
	 */
	public static String formatDeviceLabel(String mediaPath) {
		String label = mediaPath.substring(mediaPath.indexOf('=') + 1);
		return label.substring(label.lastIndexOf('/') + 1);
	}

	// ------------------------------------------------------------------ widgets read by listeners

	/**
	 * The application frame, as the device tests name it: it is disabled while a test runs and
	 * parents the test's failure dialog.
	 */
	public static MainFrame testFrame;
	public static MainFrame testButton;
	/** The licence button of the header, and the label that launches the side program. */
	JButton licenseButton;
	JLabel launchLabel;

	// ------------------------------------------------------------------ NeuHome trial

	/** Images of the steps the NeuHome wizard inserts. */
	public static String enableBluetoothImage = "/enable bluetooth.png";
	public static String opticalSensorImage = "/optical sensor.png";
	public static String wearSensorsImage = "/wear sensors.png";
	/** Whether the pairing hint is still to be shown; cleared once it is. */
	public static boolean showPairHint = true;
	/** The image of the sensor to connect, shown on the connection step when present. */
	public String imagePath = "/sensor_name_connect.png";
	/** Set while a scan for Bluetooth devices asked for by the operator runs. */
	public volatile boolean scanRequested = false;
	/** The NeuHome wizard, which follows the scan and the sensor's connection; null in other editions. */
	private static NeuhomeController neuhomeController;
	/** The trial the NeuHome session runs, as the trial settings or the client set it. */
	private volatile TrialInfo trialInfo = TrialInfo.getDefaultInstance();
	private S3UploadManager uploadManager;

	/** @return the uploader of the trial's data, with the trial's S3 settings */
	public final synchronized S3UploadManager getUploadManager() {
		if (uploadManager == null) {
			uploadManager = new S3UploadManager();
			uploadManager.applySettings(trialInfo);
			setWaitForData(uploadManager);
		}
		return uploadManager;
	}

	/** @return the name of the trial's folder, under the data folder and the upload's prefix */
	public final String getTrialFolderName() {
		return currentTrialName;
	}

	// ------------------------------------------------------------------ S3 download

	/** The download of trials from S3 into the data folder, and what shows its progress. */
	private static S3DownloadManager downloadService;
	private static DownloadProgressHandler downloadProgressHandler;
	/** The Manage Data card's button that opens the S3 download dialog, and the dialog. */
	JButton s3DownloadButton;
	DialogS3Download s3DownloadDialog;

	/** @return the download of trials from S3 that the S3 download dialog runs */
	public static synchronized S3DownloadManager getDownloadService() {
		if (downloadService == null) {
			downloadService = new S3DownloadManager();
		}
		return downloadService;
	}

	/** @return what hands the progress of the S3 download to its dialog */
	public static synchronized DownloadProgressHandler getDownloadProgressHandler() {
		if (downloadProgressHandler == null) {
			downloadProgressHandler = new DownloadProgressHandler();
		}
		return downloadProgressHandler;
	}

	/**
	 * Opens the S3 download dialog, with the S3 settings of the settings map; the progress of its
	 * downloads is shown in it.
	 */
	public final void openS3DownloadDialog() {
		s3DownloadDialog = new DialogS3Download(getDownloadService());
		getDownloadProgressHandler().start(getDownloadService(), s3DownloadDialog);
		s3DownloadDialog.setVisible(true);
	}

	/**
	 * Hands the messages of the S3 download (1017: its progress, then its final state) to the S3
	 * download dialog on the event thread, from start until finish.
	 */
	public static final class DownloadProgressHandler extends CallbackHandler {
		private volatile DialogS3Download dialog;

		final void start(S3DownloadManager service, DialogS3Download target) {
			dialog = target;
			setWaitForData(service);
		}

		/** Hands no more messages on: the dialog is closed. */
		public final void finish() {
			dialog = null;
			removeSetWaitForData(getDownloadService());
		}

		@Override
		protected void processMsgFromCallback(CallbackEnvelope message) {
			DialogS3Download target = dialog;
			if (message.msgId == 1017 && target != null) {
				SwingUtilities.invokeLater(() -> target.onTransferUpdate(message));
			}
		}
	}

	/**
	 * @return the devices of the session played back, as the trial stored them, whose channels the
	 *         live data card plots
	 */
	static List<ShimmerDevice> getPlaybackDevices() {
		return playbackDevices;
	}

	/** @return the playback list: the devices of the session loaded to be played back */
	public static PlaybackList getPlaybackSession() {
		return playbackList;
	}

	/** The devices of the session loaded to be played back, which a new playback clears first. */
	public static final class PlaybackList {
		public final Collection getItems() {
			PlaybackTrial trial = DatabaseManager.getInstance().getPlaybackTrial();
			return trial == null ? Collections.emptyList() : trial.getAllDevices();
		}

		/** Stops the playback of the loaded session and clears its plots. */
		public final void clearItems() {
			instance.resetPlayback();
		}
	}

	/** @return the trial of the session: its duration, stimulus, ids and upload settings */
	public final TrialInfo getSession() {
		return trialInfo;
	}

	/** @return the manager the Bluetooth sensors are connected through */
	public final BluetoothConnectionListener getBluetoothListener() {
		return bluetoothManager;
	}

	/** @return the manager of the host's ports, with the Bluetooth serial ports found */
	public final PlatformHwManager getBtRadioManager() {
		return platformHwManager;
	}

	/** @return the Bluetooth serial ports found on the host, by port */
	public static TreeMap<String, BluetoothDeviceInfo> getBluetoothDeviceMap() {
		return PlatformHwManager.mMapOfParsedBtComPorts;
	}

	/** @return whether the image of the sensor to connect is present */
	public final boolean isImageAvailable() {
		return MainWindow.class.getResource(imagePath) != null;
	}

	/** Reads the host's ports again, so that the Bluetooth sensors paired since are listed. */
	public final void startScanning() {
		Thread scan = new Thread(new Runnable() {
			@Override
			public void run() {
				platformHwManager.readDeviceInfo();
				scanRequested = false;
				// the wizard lists the ports found and connects through them
				bluetoothManager.deviceMap.putAll(getBluetoothDeviceMap());
				if (neuhomeController != null) {
					SwingUtilities.invokeLater(() -> {
						neuhomeController.setDevices(getBluetoothDeviceMap().values());
						neuhomeController.setScanning(false);
					});
				}
			}
		}, "Consensys_BtScan");
		scan.start();
	}

	/** A trial settings file was read: the session goes on to the user's device setup. */
	public static void onSettingsFileLoaded() {
		DeviceRegistry.sessionStage = NeuroTrialState.UserDeviceSetup;
		eventLog.log("TRIAL SETTINGS FILE LOADED");
	}

	/**
	 * Takes a message as the NeuHome server passes it (1015): trial info becomes the session's
	 * trial (its response algorithm the wizard's), the upload's settings and the NeuroHome
	 * service's (its data sampling period). The message is then passed on to the handlers waiting
	 * on this window.
	 */
	public final void sendCallbackMessage(CallbackEnvelope message) {
		if (message.msgId == 1015 && message.payload instanceof TrialInfo) {
			trialInfo = (TrialInfo) message.payload;
			getUploadManager().applySettings(trialInfo);
			DeviceRegistry.getInstance().setTrialInfo(trialInfo);
			if (AbstractConsensysApi.neurohomeServer != null) {
				AbstractConsensysApi.neurohomeServer.setTrialInfo(trialInfo);
			}
			if (neuhomeController != null) {
				SwingUtilities.invokeLater(() -> neuhomeController.restartFromFirstStep());
			}
		}
		sendCallBackMsg(message);
	}
}
