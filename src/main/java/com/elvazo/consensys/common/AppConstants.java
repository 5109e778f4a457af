package com.elvazo.consensys.common;

import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.driverUtilitiesClosed.AppUtils;
import com.elvazo.driverUtilitiesClosed.Encryptor;
import com.elvazo.managerPlatformHw.ShimmerOsInfo;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JToggleButton;
import javax.swing.border.Border;

/**
 * Application-wide constants and state: the running edition and what it offers, the workspace and
 * settings paths, the licence file, the machine identity, and the images, colours, fonts and sizes
 * the windows share. Several callers name the same constant differently; those names are declared
 * as aliases of one value.
 */
public class AppConstants {

	private static final DebugLogger logger = new DebugLogger("AppConstants", true);

	// ------------------------------------------------------------------ editions

	private static final Set<ConsensysEdition> CONSENSYS_EDITIONS = EnumSet.of(ConsensysEdition.Consensys,
			ConsensysEdition.ConsensysPro, ConsensysEdition.ConsensysProEval);
	/** Editions built on the 802.15.4 radios and group sessions. */
	private static final Set<ConsensysEdition> GQ_EDITIONS = EnumSet.of(ConsensysEdition.ConsensysGQ,
			ConsensysEdition.NeuroLynQ, ConsensysEdition.NeuHome);
	/** Editions that stream from devices connected over Bluetooth. */
	private static final Set<ConsensysEdition> BLUETOOTH_EDITIONS = EnumSet.of(ConsensysEdition.Consensys,
			ConsensysEdition.ConsensysPro, ConsensysEdition.ConsensysProEval, ConsensysEdition.MercuryLive,
			ConsensysEdition.Fusion, ConsensysEdition.ConsensysSystemTray);
	/** Editions that only read data logged to the devices' SD cards. */
	private static final Set<ConsensysEdition> LOGGING_EDITIONS = EnumSet.of(ConsensysEdition.Cadence,
			ConsensysEdition.StroKare, ConsensysEdition.ClearSKY);
	/** Editions that run only with a licence validated by the licence server. */
	private static final Set<ConsensysEdition> LICENSED_EDITIONS = EnumSet.of(ConsensysEdition.ConsensysPro,
			ConsensysEdition.NeuroLynQ);

	/** The running edition. */
	public static ConsensysEdition APP_TYPE = ConsensysEdition.Consensys;
	/** The name of the running edition; the other names are set with it. */
	public static String appName;
	public static String APP_NAME;
	public static String applicationName;
	public static String productName;
	/** The main window title. */
	public static String appTitle;
	/** The title of the NeuroLynQ licence dialog. */
	public static final String neuroLynQTitle = ConsensysEdition.NeuroLynQ + " Licence Activation";

	// ------------------------------------------------------------------ versions

	/**
	 * A version of three numbers. Callers name the third number patch, revision or internal, so it
	 * is held under all three names.
	 */
	public static final class Version {
		public final int major;
		public final int minor;
		public final int patch;
		public final int revision;
		public final int internal;

		public Version(int major, int minor, int patch) {
			this.major = major;
			this.minor = minor;
			this.patch = patch;
			this.revision = patch;
			this.internal = patch;
		}

		/** The version as "vMAJOR.MINOR.PATCH", the form {@link GuiUtils#parseVersion} reads. */
		@Override
		public String toString() {
			return "v" + this.major + "." + this.minor + "." + this.patch;
		}
	}

	public static final String appVersionMajor = "1";
	public static final String appVersionMinor = "0";
	public static final String appVersionInternal = "0";
	public static final Version currentVersion = new Version(Integer.parseInt(appVersionMajor),
			Integer.parseInt(appVersionMinor), Integer.parseInt(appVersionInternal));
	public static final Version installedVersion = currentVersion;
	/** The application version as "MAJOR.MINOR". */
	public static final String appVersion = appVersionMajor + "." + appVersionMinor;
	/** The application build as "vMAJOR.MINOR.INTERNAL". */
	public static final String appBuild = currentVersion.toString();
	public static final String softwareVersion = appBuild;
	public static final String buildDate = "2024-01-01";
	/** The first version that records GSR in kOhms; the firmware updater keys its lists on it. */
	public static final Version thresholdVersion = new Version(1, 0, 0);
	/** The version of the test builds, which show no SD log status card. */
	public static final Version testVersion = new Version(0, 0, 0);
	/** Hardware revision 3 needs firmware checks when its supported range is a single version. */
	public static final Version minHardwareVersion = new Version(1, 0, 0);
	public static final Version maxHardwareVersion = new Version(1, 0, 0);
	/** The first session version with the PC Bluetooth recording feature. */
	public static final String pcBtFeature = "v1.0.0";
	public static final String DATABASE_VERSION = "1";

	// ------------------------------------------------------------------ update server

	/** The update server; the system property lets a local server stand in. */
	public static final String updateServer = System.getProperty("consensys.updateServer", "https://devices.example");
	public static final String updatePath = "/updates/";
	public static final String productId = "Consensys";
	public static final String releaseChannel = "stable";
	public static final String platform = System.getProperty("os.name") + " " + System.getProperty("os.arch");
	/** The operating system the program runs on; both names stand for the one value. */
	public static final ShimmerOsInfo.OS currentOs = ShimmerOsInfo.getOs();
	public static final ShimmerOsInfo.OS operatingSystem = currentOs;
	public static final String locale = Locale.getDefault().toString();
	public static final String userGuideUrl = "https://devices.example/support/wireless-sensor-networks-documentation/";
	public static final String copyrightHolder = "Elvazo";
	public static final String copyrightNotice = "Copyright " + copyrightHolder;
	/** Release notes per version, filled in by the update check. */
	public static String advertText27;
	public static String advertText210;
	public static String advertText212;
	public static String advertText228;
	public static String advertText229;
	public static String advertText232;
	/** Whether smart docks are read automatically when docked, as text. */
	public static String smartDockAutoRead = Boolean.toString(false);

	// ------------------------------------------------------------------ files and directories

