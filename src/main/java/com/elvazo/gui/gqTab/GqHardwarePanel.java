/*
 * Builds and drives a Swing panel for span-based hardware, made of three parts: a tree table of
 * spans and their assigned shimmer devices, a status card that switches between warning, reset and
 * trial-launch views, and a spectrum chart with a channel results table. updateHardwarePanel reads
 * span, base and dock state in a fixed priority order and places at most one state panel on the
 * card. refreshDevicesPanel rebuilds the tree from SpanManager's span map plus MainWindow's
 * unassigned devices, saving and restoring scroll and row expansion around each rebuild. Device
 * nodes live in the static shimmerNodes map keyed by MAC, so static helpers can push live values,
 * samples and algorithm stops to them. Trial start, load and recover go through dialogs into
 * MainWindow, with a database task started and ended around the load path.
 */
package com.elvazo.gui.gqTab;

import com.almworks.sqlite4java.SQLiteException;
import com.elvazo.algorithms.Algorithm;
import com.elvazo.algorithms.stats.MetricsConstants;
import com.elvazo.consensys.common.AppConstants;
import com.elvazo.consensys.common.DisplaySettings;
import com.elvazo.database.DatabaseManager;
import com.elvazo.driver.DataSet;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.driverUtilities.DeviceState;
import com.elvazo.driver.ieee802154.Ieee802154Device;
import com.elvazo.driverUtilities.CalibrationMode;
import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.driverUtilities.SpanType;
import com.elvazo.driverUtilitiesClosed.AppUtils;
import com.elvazo.gui.ApplicationSettingsDialog;
import com.elvazo.gui.ConfigOperation;
import com.elvazo.gui.DeviceManagerPanel;
import com.elvazo.gui.DialogForceStopRecording;
import com.elvazo.gui.DockCardPanel;
import com.elvazo.gui.GqPlotMode;
import com.elvazo.gui.GuiTaskType;
import com.elvazo.gui.MainWindow;
import com.elvazo.gui.PanelConfigure;
import com.elvazo.gui.SortHeaderRenderer;
import com.elvazo.gui.TrialNameDialog;
import com.elvazo.gui.TrialSelectDialog;
import com.elvazo.gui.components.OverlayContainer;
import com.elvazo.guiComponents.HexTextField;
import com.elvazo.guiComponents.LimitedTextField;
import com.elvazo.guiComponents.StringTableModel;
import com.elvazo.guiUtilities.plot.PlotBase;
import com.elvazo.managers.emulation.SpanControlPanel;
import com.elvazo.managers.queue.DeviceMode;
import com.elvazo.managers.queue.InfoSpan;
import com.elvazo.managers.queue.RadioChannelTable;
import com.elvazo.managers.queue.SpanManager;
import com.elvazo.managers.serial.DockManager;
import com.elvazo.model.Session;
import com.elvazo.processing.ProgressReport;
import com.elvazo.processing.SpanProgressTask;
import com.elvazo.treeTable.common.LabelledIndex;
import com.elvazo.treeTable.common.TreeTableMode;
import com.elvazo.treeTable.common.TreeTableModel;
import com.elvazo.treeTable.common.TreeTableUtils;
import com.elvazo.treeTable.display.DeviceTreeItem;
import com.elvazo.treeTable.display.DisplayMode;
import com.elvazo.treeTable.display.HardwareTreeModel;
import com.elvazo.treeTable.display.LoggingState;
import com.elvazo.treeTable.display.NodeType;
import com.elvazo.treeTable.display.NodeViewState;
import com.elvazo.treeTable.display.SortField;
import com.elvazo.treeTable.display.SortOption;
import com.elvazo.treeTable.display.TreeColumns;
import com.elvazo.utilShimmerSoftware.ImageResources;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.ListSelectionModel;
import javax.swing.SortOrder;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.tree.TreePath;

/**
 * Several fields are static (shimmerNodes, stepPanes, sortColumn, ascending, expandedView,
 * hardwareCardShown, detailsCenterPanel), so their values are shared by every instance and by the
 * static helpers. Most of its behaviour runs through listener classes that receive this panel and
 * call back into its package-level methods.
 */
public final class GqHardwarePanel extends JPanel {
	
	/**
	 * Null-checked in updateHardwarePanel, getHardwareList and refreshDevicesPanel before the base
	 * and span checks. Instance calls such as startTask, loadTrial and updateGui use it directly.
	 */
	MainWindow mainWindow;
	DeviceManagerPanel hostPanel;
	
	/**
	 * Index 0 is the CardLayout name under which detailsPanel is added to cardPanel.
	 */
	private final String[] tabNames = {"SPECTRUM", "DOCKS"};
	
	// Span menu entries while the span is streaming
	private static final String[] streamingSpanMenuItems = {
			"Reset ECG to Heart Rate Algorithm for all Shimmers assigned to this Span", 
			"Program SPAN Firmware", 
			"Reset SPAN",
			"Toggle all Shimmer LEDs"
	};
	// Span menu entries while the span is not streaming
	private static final String[] spanFirmwareMenuItems = {
			"Program SPAN Firmware", 
			"Reset SPAN"
	};
	// Internal test entries for a span
	private static final String[] shimmerTestMenuItems = {
			"Start Shimmer Test", 
			"Stop Shimmer Test", 
			"Toggle Span LED",
			"Toggle all Shimmer LEDs"
	};
	// Menu items for shimmer devices
	public static final String[] shimmerMenuItems = {
			"Reset ECG to Heart Rate Algorithm", 
			"Toggle Shimmer LED"
	};
	/**
	 * Large warning glyph shared by the generic warning panels, the driver error panel and the
	 * drive path error panel.
	 */
	private final Icon warningIcon = new ImageIcon(ImageResources.warningWhiteImage.getScaledInstance(128, 128, Image.SCALE_SMOOTH));
	/**
	 * Sized to sit inline with the 15-point summary text in the header row.
	 */
	private final Icon maxShimmersIcon = new ImageIcon(ImageResources.warningOrangeImage.getScaledInstance(17, 17, Image.SCALE_SMOOTH));
	/**
	 * Each white icon below has an orange twin scaled to the same size, so swapping one for the
	 * other keeps the label's layout unchanged.
	 */
	final Icon resetIcon = new ImageIcon(ImageResources.resetWhiteImage.getScaledInstance(112, 112, Image.SCALE_SMOOTH));
	final Icon resetIconOrange = new ImageIcon(ImageResources.resetOrangeImage.getScaledInstance(112, 112, Image.SCALE_SMOOTH));
	final Icon startIcon = new ImageIcon(ImageResources.startWhiteImage.getScaledInstance(90, 90, Image.SCALE_SMOOTH));
	final Icon startIconOrange = new ImageIcon(ImageResources.startOrangeImage.getScaledInstance(90, 90, Image.SCALE_SMOOTH));
	final Icon skipIcon = new ImageIcon(ImageResources.skipWhiteImage.getScaledInstance(102, 102, Image.SCALE_SMOOTH));
	final Icon skipIconOrange = new ImageIcon(ImageResources.skipOrangeImage.getScaledInstance(102, 102, Image.SCALE_SMOOTH));
	final Icon playbackIcon = new ImageIcon(ImageResources.loopWhiteImage.getScaledInstance(102, 102, Image.SCALE_SMOOTH));
	final Icon playbackIconOrange = new ImageIcon(ImageResources.loopOrangeImage.getScaledInstance(102, 102, Image.SCALE_SMOOTH));
	final Icon loadIcon = new ImageIcon(ImageResources.loadWhiteImage.getScaledInstance(96, 96, Image.SCALE_SMOOTH));
	final Icon loadIconOrange = new ImageIcon(ImageResources.loadOrangeImage.getScaledInstance(96, 96, Image.SCALE_SMOOTH));
	final Icon recoverIcon = new ImageIcon(ImageResources.recoverWhiteImage.getScaledInstance(96, 96, Image.SCALE_SMOOTH));
	final Icon recoverIconOrange = new ImageIcon(ImageResources.recoverOrangeImage.getScaledInstance(96, 96, Image.SCALE_SMOOTH));
	private final Icon importIcon = new ImageIcon(ImageResources.importWhiteImage.getScaledInstance(96, 96, Image.SCALE_SMOOTH));
	private final Icon importIconOrange = new ImageIcon(ImageResources.importOrangeImage.getScaledInstance(96, 96, Image.SCALE_SMOOTH));
	/**
	 * Initial icon of spanStatusLabel.
	 */
	final Icon spanStatusIconGrey = new ImageIcon(ImageResources.resetGreyImage.getScaledInstance(19, 19, Image.SCALE_SMOOTH));
	final Icon spanStatusIconOrange = new ImageIcon(ImageResources.resetOrangeImage.getScaledInstance(19, 19, Image.SCALE_SMOOTH));
	/**
	 * Non-square 11x21 arrows; toggleDetails swaps expandLabel between expandIcon and
	 * collapseIcon.
	 */
	final Icon expandIcon = new ImageIcon(ImageResources.arrowsDownGreyImage.getScaledInstance(11, 21, Image.SCALE_SMOOTH));
	final Icon expandIconOrange = new ImageIcon(ImageResources.arrowsDownOrangeImage.getScaledInstance(11, 21, Image.SCALE_SMOOTH));
	final Icon collapseIcon = new ImageIcon(ImageResources.arrowsUpGreyImage.getScaledInstance(11, 21, Image.SCALE_SMOOTH));
	final Icon collapseIconOrange = new ImageIcon(ImageResources.arrowsUpOrangeImage.getScaledInstance(11, 21, Image.SCALE_SMOOTH));
	/**
	 * Loaded from the classpath root through SortHeaderRenderer's class loader and scaled once
	 * when the class loads; it heads noSpanDetectedPanel.
	 */
	private static final Icon noSpanDetectedIcon = new ImageIcon(new ImageIcon(SortHeaderRenderer.class.getResource("/no_span_detected.png")).getImage().getScaledInstance(124, 45, Image.SCALE_SMOOTH));
	
	static {
		new ImageIcon(new ImageIcon(SortHeaderRenderer.class.getResource("/settings grey.png")).getImage().getScaledInstance(14, 14, Image.SCALE_SMOOTH));
		new ImageIcon(new ImageIcon(SortHeaderRenderer.class.getResource("/settings orange.png")).getImage().getScaledInstance(14, 14, Image.SCALE_SMOOTH));
	}
	
	/**
	 * Overwritten by buildTrialButtons and by every buildWarningPanel call, so its content is
	 * whatever the last builder wrote. Each index pairs with the same index of stateLabels while a
	 * builder loops over them.
	 */
	private static String[] statusMessages = {
			"Start a new trial",
			"Select a previous trial to repeat",
			"Recover and run the previous trial",
			"Skip channel scan and start new trial"
	};
	/**
	 * Overlay wrapped around cardPanel; setHardwareVisible adds or removes hardwareListPanel on
	 * it.
	 */
	private OverlayContainer hardwareCard;
	/**
	 * Overlay around the spectrum results table; setSpanVisible adds the "Analysing Spectrum.."
	 * label over it.
	 */
	private OverlayContainer spanCard;
	public JPanel leftPanel;
	public JPanel devicesPanel;
	private JPanel availableHardwarePanel;
	private JPanel detailsPanel;
	/**
	 * Static, so each newly constructed panel replaces the shared reference; it forms the centre
	 * of the hardware details box under the summary row.
	 */
	public static JPanel detailsCenterPanel;
	private JPanel cardPanel;
	private JPanel spectrumPanel;
	private JPanel mainPanel;
	/**
	 * Container that updateHardwarePanel empties and refills. It holds one state panel, or nothing
	 * when a trial is running and every check passes.
	 */
	private JPanel hardwareListPanel = new JPanel(new GridBagLayout());
	JPanel spectrumHolder;
	/**
	 * Placeholder until buildPanels replaces it with the trial button grid.
	 */
	private JPanel busyPanel = new JPanel();
	
	/**
	 * These state panels are all replaced by buildPanels; the initial empty instances are never
	 * shown.
	 */
	private JPanel baseBusyPanel = new JPanel(new BorderLayout(0, 5));
	private JPanel spanInitPanel = new JPanel(new BorderLayout(0, 5));
	private JPanel noBasePanel = new JPanel(new BorderLayout(0, 5));
	private JPanel resetBasePanel = new JPanel(new BorderLayout(0, 5));
	private JPanel driverErrorPanel = new JPanel(new BorderLayout(0, 5));
	private JPanel drivePathErrorPanel = new JPanel(new BorderLayout(0, 5));
	
	private JPanel noSpanPanel = new JPanel(new BorderLayout(0, 5));
	private JPanel resetSpanPanel = new JPanel(new BorderLayout(0, 5));
	private JPanel radioPanel;
	private JPanel noSpanDetectedPanel;
	
	private JLabel analysingLabel;
	private JLabel spanCountLabel;
	private JLabel dockCountLabel;
	private JLabel shimmerCountLabel;
	private JLabel maxShimmersLabel;
	JLabel spanStatusLabel;
	JLabel expandLabel;
	/**
	 * Rewritten by each builder call, like statusMessages; the builders read it immediately after
	 * setting it.
	 */
	private JLabel[] stateLabels;
	private SpectrumChart spectrumPlot;
	private RadioTimeChart radioPlot;
	
