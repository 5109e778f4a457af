/*
 * Builds the device-manager screen: a table of docked devices, a hardware view of docks and slots,
 * and a footer of RESET, CLEAR SD, FIRMWARE, CONFIGURE and IMPORT buttons whose presence depends
 * on the AppConstants mode flags. Device data comes from the parent MainWindow's maps;
 * refreshDeviceTable sorts it with deviceComparator and replaces the rows of tableModel, while
 * updateLabels rewrites titles, counts and visible cards. Selection is held twice, in the table's
 * SELECT column and in each slot pane's selected flag, and toggleDock, setAllSelected and
 * updateDevice write both before recomputing the check boxes. Button clicks reach actionPerformed,
 * which validates the chosen devices and hands them to the firmware window, the configure panel or
 * ScanHelper, so setFirmwareWindow and setConfigurePanel must be called before those buttons are
 * used. Icon caches, several flags and the hardware overlay are static and shared by every
 * instance.
 */
package com.elvazo.gui;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.consensys.common.DeviceSortColumn;
import com.elvazo.consensys.common.DeviceComparator;
import com.elvazo.consensysApi.Abstract.DeviceRegistry;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.driver.shimmerGq.ShimmerGQ;
import com.elvazo.driverUtilities.DaughterCardId;
import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.driverUtilities.DeviceType;
import com.elvazo.driverUtilitiesClosed.AppUtils;
import com.elvazo.gui.components.OverlayContainer;
import com.elvazo.gui.gqTab.GQTestDialogBase;
import com.elvazo.gui.gqTab.GqHardwarePanel;
import com.elvazo.gui.gqTab.WebcamPanel;
import com.elvazo.gui.progressImport.ScanHelper;
import com.elvazo.gui.progressImport.ScanSdProgressPanel;
import com.elvazo.gui.table.DeviceTablePanel;
import com.elvazo.guiComponents.MixedTableModel;
import com.elvazo.managers.queue.SpanManager;
import com.elvazo.managers.serial.BasicConnection;
import com.elvazo.managers.serial.DockManager;
import com.elvazo.managers.serial.ShimmerDeviceThread;
import com.elvazo.platform.OsUtils;
import com.elvazo.plot.PlotFrame;
import com.elvazo.renderedSlotsAndDocks.DockPanel;
import com.elvazo.renderedSlotsAndDocks.RenderedSlot;
import com.elvazo.renderedSlotsAndDocks.ShimmerImagePaths;
import com.elvazo.renderedSlotsAndDocks.ShimmerImageType;
import com.elvazo.renderedSlotsAndDocks.SlotLayeredPane;
import com.elvazo.treeTable.display.DeviceTreeItem;
import com.elvazo.treeTable.display.TreeIcon;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NavigableSet;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SortOrder;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;

// Shimmer devices table + hardware visualization panel.
public final class DeviceManagerPanel extends JPanel implements ActionListener {

	/**
	 * Column headers for tableModel. Every cell read or write in this class uses a DeviceColumns
	 * constant minus one as the model index, and so do the width settings in the constructor, so
	 * the order here must stay in step with those constants.
	 */
	private static String[] columnTitles = { " ", "LOCATION", "BT RADIO ID", "MODEL", "EXPANSION", "FIRMWARE", "SD CARD", "TIME", "BATTERY" };

	/**
	 * Passed to each DockPanel that findSlot builds for GQ mode.
	 */
	private boolean includeHidden = true;

	/**
	 * Static flags shared by all instances and reset by the static initializer. updateButtonStates
	 * reads operationRunning for every GQ button and configureLocked for CONFIGURE; resetSystem
	 * clears operationRunning.
	 */
	public static boolean operationRunning = false;
	public static boolean bluetoothAvailable = true;
	public static boolean configureLocked = false;

	boolean hardwareHidden = false;
	private boolean expanded = false;

	/**
	 * Each button's name equals its action command. actionPerformed matches the command and
	 * updateLabels rebuilds the GQ button text from the name, so changing one string means
	 * changing the other and the comparisons in actionPerformed together.
	 */
	JButton resetButton;
	private JButton firmwareButton;
	private JButton configureButton;
	private JButton configureBaseButton;
	private JButton importButton;
	private JButton clearSdButton;

	/**
	 * Secondary table view that refreshDeviceTable refreshes at its end, and only in internal
	 * mode.
	 */
	private DeviceTablePanel dataSummary = new DeviceTablePanel();

	private OverlayContainer dockPanelWrapper;

	/**
	 * Assigned only when AppConstants.isGqMode() holds and null otherwise. The non-dock-mode
	 * branches of actionPerformed take their device lists from its deviceCounter instead of from
	 * the table.
	 */
	public GqHardwarePanel gqPanel;
	/**
	 * Card panel of the hardware area; updateDockCards switches it between "No Dock Card" and
	 * "Dock Card". mainCards and dockCardsPanel reuse the same two card names, each inside its own
	 * CardLayout, so a name only has meaning together with the panel passed to showCard.
	 */
	private JPanel dockCards;
	private JPanel hardwarePanel;
	private JPanel visualisationPanel;
	private JPanel mainCards;
	/**
	 * Card panel around the table. Its "No Dock Card" is added only in single-device mode, which
	 * is also the only mode in which updateLabels asks for that card.
	 */
	private JPanel dockCardsPanel;
	private JPanel tablePanel;

	JPanel leftPanel;
	JPanel hardwareArea;
	private JLabel hardwareTitleLabel;
	JLabel expandLabel;
	/**
	 * Static, so each constructor replaces it and the label of the most recently built panel is
	 * the one reached through this field.
	 */
	public static JLabel firmwareNoteLabel;
	private JScrollPane tableScrollPane;

	private Font titleFont;
	private Font plainFont;

	private Color backgroundColor = Color.white;

	public MainWindow parent;

	BootstrapRepository firmwareWindow;
	PanelConfigure configurePanel;

	/**
	 * The constructor replaces this model with a fresh one before the table is built; that second
	 * model is the one deviceTable shows, refreshDeviceTable fills and getSelectedDevices reads.
	 */
	public MixedTableModel tableModel = new MixedTableModel();
	public DeviceManagerTable deviceTable;

	public JMenuItem resetMenuItem;
	public JMenuItem firmwareMenuItem;
	public JMenuItem configureMenuItem;
	public JMenuItem openSdMenuItem;
	public JMenuItem identifySlotMenuItem;

	/**
	 * Fallback cell texts. unknownText is also compared with values that devices report, the
	 * expansion display name and the firmware version, to spot unknown values, and
	 * getSelectedDevices ignores any row whose location equals it.
	 */
	private String unknownText = "Unknown";
	private String pendingText = "Pending";

	JCheckBox selectAllCheckBox;

	/**
	 * Static and assigned by each constructor, so setOverlayEnabled acts on the overlay of the
	 * most recently built panel.
	 */
	private static OverlayContainer hardwareOverlay;

	/**
	 * Keyed by slot group: labelGroups maps a group to its list of JLabels for setLabelsEnabled,
	 * and checkBoxes maps a group to its JCheckBox, which updateDevice, setAllSelected and
	 * toggleDock look up through findComponent.
	 */
	private HashMap labelGroups = new HashMap();
	/**
	 * Keyed by dock key, the first two dot-separated fields of a slot key. findDock reads it;
	 * findSlot fills it in GQ mode and there uses it only to decide whether any dock exists at
	 * all.
	 */
	private HashMap dockGroups = new HashMap();
	private HashMap checkBoxes = new HashMap();

	HashMap deviceMap = new HashMap();
	private TreeMap sortedMap = new TreeMap();

	private List stateList = new ArrayList();
	private List shimmerList = new ArrayList();
	private List dockList = new ArrayList();
	private List visibleList = new ArrayList();
	private List selectedList = new ArrayList();
	private List orderList = new ArrayList();

	/**
	 * Both handlers are built with this panel and installed on the parent's shared dockPanel by
	 * the constructor, so dock and status events from the hardware view are routed back here.
	 */
	private DockHandler dockListener = new DockHandler(this);
	private HardwareListener hardwareListener = new HardwareListener(this);

	public static int selectedIndex = 0;
	public static int lastIndex = 0;

	/**
	 * Sort state read by refreshDeviceTable and handed to configurePanel.setSortColumn. sortColumn
	 * is a model index compared with DeviceColumns constants minus one; it starts at 1, the
	 * LOCATION title in columnTitles.
	 */
	public boolean ascending = true;

	public int sortColumn = 1;
	public int defaultSortColumn = 2;

	public DeviceComparator deviceComparator = new DeviceComparator();

	public SortOrder sortOrder = SortOrder.ASCENDING;

	Color accentColor = new Color(214, 102, 23);

	private static Color labelGrey = Color.gray;
	private static Font labelFont = new Font("Calibri", Font.BOLD, 14);

	/**
	 * Static caches filled by the constructor: slotIcons holds unscaled slot images for DockPanel,
	 * statusIcons holds scaled ImageIcons keyed by TreeIcon. Each construction puts the same keys
	 * again, replacing the earlier entries, and statusIcons is also handed to GqHardwarePanel.
	 */
	private static HashMap slotIcons = new HashMap();
	private static HashMap statusIcons = new HashMap();

	/**
	 * Pre-scaled device pictures, used only as ImagePair entries when FIRMWARE is started for a
	 * selection that contains a device in an unknown state.
	 */
	private Image shimmerGreyImage = new ImageIcon(getClass().getResource("/shimmer3_grey.png")).getImage().getScaledInstance(160, 95, Image.SCALE_SMOOTH);
	private Image shimmerOrangeImage = new ImageIcon(getClass().getResource("/shimmer3_orange.png")).getImage().getScaledInstance(160, 95, Image.SCALE_SMOOTH);
	private Image gqGreyImage = new ImageIcon(getClass().getResource("/shimmerGQ_grey.png")).getImage().getScaledInstance(128, 128, Image.SCALE_SMOOTH);
	private Image gqOrangeImage = new ImageIcon(getClass().getResource("/shimmerGQ_orange.png")).getImage().getScaledInstance(128, 128, Image.SCALE_SMOOTH);
	private Image sdk4GreyImage = new ImageIcon(getClass().getResource("/shimmer4sdk_grey.png")).getImage().getScaledInstance(118, 118, Image.SCALE_SMOOTH);
	private Image sdk4OrangeImage = new ImageIcon(getClass().getResource("/shimmer4sdk_orange.png")).getImage().getScaledInstance(118, 118, Image.SCALE_SMOOTH);

	private ScanHelper importHelper = new ScanHelper();

	private boolean logEnabled = true;
	/**
	 * Logger named after this class. logEnabled is read once here, as a copied boolean, so
	 * changing the field later does not switch logging on or off.
	 */
	DebugLogger eventLog = new DebugLogger(this.getClass().getSimpleName(), logEnabled);

	/**
	 * Maps each TreeIcon to a resource path. The static initializer fills it once and the
	 * constructor reads it to build statusIcons; a TreeIcon with no entry gets no status icon.
	 */
	private static Map iconFileNames;

