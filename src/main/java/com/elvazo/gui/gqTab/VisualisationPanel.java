/*
 * Builds the visualisation tab: a hardware list on the left, a top bar of view toggle buttons and
 * GSR baseline controls, a CardLayout that swaps between the group response, per-sensor, optional
 * per-shimmer and dashboard views, an event marker plot along the bottom, and vertical side tabs
 * for group response metrics and event markers. Device data enters through onDeviceUpdate, and
 * routeDevice dispatches it by the static currentView string. While recording or in playback,
 * routeDevice also feeds event-channel data to the event plot manager. Event markers are edited
 * through handleEventButton; saveEvents writes the edits and reloadEvents rebuilds the side event
 * plot through addPlot. Border and visibility layout is driven by static flags (expanded,
 * maximised, sideOpen) that the listener classes built with this panel also read, so updateBorders
 * and updateSideVisibility must be re-run after any of them changes.
 */
package com.elvazo.gui.gqTab;

import com.almworks.sqlite4java.SQLiteException;
import com.elvazo.algorithms.Algorithm;
import com.elvazo.algorithms.gsr.baseline.GsrBaselineAlgorithm;
import com.elvazo.model.RecordingSource;
import com.elvazo.consensys.common.AppConstants;
import com.elvazo.consensysApi.Abstract.DeviceRegistry;
import com.elvazo.database.DatabaseManager;
import com.elvazo.driver.ConfigParameter;
import com.elvazo.driver.DataSet;
import com.elvazo.driver.SensorChannel;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.driver.ieee802154.Ieee802154Device;
import com.elvazo.driverUtilities.CalibrationMode;
import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.driverUtilitiesClosed.AppUtils;
import com.elvazo.gui.AlgorithmOptionsPanel;
import com.elvazo.gui.DialogAddEditDeleteEventMarkersPlayback;
import com.elvazo.gui.EventMarkerDialog;
import com.elvazo.gui.MainWindow;
import com.elvazo.gui.PlotPopupMenu;
import com.elvazo.gui.SortHeaderRenderer;
import com.elvazo.gui.components.OverlayContainer;
import com.elvazo.gui.components.VerticalLabelUI;
import com.elvazo.managers.plotPanelManager.EventMarkerPlot;
import com.elvazo.managers.plotPanelManager.PlotOptionsPanel;
import com.elvazo.managers.plotPanelManager.PlotPanel;
import com.elvazo.managers.plotPanelManager.NamedColor;
import com.elvazo.plot.PlotFrame;
import com.elvazo.plot.ViewType;
import com.elvazo.processing.ClearSkyTask;
import com.elvazo.treeTable.display.NodeType;
import com.elvazo.treeTable.display.DeviceTreeItem;
import com.elvazo.utilShimmerSoftware.ImageResources;
import com.elvazo.video.VideoWindow;
import com.elvazo.video.recording.ResponseSeriesConfig;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.border.Border;

public class VisualisationPanel extends JPanel implements ActionListener {
	/**
	 * Static, so it outlives any one panel and a newly built panel reopens the last view. The same
	 * strings serve as card names, button action commands and the values routeDevice compares
	 * against, so all four must stay identical.
	 */
	static String currentView = "Group Response";
	/**
	 * Fixed once in the constructor from DeviceRegistry.isPlotPerShimmerEnabled(). Its order is
	 * the left-to-right order of the view buttons, and index 0 gets the extra left edge.
	 */
	private final String[] viewNames;

	private final String editMarkersName = "Add/Edit Event Markers";
	/**
	 * Static icons are loaded from the classpath once per class load and scaled to fixed pixel
	 * sizes with smooth scaling; the instance icons below are rescaled for each panel.
	 */
	private final static Icon noShimmerSelectedIcon = new ImageIcon(new ImageIcon(SortHeaderRenderer.class.getResource("/no_shimmer_selected_plot.png")).getImage().getScaledInstance(220, 55, Image.SCALE_SMOOTH));
	private final static Icon noShimmerPairedIcon = new ImageIcon(new ImageIcon(SortHeaderRenderer.class.getResource("/no_shimmer_paired.png")).getImage().getScaledInstance(107, 45, Image.SCALE_SMOOTH));
	
	final Icon maximiseIcon = new ImageIcon(ImageResources.maximiseGreyImage.getScaledInstance(15, 15,Image.SCALE_SMOOTH));
	final Icon restoreIcon = new ImageIcon(ImageResources.RESTORE_IMAGE.getScaledInstance(15, 15,Image.SCALE_SMOOTH));
	final Icon expandIcon = new ImageIcon(ImageResources.EXPAND_IMAGE.getScaledInstance(21, 11,Image.SCALE_SMOOTH));
	final Icon expandHoverIcon = new ImageIcon(ImageResources.EXPAND_HOVER_IMAGE.getScaledInstance(21, 11,Image.SCALE_SMOOTH));
	final Icon collapseIcon = new ImageIcon(ImageResources.COLLAPSE_IMAGE.getScaledInstance(21, 11,Image.SCALE_SMOOTH));
	final Icon collapseHoverIcon = new ImageIcon(ImageResources.COLLAPSE_HOVER_IMAGE.getScaledInstance(21, 11,Image.SCALE_SMOOTH));
	final static Icon settingsGreyIcon = new ImageIcon(new ImageIcon(SortHeaderRenderer.class.getResource("/settings grey.png")).getImage().getScaledInstance(19, 19, Image.SCALE_SMOOTH));
	final static Icon settingsOrangeIcon = new ImageIcon(new ImageIcon(SortHeaderRenderer.class.getResource("/settings orange.png")).getImage().getScaledInstance(19, 19, Image.SCALE_SMOOTH));
	final static Icon brushGreyIcon = new ImageIcon(new ImageIcon(SortHeaderRenderer.class.getResource("/brush_grey.png")).getImage().getScaledInstance(19, 19, Image.SCALE_SMOOTH));
	final static Icon brushOrangeIcon = new ImageIcon(new ImageIcon(SortHeaderRenderer.class.getResource("/brush_orange.png")).getImage().getScaledInstance(19, 19, Image.SCALE_SMOOTH));
	final Icon infoGreyIcon = new ImageIcon(new ImageIcon(ImageResources.class.getResource("/Header_Dock/info_grey.png")).getImage().getScaledInstance(16, 16, Image.SCALE_SMOOTH));
	final Icon infoOrangeIcon = new ImageIcon(new ImageIcon(ImageResources.class.getResource("/Header_Dock/info_orange.png")).getImage().getScaledInstance(16, 16, Image.SCALE_SMOOTH));
	final Icon editGreyIcon = new ImageIcon(new ImageIcon(SortHeaderRenderer.class.getResource("/edit grey.png")).getImage().getScaledInstance(18, 18, Image.SCALE_SMOOTH));
	final Icon editOrangeIcon = new ImageIcon(new ImageIcon(SortHeaderRenderer.class.getResource("/edit orange.png")).getImage().getScaledInstance(18, 18, Image.SCALE_SMOOTH));
	/**
	 * Same image and size as editGreyIcon. updateEditButton resets the edit markers label to this
	 * icon.
	 */
	final Icon editGreyAltIcon = new ImageIcon(new ImageIcon(SortHeaderRenderer.class.getResource("/edit grey.png")).getImage().getScaledInstance(18, 18, Image.SCALE_SMOOTH));
	final Icon editWhiteLargeIcon = new ImageIcon(new ImageIcon(SortHeaderRenderer.class.getResource("/edit white.png")).getImage().getScaledInstance(64, 64, Image.SCALE_SMOOTH));
	final Icon editOrangeLargeIcon = new ImageIcon(new ImageIcon(SortHeaderRenderer.class.getResource("/edit orange.png")).getImage().getScaledInstance(64, 64, Image.SCALE_SMOOTH));
	final Icon editOrangeSmallIcon = new ImageIcon(new ImageIcon(SortHeaderRenderer.class.getResource("/edit orange.png")).getImage().getScaledInstance(18, 18, Image.SCALE_SMOOTH));
	
	private final Icon switchOffIcon = new ImageIcon(new ImageIcon(VisualisationPanel.class.getResource("/switch_off_grey.png")).getImage().getScaledInstance(18, 18, Image.SCALE_SMOOTH));
	private final Icon switchOnIcon = new ImageIcon(new ImageIcon(VisualisationPanel.class.getResource("/switch_on_orange.png")).getImage().getScaledInstance(18, 18, Image.SCALE_SMOOTH));
	private final Icon toggleIcon = new ImageIcon(ImageResources.TOGGLE_IMAGE.getScaledInstance(20, 20,Image.SCALE_SMOOTH));
	private final Icon showEventsOrangeIcon = new ImageIcon(ImageResources.showEventsOrangeImage.getScaledInstance(20, 20,Image.SCALE_SMOOTH));
	