	/**
	 * Recreated on every rebuildTreeTable, together with its scroll pane, model and listeners.
	 */
	TooltipTreeTable hardwareTable;
	private HardwareTreeModel treeModel; 
	private ChannelTable spanTable;
	private StringTableModel spanTableModel = new StringTableModel();
	JScrollPane hardwareScrollPane;
	/**
	 * Passed unchanged into every DeviceTreeItem this panel creates.
	 */
	private HashMap configMap;
	/**
	 * Snapshot of key to NodeViewState taken by refreshSelections. rebuildTreeTable checks whether
	 * any entry has advanced set to decide the advanced flag of unassigned device nodes.
	 */
	private HashMap selectionState = new HashMap<>(); 
	/**
	 * Keyed by the message text, so a second builder using the same text replaces the first pane.
	 * For example, in internal mode buildTrialButtons stores "Playback a previous session" and the
	 * later no-base warning panel stores a new pane under that key.
	 */
	public static HashMap<String, JTextPane> stepPanes = new HashMap<>();
	/**
	 * The last column is the default sort column; sortRows reorders lists only while sortColumn
	 * still equals this value.
	 */
	public static int sortColumn = TreeColumns.count - 1;
	public int sortClicks = 2;
	/**
	 * Set to the current time in milliseconds by applyProgress for each progress task it
	 * processes.
	 */
	long lastUpdateTime = 0L;
	private DebugLogger logger = new DebugLogger(this.getClass().getSimpleName(), debugEnabled);
	
	/**
	 * Mirrors the last value passed to setHardwareVisible, even before hardwareCard exists.
	 */
	public static boolean hardwareCardShown = true;
	/**
	 * Selects the expanded or normal column widths in rebuildTreeTable and the devicesPanel width
	 * in restoreScrollState; setExpanded writes it.
	 */
	public static boolean expandedView = false;
	
	/**
	 * Walks the TreeMap in ascending key order and returns the first key whose session has a
	 * non-zero spanCount and at least one settings entry, or null if none does. For example, with
	 * "A" (spanCount 0) and "B" (spanCount 2, three settings), it returns "B".
	 */
	static String findActiveSpanKey(TreeMap<String, Session> sessions) {
		for (String key : sessions.keySet()) {
			Session session = sessions.get(key);
			int settingsSize = session.settings.size();
			if (session.spanCount != 0 && settingsSize != 0) {
				return key;
			}
		}
		return null;
	}
	/**
	 * Shared sort direction used by every sortRows call and by the model sort state set in
	 * rebuildTreeTable.
	 */
	static boolean ascending = true;
	
	
	/**
	 * Cleared by updateCounts the first time the shimmer limit is reached while updates aren't
	 * suspended.
	 */
	public boolean showMaxWarning = true;
	
	/**
	 * Replaced each time showDeviceMenu or showConfigMenu runs; showPopupAt shows whichever menu
	 * was built last, so one of them must have run first.
	 */
	JPopupMenu contextMenu;
	public SortOrder sortOrder = SortOrder.DESCENDING;
	/**
	 * Text of the expanded rows captured by saveScrollState and used by restoreScrollState to
	 * re-expand matching rows in the new table.
	 */
	private List rowStates = new ArrayList<>();
	/**
	 * Top-level rows in display order: one node per span, sorted, followed by the unassigned group
	 * node when unassigned devices exist.
	 */
	private List treeRows = new ArrayList<>();
	/**
	 * Nodes are created once per MAC and reused across tree rebuilds, so their live values
	 * persist; only removeNode drops an entry.
	 */
	public static ConcurrentHashMap<String, DeviceTreeItem> shimmerNodes = new ConcurrentHashMap<>(); 
	/**
	 * Cleared and refilled on each rebuild with nodes for devices not assigned to any span.
	 */
	private ConcurrentHashMap extraNodes = new ConcurrentHashMap<>();	
	/**
	 * Devices handed to the configuration dialog runnables; loadConfiguration and
	 * applyDeviceConfig replace it.
	 */
	List pendingDevices = new ArrayList<>();
	/**
	 * Vertical scroll value saved before a rebuild and restored after it.
	 */
	int scrollPosition = 0;	
	public DisplaySettings displaySettings = new DisplaySettings();
	/**
	 * Animated loader shown above the "Analysing Spectrum.." text.
	 */
	private final ImageIcon loaderIcon = new ImageIcon(getClass().getResource("/loader.gif"));
	
	static final Font calibriFont = new Font("Calibri", Font.PLAIN, 14);
	/**
	 * Source images for the expand-all and collapse-all icons, which buildExpandCollapsePanel
	 * scales to 10x10.
	 */
	Image addGreyImage = new ImageIcon(getClass().getResource("/add grey.png")).getImage();
	Image removeGreyImage = new ImageIcon(getClass().getResource("/remove grey.png")).getImage();
	Image addOrangeImage = new ImageIcon(getClass().getResource("/add orange.png")).getImage();
	Image removeOrangeImage = new ImageIcon(getClass().getResource("/remove orange.png")).getImage();
	
	/**
	 * May stay null; while it is null, updateCounts leaves the dock and shimmer labels at their
	 * last text.
	 */
	public DockCardPanel deviceCounter;
	/**
	 * Static fields are initialised before any instance is built, so the instance logger field
	 * already reads true here.
	 */
	private static boolean debugEnabled = true;
	static DebugLogger staticLogger = new DebugLogger("PanelGQHardware", debugEnabled);
	private boolean updatePending = false;
	
	/**
	 * The construction order matters. buildPanels runs first and calls updateHardwarePanel while
	 * hardwareCard is still null, so setHardwareVisible only records the flag. refreshDevicesPanel
	 * creates devicesPanel, which leftPanel needs later. buildSpectrumPanel creates spanCard and
	 * spectrumPlot. The final setHardwareVisible(true) places hardwareListPanel on the card once
	 * the card exists.
	 */
	public GqHardwarePanel(MainWindow mainWindow, DeviceManagerPanel hostPanel, HashMap configMap) {
		this.mainWindow = mainWindow;
		this.hostPanel = hostPanel;
		this.configMap = configMap;
		setLayout(new BorderLayout());
		setBackground(null);
		setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		
		addGreyImage = new ImageIcon(getClass().getResource("/add grey.png")).getImage();
		removeGreyImage = new ImageIcon(getClass().getResource("/remove grey.png")).getImage();
		addOrangeImage = new ImageIcon(getClass().getResource("/add orange.png")).getImage();
		removeOrangeImage = new ImageIcon(getClass().getResource("/remove orange.png")).getImage();
		
		
		// Must exist before refreshDevicesPanel runs, because that method may place it when no
		// spans are known.
		noSpanDetectedPanel = new JPanel(new BorderLayout());
		noSpanDetectedPanel.setBorder(BorderFactory.createLineBorder(Color.lightGray, 2));
		noSpanDetectedPanel.setBackground(null);
		noSpanDetectedPanel.add(AppUtils.createHeaderLabel("No SPANS Detected!", noSpanDetectedIcon));
		
		// Text is drawn under the loader icon; the label is added to spanCard only while
		// setSpanVisible(false) is in effect.
		analysingLabel = new JLabel("Analysing Spectrum..", loaderIcon, JLabel.CENTER);
		analysingLabel.setForeground(Color.white);
		analysingLabel.setBackground(null);
		analysingLabel.setFont(new Font("Calibri", Font.BOLD, 20));
		analysingLabel.setIconTextGap(20);
		analysingLabel.setHorizontalTextPosition(JLabel.CENTER);
		analysingLabel.setVerticalTextPosition(JLabel.BOTTOM);
		
		// Builds every state panel and chooses the one to show, before any container exists to
		// hold it.
		buildPanels();
		// Creates devicesPanel and, when spans exist, the tree table and counts.
		refreshDevicesPanel();
		availableHardwarePanel = new JPanel(new BorderLayout(0, 10));
		availableHardwarePanel.setBackground(null);
		cardPanel = new JPanel(new CardLayout());
		cardPanel.setBackground(null);
		detailsPanel = new JPanel(new BorderLayout(10, 20));
		detailsPanel.setBackground(Color.white);
		detailsCenterPanel = new JPanel(new BorderLayout());
		detailsCenterPanel.setBackground(Color.WHITE);
		detailsCenterPanel.setBorder(BorderFactory.createEmptyBorder(15, 15, 5, 15));
		JLabel hardwareDetailsLabel = new JLabel("HARDWARE DETAILS: ", JLabel.CENTER);
		hardwareDetailsLabel.setForeground(Color.gray);
		hardwareDetailsLabel.setFont(new Font("Calibri", Font.BOLD, 15));
		// These labels keep "N/A" until updateCounts finds a span manager.
		spanCountLabel = new JLabel("Spans: N/A", JLabel.CENTER);
		spanCountLabel.setForeground(Color.gray);
		spanCountLabel.setFont(new Font("Calibri", Font.PLAIN, 15));
		dockCountLabel = new JLabel("Docks/Bases: N/A", JLabel.CENTER);
		dockCountLabel.setForeground(Color.gray);
		dockCountLabel.setFont(new Font("Calibri", Font.PLAIN, 15));
		shimmerCountLabel = new JLabel("Shimmers: N/A", JLabel.CENTER);
		shimmerCountLabel.setForeground(Color.gray);
		shimmerCountLabel.setFont(new Font("Calibri", Font.PLAIN, 15));
		maxShimmersLabel = new JLabel("Max Shimmers Paired!", maxShimmersIcon, JLabel.CENTER);
		maxShimmersLabel.setForeground(AppConstants.warningColor);
		maxShimmersLabel.setFont(new Font("Calibri", Font.PLAIN, 15));
		maxShimmersLabel.addMouseListener(AppUtils.createHandCursorListener());
		// The listener receives this panel so it can act on the max-shimmer state.
		maxShimmersLabel.addMouseListener(new MaxShimmersLabelListener(this));
		spanStatusLabel = new JLabel("", spanStatusIconGrey, JLabel.LEFT);
		spanStatusLabel.setToolTipText("");
		spanStatusLabel.addMouseListener(AppUtils.createHandCursorListener());
		spanStatusLabel.addMouseListener(new HoverIconListener(this));
		// ToggleIconListener drives toggleDetails, which swaps this label's icon and shows or
		// hides the spectrum section.
		expandLabel = new JLabel("", expandIcon, JLabel.LEFT);
		expandLabel.setToolTipText("Expand/Collapse hardware visualisation");
		expandLabel.addMouseListener(AppUtils.createHandCursorListener());
		expandLabel.addMouseListener(new ToggleIconListener(this));
		// Summary header row, left to right: title, span count, dock count, shimmer count, max
		// warning, then expandLabel pushed to the right edge by the glue.
		JPanel summaryPanel = new JPanel();
		summaryPanel.setLayout(new BoxLayout(summaryPanel, BoxLayout.X_AXIS));
		summaryPanel.setBackground(AppConstants.headerBackground);
		summaryPanel.setBorder(BorderFactory.createMatteBorder(0, 0, 2, 0, Color.lightGray));
		// The preferred height adds 2 px to the header size to leave room for the 2 px bottom
		// matte border.
		summaryPanel.setPreferredSize(new Dimension(200, AppConstants.headerSize.height + 2));
		summaryPanel.add(Box.createRigidArea(new Dimension(15, 0)));
		summaryPanel.add(hardwareDetailsLabel);
		summaryPanel.add(Box.createRigidArea(new Dimension(5, 0)));
		summaryPanel.add(spanCountLabel);
		summaryPanel.add(Box.createRigidArea(new Dimension(20, 0)));
		summaryPanel.add(dockCountLabel);
		summaryPanel.add(Box.createRigidArea(new Dimension(20, 0)));
		summaryPanel.add(shimmerCountLabel);
		summaryPanel.add(Box.createRigidArea(new Dimension(20, 0)));
		summaryPanel.add(maxShimmersLabel);
		summaryPanel.add(Box.createHorizontalGlue());
		summaryPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		summaryPanel.add(expandLabel);
		summaryPanel.add(Box.createRigidArea(new Dimension(15, 0)));
		JPanel infoPanel0 = new JPanel(new BorderLayout());
		infoPanel0.setBackground(null);
		infoPanel0.setBorder(BorderFactory.createLineBorder(Color.lightGray, 2));
		infoPanel0.add(summaryPanel, BorderLayout.NORTH);
		infoPanel0.add(detailsCenterPanel, BorderLayout.CENTER);
		detailsPanel.add(infoPanel0, BorderLayout.CENTER);
		// The spectrum section sits below the details. A radio timing chart is placed above them
		// only when SpanManager.radioTimingEnabled is set at construction time.
		detailsPanel.add(buildSpectrumPanel(), BorderLayout.SOUTH);
		if (SpanManager.radioTimingEnabled) {
			detailsPanel.add(buildRadioPanel(), BorderLayout.NORTH);
		}
		cardPanel.add(detailsPanel, this.tabNames[0]);
		// Starts disabled. setHardwareVisible disables it while the state panel is shown and
		// enables it when the panel is removed.
		hardwareCard = new OverlayContainer(cardPanel, AppConstants.overlayColor);
		hardwareCard.setEnabled(false);
		JLabel availableHardwareLabel = new JLabel("AVAILABLE HARDWARE");
		availableHardwareLabel.setFont(new Font("Calibri", Font.BOLD, 16));
		// The HTML text replaces the plain text given just above, adding a smaller bold note.
		availableHardwareLabel.setText("<html>AVAILABLE HARDWARE" + "<span style='font-size:10px'> <b> (ONLY CONNECTED BASES AND SHIMMERS INSERTED INTO A CONNECTED BASE APPEAR HERE)</b> </span></html>");
		availableHardwareLabel.setForeground(Color.gray);
		availableHardwarePanel.add(availableHardwareLabel, BorderLayout.NORTH);
		availableHardwarePanel.add(hardwareCard, BorderLayout.CENTER);
		leftPanel = new JPanel(new BorderLayout(20, 0));
		leftPanel.setBackground(null);
		leftPanel.add(devicesPanel, BorderLayout.CENTER);
		mainPanel = new JPanel(new BorderLayout(20, 0));
		mainPanel.setBackground(null);
		// The device tree takes the west side and the hardware card with the spectrum details
		// fills the rest.
		mainPanel.add(leftPanel, BorderLayout.WEST);
		mainPanel.add(availableHardwarePanel, BorderLayout.CENTER);
		// Now that hardwareCard exists, this places the state panel chosen during buildPanels onto
		// it.
		setHardwareVisible(true);
		add(mainPanel);
	}
	