	static {
		Object[] placeholderValues = { Boolean.FALSE, "Dock1A", "ShimmerA", "SDLog v0.5.0", "0.13/2GB", "75%" };

		String[] dockStates = { "Docked", "Undocked", "Unknown" };
		String[] dockStatesAlt = { "Docked", "Unknown", "Pending" };

		Color[] statusColors = { AppConstants.primaryColor, AppConstants.secondaryColor, AppConstants.tertiaryColor, Color.white };

		// Resets the shared flags when the class is loaded, before any instance exists.
		operationRunning = false;
		bluetoothAvailable = true;
		configureLocked = false;

		// Several TreeIcon keys point at the same file, for example SHIMMER_STATE_UNPAIRED and
		// FUSION_INVALID_RESPONSE both use the grey circle. They stay separate keys so each one
		// gets its own scaled size and its own description in statusIcons.
		Map iconMap = new HashMap();

		iconMap.put(TreeIcon.SPAN, "/span.png");
		iconMap.put(TreeIcon.SPAN_NOT_INITIALISED, "/span_not_initialised.png");
		iconMap.put(TreeIcon.SPAN_REFRESH, "/refresh grey.png");

		iconMap.put(TreeIcon.SHIMMER, "/shimmerGQ.png");
		iconMap.put(TreeIcon.SHIMMER_SELECTED, "/shimmerGQ_selected.png");
		iconMap.put(TreeIcon.SHIMMER_ERROR, "/shimmerGQ_error.png");

		iconMap.put(TreeIcon.SHIMMER_DOCKED, "/shimmerGQ_docked.png");
		iconMap.put(TreeIcon.SHIMMER_DOCKED_SELECTED, "/shimmerGQ_docked_selected.png");
		iconMap.put(TreeIcon.SHIMMER_DOCKED_ERROR, "/shimmerGQ_docked_error.png");

		iconMap.put(TreeIcon.SHIMMER_STATE_UNPAIRED, "/circle grey.png");
		iconMap.put(TreeIcon.SHIMMER_STATE_PAIRED, "/circle orange.png");
		iconMap.put(TreeIcon.SHIMMER_STATE_SENSING, "/circle green.png");

		iconMap.put(TreeIcon.SHIMMER_RECORD_SD_GREY, "/sd_record_grey.png");
		iconMap.put(TreeIcon.SHIMMER_RECORD_SD_ERROR_ORANGE, "/sd_error_orange.png");
		iconMap.put(TreeIcon.SHIMMER_RECORD_SD_ERROR_RED, "/sd_error_red_new.png");
		iconMap.put(TreeIcon.SHIMMER_RECORD_SD_RED, "/sd_record_red.png");
		iconMap.put(TreeIcon.SHIMMER_RECORD_SD_GREEN, "/sd_record_green.png");

		iconMap.put(TreeIcon.SD_CARD_DIR_INCREASE, "/up_arrow_green.png");
		iconMap.put(TreeIcon.SD_CARD_DIR_NO_CHANGE, "/remove grey.png");

		iconMap.put(TreeIcon.SYNCED_NO, "/cross grey.png");
		iconMap.put(TreeIcon.SYNCED_YES, "/synced green.png");

		iconMap.put(TreeIcon.UNPAIRED, "/warning orange.png");

		iconMap.put(TreeIcon.RECEPTION_NONE, "/reception none.png");
		iconMap.put(TreeIcon.RECEPTION_BAD, "/reception bad.png");
		iconMap.put(TreeIcon.RECEPTION_POOR, "/reception poor.png");
		iconMap.put(TreeIcon.RECEPTION_GOOD, "/reception good.png");

		iconMap.put(TreeIcon.BATTERY_UNKNOWN, "/battery unknown.png");
		iconMap.put(TreeIcon.BATTERY_LOW, "/battery low.png");
		iconMap.put(TreeIcon.BATTERY_MEDIUM, "/battery medium.png");
		iconMap.put(TreeIcon.BATTERY_HIGH, "/battery high.png");

		iconMap.put(TreeIcon.HR_RED, "/heart red.png");
		iconMap.put(TreeIcon.GSR_BLUE, "/drop blue.png");
		iconMap.put(TreeIcon.GSR_PEAK_BLUE, "/peak_blue.png");
		iconMap.put(TreeIcon.GSR_TREND_ORANGE, "/trend_orange_positive.png");

		iconMap.put(TreeIcon.SHOW_EVENT_MARKER_GREY, "/show events grey.png");
		iconMap.put(TreeIcon.SHOW_EVENT_MARKER_ORANGE, "/show events orange.png");

		iconMap.put(TreeIcon.EDIT_EVENT_MARKER_GREY, "/edit events grey.png");
		iconMap.put(TreeIcon.EDIT_EVENT_MARKER_ORANGE, "/edit events orange.png");

		iconMap.put(TreeIcon.RECORD_RED, "/record.png");
		iconMap.put(TreeIcon.RECORD_GREY, "/record grey no border.png");

		iconMap.put(TreeIcon.FUSION_INVALID_RESPONSE, "/circle grey.png");
		iconMap.put(TreeIcon.FUSION_NO_RESPONSE, "/circle blue.png");
		iconMap.put(TreeIcon.FUSION_SOME_RESPONSE, "/circle yellow.png");
		iconMap.put(TreeIcon.FUSION_HIGH_RESPONSE, "/circle red.png");

		// Read-only wrapper, so the set of keys the constructor iterates cannot change after class
		// loading.
		iconFileNames = Collections.unmodifiableMap(iconMap);
	}

