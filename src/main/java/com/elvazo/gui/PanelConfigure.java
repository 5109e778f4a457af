/*
 * Shows a configuration card for a list of devices and writes the edited settings back through a
 * progress dialog. setOperation and setFirmwareOperation take the list, copy it into
 * shimmerDevices (the same objects in review modes, clones otherwise) and fill the table through
 * populateDeviceTable, which sorts that list in place so that table row and list index name the
 * same device. selectRow makes one device selectedDevice and rebuilds the header, option tiles and
 * tab panels from it. Listener edits land in applyComponentChange, and writeConfiguration runs its
 * confirmation gates before preparing the writes. The static operation field is the mode all of
 * this reads, and updateEnabledState applies it to componentRegistry.
 */
package com.elvazo.gui;

import com.elvazo.advancePc.BluetoothTrainingShimmer;
import com.elvazo.algorithms.Algorithm;
import com.elvazo.algorithms.gyro.GyroCalibrationAlgorithm;
import com.elvazo.algorithms.heartrate.HeartRateAlgorithmDetails;
import com.elvazo.consensys.common.AppConstants;
import com.elvazo.consensys.common.ConsensysEdition;
import com.elvazo.consensys.common.DeviceSortColumn;
import com.elvazo.consensys.common.DeviceComparator;
import com.elvazo.crc.CrcModeSource;
import com.elvazo.driver.CommType;
import com.elvazo.driver.DockedShimmerDevice;
import com.elvazo.driver.ShimmerBluetoothDevice;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.driver.devices.ShortNameShimmerDevice;
import com.elvazo.driver.trial.TrialDevice;
import com.elvazo.driverUtilities.AlgorithmMenuInfo;
import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.driverUtilities.ConfigWritePreparation;
import com.elvazo.driverUtilities.SensorConfigOptionDetails;
import com.elvazo.driverUtilitiesClosed.AppUtils;
import com.elvazo.gui.calibration.CalibrationReviewPanel;
import com.elvazo.gui.components.DecimalTextField;
import com.elvazo.gui.components.LevelMeter;
import com.elvazo.gui.components.Orientation;
import com.elvazo.gui.components.OverlayContainer;
import com.elvazo.gui.memory.MemoryTabbedPane;
import com.elvazo.guiComponents.LengthLimitedDocument;
import com.elvazo.guiComponents.LimitedTextField;
import com.elvazo.guiComponents.StringTableModel;
import com.elvazo.renderedSlotsAndDocks.ShimmerImagePaths;
import com.elvazo.renderedSlotsAndDocks.ShimmerImageType;
import com.elvazo.utilShimmerSoftware.ImageResources;
import com.elvazo.verisense.VerisenseDevice;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;
import javax.swing.SortOrder;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.text.DefaultHighlighter;

/**
 * Keeps its mode in the static operation field and its tab buttons in the static tabButtonMap, so
 * every instance and every static mode check share one mode and one button map. The constructor
 * builds the whole layout once; later calls rebuild only the parts that depend on the selected
 * device.
 */
public class PanelConfigure extends JPanel {

	/**
	 * Warning icon scaled to 18 by 18 pixels; updateCalibrationButton puts it on the calibration
	 * tab button while the selected device reports invalid calibration.
	 */
	Image tabWarningIcon = new ImageIcon(
			getClass().getResource(ShimmerImagePaths.basePath + (String) ShimmerImagePaths.imagePaths.get(ShimmerImageType.WARNING_TAB)))
					.getImage().getScaledInstance(18, 18, Image.SCALE_SMOOTH);

	/**
	 * Column order matches the four slots that populateDeviceTable and refreshDeviceTableNames
	 * fill for each row. Column 1 holds the upper-cased parsed MAC, which the master lookups
	 * compare against.
	 */
	private static final String[] COLUMN_NAMES = new String[] { "LOCATION", "BT RADIO ID", "EXPANSION (HW)", "SHIMMER NAME" };

	/**
	 * Paired by index with durationMinutes. The menu position picks the minutes in
	 * applyComponentChange, and updateDeviceDetails maps minutes back to a label with the
	 * thresholds 10 and 180, so 5 shows Short, 45 shows Medium and 200 shows Long.
	 */
	private static final String[] durationLabels = { "Short (<1hr)", "Medium (<3hrs)", "Long (>3hrs)" };
	/**
	 * Minutes stored as a device's estimated duration. Index 0 is also the value every syncing
	 * Bluetooth device gets when the sync recording option is chosen.
	 */
	private static final int[] durationMinutes = { 5, 45, 200 };

	/**
	 * Text of the algorithms overlay. refreshDeviceOptions puts it back whenever the standard
	 * edition is running.
	 */
	private static final String algorithmsUnavailableText =
			"Algorithms are only available in " + ConsensysEdition.ConsensysPro + "! "
			+ "Evaluate or buy a licence for " + ConsensysEdition.ConsensysPro + " to enable the algorithms.";

	/**
	 * A single 15-pixel empty border instance, shared by the calibration, sensors and algorithms
	 * cards.
	 */
	private static final Border emptyPanelBorder = BorderFactory.createEmptyBorder(15, 15, 15, 15);
	/**
	 * Static mode read by the static predicates and by every instance. setOperation,
	 * setFirmwareOperation, writeSingleDevice, checkTrialSettings, checkTrialSettingsResolved and
	 * refreshPanels all change it, so a change made for one card is seen by all of them.
	 */
	public static ConfigOperation operation = ConfigOperation.DOCKED;

	OverlayContainer setupCollapsible;
	private OverlayContainer informationCollapsible;
	private JPanel informationPanel;
	private JPanel shimmersHeader;
	private JPanel shimmersPanel;
	private JPanel devicesTablePanel;
	private SensorConfigPanel sensorsPanel;
	private AlgorithmPanel algorithmsPanel;
	public MemoryTabbedPane memoryViewPanel;

	private JPanel bottomBar; 
	JPanel leftPanel; 
	JPanel trialPanel;
	JPanel trialOptionsPanel;
	JPanel syncPanel;
	JPanel recordingOptionsPanel;
	JPanel startStopPanel;
	private JPanel otherOptionsPanel;
	JPanel sdOptionsPanel;

	private JPanel userButtonsPanel;
	private JPanel otherOptionsGridPanel;
	private JPanel headerPanel;
	private JPanel trialButtonsPanel;
	private JPanel trialHeaderPanel;
	private JPanel tabButtonsPanel;
	private JPanel trialNamePanel;
	private JPanel bandwidthPanel;
	/**
	 * Static CardLayout holder. Its cards are keyed by ConfigureTab.toString(), plus one fixed
	 * name for the no-data card, and each createCardPanel call replaces it.
	 */
	private static JPanel cardPanel;
	private OverlayContainer cardLayoutPanel;
	private OverlayContainer trialParentPanel;
	private JPanel cardHolderPanel;
	private JLayeredPane layeredPane;

	JButton backButton, writeConfigButton;
	private JButton setMasterButton, copyConfigButton;

	protected JTextField trialNameField, shimmerNameField;
	private DecimalTextField samplingRateField;
	private JTextPane informationText;

	/**
	 * Limits passed to LengthLimitedDocument: 12 for trial names and for the names of devices that
	 * are not ShortNameShimmerDevice, and 7 for the base name of a ShortNameShimmerDevice.
	 */
	private int trialNameMaxLength = 12;
	private int shimmerNameMaxLength = 7;
	/**
	 * Table row that is selected again after every refill. It is clamped to the last row, so it
	 * becomes -1 when the table is empty.
	 */
	int savedRow = 0;
	/**
	 * Table column the sort follows (0 to 3), or -1 when setSortColumn picks a field without a
	 * column slot. populateDeviceTable re-derives the comparator field from this value.
	 */
	public int sortColumn = 0;
	public int defaultColumn = 2;

	private int mode = 1;

	JLabel maximiseTabLabel;
	private JLabel radioIdLabel;
	private JLabel autoStopSummaryLabel;
	JLabel sampleRateIconLabel;
	private JLabel trialNameIconLabel, shimmerNameIconLabel;
	private JLabel placeholderLabel, byteCountLabel, unableToConfigureLabel;
	private LevelMeter bandwidthMeter;
	/**
	 * Holds one "Database review only" overlay label per ConfigureTab, keyed by the tab's
	 * toString(). updateEnabledState looks labels up by an OverlayContainer's name, so a container
	 * gets an overlay label only when its name matches a tab's toString().
	 */
	private HashMap labelByName = new HashMap();

	JLabel syncDevicesLabel, syncIconLabel, syncModeLabel;
	private JLabel recordingOptionsLabel,
			startStopLabel,
			otherOptionsLabel,
			masterShimmerNoteLabel,
			autoStopLabel,
			configAppliesLabel;
	JLabel maximiseShimmerLabel, maximiseTrialLabel;

	private Border innerBorder;
	Border tabBorder, sectionBorder;
	private Border headingBorder,
			labelBorder,
			modeBorder,
			bottomBorder,
			fieldBorder;

	Icon arrowsDownGreyIcon, arrowsDownOrangeIcon, arrowsUpGreyIcon, arrowsUpOrangeIcon;
	/** True while the trial options are maximised, and while the device list is hidden. */
	boolean minimised = false;
	boolean leftPanelHidden = false;
	/** True once a setting was changed on this card and not yet written to the devices. */
	boolean unsavedChanges = false;
	private Icon infoIcon;
	Image syncOrangeImage, syncGreyImage, refreshGreyImage, refreshOrangeImage, setMasterGreyImage, setMasterOrangeImage;
	private Image warningOrangeImage;
	Image okGreenImage;
	private Image infoGreyImage, infoOrangeImage, aboutGreyImage, aboutOrangeImage;

	private Font headingFont, noteFont, boldLabelFont, sectionFont, bodyFont, smallFont, fieldFont;

	private Color greyColor, lightGreyColor, textColor;
	Color orangeColor, mutedColor, whiteColor, radioIdBackgroundColor;

	private Color translucentWhite = new Color(255, 255, 255, 100);
	protected MainWindow mainWindow;
	private ExgSettingsPanel ecgEmgPanel;
	CalibrationReviewPanel calibrationPanel;

	DeviceTable deviceTable;
	StringTableModel tableModel = new StringTableModel();
	private JPopupMenu trialPopupMenu, durationPopupMenu;
	private JMenuItem setAsMasterItem, shortDurationItem, mediumDurationItem, longDurationItem;

	/**
	 * The list last handed in by setOperation or setFirmwareOperation; removeDeviceAt also takes
	 * removed devices out of it.
	 */
	List allDevices = new ArrayList();
	/**
	 * Working copies that the card edits and writes. After populateDeviceTable, its order is the
	 * table's row order.
	 */
	List shimmerDevices = new ArrayList();
	private List unusedDeviceList = new ArrayList();
	/**
	 * Devices that writeConfiguration passes to the progress dialog: those not streaming, or all
	 * of them in GQ mode.
	 */
	private List configureDevices = new ArrayList();

	private ConfigFieldDocumentListener trialNameListener, shimmerNameListener, samplingRateListener;

	public DeviceComparator sortComparator = new DeviceComparator();
	
	private DeviceSortColumn deviceSortColumn;
	public SortOrder sortOrder = SortOrder.ASCENDING;

	/**
	 * Placeholder device, so the constructor can fill every field before any real device arrives;
	 * selectRow replaces it.
	 */
	ShimmerDevice selectedDevice = new BluetoothTrainingShimmer("Default.01", 1, CommType.DOCK);

	LimitedTextField maxDurationField;

	boolean sortAscending = true;
	private boolean sampleRateChanged = false, suppressFlag = false;
	/**
	 * Each *Multi flag records that the matching trial setting has been entered again after the
	 * devices were found to differ. When trialNameMulti, samplingMulti, gyroMulti and
	 * durationMulti are all true, refreshPanels and checkTrialSettingsResolved leave the
	 * different-settings mode. The two *Locked flags and clearTrialNames are set together by
	 * setSettingsLocked.
	 */
	boolean pendingChange = false, pendingFlag = false, differingSettings = false, clearTrialNames = false, trialSettingsLocked = false,
			shimmerSettingsLocked = false, trialNameMulti = false, durationMulti = false, samplingMulti = false, gyroMulti = false, unusedFlag = false;
	/** True while edits of the trial name are tracked; stops once the trial name is marked as differing between devices. */
	boolean trialNameTracking = true;

	String lastMessage = null;

	/**
	 * Given to the calibration panel in createCardPanel, so calibration reviews can call back into
	 * this card.
	 */
	private DeviceRefreshListener refreshListener = new DeviceRefreshListener(this);

	private ConfigureTab currentTab = ConfigureTab.SENSORS;

	PanelConfigure owner;
	private Map deviceProperties;
	/**
	 * Static and insertion-ordered. The order in which the constructor puts tabs is the order of
	 * the buttons on screen, and each later instance replaces the buttons stored under the same
	 * keys.
	 */
	private static LinkedHashMap tabButtonMap = new LinkedHashMap();
	/**
	 * Components whose enabled, editable or visible state updateEnabledState sets from the mode.
	 * That method dispatches on each entry's type and name, so an entry's name must stay in step
	 * with the names tested there.
	 */
	private List componentRegistry;

	/**
	 * Insertion-ordered maps from tile label to its image pair; the order is the left-to-right
	 * order of the tiles. The keys are the exact strings that createStartStopOptions,
	 * createRecordingOptions and applyComponentChange compare against, so renaming a key means
	 * renaming those comparisons too.
	 */
	private LinkedHashMap userButtonMap, sdOptionMap;

	private static final List userButtonNames = Arrays.asList(new String[0]);

	private static boolean debugFlag = false;
	private static DebugLogger logger = new DebugLogger("PanelConfigure", Boolean.FALSE);
	/**
	 * Each array holds one image, except the ECG/EMG arrays, which hold five. The tile builders
	 * read index 0 of normalImages for the lit look and index 0 of hoverImages for the muted look.
	 */
	private Image[] sdBtStreamImages, sdRecordImages, sdSyncImages, userButtonImages, undockImages;
	public Image[] ecgEmgImages;
	private Image[] sdBtStreamDisabledImages, sdRecordDisabledImages, sdSyncDisabledImages, userButtonDisabledImages, undockDisabledImages;
	public Image[] ecgEmgDisabledImages;