	/**
	 * Records the advanced flag of each top-level row (spans and the unassigned group, not the
	 * shimmer children) under its key, then rebuilds the device panel so rebuildTreeTable can read
	 * the snapshot.
	 */
	public final void refreshSelections() {
		selectionState.clear();
		for (Object treeRow : treeRows) {
			DeviceTreeItem node = (DeviceTreeItem) treeRow;
			selectionState.put(node.getKey(), new NodeViewState(node.isAdvancedShown()));
		}
		refreshDevicesPanel();
	}
	
	/**
	 * Each buildWarningPanel call overwrites stateLabels, statusMessages and same-text stepPanes
	 * entries, so the build order decides which panes stay registered. The final
	 * updateHardwarePanel chooses which of these panels to show.
	 */
	public final void buildPanels() {
		busyPanel = buildTrialButtons();
		baseBusyPanel = buildWarningPanel("Base busy, please wait.");
		spanInitPanel = buildWarningPanel("Spans initialising, please wait.");
		noSpanPanel = buildWarningPanel("No Spans detected. Insert a SPAN into a USB port on the PC or Laptop.");
		// 9 marks the span reset panel, 41 the base reset panel
		resetSpanPanel = buildResetPanel(9);
		noBasePanel = buildWarningPanel("No Bases detected. Insert a Base into a USB port on the PC or Laptop.");
		resetBasePanel = buildResetPanel(41);
		driverErrorPanel = buildDriverErrorPanel();
		drivePathErrorPanel = buildDrivePathErrorPanel();
		updateHardwarePanel();
	}
	
	
	/**
	 * In internal mode the grid holds five labels plus one empty cell: rows = ceil(5/3) = 2,
	 * giving recover, blank, start on the first row and load, skip, playback on the second.
	 * Otherwise three labels give a single row of recover, playback, start.
	 */
	private JPanel buildTrialButtons() {
		JLabel startLabel = buildStartLabel();
		JLabel loadLabel = buildLoadLabel();
		JLabel recoverLabel = buildRecoverLabel();
		JLabel skipLabel = buildSkipLabel();
		JLabel playbackLabel = buildPlaybackLabel();
		if (AppUtils.getInternalMode()) {
			stateLabels = new JLabel[]{recoverLabel, startLabel, loadLabel, skipLabel, playbackLabel};
			statusMessages = new String[]{
					"Recover and run the previous trial",
					"Start a new trial",
					"Select a previous trial to repeat",
					"Skip channel scan and start new trial",
					"Playback a previous session"
			};
		} else {
			stateLabels = new JLabel[]{recoverLabel, playbackLabel, startLabel};
			statusMessages = new String[]{
				"Recover and run the previous trial",
				"Playback a previous session",
				"Start a new trial"
			};
		}
		
		JPanel panel = new JPanel();
		// Integer division would give 5/3 = 1 row, so the division is done in double and rounded
		// up.
		int rows = (int) Math.ceil((double) stateLabels.length / 3);
		// Three columns with a 60 px gap; the row count comes from the label count computed above.
		panel.setLayout(new GridLayout(rows, 3, 60, 0));
		panel.setOpaque(false);
		
		panel.setBackground(Color.white);
		for (int i = 0; i < stateLabels.length; i++) {
			JTextPane stepPane = new JTextPane();
			stepPane.setText(statusMessages[i]);
			AppUtils.styleAsLabel(stepPane);
			// Each caption pane is registered under its message text so other code can reach it by
			// that text.
			stepPanes.put(statusMessages[i], stepPane);
			JPanel subpanel = new JPanel(new BorderLayout(0, 5));
			subpanel.setBackground(null);
			subpanel.setOpaque(false);
			subpanel.add(stateLabels[i], BorderLayout.CENTER);
			subpanel.add(stepPane, BorderLayout.SOUTH);
			panel.add(subpanel);
			// Leaves an empty grid cell after the recover button
			if (AppUtils.getInternalMode() && statusMessages[i].equals("Recover and run the previous trial")) {
				JLabel dummyLabel = new JLabel("");
				panel.add(dummyLabel);
			}
		}
		return panel;
	}
	
	/**
	 * The START label opens the trial start flow through StartButtonListener.
	 */
	private JLabel buildStartLabel() {
		JLabel startLabel = new JLabel("START", JLabel.CENTER);
		startLabel.setIcon(startIcon);
		startLabel.setIconTextGap(22);
		styleTitleLabel(startLabel);
		startLabel.addMouseListener(new StartButtonListener(this));
		return startLabel;
	}
	
	private JLabel buildLoadLabel() {
		JLabel loadLabel = new JLabel("LOAD", JLabel.CENTER);
		loadLabel.setIcon(loadIcon);
		loadLabel.setIconTextGap(15);
		styleTitleLabel(loadLabel);
		loadLabel.addMouseListener(new LoadTrialButtonListener(this));
		return loadLabel;
	}
	
	/**
	 * Builds the RECOVER label; the local variable is named loadLabel but holds the recover
	 * button.
	 */
	private JLabel buildRecoverLabel() {
		JLabel loadLabel = new JLabel("RECOVER", JLabel.CENTER);
		loadLabel.setIcon(recoverIcon);
		loadLabel.setIconTextGap(15);
		styleTitleLabel(loadLabel);
		loadLabel.addMouseListener(new RecoverLabelMouseListener(this));
		return loadLabel;
	}
	
	/**
	 * Outside internal mode the label has no icon, styling or listener; it is placed in the grid
	 * only in internal mode.
	 */
	private JLabel buildSkipLabel() {
		JLabel skipLabel = new JLabel("SKIP", JLabel.CENTER);
		if (AppUtils.getInternalMode()) {
			skipLabel.setIcon(skipIcon);
			skipLabel.setIconTextGap(10);
			styleTitleLabel(skipLabel);
			skipLabel.addMouseListener(new SkipButtonListener(this));
		}
		return skipLabel;
	}
	
	private JLabel buildPlaybackLabel() {
		JLabel playbackLabel = new JLabel("PLAYBACK", JLabel.CENTER);
		playbackLabel.setIcon(playbackIcon);
		playbackLabel.setIconTextGap(10);
		styleTitleLabel(playbackLabel);
		playbackLabel.addMouseListener(new PlaybackLabelMouseListener(this));
		return playbackLabel;
	}
	
	/**
	 * Each call builds a fresh PLAYBACK label, which is placed only for the no-base message in
	 * internal mode. GridLayout with one row ignores the column argument, so one label fills one
	 * cell and two labels sit side by side.
	 */
	private JPanel buildWarningPanel(String message) {
		JLabel playbackLabel = buildPlaybackLabel();
		JLabel warningLabel = new JLabel("  Warning!", warningIcon, JLabel.CENTER);
		warningLabel.setForeground(Color.white);
		warningLabel.setFont(new Font("Calibri", Font.BOLD, 26));
		warningLabel.setBackground(null);
		warningLabel.setIconTextGap(5);
		warningLabel.setHorizontalTextPosition(JLabel.CENTER);
		warningLabel.setVerticalTextPosition(JLabel.BOTTOM);
		// This exact text is matched against the message passed in by buildPanels, so changing one
		// without the other drops the playback option.
		if (AppUtils.getInternalMode() && message.equals("No Bases detected. Insert a Base into a USB port on the PC or Laptop.")) {
			stateLabels = new JLabel[]{warningLabel, playbackLabel};
			statusMessages = new String[]{message, "Playback a previous session"};
		} else {
			stateLabels = new JLabel[]{warningLabel};
			statusMessages = new String[]{message};
		}
		
		JPanel panel = new JPanel(new GridLayout(1, 2, 60, 0));
		panel.setOpaque(false);
		
		panel.setBackground(Color.white);
		for (int i = 0; i < stateLabels.length; i++) {
			JTextPane stepPane = new JTextPane();
			stepPane.setText(statusMessages[i]);
			AppUtils.styleAsLabel(stepPane);
			stepPanes.put(statusMessages[i], stepPane);
			JPanel subpanel = new JPanel(new BorderLayout(0, 5));
			subpanel.setBackground(null);
			subpanel.setOpaque(false);
			subpanel.add(stateLabels[i], BorderLayout.CENTER);
			subpanel.add(stepPane, BorderLayout.SOUTH);
			panel.add(subpanel);
			if (AppUtils.getInternalMode() && statusMessages[i].equals("Recover and run the previous trial")) {
				JLabel dummyLabel = new JLabel("");
				panel.add(dummyLabel);
			}
		}
		return panel;
	}
	
	/**
	 * The channel value is stored as the label's name for ResetLabelMouseListener to read. 9
	 * gets the span wording; any other value gets the base wording.
	 */
	private JPanel buildResetPanel(int channel) {
		JLabel resetLabel = new JLabel("RESET", resetIcon, JLabel.CENTER);
		resetLabel.setName(Integer.toString(channel));
		resetLabel.setForeground(Color.white);
		resetLabel.setFont(new Font("Calibri", Font.BOLD, 22));
		resetLabel.setBackground(null);
		resetLabel.setIconTextGap(5);
		resetLabel.setHorizontalTextPosition(JLabel.CENTER);
		resetLabel.setVerticalTextPosition(JLabel.BOTTOM);
		resetLabel.addMouseListener(AppUtils.createHandCursorListener());
		resetLabel.addMouseListener(new ResetLabelMouseListener(this));
		JLabel messageLabel = new JLabel();
		messageLabel.setForeground(Color.white);
		messageLabel.setFont(new Font("Calibri", Font.PLAIN, 16));
		
		if (channel == 9) {
			resetLabel.setText("REINITIALISE SPAN");
			messageLabel.setText("Press this button to reset the Span(s).");
		} else {
			resetLabel.setText("REINITIALISE BASE");
			// The base variant gets the multi-step HTML instructions instead of a single sentence.
			messageLabel.setText(getBaseResetHelp());
		}
		JPanel subpanel = new JPanel(new BorderLayout(0, 25));
		subpanel.setBackground(null);
		subpanel.setOpaque(false);
		subpanel.add(resetLabel, BorderLayout.CENTER);
		subpanel.add(messageLabel, BorderLayout.SOUTH);
		return subpanel;
	}
	
	/**
	 * Shows a driver error heading over the step list, followed by a clickable line handled by
	 * DriverLinkMouseListener.
	 */
	private JPanel buildDriverErrorPanel() {
		JLabel reinitialiseLabel = new JLabel("DRIVER ERROR!", warningIcon, JLabel.CENTER);
		reinitialiseLabel.setForeground(Color.white);
		reinitialiseLabel.setFont(new Font("Calibri", Font.BOLD, 22));
		reinitialiseLabel.setHorizontalTextPosition(JLabel.CENTER);
		reinitialiseLabel.setVerticalTextPosition(JLabel.BOTTOM);
		JLabel helpLabel = new JLabel();
		helpLabel.setText(getDriverErrorHelp());
		helpLabel.setForeground(Color.white);
		helpLabel.setFont(new Font("Calibri", Font.PLAIN, 16));
		JLabel otherStepsLabel = new JLabel("<html><u><b>If the above doesn't work, try the following:</b></u><br><br></html>");
		otherStepsLabel.setForeground(Color.white);
		otherStepsLabel.setFont(new Font("Calibri", Font.PLAIN, 16));
		JLabel messageLabel = new JLabel("Click here and download and run the 'setup executable' to install the Windows' FTDI driver");
		messageLabel.setForeground(Color.white);
		messageLabel.setFont(new Font("Calibri", Font.PLAIN, 16));
		messageLabel.addMouseListener(AppUtils.createHandCursorListener());
		messageLabel.addMouseListener(AppUtils.createUnderlineListener());
		messageLabel.addMouseListener(new DriverLinkMouseListener(this));
		JPanel instructionsPanel = new JPanel();
		instructionsPanel.setLayout(new BoxLayout(instructionsPanel, BoxLayout.Y_AXIS));
		instructionsPanel.setOpaque(false);
		instructionsPanel.add(helpLabel);
		instructionsPanel.add(Box.createRigidArea(new Dimension(0, 20)));
		instructionsPanel.add(otherStepsLabel);
		instructionsPanel.add(messageLabel);
		JPanel panel = new JPanel(new BorderLayout(0, 25));
		panel.setBackground(null);
		panel.setOpaque(false);
		panel.add(reinitialiseLabel, BorderLayout.CENTER);
		panel.add(instructionsPanel, BorderLayout.SOUTH);
		return panel;
	}
	