	/**
	 * Builds the whole widget tree in one pass: icon caches first, then the hardware area, the
	 * table area, the footer buttons, and last the mainCards card panel added to this panel.
	 * parent must already hold dockPanel, and addDeviceImage when internal mode is on, because
	 * both are read here.
	 */
	public DeviceManagerPanel(MainWindow parent) {
		this.parent = parent;
		dockCards = new JPanel(new CardLayout());
		// The listener receives this panel in its constructor; no reference to it is kept in this
		// class.
		new ShimmerEventListener(this);

		titleFont = new Font("Calibri", Font.BOLD, 14);
		plainFont = new Font("Calibri", Font.PLAIN, 14);

		// Loads every slot image from basePath plus its relative path and stores it unscaled;
		// findSlot passes this map to each DockPanel it builds.
		for (ShimmerImageType slotType : (Set<ShimmerImageType>) ShimmerImagePaths.imagePaths.keySet()) {
			ImageIcon slotIcon = new ImageIcon(getClass().getResource(ShimmerImagePaths.basePath + (String) ShimmerImagePaths.imagePaths.get(slotType)));
			slotIcons.put(slotType, slotIcon.getImage());
		}

		// Each TreeIcon is scaled by the first group below that names it, and anything not named
		// in a group falls to the final 34 by 34 branch. Example: RECEPTION_GOOD matches the first
		// test and becomes 14 by 12, while SPAN_REFRESH, RECORD_RED or SHOW_EVENT_MARKER_GREY
		// match no group and become 34 by 34.
		for (TreeIcon iconType : (Set<TreeIcon>) iconFileNames.keySet()) {
			URL iconUrl = getClass().getResource((String) iconFileNames.get(iconType));
			Image iconImage = new ImageIcon(iconUrl).getImage();

			if (iconType.equals(TreeIcon.RECEPTION_NONE) || iconType.equals(TreeIcon.RECEPTION_BAD) || iconType.equals(TreeIcon.RECEPTION_POOR) || iconType.equals(TreeIcon.RECEPTION_GOOD)) {
				iconImage = iconImage.getScaledInstance(14, 12, Image.SCALE_SMOOTH);
				statusIcons.put(iconType, new ImageIcon(iconImage));
			} else if (iconType.equals(TreeIcon.BATTERY_UNKNOWN) || iconType.equals(TreeIcon.BATTERY_LOW) || iconType.equals(TreeIcon.BATTERY_MEDIUM) || iconType.equals(TreeIcon.BATTERY_HIGH)) {
				iconImage = iconImage.getScaledInstance(16, 14, Image.SCALE_SMOOTH);
				statusIcons.put(iconType, new ImageIcon(iconImage));
			} else if (iconType.equals(TreeIcon.SPAN)) {
				iconImage = iconImage.getScaledInstance(8, 17, Image.SCALE_SMOOTH);
				statusIcons.put(iconType, new ImageIcon(iconImage));
			} else if (iconType.equals(TreeIcon.SPAN_NOT_INITIALISED)) {
				iconImage = iconImage.getScaledInstance(10, 21, Image.SCALE_SMOOTH);
				statusIcons.put(iconType, new ImageIcon(iconImage));
			} else if (iconType.equals(TreeIcon.SHIMMER) || iconType.equals(TreeIcon.SHIMMER_SELECTED) || iconType.equals(TreeIcon.SHIMMER_ERROR)) {
				iconImage = iconImage.getScaledInstance(14, 20, Image.SCALE_SMOOTH);
				statusIcons.put(iconType, new ImageIcon(iconImage));
			} else if (iconType.equals(TreeIcon.SHIMMER_DOCKED) || iconType.equals(TreeIcon.SHIMMER_DOCKED_SELECTED) || iconType.equals(TreeIcon.SHIMMER_DOCKED_ERROR)) {
				iconImage = iconImage.getScaledInstance(18, 20, Image.SCALE_SMOOTH);
				statusIcons.put(iconType, new ImageIcon(iconImage));
			} else if (iconType.equals(TreeIcon.SHIMMER_RECORD_SD_ERROR_ORANGE) || iconType.equals(TreeIcon.SHIMMER_RECORD_SD_ERROR_RED)) {
				iconImage = iconImage.getScaledInstance(19, 19, Image.SCALE_SMOOTH);
				statusIcons.put(iconType, new ImageIcon(iconImage));
			} else if (iconType.equals(TreeIcon.SHIMMER_RECORD_SD_RED) || iconType.equals(TreeIcon.SYNCED_YES) || iconType.equals(TreeIcon.SYNCED_NO)) {
				iconImage = iconImage.getScaledInstance(20, 20, Image.SCALE_SMOOTH);
				statusIcons.put(iconType, new ImageIcon(iconImage));
			} else if (iconType.equals(TreeIcon.UNPAIRED) || iconType.equals(TreeIcon.SHIMMER_RECORD_SD_GREY) || iconType.equals(TreeIcon.SHIMMER_RECORD_SD_GREEN)) {
				iconImage = iconImage.getScaledInstance(18, 18, Image.SCALE_SMOOTH);
				statusIcons.put(iconType, new ImageIcon(iconImage));
			} else if (iconType.equals(TreeIcon.HR_RED) || iconType.equals(TreeIcon.GSR_BLUE)) {
				iconImage = iconImage.getScaledInstance(13, 13, Image.SCALE_SMOOTH);
				statusIcons.put(iconType, new ImageIcon(iconImage));
			} else if (iconType.equals(TreeIcon.GSR_PEAK_BLUE) || iconType.equals(TreeIcon.GSR_TREND_ORANGE)) {
				iconImage = iconImage.getScaledInstance(16, 16, Image.SCALE_SMOOTH);
				statusIcons.put(iconType, new ImageIcon(iconImage));
			} else if (iconType.equals(TreeIcon.SD_CARD_DIR_INCREASE)) {
				iconImage = iconImage.getScaledInstance(8, 13, Image.SCALE_SMOOTH);
				statusIcons.put(iconType, new ImageIcon(iconImage));
			} else if (iconType.equals(TreeIcon.SD_CARD_DIR_NO_CHANGE)) {
				iconImage = iconImage.getScaledInstance(12, 12, Image.SCALE_SMOOTH);
				statusIcons.put(iconType, new ImageIcon(iconImage));
			} else if (iconType.equals(TreeIcon.SHIMMER_STATE_UNPAIRED) || iconType.equals(TreeIcon.SHIMMER_STATE_PAIRED) || iconType.equals(TreeIcon.SHIMMER_STATE_SENSING)) {
				iconImage = iconImage.getScaledInstance(10, 10, Image.SCALE_SMOOTH);
				statusIcons.put(iconType, new ImageIcon(iconImage));
			} else if (iconType.equals(TreeIcon.FUSION_INVALID_RESPONSE) || iconType.equals(TreeIcon.FUSION_NO_RESPONSE) || iconType.equals(TreeIcon.FUSION_SOME_RESPONSE) || iconType.equals(TreeIcon.FUSION_HIGH_RESPONSE)) {
				// Fusion icons take PlotFrame.iconSize instead of a fixed size.
				iconImage = iconImage.getScaledInstance(PlotFrame.iconSize.width, PlotFrame.iconSize.height, Image.SCALE_SMOOTH);
				statusIcons.put(iconType, new ImageIcon(iconImage));
			} else {
				iconImage = iconImage.getScaledInstance(34, 34, Image.SCALE_SMOOTH);
				statusIcons.put(iconType, new ImageIcon(iconImage));
			}

			((ImageIcon) statusIcons.get(iconType)).setDescription(iconType.name());
		}

		hardwareArea = new JPanel(new BorderLayout());
		this.hardwareArea.setBorder(new MatteBorder(20, 0, 0, 10, Color.white));

		// Placeholder count. updateLabels replaces it with the dock count over the number of
		// devices in the shimmer map, e.g. "(2/5)" for two docks and five devices.
		this.hardwareTitleLabel = new JLabel("HARDWARE VISUALISATION (0/0)");
		this.hardwareTitleLabel.setBorder(new MatteBorder(0, 10, 0, 0, Color.white));
		this.hardwareTitleLabel.setToolTipText("Selected / Available");
		this.hardwareTitleLabel.setFont(new Font("Calibri", Font.BOLD, 16));
		this.hardwareTitleLabel.setForeground(Color.gray);

		this.hardwarePanel = new JPanel(new BorderLayout());
		this.hardwarePanel.setBorder(BorderFactory.createMatteBorder(0, 0, 10, 0, Color.white));
		this.hardwarePanel.setBackground(Color.white);

		JPanel titleBar = new JPanel();
		titleBar.setBackground(AppConstants.headerColor);
		titleBar.setLayout(new BoxLayout(titleBar, BoxLayout.X_AXIS));

		JLabel leftLabel = new JLabel("temp");
		leftLabel.setForeground(Color.gray);
		leftLabel.setFont(this.titleFont);
		leftLabel.setBorder(new MatteBorder(12, 10, 12, 10, AppConstants.headerColor));
		titleBar.add(leftLabel);

		// Starts hidden, unchecked and disabled. updateDevice enables it in dock mode once a
		// docked device or a shimmer thread exists, and the selection methods keep its tick in
		// line with allSelected.
		this.selectAllCheckBox = new JCheckBox("Select All");
		this.selectAllCheckBox.setSelected(false);
		this.selectAllCheckBox.setEnabled(false);
		this.selectAllCheckBox.setVisible(false);
		// This puts the text to the left of the box.
		this.selectAllCheckBox.setHorizontalTextPosition(SwingConstants.LEFT);
		this.selectAllCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 12));
		this.selectAllCheckBox.setFocusable(false);
		this.selectAllCheckBox.setBackground(null);
		this.selectAllCheckBox.setForeground(Color.gray);
		this.selectAllCheckBox.addMouseListener(AppUtils.createHandCursorListener());
		this.selectAllCheckBox.addActionListener(new DeviceManagerSelectAllListener(this));

		JPanel titleRow = new JPanel();
		titleRow.setLayout(new BoxLayout(titleRow, BoxLayout.X_AXIS));
		titleRow.setBackground(Color.white);
		titleRow.add(this.hardwareTitleLabel);

		// Select All is placed in the title row only when several devices can be selected.
		if (!AppConstants.isSingleDevice()) {
			titleRow.add(Box.createHorizontalGlue());
			titleRow.add(this.selectAllCheckBox);
			titleRow.add(Box.createRigidArea(new Dimension(10, 0)));
		}

		// Internal mode adds an icon label whose mouse events go to BluetoothMenuListener.
		if (AppUtils.getInternalMode()) {
			JLabel addDeviceLabel = AppUtils.createIconLabel(new ImageIcon(this.parent.addDeviceImage.getScaledInstance(20, 20, Image.SCALE_SMOOTH)), "Add third party device", false, labelGrey, labelFont);
			addDeviceLabel.addMouseListener(new BluetoothMenuListener(this));
			titleRow.add(addDeviceLabel);
			titleRow.add(Box.createRigidArea(new Dimension(10, 0)));
		}

		titleBar.add(Box.createHorizontalGlue());
		this.visualisationPanel = new JPanel(new BorderLayout());
		this.visualisationPanel.setBackground(Color.white);
		this.visualisationPanel.setBorder(new MatteBorder(10, 10, 10, 10, Color.white));
		// The parent's dockPanel is shared. Its handlers are installed here, and adding it to
		// hardwarePanel moves it under this panel, because a Swing component has only one parent
		// at a time.
		this.parent.dockPanel.setDockHandler(this.dockListener);
		this.parent.dockPanel.setStatusHandler(this.hardwareListener);

		this.hardwarePanel.add(this.parent.dockPanel);
		this.hardwareArea.add(titleRow, "North");
		this.hardwareArea.add(this.dockCards);

		// Menu items that act through mouse listeners built with this panel rather than through
		// ActionListeners.
		this.resetMenuItem = new JMenuItem("Reset");
		this.resetMenuItem.addMouseListener(new ResetSlotListener(this));

		this.firmwareMenuItem = new JMenuItem("Firmware");
		this.firmwareMenuItem.addMouseListener(new ShowSlotDetailsListener(this));

		this.identifySlotMenuItem = new JMenuItem("Identify Slot");
		this.identifySlotMenuItem.addMouseListener(new DeviceManagerIdentifySlotListener(this));

		this.configureMenuItem = new JMenuItem("Configure");
		this.configureMenuItem.addMouseListener(new ConfigurePanelListener(this));

		this.openSdMenuItem = new JMenuItem("Open SD");
		this.openSdMenuItem.addMouseListener(new OpenSdMenuListener(this));

		this.leftPanel = new JPanel(new BorderLayout());
		this.leftPanel.setBackground(null);
		JPanel expandHeaderPanel = new JPanel();

		expandHeaderPanel.setLayout(new BoxLayout(expandHeaderPanel, BoxLayout.X_AXIS));
		expandHeaderPanel.setBorder(new EmptyBorder(0, 0, 10, 10));
		expandHeaderPanel.setBackground(null);

		JLabel expandTitleLabel = new JLabel();

		if (AppConstants.isSingleDevice()) {
			expandTitleLabel.setText("AVAILABLE SHIMMER");
		} else {
			expandTitleLabel.setText("AVAILABLE SHIMMERS");
		}

		expandTitleLabel.setFont(new Font("Calibri", Font.BOLD, 16));
		expandTitleLabel.setForeground(Color.gray);

		JLabel subtitleLabel = new JLabel();

		// Single-device mode points the user to the hardware view only, because refreshDeviceTable
		// then lists just the slot selected there.
		if (AppConstants.isSingleDevice()) {
			subtitleLabel.setText("(Select a single Shimmer from the hardware visualisation)".toUpperCase());
		} else {
			subtitleLabel.setText("(Select Shimmers from the table or the hardware visualisation)".toUpperCase());
		}

		subtitleLabel.setFont(new Font("Calibri", Font.BOLD, 13));
		subtitleLabel.setForeground(Color.GRAY);

		this.expandLabel = new JLabel();
		this.expandLabel.setBackground(Color.white);
		this.expandLabel.setIcon(AppConstants.expandIcon);
		this.expandLabel.setToolTipText("Expand AVAILABLE SHIMMERS");
		this.expandLabel.addMouseListener(AppUtils.createHandCursorListener());
		// Clicks go to ExpandCollapseMouseListener; resizeTable provides the two matching table
		// widths.
		this.expandLabel.addMouseListener(new ExpandCollapseMouseListener(this));

		JPanel headerContainer = new JPanel();
		headerContainer.setLayout(new BoxLayout(headerContainer, BoxLayout.X_AXIS));
		headerContainer.setBorder(new EmptyBorder(10, 0, 10, 10));
		headerContainer.setBackground(Color.white);
		headerContainer.add(expandTitleLabel);
		headerContainer.add(Box.createRigidArea(new Dimension(5, 0)));
		headerContainer.add(subtitleLabel);

		headerContainer.add(Box.createHorizontalGlue());
		headerContainer.add(this.expandLabel);

		// Static label, reassigned by every construction; it sits below the table in
		// scrollAndNotePanel.
		firmwareNoteLabel = new JLabel("", SwingConstants.CENTER);
		firmwareNoteLabel.setText("<html>Shimmer(s) with firmware highlighted in <font color='red'>red</font> text indicates that a newer version of that firmware is available</html>");
		firmwareNoteLabel.setFont(this.plainFont);
		firmwareNoteLabel.setForeground(Color.gray);
		firmwareNoteLabel.setBackground(Color.white);
		firmwareNoteLabel.setOpaque(true);
		firmwareNoteLabel.setBorder(BorderFactory.createEmptyBorder(5, 0, 15, 0));

		// Fresh model with the column names from columnTitles; deviceTable below is bound to this
		// instance.
		this.tableModel = new MixedTableModel();
		this.tableModel.setColumnNames(columnTitles);

		this.deviceTable = new DeviceManagerTable(this, this.tableModel);
		this.deviceTable.setName("Manage Devices Table");
		((JComponent) this.deviceTable.getDefaultRenderer(Boolean.class)).setOpaque(false);
		this.deviceTable.getTableHeader().setPreferredSize(AppConstants.headerDimension);
		this.deviceTable.getTableHeader().setReorderingAllowed(false);
		this.deviceTable.setIntercellSpacing(new Dimension(0, 0));
		this.deviceTable.setSelectionBackground(AppConstants.selectionColor);
		this.deviceTable.setShowGrid(false);
		this.deviceTable.setFocusable(false);
		this.deviceTable.setBackground(null);
		this.deviceTable.setRowHeight(20);

		// Widths use the same column indexes as the cell access; the column at DeviceColumns.HW_ID
		// keeps the default width.
		this.deviceTable.getColumnModel().getColumn(DeviceColumns.SELECT - 1).setPreferredWidth(35);
		this.deviceTable.getColumnModel().getColumn(DeviceColumns.LOCATION - 1).setPreferredWidth(108);
		this.deviceTable.getColumnModel().getColumn(DeviceColumns.BT_RADIO_ID - 1).setPreferredWidth(110);
		this.deviceTable.getColumnModel().getColumn(DeviceColumns.EXPANSION - 1).setPreferredWidth(130);
		this.deviceTable.getColumnModel().getColumn(DeviceColumns.FIRMWARE - 1).setPreferredWidth(157);
		this.deviceTable.getColumnModel().getColumn(DeviceColumns.SD_CARD - 1).setPreferredWidth(145);
		this.deviceTable.getColumnModel().getColumn(DeviceColumns.TIME - 1).setPreferredWidth(160);
		this.deviceTable.getColumnModel().getColumn(DeviceColumns.BATTERY - 1).setPreferredWidth(85);

		// Registered for Object.class, so it draws every column whose class has no more specific
		// renderer.
		this.deviceTable.setDefaultRenderer(Object.class, new BatteryStatusRenderer());
		this.deviceTable.getTableHeader().setDefaultRenderer(new SortHeaderRenderer());
		this.deviceTable.getTableHeader().addMouseListener(AppUtils.createHandCursorListener());
		this.deviceTable.getTableHeader().addMouseListener(new ColumnSortListener(this));
		this.deviceTable.addMouseListener(new DeviceTableMouseListener(this));
		this.deviceTable.addMouseMotionListener(new RowHoverListener(this));

		this.tableScrollPane = new JScrollPane(this.deviceTable);
		this.tableScrollPane.getViewport().setBackground(Color.white);
		this.tableScrollPane.setBorder(new EmptyBorder(0, 0, 0, 0));
		// The 850-pixel width equals the expanded width resizeTable sets.
		this.tableScrollPane.setPreferredSize(new Dimension(850, 330));

		JPanel scrollAndNotePanel = new JPanel();
		scrollAndNotePanel.setLayout(new BorderLayout());

		scrollAndNotePanel.add(firmwareNoteLabel, "South");
		scrollAndNotePanel.add(this.tableScrollPane, "Center");

		// Added only in single-device mode, as the "No Dock Card" of dockCardsPanel.
		InfoPanel noShimmerInfoPanel = new InfoPanel("No Shimmer Selected!", "/arrow right.png", "Select a single Shimmer from the HARDWARE VISUALISATION");

		this.dockCardsPanel = new JPanel(new CardLayout());
		this.dockCardsPanel.setBackground(null);
		this.dockCardsPanel.setBorder(BorderFactory.createMatteBorder(2, 2, 2, 2, Color.lightGray));

		if (AppConstants.isSingleDevice()) {
			this.dockCardsPanel.add(noShimmerInfoPanel, "No Dock Card");
		}

		this.dockCardsPanel.add(scrollAndNotePanel, "Dock Card");
		this.tablePanel = new JPanel(new BorderLayout());
		this.tablePanel.setBackground(Color.white);
		this.tablePanel.setBorder(new EmptyBorder(10, 20, 20, 0));
		this.tablePanel.add(headerContainer, "North");
		this.tablePanel.add(this.dockCardsPanel);

		this.leftPanel.add(this.tablePanel, "Center");

		if (AppUtils.getInternalMode()) {
			boolean collapseState = this.expanded;
		}

		// Translucent white overlay, alpha 150 of 255, over the hardware panel; setOverlayEnabled
		// toggles it later.
		hardwareOverlay = new OverlayContainer(this.hardwarePanel, new Color(255, 255, 255, 150));
		int cardPanelVisible = 1;
		hardwareOverlay.setEnabled(cardPanelVisible == 1);
		// createNoHardwarePanel returns a new panel per call because one component cannot sit in
		// both dockCards and mainCards. CardLayout shows the first card added, so the hardware
		// area starts on "No Dock Card" until updateDockCards runs.
		dockCards.add(createNoHardwarePanel(), "No Dock Card");
		dockCards.add(hardwareOverlay, "Dock Card");

		JPanel centerPanel = new JPanel(new BorderLayout(0, 0));
		centerPanel.setBackground(Color.white);
		centerPanel.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.lightGray));

		// GQ mode replaces both the table side and the hardware area with GqHardwarePanel; other
		// modes place the table West and the hardware view Center.
		if (AppConstants.isGqMode()) {
			this.gqPanel = new GqHardwarePanel(this.parent, this, statusIcons);
			centerPanel.add(this.gqPanel, "Center");
		} else {
			centerPanel.add(this.leftPanel, "West");
			centerPanel.add(this.hardwareArea, "Center");
		}

		JPanel footerButtonPanel = new JPanel();
		footerButtonPanel.setLayout(new BoxLayout(footerButtonPanel, BoxLayout.X_AXIS));

		if (AppConstants.isGqMode()) {
			footerButtonPanel.setBorder(BorderFactory.createEmptyBorder(10, 20, 20, 20));
		} else {
			footerButtonPanel.setBorder(BorderFactory.createEmptyBorder(10, 20, 20, 10));
		}

		footerButtonPanel.setBackground(Color.white);
		// Every footer button gets this size as its minimum, preferred and maximum, so BoxLayout
		// neither stretches nor shrinks any of them.
		Dimension buttonSize = new Dimension(145, 35);

		// Starts disabled. Only updateButtonStates in GQ mode enables it, and it is only added to
		// the footer in GQ mode.
		this.resetButton = new JButton("RESET");
		this.resetButton.setName("RESET");
		this.resetButton.setActionCommand("RESET");
		this.resetButton.setEnabled(false);
		this.resetButton.setFocusPainted(false);
		this.resetButton.setBackground(Color.white);
		this.resetButton.setHorizontalAlignment(SwingConstants.CENTER);
		this.resetButton.setMinimumSize(buttonSize);
		this.resetButton.setPreferredSize(buttonSize);
		this.resetButton.setMaximumSize(buttonSize);
		this.resetButton.addMouseListener(AppUtils.createHandCursorListener());
		this.resetButton.addActionListener(this);
		// Clicks reach both actionPerformed and ResetButtonClickListener.
		this.resetButton.addMouseListener(new ResetButtonClickListener(this));

		this.clearSdButton = new JButton("CLEAR SD");
		this.clearSdButton.setName("CLEAR SD");
		this.clearSdButton.setActionCommand("CLEAR SD");
		this.clearSdButton.setFocusPainted(false);
		this.clearSdButton.setBackground(Color.white);
		this.clearSdButton.setHorizontalAlignment(SwingConstants.CENTER);
		this.clearSdButton.setMinimumSize(buttonSize);
		this.clearSdButton.setPreferredSize(buttonSize);
		this.clearSdButton.setMaximumSize(buttonSize);
		this.clearSdButton.addMouseListener(AppUtils.createHandCursorListener());
		this.clearSdButton.addActionListener(this);

		this.importButton = new JButton("IMPORT");
		this.importButton.setName("IMPORT");
		this.importButton.setActionCommand("IMPORT");
		this.importButton.setFocusPainted(false);
		this.importButton.setBackground(Color.white);
		this.importButton.setHorizontalAlignment(SwingConstants.CENTER);
		this.importButton.setMinimumSize(buttonSize);
		this.importButton.setPreferredSize(buttonSize);
		this.importButton.setMaximumSize(buttonSize);
		this.importButton.addMouseListener(AppUtils.createHandCursorListener());
		this.importButton.addActionListener(this);

		this.firmwareButton = new JButton("FIRMWARE");
		this.firmwareButton.setName("FIRMWARE");
		this.firmwareButton.setActionCommand("FIRMWARE");
		this.firmwareButton.setFocusPainted(false);
		this.firmwareButton.setBackground(Color.white);
		this.firmwareButton.setHorizontalAlignment(SwingConstants.CENTER);
		this.firmwareButton.setMinimumSize(buttonSize);
		this.firmwareButton.setPreferredSize(buttonSize);
		this.firmwareButton.setMaximumSize(buttonSize);
		this.firmwareButton.addMouseListener(AppUtils.createHandCursorListener());
		this.firmwareButton.addActionListener(this);

		this.configureButton = new JButton("CONFIGURE");
		this.configureButton.setName("CONFIGURE");
		this.configureButton.setActionCommand("CONFIGURE");
		this.configureButton.setFocusPainted(false);
		this.configureButton.setEnabled(true);
		this.configureButton.setBackground(Color.white);
		this.configureButton.setHorizontalTextPosition(SwingConstants.CENTER);
		this.configureButton.setMinimumSize(buttonSize);
		this.configureButton.setPreferredSize(buttonSize);
		this.configureButton.setMaximumSize(buttonSize);
		this.configureButton.addMouseListener(AppUtils.createHandCursorListener());
		this.configureButton.addActionListener(this);

		// Same name and action command as configureButton, so actionPerformed handles both through
		// the same CONFIGURE branch. This one is shown in base mode, configureButton in dock or GQ
		// mode.
		this.configureBaseButton = new JButton("CONFIGURE");
		this.configureBaseButton.setName("CONFIGURE");
		this.configureBaseButton.setActionCommand("CONFIGURE");
		this.configureBaseButton.setFocusPainted(false);
		this.configureBaseButton.setEnabled(true);
		this.configureBaseButton.setBackground(Color.white);
		this.configureBaseButton.setHorizontalTextPosition(SwingConstants.CENTER);
		this.configureBaseButton.setMinimumSize(buttonSize);
		this.configureBaseButton.setPreferredSize(buttonSize);
		this.configureBaseButton.setMaximumSize(buttonSize);
		this.configureBaseButton.addMouseListener(AppUtils.createHandCursorListener());
		this.configureBaseButton.addActionListener(this);

		// Footer order from left to right: RESET in GQ mode, CLEAR SD, a stretchable gap,
		// FIRMWARE, the base-mode CONFIGURE, the dock or GQ CONFIGURE, then IMPORT.
		if (AppConstants.isGqMode()) {
			footerButtonPanel.add(this.resetButton);
			footerButtonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		}

		footerButtonPanel.add(this.clearSdButton);
		footerButtonPanel.add(Box.createHorizontalGlue());
		// The glue takes spare width while the rigid area keeps at least 40 pixels between CLEAR
		// SD and FIRMWARE.
		footerButtonPanel.add(Box.createRigidArea(new Dimension(40, 10)));

		footerButtonPanel.add(this.firmwareButton);
		footerButtonPanel.add(Box.createRigidArea(new Dimension(10, 0)));

		if (AppConstants.isBaseMode()) {
			footerButtonPanel.add(this.configureBaseButton);
			footerButtonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		}

		if (AppConstants.isDockMode() || AppConstants.isGqMode()) {
			footerButtonPanel.add(this.configureButton);
			footerButtonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		}

		footerButtonPanel.add(this.importButton);

		if (AppConstants.isDockMode()) {
			footerButtonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		}

		centerPanel.add(footerButtonPanel, "South");
		// The whole content, footer included, is wrapped in an overlay tinted with
		// AppConstants.overlayColor.
		dockPanelWrapper = new OverlayContainer(centerPanel, AppConstants.overlayColor);

		// "Dock Card" is added first, so CardLayout shows it initially; refreshMainCard switches
		// to "No Dock Card" in dock mode when nothing is docked.
		mainCards = new JPanel(new CardLayout());
		mainCards.setBackground(null);
		mainCards.add(dockPanelWrapper, "Dock Card");
		mainCards.add(createNoHardwarePanel(), "No Dock Card");
		setLayout(new BorderLayout());
		setBackground(Color.white);
		add(mainCards);
	}

	/**
	 * Only dock mode switches the outer card; other modes keep the initial "Dock Card". The choice
	 * depends on whether MainWindow.getDockedDevices() is empty.
	 */
	public final void refreshMainCard() {
		if (!AppConstants.isDockMode()) {
			return;
		}

		MainWindow frame = parent;

		if (MainWindow.getDockedDevices().isEmpty()) {
			showCard(mainCards, "No Dock Card");
		} else {
			showCard(mainCards, "Dock Card");
		}
	}

	/**
	 * Gives a label 22-point bold white text under its icon, a 20-pixel gap between them and the
	 * hand-cursor listener.
	 */
	public static void styleLabel(JLabel label) {
		label.setForeground(Color.white);
		label.setFont(new Font("Calibri", Font.BOLD, 22));
		label.setBackground(null);
		label.setIconTextGap(20);
		label.setHorizontalTextPosition(SwingConstants.CENTER);
		label.setVerticalTextPosition(SwingConstants.BOTTOM);
		label.addMouseListener(AppUtils.createHandCursorListener());
	}

	/**
	 * Needs a constructed panel, because hardwareOverlay is assigned in the constructor; before
	 * that it is null and this call throws NullPointerException.
	 */
	public static void setOverlayEnabled(boolean enabled) {
		hardwareOverlay.setEnabled(enabled);
	}

	/**
	 * Builds the info card shown when no dock or base is attached; callers add each result to a
	 * different card panel.
	 */
	private InfoPanel createNoHardwarePanel() {
		InfoPanel infoPanel = new InfoPanel("No Hardware found!", "/no data grey.png", "Connect a Dock or a Base to the PC and wait a few seconds..");
		infoPanel.setBackground(backgroundColor);
		infoPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(10, 10, 20, 10, Color.white), BorderFactory.createLineBorder(Color.lightGray, 2)));
		infoPanel.setBorder(BorderFactory.createMatteBorder(7, 7, 7, 7, Color.lightGray));
		return infoPanel;
	}

	/**
	 * Must be set before FIRMWARE is used, since actionPerformed calls setHardwareVersions,
	 * setSelectedDevices and setVisible on it without a null check.
	 */
	public final void setFirmwareWindow(BootstrapRepository firmwareWindow) {
		this.firmwareWindow = firmwareWindow;
	}

	/**
	 * Must be set before CONFIGURE is used, since actionPerformed calls it without a null check.
	 */
	public final void setConfigurePanel(PanelConfigure configurePanel) {
		this.configurePanel = configurePanel;
	}

	/**
	 * Looks up the dock part of a slot key, its first two dot-separated fields, in dockGroups:
	 * "A.B.C" gives "A.B". Returns null when dockGroups is empty or has no such dock. The key must
	 * have at least two fields, since idParts[1] is read without a length check.
	 */
	public final DockPanel findDock(String slotKey) {
		if (dockGroups.keySet().size() == 0) {
			return null;
		}

		String[] idParts = slotKey.split("\\.");
		String dockKey = idParts[0] + "." + idParts[1];
		if (dockGroups.get(dockKey) == null) {
			return null;
		}

		return (DockPanel) dockGroups.get(dockKey);
	}

	/**
	 * Resolves a slot key to its pane in two steps: the dock key from the first two fields, then
	 * the full key inside that DockPanel's slots. Both lookups go through
	 * parent.dockPanel.getDockPanels(), not dockGroups. An empty key, a key with fewer than two
	 * fields, an unknown dock or an unknown slot each give null.
	 */
	public final SlotLayeredPane findSlot(String slotKey) {
		MainWindow frame = parent;
		ConcurrentSkipListMap shimmerThreads = MainWindow.getShimmerThreads();
		ConcurrentSkipListMap basicDevices = MainWindow.getBasicDevices();

		if (slotKey.isEmpty()) {
			return null;
		}

		// When neither source has docks, GQ mode builds a DockPanel for each shimmer thread and
		// basic connection and keeps the available ones in dockGroups. The block only runs while
		// both are empty, so after one available dock is stored later calls skip it. If dockGroups
		// is still empty, no slot can exist and null is returned.
		if (dockGroups.keySet().size() == 0 && parent.dockPanel.getDockPanels().size() == 0) {
			if (AppConstants.isGqMode()) {
				for (String slotKeyEntry : (NavigableSet<String>) shimmerThreads.keySet()) {
					ShimmerDeviceThread shimmerThread = (ShimmerDeviceThread) shimmerThreads.get(slotKeyEntry);
					DockPanel dockPanel = new DockPanel(slotIcons, shimmerThread.dockId, shimmerThread.dockType, includeHidden);
					if (shimmerThread.isAvailable) {
						dockGroups.put(dockPanel.name, dockPanel);
					}
				}

				for (String slotKeyEntry : (NavigableSet<String>) basicDevices.keySet()) {
					BasicConnection basicConnection = (BasicConnection) basicDevices.get(slotKeyEntry);
					DockPanel dockPanel = new DockPanel(slotIcons, basicConnection.dockId, basicConnection.dockType, includeHidden);
					if (basicConnection.isAvailable) {
						dockGroups.put(dockPanel.name, dockPanel);
					}
				}
			}

			if (dockGroups.keySet().size() == 0) {
				return null;
			}
		}

		// Example: "A.B.C" splits into three fields, so the dock key is "A.B" and the slot is
		// looked up as "A.B.C"; a key "A" splits into one field and returns null.
		String[] idParts = slotKey.split("\\.");

		if (idParts.length <= 1) {
			return null;
		}

		String dockKey = idParts[0] + "." + idParts[1];
		if (parent.dockPanel.getDockPanels().get(dockKey) == null) {
			return null;
		}

		// The slot map inside the DockPanel is keyed by the full slot key, not the dock key.
		if (((DockPanel) parent.dockPanel.getDockPanels().get(dockKey)).slots.get(slotKey) == null) {
			return null;
		}

		return (SlotLayeredPane) ((DockPanel) parent.dockPanel.getDockPanels().get(dockKey)).slots.get(slotKey);
	}

	/**
	 * Rebuilds the table from parent.getShimmerMap(): sort the devices, count the rows, fill a
	 * fresh rowData array and hand it to tableModel in one setRows call. An exception before
	 * setRows is printed and leaves the previous rows in place; the internal-mode summary refresh
	 * after the try still runs.
	 */
	public final void refreshDeviceTable() {
		try {
			boolean areSlotsInitialized = true;
			ConcurrentSkipListMap shimmerMap = parent.getShimmerMap();
			List shimmerDevices = new ArrayList(shimmerMap.values());

			// Maps the model column to a sort type. A column with no branch here keeps whatever
			// sort type deviceComparator already had.
			if (sortColumn == DeviceColumns.LOCATION - 1) {
				deviceComparator.setSortType(DeviceSortColumn.LOCATION);
			} else {
				if (sortColumn == DeviceColumns.BT_RADIO_ID - 1) {
					deviceComparator.setSortType(DeviceSortColumn.BT_RADIO_ID);
				} else {
					if (sortColumn == DeviceColumns.HW_ID - 1) {
						deviceComparator.setSortType(DeviceSortColumn.HW_ID);
					} else {
						if (sortColumn == DeviceColumns.EXPANSION - 1) {
							deviceComparator.setSortType(DeviceSortColumn.EXPANSION);
						} else {
							if (sortColumn == DeviceColumns.FIRMWARE - 1) {
								deviceComparator.setSortType(DeviceSortColumn.FIRMWARE);
							} else {
								if (sortColumn == DeviceColumns.SD_CARD - 1) {
									deviceComparator.setSortType(DeviceSortColumn.SD_CARD);
								} else {
									if (sortColumn == DeviceColumns.TIME - 1) {
										deviceComparator.setSortType(DeviceSortColumn.TIME);
									} else {
										if (sortColumn == DeviceColumns.BATTERY - 1) {
											deviceComparator.setSortType(DeviceSortColumn.BATTERY);
										}
									}
								}
							}
						}
					}
				}
			}

			// Descending order reverses the comparator instead of the sorted list.
			// Collections.sort is stable, so devices that compare equal keep their map order in
			// both directions.
			if (ascending) {
				Collections.sort(shimmerDevices, deviceComparator);
			} else {
				Collections.sort(shimmerDevices, Collections.reverseOrder(deviceComparator));
			}

			// The row count is the number of devices that are docked or whose slot key contains
			// "Dock", skipping empty keys. Example: one docked device, one undocked device whose
			// key contains "Dock" and one undocked device without it give 2 rows.
			int tableRowCount = 0;
			for (String slotKey : (NavigableSet<String>) shimmerMap.keySet()) {
				ShimmerDevice shimmerDevice = (ShimmerDevice) shimmerMap.get(slotKey);

				if (shimmerDevice.isDocked() || shimmerDevice.slotKey.contains("Dock")) {
					if (shimmerDevice.slotKey.isEmpty()) {
						continue;
					}

					tableRowCount++;
				}
			}

			Object[][] rowData = new Object[tableRowCount][tableModel.getColumnCount()];

			// Single-device mode sizes the array by the dock count instead; rows beyond the
			// devices written stay null, which allSelected and getSelectedDevices both pass over.
			if (AppConstants.isSingleDevice()) {
				tableRowCount = parent.dockPanel.getDockCount();
				rowData = new Object[tableRowCount][tableModel.getColumnCount()];
			}

			int rowIndex = 0;

			SlotLayeredPane slotPane;
			if (tableRowCount > 0) {
				// In multi-device mode the skip test below keeps a device whose key is non-empty
				// and that is docked or whose key contains the text of DeviceType.BASICDOCK.
				// Single-device mode also requires findSlot to find the slot and that slot to be
				// selected. Example: a docked device in an unselected slot is listed in
				// multi-device mode but skipped in single-device mode.
				for (ShimmerDevice currentDevice : (List<ShimmerDevice>) shimmerDevices) {
					ShimmerDevice device = currentDevice;

					if (device != null) {
						ShimmerDevice shimmerDevice = device;

						// In single-device mode only the slot selected in the hardware view is listed
						if ((AppConstants.isSingleDevice() || shimmerDevice.slotKey.isEmpty() || (!shimmerDevice.isDocked() && !shimmerDevice.slotKey.contains(DeviceType.BASICDOCK.toString())))
								&& (!AppConstants.isSingleDevice() || shimmerDevice.slotKey.isEmpty() || (!shimmerDevice.isDocked() && !shimmerDevice.slotKey.contains(DeviceType.BASICDOCK.toString())) || (slotPane = findSlot(shimmerDevice.slotKey)) == null || !slotPane.slotPane.isSelected)) {
							continue;
						}

						// Devices past the counted rows are dropped, which keeps the array index
						// in range when the filter passes more devices than were counted.
						if (rowIndex < tableRowCount) {
							String statusText;
							// A device whose state is unknown shows "Unknown" in each cell it
							// cannot fill; any other device shows "Pending" there.
							if (device.isStateUnknown()) {
								statusText = unknownText;
							} else {
								statusText = pendingText;
							}

							slotPane = findSlot(device.slotKey);
							if (slotPane == null) {
								rowData[rowIndex][DeviceColumns.SELECT - 1] = Boolean.FALSE;
							} else {
								rowData[rowIndex][DeviceColumns.SELECT - 1] = Boolean.valueOf(slotPane.slotPane.isSelected);
							}

							rowData[rowIndex][DeviceColumns.LOCATION - 1] = device.slotKey;
							// Each cell falls back to statusText when the device has no value: an
							// empty name or time text, an expansion or firmware value equal to
							// unknownText, or a hardwareVersion of -1.
							rowData[rowIndex][DeviceColumns.BT_RADIO_ID - 1] = device.getDeviceName().equals("") ? statusText : device.getDeviceName();
							rowData[rowIndex][DeviceColumns.EXPANSION - 1] = shimmerDevice.daughterCardId.getDisplayName().equals(unknownText) ? statusText : device.daughterCardId.getDisplayName();
							rowData[rowIndex][DeviceColumns.FIRMWARE - 1] = shimmerDevice.getFirmwareVersion().equals(unknownText) ? statusText : device.getFirmwareVersion();
							rowData[rowIndex][DeviceColumns.SD_CARD - 1] = shimmerDevice.getSdStatus();
							rowData[rowIndex][DeviceColumns.TIME - 1] = shimmerDevice.timeText.equals("") ? statusText : device.timeText;
							rowData[rowIndex][DeviceColumns.HW_ID - 1] = shimmerDevice.versionInfo.hardwareVersion == -1 ? statusText : device.getHardwareVersionParsed();
							// The BATTERY column gets the charge text followed by the charging
							// status in square brackets, e.g. "85% [CHARGING]". An unknown charge
							// falls back to the status text.
							if (device != null && shimmerDevice.battStatus.getVersionText() != null) {
								rowData[rowIndex][DeviceColumns.BATTERY - 1] = shimmerDevice.battStatus.getVersionText().equals("") ? statusText : device.battStatus.getVersionText() + " [" + shimmerDevice.battStatus.getStatus().toString() + "]";
							} else {
								rowData[rowIndex][DeviceColumns.BATTERY - 1] = statusText;
							}

							rowIndex++;
							continue;
						}
					} else {
						areSlotsInitialized = false;
					}
				}
			}

			// A null entry in the device list clears this flag and skips the update entirely, so a
			// partial array never replaces the current rows.
			if (areSlotsInitialized) {
				tableModel.setRows(rowData);
				tableModel.fireTableDataChanged();
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}

		// Runs whether or not the table update above succeeded.
		if (AppUtils.getInternalMode()) {
			DeviceTablePanel dataPanel = dataSummary;
			MainWindow frame = parent;
			ConcurrentHashMap slotStates = MainWindow.getSlotStates();
			dataPanel.refresh(slotStates, MainWindow.getSortedDevices(), parent.getShimmerMap());
		}
	}

	/**
	 * Shows the hardware card once any shimmer thread or basic connection exists, and the
	 * no-hardware card when both maps are empty.
	 */
	public final void updateDockCards() {
		MainWindow frame = parent;
		ConcurrentSkipListMap shimmerThreads = MainWindow.getShimmerThreads();
		ConcurrentSkipListMap basicDevices = MainWindow.getBasicDevices();
		ConcurrentSkipListMap shimmerMap = parent.getShimmerMap();
		CardLayout cardLayout = (CardLayout) dockCards.getLayout();

		if (shimmerThreads.isEmpty() && basicDevices.isEmpty()) {
			cardLayout.show(dockCards, "No Dock Card");
		} else {
			cardLayout.show(dockCards, "Dock Card");
		}
	}

	/**
	 * Builds the selection from the table model, so the result follows the table's current sort
	 * order. Rows left empty (no Boolean in the SELECT cell) are not selected.
	 */
	public final List getSelectedDevices() {
		List selectedDevices = new ArrayList();
		ConcurrentSkipListMap shimmerMap = parent.getShimmerMap();

		for (int i = 0; i < tableModel.getRowCount(); i++) {
			boolean isSelected = Boolean.TRUE.equals(tableModel.getValueAt(i, DeviceColumns.SELECT - 1));
			// The LOCATION cell holds the slotKey written by refreshDeviceTable and is used here
			// as the shimmerMap key. Rows whose location equals unknownText, and rows whose key no
			// longer maps to a device, are left out.
			if (isSelected && tableModel.getValueAt(i, DeviceColumns.LOCATION - 1) != null && !tableModel.getValueAt(i, DeviceColumns.LOCATION - 1).equals(unknownText)) {
				String deviceName = (String) tableModel.getValueAt(i, DeviceColumns.LOCATION - 1);
				ShimmerDevice selectedDevice = (ShimmerDevice) shimmerMap.get(deviceName);

				if (selectedDevice != null) {
					selectedDevices.add(selectedDevice);
				}
			}
		}

		return selectedDevices;
	}

	/**
	 * Starts the expansion-board id write for the devices currently ticked in the table.
	 */
	final void applySelection() {
		writeExpansionBoardId(getSelectedDevices());
	}

	/**
	 * Writes one expansion board id, chosen in a modal dialog seeded with the first device's
	 * daughterCardId, to the selected devices through the dock manager. Nothing happens without a
	 * dock manager; a pending device stops it with a message, and a single firmware-incompatible
	 * device stops the whole write, so compatibleDevices holds the full list when the dialog
	 * opens.
	 */
	private void writeExpansionBoardId(List devices) {
		MainWindow frame = parent;
		DockManager dockManager = MainWindow.getDockManager();

		if (dockManager != null) {
			if (DeviceRegistry.allNotPending(devices)) {
				List compatibleDevices = new ArrayList();

				for (ShimmerDevice device : (List<ShimmerDevice>) devices) {
					if (device.isFirmwareCompatible()) {
						compatibleDevices.add(device);
					} else {
						JOptionPane.showMessageDialog(null, "A Shimmer with incompatible firmware is selected, please try LogAndStream v0.8.1 or greater", "Warning", JOptionPane.WARNING_MESSAGE);
						return;
					}
				}

				// Reached with an empty list, because any non-empty list either returned above or
				// copied every device.
				if (compatibleDevices.size() <= 0) {
					JOptionPane.showMessageDialog(null, "No Shimmers with compatible firmware selected", "Warning", JOptionPane.WARNING_MESSAGE);
				} else {
					ShimmerDevice firstDevice = (ShimmerDevice) compatibleDevices.get(0);
					DaughterCardId daughterCardId = firstDevice.daughterCardId;
					DialogExpansionBoardIdSelection dialog = new DialogExpansionBoardIdSelection(daughterCardId);
					dialog.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
					dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
					dialog.setLocationRelativeTo(null);
					dialog.setVisible(true);

					if (dialog.confirmed) {
						// The same bytes are mapped to each device's slotKey, while the dialog
						// task below receives deviceKey values instead.
						byte[] hardwareIdBytes = dialog.getSelectedBoardBytes();
						HashMap memoryBlockById = new HashMap();

						for (ShimmerDevice deviceEntry : (List<ShimmerDevice>) devices) {
							memoryBlockById.put(deviceEntry.slotKey, hardwareIdBytes);
						}

						// The static PanelConfigure.operation is set before programming starts.
						// invokeLater queues the dialog task, so when this runs on the event
						// thread programDevices is called before that task runs.
						PanelConfigure.operation = ConfigOperation.EXP_BRD_ID_WRITE_VIA_DOCK;
						List deviceIds = new ArrayList();

						for (ShimmerDevice deviceEntry : (List<ShimmerDevice>) compatibleDevices) {
							deviceIds.add(deviceEntry.deviceKey);
						}

						SwingUtilities.invokeLater(new MemoryWriterDialogTask(this, deviceIds));
						dockManager.programDevices(compatibleDevices, memoryBlockById);
					}
				}
			} else {
				JOptionPane.showMessageDialog(null, "Some selected Shimmers are still in a Pending state", "Info", JOptionPane.INFORMATION_MESSAGE);
			}
		}
	}

	/**
	 * Passes the flag and the selected devices to parent.connectBluetooth. A selection with a
	 * pending device does nothing, and one device without Bluetooth support shows a warning and
	 * stops the call for all of them.
	 */
	private void setBluetoothState(boolean connected) {
		List selectedDevices = getSelectedDevices();
		if (DeviceRegistry.allNotPending(selectedDevices)) {
			List connectableDevices = new ArrayList();

			for (ShimmerDevice device : (List<ShimmerDevice>) selectedDevices) {
				if (device.isBluetoothSupported()) {
					connectableDevices.add(device);
				} else {
					JOptionPane.showMessageDialog(null, "Bluetooth is not supported on one or more selected Shimmers, please try Shimmer3 with LogAndStream", "Warning", JOptionPane.WARNING_MESSAGE);
					return;
				}
			}

			if (connectableDevices.size() > 0) {
				parent.connectBluetooth(connected, connectableDevices);
			}
		}
	}

	/**
	 * Collapsed, the table follows the panel width minus 55: a 1000-pixel panel gives 945.
	 * Expanded uses the fixed 850. The height stays 330 either way.
	 */
	public final void resizeTable(boolean expanded) {
		tableScrollPane.setPreferredSize(new Dimension(expanded ? 850 : getWidth() - 55, 330));
		tableScrollPane.revalidate();
		tableScrollPane.repaint();
	}

	/**
	 * Playback blocks every command first. The rest dispatches on the action command; each branch
	 * returns, and an unmatched command falls through to the warning at the end.
	 */
	@Override
	public final void actionPerformed(ActionEvent event) {
		if (MainWindow.isPlaybackActive()) {
			JOptionPane.showMessageDialog(null, "This operation is unavailable while data playback is underway!\n\nPlease stop data playback first before trying to perform this operation.", "Info", JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		if (event.getActionCommand().equals("RESET")) {
			int confirmResult = 0;
			boolean dialogsSuppressed = GQTestDialogBase.verbose;
			confirmResult = JOptionPane.showConfirmDialog(null, "Are you sure you want to reset?", "Reset?", JOptionPane.YES_NO_OPTION);

			// Only an explicit Yes runs resetSystem; No or closing the dialog does nothing.
			if (confirmResult == JOptionPane.YES_OPTION) {
				this.resetSystem();
			}

			return;
		} else if (event.getActionCommand().equals("CLEAR SD")) {
			List selectedDevices;

			// Dock mode takes the table selection; other modes take the devices the GQ panel
			// counts as started.
			if (AppConstants.isDockMode()) {
				selectedDevices = new ArrayList(this.getSelectedDevices());
			} else {
				selectedDevices = new ArrayList(this.gqPanel.deviceCounter.getStartedDevices());
			}

			if (!selectedDevices.isEmpty()) {
				// Checks run in order: no pending device, every device passing
				// ScanHelper.allSensorsValid, none streaming. The first failure shows its message,
				// worded by whether one device or several are selected and by GQ mode.
				if (!DeviceRegistry.allNotPending(selectedDevices)) {
					JOptionPane.showMessageDialog(null, "Only Shimmers not in a Pending state are compatible with Delete", "Info", JOptionPane.INFORMATION_MESSAGE);
					return;
				}

				if (!ScanHelper.allSensorsValid(selectedDevices)) {
					if (selectedDevices.size() == 1) {
						if (AppConstants.isGqMode()) {
							JOptionPane.showMessageDialog(null, "Only a docked Shimmer programmed with GQ firmware is compatible with Delete!", "Info", JOptionPane.INFORMATION_MESSAGE);
							return;
						}

						JOptionPane.showMessageDialog(null, "Only a docked Shimmer programmed with SDLog or LogAndStream firmware is compatible with Delete!", "Info", JOptionPane.INFORMATION_MESSAGE);
						return;
					}

					if (AppConstants.isGqMode()) {
						JOptionPane.showMessageDialog(null, "Only docked Shimmers programmed with the GQ firmware are compatible with Delete!", "Info", JOptionPane.INFORMATION_MESSAGE);
						return;
					}

					JOptionPane.showMessageDialog(null, "Only docked Shimmers programmed with the SDLog or LogAndStream firmware are compatible with Delete!", "Info", JOptionPane.INFORMATION_MESSAGE);
					return;
				}

				if (selectedDevices.size() > 0) {
					if (!DeviceRegistry.anyStreaming(selectedDevices)) {
						List dockVirtualDeviceNames = new ArrayList();

						for (ShimmerDevice selectedDevice : (List<ShimmerDevice>) selectedDevices) {
							dockVirtualDeviceNames.add(selectedDevice.slotKey);
						}

						// Deletion proceeds only on OK, with the slot keys passed in selection
						// order beside the devices. The boolean flags differ from those the IMPORT
						// branch passes to the same method, which is what separates the two
						// operations.
						int choice = JOptionPane.showConfirmDialog(null, "All data will be deleted from the Shimmer(s) SD card(s)!\n\nThis is a non reversible action!\n\nAre you sure you want to proceed?\n\n", "Warning", JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);

						if (choice == JOptionPane.OK_OPTION) {
							ScanHelper.startSdScan(selectedDevices, dockVirtualDeviceNames, false, true, true, this.parent, this.parent.scanSdPanel, this.parent.cardDialog);
						}
					} else {
						JOptionPane.showMessageDialog(null, "Only docked Shimmers NOT streaming data over Bluetooth are compatible with Import!", "Info", JOptionPane.INFORMATION_MESSAGE);
					}
				}
			} else {
				String statusMessage = "Select at least one Shimmer from the Available Shimmers table or the Hardware Visualisation to proceed";

				if (AppConstants.isGqMode()) {
					statusMessage = "No Shimmers compatible with Delete are docked in a Dock or a Base.\n\nDock the Shimmers and wait until it appears in the Hardware Visualisation with a 'Docked' status.";
				}

				JOptionPane.showMessageDialog(null, statusMessage, "Info", JOptionPane.INFORMATION_MESSAGE);
			}

			return;
		} else if (event.getActionCommand().equals("FIRMWARE")) {
			List selectedDevices;

			// Outside internal mode, dock mode adds two gates: a compact-variant device aborts
			// with a warning, and when AppConstants.isWindowsMode() holds and
			// OsUtils.isModernMacOs() does not, a revised-hardware device not of type BASICDOCK
			// brings up a warning whose default choice is Cancel.
			if (AppConstants.isDockMode()) {
				selectedDevices = new ArrayList(this.getSelectedDevices());

				if (!AppUtils.getInternalMode()) {
					if (!containsNoNeuroLynq(selectedDevices)) {
						showNeuroLynqWarning();
						return;
					}

					if (AppConstants.isWindowsMode() && !OsUtils.isModernMacOs()) {
						List devices = selectedDevices;
						boolean shouldWarn = false;

						for (ShimmerDevice dev : (List<ShimmerDevice>) devices) {
							if (dev.isRevisedHardware() && dev.deviceType != DeviceType.BASICDOCK) {
								shouldWarn = true;
								break;
							}
						}

						if (shouldWarn) {
							Object[] options = { "Proceed Anyway", "Cancel" };
							int result = JOptionPane.showOptionDialog(null, "<html>Firmware programming a Shimmer3R using a Base-6 or Base-15 is not reliable at the moment and is highly likely to fail. Proceed at your own risk!<br><br>It is strongly recommended to use a Basic Dock for this operation instead.</html>", "WARNING", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[1]);

							// showOptionDialog returns the chosen option's index: "Proceed Anyway"
							// is 0, equal to YES_OPTION; Cancel gives 1 and closing the dialog
							// gives CLOSED_OPTION, and both return.
							if (result != JOptionPane.YES_OPTION) {
								return;
							}
						}
					}
				}
			} else {
				selectedDevices = new ArrayList(this.gqPanel.deviceCounter.getAvailableDevices());
			}

			// Only YES_OPTION (0) opens the firmware window, so leaving this at -1 is how a
			// refused check stops the flow.
			int confirmResult = -1;
			// Hardware ids offered to the firmware window, each with an optional ImagePair of
			// pictures; a null value supplies no picture.
			TreeMap hardwareVersions = new TreeMap();

			if (!selectedDevices.isEmpty()) {
				hardwareVersions.clear();

				if (!DeviceRegistry.allNotPending(selectedDevices)) {
					JOptionPane.showMessageDialog(null, "Only Shimmers not in a Pending state are compatible with Firmware programming.", "Info", JOptionPane.INFORMATION_MESSAGE);
					return;
				}

				boolean hasUnknownFirmware = DeviceRegistry.anyUnknown(selectedDevices);

				// With no unknown device, all devices must share the first one's hardwareVersion:
				// ids {x, x} pass, {x, y} stop with a message. That single id is then offered,
				// after a confirmation when any device is both connected and streaming.
				if (!hasUnknownFirmware) {
					List deviceList = selectedDevices;
					ShimmerDevice firstDevice = (ShimmerDevice) selectedDevices.get(0);
					int referenceHardwareId = firstDevice.versionInfo.hardwareVersion;

					boolean shouldContinue = true;

					for (ShimmerDevice dev : (List<ShimmerDevice>) deviceList) {
						if (dev.versionInfo.hardwareVersion != referenceHardwareId) {
							shouldContinue = false;
							break;
						}
					}

					if (!shouldContinue) {
						JOptionPane.showMessageDialog(null, "Please select one Shimmer model at a time (e.g., 3 vs. 3R) to perform this action.");
					} else {
						boolean anyBluetoothConnected = anyBluetoothConnected(selectedDevices);

						if (anyBluetoothConnected) {
							confirmResult = JOptionPane.showConfirmDialog(null, "One or more selected Shimmers are connected over Bluetooth.\n\nDo you wish to proceed?\n\n", "Info", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);

							if (confirmResult == JOptionPane.YES_OPTION) {
								ShimmerDevice reference = (ShimmerDevice) selectedDevices.get(0);
								hardwareVersions.put(reference.versionInfo.hardwareVersion, null);
							}
						} else {
							ShimmerDevice reference = (ShimmerDevice) selectedDevices.get(0);
							hardwareVersions.put(reference.versionInfo.hardwareVersion, null);
							confirmResult = JOptionPane.YES_OPTION;
						}
					}
				} else if (selectedDevices.size() > 1 && !AppUtils.getInternalMode()) {
					JOptionPane.showMessageDialog(null, "One or more selected Shimmers are in an Unknown state, which is not supported with multiple devices firmware flashing.\n\nPlease select only one Unknown device at a time or exclude it from multiple devices selection.");
				} else {
					confirmResult = JOptionPane.showConfirmDialog(null, "Selected Shimmer is in an Unknown state.\n\nPlease ensure Shimmer is powered ON\n\nDo you wish to proceed?\n\n", "Info", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);

					if (confirmResult == JOptionPane.YES_OPTION) {
						// For the unknown case both HW_SHIMMER3 and HW_SHIMMER3R are offered with
						// the same pair of pictures, and internal mode adds an entry for id 58.
						hardwareVersions.put(ShimmerDevice.HW_SHIMMER3, new ImagePair(new Image[] { this.shimmerOrangeImage }, new Image[] { this.shimmerGreyImage }));
						hardwareVersions.put(ShimmerDevice.HW_SHIMMER3R, new ImagePair(new Image[] { this.shimmerOrangeImage }, new Image[] { this.shimmerGreyImage }));

						if (AppUtils.getInternalMode()) {
							hardwareVersions.put(58, new ImagePair(new Image[] { this.sdk4OrangeImage }, new Image[] { this.sdk4GreyImage }));
						}
					}
				}

				if (confirmResult == JOptionPane.YES_OPTION) {
					// GQ mode discards the ids gathered above and offers only the GQ hardware id.
					if (AppConstants.isGqMode()) {
						hardwareVersions.clear();
						hardwareVersions.put(ShimmerGQ.HARDWARE_VERSION, null);
					}

					// The window must have been supplied through setFirmwareWindow before this
					// point.
					this.firmwareWindow.setHardwareVersions(hardwareVersions);
					this.firmwareWindow.setSelectedDevices(selectedDevices);
					this.firmwareWindow.setVisible(true);
				}
			} else {
				String statusMessage = "Select at least one Shimmer from the Available Shimmers table or the Hardware Visualisation to proceed";

				if (AppConstants.isGqMode()) {
					statusMessage = "No Shimmers compatible with firmware operation are docked in a Dock or a Base.\n\nDock the Shimmers and wait until it appears in the Hardware Visualisation with a 'Docked' status.";
				}

				JOptionPane.showMessageDialog(null, statusMessage, "Info", JOptionPane.INFORMATION_MESSAGE);
			}

			return;
		} else if (event.getActionCommand().equals("CONFIGURE")) {
			this.eventLog.log("EVENT BUTTON PRESSED: CONFIGURE");

			List selectedDevices;
			String errorMessage;
			// Device source mirrors FIRMWARE: the table selection with the compact-variant gate in
			// dock mode, the GQ panel's ready devices otherwise.
			if (AppConstants.isDockMode()) {
				selectedDevices = new ArrayList(this.getSelectedDevices());
				if (!AppUtils.getInternalMode()) {
					if (!containsNoNeuroLynq(selectedDevices)) {
						showNeuroLynqWarning();
						return;
					}
				}
			} else {
				selectedDevices = new ArrayList(this.gqPanel.deviceCounter.getReadyDevices());
			}

			if (!selectedDevices.isEmpty()) {
				if (!DeviceRegistry.allNotPending(selectedDevices)) {
					JOptionPane.showMessageDialog(null, "Only Shimmers not in a Pending state are compatible with Configure", "Info", JOptionPane.INFORMATION_MESSAGE);
					return;
				}

				// Checks run in order: no pending device, uniform settings per
				// ScanHelper.isSettingsUniform, no device both connected and streaming, none
				// streaming. A failure shows a message and the configure panel is not opened,
				// whether or not its path returns at once.
				if (!ScanHelper.isSettingsUniform(selectedDevices)) {
					if (selectedDevices.size() == 1) {
						if (AppConstants.isGqMode()) {
							JOptionPane.showMessageDialog(null, "Only a docked Shimmer programmed with GQ firmware is compatible with Configure", "Info", JOptionPane.INFORMATION_MESSAGE);
							return;
						} else {
							errorMessage = "";
							boolean hasUnknown = DeviceRegistry.anyUnknown(selectedDevices);
							if (hasUnknown) {
								errorMessage = "Selected Shimmer is in an Unknown state. ";
							}

							JOptionPane.showMessageDialog(null, errorMessage + "Only a docked Shimmer programmed with LogAndStream v1.X.X or later is compatible with Configure!", "Info", JOptionPane.INFORMATION_MESSAGE);
						}
					} else if (AppConstants.isGqMode()) {
						JOptionPane.showMessageDialog(null, "Only docked Shimmers programmed with the same version of GQ firmware are compatible with Configure!", "Info", JOptionPane.INFORMATION_MESSAGE);
						return;
					} else {
						errorMessage = "";
						boolean hasUnknown = DeviceRegistry.anyUnknown(selectedDevices);
						if (hasUnknown) {
							errorMessage = "One or more selected Shimmers are in an Unknown state. ";
						}

						JOptionPane.showMessageDialog(null, errorMessage + "Configure only supports Shimmers with matching major and minor versions (e.g., v1.02.xxx)", "Info", JOptionPane.INFORMATION_MESSAGE);
					}
				} else if (anyBluetoothConnected(selectedDevices)) {
					if (AppConstants.isGqMode()) {
						JOptionPane.showMessageDialog(null, "Only docked Shimmers that are NOT paired are compatible with Configure through the Dock/Base!\n", "Info", JOptionPane.INFORMATION_MESSAGE);
						return;
					} else {
						JOptionPane.showMessageDialog(null, "Only docked Shimmers NOT connected over Bluetooth are compatible with Configure through the Dock/Base\n\nPlease configure over Bluetooth in LIVE DATA!", "Info", JOptionPane.INFORMATION_MESSAGE);
						return;
					}
				} else if (selectedDevices.size() > 0) {
					if (!DeviceRegistry.anyStreaming(selectedDevices)) {
						// The table's sort state goes to the configure panel, the operation is set
						// before the card switch, and the write button stays disabled while
						// streaming is active.
						MainWindow.configureActive = false;
						this.configurePanel.setSortColumn(this.deviceComparator.getSortType(), this.sortOrder, Boolean.valueOf(this.ascending));
						this.configurePanel.setOperation(ConfigOperation.DOCKED, getFirstHardwareType(selectedDevices), selectedDevices);
						this.parent.showCard("Configure Panel");
						this.configurePanel.writeConfigButton.setEnabled(!MainWindow.isStreamingActive());
						this.configurePanel.setBusy(false);
					} else {
						JOptionPane.showMessageDialog(null, "Only docked Shimmers NOT streaming data over Bluetooth are compatible with Configure!", "Info", JOptionPane.INFORMATION_MESSAGE);
						return;
					}
				}
			} else {
				String statusMessage = "Select at least one Shimmer from the Available Shimmers table or the Hardware Visualisation to proceed";

				if (AppConstants.isGqMode()) {
					statusMessage = "No Shimmers compatible with configuration operation are docked in a Dock or a Base.\n\nDock the Shimmers and wait until it appears in the Hardware Visualisation with a 'Paired' status.";
				}

				JOptionPane.showMessageDialog(null, statusMessage, "Info", JOptionPane.INFORMATION_MESSAGE);
			}

			return;
		} else if (event.getActionCommand().equals("CONFIGURE")) {
			List selectedDevices = new ArrayList(this.getSelectedDevices());

			if (!selectedDevices.isEmpty()) {
				if (DeviceRegistry.allNotPending(selectedDevices)) {
					List deviceList = selectedDevices;
					boolean allCompatible = true;

					for (ShimmerDevice device : (List<ShimmerDevice>) deviceList) {
						String firmware = device.getFirmwareVersion();

						if (firmware.isEmpty() || firmware.equals("Unknown")) {
							allCompatible = false;
							break;
						}

						boolean hasMinimumVersion = true;

						if (device.versionInfo.firmwareIdentifier == 2) {
							int firmwareIdentifier = device.versionInfo.firmwareIdentifier;
							int majorVersion = device.versionInfo.firmwareVersionMajor;
							int minorVersion = device.versionInfo.firmwareVersionMinor;
							int currentInternalVersion = device.versionInfo.firmwareVersionInternal;
							hasMinimumVersion = DebugLogger.isSupportedVersion(firmwareIdentifier, majorVersion, minorVersion, currentInternalVersion, 2, 0, 12, 5);
						} else {
							if (device.versionInfo.firmwareIdentifier == 3) {
								int firmwareIdentifier = device.versionInfo.firmwareIdentifier;
								int majorVersion = device.versionInfo.firmwareVersionMajor;
								int minorVersion = device.versionInfo.firmwareVersionMinor;
								int currentInternalVersion = device.versionInfo.firmwareVersionInternal;
								hasMinimumVersion = DebugLogger.isSupportedVersion(firmwareIdentifier, majorVersion, minorVersion, currentInternalVersion, 3, 0, 6, 14);
							}
						}

						if (!hasMinimumVersion) {
							allCompatible = hasMinimumVersion;
							break;
						}
					}

					if (allCompatible) {
						boolean anyBluetoothConnected = anyBluetoothConnected(selectedDevices);

						if (!anyBluetoothConnected) {
							if (selectedDevices.size() > 0) {
								if (!DeviceRegistry.anyStreaming(selectedDevices)) {
									this.configurePanel.setSortColumn(this.deviceComparator.getSortType(), this.sortOrder, Boolean.valueOf(this.ascending));
									this.configurePanel.setOperation(ConfigOperation.DOCKED, getFirstHardwareType(selectedDevices), selectedDevices);
									this.parent.showCard("Configure Panel");
								} else {
									JOptionPane.showMessageDialog(null, "Only docked Shimmers NOT streaming data over Bluetooth are compatible with Configure!", "Info", JOptionPane.INFORMATION_MESSAGE);
									return;
								}
							}
						} else {
							JOptionPane.showMessageDialog(null, "Only docked Shimmers NOT connected over Bluetooth are compatible with Configure through the Dock/Base\n\nPlease configure over Bluetooth in LIVE DATA!", "Info", JOptionPane.INFORMATION_MESSAGE);
							return;
						}
					} else {
						JOptionPane.showMessageDialog(null, "Only a docked Shimmer programmed with SDLog v0.14.0 or later\n\nor LogAndStream v1.0.0 or later is compatible with Configure!", "Info", JOptionPane.INFORMATION_MESSAGE);
						return;
					}
				} else {
					JOptionPane.showMessageDialog(null, "Only Shimmers not in a Pending state are compatible with Configure!", "Info", JOptionPane.INFORMATION_MESSAGE);
					return;
				}
			} else {
				JOptionPane.showMessageDialog(null, "Select at least one Shimmer from the Available Shimmers table or the Hardware Visualisation to proceed!", "Info", JOptionPane.INFORMATION_MESSAGE);
				return;
			}

			return;
		} else if (event.getActionCommand().equals("IMPORT")) {
			// Messages are gathered in errorMessage and shown once at the end; a started import
			// leaves it empty, so no dialog follows.
			this.eventLog.log("EVENT BUTTON PRESSED: IMPORT");

			List selectedDevices;
			if (AppConstants.isDockMode()) {
				selectedDevices = new ArrayList(this.getSelectedDevices());
				if (!AppUtils.getInternalMode()) {
					if (!containsNoNeuroLynq(selectedDevices)) {
						showNeuroLynqWarning();
						return;
					}
				}
			} else {
				selectedDevices = new ArrayList(this.gqPanel.deviceCounter.getStartedDevices());
			}

			boolean selectAll = true;
			MainWindow frame = this.parent;
			ScanSdProgressPanel scanSdPanel = this.parent.scanSdPanel;
			CardDialog cardDialog = this.parent.cardDialog;
			String errorMessage = "";
			List devices;
			MainWindow mainFrame;
			ScanSdProgressPanel progressPanel;
			CardDialog cardDialogRef;
			if (!selectedDevices.isEmpty()) {
				devices = selectedDevices;
				mainFrame = frame;
				progressPanel = scanSdPanel;
				cardDialogRef = cardDialog;

				// Same order of checks as CLEAR SD: pending devices, sensor validity, then
				// streaming.
				if (!DeviceRegistry.allNotPending(devices)) {
					errorMessage = "Only Shimmers not in a Pending state are compatible with Import";
				} else if (!ScanHelper.allSensorsValid(devices)) {
					if (devices.size() == 1) {
						if (AppConstants.isGqMode()) {
							errorMessage = "Only a docked Shimmer programmed with GQ firmware is compatible with Import!";
						} else {
							errorMessage = "Only a docked Shimmer programmed with SDLog v0.14.0 or later\n\nor LogAndStream v1.0.0 or later is compatible with Import!";
						}
					} else if (AppConstants.isGqMode()) {
						errorMessage = "Only docked Shimmers programmed with the GQ firmware are compatible with Import!";
					} else {
						errorMessage = "Only docked Shimmers programmed with SDLog v0.14.0 or later\n\nor LogAndStream v1.0.0 or later are compatible with Import!";
					}
				} else if (devices.size() > 0) {
					if (!DeviceRegistry.anyStreaming(devices)) {
						selectAll = true;
						List dockIds = new ArrayList();
						Iterator iterator = devices.iterator();

						while (iterator.hasNext()) {
							ShimmerDevice device = (ShimmerDevice) iterator.next();
							ShimmerDevice selectedDevice = device;
							dockIds.add(device.slotKey);
						}

						devices = selectedDevices;
						mainFrame = frame;
						progressPanel = scanSdPanel;
						cardDialogRef = cardDialog;
						List deviceKeys = dockIds;
						// Slot keys are collected in the list's order, and the import starts with
						// selectAll true.
						ScanHelper.startSdScan(devices, deviceKeys, selectAll, false, true, mainFrame, progressPanel, cardDialogRef);
					} else {
						errorMessage = "Only docked Shimmers NOT streaming data over Bluetooth are compatible with Import!";
					}
				}
			} else {
				errorMessage = "Select at least one Shimmer from the Available Shimmers table or the Hardware Visualisation to proceed";

				if (AppConstants.isGqMode()) {
					errorMessage = "No Shimmers compatible with import are docked in a Dock or a Base.\n\nDock the Shimmers and wait until it appears in the Hardware Visualisation with a 'Docked' status.";
				}
			}

			// An empty message means either the scan started or no check produced a message.
			if (!errorMessage.isEmpty()) {
				JOptionPane.showMessageDialog(null, errorMessage, "Info", JOptionPane.INFORMATION_MESSAGE);
			}

			return;
		}

		// Reached only by a command that none of the branches above matches.
		JOptionPane.showMessageDialog(null, "No event defined to handle this button event!\n\nPanelSetup.java", "Warning", JOptionPane.WARNING_MESSAGE);
	}

	/**
	 * Wraps the reset between startTask and endTask for DATABASE_THREAD_CREATE on the parent. It
	 * works on gqPanel, and RESET is only placed on the footer in GQ mode, where that panel
	 * exists.
	 */
	public final void resetSystem() {
		eventLog.log("EVENT BUTTON PRESSED: RESET");
		parent.startTask(GuiTaskType.DATABASE_THREAD_CREATE);
		eventLog.log("RESET STARTED");
		updateButtonStates();
		// Decides whether devices are reset during streaming: true when SpanManager is ready;
		// otherwise, while streaming is active, true when anything is docked. Example: not ready,
		// streaming, one device docked gives true; not ready and not streaming gives false.
		boolean resetShimmersDuringStreaming = SpanManager.isReady();
		MainWindow frame = parent;
		boolean streamingActive = MainWindow.isStreamingActive();

		if (streamingActive && !resetShimmersDuringStreaming) {
			resetShimmersDuringStreaming = frame.isDockedAny();
		}

		operationRunning = false;
		// The GQ view is cleared and shown before the session and the parent's data views, plots
		// and trials are reset, and the refresh is scheduled after all of them.
		gqPanel.clearSpectrum();
		gqPanel.setHardwareVisible(true);
		gqPanel.setSpanVisible(true);
		MainWindow.clearSession();
		parent.applyResetState(resetShimmersDuringStreaming);
		parent.clearDeviceSelections();
		parent.resetDataViews();
		parent.reloadDeviceList();
		parent.resetPlots();
		parent.resetTrials();
		parent.sessionManager.clearCache();
		gqPanel.showMaxWarning = true;
		gqPanel.scheduleRefresh();
		eventLog.log("RESET FINISHED");
		parent.endTask(GuiTaskType.DATABASE_THREAD_CREATE);
	}

	/**
	 * Returns false as soon as any device reports a compact variant. An empty list gives true, so
	 * an empty selection goes on to the empty-selection message that follows.
	 */
	private static boolean containsNoNeuroLynq(List devices) {
		for (ShimmerDevice device : (List<ShimmerDevice>) devices) {
			ShimmerDevice shimmerDevice = device;
			if (device.versionInfo.isCompactVariant()) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Shared warning shown by FIRMWARE, CONFIGURE and IMPORT when the compact-variant check above
	 * fails.
	 */
	private static void showNeuroLynqWarning() {
		JOptionPane.showMessageDialog(null, "NeuroLynQ hardware is not compatible with Consensys software!\n\nPlease use NeuroLynQ software to perform operations on NeuroLynQ hardware.", "Warning!", JOptionPane.WARNING_MESSAGE);
	}

	private static String stripSuffix(String input) {
		return input.substring(0, input.length() - 3);
	}

	/**
	 * In dock mode returns TRUE only if every row whose location contains slotGroup as a substring
	 * is ticked; rows without it are ignored and an empty table gives FALSE. Example: group "G"
	 * with row "G.1" ticked and row "H.1" unticked gives TRUE. Other modes give FALSE.
	 */
	private Boolean allRowsSelectedFor(String slotGroup) {
		if (AppConstants.isDockMode()) {
			Boolean allSelected = Boolean.TRUE;

			if (deviceTable.getRowCount() > 0) {
				int rowCount = deviceTable.getRowCount();

				for (int i = 0; i < rowCount; i++) {
					String slot = (String) deviceTable.getValueAt(i, DeviceColumns.LOCATION - 1);
					Boolean isSelected = (Boolean) deviceTable.getValueAt(i, DeviceColumns.SELECT - 1);

					if (slot != null && slot.contains(slotGroup) && !isSelected.booleanValue()) {
						allSelected = Boolean.FALSE;
						break;
					}
				}
			} else {
				allSelected = Boolean.FALSE;
			}

			return allSelected;
		} else {
			return Boolean.FALSE;
		}
	}

	/**
	 * An empty table gives TRUE, since no row can clear the flag; a single unticked row gives
	 * FALSE.
	 */
	public final Boolean allSelected() {
		Boolean areAllRowsSelected = Boolean.TRUE;
		int rowCount = deviceTable.getRowCount();

		for (int i = 0; i < rowCount; i++) {
			Boolean isSelected = (Boolean) deviceTable.getValueAt(i, DeviceColumns.SELECT - 1);

			// rows left empty (single-device mode sizes the table by the docks) hold no device
			if (isSelected != null && !isSelected.booleanValue()) {
				areAllRowsSelected = Boolean.FALSE;
				break;
			}
		}

		return areAllRowsSelected;
	}

	/**
	 * A device counts only when it is both connected and streaming: a connected but idle device
	 * gives FALSE.
	 */
	private static Boolean anyBluetoothConnected(List devices) {
		for (ShimmerDevice device : (List<ShimmerDevice>) devices) {
			ShimmerDevice shimmerDevice = device;
			if (device.isConnected() && device.isStreaming()) {
				return Boolean.TRUE;
			}
		}

		return Boolean.FALSE;
	}

	/**
	 * Returns the first device's firmwareIdentifier, or 0 for a null or empty list; CONFIGURE
	 * passes the result to setOperation.
	 */
	public static int getFirstHardwareType(List deviceList) {
		if (deviceList == null) {
			return 0;
		} else if (deviceList.isEmpty()) {
			return 0;
		} else {
			ShimmerDevice firstDevice = (ShimmerDevice) deviceList.get(0);
			return firstDevice.versionInfo.firmwareIdentifier;
		}
	}

	/**
	 * Only GQ mode changes button states here. RESET needs the hardware card hidden, no operation
	 * running and MainWindow not busy; FIRMWARE instead needs the hardware card shown.
	 */
	public final void updateButtonStates() {
		if (AppConstants.isGqMode()) {
			firmwareButton.setEnabled(!operationRunning && GqHardwarePanel.hardwareCardShown);
			importButton.setEnabled(!operationRunning && !DeviceTreeItem.operationsLocked);
			clearSdButton.setEnabled(!operationRunning && !DeviceTreeItem.operationsLocked);
			configureButton.setEnabled(!configureLocked && !operationRunning);
			resetButton.setEnabled(!GqHardwarePanel.hardwareCardShown && !operationRunning && !MainWindow.isBusy());
		}
	}

	/**
	 * Returns null for a missing key. getPanel below works the same way but casts to JPanel, so a
	 * stored component of another type throws ClassCastException.
	 */
	private static Component findComponent(HashMap map, String key) {
		if (map.containsKey(key)) {
			return (Component) map.get(key);
		} else {
			return null;
		}
	}

	static JPanel getPanel(HashMap map, String key) {
		if (map.containsKey(key)) {
			return (JPanel) map.get(key);
		} else {
			return null;
		}
	}

	/**
	 * Binds the device to its slot pane, then refreshes labels and the table before recomputing
	 * check boxes, so allSelected reads the new rows. A device without a slot pane changes
	 * nothing.
	 */
	public final void updateDevice(ShimmerDevice device) {
		SlotLayeredPane slotPane = findSlot(device.slotKey);

		if (slotPane == null || device == null) {
			return;
		}

		slotPane.bindDevice(device);
		updateLabels();
		refreshDeviceTable();
		String slotGroup = slotPane.slotName;
		ConcurrentSkipListMap shimmerMap = parent.getShimmerMap();
		// The group counts as active when a docked device's key contains the slot pane's slotName,
		// or when any shimmer thread exists.
		Boolean hasActiveDevices = Boolean.FALSE;

		for (String slotKey : (NavigableSet<String>) shimmerMap.keySet()) {
			ShimmerDevice shimmerDevice = (ShimmerDevice) shimmerMap.get(slotKey);
			if (shimmerDevice != null && shimmerDevice.slotKey.contains(slotGroup) && shimmerDevice.isDocked()) {
				hasActiveDevices = Boolean.TRUE;
				break;
			}
		}

		MainWindow frame = parent;
		ConcurrentSkipListMap shimmerThreads = MainWindow.getShimmerThreads();

		if (!shimmerThreads.isEmpty()) {
			hasActiveDevices = Boolean.TRUE;
		}

		// Check boxes are only kept in step in dock mode; a group without a registered box is
		// skipped.
		if (AppConstants.isDockMode()) {
			if (findComponent(checkBoxes, slotGroup) != null) {
				JCheckBox groupCheckBox = (JCheckBox) findComponent(checkBoxes, slotGroup);
				groupCheckBox.setSelected(allRowsSelectedFor(slotGroup));
				groupCheckBox.setEnabled(hasActiveDevices);
			}

			selectAllCheckBox.setSelected(allSelected());
			selectAllCheckBox.setEnabled(hasActiveDevices);
		}
	}

	/**
	 * Enables or disables every label of one group; a missing map or an unknown group does
	 * nothing.
	 */
	public final void setLabelsEnabled(String slotGroup, Boolean enabled) {
		if (labelGroups == null) {
			return;
		}

		List labels = (List) labelGroups.get(slotGroup);

		if (labels == null) {
			return;
		}

		int labelCount = labels.size();

		for (int i = 0; i < labelCount; i++) {
			JLabel label = (JLabel) labels.get(i);
			label.setEnabled(enabled);
			label.revalidate();
			label.repaint();
		}
	}

	/**
	 * Updates the table card, the hardware title and, in GQ mode, the button counts. Example: 2
	 * docks and 5 devices in the map give "HARDWARE VISUALISATION (2/5)".
	 */
	public final void updateLabels() {
		ConcurrentSkipListMap shimmerMap = parent.getShimmerMap();
		int dockedCount = parent.dockPanel.getDockCount();

		if (AppConstants.isSingleDevice() && dockedCount <= 0) {
			showCard(dockCardsPanel, "No Dock Card");
		} else {
			showCard(dockCardsPanel, "Dock Card");
		}

		hardwareTitleLabel.setText("HARDWARE VISUALISATION (" + Integer.toString(dockedCount) + "/" + Integer.toString(shimmerMap.size()) + ")");

		// Button text is rebuilt from the button name plus a count, e.g. "IMPORT 3", so repeated
		// calls never stack counts. CLEAR SD and IMPORT both show the started-device count.
		if (AppConstants.isGqMode() && gqPanel.deviceCounter != null) {
			firmwareButton.setText(firmwareButton.getName().toUpperCase() + " " + gqPanel.deviceCounter.countAvailableDevices());
			configureButton.setText(configureButton.getName().toUpperCase() + " " + gqPanel.deviceCounter.countReadyDevices());
			importButton.setText(importButton.getName().toUpperCase() + " " + gqPanel.deviceCounter.countStartedDevices());
			clearSdButton.setText(clearSdButton.getName().toUpperCase() + " " + gqPanel.deviceCounter.countStartedDevices());

			if (GqHardwarePanel.stepPanes.get("Import data from the Shimmers' SD cards") != null) {
				((JTextPane) GqHardwarePanel.stepPanes.get("Import data from the Shimmers' SD cards")).setText("Import data from the Shimmers' SD cards " + gqPanel.deviceCounter.countStartedDevices() + " ready");
			}
		}
	}

	/**
	 * The panel must use CardLayout, otherwise the cast throws; a name with no card leaves the
	 * current card shown.
	 */
	public static void showCard(JPanel panel, String cardName) {
		CardLayout cardLayout = (CardLayout) panel.getLayout();
		cardLayout.show(panel, cardName);
	}

	/**
	 * For each row, finds the shimmerMap key equal to its location, ticks or clears that row, sets
	 * the matching slot pane and updates labels and buttons; rows with no matching key stay as
	 * they were. The work grows with rows times devices.
	 */
	void setAllSelected(boolean selected) {
		ConcurrentSkipListMap shimmerMap = parent.getShimmerMap();
		String slotKey = "";
		int rowCount = deviceTable.getRowCount();
		SlotLayeredPane slotPane;
		for (int i = 0; i < rowCount; i++) {
			for (String currentSlotKey : (NavigableSet<String>) shimmerMap.keySet()) {
				slotKey = currentSlotKey;
				Object tableSlotKey = deviceTable.getValueAt(i, DeviceColumns.LOCATION - 1);

				if (slotKey.equals(tableSlotKey)) {
					deviceTable.setValueAt(Boolean.valueOf(selected), i, DeviceColumns.SELECT - 1);
					tableModel.fireTableDataChanged();
					ShimmerDevice shimmerDevice = (ShimmerDevice) shimmerMap.get(slotKey);
					slotPane = findSlot(shimmerDevice.slotKey);
					slotPane.setSlotSelected(selected);
					updateLabels();
					updateButtonStates();
					break;
				}
			}
		}

		// Enabled group check boxes follow the new value; disabled ones are forced off, so a group
		// without active devices is never shown as selected.
		for (String componentKey : (Set<String>) checkBoxes.keySet()) {
			JCheckBox checkBox = (JCheckBox) checkBoxes.get(componentKey);

			if (checkBox.isEnabled()) {
				checkBox.setSelected(selected);
			} else {
				checkBox.setSelected(false);
			}
		}

		Boolean allSelected = allSelected();
		selectAllCheckBox.setSelected(allSelected.booleanValue());
		// The dock panel redraws its own select boxes last, after the table and check boxes hold
		// the new state.
		parent.dockPanel.refreshSelectBoxes();
	}

	private void setSelectedByName(String deviceName, boolean selected) {
		int rowCount = deviceTable.getRowCount();

		for (int i = 0; i < rowCount; i++) {
			String tableDeviceName = (String) deviceTable.getValueAt(i, DeviceColumns.LOCATION - 1);

			if (tableDeviceName.contains(deviceName)) {
				deviceTable.setValueAt(Boolean.valueOf(selected), i, DeviceColumns.SELECT - 1);
				tableModel.fireTableDataChanged();
			}
		}

		updateLabels();
		Boolean allSelected = allSelected();
		selectAllCheckBox.setSelected(allSelected.booleanValue());
	}

	/**
	 * Toggles a slot clicked in the hardware view. A slot outside a basic dock is ignored unless
	 * docked. The slot's flag is flipped, then the table row with the same label is flipped from
	 * its current SELECT value and the slot set to match; if no row matches, only the flag flip
	 * remains.
	 */
	void toggleDock(RenderedSlot clickedSlot) {
		if (clickedSlot.slotType != DeviceType.BASICDOCK) {
			if (!clickedSlot.isDocked) {
				return;
			}
		}

		clickedSlot.isSelected = !clickedSlot.isSelected;

		for (int i = 0; i < deviceTable.getRowCount(); i++) {
			String selectedSlotLabel = clickedSlot.slotLabel;
			Object tableDeviceName = deviceTable.getValueAt(i, DeviceColumns.LOCATION - 1);

			if (selectedSlotLabel.equals(tableDeviceName)) {
				// The table cell, not the slot flag, decides the new state here, so table and slot
				// end up equal even if they differed before the click.
				if (((Boolean) deviceTable.getValueAt(i, DeviceColumns.SELECT - 1)).booleanValue()) {
					deviceTable.setValueAt(Boolean.FALSE, i, DeviceColumns.SELECT - 1);
					clickedSlot.setSelected(false);
				} else {
					deviceTable.setValueAt(Boolean.TRUE, i, DeviceColumns.SELECT - 1);
					clickedSlot.setSelected(true);
				}

				tableModel.fireTableDataChanged();
				updateButtonStates();
				break;
			}
		}
		// In single-device mode the table lists the selected slot only, so it follows the flip.
		if (AppConstants.isSingleDevice()) {
			refreshDeviceTable();
		}

		updateLabels();
		// The group and global Select All boxes are recomputed from the table after the change.
		JCheckBox selectAllBox = (JCheckBox) findComponent(checkBoxes, clickedSlot.slotGroup);

		if (selectAllBox != null) {
			Boolean allSlotsSelected = allRowsSelectedFor(clickedSlot.slotGroup);
			selectAllBox.setSelected(allSlotsSelected.booleanValue());
		}

		Boolean allSelected = allSelected();
		selectAllCheckBox.setSelected(allSelected.booleanValue());
	}

	/**
	 * Uses gqPanel, so it is only valid in GQ mode, where that panel is created.
	 */
	public final void addSouthComponent(WebcamPanel component) {
		gqPanel.leftPanel.add(component, "South");
	}

	public final void removeSouthComponent() {
		BorderLayout layout = (BorderLayout) gqPanel.devicesPanel.getLayout();

		if (layout.getLayoutComponent("South") != null) {
			gqPanel.leftPanel.remove(layout.getLayoutComponent("South"));
		}
	}
}