	public static final String fileSeparator = File.separator;
	public static final String FILE_SEPARATOR = fileSeparator;
	public static final String PATH_SEPARATOR = fileSeparator;
	public static final String pathSeparator = fileSeparator;
	public static final String separator = fileSeparator;

	private static final String WORKSPACE_NAME = "Shimmer_Workspace";
	public static final String settingsFileName = "Settings.xml";
	public static final String settingsFile = settingsFileName;
	private static final String LICENSE_FILE_NAME = "License.dat";
	private static final String USER_DETAILS_FILE_NAME = "UserDetails.txt";

	/** Where the native libraries are installed, next to the application. */
	public static final String SQLITE_LIB_PATH = AppUtils.userDir + fileSeparator + "Consensys_lib";
	public static final String BLUETOOTH_COMMAND_LINE_TOOLS_PATH = SQLITE_LIB_PATH + fileSeparator
			+ "bluetoothCommandLineTools" + fileSeparator;
	public static final String BLUETOOTH_32FEET_TOOLS_PATH = SQLITE_LIB_PATH + fileSeparator + "32feet" + fileSeparator;

	/** The per-user folder of the edition, holding its settings, licence and user details. */
	public static String appDataDirectory;
	public static String settingsFolder;
	public static String settingsRootName;
	public static String settingsXmlPath;
	public static String settingsPath;
	public static String licenseFilePath;
	public static String userDetailsFilePath;

	/** The folder the workspace is proposed in. */
	public static String defaultWorkspaceParentDir;
	public static String defaultDirectory;
	public static String rootDirectory;

	/** The workspace and its folders. */
	public static String workspaceRoot;
	public static String dataDirectory;
	public static String dataFolder;
	public static String dataFolderPath;
	public static String LOCAL_DATA_DIRECTORY;
	public static String DIR_DATA;
	public static String DIR_SESSIONS;
	public static String databaseDirectory;
	public static String databaseDir;
	public static String databasePath;
	public static String DATABASE_PATH;
	public static String ANALYTICS_DIRECTORY;
	public static String backupPath;
	public static String logDirectory;
	public static String logFileDirectory;
	public static String logFolderPath;
	public static String DIR_LOGS;
	public static String configDirectory;
	public static String DIR_CONFIG;
	public static String exportDirectory;
	public static String exportPath;
	public static String DIR_EXPORT;
	public static String tempDirectory;
	public static String DIR_TEMP;
	public static String reportDirectory;
	public static String pluginDirectory;
	public static String documentationDir;
	public static String faqDirectory;
	public static String userGuideFile;
	public static String firmwareDir;
	public static String firmwareArchiveDir;
	public static String baseFirmwareDir;
	public static String bootstrapPath;
	/** Firmware and bootstrap folders; these end with the separator. */
	public static String SYSTEM_FIRMWARE_DIR;
	public static String DIR_FIRMWARE_MAIN;
	public static String USER_FIRMWARE_DIR;
	public static String DIR_FIRMWARE_USER;
	public static String SYSTEM_OTHER_FIRMWARE_DIR;
	public static String DIR_FIRMWARE_EXTRA;
	public static String SYSTEM_BOOTSTRAP_DIR;
	public static String BOOTSTRAP_DIRECTORY;
	public static String BOOTSTRAP_DIR_PATH;
	public static String USER_BOOTSTRAP_DIR;
	public static String SECONDARY_BOOTSTRAP_DIRECTORY;
	/** The newest FAQ file and the newest installer found in the FAQ folder. */
	public static String latestFaqFile = "";
	public static String latestFile = "";
	/** File extensions accepted for import. */
	public static final String[] allowedExtensions = {"csv", "dat", "txt", "mat"};

	// ------------------------------------------------------------------ licence

	/** The "Key_Value" lines of the licence file, keyed by name; empty without a readable file. */
	public static Map licenseProperties = new HashMap();
	/** The licence validation period in days, and the days of warning before it ends. */
	public static int licenseDurationUnits = 0;
	public static int licenseWarningLimit = 0;
	/** The licensee key of the stored licence, for update requests. */
	public static String licenseKey = "";
	/** The identity of this installation (machine, user and edition), for update requests. */
	public static String installId = "";

	private static String machineId;
	private static String hardwareId;
	private static String systemSerialNumber;

	private static boolean lslEnabled = false;

	// ------------------------------------------------------------------ messages

	public static final ResourceBundle messages = ResourceBundle.getBundle("messages");
	public static final ResourceBundle resourceBundle = messages;
	public static final ResourceBundle resources = messages;

	public static final String ECG_KEY = "ECG";
	public static final String EMG_KEY = "EMG";
	public static final String DEFAULT_LABEL = "Label";
	/** Tooltips of the timestamp formats, in the order of the settings combo. */
	public static final String[] timestampTooltips = {
			"Time in milliseconds since 1 January 1970 (UTC)",
			"Date and time in the local time zone",
			"Time as counted by the device clock"};
	public static final String[] timestampFormatTooltips = timestampTooltips;

	// ------------------------------------------------------------------ images

	public static final Image appIcon = loadImage("/app icon.png");
	public static final Image APP_ICON = appIcon;
	public static final Image APP_ICON_IMAGE = appIcon;
	public static final Image appIconImage = appIcon;
	public static final Image iconImage = appIcon;
	public static final Image windowIcon = appIcon;
	public static final Image SPLASH_IMAGE = loadImage("/splash.png");
	public static final Image logo = loadImage("/shimmer_logo.png");
	public static final Image LOGO_IMAGE = logo;
	public static final Image logoImage = logo;
	public static final Image headerLogo = logo;
	public static final Image headerLogoSmall = loadImage("/consensysPRO_logo.png");
	public static final Image headerLogoLarge = loadImage("/NeuroLynQ_Toolbar_Logo_rev2_900x162.png");
	public static final Image bannerImage = loadImage("/help banner.png");
	public static final Image bannerWide = loadImage("/help banner wide.png");
	public static final Image basicImage = loadImage("/product basic.png");
	public static final Image proImage = loadImage("/product pro.png");
	public static final Image hintIcon = loadImage("/pop in grey.png");