	/**
	 * Shows a drive path error heading over one clickable line that UserGuideLinkMouseListener
	 * handles.
	 */
	private JPanel buildDrivePathErrorPanel() {
		JLabel reinitialiseLabel = new JLabel("DRIVE PATH ERROR!", warningIcon, JLabel.CENTER);
		reinitialiseLabel.setForeground(Color.white);
		reinitialiseLabel.setFont(new Font("Calibri", Font.BOLD, 22));
		reinitialiseLabel.setHorizontalTextPosition(JLabel.CENTER);
		reinitialiseLabel.setVerticalTextPosition(JLabel.BOTTOM);
		JLabel messageLabel = new JLabel();
		messageLabel.setText("Click here and consult the 'Known Issues' section of the user guide for assistance");
		messageLabel.setForeground(Color.white);
		messageLabel.addMouseListener(AppUtils.createHandCursorListener());
		messageLabel.addMouseListener(AppUtils.createUnderlineListener());
		messageLabel.addMouseListener(new UserGuideLinkMouseListener(this));
		JPanel subpanel = new JPanel(new BorderLayout(0, 25));
		subpanel.setBackground(null);
		subpanel.setOpaque(false);
		subpanel.add(reinitialiseLabel, BorderLayout.CENTER);
		subpanel.add(messageLabel, BorderLayout.SOUTH);
		return subpanel;
	}
	
	/**
	 * Wrapped in html tags so the JLabel renders the underline, bold text and line breaks.
	 */
	private static String getBaseResetHelp() {
		String message = "<u><b>If pressing the above button doesn't resolve the issue, try the following steps:</b></u><br><br>"
				+ "(1) Close the software.<br>"
				+ "(2) Undock all of the sensors from the Base.<br>"
				+ "(3) Remove the mains power supply and USB cable from the Base.<br>"
				+ "(4) Plug the mains power supply into the Base.<br>"
				+ "(5) Plug the USB cable into the Base.<br>"
				+ "(6) Start the software.<br>"
				+ "(7) The Base should now be initialised, sensors can then be inserted into the Base.<br>";
		return "<html>" + message + "</html>";
	}
	
	private static String getDriverErrorHelp() {
		String message = "<u><b>Try the following steps:</b></u><br><br>"
				+ "(1) Close the software.<br>"
				+ "(2) Undock all of the sensors from the Base.<br>"
				+ "(3) Remove the mains power supply and USB cable from the Base.<br>"
				+ "(4) Plug the mains power supply into the Base.<br>"
				+ "(5) Plug the USB cable into the Base.<br>"
				+ "(6) Wait for Windows to install the USB drivers"
				+ "(7) Start the software.<br>"
				+ "(8) The Base should now be initialised, sensors can then be inserted into the Base.<br>";
		return "<html>" + message + "</html>";
	}
	
	/**
	 * Checks run in priority order and the first match wins: initialising spans, busy base, no
	 * bases, driver error, drive path error, base reset needed, no spans, spans not initialised,
	 * then no active trial. For example, a busy base with no spans shows the base-busy panel. Only
	 * the no-base and no-span cases set monitor.
	 */
	public final void updateHardwarePanel() {
		boolean visible = true;
		boolean monitor = false;
		if (hardwareListPanel != null) {
			hardwareListPanel.removeAll();
		} else {
			hardwareListPanel = new JPanel(new GridBagLayout());
		}
		hardwareListPanel.repaint();
		hardwareListPanel.revalidate();
		// Initialising spans take precedence over every base and driver condition.
		if (SpanManager.getInitialisingSpans().size() > 0) {
			hardwareListPanel.add(spanInitPanel);
		} else if (mainWindow != null && MainWindow.isBaseBusy()) {
			hardwareListPanel.add(baseBusyPanel);
		} else if (mainWindow != null && MainWindow.getBases().size() == 0) {
			hardwareListPanel.add(noBasePanel);
			monitor = true;
		} else if (getConnectionManager().hasDriverError()) {
			hardwareListPanel.add(driverErrorPanel);
		} else if (getConnectionManager().hasDrivePathError()) {
			hardwareListPanel.add(drivePathErrorPanel);
		} else if (getConnectionManager().needsBaseReset()) {
			hardwareListPanel.add(resetBasePanel);
		} else if (SpanManager.noSpansDetected()) {
			hardwareListPanel.add(noSpanPanel);
			monitor = true;
		} else if (!SpanManager.areSpansInitialised()) {
			hardwareListPanel.add(resetSpanPanel);
		} else if (!MainWindow.isTrialActive()) {
			hardwareListPanel.add(busyPanel);
		} else {
			// With nothing placed, setHardwareVisible(false) removes the list panel from the card.
			visible = false;
		}
		hardwareListPanel.setOpaque(false);
		setHardwareVisible(visible);
		// Losing every base or every span while recording starts the forced stop flow.
		if (MainWindow.isRecording() && monitor) {
			DialogForceStopRecording.startForceStop(mainWindow);
		}
	}
	
	/**
	 * Finds the top-level row whose key equals spanId and updates it in place from the current
	 * InfoSpan and SpanManager sampling rate, then re-evaluates the hardware card. If the span is
	 * unknown or has no row yet, it queues a full rebuild instead.
	 */
	public final void updateDevice(String spanId) {
		InfoSpan iSpan = (InfoSpan) MainWindow.getInfoSpans().get(spanId);
		if (iSpan != null) {
			String spanIdIn = spanId;
			DeviceTreeItem node = null;
			// Linear scan of the top-level rows; shimmer children are never matched here.
			for (Object treeRow : treeRows) {
				DeviceTreeItem n = (DeviceTreeItem) treeRow;
				if (n.getKey().equals(spanIdIn)) {
					node = n;
					break;
				}
			}
			if (node != null) {
				String spanId1 = iSpan.spanId;
				boolean enabled = iSpan.isEnabled();
				boolean selected = iSpan.isSelected();
				SpanType spanType = iSpan.spanType;
				String spanArchitecture = iSpan.getArchitecture();
				String freq = iSpan.frequency.toString();
				double fs = SpanManager.getSamplingRate();
				int channel = iSpan.channel;
				int countdown = iSpan.countdown;
				int sharedTimeslot = iSpan.sharedTimeslot;
				SpanManager.getLastScanTime();
				SpanManager.getLastResetTime();
				SpanManager.getLastSyncTime();
				// An in-place update keeps expansion and scroll, which a rebuild would have to
				// restore.
				node.updateSpan(spanId1, enabled, selected, spanType, spanArchitecture, freq, fs, 
						channel, countdown, sharedTimeslot);
				devicesPanel.revalidate();
				devicesPanel.repaint();
				updateHardwarePanel();
				return;
			}
			// A known span without a row has been added since the last rebuild, so the tree is
			// rebuilt.
			scheduleRefresh();
			return;
		}
		// The span is no longer in the info map, so the rebuild drops its row.
		scheduleRefresh();
	}
	
	/**
	 * Passes the dialog's pending key as the trial key and its selected key as the trial name,
	 * with resume off. A null dialog means nothing is loaded.
	 */
	protected final void loadSelectedTrial() {
		TrialSelectDialog tDialog = MainWindow.showTrialSelectDialog(false, MainWindow.getDatabaseManager().getTrials());
		if (tDialog != null) {
			String trialName = tDialog.getSelectedKey();
			String trialKey = tDialog.getPendingKey();
			loadTrial(trialKey, trialName, false);
		}
	}
	
	/**
	 * Starts the database task before asking. Yes loads with resume on, No loads with resume off,
	 * and Cancel or closing the dialog ends the task without loading. loadTrial ends the task
	 * itself, so each path that starts it also ends it.
	 */
	void confirmResume(TreeMap<String, Session> sessions, String trialName) {
		setDatabaseThread(true);
		// The session is looked up by trial name; its name field is used as the trial key.
		Session session = sessions.get(trialName);
		String key = session.name;
		int selectedOption;
		if ((selectedOption = JOptionPane.showConfirmDialog(null, "Would you like to resume recording to last session?", "Recover trial", JOptionPane.YES_NO_CANCEL_OPTION)) != JOptionPane.CANCEL_OPTION && selectedOption != JOptionPane.CLOSED_OPTION) {
			boolean resume = false;
			if (selectedOption == JOptionPane.YES_OPTION) {
				resume = true;
			} else {
				if (selectedOption == JOptionPane.NO_OPTION) {
					resume = false;
				}
			}
			loadTrial(key, trialName, resume);
		} else {
			setDatabaseThread(false);
		}
	}
	
	/**
	 * A null trial name skips straight to ending the database task. Otherwise the trial's recorded
	 * span count must not exceed the connected span count: a trial saved with 3 spans and 2
	 * connected shows an error and loads nothing.
	 */
	private void loadTrial(String key, String trialName, boolean resume) {
		if (trialName != null) {
			MainWindow.resumeRecording = resume;
			MainWindow.loadingTrial = true;
			MainWindow.getSpanManager();
			int spans = SpanManager.getConnectedSpanCount();
			staticLogger.log("spans connected = " + spans);
			DatabaseManager database = MainWindow.getDatabaseManager();
			if (database.getTrial(trialName).spanCount > spans) {
				JOptionPane.showMessageDialog(null, "More spans are required to load this configuration!", "Insufficient spans", JOptionPane.ERROR_MESSAGE);
			} else {
				// If SQLite fails, the exception is printed and loading continues with test id 1.
				int testId = 1;
				try {
					database.openTrial(trialName);
					testId = database.getTestId(trialName);
					database.closeTrial();
				} catch (SQLiteException ex) {
					ex.printStackTrace();
				}
				List configs = mainWindow.getTrialConfigs(trialName, testId);
				boolean success;
				// A successful load hides the hardware card; in both cases the main card and GUI
				// are refreshed.
				if (success = mainWindow.loadTrial(key, trialName, configs, resume)) {
					setHardwareVisible(false);
				} else {
					JOptionPane.showMessageDialog(null, "Error while trying to load the database!", "Database error", JOptionPane.ERROR_MESSAGE);
				}
				hostPanel.refreshMainCard();
				mainWindow.updateGui();
			}
		}
		setDatabaseThread(false);
	}
	
	/**
	 * Maps the flag to startTask or endTask for DATABASE_THREAD_CREATE; callers pair a true call
	 * with a false one.
	 */
	private void setDatabaseThread(boolean active) {
		if (active) {
			mainWindow.startTask(GuiTaskType.DATABASE_THREAD_CREATE);
		} else {
			mainWindow.endTask(GuiTaskType.DATABASE_THREAD_CREATE);
		}
	}
	
	
	/**
	 * Returns an empty list when there is no main window or dock manager, otherwise the list from
	 * getConnections.
	 */
	final List getHardwareList() {
		List connections = new ArrayList<>();
		if (mainWindow != null) {
			DockManager dockManager = MainWindow.getDockManager();
			if (dockManager != null) {
				connections = dockManager.getConnections();
			}
		}
		return connections;
	}
	
	/**
	 * Sorts span ids as strings, so "S10" comes before "S2". Returns an empty list while no span
	 * manager exists.
	 */
	static List getSortedSpanIds() {
		List spans = new ArrayList<>();
		SpanManager spanManager = MainWindow.getSpanManager();
		if (spanManager != null) {
			List devices = SpanManager.getAllSpans();
			List<String> spanIds = new ArrayList<>();
			for (Object device1 : devices) {
				InfoSpan device = (InfoSpan) device1;
				spanIds.add(device.spanId);
			}
			Collections.sort(spanIds);
			spans = spanIds;
		}
		return spans;
	}
	
