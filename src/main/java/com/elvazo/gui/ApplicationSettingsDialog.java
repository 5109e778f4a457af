/*
 * Builds a modal application settings window with three parts: a one-column category table on the
 * left, a CardLayout body of option cards named "0" to "7", and a button bar below. Most option
 * controls live in static fields, so the last dialog built supplies the controls that the static
 * getters, applyPlotModes and saveSettings read. The constructor first sets the edition-dependent
 * statics. It then lets createLayout build every control, registers each one in settingsRegistry
 * under a string key, and pushes saved or default values onto them with applyMapToControls.
 * saveSettings copies control values back into MainWindow.settingsMap, and exportTrialFile writes
 * the trial form to an XML file once the S3 bucket checks out.
 */
package com.elvazo.gui;

import com.elvazo.crc.CrcModeSource;
import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.driverUtilities.FileFormat;
import com.elvazo.driverUtilitiesClosed.AppUtils;
import com.elvazo.driverUtilitiesClosed.BootstrapFile;
import com.elvazo.gui.components.OverlayContainer;
import com.elvazo.gui.gqTab.PanelConfigureSpanChannels;
import com.elvazo.settings.BoundedIntegerDocument;
import com.elvazo.settings.DateTimeSetting;
import com.elvazo.settings.NullKeyMarker;
import com.elvazo.settings.NullValueMarker;
import com.elvazo.settings.SettingEntry;
import com.elvazo.settings.SettingsXml;
import com.elvazo.settings.ShimmerSettings;
import com.elvazo.settings.SpanSettings;
import com.elvazo.guiComponents.StringTableModel;
import com.elvazo.managers.queue.SpanManager;
import com.elvazo.managers.uploadManager.S3UploadManager;
import com.elvazo.utilShimmerSoftware.ImageResources;
import com.elvazo.consensys.common.AppConstants;
import com.elvazo.consensys.common.ConsensysEdition;
import com.elvazo.consensysApi.Abstract.DeviceRegistry;
import com.elvazo.consensysApi.Abstract.ModeConstants;
import com.elvazo.googleAnalytics.GA4EventSender;
import com.elvazo.managers.grpc.neurohomeservice.ShimmerNeuroHomeService.ResponseAlgorithm;
import com.elvazo.managers.serial.BasicConnection;
import com.elvazo.managers.serial.AbstractDockThread;
import com.elvazo.plot.PlotFrame;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.NavigableSet;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentSkipListMap;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;

import org.apache.commons.io.FilenameUtils;

/**
 * Instances share their controls through static fields, so constructing a second dialog replaces
 * every static control and clears settingsRegistry. From then on the static getters,
 * applyPlotModes, saveSettings and setLslControlsLocked all act on the newest dialog's components,
 * not on those of a dialog built earlier.
 */
public final class ApplicationSettingsDialog extends JDialog{
	/**
	 * Heading of the single column in the category table; one entry is enough because each row of
	 * tabItems holds exactly one name.
	 */
	private static final String[] categoryColumnNames = new String[]{"CATEGORY"};
	/**
	 * Label sets for createButtonBar, read left to right. The constructor builds the bar from
	 * CANCEL, RESET, APPLY, and setButtonLabels can rebuild it from either array or any other.
	 * Each button's component name equals its label, and every button's listener receives the
	 * whole array.
	 */
	protected static final String[] cancelResetApplyLabels = new String[] {"CANCEL", "RESET", "APPLY"};
	protected static final String[] cancelLoadSaveLabels = new String[] {"CANCEL", "LOAD", "SAVE"};

	/**
	 * Body text of the information overlay laid over the LSL card when
	 * AppConstants.isLslUnavailable() is true. The edition name is joined into the text once, when
	 * the class loads, so later edition changes do not alter it.
	 */
	private static final String lslUnavailableMessage = "Lab Streaming Layer is only available in " + ConsensysEdition.ConsensysPro + "! Evaluate or buy a license for " + ConsensysEdition.ConsensysPro + " to enable it.";
	
	/**
	 * Rows of the category table and the source of the first header text. The constructor sets it
	 * to allTabNames (eight rows) in the extended edition or basicTabNames (four rows) otherwise,
	 * and must do so before createLayout reads tabItems[0][0].
	 */
	static Object[][] tabItems;
	/**
	 * Workspace root taken from the saved "txtfDefaultConsensysRoot" entry by the constructor. It
	 * stays empty when no such entry exists, and being static it keeps the last loaded value
	 * across dialogs.
	 */
	protected static String consensysRootPath =  "";
	protected String appDataPath = AppConstants.appDataDirectory;
	
	public MainWindow ownerWindow;
	public PanelConfigure configurePanel;
	static boolean isBusy = false;
	private StringTableModel tableModel = new StringTableModel();
	NonEditableTable settingsTable;
	/**
	 * Reassigned for every button createButtonBar makes, so once a bar is built it refers to the
	 * rightmost button, which is APPLY for the constructor's labels and whatever label comes last
	 * after setButtonLabels.
	 */
	static JButton lastButton;

	PanelConfigureSpanChannels spanChannelsPanel;
	private JPanel mainPanel;
	private JPanel bodyPanel;
	private JPanel headerPanel;
	JPanel cardPanel;
	private JPanel sidebarPanel;
	private JPanel buttonBarPanel;
	private JPanel buttonRowPanel;
	private JPanel buttonGridPanel;
	JLabel headerLabel;
	public JLabel notificationStatusLabel;
	private Color lightGreyColor;
	private Color whiteColor;
	private Font boldFont;
	private Font plainFont;
	private Icon infoIcon;
	/**
	 * Replaced by the constructor with those entries of MainWindow.settingsMap whose keys contain
	 * ShimmerSettings.filePrefix, kept in the source map's order; the SettingEntry objects
	 * themselves are shared with that map, not copied.
	 */
	public static LinkedHashMap currentSettings = new LinkedHashMap<>();

	/**
	 * Read once when the class loads, so maxWidth, maxHeight and the window defaults in
	 * setDefaultValues all use that size even if the display changes later; buildSettingsMap
	 * queries the toolkit again instead.
	 */
	private static Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	
	private Dimension smallDimension = new Dimension(300,100);
	private Dimension mediumDimension = new Dimension(400,100);

	/**
	 * The width stays 715 px, while each constructor resets the static dialogHeight to 700, or to
	 * 755 in internal mode.
	 */
	private static int dialogWidth = 715;
	public static int dialogHeight = 0;
	public static int defaultPlotLimit = 25;

	/**
	 * Upper bounds for the window size fields and their labels, set 20 px beyond the screen size.
	 * A 1920 by 1080 screen gives maxWidth 1940 and maxHeight 1100.
	 */
	private static int maxWidth = (int) (screenSize.getWidth() + 20);
	private static int maxHeight = (int) (screenSize.getHeight() + 20);

	static boolean isInitialised = false;
	
	private long startMillis = System.currentTimeMillis()%1000;
	public JLabel lastUpdateCheckLabel;
	private JPanel fileFormatPanel;
	public static String delimiterSelection;

	/**
	 * Current choices of the data format, file format and CRC combos. When the combos are built
	 * they start at the first entry of their option lists: "Calibrated", ".csv" and "CRC
	 * Disabled".
	 */
	String dataFormatSelection;
	String fileFormatSelection;
	String crcModeSelection;

	/**
	 * Both images are read from the classpath root and scaled smoothly to 14 by 14 px, so the
	 * files must be present there. The grey icon is the resting icon of the LSL clock offset info
	 * label.
	 */
	ImageIcon infoGreyIcon = new ImageIcon(new ImageIcon(getClass().getResource("/info grey.png")).getImage()
			.getScaledInstance(14, 14, java.awt.Image.SCALE_SMOOTH));
	ImageIcon infoOrangeIcon = new ImageIcon(new ImageIcon(getClass().getResource("/info orange.png")).getImage()
			.getScaledInstance(14, 14, java.awt.Image.SCALE_SMOOTH));

	/**
	 * Chunk sizes in megabytes for the chunk size combo. Every entry must parse as an int, because
	 * getChunkSizeMb passes the selected item straight to Integer.parseInt.
	 */
	private static String[] chunkSizeOptions = new String[] {"10", "25", "50", "100", "200"};
	/**
	 * Public list of export size labels. Its first entry, "Disabled", is what setDefaultValues
	 * stores as the default chunk size setting.
	 */
	public static final String[] maxExportSizeOptions = new String[] {"Disabled", "10", "25", "50", "100", "200"};
	/**
	 * Delimiter labels shown in the combo. The Java literal "tab (\\t)" is the text tab (\t) with
	 * a real backslash, and setDefaultValues stores the very same string as the default delimiter.
	 */
	private static String[] delimiterOptions = new String[] {"tab (\\t)", "Comma (,)", "Semicolon (;)"};
	/**
	 * The constructor points fileFormatChoices at this array, and the delimiter combo is enabled
	 * only while the selected index differs from FileFormat.MAT.ordinal(). The order here
	 * therefore has to follow that enum.
	 */
	private static String[] fileFormatExtensions = new String[] {".csv", ".dat", ".txt", ".mat"};
	public static final String[] dataFormatOptions = new String[] {"Calibrated", "Uncalibrated"};
	public static String[] fileFormatChoices;
	/**
	 * Static, and replaced by its first two entries in the extended edition before createLayout
	 * builds the timestamp combo. The selected index also picks a tooltip from
	 * AppConstants.timestampFormatTooltips, which must be at least as long as this array.
	 */
	private static String[] timestampFormats = new String[] {"Unix", "Formatted Local", "Shimmer"};
	/**
	 * setDefaultValues picks the default by CrcModeSource.getDefaultCrcMode().ordinal(), so these
	 * entries must stay in that enum's order and cover every constant.
	 */
	public static String[] crcModes = new String[] {"CRC Disabled", "1-byte CRC Enabled", "2-bytes CRC Enabled"};
	/**
	 * Row order must match the card names "0" to "7" that createLayout gives the panels.
	 * basicTabNames repeats the first four rows, so in the basic edition cards "4" to "7" are
	 * still built, but no row names them.
	 */
	static final String[][] allTabNames = new String[][] {{"General"}, {"Firmware"}, {"Manage Data"}, {"Lab Streaming Layer"},
			{"Span Options"}, {"Visualisation Options"}, {"Algorithm Options"}, {"NeuroLynQ@Home"}};
	private static final String[][] basicTabNames = new String[][] {{"General"}, {"Firmware"}, {"Manage Data"}, {"Lab Streaming Layer"}};
	
	// ======================	
	// Update fields
	// ======================
	static JCheckBox autoCheckUpdatesBox;
	static JCheckBox autoDownloadUpdatesBox;
	static JCheckBox autoDeleteFirmwareBox;
	static JCheckBox showHelpOnStartupBox;
	static JCheckBox instructAfterConfigBox;
	static JCheckBox reloadConfigBox;
	static JCheckBox basicDockFlashBox;
	static JCheckBox advancedConfigBox;
	static JCheckBox showTooltipsBox;
	static JCheckBox shareUsageDataBox;
	static JCheckBox respondentIdBox;
	private static JCheckBox webcamBox;
	private static JCheckBox debugModeBox;
	private static JCheckBox rssiPlotsBox;
	static JCheckBox chunkExportBox;
	/**
	 * Only one of these two boxes is built per layout, depending on
	 * AppConstants.isLslUnavailable(). The other keeps its previous value, null if it was never
	 * built, and both are still put into settingsRegistry.
	 */
	static JCheckBox lslEnabledBox;
	private static JCheckBox lslDisabledBox;
	/**
	 * The no-reception pair and the no-heart-rate pair each share a ButtonGroup made in
	 * createLayout, so selecting one button of a pair clears its partner.
	 */
	private static JRadioButton noReceptionLastValueRadio;
	private static JRadioButton noReceptionMinusOneRadio;
	private static JRadioButton noHeartRateLastValueRadio;
	private static JRadioButton noHeartRateMinusOneRadio;
	/**
	 * Unlike the other radio pairs, these two are not put in a ButtonGroup. They start as
	 * opposites from MainWindow.isIndividualPlotsEnabled(), and applyPlotModes reads only the
	 * Enable radio.
	 */
	static JRadioButton individualPlotsEnableRadio;
	static JRadioButton individualPlotsDisableRadio;
	static JRadioButton plotGsrAndHrRadio;
	static JRadioButton plotGsrOnlyRadio;
	static JRadioButton plotHrOnlyRadio;
	private static JRadioButton shimmerNameRadio;
	public static JRadioButton respondentIdRadio;
	static JRadioButton sortVerticalRadio;
	static JRadioButton sortHorizontalRadio;
    /**
     * Static map from label to peak-window box. Each constructor puts new boxes under the same
     * four labels. Re-putting an existing key keeps its LinkedHashMap position, so the grid built
     * from this map always follows the first insertion order.
     */
    private static LinkedHashMap peakWindowCheckboxes = new LinkedHashMap<>();

	/**
	 * lslClockOffsetField is created only on the LSL-available branch of createLayout.
	 * setLslControlsLocked needs that branch to have run, and applyMapToControls skips the field
	 * when LSL is unavailable.
	 */
	static JTextField windowHeightField;
	static JTextField windowWidthField;
	static JTextField lslClockOffsetField;
	/**
	 * Each wrapper is registered through its inner comboBox, which is the object
	 * applyMapToControls casts to JComboBox for entries of type "JComboBox".
	 */
	static LabeledComboBoxPanel plotLengthCombo;
	static LabeledComboBoxPanel chunkSizeCombo;
	static LabeledComboBoxPanel delimiterCombo;
	static LabeledComboBoxPanel dataFormatCombo;
	static LabeledComboBoxPanel fileFormatCombo;
	static LabeledComboBoxPanel timestampFormatCombo;
	static LabeledComboBoxPanel crcModeCombo;
	
	// ======================
	// Path fields
	// ======================
	private JTextArea consensysRootArea;
	private JTextArea resetDescriptionArea;
  private boolean defaultEnabledFlag = true;
	DebugLogger logger = new DebugLogger("DialogApplicationSettings", defaultEnabledFlag);
    /**
     * Built during static initialisation from currentLastUpdateTime, and put into settingsRegistry
     * under "DateLastUpdateCheck" by every constructor, alongside the Swing controls.
     */
    static DateTimeSetting lastUpdateCheckSetting = new DateTimeSetting("DateLastUpdateCheck", currentLastUpdateTime());
    /**
     * Maps each setting key to the object that shows or holds that setting: Swing controls, the
     * span settings, the date setting, or anything passed to registerSetting. It is static and is
     * cleared and refilled by every constructor, so registrations made before a dialog is
     * constructed are dropped unless repeated afterwards.
     */
    static LinkedHashMap settingsRegistry = new LinkedHashMap<>();

	// ======================	
	// Trial interface fields
	// ======================
    TreeMap firmwareFiles = new TreeMap<>();
	/**
	 * Replaced in loadTextFiles by MainWindow.getConnectedDevices(); its key order decides the
	 * order of device labels in buttonGridPanel.
	 */
	private ConcurrentSkipListMap deviceMap = new ConcurrentSkipListMap<>();

	/**
	 * Overlays wrapping the span channel, algorithm option and trial setting panels. Each starts
	 * disabled while a trial is running, and setEnabledState toggles all three together.
	 */
	private OverlayContainer spanChannelsOverlay;
	private OverlayContainer algorithmOptionsOverlay;
	private OverlayContainer trialSettingsPanel;
	/**
	 * Static, so every dialog wraps and registers this one panel instance. The constructor adds
	 * its baseline buttons, its algorithm choice radios and its lead-off box to settingsRegistry.
	 */
	static AlgorithmOptionsPanel algorithmOptionsPanel = new AlgorithmOptionsPanel();  // created here so the constructor can reference it

	/**
	 * This is static, shared by every dialog like algorithmOptionsPanel. fillTrialFields and
	 * exportTrialFile read and write its fields directly.
	 */
	static PanelCreateNeuroHomeTrialSettings trialSettingsForm = new PanelCreateNeuroHomeTrialSettings();  // created here so the constructor can reference it
	private JLabel disabledTrialLabel;  // added to overlay on target panel when form disabled
 
	/**
	 * Constructor for ApplicationSettings dialog.
	 * @param ownerWindow the parent MainWindow object
	 * @param configurePanel the PanelConfigure object for the Configure tab
	 */