	public static final ImageIcon expandGreyIcon = new ImageIcon(AppConstants.class.getResource("/arrows_down_grey.png"));
	public static final ImageIcon expandOrangeIcon = new ImageIcon(AppConstants.class.getResource("/arrows_down_orange.png"));
	public static final ImageIcon contractGreyIcon = new ImageIcon(AppConstants.class.getResource("/arrows_up_grey.png"));
	public static final ImageIcon contractOrangeIcon = new ImageIcon(AppConstants.class.getResource("/arrows_up_orange.png"));
	public static final ImageIcon expandIcon = expandGreyIcon;
	public static final ImageIcon EXPAND_ICON = expandGreyIcon;
	public static final ImageIcon EXPAND_ICON_HOVER = expandOrangeIcon;
	public static final ImageIcon CONTRACT_ICON = contractGreyIcon;
	public static final ImageIcon CONTRACT_ICON_HOVER = contractOrangeIcon;
	public static final ImageIcon MAXIMISE_ICON = new ImageIcon(AppConstants.class.getResource("/maximise_grey.png"));
	public static final ImageIcon MAXIMISE_HOVER_ICON = new ImageIcon(AppConstants.class.getResource("/maximise_orange.png"));
	public static final ImageIcon MINIMISE_ICON = new ImageIcon(AppConstants.class.getResource("/minimise_grey.png"));
	public static final ImageIcon MINIMISE_HOVER_ICON = new ImageIcon(AppConstants.class.getResource("/minimise_orange.png"));

	// ------------------------------------------------------------------ colours

	private static final Color ORANGE = new Color(228, 108, 10);
	private static final Color LIGHT_ORANGE = new Color(245, 126, 27);
	private static final Color GREEN = new Color(0, 153, 51);
	private static final Color RED = new Color(204, 0, 0);
	private static final Color AMBER = new Color(255, 153, 0);
	private static final Color LIGHT_GREY = new Color(240, 240, 240);
	private static final Color MID_GREY = new Color(230, 230, 230);
	private static final Color DARK_GREY = new Color(70, 70, 70);
	private static final Color PALE_ORANGE = new Color(253, 233, 217);
	private static final Color BLUE = new Color(65, 105, 225);
	private static final Color WHITE_OVERLAY = new Color(255, 255, 255, 150);
	private static final Color DARK_OVERLAY = new Color(0, 0, 0, 150);

	public static final Color ACCENT_COLOR = ORANGE;
	public static final Color accentColor = ORANGE;
	public static final Color accentTextColor = Color.white;
	public static final Color HIGHLIGHT_COLOR = ORANGE;
	public static final Color highlightColor = ORANGE;
	public static final Color selectedTabColor = ORANGE;
	public static final Color selectedTextColor = ORANGE;
	public static final Color SELECTED_COLOR = ORANGE;
	public static final Color themeColor = ORANGE;
	public static final Color letterColor = ORANGE;
	public static final Color progressBarColor = ORANGE;
	public static final Color PROGRESS_COLOR = ORANGE;
	public static final Color hoverColor = LIGHT_ORANGE;
	public static final Color HOVER_COLOR = PALE_ORANGE;
	public static final Color COLOR_HOVER_BACKGROUND = PALE_ORANGE;
	public static final Color COLOR_HOVER_TEXT = LIGHT_ORANGE;
	public static final Color CELL_HIGHLIGHT_COLOR = PALE_ORANGE;
	public static final Color selectedRowColor = PALE_ORANGE;
	public static final Color SELECTED_BACKGROUND = PALE_ORANGE;
	public static final Color SELECTION_COLOR = PALE_ORANGE;
	public static final Color selectionColor = PALE_ORANGE;
	public static final Color tableSelectionColor = PALE_ORANGE;
	public static final Color sessionHighlightColor = PALE_ORANGE;

	public static final Color BACKGROUND_COLOR = Color.white;
	public static final Color backgroundColor = Color.white;
	public static final Color unselectedBackground = Color.white;
	public static final Color tabBackgroundColor = Color.white;
	public static final Color HEADER_BACKGROUND = LIGHT_GREY;
	public static final Color HEADER_COLOR = LIGHT_GREY;
	public static final Color headerBackground = LIGHT_GREY;
	public static final Color headerColor = LIGHT_GREY;
	public static final Color panelHeaderColor = LIGHT_GREY;
	public static final Color SECTION_HEADER_BACKGROUND = LIGHT_GREY;
	public static final Color TOP_BAR_BACKGROUND = LIGHT_GREY;
	public static final Color PANEL_BACKGROUND = MID_GREY;
	public static final Color panelBackground = MID_GREY;
	public static final Color panelBackgroundColor = MID_GREY;
	public static final Color panelColor = MID_GREY;
	public static final Color greyColor = MID_GREY;
	public static final Color borderColor = Color.lightGray;
	public static final Color dividerColor = Color.lightGray;
	public static final Color separatorColor = Color.lightGray;
	public static final Color LABEL_COLOR = Color.gray;
	public static final Color labelColor = Color.gray;
	public static final Color defaultTextColor = DARK_GREY;
	public static final Color disabledColor = Color.gray;
	public static final Color DISABLED_CHANNEL_COLOR = MID_GREY;
	public static final Color DISABLED_LEGEND_COLOR = Color.gray;
	public static final Color enabledColor = GREEN;
	public static final Color ENABLED_CHANNEL_COLOR = new Color(204, 235, 204);