	final Icon baselineIcon = new ImageIcon(ImageResources.BASELINE_IMAGE.getScaledInstance(18, 18,Image.SCALE_SMOOTH));
	final Icon applyBaselineIcon = new ImageIcon(ImageResources.APPLY_BASELINE_IMAGE.getScaledInstance(18, 18,Image.SCALE_SMOOTH));
	
	/**
	 * Static and reused by both vertical tabs; the constructor picks up or down from sideOpen and
	 * expanded as they stand at build time.
	 */
	static ImageIcon pointerDownIcon = new ImageIcon(new ImageIcon(VideoWindow.class.getResource("/pointer_down_grey.png")).getImage().getScaledInstance(10, 10, Image.SCALE_SMOOTH));
	static ImageIcon pointerUpIcon = new ImageIcon(new ImageIcon(VideoWindow.class.getResource("/pointer_up_grey.png")).getImage().getScaledInstance(10, 10, Image.SCALE_SMOOTH));
	
	private final Icon plotSingleIcon = new ImageIcon(new ImageIcon(ImageResources.class.getResource("/plot_single.png")).getImage().getScaledInstance(23, 18, Image.SCALE_SMOOTH));
	private final Icon plotSingleSelectedIcon = new ImageIcon(new ImageIcon(ImageResources.class.getResource("/plot_single_selected.png")).getImage().getScaledInstance(23, 18, Image.SCALE_SMOOTH));
	private final Icon plotMultipleOneIcon = new ImageIcon(new ImageIcon(ImageResources.class.getResource("/plot_multiple_one.png")).getImage().getScaledInstance(24, 19, Image.SCALE_SMOOTH));
	private final Icon plotMultipleOneSelectedIcon = new ImageIcon(new ImageIcon(ImageResources.class.getResource("/plot_multiple_one_selected.png")).getImage().getScaledInstance(24, 19, Image.SCALE_SMOOTH));
	private final Icon plotMultipleTwoIcon = new ImageIcon(new ImageIcon(ImageResources.class.getResource("/plot_multiple_two.png")).getImage().getScaledInstance(24, 19, Image.SCALE_SMOOTH));
	private final Icon plotMultipleTwoSelectedIcon = new ImageIcon(new ImageIcon(ImageResources.class.getResource("/plot_multiple_two_selected.png")).getImage().getScaledInstance(24, 19, Image.SCALE_SMOOTH));
	private final Icon eventWarningIcon = new ImageIcon(new ImageIcon(ImageResources.class.getResource("/event_marker_warning_message_neuroLynQ.png")).getImage().getScaledInstance(156, 97, Image.SCALE_SMOOTH));

	/**
	 * The two arrays are index-aligned, so the same index gives the plain and selected icon of one
	 * plot style.
	 */
	private final Icon[] plotIcons = { plotSingleIcon, plotMultipleOneIcon, plotMultipleTwoIcon };
	private final Icon[] selectedPlotIcons = { plotSingleSelectedIcon, plotMultipleOneSelectedIcon, plotMultipleTwoSelectedIcon };

	private final Color grayColor = Color.gray;
	private final Color labelGrayColor = Color.gray;
	private final Color lightGrayColor = Color.lightGray;
	private final Font boldCalibriFont = new Font("Calibri", Font.BOLD, 12);
	private final Font regularCalibriFont = new Font("Calibri", Font.PLAIN, 12);
	
	// Dialogs
	DialogAboutGSRGroupMetrics aboutDialog;
	private DialogAddEditDeleteEventMarkersPlayback playbackDialog;
	
	public PanelGQShimmerGrid dashboardGrid;

	// General widgets
	JToggleButton overlapToggle;
	/**
	 * Raw map from view name to its toggle button, in viewNames order; showView walks its values
	 * to recolour the buttons after a switch.
	 */
	private LinkedHashMap buttonsByName = new LinkedHashMap();
	
	private EventMarkerDialog eventEditor;
	/**
	 * Trial UUID to that trial's event map, as returned by EventMarkerDialog.getEventsByTrial();
	 * saveEvents reads only the current trial's entry.
	 */
	private HashMap editedEvents;
	
	// Tabs
	private OverlayContainer editHolder;
	private OverlayContainer eventHolder;
	
	// Views
	private JPanel viewCards;
	private JPanel hardwarePanel;
	private JPanel contentPanel;
	private JPanel topBar;
	private JPanel tabBar;
	JPanel eventSidePanel;
	private JPanel eventPanel;
	private JPanel editLabelPanel;
	
	// Event marker plot at south of panel
	private static JPanel eventPlotContainer;
	public PlotOptionsPanel plotManager;
	public PlotPopupMenu plotPanelController;
	EventMarkerPlot eventPlot;
	/**
	 * Built once during field initialisation and handed to every EventMarkerPlot that addPlot
	 * creates, so replacing the plot keeps the same callback target.
	 */
	private PlotCallBackListener eventPlotListener = new PlotCallBackListener(this);
	JLabel maximiseLabel;
	JLabel expandLabel;

	private JLabel visualisationTitle;
	private JLabel groupResponseTab = new JLabel("", SwingConstants.CENTER);
	private JLabel eventMarkersTab;
	JLabel editMarkersLabel;
	private final JLabel editMarkersPlotLabel;
	/**
	 * Static and overwritten by every constructor; the static setBaselineSeconds writes its text
	 * without needing a panel reference.
	 */
	static JButton baselineButton;
	JCheckBox applyBaselineCheckBox;