	/**
	 * Builds the whole card once, and the order of steps matters. componentRegistry must exist
	 * before any wrapper is registered. Fonts, colours, borders and images must exist before
	 * createShimmerHeader. headerPanel must exist before createCardPanel, the tile panels before
	 * createStartStopOptions and createRecordingOptions, and createBottomBar must run before
	 * bottomBar is added to the layered pane.
	 */
	public PanelConfigure() {

		// SENSORS and ADVANCED_ECG_EMG are always put. ALGORITHMS is put only with algorithms
		// enabled, CALIBRATION only outside GQ mode and MEMORY_VIEW only in internal mode, so code
		// that fetches a button must allow for the optional ones being absent.
		tabButtonMap.put(ConfigureTab.SENSORS, new JToggleButton());
		
		if(AppConstants.isAlgorithmsEnabled()) {
			tabButtonMap.put(ConfigureTab.ALGORITHMS, new JToggleButton());
		}
		
		if (!AppConstants.isGqMode()) {
			tabButtonMap.put(ConfigureTab.CALIBRATION, new JToggleButton());
		}
		
		tabButtonMap.put(ConfigureTab.ADVANCED_ECG_EMG, new JToggleButton());
		
		if(AppUtils.getInternalMode()) {
			tabButtonMap.put(ConfigureTab.MEMORY_VIEW, new JToggleButton());
		}
		
		// Created before any panel is wrapped, since each wrapper is added to it right after
		// creation.
		componentRegistry = new ArrayList();

		//SETUP
		setLayout(new GridLayout());
		
		// GQ mode gets a single top line; the other modes get a 7-pixel grey frame.
		if(AppConstants.isGqMode()) {
			setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.lightGray));
		}
		else {
			setBorder(BorderFactory.createCompoundBorder(
					BorderFactory.createMatteBorder(7, 7, 7, 7, Color.lightGray),
					BorderFactory.createLineBorder(Color.lightGray, 0)
					));
		}
		setBackground(Color.lightGray);

		layeredPane = new JLayeredPane();
		layeredPane.setLayout(new BorderLayout());
		add(layeredPane);
		
		// Kept so that code needing the card itself can pass it on, as addEcgEmgPanel does.
		owner = this;
		// The hardware version is set on the placeholder so that the constructor's hardware checks
		// read a set value. deviceProperties comes from this placeholder and feeds the
		// internal-mode checkboxes.
		this.selectedDevice = new BluetoothTrainingShimmer("Default.01", 1, CommType.DOCK);
		selectedDevice.versionInfo.hardwareVersion = 3;
		this.deviceProperties = selectedDevice.getConfigOptionsMap();

		//IMAGES
		infoIcon = new ImageIcon(ImageResources.INFORMATION_IMAGE.getScaledInstance(112, 112, Image.SCALE_SMOOTH));

		arrowsDownGreyIcon = new ImageIcon(ImageResources.arrowsDownGreyImage.getScaledInstance(13, 25, Image.SCALE_SMOOTH));
		arrowsDownOrangeIcon = new ImageIcon(ImageResources.arrowsDownOrangeImage.getScaledInstance(13, 25, Image.SCALE_SMOOTH));
		arrowsUpGreyIcon = new ImageIcon(ImageResources.arrowsUpGreyImage.getScaledInstance(13, 25, Image.SCALE_SMOOTH));
		arrowsUpOrangeIcon = new ImageIcon(ImageResources.arrowsUpOrangeImage.getScaledInstance(13, 25, Image.SCALE_SMOOTH));

		syncOrangeImage = new ImageIcon(getClass().getResource("/sync orange.png")).getImage();
		syncGreyImage = new ImageIcon(getClass().getResource("/sync grey.png")).getImage();
		refreshGreyImage = new ImageIcon(getClass().getResource("/refresh grey.png")).getImage().getScaledInstance(20, 20, Image.SCALE_SMOOTH);
		refreshOrangeImage = new ImageIcon(getClass().getResource("/refresh orange.png")).getImage().getScaledInstance(20, 20, Image.SCALE_SMOOTH);
		setMasterGreyImage = new ImageIcon(getClass().getResource("/set master grey.png")).getImage().getScaledInstance(20, 20, Image.SCALE_SMOOTH);
		setMasterOrangeImage = new ImageIcon(getClass().getResource("/set master orange.png")).getImage().getScaledInstance(20, 20, Image.SCALE_SMOOTH);
		warningOrangeImage = new ImageIcon(getClass().getResource("/warning orange.png")).getImage();
		okGreenImage = new ImageIcon(getClass().getResource("/ok green.png")).getImage();
		infoGreyImage = new ImageIcon(getClass().getResource("/info grey.png")).getImage().getScaledInstance(14, 14, Image.SCALE_SMOOTH);
		infoOrangeImage = new ImageIcon(getClass().getResource("/info orange.png")).getImage().getScaledInstance(14, 14, Image.SCALE_SMOOTH);
		aboutGreyImage = new ImageIcon(getClass().getResource("/about grey.png")).getImage().getScaledInstance(14, 14, Image.SCALE_SMOOTH);
		aboutOrangeImage = new ImageIcon(getClass().getResource("/about orange.png")).getImage().getScaledInstance(14, 14, Image.SCALE_SMOOTH);
		
		Image sdBtStreamImage = new ImageIcon(getClass().getResource("/SDorBTEnabled.png")).getImage().getScaledInstance(96, 56, Image.SCALE_SMOOTH);
		Image sdBtStreamDisabledImage = new ImageIcon(getClass().getResource("/SDorBTDisabled.png")).getImage().getScaledInstance(96, 56, Image.SCALE_SMOOTH);
		Image sdRecordImage = new ImageIcon(getClass().getResource("/SDEnabled.png")).getImage().getScaledInstance(45, 45, Image.SCALE_SMOOTH);
		Image sdRecordDisabledImage = new ImageIcon(getClass().getResource("/SDDisabled.png")).getImage().getScaledInstance(45, 45, Image.SCALE_SMOOTH);
		Image sdSyncImage = new ImageIcon(getClass().getResource("/sync orange.png")).getImage().getScaledInstance(72, 40, Image.SCALE_SMOOTH);
		Image sdSyncDisabledImage = new ImageIcon(getClass().getResource("/sync grey.png")).getImage().getScaledInstance(72, 40, Image.SCALE_SMOOTH);
		Image userButtonImage = new ImageIcon(getClass().getResource("/push button start orange.png")).getImage().getScaledInstance(48, 64, Image.SCALE_SMOOTH);
		Image userButtonDisabledImage = new ImageIcon(getClass().getResource("/push button start grey.png")).getImage().getScaledInstance(48, 64, Image.SCALE_SMOOTH);
		Image undockImage = new ImageIcon(getClass().getResource("/undock start orange.png")).getImage().getScaledInstance(96, 64, Image.SCALE_SMOOTH);
		Image undockDisabledImage = new ImageIcon(getClass().getResource("/undock start grey.png")).getImage().getScaledInstance(96, 64, Image.SCALE_SMOOTH);
		Image ecgImage = new ImageIcon(getClass().getResource("/ecg orange.png")).getImage().getScaledInstance(42, 42, Image.SCALE_SMOOTH);
		Image ecgDisabledImage = new ImageIcon(getClass().getResource("/ecg grey.png")).getImage().getScaledInstance(42, 42, Image.SCALE_SMOOTH);
		Image emgImage = new ImageIcon(getClass().getResource("/emg orange.png")).getImage().getScaledInstance(42, 42, Image.SCALE_SMOOTH);
		Image emgDisabledImage = new ImageIcon(getClass().getResource("/emg grey.png")).getImage().getScaledInstance(42, 42, Image.SCALE_SMOOTH);
		Image ecgEmgImage = new ImageIcon(getClass().getResource("/ecg emg test orange.png")).getImage().getScaledInstance(38, 31, Image.SCALE_SMOOTH);
		Image ecgEmgDisabledImage = new ImageIcon(getClass().getResource("/ecg emg test grey.png")).getImage().getScaledInstance(38, 31, Image.SCALE_SMOOTH);
		Image respirationImage = new ImageIcon(getClass().getResource("/respiration orange.png")).getImage().getScaledInstance(38, 38, Image.SCALE_SMOOTH);
		Image respirationDisabledImage = new ImageIcon(getClass().getResource("/respiration grey.png")).getImage().getScaledInstance(38, 38, Image.SCALE_SMOOTH);
		Image ecgEmgIvsImage = new ImageIcon(getClass().getResource("/ecg emg custom orange.png")).getImage().getScaledInstance(38, 38, Image.SCALE_SMOOTH);
		Image ecgEmgIvsDisabledImage = new ImageIcon(getClass().getResource("/ecg emg custom grey.png")).getImage().getScaledInstance(38, 38, Image.SCALE_SMOOTH);
		
		sdBtStreamImages = new Image[]	{ sdBtStreamImage };
		sdRecordImages = new Image[] { sdRecordImage };
		sdSyncImages = new Image[] { sdSyncImage };
		userButtonImages = new Image[] { userButtonImage };
		undockImages = new Image[] { undockImage };
		ecgEmgImages = new Image[] { ecgImage, emgImage, ecgEmgImage, ecgEmgIvsImage, respirationImage };
		sdBtStreamDisabledImages = new Image[] { sdBtStreamDisabledImage };
		sdRecordDisabledImages = new Image[] { sdRecordDisabledImage };
		sdSyncDisabledImages = new Image[] { sdSyncDisabledImage };
		userButtonDisabledImages = new Image[] { userButtonDisabledImage };
		undockDisabledImages = new Image[] { undockDisabledImage };
		ecgEmgDisabledImages = new Image[] { ecgDisabledImage, emgDisabledImage, ecgEmgDisabledImage, ecgEmgIvsDisabledImage, respirationDisabledImage };

		//BORDERS
		int padding = 0;
		// With padding 0 the inner matte border has no width, which leaves a 2-pixel grey line.
		innerBorder = BorderFactory.createCompoundBorder(
				BorderFactory.createLineBorder(Color.lightGray, 2),
				BorderFactory.createMatteBorder(padding, padding, padding, padding, Color.white)
				);

		tabBorder = BorderFactory.createCompoundBorder(
				new EmptyBorder(0, 0, 0, 0),
				BorderFactory.createLineBorder(new Color(138, 138, 138), 1)
				);

		sectionBorder = BorderFactory.createCompoundBorder(
				new EmptyBorder(0, 0, 0, 0),
				BorderFactory.createLineBorder(Color.lightGray, 1)
				);
		
		headingBorder = new EmptyBorder(10, 0, 0, 0);
		labelBorder = new EmptyBorder(10, 0, 0, 0);
		modeBorder = new EmptyBorder(0, 10, 10, 0);
		bottomBorder = new EmptyBorder(0, 0, 10, 10);

		fieldBorder = BorderFactory.createCompoundBorder(
				BorderFactory.createLineBorder(Color.lightGray, 1),
				BorderFactory.createEmptyBorder(5, 5, 5, 5)
				);

		//FONTS
		boldLabelFont = new Font("Calibri", Font.BOLD, 13);
		bodyFont = new Font("Calibri", Font.PLAIN, 12);
		smallFont = new Font("Calibri", Font.PLAIN, 12);
		noteFont = new Font("Calibri", Font.PLAIN, 12);
		sectionFont = new Font("Calibri", Font.BOLD, 13);
		headingFont = new Font("Calibri", Font.BOLD, 16);
		fieldFont = new Font("Calibri", Font.PLAIN, 18);
		
		//COLOURS
		greyColor = Color.gray;
		textColor = AppConstants.HIGHLIGHT_COLOR;
		lightGreyColor = new Color(234, 234, 234);
		whiteColor = Color.white;
		radioIdBackgroundColor = new Color(234, 234, 234);
		orangeColor = new Color(214, 102, 23);
		mutedColor = Color.gray;

		// The keys are also the names "User Button" and "Undock/Dock" that createStartStopOptions
		// tests to decide which tile lights.
		userButtonMap = new LinkedHashMap();
		userButtonMap.put("User Button", new ImagePair(userButtonImages, userButtonDisabledImages));
		userButtonMap.put("Undock/Dock", new ImagePair(undockImages, undockDisabledImages));
		
		// The sync key is also the name whose tile gets the sync mode label in
		// createRecordingOptions.
		sdOptionMap = new LinkedHashMap();
		sdOptionMap.put("<html>SD Log and/or<br> Bluetooth Stream</html>", new ImagePair(sdBtStreamImages, sdBtStreamDisabledImages));
		sdOptionMap.put("<html>SD Log Recording<br>Only</html>", new ImagePair(sdRecordImages, sdRecordDisabledImages));
		sdOptionMap.put("<html>SD Log with<br> Inter-device Sync</html>", new ImagePair(sdSyncImages, sdSyncDisabledImages));
		
		trialButtonsPanel = new JPanel();
		trialButtonsPanel.setLayout(new BoxLayout(trialButtonsPanel, BoxLayout.Y_AXIS));
		trialButtonsPanel.setPreferredSize(new Dimension(150, 100));
		trialButtonsPanel.setBackground(null);
		
		// The next line replaces this BorderLayout with a horizontal BoxLayout, which places
		// children in add order. The BorderLayout constraints passed to add later have no effect
		// on their position.
		trialHeaderPanel = new JPanel(new BorderLayout());
		trialHeaderPanel.setLayout(new BoxLayout(trialHeaderPanel, BoxLayout.X_AXIS));
		trialHeaderPanel.setBackground(Color.white);
		trialHeaderPanel.setBorder(BorderFactory.createEmptyBorder(20, 0, 15, 5));

		// Fills trialHeaderPanel. It must run after the fonts, colours, field border and
		// okGreenImage above.
		createShimmerHeader();

		tabButtonsPanel = new JPanel();

		tabButtonsPanel.setLayout(new BoxLayout(tabButtonsPanel, BoxLayout.X_AXIS));
		tabButtonsPanel.setBackground(Color.WHITE);

		//CREATE BUTTONS IN MAIN PANEL
		ButtonGroup tabButtonGroup = new ButtonGroup();
		// Iterates the static map, so the buttons appear in insertion order. A button's label and
		// name are the enum's toString() with underscores turned into spaces, while the card keys
		// keep the underscores, so a label is not a card name.
		for (ConfigureTab t: (Set<ConfigureTab>) tabButtonMap.keySet()) {
			String label = getTabLabel(t);
			JToggleButton tabButton = (JToggleButton) tabButtonMap.get(t);
			tabButton.setText(label);
			tabButton.setName(label);
			AppConstants.styleTabButton(tabButton);
			
			tabButtonGroup.add(tabButton);
			tabButtonsPanel.add(tabButton);

			if (t.equals(ConfigureTab.SENSORS)) {
				tabButton.setSelected(true);
				tabButton.setForeground(AppConstants.HIGHLIGHT_COLOR);
			}
			else if (t.equals(ConfigureTab.ADVANCED_ECG_EMG)) {
				// At construction this reads the placeholder device. updateTabButtons and
				// updateEnabledState compute the same visibility again for real devices.
				tabButton.setVisible(
						operation == ConfigOperation.MANAGE_DATA
						&& (selectedDevice.daughterCardId.expansionBoardId == 37 || selectedDevice.daughterCardId.expansionBoardId == 47));
			}

			tabButton.addMouseListener(new TabButtonMouseListener(this, t));
		}

		// toggleSetupPanel swaps its icon and tooltip each time the header is shown or hidden.
		maximiseTabLabel = new JLabel("", arrowsUpGreyIcon, SwingConstants.LEFT);
		maximiseTabLabel.setToolTipText("Maximise");
		maximiseTabLabel.addMouseListener(AppUtils.createHandCursorListener());
		maximiseTabLabel.addMouseListener(
				new IconHoverListener(this)
				);
		
		tabButtonsPanel.add(Box.createHorizontalGlue());
		tabButtonsPanel.add(maximiseTabLabel);
		
		tabButtonsPanel.add(Box.createRigidArea(new Dimension(25, 0)));
		
		// Wraps the header row so that toggleSetupPanel can hide it and updateEnabledState can
		// overlay it.
		setupCollapsible = new OverlayContainer(trialHeaderPanel, translucentWhite);
		setupCollapsible.setName("TEXTFIELDS AND RESET");
		componentRegistry.add(setupCollapsible);
		
		headerPanel = new JPanel(new BorderLayout());
		headerPanel.setBackground(Color.WHITE);
		headerPanel.add(setupCollapsible, BorderLayout.NORTH);
		headerPanel.add(tabButtonsPanel, BorderLayout.SOUTH);
		
		leftPanel = new JPanel(new BorderLayout());
		leftPanel.setBackground(null);
		
		trialNamePanel = new JPanel();
		trialNamePanel.setLayout(new BoxLayout(trialNamePanel, BoxLayout.X_AXIS));
		trialNamePanel.setBorder(BorderFactory.createEmptyBorder(25, 20, 10, 20));
		trialNamePanel.setBackground(Color.white);
		
		JLabel trialNameLabel = new JLabel("TRIAL NAME:");
		trialNameLabel.setForeground(mutedColor);
		trialNameLabel.setFont(headingFont);
		trialNamePanel.add(trialNameLabel);
					
		trialNameField = new JTextField();
		trialNameField.setName("Trial Name");
		trialNameField.setFont(fieldFont);
		trialNameField.setForeground(textColor);
		
		if(AppConstants.isGqMode() 
				|| selectedDevice.versionInfo.hardwareVersion == 56 
				|| selectedDevice.versionInfo.hardwareVersion == 57) {
			trialNameField.setForeground(mutedColor);
		}
		
		trialNameField.setMinimumSize(new Dimension(140, 35));
		trialNameField.setPreferredSize(new Dimension(140, 35));
		trialNameField.setMaximumSize(new Dimension(140, 35));
		trialNameField.setBorder(fieldBorder);
		// The limited document goes in before setText, so the initial text is held to 12
		// characters. The listener is then attached to this new document and not to the default
		// one that setDocument discarded.
		trialNameField.setDocument(new LengthLimitedDocument(trialNameMaxLength));
		trialNameField.setText(this.selectedDevice.getTrialName());
		trialNameField.setAlignmentX(Component.LEFT_ALIGNMENT);
		// Reacts to typing. restoreFieldText detaches it while it writes the field itself, so that
		// programmatic text does not count as an edit.
		trialNameListener = new ConfigFieldDocumentListener(this, trialNameField);
		trialNameField.getDocument().addDocumentListener(trialNameListener);
		trialNameField.addActionListener(new ConfigFieldActionListener(this));
		trialNameField.addFocusListener(new ConfigFieldFocusListener(this));
		// In GQ mode the trial name can be neither edited nor focused.
		trialNameField.setEditable(!AppConstants.isGqMode());
		trialNameField.setFocusable(!AppConstants.isGqMode());
		
		trialNamePanel.add(Box.createHorizontalStrut(10));
		trialNamePanel.add(trialNameField);

		maximiseTrialLabel = new JLabel();
		maximiseTrialLabel.setBackground(Color.white);			
		maximiseTrialLabel.setIcon(arrowsDownGreyIcon);
		maximiseTrialLabel.setToolTipText("Maximise");
		maximiseTrialLabel.setBorder(new EmptyBorder(0, 10, 0, 0));
		maximiseTrialLabel.addMouseListener(AppUtils.createHandCursorListener());
		maximiseTrialLabel.addMouseListener(new PanelMinimiseListener(this));
		
		trialNameIconLabel = new JLabel();
		trialNameIconLabel.setMaximumSize(new Dimension(20, 20));
		trialNameIconLabel.setMinimumSize(new Dimension(20, 20));
		trialNameIconLabel.setIcon(new ImageIcon(okGreenImage.getScaledInstance(17, 17, Image.SCALE_SMOOTH)));
		trialNameIconLabel.setHorizontalAlignment(SwingConstants.LEFT);
		trialNameIconLabel.setOpaque(false);
		
		trialNamePanel.add(Box.createHorizontalStrut(10));
		// The trial name status icon joins the row only when algorithms are enabled, yet
		// validateTrialName still updates it in every case.
		if(AppConstants.isAlgorithmsEnabled()) {
			trialNamePanel.add(trialNameIconLabel);
		}

		//SETUP MAX DURATION LABEL AND FIELD
		if (selectedDevice instanceof ShimmerBluetoothDevice) {
			// The auto-stop label, field and summary are built only when the placeholder device is
			// a ShimmerBluetoothDevice. setOperation later adds or removes the same label and
			// field as its layout choice requires.
			ShimmerBluetoothDevice selectedBluetoothDevice = (ShimmerBluetoothDevice) selectedDevice;
			autoStopLabel = new JLabel("AUTO STOP (MINS):");
			autoStopLabel.setToolTipText("Enter '0' for undefined maximum trial duration");
			autoStopLabel.setForeground(mutedColor);
			autoStopLabel.setFont(headingFont);
			
			maxDurationField = new LimitedTextField(5, 3, 5);
			maxDurationField.setToolTipText("Enter '0' for undefined maximum trial duration");
			maxDurationField.setText(String.valueOf(selectedBluetoothDevice.getMaxTrialDuration()));
			maxDurationField.setName("Maximum Duration");
			maxDurationField.setFont(fieldFont);
			maxDurationField.setForeground(textColor);
			maxDurationField.setMinimumSize(new Dimension(90, 35));
			maxDurationField.setPreferredSize(new Dimension(90, 35));
			maxDurationField.setMaximumSize(new Dimension(90, 35));
			maxDurationField.setBorder(fieldBorder);
			maxDurationField.setAlignmentX(Component.LEFT_ALIGNMENT);
			
			ConfigFieldDocumentListener maxDurationListener = new ConfigFieldDocumentListener(this, maxDurationField);
			maxDurationField.getDocument().addDocumentListener(maxDurationListener);
			maxDurationField.addKeyListener(new ForbiddenKeyFilter(this));
			// This action listener is bound to the placeholder instance created here, not to
			// whichever device is selected later.
			maxDurationField.addActionListener(new ValueFieldActionListener(this, selectedBluetoothDevice));
			componentRegistry.add(maxDurationField);
			
			// A maximum duration of 0 means no auto stop, so 0 shows Disabled and 30 shows
			// Enabled. updateDeviceDetails keeps this summary in step afterwards.
			String sStartStopType = "Disabled";
			if (selectedBluetoothDevice.getMaxTrialDuration() > 0) {
				sStartStopType = "Enabled";
			}
			autoStopSummaryLabel = new JLabel();
			autoStopSummaryLabel.setText("<html>Auto Stop (mins): <font color='orange'>" +  sStartStopType + "</font>");
			autoStopSummaryLabel.setFont(boldLabelFont);
			autoStopSummaryLabel.setForeground(greyColor);
			autoStopSummaryLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));
			autoStopSummaryLabel.setBackground(null);

			trialNamePanel.add(Box.createHorizontalStrut(5));
			trialNamePanel.add(autoStopLabel);
			trialNamePanel.add(Box.createHorizontalStrut(10));
			trialNamePanel.add(maxDurationField);
		}
		
		trialPanel = new JPanel(new BorderLayout());
		trialPanel.setBackground(null);

		// Its name is one of the four that updateEnabledState treats as trial containers in the
		// different-settings mode.
		trialParentPanel = new OverlayContainer(trialPanel, translucentWhite);
		trialParentPanel.setName("TRIAL PARENT PANEL");
		trialParentPanel.setEnabled(true);
		leftPanel.add(trialParentPanel, BorderLayout.NORTH);
		componentRegistry.add(trialParentPanel);

		JLabel trialCardLabel = new JLabel();
		trialCardLabel.setText("Trial Name");
		trialCardLabel.setFont(boldLabelFont);
		trialCardLabel.setForeground(greyColor);
		trialCardLabel.setAlignmentX(Component.LEFT_ALIGNMENT);

		//START STOP PANEL
		startStopPanel = new JPanel(new BorderLayout());
		startStopPanel.setPreferredSize(new Dimension(450, 150));
		startStopPanel.setMaximumSize(new Dimension(450, 150));
		startStopPanel.setBackground(null);
		startStopPanel.setBorder(sectionBorder);
		
		startStopLabel = new JLabel("Start/Stop Logging Method");
		startStopLabel.setFont(sectionFont);
		startStopLabel.setForeground(orangeColor);
		startStopLabel.setBorder(headingBorder);
		startStopLabel.setHorizontalAlignment(SwingConstants.CENTER);
		
		userButtonsPanel = new JPanel(new GridLayout(1, 2));
		userButtonsPanel.setBackground(null);
		
		// This name is tested in updateEnabledState together with the recording, other-options and
		// trial parent containers.
		OverlayContainer collapseTrials = createSubPanel(userButtonsPanel);
		collapseTrials.setName("LOGGING START STOP");
		componentRegistry.add(collapseTrials);
		
		startStopPanel.add(startStopLabel, BorderLayout.NORTH);
		startStopPanel.add(collapseTrials);

		//RECORDING OPTIONS PANEL

		recordingOptionsPanel = new JPanel(new BorderLayout());
		recordingOptionsPanel.setPreferredSize(new Dimension(450, 150));
		recordingOptionsPanel.setMaximumSize(new Dimension(450, 150));
		recordingOptionsPanel.setBackground(null);
		recordingOptionsPanel.setBorder(sectionBorder);
		
		recordingOptionsLabel = new JLabel("Recording Options");
		recordingOptionsLabel.setFont(sectionFont);
		recordingOptionsLabel.setForeground(orangeColor);
		recordingOptionsLabel.setBorder(headingBorder);
		recordingOptionsLabel.setHorizontalAlignment(SwingConstants.CENTER);
		
		JLabel recordingOptionsHintIcon = new JLabel(new ImageIcon(infoGreyImage.getScaledInstance(12, 12, Image.SCALE_SMOOTH)));

		sdOptionsPanel = new JPanel(new GridLayout(1, 3));
		sdOptionsPanel.setBackground(null);
		
		OverlayContainer collapseRecordingOptions = createSubPanel(sdOptionsPanel);
		collapseRecordingOptions.setName("RECORDING OPTIONS");
		componentRegistry.add(collapseRecordingOptions);

		JPanel recordingOptionsDetail = new JPanel(new BorderLayout());
		recordingOptionsDetail.add(recordingOptionsLabel, BorderLayout.CENTER);
		recordingOptionsDetail.add(recordingOptionsHintIcon, BorderLayout.EAST);
		recordingOptionsLabel.setBorder(BorderFactory.createEmptyBorder(10, 30, 0, 10));
		recordingOptionsHintIcon.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 10));
		recordingOptionsHintIcon.setToolTipText("Configure SD logging and data streaming options.");

		recordingOptionsPanel.add(recordingOptionsDetail, BorderLayout.NORTH);			
		recordingOptionsPanel.add(collapseRecordingOptions);

		//SYNC PANEL

		syncPanel = new JPanel(new BorderLayout());
		// The panel name is the config key that applyComponentChange writes when the panel is
		// clicked, flipping the selected device's sync flag.
		syncPanel.setName("Sync When Logging");
		syncPanel.setBorder(null);
		syncPanel.setMinimumSize(new Dimension(175, 150));
		syncPanel.setPreferredSize(new Dimension(175, 150));
		syncPanel.setMaximumSize(new Dimension(175, 150));
		syncPanel.addMouseListener(AppUtils.createHandCursorListener());
		syncPanel.addMouseListener(new DeviceSelectionMouseListener(this));

		syncDevicesLabel = new JLabel("Sync Devices");
		syncDevicesLabel.setFont(sectionFont);
		syncDevicesLabel.setForeground(mutedColor);
		syncDevicesLabel.setBorder(null);
		syncDevicesLabel.setHorizontalAlignment(SwingConstants.CENTER);
		
		syncIconLabel = new JLabel("", SwingConstants.CENTER);
		syncIconLabel.setBorder(new EmptyBorder(15, 25, 15, 25));
		syncIconLabel.setIcon(new ImageIcon(syncGreyImage));
		syncIconLabel.setHorizontalAlignment(SwingConstants.CENTER);

		// createRecordingOptions replaces this field with a new label inside the sync tile, and
		// updateDeviceDetails writes to whichever label the field holds last.
		syncModeLabel = new JLabel("Mode: ");
		syncModeLabel.setFont(smallFont);
		syncModeLabel.setForeground(mutedColor);
		syncModeLabel.setBackground(null);
		syncModeLabel.setOpaque(true);
		syncModeLabel.setBorder(modeBorder);
		syncModeLabel.addMouseListener(AppUtils.createHandCursorListener());
		syncModeLabel.addMouseListener(new SyncModeMouseListener(this));
		
		syncPanel.add(syncDevicesLabel, BorderLayout.NORTH);
		syncPanel.add(syncIconLabel);
		syncPanel.add(syncModeLabel, BorderLayout.SOUTH);

		//OTHER OPTIONS PANEL

		otherOptionsPanel = new JPanel(new BorderLayout());
		otherOptionsPanel.setPreferredSize(new Dimension(450, 150));
		otherOptionsPanel.setMaximumSize(new Dimension(450, 150));
		otherOptionsPanel.setBackground(null);
		otherOptionsPanel.setBorder(sectionBorder);
		
		otherOptionsLabel = new JLabel("Other Trial Options");
		otherOptionsLabel.setFont(sectionFont);
		otherOptionsLabel.setForeground(orangeColor);
		otherOptionsLabel.setBorder(headingBorder);
		otherOptionsLabel.setHorizontalAlignment(SwingConstants.CENTER);
		
		JLabel otherOptionsHintIcon = new JLabel(new ImageIcon(infoGreyImage.getScaledInstance(12, 12, Image.SCALE_SMOOTH)));
		
		otherOptionsGridPanel = new JPanel(new GridLayout(1, 2));
		otherOptionsGridPanel.setBackground(null);

		OverlayContainer collapseOtherOptions = createSubPanel(otherOptionsGridPanel);
		collapseOtherOptions.setName("OTHER TRIAL OPTIONS");
		componentRegistry.add(collapseOtherOptions);

		JPanel otherOptionsDetail = new JPanel(new BorderLayout());
		otherOptionsDetail.add(otherOptionsLabel, BorderLayout.CENTER);
		otherOptionsDetail.add(otherOptionsHintIcon, BorderLayout.EAST);
		otherOptionsLabel.setBorder(BorderFactory.createEmptyBorder(10, 30, 0, 10));
		otherOptionsHintIcon.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 10));

		//Heading only shown in internal mode
		if (AppUtils.getInternalMode()) {
			otherOptionsPanel.add(otherOptionsDetail, BorderLayout.NORTH);
		}
		otherOptionsPanel.add(collapseOtherOptions);

		//WRAP ALL THE PANELS IN THE TRIAL PANEL ON THE TOP

		trialOptionsPanel = new JPanel();
		// setOperation and setFirmwareOperation re-add the children in the order recording,
		// start/stop, other.
		trialOptionsPanel.setLayout(new BoxLayout(trialOptionsPanel, BoxLayout.Y_AXIS));
		trialOptionsPanel.setPreferredSize(new Dimension(145, 365));
		trialOptionsPanel.setBackground(Color.white);
		
		CompoundBorder optionsInnerBorder = new CompoundBorder(
				BorderFactory.createLineBorder(Color.lightGray, 2),
				BorderFactory.createMatteBorder(10, 15, 10, 15, Color.white)
				);
		trialOptionsPanel.setBorder(new CompoundBorder(
				BorderFactory.createMatteBorder(0, 20, 0, 20, Color.white),
				optionsInnerBorder));
		
		trialOptionsPanel.add(startStopPanel);
		trialOptionsPanel.add(recordingOptionsPanel);
		trialOptionsPanel.add(otherOptionsPanel);

		//MAIN SHIMMER PANEL
		trialPanel.add(trialNamePanel, BorderLayout.NORTH);
		trialPanel.add(trialOptionsPanel);
		
		configAppliesLabel = new JLabel("All config options above apply to each of the Shimmers listed in the table below");
		configAppliesLabel.setForeground(new Color(158, 158, 158));
		configAppliesLabel.setBackground(Color.white);
		configAppliesLabel.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 0));
		configAppliesLabel.setOpaque(true);
		
		trialPanel.add(configAppliesLabel, BorderLayout.SOUTH);
		
		// Both fill panels created above from the image maps and the placeholder device.
		// rebuildHeaderAndOptions calls them again after emptying those panels.
		createStartStopOptions();
		createRecordingOptions();

		shimmersPanel = new JPanel(new BorderLayout());
		shimmersPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
		shimmersPanel.setBackground(Color.lightGray);
		
		shimmersHeader = new JPanel();
		shimmersHeader.setLayout(new BoxLayout(shimmersHeader, BoxLayout.X_AXIS));
		shimmersHeader.setBorder(BorderFactory.createEmptyBorder(15, 20, 10, 0));
		shimmersHeader.setBackground(Color.white);
		
		JLabel availableShimmers = new JLabel("AVAILABLE SHIMMERS");
		availableShimmers.setForeground(mutedColor);
		availableShimmers.setBackground(null);
		availableShimmers.setFont(headingFont);
		
		// The name "Master Shimmer" is matched by updateEnabledState for its enable rule and by
		// applyComponentChange when the button fires.
		setMasterButton = new JButton("Set Master");
		setMasterButton.setName("Master Shimmer");
		setMasterButton.setForeground(mutedColor);
		setMasterButton.setIcon(new ImageIcon(setMasterGreyImage));
		setMasterButton.setHorizontalAlignment(SwingConstants.LEFT);
		setMasterButton.setBorderPainted(false);
		setMasterButton.setFocusPainted(false);
		setMasterButton.setOpaque(false);
		setMasterButton.setContentAreaFilled(false);
		setMasterButton.setToolTipText("The master Shimmer is the device that attempts to communicate timestamps with other Shimmers (slaves) when sync devices is enabled");
		setMasterButton.addMouseListener(AppUtils.createHandCursorListener());
		setMasterButton.addMouseListener(new SetMasterButtonHoverListener(this, setMasterButton));
		setMasterButton.addActionListener(new RowActionListener(this, setMasterButton));
		
		componentRegistry.add(setMasterButton);

		// Registered even when not shown, so updateEnabledState still decides its enabled state by
		// the name "Copy Configuration".
		copyConfigButton = new JButton("Copy Configuration");
		copyConfigButton.setName("Copy Configuration");
		copyConfigButton.setForeground(mutedColor);
		copyConfigButton.setIcon(new ImageIcon(setMasterGreyImage));
		copyConfigButton.setHorizontalAlignment(SwingConstants.LEFT);
		copyConfigButton.setBorderPainted(false);
		copyConfigButton.setFocusPainted(false);
		copyConfigButton.setOpaque(false);
		copyConfigButton.setContentAreaFilled(false);
		copyConfigButton.addMouseListener(AppUtils.createHandCursorListener());
		copyConfigButton.addMouseListener(new ButtonHighlightListener(this, copyConfigButton));
		copyConfigButton.addActionListener(new CopySettingsListener(this));
		componentRegistry.add(copyConfigButton);

		shimmersHeader.add(availableShimmers);
		shimmersHeader.add(Box.createHorizontalGlue());
		if (!AppConstants.isGqMode()) {
			shimmersHeader.add(copyConfigButton);
		}
		shimmersHeader.add(setMasterButton);
		shimmersHeader.add(Box.createRigidArea(new Dimension(20, 0)));
		
		shimmersPanel.add(shimmersHeader, BorderLayout.NORTH);
		
		// A fresh model replaces the one from the field initialiser. Its column names must be set
		// before DeviceTable is built, since the column model is read right after.
		tableModel = new StringTableModel();
		tableModel.setColumnNames(COLUMN_NAMES);
		
		JTextField test = new JTextField();
		test.setDocument(new LengthLimitedDocument(trialNameMaxLength));

		leftPanel.add(shimmersPanel, BorderLayout.CENTER);

		devicesTablePanel = new JPanel();
		devicesTablePanel.setLayout(new BorderLayout());
		devicesTablePanel.setBackground(Color.white);
		devicesTablePanel.setBorder(BorderFactory.createCompoundBorder(
				new EmptyBorder(0, 20, 20, 20), 
				innerBorder));
		
		// Single selection ties the selected row to one index in shimmerDevices, which is what
		// selectRow reads.
		deviceTable = new DeviceTable(this, tableModel);
		deviceTable.setName("Configure Devices Table");
		((JComponent)deviceTable.getDefaultRenderer(Boolean.class)).setOpaque(false);
		deviceTable.getTableHeader().setDefaultRenderer(new SortHeaderRenderer());
		deviceTable.getTableHeader().setPreferredSize(AppConstants.TABLE_HEADER_SIZE);
		deviceTable.getTableHeader().setFont(new Font("Calibri", Font.BOLD, 13));
		deviceTable.getTableHeader().setReorderingAllowed(false);
		deviceTable.setDefaultRenderer(Object.class, new HighlightedRowRenderer());
		// Column 0 gets a renderer that is handed this card, so it can read card state when
		// drawing the location cell.
		deviceTable.getColumnModel().getColumn(0).setCellRenderer(new DeviceRowRenderer(this));
		deviceTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		deviceTable.setFillsViewportHeight(true);
		deviceTable.setPreferredScrollableViewportSize(deviceTable.getPreferredSize());
		deviceTable.setRowHeight(28);
		deviceTable.setShowGrid(false);
		deviceTable.setIntercellSpacing(new Dimension(0, 0));
		deviceTable.setBackground(Color.WHITE);
		deviceTable.getColumnModel().getColumn(0).setPreferredWidth(110);
		deviceTable.getColumnModel().getColumn(1).setPreferredWidth(70);
		deviceTable.getColumnModel().getColumn(2).setPreferredWidth(100);
		deviceTable.getColumnModel().getColumn(3).setPreferredWidth(85);
		deviceTable.getTableHeader().addMouseListener(AppUtils.createHandCursorListener());
		deviceTable.getTableHeader().addMouseListener(new TableHeaderListener(this));
		// Selection changes go through RowSelectionListener; the table rows themselves are written
		// only by populateDeviceTable and refreshDeviceTableNames.
		deviceTable.getSelectionModel().addListSelectionListener(new RowSelectionListener(this));
		
		JScrollPane tableScrollPane = new JScrollPane(deviceTable);
		tableScrollPane.getViewport().setBackground(null);
		tableScrollPane.setBorder(BorderFactory.createEmptyBorder());
		tableScrollPane.setPreferredSize(new Dimension(465, 300));
		
		shimmersPanel.add(devicesTablePanel);
		
		masterShimmerNoteLabel = new JLabel();
		masterShimmerNoteLabel.setText("<html>Master Shimmer shown in "
				+ "<font color='orange'>orange</font> "
				+ "text, only applicable when sync devices enabled.</html>");
		masterShimmerNoteLabel.setFont(noteFont);
		masterShimmerNoteLabel.setForeground(mutedColor);
		masterShimmerNoteLabel.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));
		
		devicesTablePanel.add(tableScrollPane);
		devicesTablePanel.add(masterShimmerNoteLabel, BorderLayout.SOUTH);

		// createCardPanel adds the card area to the centre of the layered pane and needs
		// headerPanel. createBottomBar creates the bar added below.
		createCardPanel();

		createBottomBar();
		
		trialPopupMenu = new JPopupMenu();

		setAsMasterItem = new JMenuItem("Set as Master");
		trialPopupMenu.add(setAsMasterItem);

		// applyComponentChange reads the name "Estimated Duration" from a clicked item's parent
		// menu to choose the duration branch.
		durationPopupMenu = new JPopupMenu();
		durationPopupMenu.setName("Estimated Duration");

		shortDurationItem = new JMenuItem("Short");
		mediumDurationItem = new JMenuItem("Medium");
		longDurationItem = new JMenuItem("Long");

		// An item's position matches its index into durationMinutes, so the second item, "Medium
		// (<3hrs)", sets 45 minutes.
		for (int i = 0; i < durationLabels.length; i++) {
			JMenuItem durationItem = new JMenuItem(durationLabels[i]);
			durationItem.setName(durationLabels[i]);
			durationItem.addMouseListener(AppUtils.createHandCursorListener());
			durationItem.addMouseListener(new ModeMenuListener(this));
			durationPopupMenu.add(durationItem);
		}
		// createCardPanel has already put the card area in the centre.
		layeredPane.add(leftPanel, BorderLayout.WEST);
		layeredPane.add(bottomBar, BorderLayout.SOUTH);
	}

	/**
	 * Maps the chosen field to a table column and to the comparator's sort field. LOCATION,
	 * BT_RADIO_ID and EXPANSION get columns 0 to 2. FIRMWARE, BATTERY and NAME leave sortColumn at
	 * -1, and because populateDeviceTable re-derives the field only for 0 to 3, the field set here
	 * then stays in effect. sortAscending, not sortOrder, decides the direction used when sorting.
	 */
	public final void setSortColumn(DeviceSortColumn deviceSortColumn, SortOrder sortOrder, Boolean ascending) {
		sortColumn = -1;
		this.sortOrder = sortOrder;
		this.deviceSortColumn = deviceSortColumn;
		sortAscending = ascending;

		if (this.deviceSortColumn == DeviceSortColumn.LOCATION) {
			sortColumn = 0;
			sortComparator.setSortField(DeviceSortColumn.LOCATION);

		} else if (this.deviceSortColumn == DeviceSortColumn.BT_RADIO_ID) {
			sortColumn = 1;
			sortComparator.setSortField(DeviceSortColumn.BT_RADIO_ID);

		} else if (this.deviceSortColumn == DeviceSortColumn.EXPANSION) {
			sortColumn = 2;
			sortComparator.setSortField(DeviceSortColumn.EXPANSION);

		} else if (this.deviceSortColumn == DeviceSortColumn.FIRMWARE) {
			sortComparator.setSortField(DeviceSortColumn.FIRMWARE);

		} else if (this.deviceSortColumn == DeviceSortColumn.BATTERY) {
			sortComparator.setSortField(DeviceSortColumn.BATTERY);

		} else if (this.deviceSortColumn == DeviceSortColumn.NAME) {
			sortComparator.setSortField(DeviceSortColumn.NAME);
		}

		// Hands the column index and the direction to the table model.
		tableModel.setSpacing(sortColumn, sortAscending);
	}

	/**
	 * Must run before any path that reaches mainWindow, such as removeMissingDevice,
	 * returnToPreviousCard and the write methods. createShimmerHeader checks for a window, so only
	 * headers built after this call apply the review-mode lock on the name field.
	 */
	public final void setMainWindow(MainWindow mainWindow) {
		this.mainWindow = mainWindow;
		sensorsPanel.refreshModel();
	}

	/**
	 * Replaces each underscore of toString() with a space, so a toString of ADVANCED_ECG_EMG
	 * becomes "ADVANCED ECG EMG".
	 */
	private static String getTabLabel(ConfigureTab t) {
		String s = t.toString();
		s = s.replace("_", " ");
		return s;
	}
	
	/**
	 * Reads visibility before flipping it. A showing header gets hidden, the label takes the
	 * down-arrow icon and the tab row gains a 15-pixel top gap; a hidden header is shown and the
	 * gap removed. revalidate and repaint make the layout follow.
	 */
	final void toggleSetupPanel() {
		if (setupCollapsible.isVisible()) {
			maximiseTabLabel.setIcon(arrowsDownGreyIcon);
			maximiseTabLabel.setToolTipText("Minimise");
			tabButtonsPanel.setBorder(BorderFactory.createEmptyBorder(15, 0, 0, 0));
		}
		else {
			maximiseTabLabel.setIcon(arrowsUpGreyIcon);
			maximiseTabLabel.setToolTipText("Maximise");
			tabButtonsPanel.setBorder(BorderFactory.createEmptyBorder());
		}
		setupCollapsible.setVisible(!setupCollapsible.isVisible());
		revalidate();
		repaint();
	}

	/**
	 * Highlights the button whose text equals the given button's text and greys every other button
	 * in the static map.
	 */
	private static void styleTabButtons(JToggleButton jToggleButton) {
		for (ConfigureTab key : (Set<ConfigureTab>) tabButtonMap.keySet()) {
			Object o = tabButtonMap.get(key);
			
			if (o instanceof JToggleButton) {
				JToggleButton button = (JToggleButton) tabButtonMap.get(key);

				if (button.getText().equals(jToggleButton.getText())) {
					button.setForeground(AppConstants.HIGHLIGHT_COLOR);
				}
				else {
					button.setForeground(Color.GRAY);
				}
			}
		}
	}

	/**
	 * The calibration button is absent in GQ mode, hence the null check. Invalid calibration puts
	 * the warning icon to the right of the text and adds a tooltip; valid calibration clears both.
	 */
	public final void updateCalibrationButton(ShimmerDevice shimmerDevice) {
		JToggleButton button = (JToggleButton) tabButtonMap.get(ConfigureTab.CALIBRATION);
		
		if (button != null) {
			if (!shimmerDevice.isCalibrationValid()) {
				button.setHorizontalTextPosition(SwingConstants.LEFT);
				button.setIcon(new ImageIcon(tabWarningIcon));
				button.setToolTipText(
						"<html>"
								+ "<b>Invalid Calibration!</b><br>"
								+ "<br>"
								+ "Please review this device's calibration by selecting this tab.<br>"
								+ "</html>");
			}
			else {
				button.setIcon(null);
				button.setToolTipText(null);
			}
		}
	}

	/**
	 * Creates the calibration, sensors, algorithms and memory cards and registers the wrappers
	 * that updateEnabledState must reach. Card names are ConfigureTab.toString(). The
	 * ADVANCED_ECG_EMG card exists only once addEcgEmgPanel has added it, and CardLayout.show
	 * ignores a name it does not hold.
	 */
	private void createCardPanel() {
		calibrationPanel = new CalibrationReviewPanel(this.selectedDevice);
		calibrationPanel.setBorder(emptyPanelBorder);
		
		OverlayContainer collapseCalibration = createSubPanel(calibrationPanel);
		collapseCalibration.setName(ConfigureTab.CALIBRATION.toString());
		componentRegistry.add(collapseCalibration);
		
		calibrationPanel.setListener(refreshListener);
		sensorsPanel = new SensorConfigPanel(this);
		sensorsPanel.setBorder(emptyPanelBorder);
		OverlayContainer sensorsCollapsible = createSubPanel(sensorsPanel);
		sensorsCollapsible.setName(ConfigureTab.SENSORS.toString());
		componentRegistry.add(sensorsCollapsible);
		
		OverlayContainer algorithmsCollapsible = createAlgorithmsPanel();
		algorithmsCollapsible.setName(ConfigureTab.ALGORITHMS.toString());
		memoryViewPanel = new MemoryTabbedPane();

		placeholderLabel = new JLabel("", SwingConstants.CENTER);
		placeholderLabel.setForeground(mutedColor);
		placeholderLabel.setFont(new Font("Calibri", Font.BOLD, 36));

		// Labels are made for every enum value, including tabs that have no button.
		for (ConfigureTab tab : ConfigureTab.values()) {
			JLabel label = new JLabel("<html>Database review only<br></html>", SwingConstants.CENTER);
			label.setForeground(mutedColor);
			label.setFont(new Font("Calibri", Font.BOLD, 36));
			labelByName.put(tab.toString(), label);
		}
		
		// The static holder is replaced here, and the cards below are registered under their tab
		// names.
		cardPanel = new JPanel(new CardLayout());
		cardPanel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createMatteBorder(0, 0, 20, 20, Color.white),
				BorderFactory.createLineBorder(Color.lightGray, 2)));
	
		// Registered under a fixed name, not a tab name.
		cardPanel.add(new NoDataPanel(), "No Device Config Card");
		cardPanel.add(sensorsCollapsible, ConfigureTab.SENSORS.toString());
		cardPanel.add(algorithmsCollapsible, ConfigureTab.ALGORITHMS.toString());
		cardPanel.add(memoryViewPanel, ConfigureTab.MEMORY_VIEW.toString());
		cardPanel.add(collapseCalibration, ConfigureTab.CALIBRATION.toString());
		
		// Also marks the SENSORS button, which the constructor has already created.
		setCurrentTab(ConfigureTab.SENSORS);
		cardHolderPanel = new JPanel(new BorderLayout());
		cardHolderPanel.setBackground(Color.white);
		cardHolderPanel.add(headerPanel, BorderLayout.NORTH);
		cardHolderPanel.add(cardPanel, BorderLayout.CENTER);
		
		// Not put in componentRegistry, so updateEnabledState never changes it.
		cardLayoutPanel = new OverlayContainer(cardHolderPanel, translucentWhite);
		cardLayoutPanel.setName("CARD LAYOUT");
		cardLayoutPanel.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 0));
		cardLayoutPanel.setBackground(Color.white);
		cardLayoutPanel.setEnabled(true);

		JPanel cardLayoutParent = new JPanel(new BorderLayout());
		cardLayoutParent.add(cardLayoutPanel);

		layeredPane.add(cardLayoutParent, BorderLayout.CENTER);
	}

	/**
	 * Wraps a panel in a translucent overlay. Callers rename the wrapper and register it
	 * themselves, since the name is what updateEnabledState and the overlay labels key on.
	 */
	private OverlayContainer createSubPanel(final JPanel panel) {
		OverlayContainer collapsiblePanel = new OverlayContainer(panel, translucentWhite);
		collapsiblePanel.setName("SUB PANEL");
		collapsiblePanel.setBackground(null);
		return collapsiblePanel;
	}

	/**
	 * Puts the information panel over the algorithms panel and starts disabled.
	 * refreshDeviceOptions later removes the information panel and enables the wrapper when
	 * edition and firmware allow algorithms, or restores it otherwise. updateEnabledState leaves
	 * this wrapper's enabled state alone.
	 */
	private OverlayContainer createAlgorithmsPanel() {

		JLabel algorithmsLabel = new JLabel(" Information", infoIcon, SwingConstants.CENTER);
		algorithmsLabel.setIconTextGap(5);
		algorithmsLabel.setForeground(whiteColor);
		algorithmsLabel.setFont(new Font("Calibri", Font.BOLD, 22));
		algorithmsLabel.setBackground(null);
		algorithmsLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		algorithmsLabel.setVerticalTextPosition(SwingConstants.BOTTOM);

		informationText = new JTextPane();
		informationText.setText(algorithmsUnavailableText);
		AppUtils.styleAsLabel(informationText);
		informationText.setMinimumSize(new Dimension(320, 90));
		informationText.setPreferredSize(new Dimension(320, 90));
		informationText.setMaximumSize(new Dimension(320, 90));

		JPanel informationContent = new JPanel(new BorderLayout(0, 25));
		informationContent.setBackground(null);
		informationContent.setOpaque(false);
		informationContent.add(algorithmsLabel, BorderLayout.CENTER);
		informationContent.add(informationText, BorderLayout.SOUTH);

		informationPanel = new JPanel(new GridBagLayout());
		informationPanel.setOpaque(false);
		informationPanel.add(informationContent);
		algorithmsPanel = new AlgorithmPanel(this);
		algorithmsPanel.setBorder(emptyPanelBorder);

		// Uses the application overlay colour rather than the translucent white used for the other
		// wrappers.
		informationCollapsible = new OverlayContainer(algorithmsPanel, AppConstants.OVERLAY_COLOR);
		informationCollapsible.add(informationPanel);
		informationCollapsible.setEnabled(false);
		componentRegistry.add(informationCollapsible);
		
		return informationCollapsible;
	}

	/**
	 * Builds the header row from selectedDevice and appends it to trialHeaderPanel.
	 * rebuildHeaderAndOptions empties trialHeaderPanel and calls this again on each refresh, so
	 * the name and rate fields, their listeners, the icon labels, the meter and bandwidthPanel are
	 * new objects each time, and the fields point at the newest ones.
	 */
	private void createShimmerHeader()
	{
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		// The extended layout is tested first, so with both flags set the width is 770, not 830.
		int panelWidth = 720;
		if(AppConstants.isExtendedLayout()) {
			panelWidth = 770;
		}
		else if(AppConstants.isGqMode()) {
			panelWidth = 830;
		}
		panel.setMinimumSize(new Dimension(panelWidth, 40));
		panel.setPreferredSize(new Dimension(panelWidth, 40));
		panel.setMaximumSize(new Dimension(panelWidth, 40));
		
		panel.setBackground(null);
		panel.setBackground(null);
		
		maximiseShimmerLabel = new JLabel();
		maximiseShimmerLabel.setBackground(Color.white);
		maximiseShimmerLabel.setIcon(AppConstants.MAXIMISE_ICON);
		maximiseShimmerLabel.setToolTipText("Maximise");
		maximiseShimmerLabel.addMouseListener(AppUtils.createHandCursorListener());
		maximiseShimmerLabel.addMouseListener(new MaximiseToggleListener(this));
		panel.add(maximiseShimmerLabel);
		panel.add(Box.createRigidArea(new Dimension(10, 0)));
		
		JLabel shimmerNameLabel = new JLabel("SHIMMER NAME:");
		shimmerNameLabel.setForeground(mutedColor);
		shimmerNameLabel.setFont(headingFont);
		panel.add(shimmerNameLabel);

		shimmerNameField = new JTextField();
		shimmerNameField.setName("Shimmer Name");
		shimmerNameField.setFont(fieldFont);
		shimmerNameField.setForeground(textColor);
		if (AppConstants.isAlgorithmsEnabled()) {
			shimmerNameField.setMinimumSize(new Dimension(150, 35));
			shimmerNameField.setPreferredSize(new Dimension(150, 35));
			shimmerNameField.setMaximumSize(new Dimension(150, 35));
		}
		else {
			shimmerNameField.setMinimumSize(new Dimension(90, 35));
			shimmerNameField.setPreferredSize(new Dimension(90, 35));
			shimmerNameField.setMaximumSize(new Dimension(90, 35));
		}
		shimmerNameField.setBorder(fieldBorder);
		// A ShortNameShimmerDevice shows only its base name, limited to 7 characters; any other
		// device shows its full name, limited to 12.
		String shimmerName = this.selectedDevice.deviceName;
		if (this.selectedDevice instanceof ShortNameShimmerDevice) {
			shimmerNameField.setDocument(new LengthLimitedDocument(shimmerNameMaxLength));
			shimmerNameField.setText(shimmerNameBase());
		}
		else {
			shimmerNameField.setDocument(new LengthLimitedDocument(trialNameMaxLength));
			shimmerNameField.setText(shimmerName);
		}
		shimmerNameField.setAlignmentX(Component.LEFT_ALIGNMENT);
		shimmerNameListener = new ConfigFieldDocumentListener(this, shimmerNameField);
		shimmerNameField.getDocument().addDocumentListener(shimmerNameListener);
		shimmerNameField.addActionListener(new ConfigFieldActionListener(this));
		shimmerNameField.addFocusListener(new ConfigFieldFocusListener(this));
		
		// Checked for null because the constructor runs before setMainWindow.
		if(mainWindow != null) {
			shimmerNameField.setEditable(!MainWindow.isReviewMode());
			shimmerNameField.setFocusable(!MainWindow.isReviewMode());
		}
		
		shimmerNameIconLabel = new JLabel();
		shimmerNameIconLabel.setMaximumSize(new Dimension(20, 20));
		shimmerNameIconLabel.setMinimumSize(new Dimension(20, 20));
		shimmerNameIconLabel.setIcon(new ImageIcon(okGreenImage.getScaledInstance(17, 17, Image.SCALE_SMOOTH)));
		shimmerNameIconLabel.setHorizontalAlignment(SwingConstants.LEFT);
		shimmerNameIconLabel.setOpaque(false);

		panel.add(Box.createRigidArea(new Dimension(10, 0)));
		panel.add(shimmerNameField);
		
		// GQ mode adds a fixed label and a radio id label showing "_" plus the upper-cased parsed
		// MAC. updateDeviceDetails refreshes that text whenever radioIdLabel exists.
		if(AppConstants.isGqMode()) {
			JLabel radioIdFixedLabel = new JLabel("+ BT RADIO ID ");
			radioIdFixedLabel.setFont(headingFont);
			radioIdFixedLabel.setForeground(mutedColor);
			radioIdLabel = new JLabel("_" + this.selectedDevice.getMacIdParsed().toUpperCase());
			radioIdLabel.setMinimumSize(new Dimension(65, 35));
			radioIdLabel.setPreferredSize(new Dimension(65, 35));
			radioIdLabel.setMaximumSize(new Dimension(65, 35));
			radioIdLabel.setBackground(radioIdBackgroundColor);
			radioIdLabel.setOpaque(true);
			radioIdLabel.setBorder(fieldBorder);
			radioIdLabel.setForeground(mutedColor);
			radioIdLabel.setFont(fieldFont);
			
			panel.add(Box.createRigidArea(new Dimension(7, 0)));
			panel.add(shimmerNameIconLabel);
			panel.add(Box.createRigidArea(new Dimension(7, 0)));
			panel.add(radioIdFixedLabel);
			panel.add(Box.createRigidArea(new Dimension(5, 0)));
			panel.add(radioIdLabel);
		}
		else {
			panel.add(Box.createHorizontalStrut(10));
			panel.add(shimmerNameIconLabel);
		}
		
		JLabel samplingRateLabel = new JLabel("SAMPLING RATE (Hz):");
		samplingRateLabel.setForeground(mutedColor);
		samplingRateLabel.setFont(headingFont);
		if(AppConstants.isAlgorithmsEnabled()) {
			samplingRateLabel.setToolTipText("1Hz - 2048Hz (Min - Max)");
		}
		
		samplingRateField = new DecimalTextField(5, 3, 7);
		samplingRateField.setName("Sampling Rate");

		if (AppConstants.isAlgorithmsEnabled()) {
			samplingRateField.setForeground(orangeColor);
		}
		else {
			samplingRateField.setForeground(mutedColor);
		}
		samplingRateField.setFont(fieldFont);
		samplingRateField.setMinimumSize(new Dimension(125, 35));
		samplingRateField.setPreferredSize(new Dimension(125, 35));
		samplingRateField.setMaximumSize(new Dimension(125, 35));
		samplingRateField.setBorder(fieldBorder);
		// Locale.ROOT keeps a dot as the decimal separator whatever the default locale, so 51.2
		// shows as "51.20". Every rebuild creates this field anew, so this two-decimal text is
		// what the field shows after each refresh.
		samplingRateField.setText(String.format(Locale.ROOT, "%.2f", this.selectedDevice.getSamplingRate()));
		samplingRateField.setAlignmentX(Component.LEFT_ALIGNMENT);
		samplingRateListener = new ConfigFieldDocumentListener(this, samplingRateField);
		samplingRateField.getDocument().addDocumentListener(samplingRateListener);
		
		samplingRateField.addActionListener(new ConfigFieldActionListener(this));
		samplingRateField.addFocusListener(new ConfigFieldFocusListener(this));
		samplingRateField.addKeyListener(new KeyFilterListener(this));
		
		samplingRateField.setEditable(!AppConstants.isGqMode());
		samplingRateField.setFocusable(!AppConstants.isGqMode());

		sampleRateIconLabel = new JLabel();
		sampleRateIconLabel.setMaximumSize(new Dimension(20, 20));
		sampleRateIconLabel.setMinimumSize(new Dimension(20, 20));
		sampleRateIconLabel.setIcon(new ImageIcon(okGreenImage.getScaledInstance(17, 17, Image.SCALE_SMOOTH)));
		sampleRateIconLabel.setHorizontalAlignment(SwingConstants.LEFT);
		sampleRateIconLabel.setOpaque(false);
		// The hand cursor is added only outside GQ mode or for the two listed hardware versions,
		// while the click listener is added in every case.
		if(!AppConstants.isGqMode() 
				|| selectedDevice.versionInfo.hardwareVersion == 56 
				|| selectedDevice.versionInfo.hardwareVersion == 57) {
			sampleRateIconLabel.addMouseListener(AppUtils.createHandCursorListener());
		}
		sampleRateIconLabel.addMouseListener(new LabelMouseListener(this));
		
		panel.add(Box.createRigidArea(new Dimension(20, 0)));
		panel.add(samplingRateLabel);
		panel.add(Box.createRigidArea(new Dimension(10, 0)));
		panel.add(samplingRateField);
		panel.add(Box.createRigidArea(new Dimension(10, 0)));
		if(AppConstants.isAlgorithmsEnabled()) {
			panel.add(sampleRateIconLabel);
		}
		panel.add(Box.createRigidArea(new Dimension(10, 0)));
		
		byteCountLabel = new JLabel("??/??");
		byteCountLabel.setForeground(mutedColor);
		byteCountLabel.setFont(headingFont);
		byteCountLabel.setToolTipText("Indicates the total streaming byte count based on the selected sensors");

		bandwidthMeter = new LevelMeter(Orientation.HORIZONTAL);
		bandwidthMeter.setBorder(BorderFactory.createLineBorder(Color.lightGray));
		bandwidthMeter.setMaximumSize(new Dimension(80, 35));
		
		// Needs bandwidthMeter to exist already, since it sets the meter level; it also replaces
		// the "??/??" text.
		updateByteCount();
		
		panel.add(bandwidthMeter);
		panel.add(Box.createRigidArea(new Dimension(10, 0)));
		
		bandwidthPanel = new JPanel(new BorderLayout(10, 0));
		bandwidthPanel.setPreferredSize(new Dimension(300, 35));
		bandwidthPanel.setMaximumSize(new Dimension(300, 35));
		bandwidthPanel.setBackground(null);
		
		JLabel resetLabel = new JLabel("Reset", SwingConstants.RIGHT);
		resetLabel.setToolTipText("Reset Shimmer configuration");
		resetLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 10));
		resetLabel.setForeground(mutedColor);
		resetLabel.setIcon(new ImageIcon(refreshGreyImage));
		resetLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		resetLabel.setOpaque(false);
		resetLabel.addMouseListener(AppUtils.createHandCursorListener());
		resetLabel.addMouseListener(new ResetMouseListener(this));

		//Internal mode: check boxes for the supported user button options
		if(AppUtils.getInternalMode() && userButtonNames.size() > 0) {
			boolean userButtonAdded = false;
			JPanel userButtonsPanel = new JPanel();
			userButtonsPanel.setLayout(new BoxLayout(userButtonsPanel, BoxLayout.X_AXIS));
			userButtonsPanel.setOpaque(false);
			// A name gets a checkbox when the device has menu info for it and its compatible
			// versions include the device.
			for (String name: (List<String>) userButtonNames) {
				AlgorithmMenuInfo property = (AlgorithmMenuInfo) deviceProperties.get(name);
				
				if (property != null && this.selectedDevice.isCompatible(property.compatibleVersions)) {
					userButtonsPanel.add(createConfigCheckBox(name));
					userButtonAdded = true;
				}
			}
			if (userButtonAdded) {
				userButtonsPanel.add(Box.createRigidArea(new Dimension(10, 0)));
				bandwidthPanel.add(userButtonsPanel, BorderLayout.WEST);
			}
		}
		
		bandwidthPanel.add(resetLabel, BorderLayout.EAST);
		
		if(AppUtils.getInternalMode()
				&& (currentTab == ConfigureTab.CALIBRATION)) {
		}

		trialHeaderPanel.add(panel, BorderLayout.CENTER);
		trialHeaderPanel.add(Box.createHorizontalGlue());
		
		// The bandwidth panel is attached here only for firmware identifiers 1, 2, 3 and 12.
		// setOperation and setFirmwareOperation may attach it whatever the identifier.
		if(this.selectedDevice.versionInfo.firmwareIdentifier == 1 
				|| this.selectedDevice.versionInfo.firmwareIdentifier == 2 
				|| this.selectedDevice.versionInfo.firmwareIdentifier == 3
				|| this.selectedDevice.versionInfo.firmwareIdentifier == 12) {
			trialHeaderPanel.add(bandwidthPanel, BorderLayout.EAST);
		}
	}

	/**
	 * Returns null when the device has no value for the key or the value is not a Boolean. The key
	 * is both label and name, so the listener can find its config entry.
	 */
	private JCheckBox createConfigCheckBox(final String key) {
		Object property = selectedDevice.getConfigValue(key);
		if (property != null) {
			if (property instanceof Boolean) {
				boolean defaultState = (Boolean) property;
				JCheckBox checkBox = new JCheckBox(key);
				checkBox.setName(key);
				checkBox.setSelected(defaultState);
				checkBox.setOpaque(false);
				checkBox.setForeground(mutedColor);
				checkBox.addActionListener(new CheckBoxListener(this, key));
				return checkBox;
			}
		}

		return null;
	}

	/**
	 * Removes the document listener first so the setText below is not treated as a user edit, then
	 * restores it. Empty text sets the device to its truncated rate. Other text is parsed, checked
	 * against the MPU limit and raised to the device's minimum if below it; non-numeric text makes
	 * parseDouble throw. A rate within range is not written here, since the edit path already
	 * wrote it.
	 */
	final void validateSamplingRate() {
		samplingRateField.getDocument().removeDocumentListener(samplingRateListener);
		String text = samplingRateField.getText();

		if (text.isEmpty()) {
			double truncatedSR = this.selectedDevice.getTruncatedSamplingRate();
			this.selectedDevice.setSamplingRate(truncatedSR);
		}
		else {
			double fsDouble = Double.parseDouble(text);
			
			// May clamp the device to 51.2 and refresh the details before the minimum check runs.
			checkMpuSamplingRate(fsDouble);
			double userSR = fsDouble;
			
			//check that the sample rate isn't below the minimum sampling rate
			double defaultSR = this.selectedDevice.getMinimumSamplingRate();
			// For example, with a minimum of 1.0 and text 0.5, changeSamplingRate shows its
			// message and sets the device to 1.0.
			if (userSR < defaultSR) {
				changeSamplingRate(defaultSR);
			}
		}

		// Writes the device's rate into the current field. refreshPanels below then replaces the
		// header, and the new field shows the rate in its two-decimal form.
		samplingRateField.setText(Double.toString(this.selectedDevice.getSamplingRate()));
		samplingRateField.getDocument().addDocumentListener(samplingRateListener);
		
		sampleRateIconLabel.setIcon(new ImageIcon(okGreenImage.getScaledInstance(17, 17, Image.SCALE_SMOOTH)));
		refreshPanels();
		refreshEcgEmgPanel();
	}

	/**
	 * Drops the last five characters of a name that contains an underscore and has at least five
	 * characters, so "Dev_1234" becomes "Dev". Names without an underscore come back unchanged.
	 */
	private String shimmerNameBase() {
		String shimmerName = this.selectedDevice.deviceName;

		if (shimmerName.contains("_")) {
			if (shimmerName.length() >= 5) {
				shimmerName = shimmerName.substring(0, shimmerName.length() - 5);
			}
		}
		return shimmerName;
	}

	/**
	 * Adds one tile per userButtonMap entry. The labels and icons of both tiles are named "User
	 * Button", so applyComponentChange handles a click on either in the same case and tells them
	 * apart by the tooltip, which only the Undock/Dock icon has. A device that is neither a
	 * ShimmerBluetoothDevice nor a TrialDevice gets tiles without icons.
	 */
	private void createStartStopOptions() {
		if (this.userButtonMap != null) {
			for (String name: (Set<String>) userButtonMap.keySet()) {
				JPanel userButtonPanel = new JPanel(new BorderLayout());
				userButtonPanel.setBackground(null);
				JLabel userButtonLabel = new JLabel(name);
				userButtonLabel.setName("User Button");
				userButtonLabel.setFont(sectionFont);
				userButtonLabel.setBackground(null);
				userButtonLabel.setBorder(labelBorder);
				userButtonLabel.setHorizontalAlignment(SwingConstants.CENTER);
				
				JLabel userButtonIcon = new JLabel("", SwingConstants.CENTER);
				userButtonIcon.setName("User Button");
				userButtonIcon.setBorder(new EmptyBorder(5, 5, 15, 5));
				userButtonIcon.addMouseListener(AppUtils.createHandCursorListener());
				userButtonIcon.addMouseListener(new ConfigLabelMouseListener(this));

				// The two tiles exclude each other: User Button lights when user-button start is
				// on and Undock/Dock when it is off. Locked shimmer settings mute both.
				if ((this.selectedDevice instanceof ShimmerBluetoothDevice) || (this.selectedDevice instanceof TrialDevice)) {
					boolean isUserButtonEnabled = false;
					
					if (this.selectedDevice instanceof ShimmerBluetoothDevice) {
						isUserButtonEnabled = ((ShimmerBluetoothDevice) selectedDevice).isUserButtonStart();
					}
					else if (this.selectedDevice instanceof TrialDevice) {
						isUserButtonEnabled = ((TrialDevice) selectedDevice).isUserButtonStart();
					}
					
					ImagePair imagePair = (ImagePair) userButtonMap.get(name);
					if (name.equals("User Button")) {
						if (isUserButtonEnabled && !shimmerSettingsLocked) {
							userButtonLabel.setForeground(orangeColor);
							userButtonIcon.setIcon(new ImageIcon(imagePair.normalImages[0]));
						}
						else {
							userButtonLabel.setForeground(mutedColor);
							userButtonIcon.setIcon(new ImageIcon(imagePair.hoverImages[0]));
						}
					}
					else if (name.equals("Undock/Dock")) {
						userButtonIcon.setToolTipText("You must log data for at least one minute to ensure a data file is created when using the undock/dock method");
						if (!isUserButtonEnabled && !shimmerSettingsLocked) {
							userButtonLabel.setForeground(orangeColor);
							userButtonIcon.setIcon(new ImageIcon(imagePair.normalImages[0]));
						}
						else {
							userButtonLabel.setForeground(mutedColor);
							userButtonIcon.setIcon(new ImageIcon(imagePair.hoverImages[0]));
						}
					}
				}

				userButtonPanel.add(userButtonLabel, BorderLayout.NORTH);
				userButtonPanel.add(userButtonIcon);
				userButtonsPanel.add(userButtonPanel);
			}
		}
	}

	/**
	 * Adds one tile per sdOptionMap entry. Every label and icon carries the first option's name,
	 * so applyComponentChange enters one case for all three tiles and picks the option by the
	 * icon's tooltip.
	 */
	private void createRecordingOptions() {
		if (this.sdOptionMap != null) {
			for (String name: (Set<String>) sdOptionMap.keySet()) {
				JPanel sdOption = new JPanel(new BorderLayout());
				sdOption.setBackground(null);
				JLabel sdOptionLabel = new JLabel(name);
				sdOptionLabel.setName("<html>SD Log and/or<br> Bluetooth Stream</html>");
				sdOptionLabel.setFont(sectionFont);
				sdOptionLabel.setBackground(null);
				sdOptionLabel.setBorder(labelBorder);
				sdOptionLabel.setHorizontalAlignment(SwingConstants.CENTER);
				
				JLabel sdOptionIcon = new JLabel("", SwingConstants.CENTER);
				sdOptionIcon.setName("<html>SD Log and/or<br> Bluetooth Stream</html>");
				sdOptionIcon.setBorder(new EmptyBorder(5, 5, 15, 5));
				sdOptionIcon.addMouseListener(AppUtils.createHandCursorListener());
				sdOptionIcon.addMouseListener(new ConfigLabelTooltipMouseListener(this));

				if ((this.selectedDevice instanceof ShimmerBluetoothDevice) 
						|| (this.selectedDevice instanceof TrialDevice)) {
					// A TrialDevice never reports sync here, so its sync tile never lights.
					boolean isSdLogOnly = false;
					boolean isSyncEnabled = false;

					if (this.selectedDevice instanceof ShimmerBluetoothDevice) {
						isSdLogOnly = ((ShimmerBluetoothDevice) selectedDevice).isSdLogOnly();
						isSyncEnabled = ((ShimmerBluetoothDevice) selectedDevice).isSyncWhenLogging();
					}
					else if (this.selectedDevice instanceof TrialDevice) {
						isSdLogOnly = ((TrialDevice) selectedDevice).isSdLogOnly();
					}

					ImagePair imagePair = (ImagePair) sdOptionMap.get(name);
					// At most one tile lights: stream when neither SD-only nor sync is set,
					// SD-only when SD-only is set without sync, and sync when sync is set without
					// SD-only. With both flags set none lights, and locked trial settings mute all
					// three.
					if (name.equals("<html>SD Log and/or<br> Bluetooth Stream</html>")) {
						sdOptionIcon.setToolTipText("Log data to SD card and stream via Bluetooth");
						if (!isSdLogOnly && !isSyncEnabled && !trialSettingsLocked) {
							sdOptionLabel.setForeground(orangeColor);
							sdOptionIcon.setIcon(new ImageIcon(imagePair.normalImages[0]));
						}
						else {
							sdOptionLabel.setForeground(mutedColor);
							sdOptionIcon.setIcon(new ImageIcon(imagePair.hoverImages[0]));
						}
					}
					else if (name.equals("<html>SD Log Recording<br>Only</html>")) {
						sdOptionIcon.setToolTipText("Log data only to the SD card");

						if (isSdLogOnly && !isSyncEnabled && !trialSettingsLocked) {
							sdOptionLabel.setForeground(orangeColor);
							sdOptionIcon.setIcon(new ImageIcon(imagePair.normalImages[0]));
						}
						else {
							sdOptionLabel.setForeground(mutedColor);
							sdOptionIcon.setIcon(new ImageIcon(imagePair.hoverImages[0]));
						}
					}
					else if (name.equals("<html>SD Log with<br> Inter-device Sync</html>")) {
						sdOptionIcon.setToolTipText("Sync multiple devices to log data to the SD card");

						if (!isSdLogOnly && isSyncEnabled && !trialSettingsLocked) {
							sdOptionLabel.setForeground(orangeColor);
							sdOptionIcon.setIcon(new ImageIcon(imagePair.normalImages[0]));
						}
						else {
							sdOptionLabel.setForeground(mutedColor);
							sdOptionIcon.setIcon(new ImageIcon(imagePair.hoverImages[0]));
						}
					}
				}

				sdOption.add(sdOptionLabel, BorderLayout.NORTH);
				sdOption.add(sdOptionIcon);
				// The sync tile gets a new mode label, which replaces syncModeLabel. The other
				// tiles get a blank label with the same font and border, so all three line up.
				if (name.equals("<html>SD Log with<br> Inter-device Sync</html>")) {
					syncModeLabel = new JLabel("Mode: ");
					syncModeLabel.setFont(smallFont);
					syncModeLabel.setForeground(mutedColor);
					syncModeLabel.setBackground(null);
					syncModeLabel.setOpaque(true);
					syncModeLabel.setBorder(modeBorder);
					syncModeLabel.addMouseListener(AppUtils.createHandCursorListener());
					syncModeLabel.addMouseListener(new SyncModeLabelMouseListener(this));
					sdOption.add(syncModeLabel, BorderLayout.SOUTH);
				} else {
					JLabel placeHolderLabel = new JLabel(" ");
					placeHolderLabel.setFont(smallFont);
					placeHolderLabel.setForeground(mutedColor);
					placeHolderLabel.setBackground(null);
					placeHolderLabel.setOpaque(true);
					placeHolderLabel.setBorder(modeBorder);
					placeHolderLabel.addMouseListener(AppUtils.createHandCursorListener());
					sdOption.add(placeHolderLabel, BorderLayout.SOUTH);
				}
				sdOptionsPanel.add(sdOption);
			}
		}
	}

	private void refreshSensorsPanel() {
		trialNameField.setText(this.selectedDevice.getTrialName());

		sensorsPanel.setDevice2(selectedDevice);
	}

	/**
	 * Decides whether the information panel covers the algorithms card. The standard edition
	 * always covers it. Otherwise, a device with firmware identifier 3 or 2 is covered with a
	 * firmware message when compareVersions returns false for that identifier's threshold. Every
	 * other case uncovers and enables the card, then the algorithms and memory panels take the
	 * selected device.
	 */
	private void refreshDeviceOptions() {
		trialNameField.setText(this.selectedDevice.getTrialName());

		// Each result is used only by the firmware check for its own identifier below.
		boolean logAndStreamCompatible = DebugLogger.compareVersions(selectedDevice.versionInfo.firmwareIdentifier, 
				selectedDevice.versionInfo.firmwareVersionMajor, 
				selectedDevice.versionInfo.firmwareVersionMinor, 
				selectedDevice.versionInfo.firmwareVersionInternal, 
				3, 1, 0, 
				0);
		boolean sdLogCompatible = DebugLogger.compareVersions(selectedDevice.versionInfo.firmwareIdentifier, 
				selectedDevice.versionInfo.firmwareVersionMajor, 
				selectedDevice.versionInfo.firmwareVersionMinor, 
				selectedDevice.versionInfo.firmwareVersionInternal, 
				2, 0, 14, 
				0);
		
		boolean requiredFWcheck = false;
		// The edition is checked before firmware, so the standard edition shows the edition
		// message whatever the firmware.
		if (AppConstants.isStandardEdition()) {
			informationText.setText(algorithmsUnavailableText);
			requiredFWcheck = true;
		}
		// Algorithm minimum FW requirements
		else if (this.selectedDevice.versionInfo.firmwareIdentifier == 3 && !logAndStreamCompatible) {
			informationText.setText("Algorithms are only compatible with LogAndStream v1.0.0 or later! Update the firmware on your Shimmer(s) to enable the algorithms.");
			requiredFWcheck = true;
		}
		else if (this.selectedDevice.versionInfo.firmwareIdentifier == 2 && !sdLogCompatible) {
			informationText.setText("Algorithms are only compatible with SDLog v0.14.0 or later! Update the firmware on your Shimmer(s) to enable the algorithms.");
			requiredFWcheck = true;
		}

		// The information panel is added or removed on each call to match the latest device.
		// Adding a component that is already in the container moves it rather than duplicating it.
		if (requiredFWcheck) {
			informationCollapsible.setEnabled(false);
			informationCollapsible.add(informationPanel);

		}
		else {
			informationCollapsible.setEnabled(true);
			informationCollapsible.remove(informationPanel);
		}

		//Shimmer Algorithm Panel
		this.algorithmsPanel.setDriver(selectedDevice);

		this.memoryViewPanel.update(selectedDevice);
	}

	/**
	 * An unset background makes getBackground return the parent's colour, so the answer follows
	 * the colour of whatever panel holds the recording options.
	 */
	private boolean isRecordingOptionsActive() {
		if (recordingOptionsPanel.getBackground().equals(whiteColor)) {
			return true;
		}
		return false;
	}

	/**
	 * writeConfigButton and the warning label are registered, so updateEnabledState drives them.
	 * The back button is not registered and stays enabled in every mode.
	 */
	private void createBottomBar() {
		bottomBar = new JPanel();
		bottomBar.setLayout(new BoxLayout(bottomBar, BoxLayout.X_AXIS));
		
		backButton = new JButton("BACK");
		backButton.setFocusable(false);
		backButton.setBackground(Color.white);
		backButton.setOpaque(true);
		backButton.setMinimumSize(AppConstants.BUTTON_SIZE);
		backButton.setPreferredSize(AppConstants.BUTTON_SIZE);
		backButton.setMaximumSize(AppConstants.BUTTON_SIZE);
		backButton.setHorizontalTextPosition(SwingConstants.RIGHT);
		backButton.addMouseListener(AppUtils.createHandCursorListener());
		backButton.addMouseListener(new BackButtonListener(this));

		writeConfigButton = new JButton("WRITE CONFIG");
		writeConfigButton.setFocusable(false);
		writeConfigButton.setBackground(Color.white);
		writeConfigButton.setOpaque(true);
		writeConfigButton.setMinimumSize(AppConstants.BUTTON_SIZE);
		writeConfigButton.setPreferredSize(AppConstants.BUTTON_SIZE);
		writeConfigButton.setMaximumSize(AppConstants.BUTTON_SIZE);
		writeConfigButton.setHorizontalTextPosition(SwingConstants.LEFT);
		writeConfigButton.addMouseListener(AppUtils.createHandCursorListener());
		writeConfigButton.addActionListener(new PanelActionListener(this));
		componentRegistry.add(writeConfigButton);
		
		unableToConfigureLabel = new JLabel("Unable to configure a Shimmer while it is streaming or logging data!");
		unableToConfigureLabel.setForeground(mutedColor);
		unableToConfigureLabel.setFont(new Font("Calibri", Font.BOLD, 26));
		componentRegistry.add(unableToConfigureLabel);
		
		bottomBar.setBackground(Color.white);
		bottomBar.setBorder(new EmptyBorder(10, 20, 20, 20));
		
		bottomBar.add(backButton);
		bottomBar.add(Box.createHorizontalGlue());
		bottomBar.add(unableToConfigureLabel);
		bottomBar.add(Box.createHorizontalGlue());
		bottomBar.add(Box.createRigidArea(new Dimension(10, 0)));
		bottomBar.add(writeConfigButton);
	}

	/**
	 * Leaves the different-settings mode once all four settings have been entered again, but keeps
	 * the flags set. refreshPanels does the same and also clears them.
	 */
	public final void checkTrialSettingsResolved() {
		if (trialNameMulti && samplingMulti && gyroMulti && durationMulti) {
			if (operation == ConfigOperation.DOCKED_MULTIPLE_DEVICES_DIFF_TRIAL_SETTINGS) {
				operation = ConfigOperation.DOCKED;
			}
			else if (operation == ConfigOperation.BLUETOOTH_MULTIPLE_DEVICES_DIFF_TRIAL_SETTINGS) {
				operation = ConfigOperation.BLUETOOTH;
			}
			updateEnabledState();
		}
	}
	/**
	 * Rebuilds the selected device's view first, then checks whether the different-settings mode
	 * can end. Clearing the flags there makes the next mismatch start from scratch.
	 */
	public final void refreshPanels() {
		rebuildHeaderAndOptions();
		refreshAlgorithmsPanel();
		if (trialNameMulti && samplingMulti && gyroMulti && durationMulti) {
			if (operation == ConfigOperation.DOCKED_MULTIPLE_DEVICES_DIFF_TRIAL_SETTINGS) {
				operation = ConfigOperation.DOCKED;
			}
			else if (operation == ConfigOperation.BLUETOOTH_MULTIPLE_DEVICES_DIFF_TRIAL_SETTINGS) {
				operation = ConfigOperation.BLUETOOTH;
			}
			resetMultiFlags(false);
			updateEnabledState();
		}
	}
	
	/**
	 * Empties the tile panels, the sensors panel and the header, then rebuilds them from
	 * selectedDevice. The header is rebuilt last because it recreates the fields that
	 * updateDeviceDetails then fills.
	 */
	public final void rebuildHeaderAndOptions()
	{
		sdOptionsPanel.removeAll();
		userButtonsPanel.removeAll();
		sensorsPanel.removeAll();
		trialButtonsPanel.removeAll();
		trialHeaderPanel.removeAll();
		
		createRecordingOptions();
		createStartStopOptions();
		refreshSensorsPanel();
		createShimmerHeader();
		
		trialHeaderPanel.revalidate(); trialHeaderPanel.repaint();
		
		trialButtonsPanel.revalidate(); trialButtonsPanel.repaint();
		
		sensorsPanel.revalidate(); sensorsPanel.repaint();
		sdOptionsPanel.revalidate(); sdOptionsPanel.repaint();
		
		userButtonsPanel.revalidate(); userButtonsPanel.repaint();

		updateDeviceDetails();
	}

	private void refreshAlgorithmsPanel() {
		algorithmsPanel.removeAll();
		refreshDeviceOptions();
		algorithmsPanel.revalidate();
		algorithmsPanel.repaint();
	}

	/**
	 * Opens the duration menu just below the clicked component.
	 */
	void showDurationMenu(final JComponent component) {
		durationPopupMenu.show(component, 0, component.getHeight());
	}

	/**
	 * Main entry when the card opens. It resets the pending and unsaved state, stores the mode,
	 * remembers the MAC of the selected row and takes the caller's list. The list must not be
	 * empty, since its first element is read for the debug line. Review modes edit the caller's
	 * objects; other modes edit clones, so nothing reaches the original devices until a write.
	 */
	public final void setOperation(final ConfigOperation operation, int deviceCount, List uniqueDevices) {
		unsavedChanges = false;
		leftPanel.setVisible(true);
		
		pendingChange = false;
		PanelConfigure.operation = operation;
		
		writeConfigButton.setText("WRITE CONFIG");
		
		savedRow = 0;
		currentTab = ConfigureTab.SENSORS;
		String oldUID = null;
		
		// The MAC is kept only when the selected row still has a device at that index in the old
		// list.
		if (deviceTable.getSelectedRow() >= 0 && shimmerDevices.size() > deviceTable.getSelectedRow()) {
			oldUID = ((ShimmerDevice) shimmerDevices.get(deviceTable.getSelectedRow())).getMacId();
		}
		
		allDevices.clear();
		allDevices = uniqueDevices;
		logger.printDebug("shimmerDeviceFromList mUniqueID: " + ((ShimmerDevice) allDevices.get(0)).uniqueId);

		shimmerDevices.clear();
		if (isReviewMode()) {
			for (Iterator i = allDevices.iterator(); i.hasNext(); ) {
				ShimmerDevice shimmer = (ShimmerDevice) i.next();
				shimmerDevices.add(shimmer);
			}
		} else {
			shimmerDevices = DebugLogger.cloneDeviceList(allDevices);
		}

		// Takes index 0 of the new list while the table still shows its old rows.
		// populateDeviceTable then selects savedRow, and the loop below moves the selection back
		// to the previously selected device if it is still present.
		selectRow(0);

		populateDeviceTable(shimmerDevices);

		if (oldUID != null && shimmerDevices.size() > 0) {
			for (int r = 0; r < shimmerDevices.size(); r++) {
				if (((ShimmerDevice) shimmerDevices.get(r)).getMacId().equals(oldUID)) {
					selectRow(r);
					break; // exit for-loop
				}
			}
		}

		uniqueDevices.size();
		// deviceCount picks a layout. Values 2 and 3 show the master button, the trial options and
		// the auto-stop field, and 2 also adds the master note. Values 1, 4 and 9 hide those; 4
		// also empties the trial panel, and 9 also drops the device list header and the bandwidth
		// panel. Any other value leaves the layout as it is.
		if (deviceCount == 2) {
			shimmersPanel.add(shimmersHeader, BorderLayout.NORTH);
			
			shimmersHeader.add(setMasterButton);
			
			trialPanel.add(trialOptionsPanel);
			trialPanel.add(configAppliesLabel, BorderLayout.SOUTH);
			
			trialOptionsPanel.removeAll();
			trialOptionsPanel.add(recordingOptionsPanel);
			trialOptionsPanel.add(startStopPanel);
			trialOptionsPanel.add(otherOptionsPanel);
			
			trialPanel.add(trialOptionsPanel);
			
			devicesTablePanel.add(masterShimmerNoteLabel, BorderLayout.SOUTH);
			
			trialNamePanel.add(autoStopLabel);
			trialNamePanel.add(maxDurationField);
			trialNamePanel.add(maximiseTrialLabel);
			
			if (this.selectedDevice instanceof ShimmerBluetoothDevice) {
				ShimmerBluetoothDevice selectedShimmer = (ShimmerBluetoothDevice) this.selectedDevice;
				maxDurationField.setText(String.valueOf(selectedShimmer.getMaxTrialDuration()));
			}
			
			trialHeaderPanel.add(bandwidthPanel, BorderLayout.EAST);
		}
		else if (deviceCount == 3) {
			shimmersPanel.add(shimmersHeader, BorderLayout.NORTH);

			shimmersHeader.add(setMasterButton);

			trialOptionsPanel.removeAll();
			trialOptionsPanel.add(recordingOptionsPanel);
			trialOptionsPanel.add(startStopPanel);
			trialOptionsPanel.add(otherOptionsPanel);
			
			trialPanel.add(trialOptionsPanel);
			trialPanel.add(configAppliesLabel, BorderLayout.SOUTH);
			
			trialNamePanel.add(autoStopLabel);
			trialNamePanel.add(maxDurationField);
			trialNamePanel.add(maximiseTrialLabel);
			
			if (this.selectedDevice instanceof ShimmerBluetoothDevice) {
				ShimmerBluetoothDevice selectedShimmer = (ShimmerBluetoothDevice) this.selectedDevice;
				maxDurationField.setText(String.valueOf(selectedShimmer.getMaxTrialDuration()));
			}

			trialHeaderPanel.add(bandwidthPanel, BorderLayout.EAST);
		} else if (deviceCount == 1 || deviceCount == 4 || deviceCount == 9) {
			if (deviceCount == 9) {
				shimmersPanel.remove(shimmersHeader);
			}

			shimmersHeader.remove(setMasterButton);
			trialOptionsPanel.removeAll();
			trialOptionsPanel.add(recordingOptionsPanel);
			trialOptionsPanel.add(startStopPanel);
			trialOptionsPanel.add(otherOptionsPanel);
			
			if(deviceCount == 4) {
				trialPanel.removeAll();
			}
			else {
				trialPanel.remove(trialOptionsPanel);
				trialPanel.remove(configAppliesLabel);	
			}
			
			devicesTablePanel.remove(masterShimmerNoteLabel);

			trialNamePanel.remove(autoStopLabel);
			trialNamePanel.remove(maxDurationField);

			if (deviceCount == 9) {
				trialHeaderPanel.remove(bandwidthPanel);
			} else {
				trialHeaderPanel.add(bandwidthPanel, BorderLayout.EAST);
			}
		}

		// Master flags are settled before the panels are rebuilt, so the rebuilt set-master state
		// reads the settled flags.
		updateMasterShimmer();
		refreshPanels();
		updateDeviceDetails();
	}

	/**
	 * Collects, for each device, the trial name, start trigger, recording mode, maximum duration
	 * and estimated duration, and reports true when any of these has more than one distinct value.
	 * Every device must be a ShimmerBluetoothDevice with Boolean values for the three keys read,
	 * since those values are cast and unboxed.
	 */
	private boolean hasDifferentTrialSettings() {
		boolean settingsDifferent = false;
		List trialNames = new ArrayList();
		List triggers = new ArrayList();
		List modes = new ArrayList();
		List durations = new ArrayList();
		List delays = new ArrayList();
		
		for (Iterator i = shimmerDevices.iterator(); i.hasNext(); ) {
			ShimmerDevice shimmer = (ShimmerDevice) i.next();
			boolean userEnabled = (Boolean) shimmer.getConfigValue("User Button");
			boolean syncEnabled = (Boolean) shimmer.getConfigValue("Sync When Logging");
			boolean sdOnly = (Boolean) shimmer.getConfigValue("<html>SD Log Recording<br>Only</html>");
			int duration = ((ShimmerBluetoothDevice) shimmer).getMaxTrialDuration();
			int delay = ((ShimmerBluetoothDevice) shimmer).getEstimatedDuration();
			trialNames.add(shimmer.getTrialName());

			if (userEnabled) {
				triggers.add("User Button");
			}
			else {
				triggers.add("Undock/Dock");
			}

			// Sync wins over SD-only when a device has both flags set.
			if (syncEnabled) {
				modes.add("<html>SD Log with<br> Inter-device Sync</html>");
			}
			else if (sdOnly) {
				modes.add("<html>SD Log Recording<br>Only</html>");
			}
			else {
				modes.add("<html>SD Log and/or<br> Bluetooth Stream</html>");
			}

			durations.add(Integer.toString(duration));
			delays.add(Integer.toString(delay));
		}
		// For example, two devices named "A" and "B" with everything else equal give true.
		if (hasDifferentValues(trialNames) || hasDifferentValues(triggers) || hasDifferentValues(modes) || hasDifferentValues(durations) || hasDifferentValues(delays)) {
			settingsDifferent = true;
		}
		return settingsDifferent;
	}

	/**
	 * With more than one device, finding different settings locks the options, blanks each
	 * Bluetooth device's trial settings, switches to the matching different-settings mode and
	 * rebuilds; this branch returns false whatever it finds. With one device, sync logging shows a
	 * warning; when asked to proceed, Cancel or closing returns true so writeConfiguration stops,
	 * and anything else returns false. With no devices, reading the first element throws.
	 */
	public final boolean checkTrialSettings(boolean askToProceed) {
		if (this.shimmerDevices.size() > 1) {
			differingSettings = false;
			if (hasDifferentTrialSettings()) {
				differingSettings = true;
			}

			if (differingSettings) {
				setSettingsLocked(true);
				resetMultiFlags(false);
				
				for (Iterator i = shimmerDevices.iterator(); i.hasNext(); ) {
					ShimmerDevice shimmer = (ShimmerDevice) i.next();
					if (shimmer instanceof ShimmerBluetoothDevice) {
						ShimmerBluetoothDevice virtualShimmer = (ShimmerBluetoothDevice) shimmer;
						virtualShimmer.setMaxTrialDuration(0);
						
						// Written once per device, so the field ends empty.
						maxDurationField.setText("");
						
						virtualShimmer.setEstimatedDuration(0);
						virtualShimmer.setTrialName("");
						virtualShimmer.setUserButtonStart(false);
						virtualShimmer.setSyncWhenLogging(false);
					}
				}

				if (operation == ConfigOperation.DOCKED) {
					operation = ConfigOperation.DOCKED_MULTIPLE_DEVICES_DIFF_TRIAL_SETTINGS;
				}
				else if (operation == ConfigOperation.BLUETOOTH) {
					operation = ConfigOperation.BLUETOOTH_MULTIPLE_DEVICES_DIFF_TRIAL_SETTINGS;
				}
				sdOptionsPanel.removeAll();
				refreshPanels();
				updateEnabledState();
			}
			return false;
		}
		boolean cancelConfiguration = false;
		boolean syncWhenLogging = (Boolean) ((ShimmerDevice) shimmerDevices.get(0)).getConfigValue("Sync When Logging");
		if (syncWhenLogging) {
			String title = "Recording Options";
			String message = "SD Log with Inter-device sync recording option is not recommended for single device configuration.";

			// OK_CANCEL returns OK_OPTION, CANCEL_OPTION or CLOSED_OPTION, and only OK keeps the
			// configuration going.
			if (askToProceed) {
				int answer = JOptionPane.showOptionDialog(
						null,
						message + "\n\nDo you want to proceed?",
						title,
						JOptionPane.OK_CANCEL_OPTION,
						JOptionPane.WARNING_MESSAGE,
						null, null, null);

				switch (answer) {
				case JOptionPane.OK_OPTION:
					cancelConfiguration = false;
					break;
				case JOptionPane.CANCEL_OPTION:
				case JOptionPane.CLOSED_OPTION:
					cancelConfiguration = true;
					break;
				}
			}
			else {
				// Informational only: no answer sets cancelConfiguration, so the method returns
				// false.
				int answer = JOptionPane.showOptionDialog(
						null,
						message,
						title,
						JOptionPane.DEFAULT_OPTION,
						JOptionPane.WARNING_MESSAGE,
						null, null, null);

				switch (answer) {
				case JOptionPane.OK_OPTION:
					cancelConfiguration = false;
					break;
				}
			}
		}
		return cancelConfiguration;
	}
	
	/**
	 * A HashSet keeps one copy of equal values, so ["5", "5", "45"] gives two values and true. An
	 * empty or one-element list gives false.
	 */
	private static boolean hasDifferentValues(List list) {
		Set set = new HashSet(list);
		if (set.size() > 1) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Sets the card up for a firmware test: the trial name row becomes a firmware choice, the
	 * write button reads "TEST CONFIG", and the list is cloned as in setOperation. For devices
	 * with firmware identifier 2 or 3 it then merges trial settings. The largest maximum and
	 * estimated durations go to all of them, and SD-only and user-button start are each set to
	 * whether any Bluetooth device had them.
	 */
	public final void setFirmwareOperation(final ConfigOperation operation, List uniqueDevices) {
		leftPanel.setVisible(true);
		pendingChange = false;
		PanelConfigure.operation = operation;
		savedRow = 0;

		currentTab = ConfigureTab.SENSORS;

		trialNamePanel.removeAll();
		
		JLabel FWlabel = new JLabel("FIRMWARE:");
		FWlabel.setForeground(mutedColor);
		FWlabel.setFont(headingFont);
		trialNamePanel.add(FWlabel);

		// Fixed choices with the second one preselected; nothing in this method reads the
		// selection back.
		String[] firmwareSettings = {"LogAndStream 0.7.0", "LogAndStream+FallDetection 0.8.3", "LogAndStream 0.7.3", "SDLog+ParkinsonDetection 0.1.0", "SDLog 0.13.0"} ;
		JComboBox FWbox = new JComboBox(firmwareSettings);
		FWbox.setSelectedIndex(1);
		trialNamePanel.add(Box.createHorizontalStrut(10));
		trialNamePanel.add(FWbox);

		shimmersPanel.remove(shimmersHeader);
		shimmersPanel.add(shimmersHeader, BorderLayout.NORTH);

		shimmersHeader.remove(setMasterButton);

		trialOptionsPanel.removeAll();
		trialOptionsPanel.add(recordingOptionsPanel);
		trialOptionsPanel.add(startStopPanel);
		trialOptionsPanel.add(otherOptionsPanel);
		trialPanel.add(trialOptionsPanel);
		trialPanel.add(configAppliesLabel, BorderLayout.SOUTH);

		devicesTablePanel.remove(masterShimmerNoteLabel);

		trialNamePanel.remove(autoStopLabel);
		trialNamePanel.remove(maxDurationField);

		trialHeaderPanel.add(bandwidthPanel, BorderLayout.EAST);

		trialPanel.remove(configAppliesLabel);
		devicesTablePanel.remove(masterShimmerNoteLabel);
		trialHeaderPanel.add(bandwidthPanel, BorderLayout.EAST);

		// The button keeps this text until setOperation sets it back.
		writeConfigButton.setText("TEST CONFIG");

		String oldUID = null;
		if (deviceTable.getSelectedRow() >= 0) {
			oldUID = ((ShimmerDevice) shimmerDevices.get(deviceTable.getSelectedRow())).getMacId();
		}

		allDevices.clear();
		allDevices = uniqueDevices;
		logger.printDebug("shimmerDeviceFromList mUniqueID: " + ((ShimmerDevice) allDevices.get(0)).uniqueId);

		shimmerDevices.clear();
		shimmerDevices = DebugLogger.cloneDeviceList(allDevices);

		selectRow(0);
		populateDeviceTable(shimmerDevices);

		if (oldUID != null && shimmerDevices.size() > 0) {
			for (int r = 0; r < shimmerDevices.size(); r++) {
				if (((ShimmerDevice) shimmerDevices.get(r)).getMacId().equals(oldUID)) {
					selectRow(r);
					break; // exit for-loop
				}
			}
		}

		// The merge reads only Bluetooth devices. Sync, rate, duration and delay come only from
		// identifiers 2 and 3, while user button and SD-only come from every Bluetooth device.
		Boolean doesSyncExist = false;
		Boolean userButtonExist = false;
		Boolean doesSDBTExist = false;
		Double BTSR = 1.0;
		int duration = 0;
		int delay = 0;
		for (Iterator i = shimmerDevices.iterator(); i.hasNext(); ) {

			ShimmerDevice shimmer = (ShimmerDevice) i.next();

			if (shimmer instanceof ShimmerBluetoothDevice) {
				ShimmerBluetoothDevice bluetoothDevice = (ShimmerBluetoothDevice) shimmer;

				if (bluetoothDevice.versionInfo.firmwareIdentifier == 2 || bluetoothDevice.versionInfo.firmwareIdentifier == 3) {
					if (bluetoothDevice.isSyncWhenLogging()) {
						doesSyncExist = true;
					}

					if (BTSR < bluetoothDevice.getSamplingRate()) {
						BTSR = bluetoothDevice.getSamplingRate();
					}

					// For example, maximum durations of 0, 30 and 10 leave duration at 30, which
					// every identifier 2 or 3 device then receives.
					if (duration < bluetoothDevice.getMaxTrialDuration()) {
						duration = bluetoothDevice.getMaxTrialDuration();
					}

					if (delay < bluetoothDevice.getEstimatedDuration()) {
						delay = bluetoothDevice.getEstimatedDuration();
					}

				}
				if (bluetoothDevice.isUserButtonStart())
				{
					userButtonExist = true;
				}

				if (bluetoothDevice.isSdLogOnly())
				{
					doesSDBTExist = true;
				}
			}
		}

		// If any such device syncs, every identifier 2 or 3 device is set to sync and every other
		// Bluetooth device has sync switched off.
		if (doesSyncExist)
		{
			for (Iterator i = shimmerDevices.iterator(); i.hasNext(); ) {

				ShimmerDevice shimmer = (ShimmerDevice) i.next();

				if (shimmer instanceof ShimmerBluetoothDevice) {
					ShimmerBluetoothDevice bluetoothDevice = (ShimmerBluetoothDevice) shimmer;
					if (bluetoothDevice.versionInfo.firmwareIdentifier == 2 || bluetoothDevice.versionInfo.firmwareIdentifier == 3) {
						bluetoothDevice.setSyncWhenLogging(true);
					}
					else {
						bluetoothDevice.setSyncWhenLogging(false);
					}
				}

			}
		}

		for (Iterator i = shimmerDevices.iterator(); i.hasNext(); ) {

			ShimmerDevice shimmer = (ShimmerDevice) i.next();

			if (shimmer instanceof ShimmerBluetoothDevice) {
				ShimmerBluetoothDevice bluetoothDevice = (ShimmerBluetoothDevice) shimmer;

				if (bluetoothDevice.versionInfo.firmwareIdentifier == 2 || bluetoothDevice.versionInfo.firmwareIdentifier == 3) {

					bluetoothDevice.setSamplingRate(bluetoothDevice.getSamplingRate());
					bluetoothDevice.setMaxTrialDuration(duration);
					bluetoothDevice.setEstimatedDuration(delay);
					bluetoothDevice.setSingleTouchStart(false);

					bluetoothDevice.setSdLogOnly(doesSDBTExist.booleanValue());
					bluetoothDevice.setUserButtonStart(userButtonExist.booleanValue());
				}
			}
		}

		updateMasterShimmer();
	}

	/**
	 * Clamps the row into the table: 7 with three rows gives 2, and -1 gives 0. It does nothing on
	 * an empty table. The device comes from shimmerDevices at the same index, which matches
	 * because populateDeviceTable sorts that list in place. It then rebuilds every
	 * device-dependent part, clears the pending rate warning, applies the mode, and falls back to
	 * SENSORS when the ECG/EMG tab is open for a device without a matching board.
	 */
	public final void selectRow(final int row)
	{
		if (deviceTable.getRowCount() > 0) {
			int bidRow = row;
			if (bidRow < 0) {
				bidRow = 0;
			}
			else if (bidRow > deviceTable.getRowCount() - 1) {
				bidRow = deviceTable.getRowCount() - 1;
			}

			deviceTable.setRowSelectionInterval(bidRow, bidRow);
			// Config options are reloaded with the device, since the menu handlers in
			// applyComponentChange look values up in them.
			selectedDevice = (ShimmerDevice) shimmerDevices.get(bidRow);
			deviceProperties = selectedDevice.getConfigOptionsMap();

			refreshPanels();
			updateCalibrationButton(selectedDevice);
			sampleRateChanged = false;
			updateDeviceDetails();
			refreshEcgEmgPanel();
			refreshCalibrationPanel();
			
			updateEnabledState();
			
			if(!hasExgExpansionBoard() 
					&& currentTab == ConfigureTab.ADVANCED_ECG_EMG) {
				currentTab = ConfigureTab.SENSORS;
			}
			setCurrentTab(currentTab);
		}
	}

	/**
	 * After a channel of the selected device was switched on or off: rebuilds the ECG/EMG tab and
	 * marks the tab buttons again, since the tabs shown depend on the enabled channels. The comm type
	 * is the one the change is logged through (null when the device has none).
	 */
	void refreshSensorTabs(CommType commType) {
		refreshEcgEmgPanel();
		updateCalibrationButton(selectedDevice);
		updateTabButtons(currentTab);
	}

	/**
	 * Does nothing until addEcgEmgPanel has created the panel, or when the board id is not one of
	 * those listed below.
	 */
	void refreshEcgEmgPanel() {

		if (ecgEmgPanel != null && hasExgExpansionBoard()) {
			ecgEmgPanel.rebuild(selectedDevice, true);
		}
	}
	/**
	 * Accepts five board ids, a wider set than the two ids for which the tab button is shown.
	 */
	private boolean hasExgExpansionBoard() {
		int expansionBoardId = this.selectedDevice.daughterCardId.expansionBoardId;
		boolean isEcgEmg = (expansionBoardId == 37 || expansionBoardId == 47
				|| expansionBoardId == 59 || expansionBoardId == 56 || expansionBoardId == 57);
		return isEcgEmg;
	}
	
	private void refreshCalibrationPanel() {
		if (calibrationPanel != null) {
			calibrationPanel.setShimmer(selectedDevice);
		}
	}
	
	/**
	 * Called when a device disappears. In a docked mode a DockedShimmerDevice is matched by unique
	 * id; otherwise a device is matched by MAC, and that match also requires it not to be
	 * initialised. Empty ids match nothing. removeDeviceAt confirms the device is really gone.
	 * When no devices remain, the user is told, three main-window dialogs are closed and the card
	 * returns to the previous one, which needs setMainWindow to have run.
	 */
	public final void removeMissingDevice(ShimmerDevice shimmer) {
		for (int i = 0; i < allDevices.size(); i++) {
			ShimmerDevice tempShimmer = (ShimmerDevice) shimmerDevices.get(i);
			if (shimmer instanceof DockedShimmerDevice && isDockedMode()) {
				if (!shimmer.uniqueId.isEmpty()) {
					if (tempShimmer.uniqueId.equals(shimmer.uniqueId)) {
						removeDeviceAt(shimmer, i);
					}
				}
			}
			else {
				if (!shimmer.getMacId().isEmpty()) {
					if (tempShimmer.getMacId().equals(shimmer.getMacId())) {
						if (!shimmer.isInitialised()) {
							removeDeviceAt(shimmer, i);
						}
					}
				}
			}
		}

		// The message prefix follows the mode; a mode that is neither docked nor Bluetooth shows
		// the suffix alone.
		if (shimmerDevices.isEmpty()) {
			String message = ", exiting configure window..";

			if (isDockedMode()) {
				message = "All Shimmers undocked" + message;
			}
			else if (isBluetoothMode())
			{
				message = "All Shimmers disconnected" + message;
			}

			JOptionPane.showMessageDialog(null, message);
			MainWindow.configureWindowClosed = true;
			
			mainWindow.settingsDialog.dispose();
			
			mainWindow.helpDialog.dispose();
			
			mainWindow.detailsDialog.dispose();
			
			returnToPreviousCard();
		}
	}

	/**
	 * Removes the entry at index i only when the given device reports it is undocked in a docked
	 * mode or disconnected in a Bluetooth mode. It then refills the table in every case and
	 * selects the previously selected device again by MAC.
	 */
	private void removeDeviceAt(final ShimmerDevice shimmer, final int i) {
		String previousSavedRow = null;

		if (deviceTable.getSelectedRow() >= 0) {
			previousSavedRow = ((ShimmerDevice) shimmerDevices.get(deviceTable.getSelectedRow())).getMacId();
		}
		
		if ((isDockedMode() && !shimmer.isDocked()) || (isBluetoothMode() && !shimmer.isConnected())) {
			ShimmerDevice removedShimmer = (ShimmerDevice) shimmerDevices.remove(i);
			for (Iterator a = allDevices.iterator(); a.hasNext(); ) {
				ShimmerDevice listed = (ShimmerDevice) a.next();
				// shimmerDevices may hold clones, so the matching entry in allDevices is found by
				// identity or by equal unique id and MAC.
				if (listed == removedShimmer || (listed.uniqueId.equals(removedShimmer.uniqueId) && listed.getMacId().equals(removedShimmer.getMacId()))) {
					a.remove();
					break;
				}
			}
		}
		populateDeviceTable(shimmerDevices);

		if (previousSavedRow != null && shimmerDevices.size() > 0) {
			for (int r = 0; r < shimmerDevices.size(); r++) {
				if (((ShimmerDevice) shimmerDevices.get(r)).getMacId().equals(previousSavedRow)) {
					selectRow(r);
					break; // exit for-loop
				}
			}
		}
	}

	/**
	 * Shows the card registered under the tab's toString() and restyles the buttons. The tab is
	 * stored even when no card has that name.
	 */
	public final void setCurrentTab(final ConfigureTab tabName) {
		currentTab = tabName;
		CardLayout cardLayout = (CardLayout) cardPanel.getLayout();
		cardLayout.show(cardPanel, tabName.toString());
		updateTabButtons(tabName);
	}

	/**
	 * Mode checks run in this order and the first match wins; isDockedMode and isBluetoothMode
	 * each also accept their different-settings mode. Every branch needs mainWindow.
	 */
	final void returnToPreviousCard() {
		if (isDockedMode()) {
			mainWindow.showCard("Setup Card");
		}
		else if (isBluetoothMode()) {
			mainWindow.showCard("Live Data Card");
		}
		else if (isManageDataMode()) {
			mainWindow.showCard("ManageData Card");
		}
		else if (isMultiDiffSettingsMode()) {
			setSettingsLocked(false);
			mainWindow.showCard("Setup Card");
		}
	}
	
	/**
	 * One switch for all three flags. Locked trial and shimmer settings mute the tiles, and
	 * clearTrialNames makes setTrialName and the master and sync paths write empty trial names.
	 */
	public final void setSettingsLocked(final boolean locked) {
		trialSettingsLocked = locked;
		shimmerSettingsLocked = locked;
		clearTrialNames = locked;
	}
	/**
	 * Clears the four flags that record settings entered again after a mismatch.
	 */
	public final void resetMultiFlags(final boolean uniform) {
		trialNameMulti = false;
		samplingMulti = false;
		gyroMulti = false;
		durationMulti = false;
	}

	/**
	 * Colours the chosen button and greys the others; deselection is left to the ButtonGroup the
	 * buttons share.
	 */
	private void updateTabButtons(ConfigureTab t) {
		for (ConfigureTab key: (Set<ConfigureTab>) tabButtonMap.keySet()) {
			JToggleButton button = (JToggleButton) tabButtonMap.get(key);

			if (key.equals(t)) {
				button.setSelected(true);
				button.setForeground(AppConstants.HIGHLIGHT_COLOR);
			}
			else {
				button.setForeground(Color.GRAY);
			}
			
			// The ECG/EMG tab shows in MANAGE_DATA or while the device streams, and only for the
			// two listed board ids.
			if (key == ConfigureTab.ADVANCED_ECG_EMG) {
				button.setVisible((operation == ConfigOperation.MANAGE_DATA || this.selectedDevice.isStreaming()) 
						&& (selectedDevice.daughterCardId.expansionBoardId == 37 || selectedDevice.daughterCardId.expansionBoardId == 47));
			}
		}
	}

	/**
	 * Builds the ECG/EMG settings card for the current device, with the five ECG/EMG images and
	 * their muted versions. It disables the card in MANAGE_DATA, registers it, adds it under the
	 * tab's card name and switches to it.
	 */
	protected final void addEcgEmgPanel() {
		ImagePair imagePair = new ImagePair(ecgEmgImages, ecgEmgDisabledImages);
		ecgEmgPanel = new ExgSettingsPanel(owner, selectedDevice, imagePair);
		JLabel ecgEMGarea = new JLabel("<html>Database review only<br></html>", SwingConstants.CENTER);
		ecgEMGarea.setForeground(mutedColor);
		ecgEMGarea.setFont(new Font("Calibri", Font.BOLD, 36));
		
		OverlayContainer collapseExgSettingsPanel = createSubPanel(ecgEmgPanel);
		collapseExgSettingsPanel.setName(ConfigureTab.ADVANCED_ECG_EMG.toString());
		if (operation == ConfigOperation.MANAGE_DATA) {
			collapseExgSettingsPanel.setEnabled(false);
		}
		componentRegistry.add(collapseExgSettingsPanel);
		cardPanel.add(collapseExgSettingsPanel, ConfigureTab.ADVANCED_ECG_EMG.toString());
		setCurrentTab(ConfigureTab.ADVANCED_ECG_EMG);
	}

	/**
	 * Sorts the given list in place and rebuilds every table row from it; given shimmerDevices,
	 * table row r and list index r are then the same device. Only initialised devices become rows,
	 * packed from the top, while the array keeps devices.size() slots. Column 0 depends on the
	 * mode: the unique id when docked, "Playback_" plus the last four characters of the unique id
	 * in MANAGE_DATA ("ABCDEF12" gives "Playback_EF12"), and the COM port for Bluetooth.
	 */
	void populateDeviceTable(List devices) {
		Object[][] data = new Object[devices.size()][tableModel.getColumnCount()];
		int size = 0;
		
		// Column indices 0 to 3 map to a comparator field, while -1 keeps the field that
		// setSortColumn chose.
		if (sortColumn == 0) {
			sortComparator.setSortField(DeviceSortColumn.LOCATION);
		}
		else if (sortColumn == 1) {
			sortComparator.setSortField(DeviceSortColumn.BT_RADIO_ID);
		}
		else if (sortColumn == 2) {
			sortComparator.setSortField(DeviceSortColumn.EXPANSION);
		}
		else if (sortColumn == 3) {
			sortComparator.setSortField(DeviceSortColumn.NAME);
		}

		// Descending order reverses the comparator rather than the list, so the sort stays in
		// place.
		if (sortAscending) {
			Collections.sort(devices, sortComparator);
		}
		else {
			Collections.sort(devices, Collections.reverseOrder(sortComparator));
		}

		for (int i = 0; i < devices.size(); i++) {
			if (devices.get(i) == null) {
				continue;
			}
			if (allDevices.get(i) == null) {
				continue;
			}

			ShimmerDevice shimmer;

			// Outside review modes the display values are read from deep clones of the devices.
			if (!isReviewMode()) {
				shimmer = ((ShimmerDevice) devices.get(i)).deepClone();
			}
			else {
				shimmer = (ShimmerDevice) devices.get(i);
			}

			if (shimmer.isInitialised()) {
				if (isDockedMode()) {
					data[size][0] = shimmer.uniqueId;
				}
				else if (isManageDataMode()) {
					String btName = shimmer.uniqueId;
					
					// A unique id shorter than four characters is shown whole.
					if (btName.length() >= 4) {
						data[size][0] = "Playback_" + btName.substring(btName.length() - 4, btName.length());
					}
					else {
						data[size][0] = btName;
					}
				}
				else if (isBluetoothMode()) {
					data[size][0] = shimmer.getComPort();
				}

				data[size][1] = shimmer.getMacIdParsed().toUpperCase();
				// The expansion column holds the board's display name plus the hardware version
				// with "Shimmer" removed, so a parsed version "Shimmer3" shows as "(3)".
				data[size][2] = shimmer.daughterCardId.getDisplayName() + " (" + shimmer.getHardwareVersionParsed().replace("Shimmer", "") + ")";
				
				data[size][3] = shimmer.deviceName;
				size++;
			}
		}

		tableModel.setRows(data);

		// Only ShimmerBluetoothDevices can be the master. Its row is found by matching the parsed
		// MAC against column 1.
		for (Iterator i = shimmerDevices.iterator(); i.hasNext(); ) {
			ShimmerDevice shim = (ShimmerDevice) i.next();

			Object[][] innerData = tableModel.getRows();

			for (int r = 0; r < innerData.length; r++) {
				if (!(shim instanceof ShimmerBluetoothDevice)) {
					continue;
				}
				
				ShimmerBluetoothDevice shimmerBluetoothDevice = (ShimmerBluetoothDevice) shim;
				
				if (shimmerBluetoothDevice.isMasterShimmer() && shimmerBluetoothDevice.getMacIdParsed().equals(innerData[r][1])) {
					tableModel.setSelectedRow(r);
				}
			}
		}

		tableModel.fireTableDataChanged();
		
		// Clamps savedRow to the last row, so 5 with three rows gives 2. On an empty table it
		// becomes -1, no row is selected, and selectRow(-1) does nothing.
		if (savedRow > deviceTable.getRowCount() - 1) {
			savedRow = deviceTable.getRowCount() - 1;
		}

		if (deviceTable.getRowCount() > 0) {
			deviceTable.setRowSelectionInterval(savedRow, savedRow);
		}
		selectRow(savedRow);
	}

	/**
	 * Builds the same rows as populateDeviceTable but without sorting, marking the master or
	 * calling selectRow. Renaming a device therefore neither reorders rows nor rebuilds the panels
	 * while the name is being typed. MANAGE_DATA leaves column 0 empty here.
	 */
	private void refreshDeviceTableNames(List devices) {
		Object[][] data = new Object[devices.size()][tableModel.getColumnCount()];
		int size = 0;

		for (int i = 0; i < devices.size(); i++) {
			if (devices.get(i) == null) {
				continue;
			}
			if (allDevices.get(i) == null) {
				continue;
			}

			ShimmerDevice shimmer = ((ShimmerDevice) devices.get(i)).deepClone();
			if (!shimmer.isInitialised()) {
				continue;
			}

			if (isDockedMode()) {
				data[size][0] = shimmer.uniqueId;
			} else if (isBluetoothMode()) {
				if (shimmer instanceof ShimmerBluetoothDevice) {
					data[size][0] = ((ShimmerBluetoothDevice) shimmer).getComPort();
				}
				else if (shimmer instanceof TrialDevice) {
					data[size][0] = ((TrialDevice) shimmer).getComPort();
				}
			}

			data[size][1] = shimmer.getMacIdParsed().toUpperCase();
			data[size][2] = shimmer.daughterCardId.getDisplayName() + " (" + shimmer.getHardwareVersionParsed().replace("Shimmer", "") + ")";
			data[size][3] = shimmer.deviceName;
			size++;
		}

		tableModel.setRows(data);

		tableModel.fireTableDataChanged();

		if (savedRow > deviceTable.getRowCount() - 1) {
			savedRow = deviceTable.getRowCount() - 1;
		}

		if (deviceTable.getRowCount() > 0) {
			deviceTable.setRowSelectionInterval(savedRow, savedRow);
		}
	}

	/**
	 * When any Bluetooth device with firmware identifier 2 or 3 logs with sync, exactly one of
	 * them keeps the master flag: the first master found stays and later ones are cleared. With no
	 * master, the Bluetooth device whose parsed MAC equals column 1 of row 0 becomes master,
	 * provided shimmerDevices starts with a Bluetooth device. Without sync, those devices lose the
	 * master flag. masterIndex is a list index, which equals the table row after sorting, and -1
	 * marks no row.
	 */
	final void updateMasterShimmer() {
		Boolean synEnabled = false;
		Boolean foundMaster = false;
		int masterIndex = -1;
		int index = 0;
		
		// This first pass only reads flags, to learn whether any qualifying device syncs.
		for (Iterator i = shimmerDevices.iterator(); i.hasNext(); ) {
			ShimmerDevice shimmer = (ShimmerDevice) i.next();

			if (shimmer instanceof ShimmerBluetoothDevice) {
				if ((shimmer.versionInfo.firmwareIdentifier == 2 || shimmer.versionInfo.firmwareIdentifier == 3)
						&& ((ShimmerBluetoothDevice) shimmer).isSyncWhenLogging()) {
					synEnabled = true;
				}
			}
		}
		
		if (synEnabled) {
			for (Iterator i = shimmerDevices.iterator(); i.hasNext(); ) {
				ShimmerDevice shimmer = (ShimmerDevice) i.next();

				if (shimmer instanceof ShimmerBluetoothDevice) {
					if ((shimmer.versionInfo.firmwareIdentifier == 2 || shimmer.versionInfo.firmwareIdentifier == 3)) {
						if (((ShimmerBluetoothDevice) shimmer).isMasterShimmer()) {
							// For example, masters at indices 1 and 2 leave index 1 as master and
							// clear index 2.
							if (foundMaster) {
								((ShimmerBluetoothDevice) shimmer).setMasterShimmer(false);
							}
							else {
								foundMaster = true;
								masterIndex = index;
							}
						}
					}
				}
				index++;
			}

			if (!foundMaster) {
				if (shimmerDevices.get(0) instanceof ShimmerBluetoothDevice) {
					for (Iterator i = shimmerDevices.iterator(); i.hasNext(); ) {
						ShimmerDevice shimmer = (ShimmerDevice) i.next();
						if (!(shimmer instanceof ShimmerBluetoothDevice)) {
							continue;
						}
						Object[][] updatedData = tableModel.getRows();
						ShimmerBluetoothDevice firstShimmer = (ShimmerBluetoothDevice) shimmer;

						if (firstShimmer.getMacIdParsed().equals(updatedData[0][1])) {
							firstShimmer.setMasterShimmer(true);
						}
					}
				}
				// MANAGE_DATA marks no master row even when a master flag was just assigned.
				if (operation != ConfigOperation.MANAGE_DATA) {
					masterIndex = 0;
				}
			}
		}
		else {
			for (Iterator i = shimmerDevices.iterator(); i.hasNext(); ) {
				ShimmerDevice shimmer = (ShimmerDevice) i.next();
				if (shimmer instanceof ShimmerBluetoothDevice
						&& (shimmer.versionInfo.firmwareIdentifier == 2 || shimmer.versionInfo.firmwareIdentifier == 3)) {
					((ShimmerBluetoothDevice) shimmer).setMasterShimmer(false);
				}
			}
		}
		
		// Passes the master row to the model, or -1 for none, and then restores the user's row
		// selection.
		tableModel.setSelectedRow(masterIndex);
		tableModel.fireTableDataChanged();

		//Retain the row selection
		if (savedRow > deviceTable.getRowCount() - 1) {
			savedRow = deviceTable.getRowCount() - 1;
		}

		if (deviceTable.getRowCount() > 0) {
			deviceTable.setRowSelectionInterval(savedRow, savedRow);
		}
	}

	/**
	 * Refreshes the parts of the card that read the selected device, without rebuilding them: the
	 * set-master enable state, the auto-stop summary, the sync mode label, the radio id, the name
	 * and rate icons, and the sync panel colours.
	 */
	public final void updateDeviceDetails() {
		if (this.selectedDevice instanceof ShimmerBluetoothDevice) {
			ShimmerBluetoothDevice selectedShimmer = (ShimmerBluetoothDevice) this.selectedDevice;

			// Set-master needs the recording options to count as active, the device to sync, and
			// the mode not to be a different-settings one.
			boolean enableSetMaster = isRecordingOptionsActive();
			if (enableSetMaster) {
				setMasterButton.setEnabled(selectedShimmer.isSyncWhenLogging() && operation != ConfigOperation.DOCKED_MULTIPLE_DEVICES_DIFF_TRIAL_SETTINGS && operation != ConfigOperation.BLUETOOTH_MULTIPLE_DEVICES_DIFF_TRIAL_SETTINGS);
			}
			else {
				setMasterButton.setEnabled(false);
			}

			String sStartStopType = "Disabled";
			if (selectedShimmer.getMaxTrialDuration() > 0) {
				sStartStopType = "Enabled";
			}
			autoStopSummaryLabel.setText("<html>Auto Stop Logging after (mins): <font color='orange'>" +  sStartStopType + "</font>");
			
			// Below 10 minutes shows Short, below 180 shows Medium, and anything else shows Long,
			// so 45 shows Medium.
			int delay = selectedShimmer.getEstimatedDuration();
			if(delay < 10) {
				syncModeLabel.setText("Mode: " + durationLabels[0]);
			}
			else if(delay < 180){
				syncModeLabel.setText("Mode: " + durationLabels[1]);
			}
			else {
				syncModeLabel.setText("Mode: " + durationLabels[2]);
			}
		}
		
		if(radioIdLabel != null) {
			logger.printMessage("selectedShimmer.getMacIdParsed(): " + this.selectedDevice.getMacIdParsed().toUpperCase());
			radioIdLabel.setText("_" + this.selectedDevice.getMacIdParsed().toUpperCase());
		}

		validateTrialName();
		validateShimmerName();
		updateSamplingRateIcon();

		Color syncPanelBackground = radioIdBackgroundColor;
		Color syncPanelForeground = mutedColor;
		ImageIcon icon = new ImageIcon(syncGreyImage);

		// Only a syncing Bluetooth device turns the sync panel's text and icon orange.
		if (this.selectedDevice instanceof ShimmerBluetoothDevice) {
			ShimmerBluetoothDevice selectedShimmer = (ShimmerBluetoothDevice) this.selectedDevice;

			if (selectedShimmer.isSyncWhenLogging()) {
				syncPanelBackground = whiteColor;
				syncPanelForeground = orangeColor;
				icon = new ImageIcon(syncOrangeImage);
			}
		}
		syncPanel.setBackground(null);
		syncPanel.setBorder(null);
		syncDevicesLabel.setForeground(syncPanelForeground);
		syncIconLabel.setIcon(icon);
		syncModeLabel.setForeground(syncPanelForeground);
	}

	/**
	 * Applies the mode to every registered component. The base state is editable; review and
	 * different-settings modes outside GQ turn it false. Text fields, overlay containers, labels
	 * and buttons then follow rules of their own keyed by name, so a component's name decides how
	 * it is treated.
	 */
	final void updateEnabledState() {
		unableToConfigureLabel.setVisible(false);

		if (operation == ConfigOperation.MANAGE_DATA) {
			writeConfigButton.setVisible(false);
		}
		else {
			writeConfigButton.setVisible(true);
		}

		boolean state = true;
		if (operation == ConfigOperation.MANAGE_DATA) {
			JToggleButton ecgEmgButton = (JToggleButton) tabButtonMap.get(ConfigureTab.ADVANCED_ECG_EMG);
			ecgEmgButton.setVisible(operation == ConfigOperation.MANAGE_DATA 
					&& (selectedDevice.daughterCardId.expansionBoardId == 37 || selectedDevice.daughterCardId.expansionBoardId == 47));
		
			if (currentTab == ConfigureTab.CALIBRATION) {
				state = false;
			}
		}
		
		// Together with the block above, MANAGE_DATA ends with state false whichever tab is open.
		if (operation == ConfigOperation.MANAGE_DATA && currentTab != ConfigureTab.CALIBRATION) {
			state = false;
		}
		else if ((isReviewMode() || isMultiDiffSettings()) && !AppConstants.isGqMode()) {
			state = false;
		}
		for (Iterator i = componentRegistry.iterator(); i.hasNext(); ) {
			JComponent component = (JComponent) i.next();

			// A field named "Maximum Duration" is editable exactly when the rest is not, in a
			// different-settings mode, so a new duration can be entered while the other fields are
			// locked.
			if (component instanceof JTextField) {
				JTextField textField = (JTextField) component;
				if (textField.getName().equals("Maximum Duration") && (operation == ConfigOperation.DOCKED_MULTIPLE_DEVICES_DIFF_TRIAL_SETTINGS
						|| operation == ConfigOperation.BLUETOOTH_MULTIPLE_DEVICES_DIFF_TRIAL_SETTINGS)) {
					textField.setEditable(!state);
				}
				else {
					textField.setEditable(state);
				}

				if (state) {
					textField.setHighlighter(null);
				}
				else {
					textField.setHighlighter(new DefaultHighlighter());
				}
			}
			else if (component instanceof OverlayContainer) {
				// In a different-settings mode the rule flips for the four trial containers: they
				// are enabled while the rest is locked, so new trial options can be chosen. A
				// container with an overlay label loses it when enabled; when disabled, it shows
				// the label with text that depends on the mode.
				OverlayContainer panel = (OverlayContainer) component;
				String name = panel.getName();
				logger.printDebug(name + "\tstate= " + state);
				JLabel overlayLabel = (JLabel) labelByName.get(name);
				boolean showOverlayLabel = state;
				
				if ((name.equals("LOGGING START STOP")
						|| name.equals("RECORDING OPTIONS")
						|| name.equals("OTHER TRIAL OPTIONS")
						|| name.equals("TRIAL PARENT PANEL"))
						&& (operation == ConfigOperation.DOCKED_MULTIPLE_DEVICES_DIFF_TRIAL_SETTINGS || operation == ConfigOperation.BLUETOOTH_MULTIPLE_DEVICES_DIFF_TRIAL_SETTINGS)) {
					showOverlayLabel = !state;
				}

				if (overlayLabel != null) {
					if (showOverlayLabel) {
						panel.remove(overlayLabel);
					}
					else {
						if (operation == ConfigOperation.MANAGE_DATA) {
							overlayLabel.setText("<html>Database review only<br></html>");
						}
						else {
							if (operation == ConfigOperation.DOCKED_MULTIPLE_DEVICES_DIFF_TRIAL_SETTINGS
									|| operation == ConfigOperation.BLUETOOTH_MULTIPLE_DEVICES_DIFF_TRIAL_SETTINGS) {
								overlayLabel.setText("Select new trial options to proceed");
								overlayLabel.setToolTipText("You have multiple devices with different trial settings, set a new one to proceed");
							}
							else {
								overlayLabel.setText("");
							}
						}
						panel.add(overlayLabel);
						panel.setOverlayColor(translucentWhite);
					}
				}
				
				// The calibration container is enabled in every mode, and the algorithms container
				// keeps the state refreshDeviceOptions gave it.
				if (name != null && name.equals(ConfigureTab.CALIBRATION.toString())) {
					component.setEnabled(true);
				}
				else if (name != null && name.equals(ConfigureTab.ALGORITHMS.toString())) {
					// the algorithms panel manages its own enabled state
				}
				else {
					component.setEnabled(showOverlayLabel);
				}
			}
			else if (component instanceof JLabel) {
				// The only label in the registry is the unable-to-configure label. It shows when
				// state is false outside MANAGE_DATA and the different-settings modes, which
				// leaves the review modes.
				JLabel unableToConfigureLabel = (JLabel) component;
				boolean visible = false;
				
				if (operation != ConfigOperation.DOCKED_MULTIPLE_DEVICES_DIFF_TRIAL_SETTINGS
						&& operation != ConfigOperation.BLUETOOTH_MULTIPLE_DEVICES_DIFF_TRIAL_SETTINGS) {
					if (!state && operation != ConfigOperation.MANAGE_DATA) {
						visible = true;
					}
				}
				unableToConfigureLabel.setVisible(visible);
			}
			else if (component instanceof JButton) {
				JButton button = (JButton) component;
				// Copy starts enabled, and the compatibility check may disable it with a reason.
				// It then also needs a non-review mode, the professional or evaluation edition,
				// more than one device and no different-settings mode.
				if (button.getName() != null && button.getName().equals("Copy Configuration")) {
					button.setToolTipText(null);
					button.setEnabled(true);
					checkCopyConfigCompatibility(button);

					if (button.isEnabled()) {
						boolean isFirmwareCompatible = AppConstants.isProEdition() || AppConstants.isEvaluationEdition();
						button.setEnabled(!isReviewMode() && isFirmwareCompatible && shimmerDevices.size() > 1 && operation != ConfigOperation.DOCKED_MULTIPLE_DEVICES_DIFF_TRIAL_SETTINGS && operation != ConfigOperation.BLUETOOTH_MULTIPLE_DEVICES_DIFF_TRIAL_SETTINGS);
					}
				}
				else if (button.getName() != null && button.getName().equals("Master Shimmer")) {
					// Set-master needs the same edition, more than one device, a selected device
					// that syncs, and no different-settings mode.
					boolean masterFound = false;
					if (this.selectedDevice instanceof ShimmerBluetoothDevice) {
						masterFound = ((ShimmerBluetoothDevice) this.selectedDevice).isSyncWhenLogging();
					}
					boolean isFirmwareCompatible = AppConstants.isProEdition() || AppConstants.isEvaluationEdition();
					button.setEnabled(isFirmwareCompatible && shimmerDevices.size() > 1 && masterFound && operation != ConfigOperation.DOCKED_MULTIPLE_DEVICES_DIFF_TRIAL_SETTINGS && operation != ConfigOperation.BLUETOOTH_MULTIPLE_DEVICES_DIFF_TRIAL_SETTINGS);
				}
				else {
					component.setEnabled(state);
				}
			}
			else {
				component.setEnabled(state);
			}
		}
	}

	/**
	 * Groups hardware revisions by hardware version and disables copying unless all devices share
	 * one version with at most one revision. Only Bluetooth devices add revisions. An empty list
	 * gives no versions and disables the button, and two devices of one version with revisions A
	 * and B also disable it.
	 */
	private void checkCopyConfigCompatibility(final JButton button) {
		Set firmwareSet;
		
		Map map = new HashMap();
		for (Iterator i = shimmerDevices.iterator(); i.hasNext(); ) {
			ShimmerDevice shimmer = (ShimmerDevice) i.next();
			if ((firmwareSet = (Set) map.get(shimmer.versionInfo.hardwareVersion)) == null) {
				map.put(shimmer.versionInfo.hardwareVersion, new HashSet());
				firmwareSet = (Set) map.get(shimmer.versionInfo.hardwareVersion);
			}
			if(shimmer instanceof ShimmerBluetoothDevice) {
				firmwareSet.add(((ShimmerBluetoothDevice)shimmer).hardwareDetails.getHardwareRevision());
			}
		}

		if (map.size() != 1) {
			button.setEnabled(false);
			button.setToolTipText("Copy settings not available for different hardware versions");
			return;
		}

		for (Iterator i = map.values().iterator(); i.hasNext(); ) {
			if ((firmwareSet = (Set) i.next()).size() > 1) {
				button.setEnabled(false);
				button.setToolTipText("Copy settings not available for different Shimmer3 hardware versions");
				return;
			}
		}
	}

	/**
	 * Runs the write in stages, several of which can stop it: the mode check, the calibration
	 * gate, the gyro prompt, the trial-settings check and the master-hardware prompt. It then
	 * prepares the devices when the mode maps to a comm type. If that leaves pending writes or
	 * commands, it starts the load worker and the progress dialog; otherwise it returns quietly
	 * and unsavedChanges stays as it was.
	 */
	final void writeConfiguration() {
		logger.printMessage("EVENT BUTTON PRESSED: WRITE CONFIG");
		// Only DOCKED and BLUETOOTH write; BLUETOOTH_REVIEW also gets a message explaining why.
		if (operation != ConfigOperation.DOCKED && operation != ConfigOperation.BLUETOOTH) {
			if (operation == ConfigOperation.BLUETOOTH_REVIEW) {
				JOptionPane.showMessageDialog(null, "Unable to configure Shimmers while some Shimmers in the trial are streaming.\n\nPlease stop Shimmers streaming before trying to configure them.", "Warning", JOptionPane.WARNING_MESSAGE);
			}
			return;
		}

		// Rebuilt on every call, so a device streaming now is left out even if it was included
		// before.
		configureDevices = new ArrayList();
		
		if(shimmerDevices.size() > 0) {
			for (Iterator i = shimmerDevices.iterator(); i.hasNext(); ) {
				ShimmerDevice shimmer = (ShimmerDevice) i.next();
				if (!shimmer.isStreaming() || AppConstants.isGqMode()) {
					configureDevices.add(shimmer);
				}
			}
		}
		
		// A list containing any VerisenseDevice skips the calibration, gyro and trial-settings
		// checks.
		boolean containsVerisenses = this.shimmerDevices.stream().anyMatch(device -> device instanceof VerisenseDevice);
		
		if (!containsVerisenses) {
			List invalidCalibration = new ArrayList();
			StringBuilder incorrectDevices = new StringBuilder();
			String newLine = System.getProperty("line.separator");

			for (Iterator i = shimmerDevices.iterator(); i.hasNext(); ) {
				ShimmerDevice shimmer = (ShimmerDevice) i.next();
				
				if (!shimmer.isCalibrationValid()) {
					invalidCalibration.add(shimmer.deviceName);
					incorrectDevices.append("- " + shimmer.deviceName);
					incorrectDevices.append(newLine);
				}
			}

			if (invalidCalibration.size() > 0) {
				// Custom options make the result the button index: 0 for "OK", 1 for "Continue
				// anyway" and -1 when closed.
				int result = JOptionPane.showOptionDialog(
						null, 
						"Unable to configure the Shimmer(s)!\n\n"
								+ "The following Shimmer(s) contain invalid IMU calibration parameters:\n\n"
								+ incorrectDevices
								+ "\n" 
								+ "Review in the CALIBRATION tab and set the calibration to default\n" 
								+ "or use Shimmer's 9DoF Calibration software (available on our website).",
								"Warning",
								JOptionPane.OK_CANCEL_OPTION, 
								JOptionPane.WARNING_MESSAGE, 
								null, 
								new Object[] { "OK", "Continue anyway" }, 
								null);

				//Only "Continue anyway" proceeds
				if (result <= 0) {
					//DON'T CONFIGURE
					return;
				}
			}

			// Check if gyro should be enabled for improved performance
			for (Iterator i = shimmerDevices.iterator(); i.hasNext(); ) {
				ShimmerDevice shimmer = (ShimmerDevice) i.next();
				// Asks at most once, for the first device that has either listed sensor and no
				// on-the-fly gyro calibration. Yes enables that calibration on every device with
				// either sensor, No continues unchanged, and Cancel or closing stops the write.
				if ((!shimmer.isSensorEnabled(30) && !shimmer.isSensorEnabled(38))
						|| shimmer.isAlgorithmEnabled(GyroCalibrationAlgorithm.GYRO_ON_THE_FLY_CAL)) {
					continue;
				}

				int gyroResult = JOptionPane.showOptionDialog(
						null, 
						"Shimmer recommends On-The-Fly Gyro calibration for improved performance.\n\nWould you like to automatically enable this now?",
						"Gyro calibration", 
						JOptionPane.YES_NO_CANCEL_OPTION, 
						JOptionPane.WARNING_MESSAGE, 
						null, 
						null, 
						null);

				if(gyroResult == JOptionPane.YES_OPTION) {
					for (Iterator j = shimmerDevices.iterator(); j.hasNext(); ) {
						ShimmerDevice gyroShimmer = (ShimmerDevice) j.next();								
						if (!gyroShimmer.isSensorEnabled(30) && !gyroShimmer.isSensorEnabled(38)){
							continue;
						}
						gyroShimmer.setAlgorithmEnabled(GyroCalibrationAlgorithm.GYRO_ON_THE_FLY_CAL, true);
					}
				}
				else if(gyroResult == JOptionPane.CANCEL_OPTION || gyroResult == JOptionPane.CLOSED_OPTION){
					//DON'T CONFIGURE
					return;
				}
				// Leaving after the first prompt keeps the question to one dialog per write.
				break;
			}

			// True only when the single-device sync warning is cancelled or closed. With several
			// differing devices, this call switches the mode instead of stopping the write.
			boolean warnDifTrialSettings = checkTrialSettings(true);
			if(warnDifTrialSettings){
				//DON'T CONFIGURE
				return;
			}
		}
		
		//Low-power modes are switched off on hardware version 10
		for (Iterator i = shimmerDevices.iterator(); i.hasNext(); ) {
			ShimmerDevice shimmer = (ShimmerDevice) i.next();
			if (shimmer.versionInfo.hardwareVersion == ShimmerDevice.HW_SHIMMER3R) {
				shimmer.setSensorConfigValue(Integer.valueOf(42), "Mag Low-Power Mode", Boolean.FALSE);
				shimmer.setSensorConfigValue(Integer.valueOf(38), "Gyro Low-Power Mode", Boolean.FALSE);
				shimmer.setSensorConfigValue(Integer.valueOf(39), "Wide Range Accel Low-Power Mode", Boolean.FALSE);
			}
		}

		//Are there a mix of hardware versions?
		boolean mixedHardwareVersions = false;
		if(!shimmerDevices.isEmpty()){
			// The hardware counts as mixed when any device's version differs from the first
			// device's.
			int firstHWver = ((ShimmerDevice) shimmerDevices.get(0)).versionInfo.hardwareVersion;
			for (Iterator i = shimmerDevices.iterator(); i.hasNext(); ) {
				ShimmerDevice shimmer = (ShimmerDevice) i.next();
				if(shimmer.versionInfo.hardwareVersion != firstHWver){
					mixedHardwareVersions = true;
					break;
				}
			}
		}
		
		// Only with mixed hardware is a Bluetooth master of version HW_SHIMMER3R reported to the
		// user.
		boolean nonShimmer3Master = false;
		if (mixedHardwareVersions){
			for (Iterator i = shimmerDevices.iterator(); i.hasNext(); ) {
				ShimmerDevice shimmer = (ShimmerDevice) i.next();
				if (shimmer instanceof ShimmerBluetoothDevice) {
					if ((shimmer.versionInfo.hardwareVersion == ShimmerDevice.HW_SHIMMER3R) && ((ShimmerBluetoothDevice) shimmer).isMasterShimmer()) {
						nonShimmer3Master = true;
						break;
					}
				}
			}
		}
		
		if(nonShimmer3Master){
			int result = JOptionPane.showOptionDialog(
					null, 
					"Where possible we recommend using a Shimmer3 as the Master\n\nDo you want to proceed?",
					"Use Shimmer3 as Master", 
					JOptionPane.OK_CANCEL_OPTION, 
					JOptionPane.WARNING_MESSAGE, 
					null, 
					null, 
					null);

			// Cancel or closing stops the write; OK continues.
			if(result != JOptionPane.OK_OPTION && (result == JOptionPane.CANCEL_OPTION || result == JOptionPane.CLOSED_OPTION)){
				//DON'T CONFIGURE
				return;
			}
		}
		
		// Set from the mode as it stands now. checkTrialSettings may have switched to a
		// different-settings mode, which matches neither branch, leaves this null and skips
		// preparation.
		CommType commType = null;
		
		if (operation == ConfigOperation.DOCKED || operation == ConfigOperation.DOCKED_REVIEW) {
			commType = CommType.DOCK;
		}
		else if (operation == ConfigOperation.BLUETOOTH || operation == ConfigOperation.BLUETOOTH_REVIEW) {
			commType = CommType.BLUETOOTH;
		}
		
		if(commType != null) {
			// Prepares every device in shimmerDevices, including streaming ones left out of
			// configureDevices. The flags passed depend on the edition and on internal mode.
			ConfigWritePreparation.prepareDevicesForConfiguration(shimmerDevices, commType, AppConstants.isStandardEdition(), !AppUtils.getInternalMode(), !AppUtils.getInternalMode());
		}

		if (ConfigWritePreparation.pendingWrites.size() > 0 || ConfigWritePreparation.pendingCommands.size() > 0) {
			//LOAD
			new LoadWorker(this).execute();
			// Devices that are neither Bluetooth nor trial devices count as user-button start.
			boolean isUserButtonEnabled = true;
			boolean isSdEnabled = true;
	
			if (this.selectedDevice instanceof ShimmerBluetoothDevice) {
				isUserButtonEnabled = ((ShimmerBluetoothDevice) this.selectedDevice).isUserButtonStart();
				isSdEnabled = ((ShimmerBluetoothDevice) this.selectedDevice).isSdLogOnly();
			}
			else if (this.selectedDevice instanceof TrialDevice) {
				isUserButtonEnabled = ((TrialDevice) this.selectedDevice).isUserButtonStart();
				isSdEnabled = ((TrialDevice) this.selectedDevice).isSdLogOnly();
			}
	
			MainWindow.configurationInProgress = true;
			unsavedChanges = false;
			
			// The dialog receives the non-streaming devices, the selected device's trial name and
			// user-button setting, and the current sort settings.
			mainWindow.progressDialog.startProgress(
					ProgressDialogType.CONFIGURATION, 
					configureDevices, 
					selectedDevice.getTrialName(), 
					isUserButtonEnabled, 
					sortComparator.getSortField(), 
					Boolean.valueOf(sortAscending), 
					null);
			
			mainWindow.progressDialog.setVisible(true);
		}
	}

	/**
	 * Writes one device through the progress dialog without any of writeConfiguration's checks. It
	 * sets the static mode to BLUETOOTH, and every later mode check sees that.
	 */
	public final void writeSingleDevice(ShimmerDevice shimmer, String unitText, ProgressDialogType messagePackType) {
		ArrayList shimmers = new ArrayList();
		
		shimmers.add(shimmer);

		operation = ConfigOperation.BLUETOOTH;
		boolean isUserButtonEnabled = true;
		boolean isSdEnabled = true;

		if (shimmer instanceof ShimmerBluetoothDevice) {
			isUserButtonEnabled = ((ShimmerBluetoothDevice) shimmer).isUserButtonStart();
			isSdEnabled = ((ShimmerBluetoothDevice) shimmer).isSdLogOnly();
		}
		else if (shimmer instanceof TrialDevice) {
			isUserButtonEnabled = ((TrialDevice) shimmer).isUserButtonStart();
			isSdEnabled = ((TrialDevice) shimmer).isSdLogOnly();
		}

		MainWindow.configurationInProgress = true;
		unsavedChanges = false;
		
		mainWindow.progressDialog.startProgress(
				messagePackType, 
				shimmers, 
				shimmer.getTrialName(), 
				isUserButtonEnabled, 
				sortComparator.getSortField(), 
				Boolean.valueOf(sortAscending), 
				unitText);

		mainWindow.progressDialog.setVisible(true);
	}

	/**
	 * Shows a device's calibration state again after its calibration was reviewed: the warning of
	 * the calibration tab and the devices' rows follow it.
	 */
	public final void refreshDevice(ShimmerDevice device) {
		updateCalibrationButton(device);
		deviceTable.repaint();
	}

	/**
	 * Shows the wait cursor over this card while it is busy, the normal cursor otherwise.
	 */
	public final void setBusy(boolean busy) {
		setCursor(busy ? Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) : Cursor.getDefaultCursor());
	}

	/**
	 * Marks whether this card holds changes not yet written to the devices.
	 */
	public final void setUnsavedChanges(boolean unsaved) {
		unsavedChanges = unsaved;
	}

	/**
	 * Returns true for a missing or empty list, and false at the first device that is not ready.
	 */
	public final boolean areAllDevicesReady() {
		if (allDevices != null) {
			for (Iterator i = allDevices.iterator(); i.hasNext(); ) {
				ShimmerDevice shimmer = (ShimmerDevice) i.next();
				if (!shimmer.isReady()) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Gives a nameless device "Shimmer_" plus its parsed MAC and renames every later duplicate.
	 * The name is cut to 7 characters and "_" plus the parsed MAC is appended, so a second
	 * "LabDevice1" becomes "LabDevi_" plus its MAC. The first device holding a name keeps it.
	 */
	private static void makeShimmerNamesUnique(List uniqueDevices) {
		List processedNames = new ArrayList();
		
		for (Iterator i = uniqueDevices.iterator(); i.hasNext(); ) {
			ShimmerDevice shimmer = (ShimmerDevice) i.next();
			String shimmerName = shimmer.deviceName;
			
			if (shimmerName.isEmpty()) {
				shimmer.setDeviceName("Shimmer_" + shimmer.getMacIdParsed());
				shimmerName = shimmer.deviceName;
			}
			
			if (!processedNames.contains(shimmerName)) {
				processedNames.add(shimmerName);
			}
			else {
				if (shimmerName.length() > 7) {
					shimmerName = shimmerName.substring(0, 7);
				}
				shimmer.setDeviceName(shimmerName + "_" + shimmer.getMacIdParsed());
			}
		}
	}
	
	/**
	 * Applies only to a ShimmerBluetoothDevice with firmware identifier 2 and an MPU or MPL sensor
	 * enabled. If its current rate or the requested one exceeds 51.2, the rate becomes 51.2 and
	 * the user is told, so a request of 102.4 ends at 51.2.
	 */
	protected final void checkMpuSamplingRate(final double fs) {
		//Handle sampling rate limits if an MPU is enabled
		if (this.selectedDevice instanceof ShimmerBluetoothDevice) {
			ShimmerBluetoothDevice selectedShimmer = (ShimmerBluetoothDevice) this.selectedDevice;
			
			if (selectedShimmer.versionInfo.firmwareIdentifier == 2 && 
					((selectedShimmer.isMpuSensorEnabled() || selectedShimmer.isMplSensorEnabled()) && (selectedShimmer.getSamplingRate() > 51.2 || fs > 51.2))) {
				selectedShimmer.setSamplingRate(51.2);
				updateDeviceDetails();
				JOptionPane.showMessageDialog(null, "Sampling Rate will be changed to 51.2Hz! " +
						"(maximum allowed when an MPU sensor is enabled)" +
						"\n\nTo set a sampling rate higher than 51.2Hz, disable all MPU sensors!");
			}
		}
	}
	
	/**
	 * A minimum of 0 or less means there is none. A minimum of 128 with the device at 51.2 raises
	 * the rate to 128.
	 */
	protected final void checkAlgorithmSamplingRate(Algorithm algorithm) {
		//Handle sampling rate limits
		double minSR = algorithm.getMinimumSamplingRate();
		if (minSR > 0 && minSR > selectedDevice.getSamplingRate()) {
			changeSamplingRate(minSR);
		}
	}
	
	/**
	 * Formats with the default locale, so 128 shows as "128.0Hz", with a dot or a comma as the
	 * locale decides. The message speaks of algorithms, but validateSamplingRate also uses it for
	 * the device minimum.
	 */
	private void changeSamplingRate(final double sampleRate) {
		JOptionPane.showMessageDialog(null, ("Sampling Rate will be changed to XXXHz! " +
				"(minimum allowed for the selected algorithm)" +
				"\n\nTo set a lower sampling rate, disable all of the selected algorithm channels!").replace(
						"XXX",
						String.format("%.1f", sampleRate)));
		
		selectedDevice.setSamplingRate(sampleRate);
		updateDeviceDetails();
	}
	
	/**
	 * Points the algorithm's first associated channel at the first enabled Respiration or ECG
	 * sensor found. With neither, the four ECG-to-HR algorithms ask the user to pick one; Cancel
	 * or closing returns true so the caller can drop the algorithm. Other algorithms return false
	 * unchanged. associatedChannels must already hold an element at index 0.
	 */
	protected final boolean selectHeartRateSource(Algorithm algorithm, List enabledSensorDetails) {
		boolean containsRespirationSensor = false;
		boolean containsECGsensor = false;
		boolean removeECGfromHRAlgorithms = false;

		// Stops at the first sensor of either type, so list order decides when both are enabled.
		for (Iterator i = enabledSensorDetails.iterator(); i.hasNext(); ) {
			SensorConfigOptionDetails sensorOptionDetails = (SensorConfigOptionDetails) i.next();

			String sensorViewTypeString = sensorOptionDetails.sensorDetails.sensorType;
			if (sensorViewTypeString.equals("Respiration")) {
				containsRespirationSensor = true;
				algorithm.algorithmDetails.associatedChannels.set(0, 103);
				break;
			}
			else if (sensorViewTypeString.equals("ECG")) {
				containsECGsensor = true;
				algorithm.algorithmDetails.associatedChannels.set(0, 100);
				break;
			}
		}

		if (!containsRespirationSensor && !containsECGsensor) {
			Algorithm cardiacAlgorithm = algorithm;
			String algorithmName = cardiacAlgorithm.algorithmDetails.algorithmName;
			boolean algorithmRequiresECGorRespiration = algorithmName.equals(HeartRateAlgorithmDetails.ECG_TO_HR_LA_RA.algorithmName)
					|| algorithmName.equals(HeartRateAlgorithmDetails.ECG_TO_HR_LL_RA.algorithmName) 
					|| algorithmName.equals(HeartRateAlgorithmDetails.ECG_TO_HR_VX_RL.algorithmName) 
					|| algorithmName.equals(HeartRateAlgorithmDetails.ECG_TO_HR_LL_LA.algorithmName);

			if (algorithmRequiresECGorRespiration) {
				String title = "ECG To HR Algorithm";
				String message = "This algorithm requires either ECG or Respiration sensor to be enabled.\n\nWhich would you like to enable?";
				String[] choices = { "ECG", "Respiration", "Cancel" };
				// The choices are indexed 0 for ECG, 1 for Respiration and 2 for Cancel; closing
				// the dialog gives -1 and is treated like Cancel.
				int result = JOptionPane.showOptionDialog(null, message, title, JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, null, choices, choices[0]);

				if (result == 0) {
					algorithm.algorithmDetails.associatedChannels.set(0, 100);
				}
				else if (result == 1) {
					algorithm.algorithmDetails.associatedChannels.set(0, 103);
				}
				else {
					removeECGfromHRAlgorithms = true;
				}
			}
		}
		return removeECGfromHRAlgorithms;
	}

	/**
	 * Same as the overload below, with an empty sensor group name.
	 */
	public final void applyComponentChange(final Component c) {
		applyComponentChange(c, "");
	}

	/**
	 * Central handler for edits. It marks unsaved changes, then dispatches on the component's type
	 * and, within each type, on its name, writing to the selected device or to every device. The
	 * memory view is updated at the end, whichever branch ran.
	 */
	public final void applyComponentChange(final Component c, String sensorGroupName) {
		unsavedChanges = true;
		if (c instanceof JMenuItem) {
			JMenuItem item = (JMenuItem) c;
			JPopupMenu menu = (JPopupMenu) item.getParent();
			String menuName = menu.getName();
			// Duration items set every Bluetooth device's estimated duration from the item's
			// position. For other menus the position is mapped through the menu's config values,
			// so position 2 with values {0, 4, 8} stores 8. Without menu info the position itself
			// is stored.
			if (menuName.equals("Estimated Duration")) {
				for (Iterator i = shimmerDevices.iterator(); i.hasNext(); ) {
					ShimmerDevice shimmer = (ShimmerDevice) i.next();
					if (shimmer instanceof ShimmerBluetoothDevice) {
						((ShimmerBluetoothDevice) shimmer).setEstimatedDuration(durationMinutes[menu.getComponentIndex(item)]);
					}
				}
			}
			else {
				int index = menu.getComponentIndex(item);
				
				if (index >= 0) {
					AlgorithmMenuInfo property = (AlgorithmMenuInfo) deviceProperties.get(menuName);
					
					if (property != null) {
						index = property.getConfigValues()[index];
					}
				}
				
				this.selectedDevice.setConfigValue(sensorGroupName, menuName, Integer.valueOf(index));
			}
		}
		else if (c instanceof JButton) {
			// A button first stores TRUE under its name on the selected device, before any
			// per-button handling.
			JButton button = (JButton) c;
			String title = button.getName();
			this.selectedDevice.setConfigValue(sensorGroupName, title, Boolean.TRUE);

			switch (title) {
			case "Master Shimmer": {
				if (this.selectedDevice instanceof ShimmerBluetoothDevice) {
					ShimmerBluetoothDevice selectedMaster = (ShimmerBluetoothDevice) this.selectedDevice;
					List slaveDevices = new ArrayList();

					// After that write, a master turns every other Bluetooth device into a slave:
					// its master flag and sync nodes are cleared, its trial name is blanked or
					// copied from the master, and its MAC is added to the master's sync nodes. A
					// non-master gets an empty sync node list.
					if (selectedMaster.isMasterShimmer()) {
						for (Iterator i = shimmerDevices.iterator(); i.hasNext(); ) {
							ShimmerDevice shimmer = (ShimmerDevice) i.next();
							if (shimmer instanceof ShimmerBluetoothDevice) {
								if (!selectedMaster.getMacId().equals(((ShimmerBluetoothDevice) shimmer).getMacId())) {
									((ShimmerBluetoothDevice) shimmer).setMasterShimmer(false);
									((ShimmerBluetoothDevice) shimmer).setSyncNodes(new ArrayList());
									if (clearTrialNames) {
										((ShimmerBluetoothDevice) shimmer).setTrialName("");
									}
									else {
										((ShimmerBluetoothDevice) shimmer).applyMasterTrialName(this.selectedDevice.getTrialName());
									}
									slaveDevices.add(((ShimmerBluetoothDevice) shimmer).getMacId());
								}
							}
						}
					}

					selectedMaster.setSyncNodes(slaveDevices);
				}
			}
			break;
		default:
			break;
			}
		}
		else if (c instanceof JPanel) {
			// The sync panel flips the selected device's sync flag, using the panel's name as the
			// key.
			JPanel panel = (JPanel) c;
			String panelName = panel.getName();

			if (this.selectedDevice instanceof ShimmerBluetoothDevice) {
				Boolean syncWhenLogging = !((ShimmerBluetoothDevice) this.selectedDevice).isSyncWhenLogging();
				this.selectedDevice.setConfigValue(sensorGroupName, panelName, syncWhenLogging);
			}
		}
		else if (c instanceof JLabel) {
			JLabel label = (JLabel) c;
			String labelTitle = label.getName();

			switch (labelTitle) {
			case "User Button":
				if ((this.selectedDevice instanceof ShimmerBluetoothDevice) || (this.selectedDevice instanceof TrialDevice)) {
					Boolean isUserButtonEnabled = false;
					
					if (this.selectedDevice instanceof ShimmerBluetoothDevice) {
						isUserButtonEnabled = ((ShimmerBluetoothDevice) selectedDevice).isUserButtonStart();
					}
					else if (this.selectedDevice instanceof TrialDevice) {
						isUserButtonEnabled = ((TrialDevice) selectedDevice).isUserButtonStart();
					}
					
					Boolean userButton = isUserButtonEnabled;
					String tooltiptext = label.getToolTipText();
					
					// A click on the User Button icon flips the value, as does any click while
					// user-button start is on. Clicking Undock/Dock while it is off leaves it off.
					// The result goes to every device, so all devices share one start method.
					if (tooltiptext != "You must log data for at least one minute to ensure a data file is created when using the undock/dock method"
							|| isUserButtonEnabled) {
						userButton = !isUserButtonEnabled;
					}
					
					for (Iterator i = shimmerDevices.iterator(); i.hasNext(); ) {
						ShimmerDevice shimmer = (ShimmerDevice) i.next();
						shimmer.setConfigValue(sensorGroupName, labelTitle, userButton);
					}
				}
				break;
			case "<html>SD Log and/or<br> Bluetooth Stream</html>":
				// The three SD tiles share one name, so the tooltip picks the option. Stream and
				// SD-only apply to every device and reset every estimated duration to 0.
				if (label.getToolTipText() == "Log data to SD card and stream via Bluetooth") {
					if ((this.selectedDevice instanceof ShimmerBluetoothDevice) || (this.selectedDevice instanceof TrialDevice)) {
						for (Iterator i = shimmerDevices.iterator(); i.hasNext(); ) {
							ShimmerDevice shimmer = (ShimmerDevice) i.next();
							shimmer.setConfigValue(sensorGroupName, labelTitle, Boolean.TRUE);
							((ShimmerBluetoothDevice) shimmer).setEstimatedDuration(0);
						}
					}
				}
				else if (label.getToolTipText() == "Log data only to the SD card") {
					if ((this.selectedDevice instanceof ShimmerBluetoothDevice) || (this.selectedDevice instanceof TrialDevice)) {
						for (Iterator i = shimmerDevices.iterator(); i.hasNext(); ) {
							ShimmerDevice shimmer = (ShimmerDevice) i.next();
							shimmer.setConfigValue(sensorGroupName, "<html>SD Log Recording<br>Only</html>", Boolean.TRUE);
							((ShimmerBluetoothDevice) shimmer).setEstimatedDuration(0);
						}
					}
				}
				else if (label.getToolTipText() == "Sync multiple devices to log data to the SD card") {
					// Sync applies only through a Bluetooth selected device. It turns sync on and
					// settles the master, then makes every other Bluetooth device sync without
					// SD-only and adopt or blank the trial name; each Bluetooth device's estimated
					// duration becomes 5.
					if (this.selectedDevice instanceof ShimmerBluetoothDevice) {
						this.selectedDevice.setConfigValue(sensorGroupName, "Sync When Logging", Boolean.TRUE);
						tableModel.getRows();
						updateMasterShimmer();
						for (Iterator i = shimmerDevices.iterator(); i.hasNext(); ) {
							ShimmerDevice shimmer = (ShimmerDevice) i.next();
							if (shimmer instanceof ShimmerBluetoothDevice) {
								if (!this.selectedDevice.getMacId().equals(((ShimmerBluetoothDevice) shimmer).getMacId())) {
									if (clearTrialNames) {
										((ShimmerBluetoothDevice) shimmer).setTrialName("");
									}
									else {
										((ShimmerBluetoothDevice) shimmer).applyMasterTrialName(this.selectedDevice.getTrialName());
									}
									((ShimmerBluetoothDevice) shimmer).setSyncWhenLogging(true);
									((ShimmerBluetoothDevice) shimmer).setSdLogOnly(false);
								}
								((ShimmerBluetoothDevice) shimmer).setEstimatedDuration(durationMinutes[0]);
							}
						}
					}
				}
				break;
			default:
				break;
			}
		}
		else if (c instanceof JTextField) {
			JTextField text = (JTextField) c;
			String panelName = text.getName();
			String value = text.getText();

			// A trial name applies to all devices when there is one device, when the name was
			// entered again after a mismatch, or when the devices agree.
			if (panelName.equals("Trial Name")) {
				if (shimmerDevices.size() == 1 || 
						(shimmerDevices.size() > 1 && trialNameMulti) || 
						(shimmerDevices.size() > 1 && !hasDifferentTrialSettings())) {
					setTrialName(value);
				}
			}
			else if (panelName.equals("Estimated Duration")) {
				for (Iterator i = shimmerDevices.iterator(); i.hasNext(); ) {
					ShimmerDevice shimmer = (ShimmerDevice) i.next();
					if (shimmer.versionInfo.firmwareIdentifier == 2 || shimmer.versionInfo.firmwareIdentifier == 3 || shimmer.isTrialConfigSupported()) {
						shimmer.setConfigValue(sensorGroupName, panelName, value);
					}
				}
			}
			else if (panelName.equals("Maximum Duration")) {
				// An emptied field counts as 0, which means no auto stop.
				if (value.isEmpty()) {
					value = "0";
				}
				
				if (shimmerDevices.size() == 1 ||
						(shimmerDevices.size() > 1 && durationMulti) || 
						(shimmerDevices.size() > 1 && !hasDifferentTrialSettings())) {
					for (Iterator i = shimmerDevices.iterator(); i.hasNext(); ) {
						ShimmerDevice shimmer = (ShimmerDevice) i.next();
						if (shimmer.versionInfo.firmwareIdentifier == 2 || shimmer.versionInfo.firmwareIdentifier == 3 || shimmer.isTrialConfigSupported()) {
							shimmer.setConfigValue(sensorGroupName, panelName, value);
						}
					}
					updateDeviceDetails();
				}
			}
			else if (panelName.equals("Shimmer Name")) {
				// Renaming checks every device for duplicates and refreshes the table names
				// without reordering rows.
				this.selectedDevice.setConfigValue(sensorGroupName, panelName, value);
				makeShimmerNamesUnique(shimmerDevices);
				refreshDeviceTableNames(shimmerDevices);
			}
			else if (panelName.equals("Sampling Rate")) {
				// The warning stays until the typed text equals Double.toString of the device's
				// rate. "51.2" matches a rate of 51.2, while "51.20" does not and keeps the
				// warning until validation.
				sampleRateChanged = true;
				this.selectedDevice.setConfigValue(sensorGroupName, panelName, value);
				
				if (value.equals(Double.toString(this.selectedDevice.getSamplingRate()))) {
					sampleRateChanged = false;
				}
				updateDeviceDetails();
			}
			else if (panelName.equals("Gyro Sampling Rate")) {
				this.selectedDevice.setConfigValue(sensorGroupName, panelName, value);
			}
		}
		memoryViewPanel.update(this.selectedDevice);
	}
	
	/**
	 * An empty name becomes "DefaultTrial" unless names are being cleared. Only devices with
	 * firmware identifier 1, 2 or 3, or with trial config support, take the name.
	 */
	private void setTrialName(String value) {
		if (value.isEmpty() && !clearTrialNames) {
			value = "DefaultTrial";
		}
		
		for (Iterator i = shimmerDevices.iterator(); i.hasNext(); ) {
			ShimmerDevice shimmer = (ShimmerDevice) i.next();
			if (shimmer.versionInfo.firmwareIdentifier == 2 
					|| shimmer.versionInfo.firmwareIdentifier == 3 
					|| shimmer.versionInfo.firmwareIdentifier == 1 
					|| shimmer.isTrialConfigSupported()) {
				if (clearTrialNames) {
					shimmer.setTrialName("");
				}
				else {
					shimmer.setConfigValue("", "Trial Name", value);
				}
			}
		}
	}
	
	/**
	 * Puts a field back in step with the device. The trial name is pushed again to every eligible
	 * device, so an emptied field ends as "DefaultTrial" unless names are being cleared. Listeners
	 * are detached while the field is written, so the write is not taken as an edit.
	 */
	void restoreFieldText(final JTextField text) {
		if (text.equals(trialNameField)) {
			trialNameField.getDocument().removeDocumentListener(trialNameListener);

			trialNameField.setText(this.selectedDevice.getTrialName());
			setTrialName(trialNameField.getText());
			trialNameField.setText(this.selectedDevice.getTrialName());

			trialNameField.getDocument().addDocumentListener(trialNameListener);
			validateTrialName();
		}
		else if (text.equals(shimmerNameField)) {
			shimmerNameField.getDocument().removeDocumentListener(shimmerNameListener);

			// GQ mode and the two listed hardware versions show the base name; every other case
			// shows the full device name.
			if (AppConstants.isGqMode()
					|| selectedDevice.versionInfo.hardwareVersion == 56 
					|| selectedDevice.versionInfo.hardwareVersion == 57) {
				shimmerNameField.setText(shimmerNameBase());
			}
			else {
				shimmerNameField.setText(this.selectedDevice.deviceName);
			}

			shimmerNameField.getDocument().addDocumentListener(shimmerNameListener);
			validateShimmerName();
		}
		else if (text.equals(samplingRateField)) {
			validateSamplingRate();
		}
	}

	public final void validateTrialName() {
		validateName("Trial", trialNameField, trialNameIconLabel);
	}
	public final void validateShimmerName() {
		validateName("Shimmer", shimmerNameField, shimmerNameIconLabel);
	}
	/**
	 * Shows a warning icon and the list of forbidden characters when the text contains any of
	 * them, and the OK icon otherwise.
	 */
	private void validateName(String labelText, JTextField text, JLabel iconLabel) {
		String textValue = text.getText();
		Boolean invalid = ShimmerDevice.containsIllegalCharacters(textValue);
		
		if (invalid) {
			iconLabel.setIcon(new ImageIcon(warningOrangeImage.getScaledInstance(17, 17, Image.SCALE_SMOOTH)));
			iconLabel.setToolTipText(labelText + " name can not contain the characters \\ / : * ?  \" & < > |");
		}
		else {
			iconLabel.setIcon(new ImageIcon(okGreenImage.getScaledInstance(17, 17, Image.SCALE_SMOOTH)));
			iconLabel.setToolTipText(null);
		}
	}
	/**
	 * Shows a warning while a typed rate waits for validation, and the OK icon otherwise.
	 */
	private void updateSamplingRateIcon() {
		if (!sampleRateChanged) {
			sampleRateIconLabel.setIcon(new ImageIcon(okGreenImage.getScaledInstance(17, 17, Image.SCALE_SMOOTH)));
			sampleRateIconLabel.setToolTipText(null);
		}
		else {
			sampleRateIconLabel.setIcon(new ImageIcon(warningOrangeImage.getScaledInstance(20, 20, Image.SCALE_SMOOTH)));
			sampleRateIconLabel.setToolTipText("Press Return on the Sample Rate (Hz) textfield or press this icon to validate the entered sampling rate");
		}
	}
	
	/**
	 * Same set of modes as isMultiDiffSettingsMode.
	 */
	private static boolean isMultiDiffSettings() {
		if (operation == ConfigOperation.DOCKED_MULTIPLE_DEVICES_DIFF_TRIAL_SETTINGS
				|| operation == ConfigOperation.BLUETOOTH_MULTIPLE_DEVICES_DIFF_TRIAL_SETTINGS) {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * MANAGE_DATA counts as a review mode, so review-mode paths keep the caller's device objects.
	 */
	public static boolean isReviewMode()
	{
		if (operation == ConfigOperation.BLUETOOTH_REVIEW 
				|| operation == ConfigOperation.DOCKED_REVIEW 
				|| operation == ConfigOperation.MANAGE_DATA) {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * A mode can be docked and review at the same time, as DOCKED_REVIEW is.
	 */
	public static boolean isDockedMode() {
		if (operation == ConfigOperation.DOCKED 
				|| operation == ConfigOperation.DOCKED_REVIEW 
				|| operation == ConfigOperation.GQ 
				|| operation == ConfigOperation.EXP_BRD_ID_WRITE_VIA_DOCK 
				|| operation == ConfigOperation.DOCKED_MULTIPLE_DEVICES_DIFF_TRIAL_SETTINGS) {
			return true;
		}
		else {
			return false;
		}
	}
	/**
	 * The Bluetooth set includes its review and different-settings modes.
	 */
	public static boolean isBluetoothMode()
	{
		if (operation == ConfigOperation.BLUETOOTH 
				|| operation == ConfigOperation.BLUETOOTH_REVIEW 
				|| operation == ConfigOperation.BLUETOOTH_MULTIPLE_DEVICES_DIFF_TRIAL_SETTINGS) {
			return true;
		}
		else {
			return false;
		}
	}
	
	private static boolean isManageDataMode() {
		if (operation == ConfigOperation.MANAGE_DATA) {
			return true;
		}
		else {
			return false;
		}
	}

	private static boolean isMultiDiffSettingsMode() {
		if (operation == ConfigOperation.DOCKED_MULTIPLE_DEVICES_DIFF_TRIAL_SETTINGS
				|| operation == ConfigOperation.BLUETOOTH_MULTIPLE_DEVICES_DIFF_TRIAL_SETTINGS) {
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * Starts the launcher on the Swing event thread.
	 */
	public static void main(final String[] args) {
		SwingUtilities.invokeLater(
				new LauncherRunnable()
				);
	}

	/**
	 * Estimates the Bluetooth load. Bytes per packet (packet size plus 1, plus CRC bytes when the
	 * device has a CRC mode) are set against ceil(32000 / sampling rate), which is halved by
	 * integer division for half-bandwidth devices in the extended layout. For example, packet size
	 * 20, no CRC and 512 Hz give 21 bytes against 63, about 33%.
	 */
	public final void updateByteCount() {
		if (this.byteCountLabel != null) {
			
			int byteCount = this.selectedDevice.getPacketSize() + 1;
			int crcByteCount = 0;
			if(this.selectedDevice instanceof CrcModeSource) {
				crcByteCount = ((CrcModeSource)this.selectedDevice).getCrcMode().getNumberOfBytes();
			}
			byteCount += crcByteCount;
			
			double samplingRate = this.selectedDevice.getSamplingRate();
			
			// ceil keeps a fractional limit in favour of the device, so 32000 / 512 = 62.5 gives
			// 63.
			int theoreticalMaxCount = (int) Math.ceil(32000.0 / this.selectedDevice.getSamplingRate());
			
			ShimmerDevice selectedShimmer = this.selectedDevice;
			if (AppConstants.isExtendedLayout()) {
				if(selectedShimmer.versionInfo.isHalfBandwidth()) {
					theoreticalMaxCount = theoreticalMaxCount / 2;
				}
			}
			
			String byteCountLabelText = "TX:" + byteCount + "B" + "/" + theoreticalMaxCount + "B";
			byteCountLabel.setText(byteCountLabelText);
			
			// The casts to float keep the division from truncating, so 21 / 63 gives 33.3 rather
			// than 0.
			double percentage = (((float) byteCount / (float) theoreticalMaxCount) * 100);
			String tooltip = "<html><b>Bluetooth bandwidth meter.</b>"
					+ "<br>"
					+ "<br>"
					+ "&nbsp &bull Byte Count [header + timestamp + sensors" 
					+ (crcByteCount>0 ? " + CRC" : "") + "]: " 
					+ byteCount + " bytes"
					+ "<br>"
					+ "&nbsp &bull Theoretical Limit: " 
					+ theoreticalMaxCount + " bytes"
					+ " [at " + samplingRate + "Hz]"
					+ "<br>"
					+ "<br>"
					+ "<b>HINT:</b> To improve packet reception while streaming, try <br> reducing the sampling rate and/or disabling sensors."
					+ "<html>";
			bandwidthMeter.setLevelPercent(percentage);
			bandwidthMeter.setToolTipText(tooltip);

			// Above the limit the label turns red. This method never turns it back, but each
			// header rebuild creates a new label.
			if (byteCount > theoreticalMaxCount) {
				byteCountLabel.setForeground(Color.RED);
			}
		}
	} 
	

}