	public static final Color OK_COLOR = GREEN;
	public static final Color okColor = GREEN;
	public static final Color COLOR_OK = GREEN;
	public static final Color COLOR_PROGRESS_OK = GREEN;
	public static final Color COLOR_SUCCESS = GREEN;
	public static final Color SUCCESS_COLOR = GREEN;
	public static final Color successColor = GREEN;
	public static final Color COLOR_GOOD = GREEN;
	public static final Color activeColor = GREEN;
	public static final Color fullyChargedColor = GREEN;
	public static final Color validColor = GREEN;
	public static final Color validLicenseColor = GREEN;
	public static final Color SHIM_COLOR_VALID = GREEN;
	public static final Color ERROR_COLOR = RED;
	public static final Color errorColor = RED;
	public static final Color COLOR_ERROR = RED;
	public static final Color COLOR_FAIL = RED;
	public static final Color COLOR_FAILED = RED;
	public static final Color COLOR_PROGRESS_ERROR = RED;
	public static final Color failColor = RED;
	public static final Color COLOR_POOR = RED;
	public static final Color expiredColor = RED;
	public static final Color expiredLicenseColor = RED;
	public static final Color SHIM_COLOR_EXPIRED = RED;
	public static final Color WARNING_COLOR = AMBER;
	public static final Color warningColor = AMBER;
	public static final Color COLOR_WARNING = AMBER;
	public static final Color COLOR_FAIR = AMBER;
	public static final Color expiringColor = AMBER;
	public static final Color expiringLicenseColor = AMBER;
	public static final Color SHIM_COLOR_WARNING = AMBER;
	public static final Color suspendedColor = Color.gray;
	/** GSR response levels. */
	public static final Color COLOR_HIGH = RED;
	public static final Color COLOR_MEDIUM = AMBER;
	public static final Color COLOR_LOW = BLUE;
	/** Device status colours, strongest first. */
	public static final Color primaryColor = GREEN;
	public static final Color secondaryColor = AMBER;
	public static final Color tertiaryColor = RED;
	/** Calibration source borders. */
	public static final Color COLOR_EDITABLE_BORDER = ORANGE;
	public static final Color COLOR_VISIBLE_BORDER = Color.gray;
	public static final Color COLOR_HIDDEN_BORDER = Color.lightGray;

	/** Translucent colours laid over a panel while it is busy or disabled. */
	public static final Color OVERLAY_COLOR = WHITE_OVERLAY;
	/** Under the white labels and messages of the GQ hardware and spectrum cards. */
	public static final Color overlayColor = DARK_OVERLAY;
	/** Under the licence dialog's white header and message. */
	public static final Color overlayBackground = DARK_OVERLAY;
	public static final Color overlayContent = WHITE_OVERLAY;
	public static final Color editBoxOverlay = WHITE_OVERLAY;
	public static final Color lastUpdateTime = WHITE_OVERLAY;
	public static final Color OVERLAY_STYLE = DARK_OVERLAY;
	public static final Color overlayStyle = DARK_OVERLAY;

	// ------------------------------------------------------------------ borders and sizes

	public static final Border DEFAULT_BORDER = BorderFactory.createEmptyBorder(1, 0, 1, 0);
	public static final Border FIRST_HIGHLIGHT_BORDER = BorderFactory.createMatteBorder(1, 0, 1, 0, ORANGE);
	public static final Border HIGHLIGHT_BORDER = BorderFactory.createMatteBorder(0, 0, 1, 0, ORANGE);
	public static final Border borderFirstRow = BorderFactory.createMatteBorder(1, 0, 1, 0, Color.lightGray);
	public static final Border borderOtherRow = BorderFactory.createMatteBorder(0, 0, 1, 0, Color.lightGray);

	public static final boolean HIDE_COLOR_BAR = false;
	public static final boolean SHOW_COLOR_STRIPE = true;
	public static final int COLOR_BAR_WIDTH = 6;
	public static final int COLOR_STRIPE_WIDTH = 6;
	public static final int COLOR_SWATCH_WIDTH = 12;
	public static final int trialColorWidth = 12;

	public static final Dimension BUTTON_SIZE = new Dimension(135, 35);
	public static final Dimension buttonSize = BUTTON_SIZE;
	public static final Dimension BUTTON_DIMENSION = BUTTON_SIZE;
	public static final Dimension FOOTER_BUTTON_SIZE = BUTTON_SIZE;
	public static final Dimension NAV_BUTTON_SIZE = new Dimension(100, 35);
	public static final Dimension navButtonSize = NAV_BUTTON_SIZE;
	public static final Dimension TABLE_HEADER_SIZE = new Dimension(10, 40);
	public static final Dimension TABLE_HEADER_DIMENSION = TABLE_HEADER_SIZE;
	public static final Dimension tableHeaderSize = TABLE_HEADER_SIZE;
	public static final Dimension headerDimension = TABLE_HEADER_SIZE;
	public static final Dimension HEADER_SIZE = new Dimension(200, 50);
	public static final Dimension headerSize = HEADER_SIZE;
	public static final Dimension SECTION_HEADER_SIZE = HEADER_SIZE;
	public static final Dimension TOP_BAR_SIZE = HEADER_SIZE;
	/** The GQ group response chart starts in its panel, not popped out into a window of its own. */
	public static final boolean DEFAULT_GROUP_VIEW = false;
	public static final Dimension titlePanelSize = HEADER_SIZE;
	public static final Dimension toolbarSize = HEADER_SIZE;
	public static final Dimension minimumFrameSize = new Dimension(1024, 700);
	public static final Dimension minimumWindowSize = minimumFrameSize;
	public static final Dimension preferredFrameSize = new Dimension(1280, 800);
	public static final Dimension minimumDialogSize = new Dimension(800, 600);
	public static final Dimension preferredDialogSize = new Dimension(1000, 700);
	public static final Dimension defaultPanelSize = preferredDialogSize;
	public static final Dimension PANEL_MIN_SIZE = minimumDialogSize;
	public static final Dimension PANEL_PREFERRED_SIZE = preferredDialogSize;

	private static final Font TAB_FONT = new Font("Calibri", Font.BOLD, 14);

	static {
		setEdition(ConsensysEdition.Consensys);
		setApplicationPaths();
		applyWorkspace(defaultWorkspaceParentDir + fileSeparator + WORKSPACE_NAME, false);
	}

	/**
	 * Brings the access flags up to date with the access level the launcher has set, so internal
	 * and factory starts run in internal mode.
	 */
	public AppConstants() {
		AppUtils.updateAccessFlags();
	}

	// ------------------------------------------------------------------ edition state

	/**
	 * Sets the running edition, and with it the application names and title.
	 */
	public static void setEdition(ConsensysEdition edition) {
		APP_TYPE = edition;
		appName = APP_NAME = applicationName = productName = edition.toString();
		appTitle = appName + " " + appBuild;
	}