	/**
	 * Initial border for eventSidePanel: a one-pixel light grey line on the left.
	 * infoLabel_setVisibleHelper later clears it to null or replaces it.
	 */
	private Border plotBorder = BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 1, 0, 0, lightGrayColor),
			BorderFactory.createEmptyBorder(0, 0, 0, 0));
	
	private Border labelBorder = BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(lightGrayColor), BorderFactory.createEmptyBorder(5, 10, 5, 10));

	// Panels
	public GroupResponsePanel groupResponsePanel;
	public DeviceListPanel hardwareList;
	protected PerShimmerPlotPanel onePlotPerShimmerPanel;
	protected AggregatePlotPanel onePlotPerSignalPanel;
	public GsrMetricPanel sideTogglePanel;

	// widgetStates
	public static boolean expanded = false;
	public static boolean maximised = false;
	public static boolean visibleFlag = true;
	public static boolean sideOpen = false;
	/**
	 * Cleared by buildNoShimmerPanel when no hardware nodes exist.
	 */
	public static boolean plotsEnabled = false;
	private final boolean alwaysTrue = true;
	/**
	 * Passed unchanged to every EventMarkerPlot built in addPlot.
	 */
	boolean playbackEnabled = true;
	
	static final Icon baselineOnIcon = new ImageIcon(ImageResources.BASELINE_ON_IMAGE.getScaledInstance(26, 26,Image.SCALE_SMOOTH));
	static final Icon baselineOffIcon = new ImageIcon(ImageResources.BASELINE_OFF_IMAGE.getScaledInstance(26, 26,Image.SCALE_SMOOTH));
	static final Icon clearIcon = new ImageIcon(ImageResources.CLEAR_IMAGE.getScaledInstance(26, 26,Image.SCALE_SMOOTH));
	static final Icon clearHoverIcon = new ImageIcon(ImageResources.CLEAR_HOVER_IMAGE.getScaledInstance(26, 26,Image.SCALE_SMOOTH));

	/**
	 * Both lists hold the same two types in the same order; the constructor turns each into
	 * descriptor names for ResponseSeriesConfig.setSeriesNames, the Copy list as the first
	 * argument. Arrays.asList gives fixed-size lists.
	 */
	private static List sumHighResponses = Arrays.asList(ResponseType.PERCENT_SUM_RESPONSE, ResponseType.PERCENT_HIGH_RESPONSE);
	private static List sumHighResponsesCopy = Arrays.asList(ResponseType.PERCENT_SUM_RESPONSE, ResponseType.PERCENT_HIGH_RESPONSE);
	/**
	 * One SeriesSetting per response type, with the event marker last. These are created during
	 * field initialisation, so each SeriesSetting receives this panel before the constructor body
	 * has run and before any widget field is assigned.
	 */
	public List<SeriesSetting> responseColumns = Arrays.asList(new SeriesSetting(this, ResponseType.PERCENT_SUM_RESPONSE, true, true),
			new SeriesSetting(this, ResponseType.PERCENT_SOME_RESPONSE, true, false), new SeriesSetting(this, ResponseType.PERCENT_HIGH_RESPONSE, true, true),
			new SeriesSetting(this, ResponseType.PERCENT_NO_RESPONSE, false, false), new SeriesSetting(this, ResponseType.PERCENT_INVALID_RESPONSE, false, false),
			new SeriesSetting(this, ResponseType.EVENT_MARKER, true, true));

	/**
	 * Wrapped in ArrayList, unlike the Arrays.asList views above, so callers can add and remove
	 * entries. The Copy list starts with identical contents but is a separate list, so changing
	 * one leaves the other unchanged.
	 */
	public static List<ResponseType> highResponseTypes = new ArrayList<ResponseType>(
			Arrays.asList(ResponseType.PERCENT_HIGH_RESPONSE, ResponseType.PERCENT_SOME_RESPONSE,
					ResponseType.PERCENT_NO_RESPONSE, ResponseType.PERCENT_INVALID_RESPONSE));
	
	public static List<ResponseType> highResponseTypesCopy = new ArrayList<ResponseType>(
			Arrays.asList(ResponseType.PERCENT_HIGH_RESPONSE, ResponseType.PERCENT_SOME_RESPONSE,
					ResponseType.PERCENT_NO_RESPONSE, ResponseType.PERCENT_INVALID_RESPONSE));

	MainWindow mainWindow;
	private DatabaseManager database;

	private static boolean debugEnabled = true;
	/**
	 * Tag and on-switch for this panel's log output; debugEnabled is fixed at true.
	 */
	static DebugLogger logger = new DebugLogger("PanelGQVisualisation",
			debugEnabled);

	private boolean playbackActive = false;
	private boolean recording = false;

	// Constructor
	public VisualisationPanel(MainWindow mainFrame) {
		// The same flag is checked again when the per-shimmer panel and its card are built. All
		// three checks must agree: CardLayout.show with a name that has no card does nothing, so a
		// button without a card would leave the old view on screen.
		if (DeviceRegistry.isPlotPerShimmerEnabled()) {
			viewNames = new String[] { "Group Response", "Plot per Sensor",
					"Plot per Shimmer", "Dashboard" };
		} else {
			viewNames = new String[] { "Group Response", "Plot per Sensor",
					"Dashboard" };
		}

		this.mainWindow = mainFrame;
		// Taken once from the static accessor. The event marker methods use it for every database
		// read and write.
		database = MainWindow.getDatabaseManager();

		JLabel titleLabel;
		titleLabel = new JLabel("VISUALISATION OPTIONS", SwingConstants.CENTER);
		titleLabel.setBackground(null);
		titleLabel.setBorder(BorderFactory.createEmptyBorder(3, 0, 0, 0));
		titleLabel.setOpaque(true);
		titleLabel.setFont(boldCalibriFont);
		titleLabel.setForeground(grayColor);
		
		// Expand Label
		expandLabel = new JLabel("", expandIcon, SwingConstants.LEFT);
		expandLabel.setToolTipText("Expand/Collapse Visualisation");
		expandLabel.addMouseListener(AppUtils.createHandCursorListener());
		expandLabel.addMouseListener(new HardwareToggleIconListener(this));
		
		final JLabel infoLabel;
		infoLabel = new JLabel(infoGreyIcon, SwingConstants.CENTER);
		infoLabel.setToolTipText("Info on visualisation options");
		infoLabel.addMouseListener(AppUtils.createHandCursorListener());
		// Clicks on the info icon are handled by DialogOpenListener, which is given this panel.
		infoLabel.addMouseListener(new DialogOpenListener(this));
		JLabel recordLabel;
		recordLabel = new JLabel("RECORD:", SwingConstants.CENTER);
		recordLabel.setBackground(null);
		recordLabel.setBorder(BorderFactory.createEmptyBorder(3, 0, 0, 0));
		recordLabel.setOpaque(true);
		recordLabel.setFont(boldCalibriFont);
		recordLabel.setForeground(grayColor);

		JPanel buttonsPanel;
		buttonsPanel = new JPanel();
		buttonsPanel.setLayout(new BoxLayout(buttonsPanel, BoxLayout.X_AXIS));
		buttonsPanel.setBackground(null);
		// The ButtonGroup keeps at most one view button selected; showView colours the buttons
		// from isSelected, so it depends on this grouping.
		ButtonGroup group = new ButtonGroup();
		for (int i = 0; i < viewNames.length; i++) {
			JToggleButton button = new JToggleButton(viewNames[i]);
			// The action command is the view name itself, so actionPerformed can hand it straight
			// to showView as a card name.
			button.setActionCommand(viewNames[i]);
			// Only the first button draws both side edges and the rest draw just the right edge,
			// so neighbours share one divider. For three views this gives | Group Response | Plot
			// per Sensor | Dashboard |.
			if (i == 0) {
				button.setBorder(BorderFactory.createMatteBorder(0, 1, 0, 1, Color.lightGray));
			} else {
				button.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 1, Color.lightGray));
			}
			button.addActionListener(this);
			button.setBackground(null);
			// Setting minimum, preferred and maximum to the same 130x50 keeps BoxLayout from
			// stretching or shrinking the buttons.
			button.setMinimumSize(new Dimension(130, 50));
			button.setPreferredSize(new Dimension(130, 50));
			button.setMaximumSize(new Dimension(130, 50));
			button.setFocusPainted(false);
			button.addMouseListener(AppUtils.createHandCursorListener());
			// Ensure current view is highlighted
			if (viewNames[i].equals(currentView)) {
				button.setSelected(true);
			}
			buttonsByName.put(viewNames[i], button);
			group.add(button);
			buttonsPanel.add(button);
		}

		// GSR baseline
		baselineButton = new JButton("Set GSR baseline");
		baselineButton
				.setToolTipText("<html>Set GSR baseline based on<br>last X seconds of data</br></html>");
		baselineButton.setBackground(null);
		baselineButton.setHorizontalTextPosition(SwingConstants.LEFT);
		baselineButton.setForeground(labelGrayColor);
		baselineButton.setBorder(BorderFactory.createEmptyBorder(2, 0, 0, 0));
		baselineButton.setBorderPainted(false);
		baselineButton.setFocusPainted(false);
		baselineButton.setContentAreaFilled(false);
		baselineButton.setFont(regularCalibriFont);
		baselineButton.setIcon(baselineIcon);
		baselineButton.addMouseListener(AppUtils.createHandCursorListener());
		// Click handling is in BaselineButtonActionListener; the mouse listener added next handles
		// hover.
		baselineButton.addActionListener(new BaselineButtonActionListener(this));
		baselineButton.addMouseListener(new HoverListener(this));
		
		// Must run after baselineButton is assigned, because setBaselineSeconds does nothing while
		// the static button is null. With a 30 second window the text becomes "Set GSR baseline
		// (30s)".
		VisualisationPanel.setBaselineSeconds(AlgorithmOptionsPanel.getBaselineWindowSize());

		// APPLY BASELINE
		applyBaselineCheckBox = new JCheckBox();
		applyBaselineCheckBox.setText("Apply GSR baseline");
		applyBaselineCheckBox.setToolTipText("Apply GSR baseline");
		applyBaselineCheckBox.setFont(regularCalibriFont);
		applyBaselineCheckBox.setForeground(labelGrayColor);
		applyBaselineCheckBox.setBackground(null);
		applyBaselineCheckBox.setBorder(BorderFactory.createEmptyBorder(2, 0, 0, 0));
		applyBaselineCheckBox.setFocusPainted(false);
		applyBaselineCheckBox.setHorizontalTextPosition(SwingConstants.LEFT);
		applyBaselineCheckBox.addMouseListener(AppUtils.createHandCursorListener());
		// Ticking or unticking the box goes through BaselineCheckListener; programmatic
		// setSelected calls do not reach it.
		applyBaselineCheckBox.addActionListener(new BaselineCheckListener(this));
		
		// MAXIMISE LABEL
		maximiseLabel = new JLabel("", maximiseIcon, SwingConstants.LEFT);
		maximiseLabel.setToolTipText("Maximise visualisation");
		maximiseLabel.addMouseListener(AppUtils.createHandCursorListener());
		// Maximise and restore are handled by PlotIconMouseListener, which is given this panel.
		maximiseLabel.addMouseListener(new PlotIconMouseListener(this));
		
		JLabel settingsLabel;
		settingsLabel = new JLabel();
		settingsLabel.setBackground(null);
		settingsLabel.setForeground(labelGrayColor);
		settingsLabel.setBorder(null);
		settingsLabel.setFont(regularCalibriFont);
		settingsLabel.setToolTipText("Change visualisation properties");
		settingsLabel.setIcon(settingsGreyIcon);
		settingsLabel.addMouseListener(AppUtils.createHandCursorListener());

		// The popup listener receives the settings label as well as this panel.
		settingsLabel.addMouseListener(new LabelPopupMouseListener(this, settingsLabel));
		
		// Left to right: expand label, view buttons, then horizontal glue that pushes the baseline
		// button, apply checkbox, info, maximise, clear and settings icons to the right edge. The
		// rigid areas fix the gaps between them.
		topBar = new JPanel();
		topBar.setLayout(new BoxLayout(topBar, BoxLayout.X_AXIS));
		topBar.setPreferredSize(AppConstants.TOP_BAR_SIZE);
		topBar.setBackground(AppConstants.TOP_BAR_BACKGROUND);
		topBar.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.lightGray),
				BorderFactory.createEmptyBorder(0, 10, 0, 10)));

		topBar.add(expandLabel);
		topBar.add(Box.createRigidArea(new Dimension(10, 0)));
		topBar.add(buttonsPanel);
		topBar.add(Box.createHorizontalGlue());
		topBar.add(baselineButton);

		topBar.add(Box.createRigidArea(new Dimension(10, 0)));
		topBar.add(applyBaselineCheckBox);

		topBar.add(Box.createRigidArea(new Dimension(20, 0)));

		topBar.add(infoLabel);

		topBar.add(Box.createRigidArea(new Dimension(12, 0)));

		topBar.add(maximiseLabel);
		topBar.add(Box.createRigidArea(new Dimension(12, 0)));
		
		final JLabel clearLabel = new JLabel("", brushGreyIcon, SwingConstants.CENTER);
		clearLabel.setToolTipText("Clear data on plots");
		clearLabel.setBorder(null);
		clearLabel.setBackground(null);
		clearLabel.setIconTextGap(25);
		clearLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		clearLabel.setVerticalTextPosition(SwingConstants.BOTTOM);
		
		
		clearLabel.addMouseListener(AppUtils.createHandCursorListener());
		// Clearing is done by LabelIconListener, which is given the clear label and this panel.
		clearLabel.addMouseListener(new LabelIconListener(this, clearLabel));
	
		topBar.add(clearLabel);
		topBar.add(Box.createRigidArea(new Dimension(12, 0)));
		topBar.add(settingsLabel);

		// Widgets
		dashboardGrid = new PanelGQShimmerGrid(this.mainWindow, VisualisationPanel.this);
		hardwareList = new DeviceListPanel(this.mainWindow, VisualisationPanel.this);
		// Refreshed immediately so the list has rows before the rest of the layout is built.
		hardwareList.refresh();

		JLabel hardwareTitle;
		hardwareTitle = new JLabel("AVAILABLE HARDWARE");
		hardwareTitle.setFont(new Font("Calibri", Font.BOLD, 16));
		hardwareTitle
				.setText("<html>AVAILABLE HARDWARE<span style='font-size:10px'> <b> (SELECT DEVICES FOR VISUALISATION BELOW)</b> </span></html>");
		hardwareTitle.setForeground(Color.gray);

		hardwarePanel = new JPanel(new BorderLayout(0, 10));
		hardwarePanel.setPreferredSize(new Dimension(565, 100));
		hardwarePanel.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 0));
		hardwarePanel.setBackground(null);
		hardwarePanel.add(hardwareTitle, BorderLayout.NORTH);
		hardwarePanel.add(hardwareList, BorderLayout.CENTER);
		// Left null when per-shimmer plotting is disabled; every later use of
		// onePlotPerShimmerPanel except the Plot per Shimmer branch of routeDevice first checks it
		// for null.
		if (DeviceRegistry.isPlotPerShimmerEnabled()) {
			onePlotPerShimmerPanel = new PerShimmerPlotPanel(this.mainWindow, VisualisationPanel.this);
		}
		onePlotPerSignalPanel = new AggregatePlotPanel(this.mainWindow, VisualisationPanel.this);
		groupResponsePanel = new GroupResponsePanel(this.mainWindow, VisualisationPanel.this);

		// End of Widgets

		viewCards = new JPanel(new CardLayout());
		viewCards.setBackground(null);
		viewCards.add(groupResponsePanel, "Group Response");
		viewCards.add(dashboardGrid, "Dashboard");
		viewCards.add(onePlotPerSignalPanel, "Plot per Sensor");
		if (DeviceRegistry.isPlotPerShimmerEnabled())
			viewCards.add(onePlotPerShimmerPanel, "Plot per Shimmer");
		
		// The label added here takes BorderLayout's CENTER slot. If PlotOptionsPanel constructs
		// without error, the chart takes that slot over and the placeholder stays as an unlaid-out
		// child; if construction throws, the placeholder remains visible.
		eventPlotContainer = new JPanel(new BorderLayout());
		eventPlotContainer.setBackground(null);
		eventPlotContainer.setBorder(BorderFactory.createEmptyBorder(10, 0, 5, 0));
		eventPlotContainer.setPreferredSize(new Dimension(200, 225));
		eventPlotContainer.add(new JLabel("Event Marker Plot", SwingConstants.CENTER));
		final JLabel marker = new JLabel("Event Markers");
		marker.setBorder(BorderFactory.createEmptyBorder(5, 15, 0, 0));
		marker.setForeground(Color.gray);
		marker.setFont(new Font("Calibri", Font.BOLD, 20));

		try {
			plotManager = new PlotOptionsPanel();
			eventPlotContainer.add(marker, BorderLayout.NORTH);
			eventPlotContainer.add(PlotOptionsPanel.chart, BorderLayout.CENTER);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Warning overlay drawn over the bottom event plot while eventHolder is disabled.
		editMarkersPlotLabel = new JLabel("", eventWarningIcon, SwingConstants.CENTER);
		editMarkersPlotLabel.setForeground(Color.white);
		editMarkersPlotLabel.setFont(new Font("Calibri", Font.BOLD, 14));
		editMarkersPlotLabel.setBackground(null);
		editMarkersPlotLabel.setIconTextGap(10);
		editMarkersPlotLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		editMarkersPlotLabel.setVerticalTextPosition(SwingConstants.BOTTOM);
		editMarkersPlotLabel.addMouseListener(AppUtils.createHandCursorListener());
		
		// Starts disabled with the warning label on top; setEventPlotEnabled(true) removes the
		// label and enables the holder.
		eventHolder = new OverlayContainer(eventPlotContainer, AppConstants.OVERLAY_STYLE);
		eventHolder.setBackground(null);
		eventHolder.setEnabled(false);
		eventHolder.add(editMarkersPlotLabel);

		// The view cards fill the centre and the event marker plot sits beneath them.
		JPanel visualisationComponentPanel = new JPanel(new BorderLayout());
		visualisationComponentPanel.setBackground(null);
		visualisationComponentPanel.add(viewCards, BorderLayout.CENTER);
		visualisationComponentPanel.add(eventHolder, BorderLayout.SOUTH);

		visualisationTitle = new JLabel("VISUALISATION");
		visualisationTitle.setFont(new Font("Calibri", Font.BOLD, 16));
		visualisationTitle.setText("<html>VISUALISATION<span style='font-size:10px'> <b> (USE THE BUTTONS BELOW TO CHANGE THE PLOT STYLE)</b> </span></html>");
		visualisationTitle.setForeground(Color.gray);

		// Event markers side panel
		final JLabel eventMarkersLabel;
	
		eventMarkersLabel = new JLabel("Event Markers", SwingConstants.LEFT);
		eventMarkersLabel.setForeground(grayColor);
		eventMarkersLabel.setFont(new Font("Calibri", Font.BOLD, 18));

		// The selected icon replaces the plain one automatically, so the switch picture follows
		// the toggle state without code. Tooltip hover and toggling are handled by two separate
		// listeners.
		overlapToggle = new JToggleButton();
		overlapToggle.setToolTipText("Enable/Disable overlapping event markers");
		overlapToggle.setIcon(switchOffIcon);
		overlapToggle.setSelectedIcon(switchOnIcon);
		overlapToggle.setBackground(null);
		overlapToggle.setMinimumSize(new Dimension(32, 32));
		overlapToggle.setPreferredSize(new Dimension(32, 32));
		overlapToggle.setMaximumSize(new Dimension(32, 32));
		overlapToggle.setFocusPainted(false);
		overlapToggle.setBorderPainted(false);
		overlapToggle.addMouseListener(AppUtils.createHandCursorListener());
		
		overlapToggle.addMouseListener(new OverlapTooltipListener(this));
		overlapToggle.addActionListener(new OverlapToggleListener(this));

		// Edit Markers button
		editMarkersLabel = new JLabel();
		// The name and tooltip match the one command string that handleEventButton accepts outside
		// playback.
		editMarkersLabel.setName("Add/Edit Event Markers");
		editMarkersLabel.setToolTipText("Add/Edit Event Markers");
		editMarkersLabel.setBackground(null);
		editMarkersLabel.setForeground(labelGrayColor);
		editMarkersLabel.setBorder(null);
		editMarkersLabel.setFont(regularCalibriFont);
		editMarkersLabel.setIcon(editGreyIcon);
		editMarkersLabel.addMouseListener(AppUtils.createHandCursorListener());
		// updateEditButton later strips this listener and adds a fresh EditMarkersLabelListener,
		// so a change here must be mirrored there.
		editMarkersLabel.addMouseListener(new EditMarkersLabelListener(this));

		JPanel eventHeaderButtons;
		eventHeaderButtons = new JPanel();
		eventHeaderButtons.setLayout(new BoxLayout(eventHeaderButtons, BoxLayout.X_AXIS));
		eventHeaderButtons.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5),
				BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, lightGrayColor),
						BorderFactory.createEmptyBorder(7, 7, 5, 7))));
		eventHeaderButtons.setBackground(null);

		eventHeaderButtons.add(eventMarkersLabel);

		eventHeaderButtons.add(Box.createHorizontalGlue());
		eventHeaderButtons.add(overlapToggle);
		eventHeaderButtons.add(Box.createRigidArea(new Dimension(5, 0)));
		eventHeaderButtons.add(editMarkersLabel);

		final JLabel editLabel;
		// Large call-to-action shown over the event side panel while editHolder is disabled. Its
		// single-child GridBagLayout panel centres it in both directions.
		editLabel = new JLabel("", editWhiteLargeIcon, SwingConstants.CENTER);
		editLabel.setText("Edit Event Markers");
		editLabel.setForeground(Color.white);
		editLabel.setFont(new Font("Calibri", Font.BOLD, 14));
		editLabel.setBackground(null);
		editLabel.setIconTextGap(15);
		editLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		editLabel.setVerticalTextPosition(SwingConstants.BOTTOM);
		editLabel.setToolTipText("Add/Edit Event Markers");

		editLabel.addMouseListener(new EditLabelListener(this, editLabel));
		editLabelPanel = new JPanel(new GridBagLayout());
		editLabelPanel.add(editLabel);
		editLabelPanel.setOpaque(false);

		eventPanel = new JPanel(new BorderLayout());

		eventPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		eventPanel.setBackground(null);
		// eventPanel is where addPlot puts the EventMarkerPlot. The holder starts disabled with
		// editLabelPanel laid over it until setEditMode(true) removes it.
		editHolder = new OverlayContainer(eventPanel, AppConstants.OVERLAY_STYLE);
		editHolder.setBackground(null);
		editHolder.setEnabled(false);
		editHolder.add(editLabelPanel);
		eventSidePanel = new JPanel(new BorderLayout());

		eventSidePanel.setPreferredSize(new Dimension(200, 200));

		eventSidePanel.setBackground(null);
		eventSidePanel.setBorder(plotBorder);
		eventSidePanel.add(eventHeaderButtons, BorderLayout.NORTH);
		eventSidePanel.add(editHolder, BorderLayout.CENTER);

		// Hidden at first; infoLabel_setVisibleHelper sets its visibility from sideOpen each time
		// borders are updated.
		sideTogglePanel = new GsrMetricPanel(this.mainWindow);
		sideTogglePanel.setVisible(false);

		tabBar = new JPanel();
		tabBar.setLayout(new BoxLayout(tabBar, BoxLayout.X_AXIS));
		tabBar.setBackground(null);

		// Replaces the label from the field initialiser. The vertical UI draws the text rotated,
		// and the pointer icon reflects sideOpen at build time.
		groupResponseTab = new JLabel("", SwingConstants.CENTER);
		groupResponseTab.setText("Group Response");
		groupResponseTab.setUI(new VerticalLabelUI(true));
		groupResponseTab.setIcon(sideOpen ? pointerUpIcon : pointerDownIcon);
		groupResponseTab.setIconTextGap(5);
		groupResponseTab.setOpaque(true);
		groupResponseTab.setForeground(Color.gray);
		groupResponseTab.setBackground(null);
		groupResponseTab.addMouseListener(AppUtils.createHandCursorListener());
		groupResponseTab.addMouseListener(new BackgroundToggleListener(this));

		JPanel groupResponseTabPanel = new JPanel(new BorderLayout());
		groupResponseTabPanel.setBackground(null);
		groupResponseTabPanel.add(groupResponseTab, BorderLayout.CENTER);
		// Placed EAST of the vertical tab, so the metrics panel opens directly beside the tab when
		// shown.
		groupResponseTabPanel.add(sideTogglePanel, BorderLayout.EAST);
		tabBar.add(groupResponseTabPanel);

		eventMarkersTab = new JLabel("", SwingConstants.CENTER);
		eventMarkersTab.setText("Event Markers");
		eventMarkersTab.setUI(new VerticalLabelUI(true));
		// Pointer icon chosen from expanded at build time.
		eventMarkersTab.setIcon(expanded ? pointerUpIcon : pointerDownIcon);
		eventMarkersTab.setIconTextGap(5);
		eventMarkersTab.setOpaque(true);
		eventMarkersTab.setForeground(Color.gray);
		eventMarkersTab.setBackground(null);
		eventMarkersTab.setBorder(BorderFactory.createMatteBorder(0, 1, 0, 0, Color.lightGray));
		eventMarkersTab.addMouseListener(AppUtils.createHandCursorListener());
		eventMarkersTab.addMouseListener(new PanelToggleListener(this));
		JPanel eventMarkersTabPanel = new JPanel(new BorderLayout());
		eventMarkersTabPanel.setBackground(null);
		eventMarkersTabPanel.add(eventMarkersTab, BorderLayout.CENTER);

		// The side strip runs left to right: group response tab with its metrics panel, event
		// markers tab, then the event side panel. The whole strip sits on the east edge of the
		// content panel.
		tabBar.add(eventMarkersTabPanel);
		tabBar.add(eventSidePanel);

		contentPanel = new JPanel(new BorderLayout());
		contentPanel.setBorder(BorderFactory.createLineBorder(Color.lightGray, 2));
		contentPanel.setBackground(null);
		contentPanel.add(topBar, BorderLayout.NORTH);
		contentPanel.add(visualisationComponentPanel, BorderLayout.CENTER);
		contentPanel.add(tabBar, BorderLayout.EAST);

		JPanel subPanel = new JPanel(new BorderLayout(0, 10));
		subPanel.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		subPanel.setBackground(null);
		subPanel.add(visualisationTitle, BorderLayout.NORTH);
		subPanel.add(contentPanel, BorderLayout.CENTER);

		// The hardware list takes the west side and the visualisation area fills the rest.
		JPanel basePanel = new JPanel(new BorderLayout(0, 0));
		basePanel.setBackground(Color.white);
		basePanel.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.lightGray));
		basePanel.add(hardwarePanel, BorderLayout.WEST);
		basePanel.add(subPanel, BorderLayout.CENTER);

		this.setLayout(new BorderLayout(0, 0));
		this.setBackground(null);
		this.add(basePanel);

		plotPanelController = new PlotPopupMenu(this.mainWindow, this);

		// Runs after the whole layout exists, so the main window can reach any of this panel's
		// components.
		this.mainWindow.checkSelectedDevices();

		// In aggregation mode every plot panel gets GQ mode, but only those whose view type string
		// equals GQ_AGGREGATION also get aggregation enabled. The chart manager is switched to GQ
		// mode too.
		if (AppConstants.isGqAggregationEnabled()) {

			for (PlotPanel plotPanel : (Collection<PlotPanel>) MainWindow.getPlotPanels().values()) {
				if (plotPanel.getViewType().equals(ViewType.GQ_AGGREGATION.toString())) {
					plotPanel.setAggregationEnabled(true);
				}
				plotPanel.setGqModeEnabled(true);
			}
			plotManager.setGqModeEnabled(true);
		}

		// names comes from sumHighResponsesCopy and names1 from sumHighResponses; each holds the
		// descriptors in list order.
		List names = new ArrayList();
		for (ResponseType responseButton : (List<ResponseType>) sumHighResponsesCopy) {
			names.add(responseButton.descriptor);
		}

		List names1 = new ArrayList();
		for (ResponseType responseButton : (List<ResponseType>) sumHighResponses) {
			names1.add(responseButton.descriptor);
		}
		ResponseSeriesConfig.setSeriesNames(names, names1);

		// These must come last because they read the tabs, side panels, card panel and
		// buttonsByName built above. They apply the static flags to borders and visibility and
		// then show the remembered view.
		updateBorders();
		updateSideVisibility();
		showView(currentView);
	}
	
	/**
	 * Reads the checkbox and pushes its state into every GsrBaselineAlgorithm on every Shimmer
	 * device. It then blocks the calling thread for 300 ms, has the main window apply algorithm
	 * settings, and queues a UI refresh. An interrupted sleep is only printed, and the settings
	 * are still applied.
	 */
	final void applyGsrBaselineSetting() {
		boolean applyGsrBaseline = applyBaselineCheckBox.isSelected();

		for (ShimmerDevice shimmerDevice : (Collection<ShimmerDevice>) MainWindow.getShimmerDevices().values()) {
			for (Algorithm algorithm : shimmerDevice.getAlgorithms().values()) {
				if (algorithm instanceof GsrBaselineAlgorithm) {
					((GsrBaselineAlgorithm) algorithm).setApplyBaseline(applyGsrBaseline);
				}
			}
		}
		try {
			Thread.sleep(300L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		this.mainWindow.applyAlgorithmSettings();
		refreshLater();
	}

	/**
	 * In playback the command goes to a playback dialog, and a negative position id means playback
	 * has not been initialised, which is only logged. In live mode only "Add/Edit Event Markers"
	 * is accepted, and the checks run in order: a trial must be selected, recording must be
	 * stopped, and saving or finishing must be complete. Each failed check shows an information
	 * message and stops. When all pass, the trial's events are loaded, edited in EventMarkerDialog
	 * and saved.
	 */
	void handleEventButton(String command) {

		if (MainWindow.isPlaybackMode()) {
			String trialUuid = MainWindow.currentTrialUuid;
			int positionId = database.getCurrentPositionId();
			if (positionId >= 0) {
				// Only open a new playback dialog if none is currently shown
				if (playbackDialog == null) {
					openPlaybackDialog(command, trialUuid, positionId);
				} else if (!playbackDialog.isVisible()) {
					openPlaybackDialog(command, trialUuid, positionId);
				}
			} else {
				logger.logMessage("unable to handleActionButtonPress, Playback is not initialised");
			}
		} else {
			if (command.equals("Add/Edit Event Markers")) {
				if (!MainWindow.isTrialSelected()) {
					JOptionPane.showMessageDialog(null, "Please either create a new trial or select an existing one before trying to modify the event markers!",
							"No trial created", JOptionPane.INFORMATION_MESSAGE);
				} else if (DatabaseManager.isRecording()) {
					JOptionPane.showMessageDialog(null, "Please stop recording data to the PC before trying to modify the event markers!",
							"Stop recording", JOptionPane.INFORMATION_MESSAGE);
				} else if (MainWindow.isSavingData() || DatabaseManager.isFinishingRecording()) {
					JOptionPane.showMessageDialog(null, "Please wait until recording data to the PC has finished before trying to modify the event markers!",
							"Please wait", JOptionPane.INFORMATION_MESSAGE);
				} else {
					String trialUuid = MainWindow.currentTrialUuid;
					LinkedHashMap events;
					try {
						// On a database error the user sees an error message and the editor is
						// never opened.
						events = (LinkedHashMap) database.getEventMarkers(trialUuid);
					} catch (SQLiteException e) {
						e.printStackTrace();
						JOptionPane.showMessageDialog(null, "A database error was produced when trying to retrieve the event markers!",
								"Database error", JOptionPane.ERROR_MESSAGE);
						return;
					}

					// The editor is given two single-entry maps keyed by the same trial UUID, one
					// holding the events and one holding the trial's display name paired with
					// white.
					HashMap trials = new HashMap();
					trials.put(trialUuid, events);

					HashMap trialsByTrialName = new HashMap();
					trialsByTrialName.put(trialUuid, new NamedColor(MainWindow.currentTrialName, Color.white));
					eventEditor = new EventMarkerDialog(this.mainWindow, trialsByTrialName, trials, null);
					eventEditor.showDialog();
					// The edited events are read back from the editor straight after showDialog() and
					// written to the database.
					editedEvents = eventEditor.getEventsByTrial();
					// saveEvents does nothing if getEventsByTrial returned null.
					saveEvents();
				}
			} else {
				JOptionPane.showMessageDialog(null, "No event defined to handle this button event!\n\nPanelGQVisualisation.java",
						"Warning", JOptionPane.WARNING_MESSAGE);
			}
		}
	}

	/**
	 * The dialog is modeless so the main window keeps working during playback. Its buttons are built
	 * before it is shown.
	 */
	private void openPlaybackDialog(String command, String trialUuid, int positionId) {
		// The source is always RecordingSource.PC_BT. The reference is kept in playbackDialog so
		// that onDataMessage, disposePlaybackDialog and the visibility check in handleEventButton
		// can reach it.
		playbackDialog = new DialogAddEditDeleteEventMarkersPlayback(command, mainWindow, trialUuid, RecordingSource.PC_BT, positionId, this);
		playbackDialog.setModal(false);
		playbackDialog.setModalityType(Dialog.ModalityType.MODELESS);
		playbackDialog.createButtons();
		playbackDialog.setVisible(true);
	}

	/**
	 * Forwards playback data to the most recently created dialog, if any dialog has ever been
	 * created.
	 */
	public final void onDataMessage(ClearSkyTask result) {
		if (playbackDialog != null) {
			playbackDialog.onPlotDataUpdate(result);
		}
	}

	public final void disposePlaybackDialog() {
		// Disposes the dialog but keeps the reference.
		if (playbackDialog != null) {
			playbackDialog.dispose();
		}
	}

	public final void updateBorders() {
		infoLabel_setVisibleHelper();
	}

	/**
	 * Selects borders from sideOpen, maximised and expanded; MatteBorder arguments are top, left,
	 * bottom, right. The event side panel's border is cleared first and set again only when
	 * maximised. For example, with sideOpen false, maximised true and expanded false, the group
	 * tab gets a full box, the event tab drops its left edge to share the group tab's right line,
	 * and the side panel gets top, right and bottom edges. When not maximised, only vertical
	 * dividers are drawn.
	 */
	private void infoLabel_setVisibleHelper() {
		sideTogglePanel.setVisible(VisualisationPanel.sideOpen);
		eventSidePanel.setBorder(null);
		if (VisualisationPanel.sideOpen) {
			if (VisualisationPanel.maximised) {
				
				eventSidePanel.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 1, Color.lightGray));

				groupResponseTab.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 0, Color.lightGray));
				if (VisualisationPanel.expanded) {
					groupResponseTab.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.lightGray));
					eventMarkersTab.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.lightGray));
					sideTogglePanel.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 0, Color.lightGray));
				} else {
					eventMarkersTab.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 1, Color.lightGray));
					sideTogglePanel.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.lightGray));
				}
			}
			else {
				// While the metrics panel is open but not maximised, it has a zero-width border so
				// no box is drawn around it. In the closed branches its border is left as it was,
				// since the panel is hidden then.
				sideTogglePanel.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 0, Color.lightGray));
				groupResponseTab.setBorder(BorderFactory.createMatteBorder(0, 1, 0, 1, Color.lightGray));
				if (VisualisationPanel.expanded) {
					eventMarkersTab.setBorder(BorderFactory.createMatteBorder(0, 1, 0, 1, Color.lightGray));
				}
				else {
					eventMarkersTab.setBorder(BorderFactory.createMatteBorder(0, 1, 0, 0, Color.lightGray));
				}
			}
		} 

		else {
			if (VisualisationPanel.maximised) {
				eventSidePanel.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 1, Color.lightGray));
				if (VisualisationPanel.expanded) {
					groupResponseTab.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 0, Color.lightGray));
					eventMarkersTab.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.lightGray));
				} else {
					groupResponseTab.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.lightGray));
					eventMarkersTab.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 1, Color.lightGray));
				}

			}
			else {
				groupResponseTab.setBorder(BorderFactory.createMatteBorder(0, 1, 0, 0, Color.lightGray));
				if (VisualisationPanel.expanded) {
					eventMarkersTab.setBorder(BorderFactory.createMatteBorder(0, 1, 0, 1, Color.lightGray));
				} else {
					eventMarkersTab.setBorder(BorderFactory.createMatteBorder(0, 1, 0, 0, Color.lightGray));
				}
			}
		}
	}
	
	/**
	 * The baseline button and the apply checkbox are always enabled or disabled together.
	 */
	public final void setBaselineEnabled(boolean enableRemove_on_Start_Recording) {
		baselineButton.setEnabled(enableRemove_on_Start_Recording);
		applyBaselineCheckBox.setEnabled(enableRemove_on_Start_Recording);
	}
	
	/**
	 * The message depends on whether any hardware nodes exist. With zero nodes it also clears
	 * plotsEnabled and unticks the apply-baseline box. setSelected does not fire ActionListeners,
	 * so BaselineCheckListener is not run and the algorithms keep their previous apply state.
	 */
	public final JPanel buildNoShimmerPanel() {
		Icon noShimmersIcon;
		String noShimmersText;
		// A non-zero node count means devices are paired but none is selected; for example, 3
		// nodes gives the "No Shimmers Selected!" message with its icon.
		if (GqHardwarePanel.shimmerNodes.size() > 0) {
			noShimmersIcon = noShimmerSelectedIcon;
			noShimmersText = "No Shimmers Selected!";
		} else {
			noShimmersIcon = noShimmerPairedIcon;
			noShimmersText = "No Shimmers Paired!";
			plotsEnabled = false;
			applyBaselineCheckBox.setSelected(false);
		}
		JPanel noShimmerPanel = new JPanel(new BorderLayout());
		noShimmerPanel.setBackground(null);
		noShimmerPanel.add(AppUtils.createHeaderLabel(noShimmersText, noShimmersIcon), BorderLayout.CENTER);
		return noShimmerPanel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		showView(e.getActionCommand());
	}

	/**
	 * Flips the card, stores the view in the static currentView that routeDevice reads, then
	 * colours the selected button and greys the rest. Colours follow the buttons' selection state
	 * rather than the command.
	 */
	private void showView(String command) {
		logger.log("EVENT BUTTON PRESSED: SWAP VISUALISATION TO " + command);
		CardLayout cl = (CardLayout) viewCards.getLayout();
		cl.show(viewCards, command);
		currentView = command;

		Iterator iter = buttonsByName.values().iterator();
		JToggleButton button;
		while (iter.hasNext()) {
			button = (JToggleButton) iter.next();
			if (button.isSelected()) {
				button.setForeground(AppConstants.SELECTED_COLOR);
			} else {
				button.setForeground(Color.gray);
			}
		}
		
	}

	// Methods

	public final void setTopBarVisible(boolean visible) {
		// Hiding the top bar also hides the visualisation title and drops the two-pixel content
		// border; revalidate and repaint relay out the panel at once.
		topBar.setVisible(visible);
		hardwareTitleLabelVisible(visible);
		if (visible) {
			contentPanel.setBorder(BorderFactory.createLineBorder(Color.lightGray, 2));
		} else {
			contentPanel.setBorder(BorderFactory.createEmptyBorder());
		}
		this.revalidate();
		this.repaint();
	}

	/**
	 * Toggles visualisationTitle, the heading above the visualisation area.
	 */
	private void hardwareTitleLabelVisible(boolean visible) {
		visualisationTitle.setVisible(visible);
	}

	/**
	 * The expand icon shows while the list is visible and the collapse icon while it is hidden.
	 */
	public final void setHardwareVisible(boolean visible) {
		if (visible) {
			expandLabel.setIcon(expandIcon);
		} else {
			expandLabel.setIcon(collapseIcon);
		}
		hardwarePanel.setVisible(visible);
		this.revalidate();
		this.repaint();
	}

	/**
	 * Adds a plot for the device to both plot views; the per-shimmer view is skipped when it was
	 * never built.
	 */
	public final void onShimmerDataUpdate(Ieee802154Device shimmerDevice) {
		if (onePlotPerShimmerPanel != null) {
			logger.log("pnlGQVisualisationOnePlotPerShimmer: " + shimmerDevice.getDeviceName());
			onePlotPerShimmerPanel.addShimmerPlot(shimmerDevice);
		}
		if (onePlotPerSignalPanel != null) {
			logger.log("pnlGQVisualisationOnePlotPerSignal: " + shimmerDevice.getDeviceName());
			onePlotPerSignalPanel.addShimmerPlot(shimmerDevice);
		}
	}

	/**
	 * The two views key their plots differently: the per-shimmer view removes by user-assigned
	 * name and the per-sensor view by MAC id.
	 */
	public final void onShimmerUnpaired(String macId, String uniqueId, String shimmerUserAssignedName) {
		if (onePlotPerShimmerPanel != null) {
			logger.log("eventShimmerGqUnpaired:\tmacId: " + macId + "\tuniqueId: " + uniqueId + "\tshimmerUserAssignedName: "
					+ shimmerUserAssignedName);
			onePlotPerShimmerPanel.removeShimmerPlot(shimmerUserAssignedName);
		}
		if (onePlotPerSignalPanel != null) {
			onePlotPerSignalPanel.removeShimmer(macId);
		}
	}

	/**
	 * Returns at once and runs RefreshTask later on the Swing event thread, so it is usable from
	 * non-UI threads.
	 */
	public final void refreshLater() {
		SwingUtilities.invokeLater(new RefreshTask(this));
	}

	/**
	 * The group response view mode and panel are reset only outside playback. The dashboard grid
	 * is always cleared and rebuilt, and the group response panel rebuilds its individual panel
	 * and returns to its initial card.
	 */
	public final void resetPlots() {
		if (!MainWindow.isPlaybackMode()) {
			GroupResponsePanel.setViewMode(AppConstants.DEFAULT_GROUP_VIEW);
			this.groupResponsePanel.resetPanel();
		}
		if (dashboardGrid != null) {
			dashboardGrid.removeAll();
			dashboardGrid.rebuildGrid();
			dashboardGrid.revalidate();
			dashboardGrid.repaint();
		}
		if (groupResponsePanel != null) {
			groupResponsePanel.rebuildIndividualPanel();
			groupResponsePanel.showInitialCard();
		}
	}

	/**
	 * Every node is removed from the per-sensor view first and then re-selected in the sorted
	 * order, so the plots follow the list's current sort direction. The per-shimmer view is
	 * cleared and gets plots back only for devices the main window finds and reports as connected.
	 */
	public final void refreshVisualisations() {
		if (onePlotPerSignalPanel != null) {
			DeviceTreeItem shimmerSelected;
			List allNodes = new ArrayList<DeviceTreeItem>();

			for (DeviceTreeItem newItem : GqHardwarePanel.shimmerNodes.values()) {
				// Looks the node up by its own uniqueId in the map being iterated, so allNodes
				// receives the same items.
				allNodes.add(GqHardwarePanel.shimmerNodes.get(newItem.uniqueId));
			}
			GqHardwarePanel.sortRows(allNodes, NodeType.SHIMMER, DeviceListPanel.sortAscending);

			for (Object o : allNodes) {
				shimmerSelected = (DeviceTreeItem) o;
				onePlotPerSignalPanel.removeShimmer(shimmerSelected.uniqueId);
			}

			for (Object o : allNodes) {
				shimmerSelected = (DeviceTreeItem) o;
				onePlotPerSignalPanel.selectShimmer(shimmerSelected.uniqueId);
			}
		}

		if (onePlotPerShimmerPanel != null) {
			PerShimmerPlotPanel panel;
			panel = onePlotPerShimmerPanel;
			panel.plotManager.clearPlots();
			Ieee802154Device dev;
			for (DeviceTreeItem newItem : GqHardwarePanel.shimmerNodes.values()) {
				dev = (Ieee802154Device) MainWindow.getDevice(newItem.uniqueId);
				if (dev != null && dev.isConnected()) {
					panel.addShimmerPlot(dev);
				}
			}
		}
	}
	
	/**
	 * Accepts a single DataSet or a DataSet array; any other object is ignored without notice.
	 */
	public final void onDeviceUpdate(Object obj) {
		if (obj instanceof DataSet) {
			routeDevice((DataSet) obj);
		} else if (obj instanceof DataSet[]) {
			for (DataSet dataSet : (DataSet[]) obj) {
				routeDevice(dataSet);

			}

		}

	}

	/**
	 * Row text is updated only while the hardware list is visible. The card-specific update
	 * depends on currentView, and Plot per Sensor has no branch here.
	 */
	private void routeDevice(DataSet dataSet) {
		if (hardwarePanel.isVisible()) {
			DeviceListPanel.updateRowDisplay(dataSet);
		}
		
		if (currentView.equals("Dashboard")) {
			dashboardGrid.refreshDeviceLabels(dataSet);
		} else if (currentView.equals("Group Response")) {
			routeGroupDevice(dataSet);
		} else if (currentView.equals("Plot per Shimmer")) {
			onePlotPerShimmerPanel.selectTreeItem(dataSet);
		} 
		
		// Event-channel data goes to the event plot only while recording or playing back, and only
		// when a calibrated config exists for that channel; the data set is wrapped in a
		// one-element array for addData.
		if (DatabaseManager.isRecording() == true || MainWindow.isPlaybackMode() == true) {
			ConfigParameter config = DataSet.getConfig(dataSet.getChannelData(SensorChannel.EVENT_PLOT_CHANNEL), CalibrationMode.CAL.toString());
			if (config != null) {
				DataSet[] dataSets = new DataSet[1];
				dataSets[0] = dataSet;
				plotManager.addData(dataSets);
			}				
		}
	}

	/**
	 * Despite its name, currentTrialName holds the trial UUID, which is the key used when the
	 * editor's maps were built. A save error is reported, but the events are still reloaded from
	 * the database afterwards.
	 */
	private void saveEvents() {
		String currentTrialName;
		if (editedEvents != null) {
			currentTrialName = MainWindow.currentTrialUuid;
			LinkedHashMap eventMap = (LinkedHashMap) editedEvents.get(currentTrialName);
			try {
				this.database.saveEventMarkers(currentTrialName, eventMap);
			} catch (Exception e) {
				e.printStackTrace();
				JOptionPane.showMessageDialog(null, 
						"There was an error saving the events in the database " + currentTrialName,
						"Database Error", JOptionPane.ERROR_MESSAGE);
			}
			reloadEvents();
		}
	}

	/**
	 * With a trial selected, the event plot is rebuilt from the database using the trial's last
	 * position id. With an empty UUID it gets an empty map and position -1. A database error
	 * returns before updateEditButton runs.
	 */
	public final void reloadEvents() {
		String trialUuid;
		int positionId;
		LinkedHashMap eventMap;
		trialUuid = MainWindow.currentTrialUuid;
		if (!trialUuid.isEmpty()) {
			positionId = this.database.getLastPositionId(trialUuid);
			try {
				eventMap = this.database.getEventMarkers(trialUuid);
			} catch (SQLiteException e) {
				e.printStackTrace();
				JOptionPane.showMessageDialog(null, 
						"There was a problem retrieving the events",
						"Database error", JOptionPane.ERROR_MESSAGE);
				return;
			}
			addPlot(trialUuid, positionId, eventMap);
		}
		else {
			addPlot("",-1,new LinkedHashMap());
		}
		updateEditButton(MainWindow.isPlaybackMode());
	}

	/**
	 * Enabling removes the overlay so the event panel can be used; disabling puts it back. Adding
	 * a component that is already a child only moves it, and removing one that is not a child does
	 * nothing, so repeated calls are harmless. The main window is told only when editing is
	 * switched on.
	 */
	public final void setEditMode(boolean editing) {
		editHolder.setEnabled(editing);
		if (editing) {
			editHolder.remove(editLabelPanel);
		} else {
			editHolder.add(editLabelPanel);
		}
		setEventPlotEnabled(editing);

		if (editing) {
			this.mainWindow.onEventEditingEnabled();
		}
	}

	/**
	 * Mirrors setEditMode for the bottom event plot's warning overlay.
	 */
	public final void setEventPlotEnabled(boolean enabled) {
		eventHolder.setEnabled(enabled);
		if (enabled) {
			eventHolder.remove(editMarkersPlotLabel);
		} else {
			eventHolder.add(editMarkersPlotLabel);
		}
	}

	public final void syncShimmerSettings() {
		if (onePlotPerShimmerPanel != null) {
			// The sort flag is copied before the repaint so the plots are redrawn in the new
			// order.
			onePlotPerShimmerPanel.plotManager.sortAscending = DeviceListPanel.sortAscending;
			onePlotPerShimmerPanel.plotManager.repaintPlotPanel();
		}
	}

	public final void refreshGroupResponse() {
		// Resets the metric values first, then resets the group response panel if it exists.
		sideTogglePanel.resetValues();
		if (this.groupResponsePanel != null) {
			this.groupResponsePanel.resetPanel();
		}
	}

	public final void disposeEventPlot() {
		// Closes the plot but leaves it in eventPanel and in the field; the next addPlot removes
		// it from the panel.
		if (eventPlot != null) {
			eventPlot.closePlot();
		}
	}

	/**
	 * Swaps out any previous EventMarkerPlot for a new one built from the given trial, position
	 * and event map, attaches the shared callback listener, and refreshes the event side panel's
	 * visibility from expanded.
	 */
	public final void addPlot(String trialUuid, int lastPositionId, LinkedHashMap mergeComorbidArtifactList) {
		if (eventPlot != null) {
			eventPanel.remove(eventPlot);
		}
		
		eventPlot = new EventMarkerPlot(trialUuid, lastPositionId, mergeComorbidArtifactList, playbackEnabled);

		eventPlot.setCallBackListener(eventPlotListener);
		eventPanel.add(eventPlot, BorderLayout.CENTER);
		eventPanel.repaint();
		eventPanel.revalidate();
		updateSideVisibility();
	}
	
	/**
	 * The side event panel and the bottom event plot are always shown or hidden together,
	 * following expanded.
	 */
	final void updateSideVisibility() {
		eventSidePanel.setVisible(expanded);
		eventHolder.setVisible(expanded);
	}

	/**
	 * Static, and writes the static baselineButton; before a panel is built (the live data plots'
	 * menu sets the window first) there is no button yet, and the panel takes the window when built.
	 */
	public static void setBaselineSeconds(int window) {
		if (baselineButton != null) {
			baselineButton.setText("Set GSR baseline (" + Integer.toString(window) + "s)");
		}
	}

	/**
	 * Pushes the window to every GsrBaselineAlgorithm on every Shimmer device. It neither changes
	 * the button text nor re-applies algorithm settings; setBaselineSeconds handles the text.
	 */
	void setGsrWindow(int window) {
		for (ShimmerDevice shimmerDevice : (Collection<ShimmerDevice>) MainWindow.getShimmerDevices().values()) {
			for (Algorithm algorithm : shimmerDevice.getAlgorithms().values()){
				if(algorithm instanceof GsrBaselineAlgorithm){
					((GsrBaselineAlgorithm) algorithm).setBaselineWindow(window);
				}
				
			}
		}
	}

	/**
	 * Plots are found by the item's title and renamed to its user-assigned name. Only PlotFrame
	 * frames are renamed.
	 */
	public final void refreshShimmerNames() {
		if (onePlotPerShimmerPanel != null) {
			PerShimmerPlotPanel panel = onePlotPerShimmerPanel;
			
			// Go through each available Shimmer device
			for (DeviceTreeItem shimmer : GqHardwarePanel.shimmerNodes.values()) {
				
				String uniqueId = shimmer.uniqueId;
				DeviceTreeItem availableShimmer = GqHardwarePanel.shimmerNodes.get(uniqueId);
				if (availableShimmer != null) {
					String title;
					title = availableShimmer.title;
					String shimmerUserAssignedName = availableShimmer.getUserAssignedName();
					PlotPanel plotManager = panel.plotManager;
					// Plots are found by the node's title, so this works only while the plot keys
					// still equal the titles.
					PlotFrame plotFrame = plotManager.getPlot(title);
					if (plotFrame != null && plotFrame instanceof PlotFrame) {
						plotFrame.setPlotName(shimmerUserAssignedName);
						plotFrame.headerLabel.setText(shimmerUserAssignedName);
					}
				}
			}
		}
		if (dashboardGrid != null) {
			// Dashboard titles are refreshed whether or not the per-shimmer view exists.
			this.dashboardGrid.refreshTitles();
		}
	}

	/**
	 * The per-shimmer view is driven through its plot manager, while the per-sensor view has its
	 * own start and stop methods.
	 */
	public final void startPlots() {
		if (onePlotPerShimmerPanel != null) {
			onePlotPerShimmerPanel.plotManager.startPlotting();
		}
		if (onePlotPerSignalPanel != null) {
			onePlotPerSignalPanel.startPlots();
		}
	}

	public final void stopPlots() {
		if (onePlotPerShimmerPanel != null) {
			onePlotPerShimmerPanel.plotManager.stopPlotting();
		}
		if (onePlotPerSignalPanel != null) {
			onePlotPerSignalPanel.stopPlots();
		}
	}

	/**
	 * The holder goes into the hardware list's SOUTH slot, replacing any component already laid
	 * out there.
	 */
	public final void addSouthComponent(WebcamPanel holder) {
		hardwareList.add(holder, BorderLayout.SOUTH);
	}

	public final void removeSouthComponent() {
		// Assumes the hardware list uses BorderLayout; the null check makes removal a no-op when
		// nothing is in SOUTH.
		BorderLayout panelLayout = ((BorderLayout) hardwareList.getLayout());
		if (panelLayout.getLayoutComponent(BorderLayout.SOUTH) != null) {
			hardwareList.remove(panelLayout.getLayoutComponent(BorderLayout.SOUTH));
		}
	}
	
	/**
	 * The same map is handed to both plot views.
	 */
	public final void setPlotData(LinkedHashMap newHashMap) {
		if (onePlotPerShimmerPanel != null) {
			onePlotPerShimmerPanel.plotManager.setPlotData(newHashMap);
		}
		if (onePlotPerSignalPanel != null) {
			onePlotPerSignalPanel.setPlotsFromMap(newHashMap);
		}
	}
	
	/**
	 * Every mouse listener on the edit label except the tooltip manager's is removed first,
	 * including the hand-cursor listener and the original EditMarkersLabelListener. Then exactly
	 * two are added back, so repeated
	 * calls never stack listeners. The overlap toggle is hidden while the flag (playback mode) is
	 * true.
	 */
	private void updateEditButton(boolean editTrialMode) {
		editMarkersLabel.setIcon(editGreyAltIcon);
		if (overlapToggle != null) {
			overlapToggle.setVisible(!editTrialMode);
		}
		// setToolTipText registered the shared ToolTipManager as a mouse listener, so it is kept
		// to preserve the tooltip.
		MouseListener[] listeners = editMarkersLabel.getMouseListeners();
		for (MouseListener mouseListener : listeners) {
			if (mouseListener != ToolTipManager.sharedInstance()) {
				editMarkersLabel.removeMouseListener(mouseListener);
			}
		}
		editMarkersLabel.addMouseListener(AppUtils.createHandCursorListener());
		editMarkersLabel.addMouseListener(new EditMarkersLabelListener(this));
	}

	/**
	 * Group response updates are forwarded unchanged to the group response panel.
	 */
	private void routeGroupDevice(DataSet dataSet) {
		groupResponsePanel.updateFromDriver(dataSet);
	}

	/**
	 * Event markers are reloaded before the group response is reset.
	 */
	public final void refreshEventsAndGroupResponse() {
		reloadEvents();
		refreshGroupResponse();
		
	}

}