	public ApplicationSettingsDialog(MainWindow ownerWindow, PanelConfigure configurePanel) {
		// peak detection window check boxes
        peakWindowCheckboxes.put("Grid On", new JCheckBox());
        // The map must hold all four peak-window boxes, starting with Grid On, before createLayout
        // loops over it to label, name, style and place them.
        peakWindowCheckboxes.put("Axis Title On", new JCheckBox());
        peakWindowCheckboxes.put("Scale On", new JCheckBox());
        peakWindowCheckboxes.put("Legend On", new JCheckBox());
		// Construction order matters here. ownerWindow must be assigned before createLayout,
		// because createSpanPanel calls ownerWindow.isTrialStarted(). tabItems and
		// timestampFormats must also be chosen before createLayout reads them.
		this.ownerWindow = ownerWindow;
		this.configurePanel = configurePanel;

		// Internal mode gets 55 px more height. That mode also adds the span debug rows to the
		// visualisation card and the import heading to the data card.
		dialogHeight = 700;
		if (AppUtils.getInternalMode()) {
			dialogHeight = 755;
		}
		
		// An alias, not a copy: fileFormatChoices and fileFormatExtensions refer to the same
		// array, so a change through one shows through the other.
		fileFormatChoices = fileFormatExtensions;

		setTitle("Application Settings");
		setIconImage(AppConstants.appIcon);
		// APPLICATION_MODAL blocks input to the application's other windows while the dialog is
		// visible.
		setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		setSize(dialogWidth, dialogHeight);
		setResizable(false);
		// A null argument centres the dialog on the screen.
		setLocationRelativeTo(null);
		addWindowListener(new DialogWindowListener(this));
		
		// These static assignments persist for later dialogs in the same run. Dropping the third
		// timestamp format here happens before createLayout builds the timestamp combo from the
		// array, so the combo never offers it in the extended edition.
		if (AppConstants.isExtendedEdition()) {
			timestampFormats = new String[] {"Unix", "Formatted Local"};
			tabItems = allTabNames;
		} else {
			tabItems = basicTabNames;
		}
		
		// properties for the main panel
		this.lightGreyColor = Color.lightGray;
		this.whiteColor = Color.white;
		this.boldFont = new Font("Calibri", Font.BOLD, 13);
		this.plainFont = new Font("Calibri", Font.PLAIN, 12);
		// Large 112 px version of the info image, used as the icon of the information overlay on
		// the LSL card.
		this.infoIcon = new ImageIcon(ImageResources.infoWhiteImage.getScaledInstance(112, 112, java.awt.Image.SCALE_SMOOTH));

		// build the layout and main panel
		this.createLayout();
		
		// create settings panel to the left side of the main panel
		sidebarPanel = new JPanel();
		// Vertical box that holds only the category table's scroll pane; it is placed on the west
		// side of mainPanel below.
		sidebarPanel.setLayout(new BoxLayout(sidebarPanel, BoxLayout.Y_AXIS));
		sidebarPanel.setBackground(null);
		
		// A fresh model per dialog, with one row per tabItems entry under the single CATEGORY
		// column.
		tableModel = new StringTableModel();
		tableModel.setColumnNames(categoryColumnNames);
		tableModel.setRows(tabItems); // populate table in constructor
		tableModel.fireTableDataChanged();

		settingsTable = new NonEditableTable(this, tableModel);
		settingsTable.setRowSelectionAllowed(true);
		// Row 0 starts selected. This matches the header text taken from tabItems[0][0] and card
		// "0", which CardLayout shows first because it was added first.
		settingsTable.setRowSelectionInterval(0, 0);
		settingsTable.setBackground(Color.WHITE);
		
		// table header formatting
		settingsTable.getTableHeader().setBackground(AppConstants.headerColor);
		settingsTable.getTableHeader().setDefaultRenderer(new SortHeaderRenderer());
		settingsTable.getTableHeader().setPreferredSize(AppConstants.headerSize);
		settingsTable.getTableHeader().setReorderingAllowed(false);
		settingsTable.setFocusable(false);

		settingsTable.setShowGrid(false);
		settingsTable.setRowHeight(28);
		settingsTable.setDefaultRenderer(Object.class, new LargeTextCellRenderer());
		settingsTable.addMouseListener(new TableRowSelectListener(this));
		
		// This local scroll pane shadows the settingsTable field. From here to the end of the
		// constructor, a bare settingsTable means the scroll pane and this.settingsTable means the
		// table.
		JScrollPane settingsTable = new JScrollPane(this.settingsTable);
		// 20 px white margin on top and left, 10 px on bottom and right, then a 2 px light grey
		// frame.
		settingsTable.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createMatteBorder(20, 20, 10, 10, this.whiteColor),
				BorderFactory.createLineBorder(Color.lightGray, 2)));
		settingsTable.getViewport().setBackground(Color.WHITE);
		settingsTable.setPreferredSize(new Dimension(250, 550));
		sidebarPanel.add(settingsTable);

		// add the button bar to the main panel
		this.createButtonBar(cancelResetApplyLabels);
		
		// setup main panel
		mainPanel = new JPanel(new BorderLayout());
		mainPanel.setBackground(Color.white);
		// add without a constraint places bodyPanel in BorderLayout.CENTER, between the sidebar on
		// the west and the button bar on the south.
		mainPanel.add(bodyPanel);
		mainPanel.add(sidebarPanel, BorderLayout.WEST);
		mainPanel.add(buttonBarPanel, BorderLayout.SOUTH);
		getContentPane().add(mainPanel);
		// Clearing drops the previous dialog's controls and any earlier registerSetting entries.
		// The keys below must equal those used in saved maps and in buildSettingsMap, because
		// applyMapToControls matches keys exactly; most also equal the component's setName value.
		settingsRegistry.clear();
		settingsRegistry.put("DateLastUpdateCheck",lastUpdateCheckSetting);
		settingsRegistry.put("cbxAutoCheckUpdates", autoCheckUpdatesBox);
		settingsRegistry.put("cbxAutoDownloadUpdates", autoDownloadUpdatesBox);
		settingsRegistry.put("cbxAutoDeleteOldFirmware", autoDeleteFirmwareBox);
		settingsRegistry.put("cbxBasicDockFlashMode", basicDockFlashBox);
		settingsRegistry.put("cbxInstructAfterConfig", instructAfterConfigBox);
		settingsRegistry.put("cbxReloadConfiguration", reloadConfigBox);
		settingsRegistry.put("cbxShowHelpWindowStartup", showHelpOnStartupBox);
		settingsRegistry.put("cbxAdvancedConfiguration", advancedConfigBox);
		settingsRegistry.put("cbxShowTooltips", showTooltipsBox);
		settingsRegistry.put("cbxAddRespondentID", respondentIdBox);
		settingsRegistry.put("cbxEnableVideoManager", webcamBox);
		settingsRegistry.put("cbxDebugModeReception", debugModeBox);
		settingsRegistry.put("cbxShowRSSIplots", rssiPlotsBox);
		settingsRegistry.put("cbxUseMaxFileExportInMegabytesOption", chunkExportBox);
		settingsRegistry.put("comboPlotLengthInSeconds", plotLengthCombo.comboBox);
		settingsRegistry.put("comboMaxFileExportSizeInMegaBytes", chunkSizeCombo.comboBox);
		settingsRegistry.put("comboDelimiter", delimiterCombo.comboBox);
		settingsRegistry.put("comboDataFormat", dataFormatCombo.comboBox);
		settingsRegistry.put("comboFileFormat", fileFormatCombo.comboBox);
		settingsRegistry.put("comboTimestampFormat", timestampFormatCombo.comboBox);
		settingsRegistry.put("comboLogAndStreamCrcMode", crcModeCombo.comboBox);
		// Either LSL box may be null here. LinkedHashMap accepts null values, and
		// applyMapToControls skips a null check box or radio entry.
		settingsRegistry.put("cbxEnabledLSLStreamMode", lslEnabledBox);
		settingsRegistry.put("cbxDisabledLSLStreamMode", lslDisabledBox);
		// lslClockOffsetField is null when LSL is unavailable. applyMapToControls skips the
		// "txtfLSLClockOffset" key in that case, before it would cast and call setText.
		settingsRegistry.put("txtfDefaultWindowHeight", windowHeightField);
		settingsRegistry.put("txtfDefaultWindowWidth", windowWidthField);
		settingsRegistry.put("txtfLSLClockOffset", lslClockOffsetField);
		settingsRegistry.put("rbtnSortPlotVertical", sortVerticalRadio);
		settingsRegistry.put("rbtnSortPlotHorizontal", sortHorizontalRadio);
		settingsRegistry.put("rbtnNoReceptionUseLastValidValue", noReceptionLastValueRadio);
		settingsRegistry.put("rbtnNoReceptionUseMinusOneValue", noReceptionMinusOneRadio);
		settingsRegistry.put("rbtnNoHeartRateUseLastValidValue", noHeartRateLastValueRadio);
		settingsRegistry.put("rbtnNoHeartRateUseMinusOneValue", noHeartRateMinusOneRadio);
		settingsRegistry.put("rbtnIndividualPlotEnable", individualPlotsEnableRadio);
		settingsRegistry.put("rbtnIndividualPlotDisable", individualPlotsDisableRadio);
		settingsRegistry.put("rbtnPlotGSROnly", plotGsrOnlyRadio);
		settingsRegistry.put("rbtnPlotHROnly", plotHrOnlyRadio);
		settingsRegistry.put("rbtnPlotGSRandHR", plotGsrAndHrRadio);
		settingsRegistry.put("rbtnShowShimmerName", shimmerNameRadio);
		settingsRegistry.put("rbtnShowRespondentID", respondentIdRadio);
		// algorithm options
		{
			// Block scope keeps these two aliases local; registry is the same static map, viewed
			// as a HashMap.
			HashMap registry = settingsRegistry;
			AlgorithmOptionsPanel algorithmPanel = algorithmOptionsPanel;

			// Baseline buttons go in under their own component names, so AlgorithmOptionsPanel
			// must name them with the keys used in saved files. The raw values() collection is
			// cast to a collection of JRadioButton.
			for (JRadioButton button : (Collection<JRadioButton>) algorithmPanel.baselineButtons.values()) {
				registry.put(button.getName(), button);
			}
			registry.put("rbtnUseGSRAndHRVAlgorithm", algorithmPanel.useGsrAndHrvButton);
			registry.put("rbtnUseGSRAlgorithmOnly", algorithmPanel.useGsrOnlyButton);
			registry.put("cbxDcLeadOffDetection", algorithmPanel.leadOffCheckBox);
		}
		// A new SpanSettings object is registered under the fixed key "Span", so any earlier span
		// settings entry is replaced.
		registerSpanSettings(new SpanSettings());

		//apply values
		LinkedHashMap savedSettings = MainWindow.settingsMap;
		// savedSettings is MainWindow.settingsMap itself, not a copy, so currentSettings is built
		// from the same live map and shares its entries.
		currentSettings = filterSettingsByPrefix(savedSettings);
		//check if settings have been loaded
		if (!savedSettings.isEmpty()) {
			// Each saved key is matched by substring, not equality, and the first branch whose
			// name appears in it wins. A key such as "x_cbxShowTooltips" therefore still updates
			// showTooltipsSetting. Keys that match no branch are skipped here but still reach
			// applyMapToControls.
			for (String opt:(Set<String>)savedSettings.keySet()){
				if (opt.contains("txtfDefaultWindowHeight")) {
					MainWindow.windowHeightSetting.value = ((SettingEntry) savedSettings.get(opt)).value;
				} else if (opt.contains("txtfDefaultWindowWidth")) {
					MainWindow.windowWidthSetting.value = ((SettingEntry) savedSettings.get(opt)).value;
				} else if (opt.contains("txtfLSLClockOffset")) {
					MainWindow.lslClockOffsetSetting.value = ((SettingEntry) savedSettings.get(opt)).value;
				} else if (opt.contains("rbtnUseGSRAndHRVAlgorithm")) {
					MainWindow.useGsrAndHrvSetting.value = ((SettingEntry) savedSettings.get(opt)).value;
				} else if (opt.contains("rbtnUseGSRAlgorithmOnly")) {
					MainWindow.useGsrOnlySetting.value = ((SettingEntry) savedSettings.get(opt)).value;
				} else if (opt.contains("cbxDcLeadOffDetection")) {
					MainWindow.leadOffDetectionSetting.value = ((SettingEntry) savedSettings.get(opt)).value;
				} else if (opt.contains("txtfDefaultBackupPath")) {
					// Unless the value is the placeholder "Default backup path", the backup and
					// database paths become the value followed by fixed subfolders ending in
					// Backup and Database, joined with File.separator.
					String tempBkupPath = ((SettingEntry) savedSettings.get(opt)).value;
					if(!tempBkupPath.equals("Default backup path")) {
						AppConstants.backupPath = tempBkupPath + File.separator + "Shimmer" + File.separator + "Backup";
						AppConstants.databasePath = tempBkupPath + File.separator + "Shimmer" + File.separator + "Database";
					}
					// mkdirs runs whether or not the paths changed and creates any missing parent
					// folders. Its boolean result is ignored, so a folder that cannot be created
					// goes unreported here.
					File newDirectoryB = new File(AppConstants.backupPath);
					newDirectoryB.mkdirs();
					File newDirectoryDB = new File(AppConstants.databasePath);
					newDirectoryDB.mkdirs();
				} else if (opt.contains("txtfDefaultExportPath")) {

					// Unless the value is the placeholder "Default export path", exportPath
					// becomes the value followed by fixed subfolders ending in Database. The
					// folder is then created the same way as above.
					String tempExportPath = ((SettingEntry) savedSettings.get(opt)).value;
					if(!tempExportPath.equals("Default export path")) {
						AppConstants.exportPath = tempExportPath + File.separator + "Shimmer" + File.separator + "Database";
					}
					File newDirectoryE = new File(AppConstants.exportPath);
					newDirectoryE.mkdirs();
				} else if (opt.contains("txtfDefaultConsensysRoot")) {
					// setWorkspaceRoot is skipped only when the value equals the placeholder text.
					// The raw value is stored in consensysRootPath and shown in consensysRootArea
					// in every case.
					String tempConsensysRootPath = ((SettingEntry) savedSettings.get(opt)).value;
					if(!tempConsensysRootPath.equals("Default export path")) {
						AppConstants.setWorkspaceRoot(tempConsensysRootPath);

					}
					consensysRootPath = tempConsensysRootPath;
					consensysRootArea.setText(consensysRootPath);

					// Paths of 45 characters or fewer get 15 px of top padding and longer ones
					// none; both keep a 20 px white right margin. For example, a 20-character path
					// gets the padding, while a 60-character path wraps and gets none.
					if (consensysRootPath.length() <= 45) {
						consensysRootArea.setBorder(BorderFactory.createCompoundBorder(
								BorderFactory.createMatteBorder(0, 0, 0, 20, Color.white),
								BorderFactory.createEmptyBorder(15, 0, 0, 0)));
					} else {
						consensysRootArea.setBorder(BorderFactory.createCompoundBorder(
								BorderFactory.createMatteBorder(0, 0, 0, 20, Color.white),
								BorderFactory.createEmptyBorder(0, 0, 0, 0)));
					}

					// The folder created here is exportPath, the same as in the export branch, not
					// the workspace root.
					File newDirectoryE = new File(AppConstants.exportPath);
					newDirectoryE.mkdirs();
				} else if (opt.contains("cbxShowHelpWindowStartup")) {
					// The MainWindow setting keeps the saved text, and the help dialog's "don't
					// show again" box is set to its opposite. Boolean.parseBoolean gives true only
					// for "true" in any letter case, so any other text ticks that box.
					MainWindow.showHelpOnStartupSetting.value = ((SettingEntry) savedSettings.get(opt)).value;
					//if true then...
					if(Boolean.parseBoolean(((SettingEntry) savedSettings.get(opt)).value)){
						//the help dialog "don't show again" box is the inverse of this setting
						HelpDialog.dontShowAgainBox.setSelected(false);
					}else {
						HelpDialog.dontShowAgainBox.setSelected(true);
					}
				} else if (opt.contains("cbxAutoCheckUpdates")) {
					MainWindow.autoCheckUpdatesSetting.value = ((SettingEntry) savedSettings.get(opt)).value;
				} else if (opt.contains("cbxAutoDownloadUpdates")) {
					MainWindow.autoDownloadUpdatesSetting.value = ((SettingEntry) savedSettings.get(opt)).value;
				} else if (opt.contains("cbxAutoDeleteOldFirmware")) {
					MainWindow.autoDeleteFirmwareSetting.value = ((SettingEntry) savedSettings.get(opt)).value;
				} else if (opt.contains("cbxInstructAfterConfig")) {
					MainWindow.instructAfterConfigSetting.value = ((SettingEntry) savedSettings.get(opt)).value;
				} else if (opt.contains("cbxReloadConfiguration")) {
					MainWindow.reloadConfigSetting.value = ((SettingEntry) savedSettings.get(opt)).value;
				} else if (opt.contains("cbxBasicDockFlashMode")) {
					MainWindow.basicDockFlashSetting.value = ((SettingEntry) savedSettings.get(opt)).value;
				} else if (opt.contains("cbxAdvancedConfiguration")) {
					MainWindow.advancedConfigSetting.value = ((SettingEntry) savedSettings.get(opt)).value;
				} else if (opt.contains("cbxShowTooltips")) {
					MainWindow.showTooltipsSetting.value = ((SettingEntry) savedSettings.get(opt)).value;
				} else if (opt.contains("cbxAddRespondentID")) {
					MainWindow.respondentIdSetting.value = ((SettingEntry) savedSettings.get(opt)).value;
				} else if (opt.contains("cbxEnableVideoManager")) {
					MainWindow.webcamSetting.value = ((SettingEntry) savedSettings.get(opt)).value;
				} else if (opt.contains("cbxDebugModeReception")) {
					MainWindow.debugModeSetting.value = ((SettingEntry) savedSettings.get(opt)).value;
				}  else if (opt.contains("cbxShowRSSIplots")) {
					MainWindow.rssiPlotsSetting.value = ((SettingEntry) savedSettings.get(opt)).value;
				} else if (opt.contains("cbxUseMaxFileExportInMegabytesOption")) {
					MainWindow.chunkExportSetting.value = ((SettingEntry) savedSettings.get(opt)).value;
				} else if (opt.contains("comboPlotLengthInSeconds")) {
					MainWindow.plotLengthSetting.value = ((SettingEntry) savedSettings.get(opt)).value;
				} else if (opt.contains("comboMaxFileExportSizeInMegaBytes")) {
					MainWindow.chunkSizeSetting.value = ((SettingEntry) savedSettings.get(opt)).value;
				} else if (opt.contains("comboDelimiter")) {
					MainWindow.delimiterSetting.value = ((SettingEntry) savedSettings.get(opt)).value;
				} else if (opt.contains("comboDataFormat")) {
					MainWindow.dataFormatSetting.value = ((SettingEntry) savedSettings.get(opt)).value;
				} else if (opt.contains("comboFileFormat")) {
					MainWindow.fileFormatSetting.value = ((SettingEntry) savedSettings.get(opt)).value;
				} else if (opt.contains("comboTimestampFormat")) {
					MainWindow.timestampFormatSetting.value = ((SettingEntry) savedSettings.get(opt)).value;
				} else if (opt.contains("comboLogAndStreamCrcMode")) {
					MainWindow.crcModeSetting.value = ((SettingEntry) savedSettings.get(opt)).value;
				} else if (opt.contains("cbxEnabledLSLStreamMode")) {
					MainWindow.lslEnabledSetting.value = ((SettingEntry) savedSettings.get(opt)).value;
				} else if (opt.contains("cbxDisabledLSLStreamMode")) { //save setting
					MainWindow.lslDisabledSetting.value = ((SettingEntry) savedSettings.get(opt)).value;
				}
			}

			// Saved values are applied only after the loop above has copied them into the
			// MainWindow settings. Unlike that loop, applyMapToControls matches keys exactly
			// against settingsRegistry.
			applyMapToControls(savedSettings, settingsRegistry);
		}else{
			// With nothing saved, defaults are written into the shared MainWindow setting objects
			// first. buildSettingsMap then copies them and the copies are applied;
			// MainWindow.settingsMap itself stays empty here.
			setDefaultValues();
			LinkedHashMap defaultSettings = buildSettingsMap();
			applyMapToControls(defaultSettings, settingsRegistry);
		}

	}

	/**
	 * Creates the body panel with all settings cards.
	 */
	private void createLayout() {
		// empty area to the right side of the main panel
		bodyPanel = new JPanel(new BorderLayout());
		// Every card is built here, and with it each static control that the constructor's
		// registry block names, mostly even when a control's panel is hidden in this edition or
		// mode. bodyPanel gets a 20 px top, 20 px right and 10 px bottom margin around a 2 px
		// light grey frame.
		bodyPanel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createEmptyBorder(20, 0, 10, 20), 
				BorderFactory.createLineBorder(Color.lightGray, 2)));
		
		// header panel and label
		headerLabel = new JLabel((String) tabItems[0][0], SwingConstants.CENTER);
		// The header starts on the first category name from the static tabItems, which the
		// constructor assigns just before calling this method.
		headerLabel.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
		headerLabel.setForeground(Color.gray);
		headerLabel.setFont(new Font("Calibri", Font.PLAIN, 18));
		
		headerPanel = new JPanel();
		headerPanel.setPreferredSize(AppConstants.headerSize);
		headerPanel.setBackground(AppConstants.headerColor);
		headerPanel.add(headerLabel);
		
		JPanel generalPanel = new JPanel();
		generalPanel.setLayout(new BoxLayout(generalPanel, BoxLayout.Y_AXIS));
		generalPanel.setBackground(null);
		generalPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 5));

		JPanel firmwarePanel = new JPanel();
		firmwarePanel.setLayout(new BoxLayout(firmwarePanel, BoxLayout.Y_AXIS));
		firmwarePanel.setBackground(null);
		firmwarePanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 5));
		
		JPanel exportPanel = new JPanel();
		exportPanel.setLayout(new BoxLayout(exportPanel, BoxLayout.Y_AXIS));
		exportPanel.setBackground(null);
		exportPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 5));
		
		JPanel informationPanel = new JPanel();
		informationPanel.setLayout(new BoxLayout(informationPanel, BoxLayout.Y_AXIS));
		informationPanel.setBackground(null);
		informationPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 5));
		
		JPanel plotOptionsPanel =  new JPanel(new BorderLayout());
		plotOptionsPanel.setBackground(null);
		plotOptionsPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 5));

		JLabel plotVisualLabel = new JLabel("Choose default visualisation options: ", JLabel.LEFT);
		plotVisualLabel.setForeground(Color.gray);

		JPanel plotVisualPanel = new JPanel();
		plotVisualPanel.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
		plotVisualPanel.setBackground(null);
		plotVisualPanel.add(plotVisualLabel);

		// "Use last valid value" starts selected for reception drops. applyPlotModes turns this
		// pair into DeviceRegistry.noReceptionMode, picking MINUS_ONE_VALUE whenever this radio is
		// not selected.
		noReceptionLastValueRadio = new JRadioButton("Use last valid value");
		noReceptionLastValueRadio.setName("rbtnNoReceptionUseLastValidValue");
		noReceptionLastValueRadio.setSelected(true);
		AppUtils.styleRadioButton(noReceptionLastValueRadio);

		noReceptionMinusOneRadio = new JRadioButton("Use -1 value");
		noReceptionMinusOneRadio.setName("rbtnNoReceptionUseMinusOneValue");
		AppUtils.styleRadioButton(noReceptionMinusOneRadio);

		ButtonGroup noReceptionGroup = new ButtonGroup();
		noReceptionGroup.add(noReceptionLastValueRadio);
		noReceptionGroup.add(noReceptionMinusOneRadio);

		JPanel panelNoReception = new JPanel();
		panelNoReception.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		panelNoReception.setBackground(null);
		panelNoReception.add(noReceptionLastValueRadio);
		panelNoReception.add(noReceptionMinusOneRadio);

		JLabel nblabel0 = new JLabel("If the packet reception rate drops below 100%", JLabel.LEFT);
		nblabel0.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.gray));
		nblabel0.setFont(plainFont);
		nblabel0.setBackground(null);
		nblabel0.setForeground(Color.gray);

		JPanel labelNoReception = new JPanel();
		labelNoReception.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		labelNoReception.setBackground(null);
		labelNoReception.add(nblabel0);

		// The heart rate pair mirrors the reception pair: last valid value starts selected, and
		// applyPlotModes reads only this radio to set DeviceRegistry.noHeartRateMode.
		noHeartRateLastValueRadio = new JRadioButton("Use last valid value");
		noHeartRateLastValueRadio.setName("rbtnNoHeartRateUseLastValidValue");
		noHeartRateLastValueRadio.setSelected(true);
		AppUtils.styleRadioButton(noHeartRateLastValueRadio);

		noHeartRateMinusOneRadio = new JRadioButton("Use -1 value");
		noHeartRateMinusOneRadio.setName("rbtnNoHeartRateUseMinusOneValue");
		AppUtils.styleRadioButton(noHeartRateMinusOneRadio);

		ButtonGroup noHeartRateGroup = new ButtonGroup();
		noHeartRateGroup.add(noHeartRateLastValueRadio);
		noHeartRateGroup.add(noHeartRateMinusOneRadio);

		JPanel panelNoHeartRate = new JPanel();
		panelNoHeartRate.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		panelNoHeartRate.setBackground(null);
		panelNoHeartRate.add(noHeartRateLastValueRadio);
		panelNoHeartRate.add(noHeartRateMinusOneRadio);

		JLabel nblabel1 = new JLabel("If the ECG to Heart Rate algorithm fails to calculate a valid Heart Rate", JLabel.LEFT);
		nblabel1.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.gray));
		nblabel1.setFont(plainFont);
		nblabel1.setBackground(null);
		nblabel1.setForeground(Color.gray);

		individualPlotsEnableRadio = new JRadioButton("Enable");
		individualPlotsEnableRadio.setName("rbtnIndividualPlotEnable");
		individualPlotsEnableRadio.setSelected(MainWindow.isIndividualPlotsEnabled());
		AppUtils.styleRadioButton(individualPlotsEnableRadio);
		individualPlotsEnableRadio.addActionListener(new ToggleRadioListener(this));

		individualPlotsDisableRadio = new JRadioButton("Disable");
		individualPlotsDisableRadio.setName("rbtnIndividualPlotDisable");
		individualPlotsDisableRadio.setSelected(!MainWindow.isIndividualPlotsEnabled());
		AppUtils.styleRadioButton(individualPlotsDisableRadio);
		individualPlotsDisableRadio.addActionListener(new ToggleRadioButtonListener(this));

		JPanel individualPlotsPanel = new JPanel();
		individualPlotsPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		individualPlotsPanel.setBackground(null);
		individualPlotsPanel.add(individualPlotsEnableRadio);
		individualPlotsPanel.add(individualPlotsDisableRadio);

		JLabel nblabel2 = new JLabel("Enable/Disable the individual plots", JLabel.LEFT);
		nblabel2.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.gray));
		nblabel2.setFont(plainFont);
		nblabel2.setBackground(null);
		nblabel2.setForeground(Color.gray);

		JPanel labelIndividualPlots = new JPanel();
		labelIndividualPlots.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		labelIndividualPlots.setBackground(null);
		labelIndividualPlots.add(nblabel2);

		JLabel nblabel3 = new JLabel("Enable/Disable signals to plot", JLabel.LEFT);
		nblabel3.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.gray));
		nblabel3.setFont(plainFont);
		nblabel3.setBackground(null);
		nblabel3.setForeground(Color.gray);

		JPanel labelPlotModes = new JPanel();
		labelPlotModes.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		labelPlotModes.setBackground(null);
		labelPlotModes.add(nblabel3);

		plotGsrAndHrRadio = new JRadioButton("GSR and Heart Rate");
		plotGsrAndHrRadio.setName("rbtnPlotGSRandHR");
		plotGsrAndHrRadio.setSelected(true);
		AppUtils.styleRadioButton(plotGsrAndHrRadio);
		plotGsrAndHrRadio.addActionListener(new PlotGsrAndHrListener(this));

		plotGsrOnlyRadio = new JRadioButton("GSR");
		plotGsrOnlyRadio.setName("rbtnPlotGSROnly");
		AppUtils.styleRadioButton(plotGsrOnlyRadio);
		plotGsrOnlyRadio.addActionListener(new PlotGsrOnlyListener(this));

		plotHrOnlyRadio = new JRadioButton("Heart Rate");
		plotHrOnlyRadio.setName("rbtnPlotHROnly");
		plotHrOnlyRadio.setSelected(true);
		AppUtils.styleRadioButton(plotHrOnlyRadio);
		plotHrOnlyRadio.addActionListener(new PlotHrOnlyListener(this));

		// ButtonGroup.add keeps the first selected button it meets and deselects any later one.
		// Adding in this order leaves GSR and Heart Rate selected and clears Heart Rate, which was
		// also set selected above.
		ButtonGroup plotModeGroup = new ButtonGroup();
		plotModeGroup.add(plotGsrAndHrRadio);
		plotModeGroup.add(plotGsrOnlyRadio);
		plotModeGroup.add(plotHrOnlyRadio);

		JPanel panelPlotModes = new JPanel();
		panelPlotModes.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		panelPlotModes.setBackground(null);
		panelPlotModes.add(plotGsrAndHrRadio);
		panelPlotModes.add(plotGsrOnlyRadio);
		panelPlotModes.add(plotHrOnlyRadio);


		JTextArea nbTextArea = new JTextArea("NB: The plot options above will just affect what appears "
				+ "in the user interface when there is invalid data. This invalid data will not be written to file when recording data.");
		nbTextArea.setLineWrap(true);
		nbTextArea.setWrapStyleWord(true);
		nbTextArea.setFont(plainFont);
		nbTextArea.setBackground(null);
		nbTextArea.setForeground(Color.gray);

		JPanel labelNote = new JPanel();
		labelNote.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		labelNote.setBackground(null);
		labelNote.add(nbTextArea);

		JPanel panelNoHeartRateLabel = new JPanel();
		panelNoHeartRateLabel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		panelNoHeartRateLabel.setBackground(null);
		panelNoHeartRateLabel.add(nblabel1);

		JLabel nblabel4 = new JLabel("Set general plot options", JLabel.LEFT);
		nblabel4.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.gray));
		nblabel4.setFont(plainFont);
		nblabel4.setBackground(null);
		nblabel4.setForeground(Color.gray);

		JPanel labelGeneralPlot = new JPanel();
		labelGeneralPlot.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		labelGeneralPlot.setBackground(null);
		labelGeneralPlot.add(nblabel4);

		// Grid for the peak detection window check boxes
    JPanel gsrPeakRadioPanel = new JPanel(new GridLayout(2,3,10,20));
    // Two rows of three cells with 10 px horizontal and 20 px vertical gaps. The four boxes fill
    // the first row and the first cell of the second, in map order.
    gsrPeakRadioPanel.setBackground(null);
    gsrPeakRadioPanel.setBorder(BorderFactory.createEmptyBorder(0,4, 0, 0)); // Shift right
    for (String peakOption : (Set<String>)peakWindowCheckboxes.keySet()) {
      JCheckBox peakWindowCheckBox = (JCheckBox) peakWindowCheckboxes.get(peakOption);
      peakWindowCheckBox.setText(peakOption);
			peakWindowCheckBox.setBackground(null);
			peakWindowCheckBox.setForeground(Color.gray);
			peakWindowCheckBox.setFocusable(false);
			peakWindowCheckBox.setFont(new Font("Calibri", Font.PLAIN, 12));
			// Component names add the label to a fixed prefix, giving for example
			// "rbtnGSRpeakDetectionWindows_Grid On". The boxes are new for each dialog, so each
			// carries exactly one PeakWindowCheckBoxListener.
			peakWindowCheckBox.setName("rbtnGSRpeakDetectionWindows_" + peakOption);
			peakWindowCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 15));
			peakWindowCheckBox.addActionListener(new PeakWindowCheckBoxListener(this));
      gsrPeakRadioPanel.add(peakWindowCheckBox);
    }

		JPanel panelIndividualPlots = new JPanel();
		panelIndividualPlots.setBackground(null);
		panelIndividualPlots.setLayout(new BoxLayout(panelIndividualPlots, BoxLayout.Y_AXIS));
		panelIndividualPlots.add(plotVisualPanel);
		panelIndividualPlots.add(Box.createRigidArea(new Dimension(0, 12)));
		panelIndividualPlots.add(labelNoReception);
		panelIndividualPlots.add(Box.createRigidArea(new Dimension(0, 5)));
		panelIndividualPlots.add(panelNoReception);
		panelIndividualPlots.add(Box.createRigidArea(new Dimension(0, 15)));

		panelIndividualPlots.add(panelNoHeartRateLabel);
		panelIndividualPlots.add(Box.createRigidArea(new Dimension(0, 5)));
		panelIndividualPlots.add(panelNoHeartRate);
		panelIndividualPlots.add(Box.createRigidArea(new Dimension(0, 15)));
		panelIndividualPlots.add(nbTextArea);
		panelIndividualPlots.add(Box.createRigidArea(new Dimension(0, 15)));

		panelIndividualPlots.add(labelIndividualPlots);
		panelIndividualPlots.add(Box.createRigidArea(new Dimension(0, 5)));
		panelIndividualPlots.add(individualPlotsPanel);

		panelIndividualPlots.add(Box.createRigidArea(new Dimension(0, 15)));
		panelIndividualPlots.add(labelPlotModes);
		panelIndividualPlots.add(Box.createRigidArea(new Dimension(0, 5)));
		panelIndividualPlots.add(panelPlotModes);
		panelIndividualPlots.add(Box.createRigidArea(new Dimension(0, 15)));
		
		// createDisplayNamePanel assigns shimmerNameRadio and respondentIdRadio, which the
		// registry and setRespondentIdMode need; its rows sit below the plot-mode rows.
		JPanel shimmerDisplayNamePanel = this.createDisplayNamePanel();
		panelIndividualPlots.add(shimmerDisplayNamePanel);

		// createDebugPanel runs in every mode, so debugModeBox and rssiPlotsBox always exist for
		// the registry. Only internal mode adds its panel to the card.
		JPanel AlgoDebugPanel = createDebugPanel();
	  if(AppUtils.getInternalMode()) {
			panelIndividualPlots.add(Box.createRigidArea(new Dimension(0, 10)));

			panelIndividualPlots.add(AlgoDebugPanel);
	  }

		// Putting the options in NORTH with an empty label in CENTER keeps them at their preferred
		// height at the top of the card.
		plotOptionsPanel.add(panelIndividualPlots,BorderLayout.NORTH);
		plotOptionsPanel.add(new JLabel(""), BorderLayout.CENTER);
		
		// The span channel panel takes SpanManager's spans as they are when the dialog is built.
		spanChannelsPanel = new PanelConfigureSpanChannels(SpanManager.instance.getSpans());
		spanChannelsOverlay = createSpanPanel(spanChannelsPanel);
		JPanel spanOptionsPanel = new JPanel(new BorderLayout());
		spanOptionsPanel.setBackground(null);
		spanOptionsPanel.add(spanChannelsOverlay,BorderLayout.NORTH);
		spanOptionsPanel.add(new JLabel(""), BorderLayout.CENTER);
		
		//other panel
		JPanel other = new JPanel();
		other.setLayout(new BoxLayout(other, BoxLayout.Y_AXIS));
		other.setBackground(Color.white);
		
		JLabel updatesLabel = new JLabel("<HTML><U>UPDATES:</U></HTML>", JLabel.LEFT);
		updatesLabel.setFont(new Font("Calibri",Font.BOLD, 13));
		updatesLabel.setForeground(Color.gray);
		
		JLabel otherLabel = new JLabel("<HTML><U>OTHER:</U></HTML>", JLabel.LEFT);
		otherLabel.setFont(new Font("Calibri",Font.BOLD, 13));
		otherLabel.setForeground(Color.gray);

		JPanel otherUpdates = new JPanel();
		otherUpdates.setLayout(new BoxLayout(otherUpdates, BoxLayout.Y_AXIS));
		otherUpdates.setBackground(Color.white);
		
		autoCheckUpdatesBox = new JCheckBox("Auto-check for updates on startup");
		// The item listener on this box also receives the events raised when applyMapToControls
		// later changes its selection programmatically, not only user clicks.
		autoCheckUpdatesBox.setName("cbxAutoCheckUpdates");
		autoCheckUpdatesBox.setFont(plainFont);
		autoCheckUpdatesBox.setBackground(null);
		autoCheckUpdatesBox.setForeground(Color.GRAY);
		autoCheckUpdatesBox.setFocusable(false);
		autoCheckUpdatesBox.addItemListener(new ToggleDependentCheckBoxListener(this));
		
		autoDownloadUpdatesBox = new JCheckBox("Auto-download updates on startup");
		autoDownloadUpdatesBox.setName("cbxAutoDownloadUpdates");
		autoDownloadUpdatesBox.setFont(plainFont);
		autoDownloadUpdatesBox.setBackground(null);
		autoDownloadUpdatesBox.setForeground(Color.gray);
		autoDownloadUpdatesBox.setFocusable(false);
		// disabled if startup check is disabled.
		if(!autoCheckUpdatesBox.isSelected()){
			// autoCheckUpdatesBox was created unselected a few lines above, so this branch always
			// runs at build time. The download box therefore starts disabled and light grey,
			// before any saved value is applied.
			autoDownloadUpdatesBox.setEnabled(false);
			autoDownloadUpdatesBox.setForeground(Color.LIGHT_GRAY);
		}
		autoDownloadUpdatesBox.addItemListener(new AutoDownloadUpdatesListener(this));
		
		autoDeleteFirmwareBox = new JCheckBox("Auto-delete old firmware after update");
		autoDeleteFirmwareBox.setName("cbxAutoDeleteOldFirmware");
		autoDeleteFirmwareBox.setFont(plainFont);
		autoDeleteFirmwareBox.setBackground(null);
		autoDeleteFirmwareBox.setForeground(Color.gray);
		autoDeleteFirmwareBox.setFocusable(false);
		autoDeleteFirmwareBox.addItemListener(new AutoDeleteFirmwareListener(this));
		
		showHelpOnStartupBox = new JCheckBox("Show help window on startup");
		showHelpOnStartupBox.setName("cbxShowHelpWindowStartup");
		showHelpOnStartupBox.setFont(plainFont);
		showHelpOnStartupBox.setBackground(null);
		showHelpOnStartupBox.setForeground(Color.gray);
		showHelpOnStartupBox.setFocusable(false);
		// The constructor also writes the inverse of this setting's saved value into
		// HelpDialog.dontShowAgainBox, so the two boxes are expected to stay opposite.
		showHelpOnStartupBox.addItemListener(new InvertedSelectionListener(this));
		
		instructAfterConfigBox = new JCheckBox("Show instructions after configuration");
		instructAfterConfigBox.setName("cbxInstructAfterConfig");
		instructAfterConfigBox.setFont(plainFont);
		instructAfterConfigBox.setBackground(null);
		instructAfterConfigBox.setForeground(Color.gray);
		instructAfterConfigBox.setFocusable(false);
		
		advancedConfigBox = new JCheckBox("Show advanced configuration options");
		advancedConfigBox.setName("cbxAdvancedConfiguration");
		advancedConfigBox.setFont(plainFont);
		advancedConfigBox.setBackground(null);
		advancedConfigBox.setForeground(Color.gray);
		advancedConfigBox.setFocusable(false);
		advancedConfigBox.addItemListener(new AdvancedConfigListener(this));
				
		showTooltipsBox = new JCheckBox("Show tooltips on user interface components");
		showTooltipsBox.setName("cbxShowTooltips");
		showTooltipsBox.setFont(plainFont);
		showTooltipsBox.setBackground(null);
		showTooltipsBox.setForeground(Color.gray);
		showTooltipsBox.setFocusable(false);
		showTooltipsBox.addItemListener(new ToolTipToggleListener(this));

		// Unlike the other boxes, its name is its label text and it is not put in
		// settingsRegistry. Its starting state is copied from GA4EventSender.enabled rather than
		// from saved settings.
		shareUsageDataBox = new JCheckBox("Help improve this app by sharing anonymous usage data");
		shareUsageDataBox.setName("Help improve this app by sharing anonymous usage data");
		shareUsageDataBox.setFont(plainFont);
		shareUsageDataBox.setBackground(null);
		shareUsageDataBox.setForeground(Color.gray);
		shareUsageDataBox.setFocusable(false);
		shareUsageDataBox.setSelected(GA4EventSender.enabled);
		shareUsageDataBox.addItemListener(new IdleItemListener(this));

		// The respondent ID and webcam boxes are built and registered in every edition, but only
		// the extended edition adds them to the card.
		respondentIdBox = new JCheckBox("Add respondent ID per Shimmer per session");
		respondentIdBox.setName("cbxAddRespondentID");
		respondentIdBox.setFont(plainFont);
		respondentIdBox.setBackground(null);
		respondentIdBox.setForeground(Color.gray);
		respondentIdBox.setFocusable(false);
		respondentIdBox.addItemListener(new ReloadItemListener(this));
		
		webcamBox = new JCheckBox("Enable webcam functionality");
		webcamBox.setName("cbxEnableVideoManager");
		webcamBox.setFont(plainFont);
		webcamBox.setBackground(null);
		webcamBox.setForeground(Color.gray);
		webcamBox.setFocusable(false);
		webcamBox.addActionListener(new WebcamBoxListener(this));
		

		// Equal minimum, preferred and maximum sizes pin the panel at 390 by 55 px inside the
		// vertical BoxLayout.
		JPanel windowPanel = new JPanel(new BorderLayout(0, 5));
		windowPanel.setBackground(null);
		windowPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		windowPanel.setMinimumSize(new Dimension(390, 55));
		windowPanel.setPreferredSize(new Dimension(390, 55));
		windowPanel.setMaximumSize(new Dimension(390, 55));

		windowHeightField = new JTextField();
		// The height field's content is bounded by BoundedIntegerDocument with limits 0 and
		// maxHeight; the width field below gets 0 and maxWidth.
		BoundedIntegerDocument height = new BoundedIntegerDocument(0, maxHeight);
		windowHeightField.setDocument(height);
		windowHeightField.setName("txtfDefaultWindowHeight");
		windowHeightField.setPreferredSize(new Dimension(100, 50));
		windowHeightField.setMaximumSize(new Dimension(100, 50));

		windowWidthField = new JTextField();
		BoundedIntegerDocument width = new BoundedIntegerDocument(0, maxWidth);
		windowWidthField.setDocument(width);
		windowWidthField.setName("txtfDefaultWindowWidth");
		windowWidthField.setPreferredSize(new Dimension(100, 50));
		windowWidthField.setMaximumSize(new Dimension(100, 50));

		JLabel defaultWindowLabel = new JLabel("<html> <font style= color:#464646;'>Current application size (px):</font> </html>");
		defaultWindowLabel.setFont(new Font("Calibri",Font.PLAIN, 12));
		defaultWindowLabel.setForeground(Color.gray);

		// The label shows the minimum from AppConstants.minimumWindowSize and the maximum from
		// maxHeight on a second line, so a 1080 px high screen reads max 1100.
		JTextArea defaultHeightArea = new JTextArea("Height:" + "\n(min "
				+ Integer.toString((int) AppConstants.minimumWindowSize.getHeight())
				+ ", max " + Integer.toString(maxHeight) + ")");
		defaultHeightArea.setEditable(false);
		defaultHeightArea.setLineWrap(true);
		defaultHeightArea.setOpaque(false);
		defaultHeightArea.setBorder(BorderFactory.createEmptyBorder());
		defaultHeightArea.setFont(plainFont);
		defaultHeightArea.setPreferredSize(new Dimension(120, 40));
		defaultHeightArea.setMinimumSize(new Dimension(120, 40));
		defaultHeightArea.setMaximumSize(new Dimension(120, 40));
		defaultHeightArea.setForeground(Color.gray);

		JTextArea defaultWidthArea = new JTextArea("Width:" + "\n(min "
				+ Integer.toString((int) AppConstants.minimumWindowSize.getWidth())
				+ ", max " + Integer.toString(maxWidth) + ")");
		defaultWidthArea.setEditable(false);
		defaultWidthArea.setLineWrap(true);
		defaultWidthArea.setOpaque(false);
		defaultWidthArea.setBorder(BorderFactory.createEmptyBorder());
		defaultWidthArea.setFont(plainFont);
		defaultWidthArea.setPreferredSize(new Dimension(135, 40));
		defaultWidthArea.setMinimumSize(new Dimension(135, 40));
		defaultWidthArea.setMaximumSize(new Dimension(135, 40));
		defaultWidthArea.setForeground(Color.gray);

		
		JPanel windowGroup = new JPanel();
		windowGroup.setLayout(new BoxLayout(windowGroup, BoxLayout.X_AXIS));
		windowGroup.setBackground(null);
		windowGroup.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
		windowGroup.add(defaultHeightArea);
		windowGroup.add(Box.createHorizontalStrut(5));
		windowGroup.add(windowHeightField);
		windowGroup.add(Box.createHorizontalStrut(20));
		windowGroup.add(defaultWidthArea);
		windowGroup.add(Box.createHorizontalStrut(5));
		windowGroup.add(windowWidthField);
		windowPanel.add(defaultWindowLabel, BorderLayout.NORTH);
		windowPanel.add(windowGroup);

		// workspace directory group
		JPanel pathsLabel = new JPanel();
		pathsLabel.setLayout(new BorderLayout(0, 0));
		pathsLabel.setBackground(Color.white);

		JPanel pathsGroup1 = new JPanel();
		pathsGroup1.setLayout(new BoxLayout(pathsGroup1, BoxLayout.X_AXIS));
		pathsGroup1.setBackground(Color.white);

		// application settings reset group
		JPanel panelOther = new JPanel(new BorderLayout(0, 10));
		panelOther.setBackground(Color.white);

		JPanel pathsGroup2 = new JPanel();
		pathsGroup2.setLayout(new BoxLayout(pathsGroup2, BoxLayout.X_AXIS));
		pathsGroup2.setBackground(Color.white);

		// Read-only wrapped description beside the Reset button, whose clicks go to
		// ResetSettingsMouseListener.
		resetDescriptionArea = new JTextArea();
		resetDescriptionArea.setFont(new Font("Calibri", Font.PLAIN, 12));
		resetDescriptionArea.setForeground(Color.GRAY);
		resetDescriptionArea.setLineWrap(true);
		resetDescriptionArea.setWrapStyleWord(true);
		resetDescriptionArea.setEditable(false);
		resetDescriptionArea.setFocusable(false);
		resetDescriptionArea.setText("Reset the application settings to restore " + AppConstants.appName
				+ " software to its default state.");

		JLabel applicationSettingsLabel = new JLabel();
		applicationSettingsLabel.setText("<html><font style= color:#464646;'>Application Settings: </font> </html><html>"
				+ appDataPath + "</html>");
		applicationSettingsLabel.setFont(new Font("Calibri", Font.PLAIN, 12));
		applicationSettingsLabel.setForeground(Color.gray);

		JLabel consensysRootPathlabel = new JLabel();
		consensysRootPathlabel.setText("<html><font style= color:#464646;'>Workspace Directory: </font> </html><html>"
				+ appDataPath + "</html>");
		consensysRootPathlabel.setFont(new Font("Calibri", Font.PLAIN, 12));
		consensysRootPathlabel.setForeground(Color.gray);

		// Consensys root path group
		consensysRootArea = new JTextArea();
		// The constructor fills in the text and top padding after createLayout returns, and only
		// if a saved workspace root entry exists.
		consensysRootArea.setFont(new Font("Calibri", Font.PLAIN, 12));
		consensysRootArea.setForeground(Color.GRAY);
		consensysRootArea.setLineWrap(true);
		consensysRootArea.setWrapStyleWord(true);
		consensysRootArea.setEditable(false);
		consensysRootArea.setFocusable(false);

		JButton settingsOpenButton = new JButton("Open");
		settingsOpenButton.setFont(new Font("Calibri", Font.PLAIN, 12));
		settingsOpenButton.setBackground(Color.white);
		settingsOpenButton.setFocusPainted(false);
		settingsOpenButton.setMinimumSize(new Dimension(70, 20));
		settingsOpenButton.setPreferredSize(new Dimension(70, 20));
		settingsOpenButton.setMaximumSize(new Dimension(70, 20));
		// mouse listener for hand cursors and open button
		settingsOpenButton.addMouseListener(AppUtils.createHandCursorListener());
		settingsOpenButton.addMouseListener(new OpenAppDataMouseListener(this));

		JButton resetButton = new JButton("Reset");
		resetButton.setFont(new Font("Calibri", Font.PLAIN, 12));
		resetButton.setBackground(Color.white);
		resetButton.setFocusPainted(false);
		resetButton.setMinimumSize(new Dimension(70, 20));
		resetButton.setPreferredSize(new Dimension(70, 20));
		resetButton.setMaximumSize(new Dimension(70, 20));
		// mouse listener for hand cursors and reset button
		resetButton.addMouseListener(AppUtils.createHandCursorListener());
		resetButton.addMouseListener(new ResetSettingsMouseListener(this));

		JButton backupOpenButton = new JButton("Open");
		backupOpenButton.setFont(new Font("Calibri", Font.PLAIN, 12));
		backupOpenButton.setBackground(Color.white);
		backupOpenButton.setFocusPainted(false);
		backupOpenButton.setMinimumSize(new Dimension(70, 20));
		backupOpenButton.setPreferredSize(new Dimension(70, 20));
		backupOpenButton.setMaximumSize(new Dimension(70, 20));
		// mouse listener for hand cursors and default button
		backupOpenButton.addMouseListener(AppUtils.createHandCursorListener());
		backupOpenButton.addMouseListener(new OpenWorkspaceMouseListener(this));

		lastUpdateCheckLabel = new JLabel("<html> <font style= color:#464646;'>Last update check:  </font></html>");
		lastUpdateCheckLabel.setFont(new Font("Calibri", Font.PLAIN, 12));
		lastUpdateCheckLabel.setForeground(Color.GRAY);

		// update last update check
		JPanel updateGroup2 = new JPanel(new BorderLayout());
		updateGroup2.setBackground(Color.white);
		updateGroup2.setPreferredSize(new Dimension(400, 40));
		updateGroup2.setMinimumSize(new Dimension(400, 40));
		updateGroup2.setMaximumSize(new Dimension(400, 40));

		JPanel applicationSettingsLabelGroup2 = new JPanel();
		applicationSettingsLabelGroup2.setLayout(new BorderLayout(0, 0));
		applicationSettingsLabelGroup2.setBackground(Color.white);

		JLabel lastUpdateLabel = new JLabel("<html> <font style= color:#464646;'>Notification Status:    </font> </html>");
		lastUpdateLabel.setFont(new Font("Calibri", Font.PLAIN, 12));
		lastUpdateLabel.setForeground(Color.GRAY);

		notificationStatusLabel = new JLabel();
		notificationStatusLabel.setFont(new Font("Calibri", Font.PLAIN, 12));
		notificationStatusLabel.setForeground(Color.GRAY);
		notificationStatusLabel.setText("updates unchecked.");

		JPanel valuePanel = new JPanel(new BorderLayout());
		valuePanel.setBorder(BorderFactory.createEmptyBorder(6, 0, 0, 0));
		valuePanel.setBackground(Color.white);
		valuePanel.add(notificationStatusLabel, BorderLayout.CENTER);

		applicationSettingsLabelGroup2.add(lastUpdateLabel, BorderLayout.WEST);
		applicationSettingsLabelGroup2.add(valuePanel, BorderLayout.CENTER);

		JButton checkResetButton = new JButton("Check");

		checkResetButton.addActionListener(new NoOpActionListener(this));

		// formats the check button
		checkResetButton.setFont(new Font("Calibri", Font.PLAIN, 12));
		checkResetButton.setBackground(Color.white);
		checkResetButton.setFocusPainted(false);
		checkResetButton.setPreferredSize(new Dimension(70, 20));
		checkResetButton.setMinimumSize(new Dimension(70, 20));
		checkResetButton.setMaximumSize(new Dimension(70, 20));
		// mouse listener for hand cursors and check button
		checkResetButton.addMouseListener(AppUtils.createHandCursorListener());
		checkResetButton.addMouseListener(new UpdateCheckClickListener(this));

		JPanel checkPanel = new JPanel();
		checkPanel.setLayout(new BoxLayout(checkPanel, BoxLayout.LINE_AXIS));
		checkPanel.add(checkResetButton, Component.CENTER_ALIGNMENT);
		checkPanel.setBackground(Color.white);

		updateGroup2.setAlignmentX(Component.LEFT_ALIGNMENT);
		updateGroup2.add(applicationSettingsLabelGroup2, BorderLayout.CENTER);
		updateGroup2.add(checkPanel, BorderLayout.EAST);

		pathsGroup1.setAlignmentX(Component.LEFT_ALIGNMENT);
		pathsGroup1.add(consensysRootArea);
		pathsGroup1.add(backupOpenButton);
		pathsGroup1.add(Box.createRigidArea(new Dimension(5, 0)));
				
		pathsLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		pathsLabel.add(consensysRootPathlabel, BorderLayout.NORTH);
		pathsLabel.add(pathsGroup1, BorderLayout.CENTER);

		pathsGroup2.setAlignmentX(Component.LEFT_ALIGNMENT);
		pathsGroup2.add(resetDescriptionArea);
		pathsGroup2.add(resetButton);
		pathsGroup2.add(Box.createRigidArea(new Dimension(5, 0)));

		panelOther.setAlignmentX(Component.LEFT_ALIGNMENT);
		panelOther.add(applicationSettingsLabel, BorderLayout.NORTH);
		panelOther.add(pathsGroup2);

		// start adding all components to main form for updates label
		other.add(updatesLabel);
		other.add(Box.createVerticalStrut(5));
		
		// start adding all components to main form for checkboxes group 1
		other.add(autoCheckUpdatesBox);
		other.add(Box.createVerticalStrut(5));
		other.add(autoDownloadUpdatesBox);
		other.add(Box.createVerticalStrut(5));
		other.add(autoDeleteFirmwareBox);
		other.add(Box.createVerticalStrut(5));
		other.add(lastUpdateCheckLabel);
		
		otherUpdates.add(Box.createVerticalStrut(5));	
		otherUpdates.add(advancedConfigBox);
		otherUpdates.add(Box.createVerticalStrut(5));
		otherUpdates.add(instructAfterConfigBox);	
		otherUpdates.add(Box.createVerticalStrut(5));
		otherUpdates.add(showTooltipsBox);	
		otherUpdates.add(Box.createVerticalStrut(5));	
		otherUpdates.add(shareUsageDataBox);
		// The extended edition adds the respondent ID and webcam boxes, each after a 5 px strut,
		// below the usage data box.
		if (AppConstants.isExtendedEdition())
		{
			otherUpdates.add(Box.createVerticalStrut(5));
				otherUpdates.add(respondentIdBox);
				otherUpdates.add(Box.createVerticalStrut(5));
				otherUpdates.add(webcamBox);
			}
		
		otherUpdates.add(Box.createVerticalStrut(10));
		otherUpdates.add(windowPanel);
		otherUpdates.add(Box.createVerticalStrut(10));
		
		generalPanel.add(other);
		generalPanel.add(updateGroup2);
		generalPanel.add(otherLabel);
		generalPanel.add(otherUpdates);
		generalPanel.add(pathsLabel);
		generalPanel.add(panelOther);
		
		// The virtual COM port editor row appears only when internal mode and
		// AppConstants.showVirtualDevices() are both true.
		if(AppUtils.getInternalMode() && AppConstants.showVirtualDevices()) {
			final Component virtualComs = createVirtualDevicesPanel();
			generalPanel.add(virtualComs);
		}
		
		// Both firmware boxes are registered in every edition and are the first options on the
		// firmware card, under its heading.
		reloadConfigBox = new JCheckBox("Reload configuration after firmware write");
		reloadConfigBox.setName("cbxReloadConfiguration");
		reloadConfigBox.setFont(plainFont);
		reloadConfigBox.setBackground(null);
		reloadConfigBox.setForeground(Color.gray);
		reloadConfigBox.setFocusable(false);
		reloadConfigBox.addItemListener(new ReloadConfigListener(this));
		
		basicDockFlashBox = new JCheckBox("Dock fast-flash mode");
		basicDockFlashBox.setName("cbxBasicDockFlashMode");
		basicDockFlashBox.setFont(plainFont);
		basicDockFlashBox.setBackground(null);
		basicDockFlashBox.setForeground(Color.gray);
		basicDockFlashBox.setFocusable(false);
		basicDockFlashBox.addItemListener(new BasicDockFlashListener(this));

		buttonRowPanel = new JPanel(new BorderLayout());
		buttonRowPanel.setBackground(Color.white);

		final JButton btnProgram = new JButton("Button");
		btnProgram.addActionListener(new ProgramDevicesButtonListener(this));
		btnProgram.setSize(70, 30);
		
		// lists the names of the connected devices, filled in by loadTextFiles()
		buttonGridPanel = new JPanel(new GridLayout(0, 1));
		buttonGridPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		buttonGridPanel.setBackground(Color.white);
		
		JPanel buttonPanel = new JPanel(new FlowLayout());
		buttonPanel.add(btnProgram);
		buttonPanel.setBackground(Color.white);

		Dimension size = new Dimension(200, 100);
		buttonRowPanel.setPreferredSize(size);
		buttonRowPanel.setSize(200, 100);

		buttonRowPanel.add(buttonPanel, BorderLayout.WEST);
		buttonRowPanel.add(buttonGridPanel, BorderLayout.CENTER);
		buttonRowPanel.setPreferredSize(size);
		buttonRowPanel.setMaximumSize(new Dimension(700, 200));
		
		// Built in every case so crcModeCombo exists for the registry, even when LogAndStream is
		// not enabled and the group is never added to the card.
		JPanel lslBasicPlatformGroup = createFirmwareOptionsPanel();
			
		// label for firmware programming options
		JLabel firmwareProgrammingLabel = new JLabel("Firmware programming options: ");
		firmwareProgrammingLabel.setForeground(Color.gray);

		firmwarePanel.add(firmwareProgrammingLabel);
		firmwarePanel.add(Box.createRigidArea(new Dimension(0, 10)));
		firmwarePanel.add(reloadConfigBox);
		firmwarePanel.add(basicDockFlashBox);

		if(AppConstants.isLogAndStreamEnabled()) {
			JLabel firmwarePcbPlatformLabel = new JLabel("LogAndStream options (if supported): ");
			firmwarePcbPlatformLabel.setForeground(Color.gray);
			
			firmwarePanel.add(Box.createRigidArea(new Dimension(0, 10)));		
			firmwarePanel.add(firmwarePcbPlatformLabel);
			firmwarePanel.add(Box.createRigidArea(new Dimension(0, 10)));
			firmwarePanel.add(lslBasicPlatformGroup);
		}

		// panel for the export options
		fileFormatPanel = new JPanel();
		// Fixed 600 by 160 px box that holds the four export combos, one below another.
		fileFormatPanel.setLayout(new BoxLayout(fileFormatPanel, BoxLayout.Y_AXIS));
		fileFormatPanel.setBackground(Color.white);
		fileFormatPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		fileFormatPanel.setPreferredSize(new Dimension(600, 160));
		fileFormatPanel.setMinimumSize(new Dimension(600, 160));
		fileFormatPanel.setMaximumSize(new Dimension(600, 160));

		fileFormatSelection = fileFormatChoices[0];
		fileFormatCombo = new LabeledComboBoxPanel(fileFormatChoices, "File Format");
		fileFormatCombo.setPreferredSize(new Dimension(300,35));
		fileFormatCombo.setMinimumSize(new Dimension(300,35));
		fileFormatCombo.comboBox.setName("comboFileFormat");
		
		FlowLayout caLayout = (FlowLayout) fileFormatCombo.getLayout();
		caLayout.setAlignment(FlowLayout.LEFT);
		fileFormatPanel.add(fileFormatCombo);
		fileFormatCombo.comboBox.addActionListener(new FileFormatChangeListener(this));


		delimiterCombo = new LabeledComboBoxPanel(delimiterOptions, "File Delimiter");
		delimiterCombo.setPreferredSize(new Dimension(300,35));
		delimiterCombo.setMinimumSize(new Dimension(300,35));
		// Enabled unless the file format combo's current index equals FileFormat.MAT.ordinal().
		// This check runs once here; later format changes reach FileFormatChangeListener.
		delimiterCombo.comboBox.setEnabled(fileFormatCombo.comboBox.getSelectedIndex() != FileFormat.MAT.ordinal());
		delimiterCombo.comboBox.setName("comboDelimiter");
		
		FlowLayout dlLayout = (FlowLayout) delimiterCombo.getLayout();
		dlLayout.setAlignment(FlowLayout.LEFT);
		fileFormatPanel.add(delimiterCombo);
		delimiterCombo.comboBox.addActionListener(new DelimiterChangeListener(this));

		
		dataFormatSelection = dataFormatOptions[0];
		dataFormatCombo = new LabeledComboBoxPanel(dataFormatOptions, "Data Format");
		dataFormatCombo.setPreferredSize(new Dimension(300,35));
		dataFormatCombo.setMinimumSize(new Dimension(300,35));
		dataFormatCombo.comboBox.setName("comboDataFormat");
		
		FlowLayout dtLayout = (FlowLayout) dataFormatCombo.getLayout();
		dtLayout.setAlignment(FlowLayout.LEFT);
		fileFormatPanel.add(dataFormatCombo);
		dataFormatCombo.comboBox.addActionListener(new DataTypeChangeListener(this));

		timestampFormatCombo = new LabeledComboBoxPanel(timestampFormats, "Timestamp Format");
		timestampFormatCombo.comboBox.setName("comboTimestampFormat");
		timestampFormatCombo.setPreferredSize(new Dimension(300,35));
		timestampFormatCombo.setMinimumSize(new Dimension(300,35));
		FlowLayout tsformatLayout = (FlowLayout) timestampFormatCombo.getLayout();
		tsformatLayout.setAlignment(FlowLayout.LEFT);
		fileFormatPanel.add(timestampFormatCombo);
		timestampFormatCombo.comboBox.addActionListener(new TimestampFormatValidationListener(this));
		// The tooltip is indexed by the selected timestamp format, so
		// AppConstants.timestampFormatTooltips needs an entry for each option in timestampFormats.
		timestampFormatCombo.comboBox.setToolTipText(AppConstants.timestampFormatTooltips[timestampFormatCombo.comboBox.getSelectedIndex()]);
		timestampFormatCombo.comboBox.addActionListener(new TimestampTooltipListener(this));
		
		// label for choosing export options
		JLabel exportLabelGroup1 = new JLabel("Choose default export options: ");
		exportLabelGroup1.setForeground(Color.gray);
		
		//import options label
		JLabel importLabelGroup0 = new JLabel("Choose default import options: ");

		// final layout for export group 1 adds all items
		exportPanel.add(exportLabelGroup1);
		// The data card stacks, from the top: the export heading, the fixed-size format box, the
		// chunk export row, and then the import section.
		exportPanel.add(Box.createRigidArea(new Dimension(0, 10)));
		exportPanel.add(fileFormatPanel);
		exportPanel.add(Box.createRigidArea(new Dimension(0, 10)));
		exportPanel.add(createChunkSizePanel());

		
		//groups for new import data panel
		if(AppUtils.getInternalMode()) {
			// The import heading appears only in internal mode, while the import panel below is
			// added in every mode.
			exportPanel.add(importLabelGroup0);
			exportPanel.add(Box.createRigidArea(new Dimension(0, 20)));
		}
		exportPanel.add(createImportPanel());
		
		// initPlotOptions creates plotLengthCombo and the two sort radios, which the constructor
		// registers and getPlotLengthSeconds reads.
		initPlotOptions();

		JPanel lslOptionsGroup = new JPanel();
		lslOptionsGroup.setLayout(new BoxLayout(lslOptionsGroup, BoxLayout.Y_AXIS));
		lslOptionsGroup.setBackground(Color.white);
		lslOptionsGroup.setAlignmentX(Component.LEFT_ALIGNMENT);
		lslOptionsGroup.setPreferredSize(new Dimension(600, 160));
		lslOptionsGroup.setMinimumSize(new Dimension(600, 160));
		lslOptionsGroup.setMaximumSize(new Dimension(600, 160));
		
		// label for lsl options
		JLabel lslOptionsLabel = new JLabel("Choose default Lab Streaming Layer options: ");
		lslOptionsLabel.setForeground(Color.gray);
		
		lslOptionsGroup.add(lslOptionsLabel);
		lslOptionsGroup.add(Box.createRigidArea(new Dimension(0, 10)));
		
		// Without LSL, only the disabled box is built: it stays unticked and greyed out.
		// lslEnabledBox and lslClockOffsetField are not assigned on this branch.
		if(AppConstants.isLslUnavailable()) {	
			lslDisabledBox = new JCheckBox("Enable Lab Streaming Layer");
			lslDisabledBox.setName("cbxDisabledLSLStreamMode");
			lslDisabledBox.setFont(plainFont);
			lslDisabledBox.setBackground(null);
			lslDisabledBox.setForeground(Color.gray);
			lslDisabledBox.setFocusable(false);
			lslOptionsGroup.add(lslDisabledBox);
			lslOptionsGroup.add(Box.createRigidArea(new Dimension(0, 10)));
			lslDisabledBox.setSelected(false);
			lslDisabledBox.setEnabled(false);
			// Each build on this branch forces lslDisabledSetting to "false" and calls
			// AppConstants.setLslEnabled(false), whatever was saved before.
			MainWindow.lslDisabledSetting.value = Boolean.toString(false);
			AppConstants.setLslEnabled(false);
		} else {
			// With LSL available, the enable box and the offset field are built, and a change in
			// the box's selection reaches CheckboxSettingListener.
			lslEnabledBox = new JCheckBox("Enable Lab Streaming Layer");
			lslEnabledBox.setName("cbxEnabledLSLStreamMode");
			lslEnabledBox.setFont(plainFont);
			lslEnabledBox.setBackground(null);
			lslEnabledBox.setForeground(Color.gray);
			lslEnabledBox.setFocusable(false);
			lslOptionsGroup.add(lslEnabledBox);
			lslOptionsGroup.add(Box.createRigidArea(new Dimension(0, 10)));
	
			lslEnabledBox.addItemListener(new CheckboxSettingListener(this));
	
			// user input for LSL clock offset
	
			JTextArea defaultLSLClockOffsetArea = new JTextArea("Set LSL Clock Offset");
			defaultLSLClockOffsetArea.setEditable(false);
			defaultLSLClockOffsetArea.setLineWrap(true);
			defaultLSLClockOffsetArea.setOpaque(false);
			defaultLSLClockOffsetArea.setBorder(BorderFactory.createEmptyBorder());
			defaultLSLClockOffsetArea.setFont(plainFont);
			defaultLSLClockOffsetArea.setForeground(Color.gray);
			
			// Registered under "txtfLSLClockOffset" and read as milliseconds, per the unit label
			// placed beside it.
			lslClockOffsetField = new JTextField();
			lslClockOffsetField.setName("txtfLSLClockOffset");
			lslClockOffsetField.setPreferredSize(new Dimension(70, 50));
					
			// NOTE: integer set between 0-INT_MAX
			BoundedIntegerDocument clockOffsetDocument = new BoundedIntegerDocument(0, Integer.MAX_VALUE);
			lslClockOffsetField.setDocument(clockOffsetDocument);
	
			// unit notation for clock offset
			JTextArea lslClockOffsetUnitArea = new JTextArea("ms");
			lslClockOffsetUnitArea.setEditable(false);
			lslClockOffsetUnitArea.setLineWrap(true);
			lslClockOffsetUnitArea.setOpaque(false);
			lslClockOffsetUnitArea.setBorder(BorderFactory.createEmptyBorder());
			lslClockOffsetUnitArea.setFont(plainFont);
			lslClockOffsetUnitArea.setForeground(Color.gray);
	
			JPanel lslClockOffsetGroup0 = new JPanel();
			lslClockOffsetGroup0.setLayout(new BoxLayout(lslClockOffsetGroup0, BoxLayout.X_AXIS));
			lslClockOffsetGroup0.setMaximumSize(new Dimension(400, 30));
			lslClockOffsetGroup0.setBackground(Color.white);
			lslClockOffsetGroup0.setAlignmentX(Component.LEFT_ALIGNMENT);

			lslClockOffsetGroup0.add(Box.createHorizontalStrut(5));
			lslClockOffsetGroup0.add(defaultLSLClockOffsetArea);
			lslClockOffsetGroup0.add(Box.createHorizontalStrut(10));
			lslClockOffsetGroup0.add(lslClockOffsetField);
			lslClockOffsetGroup0.add(Box.createHorizontalStrut(10));
			lslClockOffsetGroup0.add(lslClockOffsetUnitArea);
			
			JLabel lslClockOffsetInfoLabel = new JLabel("", JLabel.CENTER);
			lslClockOffsetInfoLabel.setIcon(infoGreyIcon);
			lslClockOffsetInfoLabel.setToolTipText("<html>The offset is to account for latency, e.g. typically Bluetooth latency is approximately "
					+ "100ms. <br>Setting the value to 100ms will do the following lsl_clock() - 0.1s . <br></html>");
			lslClockOffsetInfoLabel.addMouseListener(new HoverIconLabelListener(this, lslClockOffsetInfoLabel));
			
			lslClockOffsetGroup0.add(lslClockOffsetInfoLabel);
			
			lslOptionsGroup.add(lslClockOffsetGroup0);
		}

		informationPanel.add(lslOptionsGroup);
		
		
		// When LSL is unavailable, the options group is shown under an OverlayContainer tinted
		// with AppConstants.overlayColor, carrying the centred information title and
		// lslUnavailableMessage.
		if(AppConstants.isLslUnavailable()) {
			//create an information label
			JLabel infoLabelTitle = new JLabel(" Information", infoIcon, JLabel.CENTER);
			infoLabelTitle.setIconTextGap(5);
			infoLabelTitle.setForeground(whiteColor);
			infoLabelTitle.setFont(new Font("Calibri", Font.BOLD, 22));
			infoLabelTitle.setBackground(null);
			infoLabelTitle.setHorizontalTextPosition(SwingConstants.CENTER);
			infoLabelTitle.setVerticalTextPosition(SwingConstants.BOTTOM);
			
			JTextPane infoTextArea = new JTextPane();
	        infoTextArea.setText(lslUnavailableMessage);
	        AppUtils.styleAsLabel(infoTextArea);
	        infoTextArea.setMinimumSize(new Dimension(320,90));
	        infoTextArea.setPreferredSize(new Dimension(320,90));
	        infoTextArea.setMaximumSize(new Dimension(320,90));

	        JPanel infoGroup = new JPanel(new BorderLayout(0,25));
			infoGroup.setBackground(null);
			infoGroup.setOpaque(false);
			infoGroup.add(infoLabelTitle, BorderLayout.CENTER);
			infoGroup.add(infoTextArea, BorderLayout.SOUTH);

			JPanel infoPanel = new JPanel(new GridBagLayout());
			infoPanel.setOpaque(false);
			infoPanel.add(infoGroup);

		    // overlay the LSL options with the information panel
			OverlayContainer overlay = new OverlayContainer(lslOptionsGroup, AppConstants.overlayColor);
			overlay.add(infoPanel);
			overlay.setEnabled(false);
			informationPanel.add(overlay);
			
		}

		// Both shared panels are wrapped in the same kind of overlay as the span panel, disabled
		// while a trial is running. The trial overlay is also placed in a scroll pane that shows
		// its bars only when needed.
		algorithmOptionsOverlay = createSpanPanel(algorithmOptionsPanel);
		trialSettingsPanel = createSpanPanel(trialSettingsForm);
				
   	    JScrollPane trialScrollPane = new JScrollPane(this.trialSettingsPanel);
   	    trialScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
   	    trialScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		
	    // create new panel with card layout; card names match the row index of the category table
		cardPanel = new JPanel(new CardLayout());
		// The basic edition's table has only four rows, but all eight cards are still added.
		cardPanel.setBackground(Color.white);
		cardPanel.add(generalPanel,"0");
		cardPanel.add(firmwarePanel,"1");
		cardPanel.add(exportPanel,"2");
		cardPanel.add(informationPanel,"3");
		cardPanel.add(spanOptionsPanel,"4");
		cardPanel.add(plotOptionsPanel,"5");
		// add the algorithm options overlay to the card Panel
		cardPanel.add(algorithmOptionsOverlay,"6");
		cardPanel.add(trialScrollPane,"7");
				
		// The header sits above whichever card is showing, and the card panel takes the rest of
		// bodyPanel.
		bodyPanel.add(headerPanel,BorderLayout.NORTH);
		bodyPanel.add(cardPanel);	
	}

	/**
	 * Locks or unlocks the LSL enable box and the clock offset field. While locked, the box's
	 * tooltip depends on DeviceRegistry.getLslState(): a nonzero state gives the
	 * cannot-be-disabled text, zero the cannot-be-enabled text. Unlocking clears both tooltips.
	 * Both controls exist only after a layout built on the LSL-available branch.
	 */
	public static void setLslControlsLocked(final boolean consensysLslControlsLocked) {
		lslEnabledBox.setEnabled(!consensysLslControlsLocked);
		lslClockOffsetField.setEditable(!consensysLslControlsLocked);
		if (consensysLslControlsLocked){
			if (DeviceRegistry.getLslState() != 0){
				lslEnabledBox.setToolTipText("LSL cannot be disabled while a device is actively streaming");
			} else{
				lslEnabledBox.setToolTipText("LSL cannot be enabled while a device is actively streaming");
			}
			lslClockOffsetField.setToolTipText("Offset cannot be adjusted while a device is actively streaming");
		}else{
			lslEnabledBox.setToolTipText(null);
			lslClockOffsetField.setToolTipText(null);
		}
		
		// revalidate and repaint make the new enabled state and tooltips show at once.
		lslEnabledBox.revalidate();
		lslEnabledBox.repaint();
		lslClockOffsetField.revalidate();
		lslClockOffsetField.repaint();
	}

	/**
	 * Builds the LogAndStream group, which holds only the CRC mode combo. The wrapper and its
	 * inner combo both get the name "comboLogAndStreamCrcMode", and crcModeSelection starts at
	 * "CRC Disabled".
	 */
	private JPanel createFirmwareOptionsPanel() {
		// panel for the LogAndStream options
		JPanel lslBasicPcbGroup = new JPanel();
		lslBasicPcbGroup.setLayout(new BoxLayout(lslBasicPcbGroup, BoxLayout.Y_AXIS));
		lslBasicPcbGroup.setBackground(Color.white);
		lslBasicPcbGroup.setAlignmentX(Component.LEFT_ALIGNMENT);
		lslBasicPcbGroup.setPreferredSize(new Dimension(600, 160));
		lslBasicPcbGroup.setMinimumSize(new Dimension(600, 160));
		lslBasicPcbGroup.setMaximumSize(new Dimension(600, 160));
		
		crcModeSelection = crcModes[0];
		crcModeCombo = new LabeledComboBoxPanel(crcModes, "CRC Mode");
		crcModeCombo.setPreferredSize(new Dimension(300, 35));
		crcModeCombo.setMinimumSize(new Dimension(300, 35));
		crcModeCombo.setName("comboLogAndStreamCrcMode");
		crcModeCombo.comboBox.setName("comboLogAndStreamCrcMode");
			
		FlowLayout clsLayout = (FlowLayout) crcModeCombo.getLayout();
		clsLayout.setAlignment(FlowLayout.LEFT);
		lslBasicPcbGroup.add(crcModeCombo);
		
		crcModeCombo.comboBox.addActionListener(new CrcModeSelectionListener(this));
		return lslBasicPcbGroup;
	}

	/**
	 * Builds the internal-only row for editing virtual COM port device types; clicks on its Edit
	 * button go to VirtualComPortsMouseListener.
	 */
	private Component createVirtualDevicesPanel() {
		JPanel virtalDevicePanelGroup = new JPanel(new BorderLayout(0, 10));
		virtalDevicePanelGroup.setBackground(Color.white);
		virtalDevicePanelGroup.setAlignmentX(Component.LEFT_ALIGNMENT);
		
		//virtual devices label
		JLabel virtualDeviceLabel = new JLabel("<html><font style= color:#464646;'>Manage Virtual Devices: </font> </html>");
		virtualDeviceLabel.setFont(new Font("Calibri", Font.PLAIN, 12));
		virtualDeviceLabel.setForeground(Color.gray);

		JButton backupOpenButton = new JButton("Edit");
		backupOpenButton.setFont(new Font("Calibri", Font.PLAIN, 12));
		backupOpenButton.setBackground(Color.white);
		backupOpenButton.setFocusPainted(false);
		backupOpenButton.setMinimumSize(new Dimension(70, 20));
		backupOpenButton.setPreferredSize(new Dimension(70, 20));
		backupOpenButton.setMaximumSize(new Dimension(70, 20));
		// mouse listener for hand cursors and default button
		backupOpenButton.addMouseListener(AppUtils.createHandCursorListener());
		backupOpenButton.addMouseListener(new VirtualComPortsMouseListener(this));

		JTextArea virtualComPortsArea = new JTextArea();
		virtualComPortsArea.setFont(new Font("Calibri", Font.PLAIN, 12));
		virtualComPortsArea.setForeground(Color.GRAY);
		virtualComPortsArea.setLineWrap(true);
		virtualComPortsArea.setWrapStyleWord(true);
		virtualComPortsArea.setEditable(false);
		virtualComPortsArea.setFocusable(false);	
		virtualComPortsArea.setText("Edit the device types for Virtual COM Ports.");
		
		JPanel virtualComPort = new JPanel();
		virtualComPort.setLayout(new BoxLayout(virtualComPort, BoxLayout.X_AXIS));
		virtualComPort.setBackground(Color.white);
		virtualComPort.setAlignmentX(Component.LEFT_ALIGNMENT);
		virtualComPort.add(virtualComPortsArea);
		virtualComPort.add(backupOpenButton);
		virtualComPort.add(Box.createRigidArea(new Dimension(5, 0)));
		
		virtalDevicePanelGroup.add(virtualDeviceLabel, BorderLayout.NORTH);
		virtalDevicePanelGroup.add(virtualComPort);
		return virtalDevicePanelGroup;
	}

	/**
	 * Wraps any panel, not only span panels, in an OverlayContainer tinted black at alpha 150 of
	 * 255, about 59 percent opacity. The overlay starts enabled only when no trial has been
	 * started, so ownerWindow must already be set.
	 */
	private OverlayContainer createSpanPanel(JPanel panel) {
		// positions the panel in a semi transparent overlay
		OverlayContainer target = new OverlayContainer(panel, new Color(0, 0, 0, 150));
		target.setEnabled(!this.ownerWindow.isTrialStarted());
		target.setBackground(null);

		target.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		return target;
	}

	/**
	 * Builds the plot length combo and the sort direction radios. The radios share a ButtonGroup,
	 * and neither is selected here.
	 */
	private void initPlotOptions() {
		plotLengthCombo = new LabeledComboBoxPanel(PlotFrame.timeOptions, "Plot length (seconds)");
		plotLengthCombo.setPreferredSize(new Dimension(320,35));
		plotLengthCombo.setMinimumSize(new Dimension(320,35));
		plotLengthCombo.setName("comboPlotLengthInSeconds");
		plotLengthCombo.comboBox.setName("comboPlotLengthInSeconds");
		if (AppConstants.useLongPlotLength()) {
			// setSelectedIndex throws IllegalArgumentException past the end of the list, so
			// PlotFrame.timeOptions must hold at least five entries for the long default and
			// three for the short one.
			plotLengthCombo.comboBox.setSelectedIndex(4);
		} else {
			plotLengthCombo.comboBox.setSelectedIndex(2);			
		}

		
		// Each sort radio has its own listener class; saved values reach the radios through the
		// keys "rbtnSortPlotHorizontal" and "rbtnSortPlotVertical".
		sortHorizontalRadio  = new JRadioButton("Horizontal");
		sortHorizontalRadio.setName("rbtnSortPlotHorizontal");
		AppUtils.styleRadioButton(sortHorizontalRadio);
		sortHorizontalRadio.addActionListener(new SortHorizontalListener(this));

		sortVerticalRadio = new JRadioButton("Vertical");
		sortVerticalRadio.setName("rbtnSortPlotVertical");
		AppUtils.styleRadioButton(sortVerticalRadio);
		sortVerticalRadio.addActionListener(new SortVerticalListener(this));
		
		ButtonGroup sortViewGroup = new ButtonGroup();
		sortViewGroup.add(sortHorizontalRadio);
		sortViewGroup.add(sortVerticalRadio);
	}

	/**
	 * Builds the chunk export row: the check box on top, with its text left of the tick and a 25
	 * px gap, and the chunk size combo below. Both controls are created here for the registry.
	 */
	private JPanel createChunkSizePanel() {
		JPanel chunkOptionsGroup = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		chunkOptionsGroup.setBackground(null);

		chunkSizeCombo = new LabeledComboBoxPanel(chunkSizeOptions, "File Chunk Size (MB)");
		chunkSizeCombo.setPreferredSize(new Dimension(320,35));
		chunkSizeCombo.setMinimumSize(new Dimension(320,35));
		chunkSizeCombo.setName("comboMaxFileExportSizeInMegaBytes");
		chunkSizeCombo.comboBox.setName("comboMaxFileExportSizeInMegaBytes");
		
		chunkOptionsGroup.add(chunkSizeCombo);

		chunkExportBox = new JCheckBox("Enable file export in chunks option");
		chunkExportBox.setName("cbxUseMaxFileExportInMegabytesOption");
		chunkExportBox.setHorizontalTextPosition(SwingConstants.LEFT);
		chunkExportBox.setIconTextGap(25);
		chunkExportBox.setFont(plainFont);
		chunkExportBox.setBackground(null);
		chunkExportBox.setForeground(Color.GRAY);
		chunkExportBox.setFocusable(false);
		
		JPanel chunkLabelGroup = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		chunkLabelGroup.setBackground(null);
		chunkLabelGroup.add(chunkExportBox);
			
		JPanel chunkOptionsLabelGroup = new JPanel();
		chunkOptionsLabelGroup.setPreferredSize(new Dimension(400, 65));
		chunkOptionsLabelGroup.setLayout(new BoxLayout(chunkOptionsLabelGroup, BoxLayout.Y_AXIS));
		chunkOptionsLabelGroup.setBackground(null);
		chunkOptionsLabelGroup.add(chunkLabelGroup);
		chunkOptionsLabelGroup.add(Box.createRigidArea(new Dimension(5, 0)));
		chunkOptionsLabelGroup.add(chunkOptionsGroup);

		JPanel chunkPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		chunkPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		chunkPanel.setBackground(null);
		chunkPanel.add(chunkOptionsLabelGroup);
		
		return chunkPanel;
	}
	
	/**
	 * Builds the data import row. Its Open button starts the import through ImportBackupListener
	 * on an action event, while the hand cursor comes from a separate mouse listener.
	 */
	private JPanel createImportPanel() {
		//import data option label
		JLabel importDataLabel = new JLabel("Import data from backup directory:");

		JTextArea importDataArea = new JTextArea();
		importDataArea.setText("Open dialog to interface with data previously imported into " + AppConstants.appName
				+ ". Here you can choose which datasets you want to re-import into " + AppConstants.appName + ".");
		importDataArea.setFont(new Font("Calibri", Font.PLAIN, 13));
		importDataArea.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
		importDataArea.setForeground(Color.gray);
		importDataArea.setLineWrap(true);
		importDataArea.setWrapStyleWord(true);
		importDataArea.setEditable(false);
		importDataArea.setMinimumSize(smallDimension);
		importDataArea.setPreferredSize(smallDimension);
		importDataArea.setMaximumSize(smallDimension);

		JButton importDataButton = new JButton("Open");
		importDataButton.setFont(new Font("Calibri", Font.PLAIN, 12));
		importDataButton.setBackground(Color.white);
		importDataButton.setFocusPainted(false);
		importDataButton.setMinimumSize(new Dimension(70, 20));
		importDataButton.setPreferredSize(new Dimension(70, 20));
		importDataButton.setMaximumSize(new Dimension(70, 20));
		// mouse listener for hand cursors and default button
		importDataButton.addMouseListener(AppUtils.createHandCursorListener());
		importDataButton.addActionListener(new ImportBackupListener(this));

		JPanel importDataGroup = new JPanel();
		importDataGroup.setLayout(new BoxLayout(importDataGroup, BoxLayout.X_AXIS));
		importDataGroup.setBackground(Color.white);
		importDataGroup.setAlignmentX(Component.LEFT_ALIGNMENT);
		importDataGroup.add(importDataArea);
		importDataGroup.add(Box.createHorizontalGlue());
		importDataGroup.add(importDataButton);
		importDataGroup.add(Box.createRigidArea(new Dimension(5, 0)));

		JPanel importPanel = new JPanel(new BorderLayout(0, 10));
		importPanel.setMinimumSize(mediumDimension);
		importPanel.setPreferredSize(mediumDimension);
		importPanel.setMaximumSize(mediumDimension);
		importPanel.setBackground(Color.white);
		importPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		importPanel.add(importDataLabel, BorderLayout.NORTH);
		importPanel.add(importDataGroup, BorderLayout.CENTER);
		return importPanel;
	}

	/**
	 * Replaces the buttons on the button bar.
	 * @param cmds String array containing the button labels, left to right
	 */
	public final void setButtonLabels(String[] cmds) {
		// The old bar is removed, and a new one is built and added at SOUTH. lastButton ends up as
		// the rightmost button of the new bar.
		mainPanel.remove(buttonBarPanel);
		mainPanel.revalidate();
		createButtonBar(cmds);
		mainPanel.add(buttonBarPanel, BorderLayout.SOUTH);
	}

	/**
	 * Creates the panel for choosing the paired Shimmer display name.
	 * @return JPanel The completed display name panel
	 */
	private JPanel createDisplayNamePanel() {
		
		JLabel nblabel3 = new JLabel("Choose paired Shimmer display name", JLabel.LEFT);
		nblabel3.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.gray));
		nblabel3.setFont(plainFont);
		nblabel3.setBackground(null);
		nblabel3.setForeground(Color.gray);
		
		JPanel plotModeLabelPanel = new JPanel();
		plotModeLabelPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		plotModeLabelPanel.setBackground(null);
		plotModeLabelPanel.add(nblabel3);
		
		shimmerNameRadio = new JRadioButton("Shimmer name");
		shimmerNameRadio.setName("rbtnShowShimmerName");
		shimmerNameRadio.setSelected(true);
		AppUtils.styleRadioButton(shimmerNameRadio);
		shimmerNameRadio.addActionListener(new ShimmerNameRadioListener(this));
		
		respondentIdRadio = new JRadioButton("Respondent ID");
		respondentIdRadio.setName("rbtnShowRespondentID");
		respondentIdRadio.setSelected(true);
		AppUtils.styleRadioButton(respondentIdRadio);
		respondentIdRadio.addActionListener(new RespondentIdRadioListener(this));
		
		// Both radios were set selected, and ButtonGroup.add keeps the first selected button and
		// clears later ones. The display-name radio therefore stays selected and the respondent ID
		// radio is cleared.
		ButtonGroup plotNameModeGroup = new ButtonGroup();
		plotNameModeGroup.add(shimmerNameRadio);
		plotNameModeGroup.add(respondentIdRadio);
		

		JPanel panelPlotNameModes = new JPanel();
		panelPlotNameModes.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		panelPlotNameModes.setBackground(null);
		panelPlotNameModes.add(shimmerNameRadio);
		panelPlotNameModes.add(respondentIdRadio);
		
		
		JPanel panel = new JPanel();
		panel.setBackground(null);
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.add(plotModeLabelPanel);
		panel.add(Box.createRigidArea(new Dimension(0, 5)));
		panel.add(panelPlotNameModes);
		return panel;
	}
	/**
	 * Both radios are set explicitly because a grouped radio ignores setSelected(false). For
	 * false, respondentIdRadio.setSelected(false) leaves it as it is;
	 * shimmerNameRadio.setSelected(true) then moves the group's selection and clears it. For true,
	 * the first call moves the selection and the second has nothing to do.
	 */
	public static void setRespondentIdMode(boolean modeSelected) {
		respondentIdRadio.setSelected(modeSelected);
		shimmerNameRadio.setSelected(!modeSelected);
	}
	/**
	 * Builds the span debug row. debugModeBox and rssiPlotsBox are created on every build, though
	 * createLayout shows the row only in internal mode.
	 */
	private JPanel createDebugPanel() {

		JLabel nblabel3 = new JLabel("Span debug options", JLabel.LEFT);
		nblabel3.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.gray));
		nblabel3.setFont(plainFont);
		nblabel3.setBackground(null);
		nblabel3.setForeground(Color.gray);

		JPanel ALgoLabelPanel = new JPanel();
		ALgoLabelPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		ALgoLabelPanel.setBackground(null);
		ALgoLabelPanel.add(nblabel3);

		debugModeBox = new JCheckBox("Enable debug mode");
		debugModeBox.setName("cbxDebugModeReception");
		debugModeBox.setFont(plainFont);
		debugModeBox.setBackground(null);
		debugModeBox.setForeground(Color.GRAY);
		debugModeBox.setFocusable(false);
		debugModeBox.addActionListener(new DebugModeBoxListener(this));


		rssiPlotsBox = new JCheckBox("Show RSSI plots");
		rssiPlotsBox.setName("cbxShowRSSIplots");
		rssiPlotsBox.setFont(plainFont);
		rssiPlotsBox.setBackground(null);
		rssiPlotsBox.setForeground(Color.GRAY);
		rssiPlotsBox.setFocusable(false);
		rssiPlotsBox.addActionListener(new RssiPlotsBoxListener(this));

		JPanel panelAlgoDebugLabel = new JPanel();
		panelAlgoDebugLabel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		panelAlgoDebugLabel.setBackground(null);
		panelAlgoDebugLabel.add(debugModeBox);
		panelAlgoDebugLabel.add(rssiPlotsBox);

		JPanel panelAlgoDebug = new JPanel();
		panelAlgoDebug.setBackground(null);
		panelAlgoDebug.setLayout(new BoxLayout(panelAlgoDebug, BoxLayout.Y_AXIS));
		panelAlgoDebug.add(ALgoLabelPanel);
		panelAlgoDebug.add(Box.createRigidArea(new Dimension(0, 5)));
		panelAlgoDebug.add(panelAlgoDebugLabel);

		return panelAlgoDebug;


	}
	/**
     * Creates the dialog button bar.
     * @param labels Array of the button labels, left to right
     */
    private void createButtonBar(String[] labels) {
        // Lays out the buttons left to right. Glue after the first button pushes the rest to the
        // right edge, and a 10 px strut follows the second, so three labels give CANCEL on the
        // left with RESET and APPLY together on the right. Each listener receives the full label
        // array.
        buttonBarPanel = new JPanel();
        buttonBarPanel.setLayout(new BoxLayout(buttonBarPanel, BoxLayout.X_AXIS));
        buttonBarPanel.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        buttonBarPanel.setBackground(null);
        
        // add the button bar buttons
		for (int i = 0; i < labels.length; i++) {
			lastButton = new JButton(labels[i]);
			lastButton.setName(labels[i]);
			lastButton.setFocusPainted(false);
			lastButton.setBackground(Color.white);
			lastButton.setHorizontalAlignment(SwingConstants.CENTER);
			lastButton.setMinimumSize(AppConstants.buttonSize);
			lastButton.setMaximumSize(AppConstants.buttonSize);
			lastButton.setPreferredSize(AppConstants.buttonSize);
			lastButton.addMouseListener(AppUtils.createHandCursorListener());
			lastButton.addActionListener(new ButtonBarActionListener(this, labels));
			buttonBarPanel.add(lastButton);
			
			if (i == 0) {
				buttonBarPanel.add(Box.createHorizontalGlue());
			} else if (i == 1) {
				buttonBarPanel.add(Box.createHorizontalStrut(10));
			}
		}
    }

    /**
     * Copies a loaded trial map into the shared trial form. Every key read here must be present,
     * because each value is read without a null check. "responseAlgorithm" must hold the exact
     * name of a ResponseAlgorithm constant, since Enum.valueOf throws IllegalArgumentException
     * otherwise.
     */
    static void fillTrialFields(LinkedHashMap newTrialSettings) {
    	trialSettingsForm.trialIdField.setText(((SettingEntry) newTrialSettings.get("trialID")).value);
    	trialSettingsForm.trialDurationField.setText(((SettingEntry) newTrialSettings.get("trialDuration")).value);

    	trialSettingsForm.s3AccessKeyField.setText(((SettingEntry) newTrialSettings.get("s3AccessKeyID")).value);
    	trialSettingsForm.s3SecretKeyField.setText(((SettingEntry) newTrialSettings.get("s3SecretAccessKey")).value);
    	trialSettingsForm.s3RegionField.setText(((SettingEntry) newTrialSettings.get("s3Region")).value);
    	trialSettingsForm.s3BucketField.setText(((SettingEntry) newTrialSettings.get("s3Bucket")).value);
    	trialSettingsForm.stimulusUrlField.setText(((SettingEntry) newTrialSettings.get("stimulus")).value);

    	trialSettingsForm.videoDurationField.setText(((SettingEntry) newTrialSettings.get("desktopRecordingDuration")).value);
    	trialSettingsForm.videoStartTimeField.setText(((SettingEntry) newTrialSettings.get("desktopRecordingStartTime")).value);

    	trialSettingsForm.dataSamplingPeriodField.setText(((SettingEntry) newTrialSettings.get("dataSamplingPeriod")).value);
    	trialSettingsForm.batteryLimitField.setText(((SettingEntry) newTrialSettings.get("battPercentageLimit")).value);

    	trialSettingsForm.responseAlgorithmCombo.setSelectedItem( ResponseAlgorithm.valueOf(((SettingEntry) newTrialSettings.get("responseAlgorithm")).value));

    	// Boolean.parseBoolean ticks a box only for "true" in any letter case; any other text,
    	// including a null value, leaves it unticked.
    	trialSettingsForm.desktopRecordingBox.setSelected(  Boolean.parseBoolean(((SettingEntry) newTrialSettings.get("isDesktopRecording")).value) );
    	trialSettingsForm.webcamRecordingBox.setSelected(  Boolean.parseBoolean(((SettingEntry) newTrialSettings.get("isWebcamRecording")).value) );
    }


    void exportTrialFile(File currentFileLocation){
    	// The file lands next to the chosen location with the extension replaced.
    	// "/data/trial.xml" gives folder "/data" and file name "trial.nlq".
    	String name = currentFileLocation.getPath();
    	String filePath = FilenameUtils.getFullPathNoEndSeparator(name);
    	String fileName = FilenameUtils.getBaseName(name) + ".nlq" ;

    	LinkedHashMap<String, SettingEntry> trialFields = new LinkedHashMap<>();

    	// Every field except the stimulus URL is required. An empty one stops the export with an
    	// error before any network check runs.
    	boolean requiredFieldsMissing =
    			   trialSettingsForm.trialIdField.getText().isEmpty()
    			|| trialSettingsForm.trialDurationField.getText().isEmpty()
    			|| trialSettingsForm.s3AccessKeyField.getText().isEmpty()
    			|| trialSettingsForm.s3SecretKeyField.getText().isEmpty()
    			|| trialSettingsForm.s3RegionField.getText().isEmpty()
    			|| trialSettingsForm.s3BucketField.getText().isEmpty()

    			|| trialSettingsForm.videoDurationField.getText().isEmpty()
    			|| trialSettingsForm.videoStartTimeField.getText().isEmpty()
    			|| trialSettingsForm.dataSamplingPeriodField.getText().isEmpty()
    			|| trialSettingsForm.batteryLimitField.getText().isEmpty() ;

    	if (requiredFieldsMissing) {
    		String msg="Please Set All Trial Info";
    		showErrorDialog(msg);
    		return;
    	}

    	new S3UploadManager();
    	if(!S3UploadManager.isInternetAvailable()){
    		JOptionPane.showMessageDialog(null, "Please Connect to the Internet to Enable Trial Settings File Verificaiton", "Load Failed", JOptionPane.ERROR_MESSAGE);
    	} else {
    		// The S3 fields are put into the file only after bucketExists accepts the key pair,
    		// region and bucket. An invalid bucket shows an error and writes nothing.
    		boolean amazonS3DetailsValid = S3UploadManager.bucketExists(trialSettingsForm.s3AccessKeyField.getText(),
    				  trialSettingsForm.s3SecretKeyField.getText(), trialSettingsForm.s3RegionField.getText(), trialSettingsForm.s3BucketField.getText());
    		if(amazonS3DetailsValid){
    			// Capture fields in new file
				trialFields.put("trialID", new SettingEntry("String", trialSettingsForm.trialIdField.getText(), null));
				trialFields.put("trialDuration", new SettingEntry("String", trialSettingsForm.trialDurationField.getText(), null));

				trialFields.put("s3AccessKeyID", new SettingEntry("String", trialSettingsForm.s3AccessKeyField.getText(), null));
				trialFields.put("s3SecretAccessKey", new SettingEntry("String", trialSettingsForm.s3SecretKeyField.getText(), null));
				trialFields.put("s3Region", new SettingEntry("String", trialSettingsForm.s3RegionField.getText(), null));
				trialFields.put("s3Bucket", new SettingEntry("String", trialSettingsForm.s3BucketField.getText(), null));
				trialFields.put("stimulus", new SettingEntry("String", trialSettingsForm.stimulusUrlField.getText(), null));

				trialFields.put("desktopRecordingDuration", new SettingEntry("String", trialSettingsForm.videoDurationField.getText(), null));
				trialFields.put("desktopRecordingStartTime", new SettingEntry("String", trialSettingsForm.videoStartTimeField.getText(), null));

				trialFields.put("dataSamplingPeriod", new SettingEntry("String", trialSettingsForm.dataSamplingPeriodField.getText(), null));
				trialFields.put("battPercentageLimit", new SettingEntry("String", trialSettingsForm.batteryLimitField.getText(), null));
    		}
    		else{
    			JOptionPane.showMessageDialog(null, "Invalid S3 Details. Unable To Save File. Please double check your S3 details and ensure the bucket has been created.", "Save Failed", JOptionPane.ERROR_MESSAGE);
    			return;
    		}
    	}

    	// A missing response algorithm stops the export here, after the S3 check.
    	if (trialSettingsForm.responseAlgorithmCombo.getSelectedItem() == null) {
    			showErrorDialog("Please Set Response Algorithm");
    			return;
    	}

		// Capture fields in new file
		trialFields.put("responseAlgorithm", new SettingEntry("ResponseAlgorithm", trialSettingsForm.responseAlgorithmCombo.getSelectedItem().toString(), null));
		// The two recording flags are stored as "true" or "false" with type "Boolean".
		trialFields.put("isDesktopRecording", new SettingEntry("Boolean", Boolean.toString(trialSettingsForm.desktopRecordingBox.isSelected()), null));
		trialFields.put("isWebcamRecording", new SettingEntry("Boolean", Boolean.toString(trialSettingsForm.webcamRecordingBox.isSelected()), null));
		// Any exception from writing is shown in an error dialog as its toString() text. "File
		// Created" appears only after writeXmlFile returns normally.
		try {
			SettingsXml.writeXmlFile(trialFields, filePath, fileName);
			JOptionPane.showMessageDialog(null, "File Created");
		} catch (Exception exc) {
			JOptionPane.showConfirmDialog(null, exc.toString(), "Error", JOptionPane.OK_CANCEL_OPTION, JOptionPane.ERROR_MESSAGE);
		}

	}


    /**
     * Collects the current value of every registered control and stores it in
     * MainWindow.settingsMap under the same key, replacing any earlier entry.
     */
    public static void saveSettings(){
		LinkedHashMap collectedSettings = SettingsXml.collectComponentValues(settingsRegistry);
		for (String key : (Set<String>)collectedSettings.keySet()) {
			// Removing before putting matters. A put on an existing LinkedHashMap key keeps its
			// old position, whereas remove then put moves the key to the end, so the collected
			// keys end up after all other entries, in collection order.
			if (MainWindow.settingsMap.containsKey(key)) {
				MainWindow.settingsMap.remove(key);
			}
			MainWindow.settingsMap.put(key,(SettingEntry) collectedSettings.get(key));
		}
    }
    /**
     * Uses an OK/Cancel confirm dialog as a plain error box; the button pressed is ignored.
     */
    private static void showErrorDialog(String msg) {
    	JOptionPane.showConfirmDialog(null, msg, "Error", JOptionPane.OK_CANCEL_OPTION, JOptionPane.ERROR_MESSAGE);
    }

	static void confirmRestart() {
		String restartMessage="This setting can not be applied while the application is running.\n\n"
				+ "Please restart the application manually!\n\n"
				+ "Do you wish to close the application now?";
		String restartTitle="Reset application";
		// Only OK_OPTION closes the application; Cancel or closing the prompt leaves it running.
		int resetOption = JOptionPane.showConfirmDialog(null, restartMessage, restartTitle, 
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
		
		//ok option
		if(resetOption == JOptionPane.OK_OPTION) {
			MainFrame.confirmBeforeClose = false;
			// dispatchEvent delivers WINDOW_CLOSING synchronously. The frame's close handling
			// therefore runs while confirmBeforeClose is false, and the flag is restored when
			// dispatch returns.
			MainWindow.frame.dispatchEvent(new WindowEvent(MainWindow.frame, WindowEvent.WINDOW_CLOSING));
			MainFrame.confirmBeforeClose = true;
		}
	}

	/**
	 * "Last valid value" maps to LAST_VALID_VALUE and "-1" to MINUS_ONE_VALUE for both reception
	 * and heart rate. The radios are read directly, so createLayout must already have run.
	 */
	public static void applyPlotModes() {
		// value shown when the packet reception rate drops
		if (noReceptionLastValueRadio.isSelected()){
			// Each mode follows its "last valid value" radio alone: if that radio is not selected,
			// MINUS_ONE_VALUE is used, whatever the partner radio shows.
			DeviceRegistry.noReceptionMode = ModeConstants.LAST_VALID_VALUE;
		}else{
			DeviceRegistry.noReceptionMode = ModeConstants.MINUS_ONE_VALUE;
		}
		// value shown when no valid heart rate is calculated
		if (noHeartRateLastValueRadio.isSelected()){
			DeviceRegistry.noHeartRateMode = ModeConstants.LAST_VALID_VALUE;
		}else{
			DeviceRegistry.noHeartRateMode = ModeConstants.MINUS_ONE_VALUE;
		}

		// show individual plots
		DeviceRegistry.setIndividualPlotsEnabled(individualPlotsEnableRadio.isSelected());
    }

	
	/**
	 * The panel must use a CardLayout, or the cast throws ClassCastException. cardName is one of
	 * the names given when the cards were added, such as "3" for the LSL card.
	 */
	public static void showCard(JPanel child, String cardName){
		CardLayout cards = (CardLayout)(child.getLayout());
		cards.show(child,cardName);
	}
	/**
	 * Runs during static initialisation of lastUpdateCheckSetting, so it sees MainWindow.settingsMap as
	 * it is when this class first loads, and that map must not be null then. Every key containing
	 * the name is visited and the last match wins. With no match, the current time in epoch
	 * milliseconds is used.
	 */
	private static Object currentLastUpdateTime() {
		LinkedHashMap xmlMap=MainWindow.settingsMap;		
		String lastUpdateCheckConfig = Long.toString(Calendar.getInstance().getTimeInMillis());
		for (String opt:(Set<String>)xmlMap.keySet()){
			if (opt.contains("DateLastUpdateCheck")) {
				lastUpdateCheckConfig = ((SettingEntry) xmlMap.get(opt)).value;
				}
		}
		return lastUpdateCheckConfig;
	}
   
	/**
	 * Side effect: the shared MainWindow setting objects are overwritten with defaults before a
	 * detached copy of them is returned.
	 */
	public static LinkedHashMap getDefaultSettings(){
		setDefaultValues();
		return buildSettingsMap();
	}
	/**
	 * Writes the defaults straight into the MainWindow setting objects that buildSettingsMap and
	 * the constructor's load loop share, so any code holding those objects sees the new values at
	 * once.
	 */
	private static void setDefaultValues(){
		MainWindow.autoCheckUpdatesSetting.value = Boolean.toString(true);
		MainWindow.autoDownloadUpdatesSetting.value = Boolean.toString(false);
		MainWindow.autoDeleteFirmwareSetting.value = Boolean.toString(false);
		MainWindow.basicDockFlashSetting.value = Boolean.toString(true);
		MainWindow.instructAfterConfigSetting.value = Boolean.toString(true);
		MainWindow.reloadConfigSetting.value = Boolean.toString(true);
		MainWindow.showHelpOnStartupSetting.value = Boolean.toString(true);
		MainWindow.advancedConfigSetting.value = Boolean.toString(false);
		MainWindow.showTooltipsSetting.value = Boolean.toString(true);
		MainWindow.respondentIdSetting.value = Boolean.toString(true);
		MainWindow.webcamSetting.value = Boolean.toString(true);
		MainWindow.debugModeSetting.value = Boolean.toString(false);
		MainWindow.rssiPlotsSetting.value = Boolean.toString(false);
		// NOTE: LSL disabled by default.
		MainWindow.lslEnabledSetting.value = Boolean.toString(false);
		MainWindow.lslDisabledSetting.value = Boolean.toString(false);
		MainWindow.consensysRootSetting.value = "C:" + AppConstants.fileSeparator + "Shimmer_Workspace";
		MainWindow.plotLengthSetting.value = String.valueOf(PlotFrame.plotSize);
		MainWindow.chunkSizeSetting.value = maxExportSizeOptions[0];
		MainWindow.delimiterSetting.value = "tab (\\t)";
		MainWindow.dataFormatSetting.value = ".csv";
		MainWindow.fileFormatSetting.value = "Calibrated";
		MainWindow.timestampFormatSetting.value = "Unix";
	    MainWindow.crcModeSetting.value = crcModes[CrcModeSource.getDefaultCrcMode().ordinal()];

		// Defaults are the screen size divided by 1.25, stored as double text: a 1920 by 1080
		// screen gives width "1536.0" and height "864.0". buildSettingsMap computes its own
		// integer versions instead.
		MainWindow.windowHeightSetting.value = Double.toString(screenSize.getHeight()/1.25);
		MainWindow.windowWidthSetting.value = Double.toString(screenSize.getWidth()/1.25);
 		MainWindow.unusedSetting.value=Boolean.toString(false);
 		
 		// Each radio pair default is one "true" and one "false", except the three plot-mode
 		// settings, which are all "false". When applied, those leave the plot-mode group as it
 		// was, since false cannot clear a grouped radio.
 		MainWindow.noReceptionLastValueSetting.value=Boolean.toString(true);
 		MainWindow.noReceptionMinusOneSetting.value=Boolean.toString(false);
 		MainWindow.noHeartRateLastValueSetting.value=Boolean.toString(true);
 		MainWindow.noHeartRateMinusOneSetting.value=Boolean.toString(false);
 		MainWindow.individualPlotsEnableSetting.value=Boolean.toString(true);
 		MainWindow.individualPlotsDisableSetting.value=Boolean.toString(false);
 		MainWindow.plotGsrOnlySetting.value=Boolean.toString(false);
 		MainWindow.plotHrOnlySetting.value=Boolean.toString(false);
 		MainWindow.plotGsrAndHrSetting.value=Boolean.toString(false);
 		MainWindow.shimmerNameSetting.value=Boolean.toString(true);
 		MainWindow.respondentIdRadioSetting.value=Boolean.toString(false);
		// AlgorithmOptionsPanel resets its own settings last, so its defaults are in place before
		// buildSettingsMap calls populateSettingsMap.
		AlgorithmOptionsPanel.resetSettingsToDefaults();
	}
	/**
	 * Collects the current MainWindow setting objects under their saved keys and adds fresh window
	 * size and clock offset entries plus the algorithm panel's entries. It then replaces each
	 * entry with a copy.
	 */
	private static LinkedHashMap buildSettingsMap(){
		LinkedHashMap xmlMap=new LinkedHashMap<>();
		
		xmlMap.put("cbxAutoCheckUpdates",MainWindow.autoCheckUpdatesSetting);
		xmlMap.put("cbxAutoDeleteOldFirmware",MainWindow.autoDeleteFirmwareSetting);
		xmlMap.put("cbxAutoDownloadUpdates",MainWindow.autoDownloadUpdatesSetting);
		xmlMap.put("cbxBasicDockFlashMode",MainWindow.basicDockFlashSetting);
		xmlMap.put("cbxInstructAfterConfig",MainWindow.instructAfterConfigSetting);
		xmlMap.put("cbxReloadConfiguration",MainWindow.reloadConfigSetting);
		xmlMap.put("cbxShowHelpWindowStartup", MainWindow.showHelpOnStartupSetting);
		xmlMap.put("cbxAdvancedConfiguration", MainWindow.advancedConfigSetting);
		xmlMap.put("cbxShowTooltips", MainWindow.showTooltipsSetting);
		xmlMap.put("cbxAddRespondentID", MainWindow.respondentIdSetting);
		xmlMap.put("cbxEnableVideoManager", MainWindow.webcamSetting);
		xmlMap.put("cbxDebugModeReception", MainWindow.debugModeSetting);
		xmlMap.put("cbxShowRSSIplots", MainWindow.rssiPlotsSetting);
		xmlMap.put("cbxUseMaxFileExportInMegabytesOption", MainWindow.chunkExportSetting);
		xmlMap.put("cbxEnabledLSLStreamMode", MainWindow.lslEnabledSetting);
		xmlMap.put("cbxDisabledLSLStreamMode", MainWindow.lslDisabledSetting);
		xmlMap.put("txtfDefaultConsensysRoot", MainWindow.consensysRootSetting);
		xmlMap.put("comboPlotLengthInSeconds", MainWindow.plotLengthSetting);
		xmlMap.put("comboMaxFileExportSizeInMegaBytes", MainWindow.chunkSizeSetting);
		xmlMap.put("comboDelimiter", MainWindow.delimiterSetting);
		xmlMap.put("comboDataFormat", MainWindow.dataFormatSetting);
		xmlMap.put("comboFileFormat", MainWindow.fileFormatSetting);
		xmlMap.put("comboTimestampFormat", MainWindow.timestampFormatSetting);
		xmlMap.put("comboLogAndStreamCrcMode", MainWindow.crcModeSetting);
		// get max screensize
		Dimension tempSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Window defaults are recomputed from the current screen and truncated to int: 1080 / 1.25
		// = 864.0 becomes "864", and 1920 / 1.25 = 1536.0 becomes "1536".
		SettingEntry height = new SettingEntry("JTextField", String.valueOf((int)(tempSize.getHeight()/1.25)),null);
		xmlMap.put("txtfDefaultWindowHeight", height);
		SettingEntry width = new SettingEntry("JTextField", String.valueOf((int)(tempSize.getWidth()/1.25)),null);
		xmlMap.put("txtfDefaultWindowWidth", width);
		// The LSL clock offset default is "0", typed JTextField like the window size entries.
		SettingEntry clockOffset = new SettingEntry("JTextField", "0",null);
		xmlMap.put("txtfLSLClockOffset", clockOffset);
		xmlMap.put("rbtnSortPlotVertical", MainWindow.sortVerticalSetting);
		xmlMap.put("rbtnSortPlotHorizontal", MainWindow.sortHorizontalSetting);
		xmlMap.put("rbtnNoReceptionUseLastValidValue", MainWindow.noReceptionLastValueSetting);
		xmlMap.put("rbtnNoReceptionUseMinusOneValue", MainWindow.noReceptionMinusOneSetting);
		xmlMap.put("rbtnNoHeartRateUseLastValidValue", MainWindow.noHeartRateLastValueSetting);
		xmlMap.put("rbtnNoHeartRateUseMinusOneValue", MainWindow.noHeartRateMinusOneSetting);
		xmlMap.put("rbtnIndividualPlotEnable", MainWindow.individualPlotsEnableSetting);
		xmlMap.put("rbtnIndividualPlotDisable", MainWindow.individualPlotsDisableSetting);
		xmlMap.put("rbtnPlotGSROnly", MainWindow.plotGsrOnlySetting);
		xmlMap.put("rbtnPlotHROnly", MainWindow.plotHrOnlySetting);
		xmlMap.put("rbtnPlotGSRandHR", MainWindow.plotGsrAndHrSetting);
		xmlMap.put("rbtnShowShimmerName", MainWindow.shimmerNameSetting);
		xmlMap.put("rbtnShowRespondentID", MainWindow.respondentIdRadioSetting);
		// AlgorithmOptionsPanel adds its own entries to the same map, so they are copied by the
		// loop below too.
		AlgorithmOptionsPanel.populateSettingsMap(xmlMap);
		// replace each entry with a copy holding only its type and value
		for(String key: (Set<String>)xmlMap.keySet()){
					SettingEntry src = ((SettingEntry) xmlMap.get(key));
					String type= src.getType();
					String originalValue = src.value;
					SettingEntry SEntry=new SettingEntry(type,originalValue,null);
					// Each entry is replaced by a new SettingEntry with the same type and value
					// and a null third argument, so the returned map shares no objects with
					// MainWindow. Replacing the value of an existing key is not a structural
					// change, so iterating keySet at the same time does not throw.
					xmlMap.put(key,SEntry);
			}
		
		return xmlMap;
	}	

	
	
	/**
	 * Pushes each setting whose key is also in componentMap onto that component, choosing the
	 * action by the entry's declared type string. Keys must match exactly; keys absent from
	 * componentMap, and types not listed below, are ignored.
	 */
	static void applyMapToControls(LinkedHashMap xmlMap, HashMap componentMap){
		MainWindow.log.info("Updating GUI from XML....(again!)");
		
		for (String key:(Set<String>)xmlMap.keySet()){  //for each setting in set
				if (componentMap.containsKey(key)) { //if found in settings map
					SettingEntry src = ((SettingEntry) xmlMap.get(key)); //get the persisted value
					try {
						if (src.getType().equals("JCheckBox") ||
								src.getType().equals("JRadioButton"))
						{
							Object chkBox = componentMap.get(key);
							
							Boolean newBooleanValue = Boolean.parseBoolean(src.value);
							// A null control, such as an LSL box not built in this layout, is
							// skipped. For a radio in a ButtonGroup, setSelected(false) is ignored
							// by the group, so false never clears a selection; only a true value
							// moves it.
							if (chkBox != null) {
								if (chkBox instanceof JCheckBox){
									((JCheckBox) chkBox).setSelected(newBooleanValue);
								} else if (chkBox instanceof JRadioButton){
									((JRadioButton) chkBox).setSelected(newBooleanValue);
								}
							}
						} else if (src.getType().equals("JTextField")) {
							//check if lsl is available
							if (AppConstants.isLslUnavailable() && key.equals("txtfLSLClockOffset")) {
								// Skipping here keeps the code from casting and writing to
								// lslClockOffsetField, which is not built when LSL is unavailable.
								continue;
							}
							JTextField fieldValue = (JTextField) componentMap.get(key); //loads user setting as text
							fieldValue.setText(src.value);
						} else if (src.getType().equals("JComboBox")) {
							JComboBox fieldValue1 = (JComboBox) componentMap.get(key);
							// The saved text must equal one of the combo's items. For a
							// non-editable combo, a value not among the items leaves the current
							// selection unchanged.
							fieldValue1.setSelectedItem(src.value);
						} else if (src.getType().equals("Boolean")) {
							// If the cast to NullValueMarker or NullKeyMarker succeeds, the
							// NullPointerException thrown next is not caught by the handler below.
							// The method ends there and skips the remaining keys. If the
							// registered object is of another class, the cast fails instead, and
							// the key is only logged.
							NullValueMarker boolValue = (NullValueMarker) componentMap.get(key);
							Boolean.parseBoolean(src.value);
							// values of this type cannot be applied to a component
							throw new NullPointerException();
						} else if (src.getType().equals("String")) {
							NullKeyMarker fieldValue = (NullKeyMarker) componentMap.get(key);
							// values of this type cannot be applied to a component
							throw new NullPointerException();
						}
					} catch (ClassCastException ex) {
						// A failed cast is reported on standard error with the key, the
						// component's actual class, and the stated type and value. The loop then
						// goes on with the next key.
						System.err.println("Cast error in DialogApplicationSettings with:"
								+ key + "\n\tActual type:"
								+ componentMap.get(key).getClass().getTypeName()
								+ "\n\tstated type:"
								+ src.getType() + "\tstated value:"
								+ src.value);
					}
				}
		}
		getSelectedPlotMode();
	}

	/**
	 * Maps whichever plot-mode radio is selected to a GqPlotMode, checking GSR and Heart Rate
	 * first. The radios share a ButtonGroup, so at most one can be selected.
	 */
	public static GqPlotMode getSelectedPlotMode(){
		GqPlotMode defaultPlotMode = null;


		if (plotGsrAndHrRadio.isSelected()){
			defaultPlotMode = GqPlotMode.GQ_PLOT_GSR_AND_HR;
		} else if (plotGsrOnlyRadio.isSelected()){
			defaultPlotMode = GqPlotMode.GQ_PLOT_GSR_ONLY;
		} else if (plotHrOnlyRadio.isSelected()){
			defaultPlotMode = GqPlotMode.GQ_PLOT_HR_ONLY;
		} else {
			// Reached only when none of the three radios is selected; it gives the same mode as
			// the first branch.
			defaultPlotMode = GqPlotMode.GQ_PLOT_GSR_AND_HR;  // backup if all radio options FALSE
		}

		return defaultPlotMode;
	}
	/**
	 * Needs a dialog to have been built, since it reads the static chunkExportBox of the newest
	 * dialog.
	 */
	public static boolean isChunkExportEnabled() {
		return ApplicationSettingsDialog.chunkExportBox.isSelected();
	}
	
	public static int getChunkSizeMb() {
		// Parses the selected size label in megabytes, so "50" returns 50.
		return Integer.parseInt((String)chunkSizeCombo.comboBox.getSelectedItem());
	}
	
	/**
	 * @return the selected plot length in seconds
	 */
	public static double getPlotLengthSeconds() {
		// Parses whatever PlotFrame.timeOptions holds at the selected index.
		return Double.parseDouble((String)plotLengthCombo.comboBox.getSelectedItem());
	}

	/**
	 * Returns a new LinkedHashMap, in source order, holding the entries whose keys contain
	 * ShimmerSettings.filePrefix anywhere, not only at the start. The source map is not changed.
	 */
	public static LinkedHashMap filterSettingsByPrefix(LinkedHashMap sourceMap){
		LinkedHashMap subMap=new LinkedHashMap<>();
		for(Iterator it=sourceMap.entrySet().iterator();it.hasNext();){
			Map.Entry kvPair=(Map.Entry)it.next();
			String key=(String) kvPair.getKey();
			if (key.contains(ShimmerSettings.filePrefix)){
				subMap.put(key,(SettingEntry) sourceMap.get(key));
			}
		}
		return subMap;
		
	}

	/**
	 * Rebuilds firmwareFiles from the .txt files in bootstrapPath, keyed and sorted by file name, and
	 * keeps only files that BootstrapFile marks valid. A null file list leaves firmwareFiles empty.
	 * Each connected device then gets a name label in buttonGridPanel.
	 */
	public final void loadTextFiles() {
        firmwareFiles = new TreeMap<>();

        File bootstrapDir = new File(AppConstants.bootstrapPath);
        // Only files found with the extension "txt" in AppConstants.bootstrapPath are considered.
        // Each is parsed by BootstrapFile, and an invalid one is left out rather than reported.
        File[] textArray = DebugLogger.listFilesWithExtension(bootstrapDir, "txt");

        // if txt array not empty
		if (textArray != null) {
			// loop through array
            for (File file : textArray) {
                BootstrapFile bootstrap = new BootstrapFile(file, true);
                // if return true
				if (bootstrap.isValid) {
                    firmwareFiles.put(file.getName(), bootstrap);
				}
			}
		}
        // deviceMap is replaced even when getConnectedDevices returns null; the null and empty
        // checks below then skip the label loop.
        deviceMap = MainWindow.getConnectedDevices();
        
		if (deviceMap != null && deviceMap.size() > 0) {
			// Labels are appended in the device map's key order, one per connected device, each
			// showing that BasicConnection's deviceName in light grey.
			for (String shimmerKey : (NavigableSet<String>) deviceMap.keySet()) {
				BasicConnection connectedShimmer = (BasicConnection) deviceMap.get(shimmerKey);
				String shimmerName = connectedShimmer.deviceName;
				JLabel newlabel = new JLabel(shimmerName, SwingConstants.CENTER);
				newlabel.setBackground(null);
				newlabel.setFont(plainFont);
				newlabel.setForeground(lightGreyColor);
				newlabel.setAlignmentX(Component.CENTER_ALIGNMENT);
				this.buttonGridPanel.add(newlabel);
			}
		}
	}
    


	/**
	 * Registrations share the static registry with the dialog's controls. A later call with the
	 * same key replaces the earlier entry, and the next constructor clears them all.
	 */
	public static void registerSpanSettings(SpanSettings settings){
		settingsRegistry.put("Span",settings);
	}
	public static void registerSetting(ShimmerSettings settings){
		// The key is the setting's getSavedFileName() value, so two settings with the same saved
		// file name replace each other.
		settingsRegistry.put(settings.getSavedFileName(), settings);
	}

	/**
	 * Shows or hides the trial-started notice on the span channel, algorithm
	 * options and trial settings panels.
	 * 
	 * @param enabled true when the trial has started; shows the notice and disables the panels
	 */
	public final void setEnabledState(boolean enabled) {
		// The same flag goes to all three overlays; each setOverlayVisible call sets that
		// overlay's enabled state to the opposite of the flag.
		setOverlayVisible(spanChannelsOverlay, enabled);
		setOverlayVisible(algorithmOptionsOverlay, enabled);
		setOverlayVisible(trialSettingsPanel, enabled);
		}

	////////////////////////////////////////////////////////////////////////
	// Internal methods
	////////////////////////////////////////////////////////////////////////

	private void setOverlayVisible(OverlayContainer overlay, boolean enabled) {
		// disabledTrialLabel is created on the first call only and added to the overlay passed in
		// that call, which from setEnabledState is the span channel overlay. Later calls change
		// only the label's visibility and the given overlay's enabled state.
		if (this.disabledTrialLabel == null) {
			this.disabledTrialLabel = new JLabel("Disabled because Trial has been started.", SwingConstants.CENTER);
			this.disabledTrialLabel.setBackground(null);
			this.disabledTrialLabel.setForeground(Color.WHITE);
			this.disabledTrialLabel.setFont(new Font("Calibri", Font.BOLD, 15));
			overlay.add(this.disabledTrialLabel);
		}

		this.disabledTrialLabel.setVisible(enabled);
		overlay.setEnabled(!enabled);
	}




}