	/**
	 * @return the edition started when no edition is asked for: the basic edition, which needs no
	 *         licence
	 */
	public static ConsensysEdition getDefaultEdition() {
		return ConsensysEdition.Consensys;
	}

	public static String getAppName() {
		return appName;
	}

	public static String getAppVersion() {
		return appVersion;
	}

	/**
	 * @return true when the installed version is at least {@link #thresholdVersion}, from which on
	 *         GSR is recorded in kOhms
	 */
	public static boolean isVersionNewer() {
		return DebugLogger.compareVersions(installedVersion.major, installedVersion.minor, installedVersion.revision,
				thresholdVersion.major, thresholdVersion.minor, thresholdVersion.revision);
	}

	/**
	 * Re-reads the access flags, which the presence of the internal-use file can change.
	 */
	public static void refreshState() {
		AppUtils.updateAccessFlags();
	}

	public static void setLslEnabled(boolean enabled) {
		lslEnabled = enabled;
	}

	/** Whether the devices' data is streamed to LSL. */
	public static boolean isLslEnabled() {
		return lslEnabled;
	}

	private static boolean isEdition(ConsensysEdition edition) {
		return APP_TYPE == edition;
	}

	public static boolean isConsensys() {
		return CONSENSYS_EDITIONS.contains(APP_TYPE);
	}

	public static boolean isBasicEdition() {
		return isEdition(ConsensysEdition.Consensys);
	}

	public static boolean isStandardEdition() { return isBasicEdition(); }

	public static boolean isBasicMode() { return isBasicEdition(); }

	/** True for the PRO edition and its evaluation. */
	public static boolean isConsensysPro() {
		return isEdition(ConsensysEdition.ConsensysPro) || isEdition(ConsensysEdition.ConsensysProEval);
	}

	public static boolean isProVersion() { return isConsensysPro(); }

	/** True for the licensed PRO edition only, not its evaluation. */
	public static boolean isProEdition() {
		return isEdition(ConsensysEdition.ConsensysPro);
	}

	public static boolean isProfessionalEdition() { return isProEdition(); }

	public static boolean isEvaluationEdition() {
		return isEdition(ConsensysEdition.ConsensysProEval);
	}

	public static boolean isNeuroLynQ() {
		return isEdition(ConsensysEdition.NeuroLynQ);
	}

	public static boolean isNeuroLynq() { return isNeuroLynQ(); }

	public static boolean isNeuroLynQAtHome() {
		return isEdition(ConsensysEdition.NeuHome);
	}

	/** True for the editions built on 802.15.4 radios and group sessions. */
	public static boolean isGqMode() {
		return GQ_EDITIONS.contains(APP_TYPE);
	}

	public static boolean isGqApp() { return isGqMode(); }

	public static boolean isBluetoothMode() {
		return BLUETOOTH_EDITIONS.contains(APP_TYPE);
	}

	public static boolean isSessionMode() { return isGqMode(); }

	public static boolean isLoggingMode() {
		return LOGGING_EDITIONS.contains(APP_TYPE);
	}

	public static boolean isSdLogApp() { return isLoggingMode(); }

	/** True for the editions that keep their trials in a database. */
	public static boolean isDatabaseMode() {
		return isConsensys() || isGqMode();
	}

	/** True for the editions that configure devices in docks. */
	public static boolean isDockMode() { return isConsensys(); }

	public static boolean isBasicDockSupported() { return isDockMode(); }

	public static boolean showDisabledLayer() { return isDockMode(); }

	public static boolean isDeviceType9Excluded() { return isConsensys(); }

	/** True for the editions that configure devices through base stations. */
	public static boolean isBaseMode() { return isGqMode(); }

	public static boolean isPairingMode() { return isGqMode(); }

	public static boolean isDeviceType9Only() { return isGqMode(); }

	public static boolean isPrimaryMode() { return isGqMode(); }

	public static boolean isSecondaryMode() { return isLoggingMode(); }

	public static boolean isSessionMatchingSupported() { return isSessionMode(); }

	public static boolean isSelectionRestoreEnabled() { return isDatabaseMode(); }

	/** True for the basic edition, which handles one device at a time with fewer options. */
	public static boolean isSingleDevice() { return isBasicEdition(); }

	public static boolean isRestrictedMode() { return isBasicEdition(); }

	public static boolean isLimitedMode() { return isBasicEdition(); }

	public static boolean isLiteVersion() { return isBasicEdition(); }

	public static boolean isLocked() { return isBasicEdition(); }

	public static boolean isBluetoothLimited() { return isBasicEdition(); }

	public static boolean isSingleFilterMode() { return isBasicEdition(); }

	public static boolean isSingleTrialView() { return isBasicEdition(); }

	public static boolean isPlainLicense() { return isBasicEdition(); }

	/** True for the editions beyond the basic one, which show every settings tab. */
	public static boolean isExtendedEdition() {
		return isConsensysPro() || isGqMode();
	}

	public static boolean isExtendedLayout() { return isConsensysPro(); }

	public static boolean isExtendedMode() { return isConsensysPro(); }

	public static boolean isWideLayout() { return isConsensysPro(); }

	public static boolean isLargeGrid() { return isConsensysPro(); }

	public static boolean hasFilters() { return isConsensysPro(); }

	public static boolean hasAlgorithms() { return isConsensysPro(); }

	public static boolean isEcgEmgSupported() { return isConsensysPro(); }

	public static boolean isEditingAllowed() { return isConsensysPro(); }

	public static boolean isPcBtFeatureEnabled() { return isConsensysPro(); }

	public static boolean useScaledBanner() { return isConsensysPro(); }

	public static boolean useWhiteBackground() { return isConsensysPro(); }

	public static boolean isThemeEnabled() { return isConsensysPro(); }

	public static boolean isLauncherMode() { return isConsensysPro(); }

	/** The Lab Streaming Layer is offered in the PRO editions only. */
	public static boolean isLslUnavailable() { return !isConsensysPro(); }