	/**
	 * Shows TrialNameDialog again until it is accepted or cancelled. On acceptance it saves
	 * settings, hides both cards, clears the spectrum and creates one trace per active span plus
	 * two reference traces. It then schedules the 60-second timeout, begins pairing and starts the
	 * trial stamped in epoch seconds. Any exception in that block shows a database error and
	 * stops.
	 */
	final void startPairing() {
		TrialNameDialog dialog;
		do {
			dialog = new TrialNameDialog();
			if (dialog.accepted) {
				try {
					ApplicationSettingsDialog.saveSettings();
					DeviceManagerPanel.operationRunning = true;
					DeviceManagerPanel.configureLocked = false;
					hostPanel.refreshMainCard();
					// Shows the analysing overlay over the spectrum results while pairing runs.
					setSpanVisible(false);
					setHardwareVisible(false);
					// Cleared first so the plot holds traces only for spans active now.
					spectrumPlot.clear();
					MainWindow.getSpanManager();
					List spans = SpanManager.getActiveSpans();
					for (Object spanObject : spans) {
						InfoSpan span = (InfoSpan) spanObject;
						String traceKey = span.spanId;
						try {
							// Each trace is keyed by span id, "Power" and the calibrated mode; a
							// failing trace is printed and the loop carries on.
							spectrumPlot.createTrace(new String[]{traceKey, "Power", CalibrationMode.CAL.toString()});
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
					// Reference traces
					try {
						spectrumPlot.createTrace(new String[]{"SpanManager-85", "Power", CalibrationMode.CAL.toString()});
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					try {
						spectrumPlot.createTrace(new String[]{"SpanManager-15", "Power", CalibrationMode.CAL.toString()});
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					// The timeout is scheduled before pairing begins, so the check fires 60
					// seconds after this point.
					schedulePairingTimeout();
					mainWindow.beginPairing();
					// Milliseconds divided by 1000 with integer truncation, e.g. 1700000123456
					// becomes 1700000123.
					long startTime = System.currentTimeMillis() / 1000L;
					String trialName = dialog.trialName;
					mainWindow.startTrial(startTime, trialName);
					mainWindow.updateGui();
					staticLogger.log("Pairing Start");
					return;
				} catch (Exception ex) {
					ex.printStackTrace();
					JOptionPane.showMessageDialog(null, "Database failed to be created. Please try again. If the issue persists, contact support", "Database error", JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
		} while (!dialog.cancelled);
	}
	
	/**
	 * Each call makes its own single-thread scheduler. shutdown right after schedule still lets
	 * the delayed task run, because by default a ScheduledThreadPoolExecutor keeps delayed tasks
	 * after shutdown, and the thread ends once the task is done.
	 */
	final void schedulePairingTimeout() {
		ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
		executor.schedule(new TrialTimeoutChecker(this), 60L, TimeUnit.SECONDS);
		executor.shutdown();
	}
	
	/**
	 * Rebuilds the title row, then reuses or creates devicesPanel. When a main window exists and
	 * the span info map is null or empty, it shows the no-span panel and returns without
	 * rebuilding the tree or counts.
	 */
	private void refreshDevicesPanel() {
		JLabel availableDevicesLabel = new JLabel();
		availableDevicesLabel.setFont(new Font("Calibri", Font.BOLD, 16));
		availableDevicesLabel.setText("<html>AVAILABLE DEVICES" + "<span style='font-size:10px'> <b> (ONLY SPANS AND SHIMMERS APPEAR HERE)</b> </span></html>");
		availableDevicesLabel.setForeground(Color.gray);
		JPanel titlePanel = new JPanel();
		titlePanel.setLayout(new BoxLayout(titlePanel, BoxLayout.X_AXIS));
		titlePanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
		titlePanel.setBackground(null);
		titlePanel.add(availableDevicesLabel);
		if (devicesPanel != null) {
			devicesPanel.removeAll();
		} else {
			devicesPanel = new JPanel(new BorderLayout(0, 0));
		}
		devicesPanel.setBackground(Color.white);
		devicesPanel.add(titlePanel, BorderLayout.NORTH);
		if (mainWindow != null) {
			// Both the null case and the empty case show the same panel and skip the tree rebuild.
			if (MainWindow.getInfoSpans() == null) {
				devicesPanel.add(noSpanDetectedPanel, BorderLayout.CENTER);
				return;
			}
			if (MainWindow.getInfoSpans().isEmpty()) {
				devicesPanel.add(noSpanDetectedPanel, BorderLayout.CENTER);
				return;
			}
		}
		// The counts are refreshed after the tree, so they match the spans just listed.
		rebuildTreeTable();
		updateCounts();
	}
	
	/**
	 * If SpectrumChart construction throws, the exception is printed and spectrumPlot stays unset.
	 * The chart component added at the end is the static SpectrumChart.chart, which Swing moves
	 * from any earlier parent into this panel.
	 */
	private JPanel buildSpectrumPanel() {
		try {
			spectrumPlot = new SpectrumChart();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		spectrumPanel = new JPanel(new GridBagLayout());
		spectrumPanel.setBackground(null);
		spectrumPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		spanTableModel = new StringTableModel();
		// Column names come from ColumnType, and the widths below are set by each type's ordinal,
		// so the enum order fixes the column positions.
		spanTableModel.setColumnNames(ColumnType.labels());
		spanTable = new ChannelTable(this, spanTableModel);
		spanTable.setFocusable(false);
		spanTable.setRowSelectionAllowed(false);
		spanTable.setDefaultRenderer(String.class, AppUtils.createCenteredRenderer());
		spanTable.getColumnModel().getColumn(ColumnType.RATING.ordinal()).setPreferredWidth(35);
		spanTable.getColumnModel().getColumn(ColumnType.CHANNEL.ordinal()).setPreferredWidth(45);
		spanTable.getColumnModel().getColumn(ColumnType.FREQ.ordinal()).setPreferredWidth(55);
		// The channel column gets its own renderer; the other columns use the centred string
		// renderer.
		spanTable.getColumnModel().getColumn(ColumnType.CHANNEL.ordinal()).setCellRenderer(new StatusCellRenderer(this));
		spanTable.getTableHeader().setForeground(Color.gray);
		spanTable.getTableHeader().setPreferredSize(new Dimension(10, 30));
		spanTable.setForeground(Color.gray);
		spanTable.setFont(calibriFont);
		spanTable.setRowHeight(22);
		JScrollPane spanScrollPane = new JScrollPane(spanTable);
		spanScrollPane.setPreferredSize(new Dimension(240, 165));
		// The radio channel tables are initialised before channelTable is read to fill the results
		// table.
		RadioChannelTable.initTables();
		updateSpectrumTable(RadioChannelTable.channelTable);
		spectrumPanel.add(spanScrollPane);
		JLabel spectrumHeaderLabel;
		(spectrumHeaderLabel = new JLabel("SPECTRUM ANALYSER: ", JLabel.CENTER)).setForeground(Color.gray);
		spectrumHeaderLabel.setFont(new Font("Calibri", Font.BOLD, 15));
		JLabel spectrumRangeLabel;
		(spectrumRangeLabel  = new JLabel("Power (dB) vs. Freq (MHz)", JLabel.CENTER)).setForeground(Color.gray);
		spectrumRangeLabel.setFont(new Font("Calibri", Font.PLAIN, 15));
		JLabel spectrumResultsLabel;
		(spectrumResultsLabel = new JLabel("SPECTRUM RESULTS", JLabel.CENTER)).setForeground(Color.gray);
		spectrumResultsLabel.setFont(new Font("Calibri", Font.BOLD, 15));
		JLabel greenLabel;
		(greenLabel = new JLabel("Enabled", JLabel.CENTER)).setForeground(PanelConfigureSpanChannels.labelColor);
		greenLabel.setFont(new Font("Calibri", Font.PLAIN, 12));
		greenLabel.setMaximumSize(new Dimension(75, 20));
		greenLabel.setIcon(PanelConfigureSpanChannels.tickIcon);
		greenLabel.setIconTextGap(9);
		greenLabel.setHorizontalTextPosition(JLabel.LEFT);
		JLabel greenRect = new JLabel("", JLabel.CENTER);
		greenRect.setMinimumSize(new Dimension(20, 10));
		greenRect.setPreferredSize(new Dimension(20, 10));
		greenRect.setMaximumSize(new Dimension(20, 10));
		greenRect.setForeground(PanelConfigureSpanChannels.labelColor);
		greenRect.setBackground(AppConstants.enabledColor);
		greenRect.setOpaque(true);
		greenRect.setBorder(PanelConfigureSpanChannels.lightLineBorder);
		JPanel greenPanel = new JPanel();
		greenPanel.setLayout(new BoxLayout(greenPanel, BoxLayout.X_AXIS));
		greenPanel.setBackground(null);
		greenPanel.add(greenLabel);
		JLabel grayLabel = new JLabel("Disabled", JLabel.CENTER);
		grayLabel.setForeground(PanelConfigureSpanChannels.labelColor);
		grayLabel.setFont(new Font("Calibri", Font.PLAIN, 12));
		grayLabel.setMaximumSize(new Dimension(75, 20));
		grayLabel.setIcon(PanelConfigureSpanChannels.crossIcon);
		grayLabel.setHorizontalTextPosition(JLabel.LEFT);
		JLabel grayRect = new JLabel("", JLabel.CENTER);
		grayRect.setHorizontalTextPosition(JLabel.LEFT);
		grayRect.setMinimumSize(new Dimension(20, 10));
		grayRect.setPreferredSize(new Dimension(20, 10));
		grayRect.setMaximumSize(new Dimension(20, 10));
		grayRect.setForeground(PanelConfigureSpanChannels.labelColor);
		grayRect.setBackground(AppConstants.disabledColor);
		grayRect.setOpaque(true);
		grayRect.setBorder(PanelConfigureSpanChannels.lightLineBorder);
		JPanel grayPanel = new JPanel();
		grayPanel.setLayout(new BoxLayout(grayPanel, BoxLayout.X_AXIS));
		grayPanel.setBackground(null);
		grayPanel.add(grayLabel);
		JPanel legendPanel = new JPanel();
		legendPanel.setLayout(new BoxLayout(legendPanel, BoxLayout.Y_AXIS));
		legendPanel.setBorder(BorderFactory.createEmptyBorder(5, 2, 10, 2));
		legendPanel.setBackground(null);
		legendPanel.add(greenPanel);
		legendPanel.add(Box.createRigidArea(new Dimension(0, 0)));
		legendPanel.add(grayPanel);
		JPanel titlePanel = new JPanel();
		titlePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		titlePanel.setLayout(new BoxLayout(titlePanel, BoxLayout.X_AXIS));
		titlePanel.setBackground(AppConstants.headerBackground);
		titlePanel.setBorder(BorderFactory.createMatteBorder(0, 0, 2, 0, Color.lightGray));
		titlePanel.setPreferredSize(new Dimension(200, AppConstants.headerSize.height + 2));
		titlePanel.add(Box.createRigidArea(new Dimension(15, 0)));
		titlePanel.add(spectrumHeaderLabel);
		titlePanel.add(Box.createRigidArea(new Dimension(5, 0)));
		titlePanel.add(spectrumRangeLabel);
		titlePanel.add(Box.createHorizontalGlue());
		titlePanel.add(spectrumResultsLabel);
		titlePanel.add(Box.createRigidArea(new Dimension(50, 0)));
		titlePanel.add(legendPanel);
		titlePanel.add(Box.createRigidArea(new Dimension(10, 0)));
		// The results table sits on the east side of the spectrum section and the chart fills the
		// centre.
		spanCard = new OverlayContainer(spectrumPanel, AppConstants.overlayColor);
		spanCard.setBackground(null);
		spanCard.setBorder(BorderFactory.createEmptyBorder(15, 0, 15, 15));
		spectrumHolder = new JPanel(new BorderLayout());
		spectrumHolder.setBackground(null);
		spectrumHolder.setBorder(BorderFactory.createLineBorder(Color.lightGray, 2));
		spectrumHolder.setPreferredSize(new Dimension(200, 250));
		spectrumHolder.add(titlePanel, BorderLayout.NORTH);
		spectrumHolder.add(spanCard, BorderLayout.EAST);
		spectrumHolder.add(SpectrumChart.chart, BorderLayout.CENTER);
		return spectrumHolder;
	}
	
	/**
	 * Built only when radio timing is enabled; it holds the static RadioTimeChart.chart under a
	 * title row.
	 */
	private JPanel buildRadioPanel() {
		try {
			radioPlot = new RadioTimeChart();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		JLabel spectrumHeaderLabel = new JLabel("SPECTRUM ANALYSER: ", JLabel.CENTER);
		spectrumHeaderLabel.setForeground(Color.gray);
		spectrumHeaderLabel.setFont(new Font("Calibri", Font.BOLD, 15));
		JLabel spectrumRangeLabel = new JLabel("ShimmerGQ Radio ID vs. Packet Reception Time", JLabel.CENTER);
		spectrumRangeLabel.setForeground(Color.gray);
		spectrumRangeLabel.setFont(new Font("Calibri", Font.PLAIN, 15));
		JPanel titlePanel = new JPanel();
		titlePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		titlePanel.setLayout(new BoxLayout(titlePanel, BoxLayout.X_AXIS));
		titlePanel.setBackground(AppConstants.headerBackground);
		titlePanel.setBorder(BorderFactory.createMatteBorder(0, 0, 2, 0, Color.lightGray));
		titlePanel.setPreferredSize(new Dimension(200, AppConstants.headerSize.height + 2));
		titlePanel.add(Box.createRigidArea(new Dimension(15, 0)));
		titlePanel.add(spectrumHeaderLabel);
		titlePanel.add(Box.createRigidArea(new Dimension(5, 0)));
		titlePanel.add(spectrumRangeLabel);
		titlePanel.add(Box.createHorizontalGlue());
		radioPanel = new JPanel(new BorderLayout());
		radioPanel.setBackground(null);
		radioPanel.setBorder(BorderFactory.createLineBorder(Color.lightGray, 2));
		radioPanel.setPreferredSize(new Dimension(200, 250));
		radioPanel.add(titlePanel, BorderLayout.NORTH);
		radioPanel.add(RadioTimeChart.chart, BorderLayout.CENTER);
		return radioPanel;
	}
	
	/**
	 * Clears the radio chart and adds one trace per active span id. It needs radioPlot, which
	 * exists only when the radio panel was built.
	 */
	public final void refreshRadioPlot() {
		radioPlot.clear();
		MainWindow.getSpanManager();
		List spans = SpanManager.getActiveSpans();
		for (Object spanObject : spans) {
			InfoSpan span = (InfoSpan) spanObject;
			try {
				radioPlot.createTrace(span.spanId);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * The label's icon changes to match the state the section is about to take: collapseIcon when
	 * it is being hidden and expandIcon when it is being shown. Revalidation is needed because the
	 * section's visibility changes the layout.
	 */
	public final void toggleDetails() {
		if (spectrumHolder.isVisible()) {
			expandLabel.setIcon(collapseIcon);
		} else {
			expandLabel.setIcon(expandIcon);
		}
		spectrumHolder.setVisible(!spectrumHolder.isVisible());
		revalidate();
		repaint();
	}
	
	/**
	 * Gives a label white bold 20-point text centred under its icon and a hand cursor.
	 */
	private static void styleTitleLabel(JLabel label) {
		label.setForeground(Color.white);
		label.setFont(new Font("Calibri", Font.BOLD, 20));
		label.setBackground(null);
		label.setHorizontalTextPosition(JLabel.CENTER);
		label.setVerticalTextPosition(JLabel.BOTTOM);
		label.addMouseListener(AppUtils.createHandCursorListener());
	}
	
	public final void clearSpectrum() {
		spectrumPlot.clear();
	}
	
	
	/**
	 * The span count comes from the span map size, and the dock and shimmer counts from
	 * deviceCounter when it is set. The max label is visible whenever SpanManager reports the
	 * shimmer limit reached. The first time this happens while updates aren't suspended,
	 * showMaxWarning is cleared, and later calls only toggle the label.
	 */
	public final void updateCounts() {
		if (getSpanManager() != null) {
			spanCountLabel.setText("Spans: " + SpanManager.getSpanMap().size());
			if (deviceCounter != null) {
				dockCountLabel.setText("Docks/Bases: " + deviceCounter.getDockCount());
				shimmerCountLabel.setText("Shimmers: " + deviceCounter.getShimmerCount());
			}
			if (!SpanManager.isBelowShimmerLimit()) {
				maxShimmersLabel.setVisible(true);
				if (!MainWindow.isUpdateSuspended() && showMaxWarning) {
					showMaxWarning = false;
					return;
				}
			} else {
				maxShimmersLabel.setVisible(false);
			}
		}
	}
	
	/**
	 * Static modal warning with no parent window, shown on demand about the license shimmer limit.
	 */
	static void showMaxShimmersWarning() {
		String message = "The maximum number of Shimmers allowed to run concurrently with the software for this license has been reached.\n\n"
				+ "To enable the use of more Shimmers for this license, contact info@support.example";
		JOptionPane.showMessageDialog(null, message, "info", JOptionPane.WARNING_MESSAGE);
	}
	
	/**
	 * Posts a RefreshRunnable to the Swing event queue, so device and progress callbacks can ask
	 * for a rebuild without touching components directly.
	 */
	public final void scheduleRefresh() {
		SwingUtilities.invokeLater(new RefreshRunnable(this));
	}
	
	/**
	 * Builds a span node whose children are the span's assigned devices. Each child reuses the
	 * shimmerNodes entry for its MAC or is created with the current streaming, tracking and
	 * lastDeviceFlag settings. The span node takes the current sampling rate and the last scan,
	 * reset and sync times from SpanManager.
	 */
	private DeviceTreeItem createDeviceNode(InfoSpan span) {
		Iterator iterator = shimmerNodes.values().iterator();
		// Stops at the first node that shows advanced details
		while (iterator.hasNext() && !((DeviceTreeItem) iterator.next()).isAdvancedShown()) {
		}
		if (selectionState.get(span.spanId) != null) {
			boolean expanded = ((NodeViewState) selectionState.get(span.spanId)).advanced;
		}
		boolean advancedFlagEnabled = DeviceListPanel.lastDeviceFlag;
		List list = new ArrayList<>();
		for (Object dev : span.assignedDevices.values()) {
			Ieee802154Device device = (Ieee802154Device) dev;
			// Reusing the existing node keeps its live values and samples across rebuilds.
			if (!shimmerNodes.containsKey(device.getMacId())) {
				DeviceTreeItem deviceNode = new DeviceTreeItem(NodeType.SHIMMER, device, configMap, null, advancedFlagEnabled, isStreamingEnabled(), isTracking());
				shimmerNodes.put(deviceNode.macId, deviceNode);
				// Applies the respondent-id radio setting to the display mode and refreshes every
				// node; this runs once per newly created node.
				setRadioMode(ApplicationSettingsDialog.respondentIdRadio.isSelected());
			}
			list.add(shimmerNodes.get(device.getMacId()));
		}
		// Children are ordered by shimmer name in the shared direction, but only while the default
		// sort column is active.
		sortRows(list, NodeType.SHIMMER, ascending);
		DeviceTreeItem spanNode = new DeviceTreeItem(NodeType.SPAN, span.spanId, span.macId, span.portName, span.isEnabled(), span.isSelected(), SpanManager.getSamplingRate(), span.channel, span.countdown, span.sharedTimeslot,
				span.spanType, span.getArchitecture(), span.frequency.toString(), SpanManager.getLastScanTime(), SpanManager.getLastResetTime(), SpanManager.getLastSyncTime(),
				configMap, list, advancedFlagEnabled, span.extraInfo);
		return spanNode;
	}
	
	/**
	 * Captured before the old table is replaced, so the new table can be returned to the same
	 * scroll position and expansion.
	 */
	private void saveScrollState() {
		scrollPosition = TreeTableUtils.getVerticalScrollValue(hardwareScrollPane);
		rowStates = TreeTableUtils.getRowTexts(hardwareTable);
	}
	/**
	 * Re-expands rows whose text matches the snapshot and restores the scroll value, then queues
	 * ScrollResetRunnable for after layout. The expanded view always uses the expanded width.
	 * Otherwise the table width is used, minus 30 when no vertical scroll bar shows; a width of
	 * 400 becomes 370.
	 */
	private void restoreScrollState() {
		TreeTableUtils.expandRowsMatching(hardwareTable, rowStates);
		hardwareScrollPane.getVerticalScrollBar().setValue(scrollPosition);
		hardwareScrollPane.getVerticalScrollBar().revalidate();
		hardwareScrollPane.getVerticalScrollBar().repaint();
		SwingUtilities.invokeLater(new ScrollResetRunnable(this));
		hardwareScrollPane.revalidate();
		hardwareScrollPane.repaint();
		if (expandedView && hardwareScrollPane.getVerticalScrollBar().isShowing()) {
			devicesPanel.setPreferredSize(new Dimension(HardwareTreeModel.getExpandedTableWidth(), 200));
		} else if (expandedView) {
			devicesPanel.setPreferredSize(new Dimension(HardwareTreeModel.getExpandedTableWidth(), 200));
		} else if (hardwareScrollPane.getVerticalScrollBar().isShowing()) {
			devicesPanel.setPreferredSize(new Dimension(HardwareTreeModel.getTableWidth(), 200));
		} else {
			devicesPanel.setPreferredSize(new Dimension(HardwareTreeModel.getTableWidth() - 30, 200));
		}
	}
	
	/**
	 * Replaces the whole model, table and scroll pane on each call. The order is: save state,
	 * remove the old scroll pane, build the span rows and the unassigned group, configure the new
	 * table, restore state, then add it to devicesPanel. Nothing happens while there is no span
	 * manager.
	 */
	private void rebuildTreeTable() {
		if (getSpanManager() != null) {
			saveScrollState();
			if (hardwareScrollPane != null) {
				devicesPanel.remove(hardwareScrollPane);
			}
			treeRows = new ArrayList<>();
			ConcurrentSkipListMap spans = SpanManager.getSpanMap();
			for (Object o : spans.values()) {
				InfoSpan span = (InfoSpan) o;
				treeRows.add(createDeviceNode(span));
			}
			sortRows(treeRows, NodeType.SPAN, ascending);
			// Unassigned nodes open in advanced mode if any row in the selection snapshot had
			// advanced set; a snapshot with one advanced span out of three gives true.
			boolean advanced = false;
			if (selectionState != null) {
				Iterator iterator = selectionState.keySet().iterator();
				while (iterator.hasNext()) {
					Object key = iterator.next();
					NodeViewState state = (NodeViewState) selectionState.get(key);
					if (state.advanced) {
						advanced = true;
						break;
					}
				}
			}
			// Cleared so devices that have since been assigned leave the unassigned group.
			extraNodes.clear();
			List extraDevices = MainWindow.getUnassignedDevices();
			if (extraDevices.size() > 0) {
				for (Object extraDevice : extraDevices) {
					Ieee802154Device device = (Ieee802154Device) extraDevice;
					DeviceTreeItem deviceNode = new DeviceTreeItem(NodeType.SHIMMER, device, configMap, null, advanced, isStreamingEnabled(), isTracking());
					extraNodes.put(deviceNode.macId, deviceNode);
				}
				ArrayList extras = new ArrayList<>();
				extras.addAll(extraNodes.values());
				sortRows(extras, NodeType.UNASSIGNED_SHIMMER, ascending);
				// The group is appended after the sorted spans, so it stays last whatever the
				// sort.
				DeviceTreeItem parentNode = new DeviceTreeItem(NodeType.UNASSIGNED, configMap, extras);
				treeRows.add(parentNode);
			}
			DeviceTreeItem rootNode = new DeviceTreeItem(NodeType.ROOT, "AllShimmers", treeRows);
			treeModel = new HardwareTreeModel(rootNode);
			hardwareTable = new TooltipTreeTable(this, treeModel, TreeTableMode.GQ);
			hardwareScrollPane = new JScrollPane(hardwareTable);
			hardwareScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			hardwareScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
			hardwareScrollPane.getViewport().setBackground(Color.white);
			hardwareScrollPane.setBorder(new EmptyBorder(0, 0, 0, 0));
			hardwareTable.setName("GQ Hardware Overview TreeTable");
			// The width set follows expandedView, which setExpanded changes before it schedules
			// this rebuild.
			hardwareTable.setColumnWidths(expandedView ? HardwareTreeModel.expandedColumnWidths : HardwareTreeModel.columnWidths);
			((TreeTableModel) hardwareTable.getModel()).setSortState(sortColumn, ascending);
			hardwareTable.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5, 20, 0, 0), BorderFactory.createMatteBorder(0, 0, 2, 0, Color.lightGray)));
			hardwareTable.setSelectionEnabled(false);
			hardwareTable.setFocusable(false);
			hardwareTable.setSelectionForeground(null);
			hardwareTable.hideGrid(false);
			hardwareTable.getTableHeader().setPreferredSize(AppConstants.headerSize);
			hardwareTable.getTableHeader().setDefaultRenderer(new SortHeaderRenderer());
			hardwareTable.getTableHeader().addMouseListener(AppUtils.createHandCursorListener());
			// Header clicks go to HeaderMouseHandler, which receives this panel.
			hardwareTable.getTableHeader().addMouseListener(new HeaderMouseHandler(this));
			hardwareTable.hoverSelect = false;
			hardwareTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			hardwareTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			// Model changes on the new table are reported back to this panel.
			hardwareTable.getModel().addTableModelListener(new TableModelRefreshListener(this));
			hardwareTable.updateRowHeights();
			hardwareTable.addMouseListener(new HardwareTableMouseListener(this));
			JPanel scrollZonePanel = new JPanel(new BorderLayout());
			scrollZonePanel.setBackground(null);
			scrollZonePanel.setBorder(BorderFactory.createLineBorder(Color.lightGray, 2));
			JPanel buttonPanel = buildExpandCollapsePanel();
			scrollZonePanel.add(buttonPanel, BorderLayout.WEST);
			scrollZonePanel.add(hardwareScrollPane, BorderLayout.CENTER);
			// Runs after the new table is inside its scroll pane, so the restored scroll value and
			// expansion apply to the new rows.
			restoreScrollState();
			devicesPanel.add(scrollZonePanel, BorderLayout.CENTER);
		}
	}
	
	/**
	 * Builds the context menu for a span row. Every item carries the row index x as its name so
	 * listeners can find the row. The advanced toggle comes first. The other items appear only for
	 * an operational span: firmware or streaming actions, plus internal-mode streaming, channel,
	 * sampling rate, test and emulation menus.
	 */
	void showDeviceMenu(MouseEvent e, InfoSpan span, int x, DeviceTreeItem node) {
		contextMenu = new JPopupMenu();
		JMenuItem advancedOption = new JMenuItem(node.isAdvancedShown() ? "Hide Advanced" : "Show Advanced");
		advancedOption.setName(String.valueOf(x));
		advancedOption.addMouseListener(new ToggleAdvancedListener(this));
		contextMenu.add(advancedOption);
		
		if (span.isOperational()) {
			JMenu internalOptions = new JMenu("Internal Use");
			internalOptions.setName(String.valueOf(x));
			if (AppUtils.getInternalMode()) {
				String primaryButtonText = "Start Streaming";
				if (node.modeText == DeviceMode.STREAMING.toString()) {
					primaryButtonText = "Stop Streaming";
				}
				JMenuItem scanOption = new JMenuItem(primaryButtonText);
				scanOption.setName(String.valueOf(x));
				scanOption.addMouseListener(new StreamingMenuListener(this));
				scanOption.setEnabled(span.isEnabled());
				internalOptions.add(scanOption);
				
				JMenu channelsMenu = new JMenu("Set Channel");
				channelsMenu.setName(String.valueOf(x));
				// Sixteen items, one for each channel number from 11 to 26 inclusive.
				for (int i = 11; i <= 26; i++) {
					JMenuItem mappingMenuItem = new JMenuItem(Integer.toString(i));
					channelsMenu.add(mappingMenuItem);
					mappingMenuItem.addMouseListener(new SamplingRateMenuListener(this));
				}
				channelsMenu.setEnabled(span.isEnabled());
				internalOptions.add(channelsMenu);
				
				JMenu samplingRateMenu = new JMenu("Set Span Sampling Rate (Hz)");
				samplingRateMenu.setName(String.valueOf(x));
				getSpanManager();
				for (Integer rate : (List<Integer>) SpanManager.getSamplingRates()) {
					getSpanManager();
					// The rate matching the current sampling rate, truncated to int, gets a tick;
					// the others get "  x". With a current rate of 512.0, the items read "512 ✓"
					// and "256  x".
					String sr = (int) SpanManager.getSamplingRate() == rate.intValue() ? " \u2713" : "  x";
					JMenuItem samplingRateMenuItem = new JMenuItem(Integer.toString(rate.intValue()) + sr);
					samplingRateMenu.add(samplingRateMenuItem);
					samplingRateMenuItem.addMouseListener(new ValueMenuListener(this));
				}
				samplingRateMenu.setEnabled(span.isEnabled());
				internalOptions.add(samplingRateMenu);
			}
			// Non-streaming spans get only the firmware and reset items; streaming spans get the
			// fuller list.
			if (node.modeText != DeviceMode.STREAMING.toString()) {
				addMenuItems(span, x, contextMenu, spanFirmwareMenuItems);
			} else {
				addMenuItems(span, x, contextMenu, streamingSpanMenuItems);
			}
			if (AppUtils.getInternalMode()) {
				addMenuItems(span, x, internalOptions, shimmerTestMenuItems);
			}
			if (AppUtils.getInternalMode()) {
				JMenu subMenu2 = new JMenu("Add Emulated Shimmers");
				subMenu2.setName(String.valueOf(x));
				// One emulation item per SpanControlPanel sample rate, named after the submenu;
				// the submenu is enabled only while a trial is active.
				for (int value : SpanControlPanel.sampleRates) {
					JMenuItem emulateDeviceOption2;
					(emulateDeviceOption2 = new JMenuItem(Integer.toString(value))).setName(subMenu2.getName());
					emulateDeviceOption2.addMouseListener(new ParameterMenuListener(this, span));
					subMenu2.add(emulateDeviceOption2);
				}
				subMenu2.setEnabled(MainWindow.isTrialActive());
				internalOptions.add(subMenu2);
			}
			if (AppUtils.getInternalMode()) {
				contextMenu.add(internalOptions);
			}
		}
		showPopup(e);
	}
	
	/**
	 * Drops "Program SPAN Firmware" while a trial is active, so during a trial
	 * spanFirmwareMenuItems yields only "Reset SPAN". LED items get a tick or x from the span's
	 * LED state. Reset and firmware items stay enabled, while the others follow span.isEnabled.
	 */
	private void addMenuItems(InfoSpan span, int x, Component menu, String[] menuItems) {
		for (String menuItem : menuItems) {
			if (!MainWindow.isTrialActive() || !menuItem.equals("Program SPAN Firmware")) {
				if (span != null) {
					if (menuItem.equals("Toggle Span LED")) {
						menuItem = menuItem + (span.ledOn ? " \u2713" : "  x");
					} else if (menuItem.equals("Toggle all Shimmer LEDs")) {
						menuItem = menuItem + (span.shimmerLedsOn ? " \u2713" : "  x");
					}
				}
				JMenuItem scanOption = new JMenuItem(menuItem);
				scanOption.setName(String.valueOf(x));
				scanOption.addMouseListener(new SpanActionMenuListener(this));
				if (!menuItem.equals("Reset SPAN") && !menuItem.equals("Program SPAN Firmware")) {
					scanOption.setEnabled(span.isEnabled());
				}
				// Accepts both a popup and a submenu, so the same list can fill the top-level menu
				// or the "Internal Use" submenu.
				if (menu instanceof JPopupMenu) {
					((JPopupMenu) menu).add(scanOption);
				} else if (menu instanceof JMenu) {
					((JMenu) menu).add(scanOption);
				}
			}
		}
	}
	
	/**
	 * Shows nothing if the row's MAC has no device. In internal mode, an unassigned device that is
	 * not pending assignment gets an "Assign to SPAN" list of span keys and a Configure form. An
	 * assigned device gets the shimmer actions instead, with the LED state marked when it is
	 * connected.
	 */
	void showConfigMenu(MouseEvent e, int x, DeviceTreeItem node) {
		contextMenu = new JPopupMenu();
		Ieee802154Device device = (Ieee802154Device) MainWindow.getDevice(node.macId);
		if (device != null) {
			if (AppUtils.getInternalMode() && device.isUnassigned() && !device.isPendingAssignment()) {
				JMenu spanMappingMenu = new JMenu("Assign to SPAN");
				spanMappingMenu.setName(String.valueOf(x));
				getSpanManager();
				ConcurrentSkipListMap spanMap = SpanManager.getSpanMap();
				for (Object spanKey : spanMap.keySet()) {
					JMenuItem mappingMenuItem = new JMenuItem((String) spanKey);
					spanMappingMenu.add(mappingMenuItem);
					mappingMenuItem.addMouseListener(new AssignSpanListener(this));
				}
				contextMenu.add(spanMappingMenu);
				JMenu subMenu2 = new JMenu("Configure");
				subMenu2.setName(String.valueOf(x));
				JPanel panel = new JPanel();
				panel.setLayout(new GridLayout(3, 2));
				
				JPanel deviceIdPanel = new JPanel();
				JPanel channelPanel = new JPanel();
				JPanel groupIdPanel = new JPanel();
				
				deviceIdPanel.setLayout(new BorderLayout());
				channelPanel.setLayout(new BorderLayout());
				groupIdPanel.setLayout(new BorderLayout());
				
				JLabel deviceIdLabel = new JLabel("Device ID:");
				JLabel groupIdLabel = new JLabel("Group ID:");
				JLabel channelLabel = new JLabel("Channel:");
				HexTextField deviceIdField = new HexTextField(0, 4, 4, "");
				HexTextField groupIdField = new HexTextField(0, 4, 4, "");
				// The fields show the short address and group id in hexadecimal: a short address
				// of 4660 appears as "1234".
				deviceIdField.setText(Integer.toString(device.shortAddr, 16));
				groupIdField.setText(Integer.toString(device.panId, 16));
				LimitedTextField channelField = new LimitedTextField(11, 2, 2);
				System.err.print("Integer value in IntTexFld = " + Integer.toString(channelField.getIntValue()) + "\n");
				channelField.setText(String.valueOf(device.channel));
				channelField.setEditable(true);
				System.err.print("Integer value in IntTexFld = " + Integer.toString(channelField.getIntValue()) + "\n");
				
				deviceIdPanel.add(deviceIdLabel, BorderLayout.CENTER);
				deviceIdPanel.add(deviceIdField, BorderLayout.EAST);
				
				groupIdPanel.add(groupIdLabel, BorderLayout.CENTER);
				groupIdPanel.add(groupIdField, BorderLayout.EAST);
				channelPanel.add(channelLabel, BorderLayout.CENTER);
				channelPanel.add(channelField, BorderLayout.EAST);
				
				panel.add(deviceIdPanel);
				panel.add(groupIdPanel);
				panel.add(channelPanel);
				
				JMenuItem configureButtonOption = new JMenuItem("CONFIGURE BUTTON");
				// The listener holds the three fields and reads their contents when the button is
				// clicked.
				configureButtonOption.addMouseListener(new ConfigureButtonListener(this, deviceIdField, groupIdField, channelField));
				subMenu2.add(panel);
				subMenu2.add(configureButtonOption);
				contextMenu.add(subMenu2);
			} else if (!device.isUnassigned()) {
				for (String menuItem : shimmerMenuItems) {
					if (menuItem.equals("Toggle Shimmer LED") && device.isConnected()) {
						menuItem = menuItem + (device.ledOn ? " \u2713" : "  x");
					}
					JMenuItem scanOption = new JMenuItem(menuItem);
					scanOption.setName(String.valueOf(x));
					scanOption.addMouseListener(new ItemActionListener(this));
					contextMenu.add(scanOption);
				}
				if (device.hasIssue()) {
					JMenu errorMenu = new JMenu("Error Resolution");
					if (node.loggingState == LoggingState.TRYING_TO_START) {
						JMenuItem sendStartCode = new JMenuItem("Send start logging message");
						sendStartCode.setName(String.valueOf(x));
						sendStartCode.addMouseListener(new AddSupportListener(this));
					}
					if (errorMenu.getMenuComponentCount() > 0) {
						contextMenu.add(errorMenu);
					}
				}
			}
			showPopup(e);
		}
	}
	
	/**
	 * Matches by contains, so the tick or x suffix added to the item text doesn't block the match.
	 * Acts only on assigned devices. The LED toggle sends the opposite of the device's current
	 * ledOn value.
	 */
	public static void applyMenuAction(DeviceTreeItem node, JMenuItem source) {
		if (node != null) {
			String menuItemText = source.getText();
			Ieee802154Device device = (Ieee802154Device) MainWindow.getDevice(node.macId);
			if (device != null && !device.isUnassigned()) {
				if (menuItemText.contains("Reset ECG to Heart Rate Algorithm")) {
					MainWindow.getSpanManager();
					SpanManager.resetEcgAlgorithm(device.spanId, device.shortAddr);
				} else if (menuItemText.contains("Toggle Shimmer LED")) {
					MainWindow.getSpanManager();
					SpanManager.setShimmerLed(device.spanId, device.shortAddr, !device.ledOn);
				}
			}
		}
	}
	
	/**
	 * Expands the default rows in the table, then switches every span and shimmer node into the
	 * expanded view.
	 */
	public final void expandAll() {
		hardwareTable.expandDefaultRows();
		setExpanded(true);
	}
	
	/**
	 * Changes only the node flags and view mode; the table rows themselves are not collapsed here.
	 */
	public final void collapseAll() {
		setExpanded(false);
	}
	
	/**
	 * Walks the displayed rows, maps each to its model row and sets the expanded flag on span and
	 * shimmer nodes. It copies the mode into DeviceListPanel.lastDeviceFlag, which
	 * createDeviceNode reads for new nodes, then updates the row heights and queues a rebuild that
	 * reapplies the column widths.
	 */
	public final void setExpanded(boolean expandNodes) {
		expandedView = expandNodes;
		for (int i = 0; i < hardwareTable.getRowCount(); i++) {
			int realRow = hardwareTable.convertRowIndexToModel(i);
			TreePath path = hardwareTable.getPathAtRow(realRow);
			if (path != null) {
				DeviceTreeItem node = (DeviceTreeItem) path.getLastPathComponent();
				if (node.nodeType == NodeType.SPAN || node.nodeType == NodeType.SHIMMER) {
					node.setExpanded(expandNodes);
				}
			}
		}
		DeviceListPanel.lastDeviceFlag = expandedView;
		hardwareTable.updateRowHeights();
		scheduleRefresh();
	}
	
	/**
	 * Touches only nodes in shimmerNodes, so unassigned devices held in extraNodes keep their
	 * selection and advanced state.
	 */
	public static void setAllSelection(boolean selectionState, boolean advanced) {
		Iterator iterator = shimmerNodes.values().iterator();
		while (iterator.hasNext()) {
			Object o = iterator.next();
			DeviceTreeItem deviceNode = (DeviceTreeItem) o;
			if (deviceNode.nodeType == NodeType.SHIMMER) {
				deviceNode.setSelected(selectionState);
				deviceNode.setAdvanced(advanced);
			}
		}
	}
	
	/**
	 * Builds the fixed 30x30 strip with the expand-all and collapse-all icons, which call
	 * expandAll and collapseAll through their listeners.
	 */
	private JPanel buildExpandCollapsePanel() {
		JLabel expandLabel = new JLabel();
		expandLabel.setToolTipText("Expand All");
		expandLabel.setIcon(new ImageIcon(addGreyImage.getScaledInstance(10, 10, Image.SCALE_SMOOTH)));
		expandLabel.setHorizontalAlignment(JLabel.LEFT);
		expandLabel.setOpaque(false);
		expandLabel.addMouseListener(AppUtils.createHandCursorListener());
		expandLabel.addMouseListener(new ExpandRowsIconListener(this));
		JLabel collapseLabel = new JLabel();
		collapseLabel.setToolTipText("Collapse All");
		collapseLabel.setIcon(new ImageIcon(removeGreyImage.getScaledInstance(10, 10, Image.SCALE_SMOOTH)));
		collapseLabel.setHorizontalAlignment(JLabel.LEFT);
		collapseLabel.setOpaque(false);
		collapseLabel.addMouseListener(AppUtils.createHandCursorListener());
		collapseLabel.addMouseListener(new CollapseRowsIconListener(this));
		JPanel toolIconPanel = new JPanel();
		toolIconPanel.setLayout(new BoxLayout(toolIconPanel, BoxLayout.Y_AXIS));
		toolIconPanel.setBackground(AppConstants.headerBackground);
		toolIconPanel.setBorder(BorderFactory.createEmptyBorder(10, 12, 7, 0));
		toolIconPanel.setMinimumSize(new Dimension(30, 30));
		toolIconPanel.setMaximumSize(new Dimension(30, 30));
		toolIconPanel.add(expandLabel);
		toolIconPanel.add(Box.createRigidArea(new Dimension(0, 3)));
		toolIconPanel.add(collapseLabel);
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBackground(Color.white);
		panel.add(toolIconPanel, BorderLayout.NORTH);
		panel.add(new JLabel(""), BorderLayout.CENTER);
		return panel;
	}
	
	/**
	 * Stores the trial's devices for the dialog, queues the configuration dialog on the event
	 * thread and applies a second fetched device list straight away. The apply step therefore does
	 * not wait for the dialog.
	 */
	private void loadConfiguration(String trialKey, String trialName) {
		pendingDevices = MainWindow.getTrialDevices(trialKey, trialName);
		PanelConfigure.operation = ConfigOperation.GQ;
		SwingUtilities.invokeLater(new ShowConfigDialogTask(this));
		List list = MainWindow.getTrialDevices(trialKey, trialName);
		MainWindow.applyDeviceConfigs(list);
	}
	
	/**
	 * Sets the radio id, group id and channel on the value returned by device.copy(). That value
	 * becomes the single pending device, and another copy of it is sent to applyDeviceConfigs.
	 */
	void applyDeviceConfig(Ieee802154Device device, int radioId, int groupId, int channelId) {
		Ieee802154Device newDevice = device.copy();
		newDevice.shortAddr = radioId;
		newDevice.panId = groupId;
		newDevice.channel = channelId;
		pendingDevices = new ArrayList<>();
		pendingDevices.add(newDevice);
		PanelConfigure.operation = ConfigOperation.GQ;
		SwingUtilities.invokeLater(new ShowConfigDialogRunnable(this));
		List list = new ArrayList<>();
		list.add(newDevice.copy());
		MainWindow.applyDeviceConfigs(list);
	}
	
	
	/**
	 * Spans sort by span id, shimmers and unassigned shimmers by shimmer name, and any other type
	 * by MAC. With a non-default sort column the list keeps the order in which it was built.
	 */
	public static void sortRows(List rows, int type, boolean ascending) {
		// Only the default sort column orders the rows here
		if (sortColumn == TreeColumns.count - 1) {
			SortOption sortOption = new SortOption(SortField.MAC);
			if (type == NodeType.SPAN) {
				sortOption.sortField = SortField.SPAN_ID;
			} else if (type == NodeType.SHIMMER) {
				sortOption.sortField = SortField.SHIMMER_NAME;
			} else if (type == NodeType.UNASSIGNED_SHIMMER) {
				sortOption.sortField = SortField.SHIMMER_NAME;
			}
			sortRowsBy(rows, ascending, sortOption);
		}
	}
	
	/**
	 * Collections.sort is stable, and the reversed comparator keeps that, so equal rows keep their
	 * build order in both directions.
	 */
	public static void sortRowsBy(List rows, boolean ascending, SortOption sortOption) {
		if (ascending) {
			Collections.sort(rows, sortOption);
		} else {
			Collections.sort(rows, Collections.reverseOrder(sortOption));
		}
	}
	
	/**
	 * Opens the last built context menu at the click point, in the clicked component's own
	 * coordinates.
	 */
	private void showPopup(MouseEvent e) {
		Point p = e.getPoint();
		showPopupAt((JComponent) e.getSource(), p.x, p.y);
	}
	
	public final void showPopupAt(JComponent invoker, int x, int y) {
		contextMenu.show(invoker, x, y);
	}
	
	
	/**
	 * Each input row i becomes a table row holding its 1-based number, its power truncated to an
	 * Integer and its frequency truncated to a String; input column 0 is not read. For example,
	 * {0, -72.6, 2410.9} becomes "1", -72 and "2410". The model needs at least three columns.
	 */
	public final void updateSpectrumTable(double[][] spectralData) {
		Object[][] data = new Object[spectralData.length][spanTableModel.getColumnCount()];
		for (int rowIndex = 0; rowIndex < data.length; rowIndex++) {
			data[rowIndex][0] = String.valueOf(rowIndex + 1); // row number
			data[rowIndex][1] = (int) spectralData[rowIndex][1]; // power value
			data[rowIndex][2] = Integer.toString((int) spectralData[rowIndex][2]); // frequency value
		}
		spanTableModel.setRows(data);
		spanTableModel.fireTableDataChanged();
	}
	
	/**
	 * Returns MainWindow's span manager, which may be null before spans are set up; callers here
	 * check it before use.
	 */
	public final SpanManager getSpanManager() {
		return MainWindow.getSpanManager();
	}
	
	private DockManager getConnectionManager() {
		return MainWindow.getDockManager();
	}
	
	/**
	 * Passes radio timing data straight to the radio chart, which exists only when radio timing
	 * was enabled.
	 */
	public final void plotData(Object data) {
		radioPlot.update(data);
	}
	
	/**
	 * Adds each sample on its own, so one failing sample is printed and skipped without dropping
	 * the rest.
	 */
	public final void plotSamples(DataSet[] samples) {
		PlotBase plot = this.spectrumPlot;
		for (DataSet sample : samples) {
			try {
				plot.addSample(sample);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * Before hardwareCard exists only the static flag changes. Afterwards, showing adds
	 * hardwareListPanel and disables the overlay, and hiding removes it and enables the overlay.
	 */
	public final void setHardwareVisible(boolean visible) {
		hardwareCardShown = visible;
		if (hardwareCard != null) {
			if (hardwareCardShown) {
				hardwareCard.setEnabled(false);
				hardwareCard.add(hardwareListPanel);
			} else {
				hardwareCard.setEnabled(true);
				hardwareCard.remove(hardwareListPanel);
			}
		}
	}
	
	/**
	 * Passing false places the analysing label over the results table and disables the overlay;
	 * passing true removes it again.
	 */
	public final void setSpanVisible(boolean visible) {
		if (visible) {
			spanCard.setEnabled(true);
			spanCard.remove(analysingLabel);
		} else {
			spanCard.setEnabled(false);
			spanCard.add(analysingLabel);
		}
	}
	
	/**
	 * For each shimmer node whose MAC appears in the trial's device map, copies that device's
	 * trial status onto the node, then reapplies the table selection.
	 */
	public final void applyDeviceSettings(String trialName) {
		Map shimmerMap = MainWindow.getTrialDeviceMap(trialName);
		if (shimmerMap != null) {
			Iterator iterator = shimmerNodes.values().iterator();
			while (iterator.hasNext()) {
				Object o = iterator.next();
				DeviceTreeItem node = (DeviceTreeItem) o;
				ShimmerDevice device = (Ieee802154Device) shimmerMap.get(node.macId);
				if (device != null) {
					node.setStatus(device.getTrialStatus());
				}
			}
		}
		repaintTable();
	}
	
	/**
	 * Static update by MAC; a MAC without a node is ignored.
	 */
	public static void updateNodeValues(String mac, DeviceState state, boolean vanillaBluetooth, boolean streaming, boolean tracking, boolean unplugged, Double dataCount, int packetLoss, boolean removeIssue, String sdLogging, long rtcCount, int overflow) {
		DeviceTreeItem deviceNode = shimmerNodes.get(mac);
		if (deviceNode != null) {
			deviceNode.updateValues(state, vanillaBluetooth, streaming, tracking, unplugged, dataCount, packetLoss, removeIssue, sdLogging, rtcCount, overflow);
		}
	}
	
	/**
	 * Accepts a single DataSet or an array of them and routes each by source MAC; any other type
	 * is ignored, and the table selection is reapplied in every case.
	 */
	public final void handleData(Object data) {
		if (data instanceof DataSet) {
			DataSet sample = (DataSet) data;
			plotSample(sample);
		} else if (data instanceof DataSet[]) {
			DataSet[] samples = (DataSet[]) data;
			for (DataSet sample : samples) {
				plotSample(sample);
			}
		}
		repaintTable();
	}
	
	/**
	 * Samples with no source MAC, or with a MAC that has no node, are dropped.
	 */
	private static void plotSample(DataSet sample) {
		String mac = sample.getSourceMac();
		if (mac != null) {
			DeviceTreeItem deviceNode = shimmerNodes.get(mac);
			if (deviceNode != null) {
				deviceNode.addSample(sample);
			}
		}
	}
	
	/**
	 * Updates the matching node, then compares key sets. Any IEEE 802.15.4 device missing from
	 * both node maps, or any node whose MAC is gone from the device table, queues one rebuild and
	 * stops checking. For example, a removed device still listed in shimmerNodes triggers a
	 * refresh.
	 */
	public final void updateDeviceNode(Ieee802154Device device) {
		DeviceTreeItem deviceNode = shimmerNodes.get(device.getMacId());
		if (deviceNode != null) {
			deviceNode.updateDevice(device);
		}
		// Rebuilds the tree when the listed nodes no longer match the known devices
		ConcurrentHashMap allDeviceTable = MainWindow.getAllDevices();
		for (Object o : allDeviceTable.values()) {
			ShimmerDevice d = (ShimmerDevice) o;
			if (d instanceof Ieee802154Device && !shimmerNodes.containsKey(d.getMacId()) && !extraNodes.containsKey(d.getMacId())) {
				scheduleRefresh();
				return;
			}
		}
		for (Object key : shimmerNodes.keySet()) {
			if (!allDeviceTable.containsKey(key)) {
				scheduleRefresh();
				return;
			}
		}
		for (Object key : extraNodes.keySet()) {
			if (!allDeviceTable.containsKey(key)) {
				scheduleRefresh();
				return;
			}
		}
	}
	
	/**
	 * Synchronized, so concurrent progress reports update the rows one at a time. Each task's
	 * percent is truncated and stored on the top-level row with a matching key: 57.9 becomes 57.
	 * Tasks for spans without a row are skipped.
	 */
	public final synchronized void applyProgress(ProgressReport progressInfo) {
		Iterator iterator = progressInfo.tasks.values().iterator();
		while (iterator.hasNext()) {
			Object t = iterator.next();
			SpanProgressTask task = (SpanProgressTask) t;
			String spanId = task.spanId;
			lastUpdateTime = System.currentTimeMillis();
			Iterator rowIterator = treeRows.iterator();
			while (rowIterator.hasNext()) {
				Object n = rowIterator.next();
				DeviceTreeItem spanNode = (DeviceTreeItem) n;
				if (spanNode.getKey().equals(spanId)) {
					int progress = (int) task.getPercent();
					spanNode.progress = new LabelledIndex(spanId, progress);
					break;
				}
			}
		}
	}
	
	/**
	 * Only removes the map entry; a tree built earlier still shows the node until the next
	 * rebuild.
	 */
	public static void removeNode(String deviceId) {
		if (shimmerNodes != null) {
			shimmerNodes.remove(deviceId);
		}
	}
	
	/**
	 * Stops the metrics algorithm module of each node's device when present; a failing stop is
	 * printed and the loop moves on to the next device.
	 */
	public static void stopAlgorithms() {
		Iterator iterator = shimmerNodes.values().iterator();
		while (iterator.hasNext()) {
			Object o = iterator.next();
			DeviceTreeItem deviceNode = (DeviceTreeItem) o;
			ShimmerDevice device = (Ieee802154Device) MainWindow.getDevice(deviceNode.macId);
			if (device != null) {
				Algorithm gsrMetrics = device.getAlgorithmModule(MetricsConstants.label);
				if (gsrMetrics != null) {
					try {
						gsrMetrics.stop();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
		}
	}
	
	/**
	 * Maps lowercased MAC to display name in the iteration order of the concurrent map, which is
	 * not sorted.
	 */
	public static LinkedHashMap getDeviceValues() {
		LinkedHashMap hashMap = new LinkedHashMap<>();
		Iterator iterator = shimmerNodes.values().iterator();
		while (iterator.hasNext()) {
			Object o = iterator.next();
			DeviceTreeItem deviceNode = (DeviceTreeItem) o;
			hashMap.put(deviceNode.macId.toLowerCase(), deviceNode.displayName);
		}
		return hashMap;
	}
	
	/**
	 * Maps device id to display name; nodes that share a device id collapse to whichever one is
	 * seen last.
	 */
	public static LinkedHashMap getDeviceIdValues() {
		LinkedHashMap hashMap = new LinkedHashMap<>();
		Iterator iterator = shimmerNodes.values().iterator();
		while (iterator.hasNext()) {
			Object o = iterator.next();
			DeviceTreeItem deviceNode = (DeviceTreeItem) o;
			hashMap.put(deviceNode.deviceId, deviceNode.displayName);
		}
		return hashMap;
	}
	
	
	/**
	 * Sets the display mode shared by all DeviceTreeItem instances, then redraws every shimmer
	 * node.
	 */
	public final void setRadioMode(boolean alternative) {
		DeviceTreeItem.setDisplayMode(alternative ? DisplayMode.ALTERNATIVE : DisplayMode.DEFAULT);
		refreshAllNodes();
	}
	
	/**
	 * Refreshes each node's display text and queues a table rebuild unless updates are suspended.
	 */
	private void refreshAllNodes() {
		Iterator iterator = shimmerNodes.values().iterator();
		while (iterator.hasNext()) {
			Object o = iterator.next();
			DeviceTreeItem n = (DeviceTreeItem) o;
			n.refreshDisplay();
		}
		if (!MainWindow.isUpdateSuspended()) {
			this.scheduleRefresh();
		}
	}
	
	/**
	 * Does nothing before the first tree table has been built.
	 */
	private void repaintTable() {
		if (hardwareTable != null) {
			hardwareTable.restoreSelection();
		}
	}
	
	/**
	 * Both mode checks read the plot mode currently selected in the application settings, so new
	 * nodes follow that setting at the time they are created.
	 */
	private boolean isStreamingEnabled() {
		GqPlotMode mode = ApplicationSettingsDialog.getSelectedPlotMode();
		return MainWindow.isStreamingMode(mode);
	}
	
	private boolean isTracking() {
		GqPlotMode mode = ApplicationSettingsDialog.getSelectedPlotMode();
		return MainWindow.isTrackingMode(mode);
	}
}