	public static boolean isAlgorithmsEnabled() { return isConsensys(); }

	public static boolean isLogAndStreamEnabled() { return isConsensys(); }

	public static boolean isDefaultBranding() { return isConsensys(); }

	public static boolean isLightThemeEnabled() { return isConsensys(); }

	public static boolean isEcgSupported() { return isConsensysPro() || isGqMode(); }

	public static boolean isEcgOnlyMode() { return isGqMode(); }

	public static boolean isAlternateThemeEnabled() { return isGqMode(); }

	public static boolean isAlternativeTheme() { return isGqMode(); }

	public static boolean isCustomTheme() { return isGqMode(); }

	public static boolean isAdvancedPlotting() { return isGqMode(); }

	public static boolean isMultiViewMode() { return isGqMode(); }

	public static boolean isLiveMode() { return isGqMode(); }

	public static boolean usePopupPlotController() { return isGqMode(); }

	public static boolean isMarkerLabelMode() { return isGqMode(); }

	public static boolean isCompactButtonMode() { return isGqMode(); }

	public static boolean isGqAggregationEnabled() { return isGqMode(); }

	public static boolean isAlgorithmSourceSelectable() { return isGqMode(); }

	public static boolean useAlternateHelpPages() { return isGqMode(); }

	public static boolean useLongPlotLength() { return isGqMode(); }

	/** The GQ editions draw their playback slider with the heat map. */
	public static boolean useDefaultSliderUi() { return !isGqMode(); }

	/** The GSR editions offer the GSR baseline options. */
	public static boolean isGsrApp() {
		return isNeuroLynQ() || isNeuroLynQAtHome();
	}

	/** After configuration the next step follows, except in the Bluetooth editions. */
	public static boolean isAutoAdvance() { return !isBluetoothMode(); }

	public static boolean isAdvancedMode() { return AppUtils.getInternalMode(); }

	public static boolean showDrivePath() { return AppUtils.getInternalMode(); }

	public static boolean isDragBoundsDisabled() { return AppUtils.getInternalMode(); }

	// ------------------------------------------------------------------ platform

	private static String osName() {
		return System.getProperty("os.name", "").toLowerCase(Locale.ROOT);
	}

	public static boolean isWindowsMode() {
		return osName().startsWith("windows");
	}

	/** Pairing with the PC's Bluetooth runs through the Windows pairing tools. */
	public static boolean isPairingSupported() { return isWindowsMode(); }

	public static boolean isUnpairAllowed() { return isPairingSupported(); }

	public static boolean showVirtualDevices() { return isWindowsMode(); }

	/** Windows releases file handles late, so a finished sync waits before it reports. */
	public static boolean isSyncDelayEnabled() { return isWindowsMode(); }

	/** True on an operating system other than Windows, Linux and macOS. */
	public static boolean isUnsupportedPlatform() {
		String os = osName();
		return !(os.startsWith("windows") || os.startsWith("linux") || os.startsWith("mac"));
	}

	/** True when the application runs from a jar rather than from class folders. */
	public static boolean isBundled() {
		try {
			return new File(AppConstants.class.getProtectionDomain().getCodeSource().getLocation().toURI()).isFile();
		} catch (Exception e) {
			return false;
		}
	}

	/** The 3D view needs a display to draw on. */
	public static boolean isLwjglDisabled() {
		return GraphicsEnvironment.isHeadless();
	}

	/** True when a network interface other than the loopback is up. */
	public static boolean isOnline() {
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			while (interfaces != null && interfaces.hasMoreElements()) {
				NetworkInterface networkInterface = interfaces.nextElement();
				if (networkInterface.isUp() && !networkInterface.isLoopback()) {
					return true;
				}
			}
		} catch (SocketException e) {
			logger.log("Network interfaces not readable: " + e.getMessage());
		}
		return false;
	}

	private static Dimension screenSize() {
		if (GraphicsEnvironment.isHeadless()) {
			return minimumFrameSize;
		}
		return Toolkit.getDefaultToolkit().getScreenSize();
	}

	/** True on screens lower than 800 pixels. */
	public static boolean isSmallScreen() {
		return screenSize().height < 800;
	}

	public static boolean useSmallFonts() { return isSmallScreen(); }

	public static boolean isSmallFontMode() { return isSmallScreen(); }

	public static boolean isCompactLayout() { return isSmallScreen(); }

	/** True on screens of more than 96 dots per inch. */
	public static boolean isHighDpi() {
		return !GraphicsEnvironment.isHeadless() && Toolkit.getDefaultToolkit().getScreenResolution() > 96;
	}

	public static boolean isLargeText() { return isHighDpi(); }

	// ------------------------------------------------------------------ directories

	/**
	 * Sets the per-user paths of the running edition: its settings file, licence file and user
	 * details file, all in one folder below the user's home, and the folder a new workspace is
	 * proposed in.
	 */
	private static void setApplicationPaths() {
		String home = System.getProperty("user.home");
		String appDataRoot;
		if (isWindowsMode() && System.getenv("APPDATA") != null) {
			appDataRoot = System.getenv("APPDATA") + fileSeparator + "Shimmer";
		} else {
			appDataRoot = home + fileSeparator + ".Shimmer";
		}
		appDataDirectory = appDataRoot + fileSeparator + appName;
		settingsFolder = settingsRootName = appDataDirectory;
		settingsXmlPath = settingsPath = appDataDirectory + fileSeparator + settingsFileName;
		licenseFilePath = appDataDirectory + fileSeparator + LICENSE_FILE_NAME;
		userDetailsFilePath = appDataDirectory + fileSeparator + USER_DETAILS_FILE_NAME;
		defaultWorkspaceParentDir = defaultDirectory = rootDirectory = home + fileSeparator + "Documents";
	}

	/**
	 * Sets up the per-user folder of the running edition, which holds its settings file, reads
	 * the stored licence and proposes the default workspace. The workspace folders are made once
	 * a workspace is chosen.
	 */
	public static void initDirectories() {
		setApplicationPaths();
		File appData = new File(appDataDirectory);
		if (!appData.exists() && !appData.mkdirs()) {
			logger.log("Unable to create " + appDataDirectory);
		}
		applyWorkspace(defaultWorkspaceParentDir + fileSeparator + WORKSPACE_NAME, false);
		installId = hashOf(getMachineId() + "_" + appDataDirectory);
		readLicenseFile();
	}

	/**
	 * Uses the given folder as the workspace and makes its folders.
	 */
	public static void setWorkspacePath(String path) {
		applyWorkspace(path, true);
	}

	public static void setWorkspaceRoot(String path) { setWorkspacePath(path); }

	/** Uses the folder holding the "Database" folder as the workspace. */
	public static void setRootDirectory(String path) { setWorkspacePath(path); }

	/**
	 * Keeps recorded data in the given folder instead of the workspace's data folder.
	 */
	public static void setStoragePath(String path) {
		dataDirectory = dataFolder = dataFolderPath = LOCAL_DATA_DIRECTORY = DIR_DATA = DIR_SESSIONS = path;
		AppUtils.setDataDirectory(path);
	}

	private static void applyWorkspace(String path, boolean create) {
		String root = new File(path).getAbsolutePath();
		workspaceRoot = root;
		String data = root + fileSeparator + "Data";
		dataDirectory = dataFolder = dataFolderPath = LOCAL_DATA_DIRECTORY = DIR_DATA = DIR_SESSIONS = data;
		databaseDirectory = databaseDir = databasePath = DATABASE_PATH = ANALYTICS_DIRECTORY = root + fileSeparator + "Database";
		backupPath = root + fileSeparator + "Backup";
		logDirectory = logFileDirectory = logFolderPath = DIR_LOGS = root + fileSeparator + "Logs";
		configDirectory = DIR_CONFIG = root + fileSeparator + "Config";
		exportDirectory = exportPath = DIR_EXPORT = root + fileSeparator + "Export";
		tempDirectory = DIR_TEMP = root + fileSeparator + "Temp";
		reportDirectory = root + fileSeparator + "Reports";
		pluginDirectory = root + fileSeparator + "Plugins";
		documentationDir = faqDirectory = root + fileSeparator + "Documentation";
		userGuideFile = documentationDir + fileSeparator + appName + " User Guide.pdf";
		firmwareDir = root + fileSeparator + "Firmware";
		firmwareArchiveDir = firmwareDir + fileSeparator + "Archive";
		baseFirmwareDir = firmwareDir + fileSeparator + "Base";
		bootstrapPath = root + fileSeparator + "Bootstrap";
		SYSTEM_FIRMWARE_DIR = DIR_FIRMWARE_MAIN = firmwareDir + fileSeparator;
		USER_FIRMWARE_DIR = DIR_FIRMWARE_USER = firmwareDir + fileSeparator + "User" + fileSeparator;
		SYSTEM_OTHER_FIRMWARE_DIR = DIR_FIRMWARE_EXTRA = baseFirmwareDir + fileSeparator;
		SYSTEM_BOOTSTRAP_DIR = BOOTSTRAP_DIRECTORY = BOOTSTRAP_DIR_PATH = bootstrapPath + fileSeparator;
		USER_BOOTSTRAP_DIR = SECONDARY_BOOTSTRAP_DIRECTORY = bootstrapPath + fileSeparator + "User" + fileSeparator;
		if (create) {
			String[] folders = {root, dataDirectory, databaseDirectory, backupPath, configDirectory, exportDirectory,
					tempDirectory, reportDirectory, pluginDirectory, documentationDir, firmwareDir, firmwareArchiveDir,
					baseFirmwareDir, USER_FIRMWARE_DIR, bootstrapPath, USER_BOOTSTRAP_DIR};
			for (String folder : folders) {
				File directory = new File(folder);
				if (!directory.exists() && !directory.mkdirs()) {
					logger.log("Unable to create " + folder);
				}
			}
			AppUtils.setLogDirectory(logDirectory);
			AppUtils.setDataDirectory(dataDirectory);
		}
	}

	// ------------------------------------------------------------------ licence file

	/**
	 * Reads the licence file into {@link #licenseProperties}: the file holds encrypted text of
	 * "Key_Value" lines. A missing or unreadable file leaves the properties empty.
	 */
	public static void readLicenseFile() {
		Map properties = new HashMap();
		File file = new File(licenseFilePath);
		if (file.isFile()) {
			try {
				String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
				if (!text.isEmpty()) {
					for (String line : Encryptor.decrypt(Encryptor.key, Encryptor.initVector, text).split("\\r?\\n")) {
						int split = line.indexOf('_');
						if (split > 0) {
							properties.put(line.substring(0, split), line.substring(split + 1).trim());
						}
					}
				}
			} catch (IOException | IllegalArgumentException e) {
				logger.log("Licence file not readable: " + e.getMessage());
			}
		}
		licenseProperties = properties;
		licenseKey = properties.containsKey("LicenseeKey") ? (String) properties.get("LicenseeKey") : "";
	}

	/** A licence is needed by the licensed editions. */
	public static boolean requiresLicense() {
		return LICENSED_EDITIONS.contains(APP_TYPE);
	}

	/** The PRO evaluation runs on a trial licence. */
	public static boolean isTrialMode() { return isEvaluationEdition(); }

	/** The NeuroLynQ licence, once activated, is kept and re-validated periodically. */
	public static boolean isPerpetualLicense() { return isNeuroLynQ(); }

	public static boolean isProLicense() { return isProEdition(); }

	public static boolean isProLicenseRequired() { return isProEdition(); }

	/**
	 * True when the licence file records an evaluation whose length in days has passed since it
	 * was validated.
	 */
	public static boolean isTrialExpired() {
		Object evaluation = licenseProperties.get("LicenseEvaluation");
		Object length = licenseProperties.get("LicenseSubscriptionLengthInDays");
		Object time = licenseProperties.get("PCTime");
		if (!"true".equals(evaluation) || !DebugLogger.isNumeric((String) length) || !DebugLogger.isNumeric((String) time)) {
			return false;
		}
		long end = Long.parseLong((String) time) + TimeUnit.DAYS.toMillis(Long.parseLong((String) length));
		return System.currentTimeMillis() >= end;
	}

	/** New users are asked for their details until they have given them on this PC. */
	public static boolean shouldRequestUserDetails() {
		return !AppUtils.getInternalMode() && !new File(userDetailsFilePath).exists();
	}

	public static boolean isEmailDetailsRequired() { return shouldRequestUserDetails(); }

	/** While the details are required, their dialog cannot be closed. */
	public static boolean isCloseButtonHidden() { return shouldRequestUserDetails(); }

	// ------------------------------------------------------------------ machine identity

	/**
	 * @return the operating system's identifier of this machine: /etc/machine-id on Linux, the
	 *         MachineGuid on Windows, the platform UUID on macOS; else a hash of the network
	 *         hardware addresses
	 */
	public static synchronized String getMachineId() {
		if (machineId == null) {
			String id = null;
			if (isWindowsMode()) {
				id = registryValue("HKLM\\SOFTWARE\\Microsoft\\Cryptography", "MachineGuid");
			} else if (osName().startsWith("mac")) {
				id = ioregValue("IOPlatformUUID");
			} else {
				id = firstLine("/etc/machine-id");
				if (id == null) {
					id = firstLine("/var/lib/dbus/machine-id");
				}
			}
			machineId = id != null ? id : hashOf(networkHardwareAddresses());
		}
		return machineId;
	}

	/**
	 * @return an identifier of this machine's hardware: the board UUID where readable, else a hash
	 *         of the network hardware addresses, else a hash of the machine id
	 */
	public static synchronized String getHardwareId() {
		if (hardwareId == null) {
			String id = firstLine("/sys/class/dmi/id/product_uuid");
			if (id == null) {
				String addresses = networkHardwareAddresses();
				id = hashOf(addresses.isEmpty() ? getMachineId() : addresses);
			}
			hardwareId = id;
		}
		return hardwareId;
	}

	/**
	 * @return the system serial number where the system reports one, else the hardware id
	 */
	public static synchronized String getSystemSerialNumber() {
		if (systemSerialNumber == null) {
			String serial = null;
			if (isWindowsMode()) {
				serial = commandValue(new String[] {"wmic", "bios", "get", "serialnumber"}, "SerialNumber");
			} else if (osName().startsWith("mac")) {
				serial = ioregValue("IOPlatformSerialNumber");
			} else {
				serial = firstLine("/sys/class/dmi/id/product_serial");
				if (serial == null) {
					serial = firstLine("/proc/device-tree/serial-number");
				}
			}
			systemSerialNumber = serial != null ? serial : getHardwareId();
		}
		return systemSerialNumber;
	}

	/**
	 * @return the floating licence session of this user on this machine
	 */
	public static String getSessionId() {
		return hashOf(getMachineId() + "_" + AppUtils.userName);
	}

	public static String getSessionKey() { return getSessionId(); }

	/** The first non-empty line of a file, or null when it cannot be read. */
	private static String firstLine(String path) {
		try {
			for (String line : Files.readAllLines(new File(path).toPath(), StandardCharsets.UTF_8)) {
				String value = line.replace("\u0000", "").trim();
				if (!value.isEmpty()) {
					return value;
				}
			}
		} catch (IOException | RuntimeException e) {
			// Not present or not readable for this user
		}
		return null;
	}

	private static String registryValue(String key, String name) {
		return commandValue(new String[] {"reg", "query", key, "/v", name}, name);
	}

	private static String ioregValue(String name) {
		return commandValue(new String[] {"ioreg", "-rd1", "-c", "IOPlatformExpertDevice"}, name);
	}

	/**
	 * Runs a command and returns the value that follows the given name in its output: the last
	 * word on the name's line, or the first line after a line holding only the name.
	 */
	private static String commandValue(String[] command, String name) {
		try {
			Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
			List<String> lines = new ArrayList<String>();
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
				String line;
				while ((line = reader.readLine()) != null) {
					lines.add(line.trim());
				}
			}
			process.waitFor(10, TimeUnit.SECONDS);
			for (int i = 0; i < lines.size(); i++) {
				String line = lines.get(i);
				if (line.equals(name)) {
					return i + 1 < lines.size() && !lines.get(i + 1).isEmpty() ? lines.get(i + 1) : null;
				}
				if (line.contains(name)) {
					String[] words = line.split("[\\s=\"]+");
					String value = words[words.length - 1];
					return value.isEmpty() || value.equals(name) ? null : value;
				}
			}
		} catch (IOException e) {
			logger.log("Unable to run " + command[0] + ": " + e.getMessage());
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return null;
	}

	/** The hardware addresses of the network interfaces, sorted and joined. */
	private static String networkHardwareAddresses() {
		List<String> addresses = new ArrayList<String>();
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			while (interfaces != null && interfaces.hasMoreElements()) {
				NetworkInterface networkInterface = interfaces.nextElement();
				byte[] address = networkInterface.getHardwareAddress();
				if (address != null && address.length > 0 && !networkInterface.isVirtual()) {
					addresses.add(DebugLogger.bytesToHex(address));
				}
			}
		} catch (SocketException e) {
			logger.log("Network interfaces not readable: " + e.getMessage());
		}
		Collections.sort(addresses);
		return String.join(",", addresses);
	}

	private static String hashOf(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
			return DebugLogger.bytesToHex(digest).substring(0, 32);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	// ------------------------------------------------------------------ styling

	/**
	 * Gives a tab button the flat look of the application's tabs.
	 */
	public static void styleTabButton(JToggleButton button) {
		button.setFont(TAB_FONT);
		button.setForeground(Color.gray);
		button.setBackground(Color.white);
		button.setFocusPainted(false);
		button.setBorderPainted(false);
		button.setContentAreaFilled(false);
		button.setOpaque(true);
		button.addMouseListener(AppUtils.createHandCursorListener());
	}

	public static void styleToggleButton(JToggleButton button) { styleTabButton(button); }

	private static Image loadImage(String name) {
		URL url = AppConstants.class.getResource(name);
		return new ImageIcon(url).getImage();
	}
}
