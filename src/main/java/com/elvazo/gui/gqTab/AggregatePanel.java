/*
 * Swing panel where the user narrows recorded trials by event marker and, optionally, by channel,
 * picks datasets from a tree table, and then either aggregates them into a newly named channel or
 * plots them side by side. Three view modes share the code: TRIALS_PER_EVENT, EVENTS_PER_TRIAL and
 * ANALYSE_SEGMENTS. The mode set through setViewMode decides the layout, which recording sources
 * and markers are considered, and the button label. Data flows from the inherited trialSelection
 * through getSelectedTrials into sourceMap, which findSelectedRows turns into a fresh tree table;
 * getFilteredData then applies the table's row selection, and the marker and channel check box
 * maps decide what is kept. Requests go to DeviceRegistry with a ResultCallback, and
 * addAggregatedSeries and addDatasetSeries turn results into DataSet rows for the GqTabPanel given
 * to setTargets, so setTargets must be called before either of those runs.
 */
package com.elvazo.gui.gqTab;

import com.elvazo.database.DatabaseManager;
import com.elvazo.database.AggreResults;
import com.elvazo.database.UtilTrialSelection;
import com.elvazo.gui.ExportTabPanel;
import com.elvazo.gui.MainWindow;
import com.elvazo.gui.SortHeaderRenderer;
import com.elvazo.gui.components.VerticalLabelUI;
import com.elvazo.video.VideoWindow;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.consensys.common.GuiUtils;
import com.elvazo.consensysApi.Abstract.DeviceRegistry;
import com.elvazo.driverUtilitiesClosed.AppUtils;
import com.elvazo.driverUtilitiesClosed.CaseInsensitiveComparator;
import com.elvazo.gui.selectiontree.SelectionTreePanel;
import com.elvazo.model.DbEvent;
import com.elvazo.model.RecordingSource;
import com.elvazo.model.DeviceRecord;
import com.elvazo.model.Session;
import com.elvazo.model.SessionComparator;
import com.elvazo.model.SessionSortKey;
import com.elvazo.model.SignalInterval;
import com.elvazo.model.SignalMode;
import com.elvazo.driver.DataSet;
import com.elvazo.driverUtilities.CalibrationMode;
import com.elvazo.driverUtilities.ConfigValue;
import com.elvazo.sensors.SensorType;
import com.elvazo.treeTable.common.TreeTable;
import com.elvazo.treeTable.common.TreeTableMode;
import com.elvazo.treeTable.display.SessionTableColumn;
import com.elvazo.treeTable.display.SessionTreeModel;
import com.elvazo.treeTable.general.TreeNode;

/**
 * Much of the state used here is inherited from SelectionTreePanel: trialSelection, treeTable,
 * pendingCount, active, autoExpand and mainWindow, plus applySelection, buildTrialTree,
 * saveTreeState and restoreTreeState.
 */
public class AggregatePanel extends SelectionTreePanel{
    private boolean plotFlag = false;
    private boolean overlayFlag = false;
    /**
     * When true, a channel selection section is built and the channel check boxes also filter the
     * data; plotData, aggregateData, setViewMode and hasSelectedChannels all read it.
     */
    public boolean showChannels = false;
    /**
     * Written by the last plot dialog and read by addDatasetSeries: true puts each dataset's first
     * row at time zero, false puts its last row at time zero.
     */
    private boolean alignLeft = false;

    /**
     * Static, so one value is shared by every AggregatePanel; when true, aggregateData sends a
     * one-element list holding the default aggregation name instead of every selected marker name.
     */
    static boolean aggregateAllChannels = false;
    /**
     * Off and on images for the aggregate toggle in the event marker header, both scaled to 18 by
     * 18 pixels.
     */
    private final Icon switchOffIcon = new ImageIcon(
            new ImageIcon(AggregatePanel.class.getResource("/switch_off_grey.png"))
            .getImage()
            .getScaledInstance(18, 18, Image.SCALE_SMOOTH));
   private final Icon switchOnIcon = new ImageIcon(
           new ImageIcon(AggregatePanel.class.getResource("/switch_on_orange.png"))
           .getImage()
           .getScaledInstance(18, 18, Image.SCALE_SMOOTH));
   /**
    * Icon that setWarningIcons puts on the warning label of a marker row.
    */
   private final ImageIcon warningIcon = new ImageIcon(new ImageIcon(getClass()
           .getResource("/warning orange.png"))
           .getImage()
           .getScaledInstance(22, 22, Image.SCALE_SMOOTH));
   /**
    * Read by addChannelBox: a new channel check box starts selected only when this list contains
    * its channel name.
    */
   private static List defaultChannels = Collections.unmodifiableList(new MetricSet());
   /**
    * The leading slash makes the resource path absolute, so the class used for the lookup only
    * supplies the class loader.
    */
   private static ImageIcon pointerIcon = new ImageIcon(
           new ImageIcon(VideoWindow.class.getResource("/pointer_up_grey.png"))
           .getImage()
           .getScaledInstance(10, 10, Image.SCALE_SMOOTH));
   /**
    * One border instance shared by the PLOT label and the marker, channel and dataset sections.
    */
   private Border lineBorder = BorderFactory.createLineBorder(Color.lightGray, 2);

   /**
    * Holds the marker check boxes, or a "No Event Markers found!" label; isManageStudiesTrial
    * empties and refills it on every call.
    */
   private JPanel eventMarkersPanel;
   /**
    * Assigned only inside isStandardMode, so it stays null unless a channel section was built in
    * the constructor.
    */
   private JPanel channelsPanel;
   private JPanel tablePanel;
   private JPanel filterPanel;
   /**
    * Host for the tree table scroll pane, the expand/collapse panel and the hint label;
    * findSelectedRows empties and refills it.
    */
   private JPanel datasetPanel;

   /**
    * Set by setTargets; notifyStatus asks it to show the visualisation tab.
    */
   private ExportTabPanel statusListener;
   /**
    * Set by setTargets; receives the built channels, and its channelsBySignal keys are the names
    * aggregateData rejects as duplicates.
    */
   private GqTabPanel aggregateTarget;
   /**
    * Name last entered in the aggregation dialog; it becomes null when that dialog is cancelled.
    */
   String aggregationName = "";
   /**
    * Starts disabled; updateAggregateButton finds it again by its component name to enable it or
    * set its text.
    */
   private JButton plotButton;

   /**
    * Decides the layout, which sources and markers are read, and how trials are filtered;
    * setViewMode is where a change takes effect.
    */
   public TrialSetting viewMode = TrialSetting.TRIALS_PER_EVENT;

   /**
    * Trial map from the last findSelectedRows call; getFilteredData applies the current table
    * selection to it.
    */
   private TreeMap sourceMap = new TreeMap();
   /**
    * Marker title to check box; the filter's selection state lives only in these boxes. The map's
    * comparator decides both key matching and display order.
    */
   public TreeMap eventMarkerBoxes = new TreeMap(new CaseInsensitiveComparator());
   /**
    * Channel name to check box, kept in the order the channels were first added.
    */
   private LinkedHashMap channelBoxes = new LinkedHashMap();

   /**
    * Marker name to the warning label built by createMarkerRow, so it only gets entries in
    * ANALYSE_SEGMENTS rows; setWarningIcons, setLabelNames and isLabelIconNamed look labels up
    * here.
    */
   private TreeMap labelsByName = new TreeMap();

    /**
     * Builds the fixed parts of the layout: the vertical PLOT label on the east side, the button
     * bar on the south side, and the marker and dataset sections. It then calls setViewMode to
     * place the sections and build the first tree table and marker list.
     */
    public AggregatePanel(MainWindow mainFrame, boolean showChannels, TrialSetting viewMode) {
        super(mainFrame);
        this.showChannels = showChannels;
        this.viewMode = viewMode;
        // The initial sort column index; filterSessions maps this value to SessionSortKey.SECOND.
        this.pendingCount = SessionTableColumn.SECOND - 1;

        setLayout(new BorderLayout(20, 20));
        setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));

        // A vertical label drawn through VerticalLabelUI; the only behaviour attached here is the
        // hand cursor and HoverMouseListener.
        JLabel plotUi = new JLabel("PLOT", JLabel.CENTER);
        plotUi.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createEmptyBorder(0, 0, 0, 0), lineBorder));
        plotUi.setUI(new VerticalLabelUI(true));
        plotUi.setIcon(pointerIcon);
        plotUi.setIconTextGap(5);
        plotUi.setOpaque(true);
        plotUi.setForeground(Color.gray);
        plotUi.setBackground(null);
        plotUi.addMouseListener(AppUtils.createHandCursorListener());
        plotUi.addMouseListener(new HoverMouseListener(this));

        JPanel plotOverlayPanel = new JPanel(new BorderLayout());
        plotOverlayPanel.setBorder(BorderFactory.createEmptyBorder(30, 0, 0, 0));
        plotOverlayPanel.add(plotUi);

        add(plotOverlayPanel, BorderLayout.EAST);

        plotButton = new JButton("PLOT");

        // updateAggregateButton looks the button up by this name, so the name must stay "PLOT" and
        // must not be given to any other component in the panel.
        plotButton.setName("PLOT");
        plotButton.setEnabled(false);
        plotButton.setFocusPainted(false);
        plotButton.setBackground(Color.white);
        plotButton.setHorizontalAlignment(JLabel.CENTER);
        plotButton.setMinimumSize(AppConstants.BUTTON_SIZE);
        plotButton.setPreferredSize(AppConstants.BUTTON_SIZE);
        plotButton.setMaximumSize(AppConstants.BUTTON_SIZE);
        plotButton.addMouseListener(AppUtils.createHandCursorListener());
        plotButton.addActionListener(new AggregatePlotListener(this));

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(plotButton);

        add(buttonPanel, BorderLayout.SOUTH);

        JPanel filterColumn = new JPanel();
        filterColumn.setLayout(new BoxLayout(filterColumn, BoxLayout.Y_AXIS));
        // Fixed 325 by 150 preferred size, so the marker column keeps its width whichever
        // BorderLayout region setViewMode puts it in.
        filterColumn.setPreferredSize(new Dimension(325, 150));
        filterColumn.add(GuiUtils.createLabelPair("FILTER TRIALS", "(SELECT PARAMETER TO FILTER DATA BY)"));
        filterColumn.add(Box.createRigidArea(new Dimension(0, 10)));

        eventMarkersPanel = new JPanel();
        eventMarkersPanel.setLayout(new BoxLayout(eventMarkersPanel, BoxLayout.Y_AXIS));
        eventMarkersPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 0));

        JScrollPane markerScrollPane = new JScrollPane(eventMarkersPanel);
        markerScrollPane.setBorder(new EmptyBorder(0, 0, 0, 0));
        markerScrollPane.setPreferredSize(new Dimension(200, 150));
        markerScrollPane.addMouseListener(new EventMarkerMenuListener(this));

        JLabel markerInfoIcon = GuiUtils.createInfoIconLabel();
        markerInfoIcon.addMouseListener(new EventMarkerHelpListener(this));

        JPanel markerHeaderPanel = GuiUtils.createHeaderPanel("EVENT MARKERS");
        markerHeaderPanel.add(Box.createHorizontalGlue());

        // The aggregate toggle exists only in TRIALS_PER_EVENT; other modes have no control in
        // this panel that affects aggregateAllChannels.
        if (this.viewMode == TrialSetting.TRIALS_PER_EVENT) {
            JToggleButton aggregateToggle = new JToggleButton();
            aggregateToggle.setIcon(switchOffIcon);
            aggregateToggle.setSelectedIcon(switchOnIcon);
            aggregateToggle.setBackground(null);
            aggregateToggle.setMinimumSize(new Dimension(32, 32));
            aggregateToggle.setPreferredSize(new Dimension(32, 32));
            aggregateToggle.setMaximumSize(new Dimension(32, 32));
            aggregateToggle.setFocusPainted(false);
            aggregateToggle.setBorderPainted(false);
            aggregateToggle.setContentAreaFilled(false);
            aggregateToggle.addMouseListener(AppUtils.createHandCursorListener());
            aggregateToggle.addMouseListener(new TooltipMouseListener(this, aggregateToggle));
            aggregateToggle.addActionListener(new ToggleActionListener(this));
            markerHeaderPanel.add(aggregateToggle);
            markerHeaderPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        }

        markerHeaderPanel.add(markerInfoIcon);
        markerHeaderPanel.add(Box.createRigidArea(new Dimension(15, 0)));

        JPanel markerWrapperPanel = new JPanel(new BorderLayout());
        markerWrapperPanel.setBorder(lineBorder);
        markerWrapperPanel.add(markerHeaderPanel, BorderLayout.NORTH);
        markerWrapperPanel.add(markerScrollPane, BorderLayout.CENTER);
        filterColumn.add(markerWrapperPanel);

        // In EVENTS_PER_TRIAL the channel section sits under the markers in the filter column; in
        // TRIALS_PER_EVENT it goes under the table instead. The two conditions exclude each other,
        // so isStandardMode runs at most once.
        if (this.showChannels && this.viewMode == TrialSetting.EVENTS_PER_TRIAL) {
            filterColumn.add(Box.createRigidArea(new Dimension(0, 20)));
            filterColumn.add(isStandardMode());
        }

        // Both sections are kept in fields because setViewMode re-adds them to different regions.
        filterPanel = filterColumn;
        datasetPanel = new JPanel(new BorderLayout());

        JPanel datasetInnerPanel = new JPanel(new BorderLayout());
        datasetInnerPanel.setBorder(lineBorder);
        datasetInnerPanel.add(datasetPanel, BorderLayout.CENTER);

        tablePanel = new JPanel(new BorderLayout(0, 10));
        tablePanel.setPreferredSize(new Dimension(600, 200));
        tablePanel.add(GuiUtils.createLabelPair("AVAILABLE DATA", "(SELECT A DATASET FROM THE TABLE BELOW)"), BorderLayout.NORTH);
        tablePanel.add(datasetInnerPanel, BorderLayout.CENTER);

        // Adding the channel section to the table panel's south region puts it under the dataset
        // table in TRIALS_PER_EVENT.
        if (showChannels && viewMode == TrialSetting.TRIALS_PER_EVENT) {
            tablePanel.add(isStandardMode(), BorderLayout.SOUTH);
        }

        // Must come after every section and plotButton exist, because it places them, builds the
        // tree table into datasetPanel and, with showChannels, fills channelsPanel.
        setViewMode(viewMode);
        autoExpand = false;
    }

    /**
     * Applies a view mode: it places the sections, sets the button text, then rebuilds the tree
     * table, the marker boxes and, with showChannels, the channel boxes. For ANALYSE_SEGMENTS
     * neither placement branch runs, so the panel placement and button text stay as they were.
     */
    public final void setViewMode(TrialSetting chartMode) {
        this.viewMode = chartMode;

        // TRIALS_PER_EVENT puts the filters on the left and the table in the centre;
        // EVENTS_PER_TRIAL swaps them. Re-adding a component already in this container moves it to
        // the new region.
        if (chartMode == TrialSetting.TRIALS_PER_EVENT) {
            add(filterPanel, BorderLayout.WEST);
            add(tablePanel, BorderLayout.CENTER);
            plotButton.setText("AGGREGATE");
        } else if (chartMode == TrialSetting.EVENTS_PER_TRIAL) {
            add(filterPanel, BorderLayout.CENTER);
            add(tablePanel, BorderLayout.WEST);
            plotButton.setText("PLOT");
        }

        // Selection state from the previous mode is cleared, both in the inherited cache and on
        // the old table, before the tree is rebuilt.
        trialSelection.clearSelectionCache();

        if (treeTable != null) {
            treeTable.clearRowSelection();
        }

        // Runs before the marker and channel rebuilds, because EVENTS_PER_TRIAL marker listing and
        // the channel listing both read treeTable and the sourceMap it sets. At this point the
        // marker boxes still hold the old selection.
        findSelectedRows();
        // With the map emptied, isManageStudiesTrial has no selected names to restore, so after a
        // mode change every marker box starts unchecked.
        eventMarkerBoxes.clear();
        isManageStudiesTrial();

        // channelsPanel exists only if isStandardMode ran in the constructor, which is the only
        // case in which this branch is meant to run.
        if (showChannels) {
            channelBoxes.clear();
            isManageStudiesStudy();
        }

        repaint();
        revalidate();
    }

    /**
     * Must be called before notifyStatus, aggregateData's duplicate-name check, or either series
     * method runs, since all of them use these two references.
     */
    public final void setTargets(ExportTabPanel statusListener, GqTabPanel aggregateTarget) {
        this.statusListener = statusListener;
        this.aggregateTarget = aggregateTarget;
    }

    /**
     * Loads the manager's full trial map into trialSelection when the singleton is available; it
     * does not rebuild the table or the markers itself.
     */
    public final void isCrossSessionAggregation() {
        DatabaseManager manager = DatabaseManager.getInstance();

        if (manager != null) {
            TreeMap trialMap = manager.getTrialMap();
            trialSelection.setTrials(trialMap);
        }
    }

    /**
     * Both menu items are built every time, but the popup is only shown when at least one marker
     * box exists.
     */
    void showEventMarkerMenu(MouseEvent mouseEvent) {
        JPopupMenu markerMenu = new JPopupMenu();
        JMenuItem selectItem;

        selectItem = new JMenuItem("Select All");
        selectItem.addMouseListener(new EventSelectListener(this));
        JMenuItem deselectItem = new JMenuItem("Deselect All");
        deselectItem.addMouseListener(new EventDeselectListener(this));

        markerMenu.add(selectItem);
        markerMenu.add(deselectItem);

        if (!eventMarkerBoxes.isEmpty()) {
            markerMenu.show(mouseEvent.getComponent(), mouseEvent.getX(), mouseEvent.getY());
        }
    }

    /**
     * Mirrors showEventMarkerMenu for the channel boxes; with no channel boxes nothing is shown.
     */
    void showChannelMenu(MouseEvent mouseEvent) {
        JPopupMenu channelMenu = new JPopupMenu();
        JMenuItem selectItem = new JMenuItem("Select All");
        selectItem.addMouseListener(new SelectAllChannelsListener(this));

        JMenuItem deselectItem = new JMenuItem("Deselect All");
        deselectItem.addMouseListener(new DeselectAllChannelsListener(this));

        channelMenu.add(selectItem);
        channelMenu.add(deselectItem);

        if (!channelBoxes.isEmpty()) {
            channelMenu.show(mouseEvent.getComponent(), mouseEvent.getX(), mouseEvent.getY());
        }
    }

    /**
     * Rebuilds the marker check boxes from the current trials while keeping the user's selection
     * by name. Which intervals are read depends on the mode: PC_BT intervals of every trial, PC_BT
     * intervals of the rows selected in the table, or intervals of every source.
     */
    public final void isManageStudiesTrial() {
        eventMarkersPanel.removeAll();
        eventMarkersPanel.setLayout(new BoxLayout(eventMarkersPanel, BoxLayout.Y_AXIS));

        // Names are copied out first because the boxes are about to be discarded and recreated.
        List selectedMarkers = new ArrayList();
        Iterator markerIterator = eventMarkerBoxes.keySet().iterator();

        while (markerIterator.hasNext()) {
            String markerName = (String) markerIterator.next();
            JCheckBox markerCheckBox = (JCheckBox) eventMarkerBoxes.get(markerName);

            if (markerCheckBox.isSelected()) {
                selectedMarkers.add(markerName);
            }
        }

        // Clearing before getSelectedTrials means no marker counts as selected there, so
        // selectOverlappingIntervals is skipped and markers are collected from the trials without
        // any marker filter.
        eventMarkerBoxes.clear();
        TreeMap trialMap = getSelectedTrials();

        if (trialMap != null) {
            RecordingSource source = RecordingSource.PC_BT;

            if (viewMode == TrialSetting.TRIALS_PER_EVENT) {
                final Iterator sessionIterator = trialMap.values().iterator();

                while (sessionIterator.hasNext()) {
                    Session trialSession = (Session) sessionIterator.next();
                    LinkedHashMap eventSet = trialSession.events;
                    // A session without an interval map, or with none for PC_BT, adds no markers.
                    LinkedHashMap intervalMap = trialSession.intervalsByType != null
                            ? (LinkedHashMap) trialSession.intervalsByType.get(source) : null;

                    if (intervalMap != null) {
                        Iterator eventIterator = intervalMap.values().iterator();

                        while (eventIterator.hasNext()) {
                            List intervalList = (List) eventIterator.next();
                            this.addMarkerBoxes(eventSet, intervalList);
                        }
                    }
                }
            } else if (viewMode == TrialSetting.EVENTS_PER_TRIAL) {
                // Only intervals of rows selected in the table count here. filteredMap is keyed by
                // trial name, then by RecordingSource, then by an Integer interval key, and that
                // key picks the interval list out of the session's PC_BT map.
                if (treeTable != null) {
                    HashMap filteredMap = getFilteredData();
                    Iterator trialIterator = filteredMap.keySet().iterator();

                    while (trialIterator.hasNext()) {
                        String trialName = (String) trialIterator.next();
                        // The trial name from the filtered data must also be a key of trialMap,
                        // and that session must have a PC_BT interval map, because neither lookup
                        // is checked for null.
                        Session trialSession = (Session) trialMap.get(trialName);
                        LinkedHashMap eventSet = trialSession.events;
                        LinkedHashMap intervalMap = (LinkedHashMap) trialSession.intervalsByType.get(source);
                        HashMap intervalsMap = (HashMap) filteredMap.get(trialName);

                        if (intervalsMap != null) {
                            HashMap filteredIntervals = (HashMap) intervalsMap.get(source);
                            Iterator intervalKeyIterator = filteredIntervals.keySet().iterator();

                            while (intervalKeyIterator.hasNext()) {
                                Integer intervalKey = (Integer) intervalKeyIterator.next();
                                List intervalList = (List) intervalMap.get(intervalKey);
                                this.addMarkerBoxes(eventSet, intervalList);
                            }
                        }
                    }
                }
            } else if (viewMode == TrialSetting.ANALYSE_SEGMENTS) {

                final Iterator sessionIterator = trialMap.values().iterator();

                while (sessionIterator.hasNext()) {
                    Session trialSession = (Session) sessionIterator.next();
                    LinkedHashMap eventSet = trialSession.events;
                    LinkedHashMap intervalsByType = trialSession.intervalsByType;

                    if (intervalsByType != null) {
                        Iterator typeIterator = intervalsByType.keySet().iterator();

                        while (typeIterator.hasNext()) {
                            RecordingSource intervalType = (RecordingSource) typeIterator.next();
                            LinkedHashMap intervalMap = (LinkedHashMap) intervalsByType.get(intervalType);

                            if (intervalMap != null) {
                                Iterator intervalIterator = intervalMap.values().iterator();

                                while (intervalIterator.hasNext()) {
                                    List intervalList = (List) intervalIterator.next();
                                    this.addMarkerBoxes(eventSet, intervalList);
                                }
                            }
                        }
                    }
                }
            }
        }

        eventMarkersPanel.removeAll();

        // The panel's layout becomes BorderLayout so the message can be centred; the next call
        // resets it to a vertical BoxLayout at the top.
        if (eventMarkerBoxes.isEmpty()) {
            JLabel noMarkersLabel = new JLabel("No Event Markers found!", SwingConstants.CENTER);

            noMarkersLabel.setForeground(Color.gray);
            eventMarkersPanel.setLayout(new BorderLayout());
            eventMarkersPanel.add(noMarkersLabel, BorderLayout.CENTER);
        } else {
            markerIterator = eventMarkerBoxes.keySet().iterator();

            while (markerIterator.hasNext()) {
                String markerName = (String) markerIterator.next();
                JCheckBox markerCheckBox = (JCheckBox) eventMarkerBoxes.get(markerName);

                // Marker filter modes add the bare check box; ANALYSE_SEGMENTS wraps each box in a
                // row with a warning label.
                if (viewMode == TrialSetting.TRIALS_PER_EVENT || viewMode == TrialSetting.EVENTS_PER_TRIAL) {
                    eventMarkersPanel.add(markerCheckBox);
                    eventMarkersPanel.add(Box.createRigidArea(new Dimension(0, 5)));
                } else if (viewMode == TrialSetting.ANALYSE_SEGMENTS) {
                    eventMarkersPanel.add(this.createMarkerRow(markerCheckBox, markerName));
                    eventMarkersPanel.add(Box.createRigidArea(new Dimension(0, 5)));
                }
            }

            // Only names that still exist get re-selected, so a marker that vanished from the
            // trials simply drops out. setSelected does not fire ActionEvents, so
            // TrialsCheckListener is not triggered by this restore.
            Iterator selectedMarkerIterator = selectedMarkers.iterator();

            while (selectedMarkerIterator.hasNext()) {
                String selectedMarkerName = (String) selectedMarkerIterator.next();
                JCheckBox selectedCheckBox = (JCheckBox) eventMarkerBoxes.get(selectedMarkerName);

                if (selectedCheckBox != null) {
                    selectedCheckBox.setSelected(true);
                }
            }
        }

        eventMarkersPanel.revalidate();
        eventMarkersPanel.repaint();
    }

    /**
     * Adds one box per distinct event title found in the intervals. Each interval's timestamp must
     * be a key of eventMarkers; the DbEvent found there gives both the title and the mode shown in
     * the label. When a title repeats, the first event seen supplies the mode.
     */
    private void addMarkerBoxes(LinkedHashMap eventMarkers, List intervals) {

        for (Iterator iterator = intervals.iterator(); iterator.hasNext();) {
            SignalInterval interval = (SignalInterval) iterator.next();
            DbEvent dbEvent = (DbEvent) eventMarkers.get(interval.getTimestamp());
            String markerName = dbEvent.getTitle();

            if (!eventMarkerBoxes.containsKey(markerName)) {
                JCheckBox markerCheckBox = createMarkerBox(markerName, dbEvent.getMode());
                eventMarkerBoxes.put(markerName, markerCheckBox);
            }
        }
    }

    /**
     * Disabled boxes keep their state; afterwards the button state is recomputed, because the
     * marker selection is one of its conditions.
     */
    public final void setAllMarkersSelected(boolean selected) {
        Iterator markerBoxIterator = eventMarkerBoxes.values().iterator();

        while (markerBoxIterator.hasNext()) {
            JCheckBox markerCheckBox = (JCheckBox) markerBoxIterator.next();

            if (markerCheckBox.isEnabled()) {
                markerCheckBox.setSelected(selected);
            }
        }

        updateAggregateButton();
    }

    /**
     * Changes every channel box, enabled or not, and does not refresh the button.
     */
    void setAllChannelsSelected(boolean selected) {
        Iterator channelBoxIterator = channelBoxes.values().iterator();

        while (channelBoxIterator.hasNext()) {
            JCheckBox checkBox = (JCheckBox) channelBoxIterator.next();
            checkBox.setSelected(selected);
        }
    }

    private JCheckBox createMarkerBox(String markerName, SignalMode mode) {
        // The label shows the marker title plus the mode label, so two titles differing only in
        // mode still share one box, the one whose mode was seen first.
        JCheckBox checkBox = new JCheckBox(markerName + " (" + mode.getLabel() + ")");

        // The component name holds the bare title, without the mode suffix, for lookups by name.
        checkBox.setName(markerName);
        checkBox.setBackground(null);
        checkBox.setFocusable(false);
        checkBox.setForeground(Color.gray);
        checkBox.addMouseListener(AppUtils.createHandCursorListener());
        checkBox.addActionListener(new TrialsCheckListener(this, checkBox));
        return checkBox;
    }

    /**
     * The warning label starts with no icon or name; setWarningIcons and setLabelNames fill it in
     * later through labelsByName. A later row for the same marker replaces the entry.
     */
    private JPanel createMarkerRow(JCheckBox markerCheckBox, String markerName) {
        JPanel rowPanel = new JPanel();
        rowPanel.setLayout(new BoxLayout(rowPanel, BoxLayout.LINE_AXIS));
        rowPanel.add(markerCheckBox);

        JLabel warningLabel = new JLabel();
        labelsByName.put(markerName, warningLabel);

        rowPanel.add(Box.createHorizontalGlue());
        rowPanel.add(warningLabel);
        rowPanel.add(Box.createRigidArea(new Dimension(25, 5)));

        return rowPanel;
    }

    /**
     * Builds the channel selection section and, as a side effect, assigns channelsPanel, which
     * isManageStudiesStudy fills. The returned wrapper is what the constructor places.
     */
    private JPanel isStandardMode() {
        channelsPanel = new JPanel();
        channelsPanel.setLayout(new BoxLayout(channelsPanel, BoxLayout.Y_AXIS));
        channelsPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 0));

        JScrollPane channelScrollPane = new JScrollPane(channelsPanel);
        channelScrollPane.setBorder(new EmptyBorder(0, 0, 0, 0));

        // The section is taller under the table in TRIALS_PER_EVENT than in the filter column.
        if (viewMode == TrialSetting.TRIALS_PER_EVENT) {
            channelScrollPane.setPreferredSize(new Dimension(200, 225));
        } else {
            channelScrollPane.setPreferredSize(new Dimension(200, 150));
        }

        JLabel infoIcon = GuiUtils.createInfoIconLabel();
        infoIcon.addMouseListener(new ChannelHelpListener(this));

        JPanel headerPanel = GuiUtils.createHeaderPanel("CHANNEL SELECTION");
        headerPanel.add(Box.createHorizontalGlue());
        headerPanel.add(infoIcon);
        headerPanel.add(Box.createRigidArea(new Dimension(15, 0)));

        JPanel wrapperPanel = new JPanel(new BorderLayout());
        wrapperPanel.setBorder(lineBorder);
        wrapperPanel.add(headerPanel, BorderLayout.NORTH);
        wrapperPanel.add(channelScrollPane, BorderLayout.CENTER);

        return wrapperPanel;
    }

    /**
     * Rebuilds the channel check boxes from every DeviceRecord found in the filtered table data,
     * keeping earlier selections by name. It has the same remember, clear, rebuild and restore
     * shape as isManageStudiesTrial.
     */
    public final void isManageStudiesStudy() {
        channelsPanel.removeAll();
        channelsPanel.setLayout(new BoxLayout(channelsPanel, BoxLayout.Y_AXIS));

        List selectedChannels = new ArrayList();
        Iterator channelIterator = channelBoxes.keySet().iterator();

        while (channelIterator.hasNext()) {
            String channelName = (String) channelIterator.next();
            JCheckBox channelCheckBox = (JCheckBox) channelBoxes.get(channelName);

            if (channelCheckBox.isSelected()) {
                selectedChannels.add(channelName);
            }
        }

        channelBoxes.clear();
        // Deduplicates by record name: a channel such as "GSR" found in two trials yields one box.
        // A repeated put keeps the first insertion position but stores the later record.
        LinkedHashMap channelMap = new LinkedHashMap();
        TreeMap trialMap = getSelectedTrials();

        // With no tree table yet, no channels are listed and the panel shows "No Channels found!".
        if (trialMap != null && treeTable != null) {
            HashMap filteredMap = getFilteredData();
            // Walks four map levels, from trial to source to interval to group, down to lists of
            // DeviceRecord; only the record names are used.
            Iterator streamIterator = filteredMap.values().iterator();

            while (streamIterator.hasNext()) {
                HashMap sessionMap = (HashMap) streamIterator.next();
                Iterator sessionIterator = sessionMap.values().iterator();

                while (sessionIterator.hasNext()) {
                    HashMap sensorMap = (HashMap) sessionIterator.next();
                    Iterator sensorIterator = sensorMap.values().iterator();

                    while (sensorIterator.hasNext()) {
                        HashMap channelGroup = (HashMap) sensorIterator.next();
                        Iterator groupIterator = channelGroup.values().iterator();

                        while (groupIterator.hasNext()) {
                            List channelList = (List) groupIterator.next();

                            for (Iterator recordIterator = channelList.iterator(); recordIterator.hasNext();) {
                                DeviceRecord channelRecord = (DeviceRecord) recordIterator.next();
                                channelMap.put(channelRecord.name, channelRecord);
                            }
                        }
                    }
                }
            }
        }

        Iterator channelRecordIterator = channelMap.values().iterator();

        while (channelRecordIterator.hasNext()) {
            DeviceRecord channelRecord = (DeviceRecord) channelRecordIterator.next();
            this.addChannelBox(channelRecord);
        }

        channelsPanel.removeAll();
        if (channelBoxes.isEmpty()) {
            JLabel noChannelsLabel = new JLabel("No Channels found!", SwingConstants.CENTER);
            noChannelsLabel.setForeground(Color.gray);
            channelsPanel.setLayout(new BorderLayout());
            channelsPanel.add(noChannelsLabel, BorderLayout.CENTER);
        } else {
            Iterator channelBoxIterator = channelBoxes.values().iterator();

            while (channelBoxIterator.hasNext()) {
                JCheckBox channelCheckBox = (JCheckBox) channelBoxIterator.next();
                channelsPanel.add(channelCheckBox);
                channelsPanel.add(Box.createRigidArea(new Dimension(0, 5)));
            }

            // Restore only ever sets boxes to selected, so a channel that addChannelBox
            // preselected from defaultChannels comes back checked even if the user had cleared it.
            Iterator selectedChannelIterator = selectedChannels.iterator();

            while (selectedChannelIterator.hasNext()) {
                String selectedChannelName = (String) selectedChannelIterator.next();
                JCheckBox selectedCheckBox = (JCheckBox) channelBoxes.get(selectedChannelName);
                if (selectedCheckBox != null) {
                    selectedCheckBox.setSelected(true);
                }
            }
        }

        channelsPanel.revalidate();
        channelsPanel.repaint();
    }

    /**
     * The first record with a given name creates the box; any later record with that name is
     * ignored.
     */
    private void addChannelBox(DeviceRecord record) {
        String recordName = record.name;

        if (!channelBoxes.containsKey(recordName)) {
            JCheckBox chkBox = new JCheckBox(record.name);
            chkBox.setName(recordName);
            chkBox.setSelected(defaultChannels.contains(record.name));
            chkBox.setBackground(null);
            chkBox.setFocusable(false);
            chkBox.setForeground(Color.gray);
            chkBox.addMouseListener(AppUtils.createHandCursorListener());
            // Toggling a channel notifies RefreshActionListener.
            chkBox.addActionListener(new RefreshActionListener(this));
            channelBoxes.put(recordName, chkBox);
        }
    }

    /**
     * Replaces the tree table with a new one built from the currently selected trials, saving and
     * restoring the inherited tree state around the rebuild. Listeners attached to the previous
     * table go away with it.
     */
    final void findSelectedRows() {
        saveTreeState();
        datasetPanel.removeAll();

        TreeTableMode treeMode = TreeTableMode.CROSS_SESSION_AGGREGATION;
        sourceMap = getSelectedTrials();

        // In TRIALS_PER_EVENT the table stays empty until a marker is chosen, which matches that
        // mode's hint text.
        if (!hasSelectedMarkers() && viewMode == TrialSetting.TRIALS_PER_EVENT) {
            sourceMap.clear();
        }

        TreeNode rootNode = buildTrialTree(treeMode, sourceMap);
        SessionTreeModel treeModel = new SessionTreeModel(rootNode);

        treeTable = new TreeTable(treeModel, treeMode);
        treeTable.setName("Aggregate Data TreeTable");
        // hoverSelect is switched on for every table built here.
        treeTable.hoverSelect = true;

        treeTable.getTableHeader().addMouseListener(AppUtils.createHandCursorListener());
        treeTable.getTableHeader().setDefaultRenderer(new SortHeaderRenderer());
        treeTable.getTableHeader().setPreferredSize(AppConstants.TABLE_HEADER_SIZE);

        // Only the first column gets a preferred width; the others keep the table's defaults.
        treeTable.getColumnModel().getColumn(0).setPreferredWidth(250);
        treeTable.addMouseListener(AppUtils.createHandCursorListener());
        treeTable.addMouseListener(new TreeTableMouseListener(this));

        JScrollPane treeTableScrollPane = new JScrollPane(treeTable);
        treeTableScrollPane.getViewport().setBackground(Color.white);
        treeTableScrollPane.setBorder(new EmptyBorder(0, 0, 0, 0));

        datasetPanel.add(treeTableScrollPane, BorderLayout.CENTER);
        datasetPanel.add(createExpandCollapsePanel(), BorderLayout.WEST);
        datasetPanel.add(createHintLabel(), BorderLayout.SOUTH);
        datasetPanel.revalidate();
        datasetPanel.repaint();

        restoreTreeState();
    }

    /**
     * TRIALS_PER_EVENT gets its own hint because there the table also depends on the selected
     * markers.
     */
    private JLabel createHintLabel() {
        String hintText = "Only datasets that contain an event marker appear here";
        if (viewMode == TrialSetting.TRIALS_PER_EVENT) {
            hintText = "Only datasets with the selected event marker(s) present appear here";
        }

        JLabel hintLabel = new JLabel(hintText, SwingConstants.CENTER);
        hintLabel.setForeground(Color.gray);
        hintLabel.setBorder(
                BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(0, 20, 0, 20),
                        BorderFactory.createCompoundBorder(
                                BorderFactory.createMatteBorder(2, 0, 0, 0, Color.lightGray),
                                BorderFactory.createEmptyBorder(10, 10, 15, 10)))
        );

        return hintLabel;
    }

    /**
     * Copies the trial summary and narrows it by mode. TRIALS_PER_EVENT keeps only PC_BT and, if
     * markers are selected, only intervals overlapping them. ANALYSE_SEGMENTS applies just the
     * marker overlap. EVENTS_PER_TRIAL keeps only PC_BT.
     */
    private TreeMap getSelectedTrials() {
        TreeMap trialMap = trialSelection.toSummaryMap();

        if (viewMode == TrialSetting.TRIALS_PER_EVENT) {
            UtilTrialSelection.removeOtherSensors(trialMap, RecordingSource.PC_BT);
            final List selectedMarkers = getSelectedMarkers();

            if (selectedMarkers.size() > 0) {
                UtilTrialSelection.selectOverlappingIntervals(trialMap, selectedMarkers);
            }
        } else if (viewMode == TrialSetting.ANALYSE_SEGMENTS) {
            final List selectedMarkers = getSelectedMarkers();

            if (selectedMarkers.size() > 0) {
                UtilTrialSelection.selectOverlappingIntervals(trialMap, selectedMarkers);
            }
        } else if (viewMode == TrialSetting.EVENTS_PER_TRIAL) {
            UtilTrialSelection.removeOtherSensors(trialMap, RecordingSource.PC_BT);
        }

        // The 2000 threshold is passed to clearChannelMaps in every mode except ANALYSE_SEGMENTS.
        if (viewMode != TrialSetting.ANALYSE_SEGMENTS) {
            int threshold = 2000;
            UtilTrialSelection.clearChannelMaps(trialMap, threshold, true);
        }

        // Entries carrying any of these three tags are removed in every mode before the map is
        // returned.
        UtilTrialSelection.removeByTag(trialMap, "Aggregator_GSR_Legacy_Trend");
        UtilTrialSelection.removeByTag(trialMap, "Aggregator_GSR_Trend");
        UtilTrialSelection.removeByTag(trialMap, "Aggregator_GSR_Peak_Hold");

        return trialMap;
    }

    /**
     * Plots the selected datasets after asking for left or right alignment; a plot request is only
     * sent when at least one marker is selected.
     */
    final void plotData() {
        HashMap filteredMap = getFilteredData();

        // Pruning runs before the emptiness check, so unticking every channel empties the map and
        // hasDataSelected shows its warning.
        if (showChannels) {
            removeUnselectedChannels(filteredMap);
        }

        if (hasDataSelected(filteredMap)) {
            String[] options = { "Align Left", "Align Right" };
            int selection = JOptionPane.showOptionDialog(null,
                    "How would you like to plot the Data?",
                    "X-axis plot options",
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.PLAIN_MESSAGE,
                    null, options, null);
            // Closing the dialog returns -1, which leaves alignLeft false and sends no plot
            // request; option 0 is "Align Left".
            alignLeft = selection == 0;

            final boolean shouldPlot = selection >= 0;

            if (shouldPlot) {
                if (hasSelectedMarkers()) {
                    MainWindow mainWindow = this.mainWindow;
                    final List markers = getSelectedMarkers();
                    // The filtered data and the selected marker names go to DeviceRegistry, and
                    // ResultCallback receives the result.
                    DeviceRegistry.requestPlot(filteredMap, markers, new ResultCallback(this));
                } else {
                    JOptionPane.showMessageDialog(null,
                            "Plot is only currently supported when Event Marker filters are selected!\n\nPlease an Event Marker to filter.",
                            "Info",
                            JOptionPane.INFORMATION_MESSAGE);
                }
            }
        }
    }

    /**
     * Asks for a new aggregation name and sends the request. It is refused during playback,
     * without a selected marker, or with no selected data. An empty or already-used name shows a
     * warning and calls this method again, which reopens the dialog with a freshly filtered map.
     */
    final void aggregateData() {

        if (MainWindow.isPlaybackRunning()) {
            JOptionPane.showMessageDialog(null,
                    "This operation is unavailable while data playback is underway!\n\nPlease stop playback should you wish to perform this operation.",
                    "Info",
                    JOptionPane.INFORMATION_MESSAGE);
        } else {
            if (hasSelectedMarkers()) {
                HashMap filteredMap = getFilteredData();
                final boolean hasData = hasDataSelected(filteredMap);

                if (hasData) {
                    if (showChannels) {
                        removeUnselectedChannels(filteredMap);
                    }

                    // The dialog starts from the first selected marker's name; cancelling returns
                    // null, and nothing further happens.
                    aggregationName = (String) JOptionPane.showInputDialog(null,
                            "Enter a name for the aggregation",
                            "Enter name",
                            JOptionPane.QUESTION_MESSAGE,
                            null, null,
                            getDefaultAggregationName());

                    if (aggregationName != null) {
                        boolean isValidName = false;
                        String warningMessage = "";

                        if (aggregationName.isEmpty()) {
                            warningMessage = "Aggregation channel name cannot be empty!";
                        } else if (aggregateTarget.channelsBySignal.keySet().contains(aggregationName)) {
                            warningMessage = "An aggregation channel with this name has already been used!";
                        }

                        if (!warningMessage.isEmpty()) {
                            JOptionPane.showMessageDialog(null, warningMessage, "Warning", JOptionPane.WARNING_MESSAGE);
                        } else {
                            isValidName = true;
                        }

                        if (isValidName) {
                            // With the toggle off, the request carries every selected marker name;
                            // with it on, it carries only the default name, which is the first
                            // selected marker.
                            if (!aggregateAllChannels) {
                                MainWindow mainWindow = this.mainWindow;
                                final List markerList = getSelectedMarkers();
                                DeviceRegistry.requestAggregation(filteredMap, markerList, new ResultCallback(this));
                            } else {
                                MainWindow mainWindow = this.mainWindow;
                                final List defaultChannel = Arrays.asList(getDefaultAggregationName());
                                DeviceRegistry.requestAggregation(filteredMap, defaultChannel, new ResultCallback(this));
                            }
                        } else {
                            // Each rejected name opens one more nested call, and the loop ends
                            // only when a valid name is entered or the dialog is cancelled.
                            aggregateData();
                        }
                    }
                }
            } else {
                JOptionPane.showMessageDialog(null,
                        "No Event Marker selected to aggregate by!\n\nSelect an Event Marker and try to aggregate again.",
                        "Info",
                        JOptionPane.INFORMATION_MESSAGE);
            }
        }
    }

    /**
     * Enables the button only when there is enough to work with. TRIALS_PER_EVENT needs at least
     * two selected interval entries; every mode needs at least one entry, a selected marker and,
     * with showChannels, a selected channel.
     */
    final void updateAggregateButton() {
        // The lookup by name finds plotButton; the vertical PLOT label has no component name, so
        // it cannot match.
        JComponent ppanel = AppUtils.findComponentByName(this, "PLOT");
        JButton plotButton = null;

        if (ppanel != null && ppanel instanceof  JButton) {
            plotButton = (JButton) ppanel;
        }

        if (plotButton != null) {
            String buttonText = "AGGREGATE";
            boolean markersSelected = false;
            int selectedCount = 0;
            HashMap filteredMap = getFilteredData();
            // Counts entries at the interval level across trials and sources. A trial with two
            // selected intervals plus another with one gives 3, while a single selected interval
            // gives 1 and disables TRIALS_PER_EVENT.
            final Iterator firstLevel = filteredMap.values().iterator();

            while (firstLevel.hasNext()) {
                HashMap sessionMap = (HashMap) firstLevel.next();
                Iterator sessionIterator = sessionMap.values().iterator();

                while (sessionIterator.hasNext()) {
                    HashMap sensorMap = (HashMap) sessionIterator.next();
                    selectedCount += sensorMap.size();
                }
            }

            boolean enableButton = true;

            if (selectedCount == 0 || !hasSelectedMarkers() || !hasSelectedChannels()) {
                enableButton = false;
            } else if (selectedCount == 1 && viewMode == TrialSetting.TRIALS_PER_EVENT) {
                enableButton = false;
            }

            markersSelected = enableButton;
            plotButton.setEnabled(markersSelected);

            // Only TRIALS_PER_EVENT resets the text, so the "PLOT" text set by setViewMode stays
            // in the other modes.
            if (viewMode == TrialSetting.TRIALS_PER_EVENT) {
                plotButton.setText(buttonText);
            }
        }
    }

    /**
     * Returns the first selected marker in the box map's key order, or an empty string when
     * nothing is selected.
     */
    private String getDefaultAggregationName() {
        String def = "";
        Iterator markerIterator = getSelectedMarkers().iterator();

        if (markerIterator.hasNext()) {
            def = (String) markerIterator.next();
        }

        return def;
    }

    private boolean hasSelectedMarkers() {
        boolean selectedMarkers = false;

        if (getSelectedMarkers().size() > 0) {
            selectedMarkers = true;
        }

        return selectedMarkers;
    }

    /**
     * True only when at least two marker boxes are checked.
     */
    final boolean hasMultipleMarkers() {
        boolean multipleMarkers = false;
        if (getSelectedMarkers().size() > 1) {
            multipleMarkers = true;
        }
        return multipleMarkers;
    }

    /**
     * Names come back in the marker map's key order, which is also the order sent with aggregation
     * and plot requests.
     */
    private List getSelectedMarkers() {
        List selectedMarkerNames = new ArrayList();
        Iterator markerIterator = eventMarkerBoxes.keySet().iterator();

        while (markerIterator.hasNext()) {
            String markerName = (String) markerIterator.next();
            JCheckBox markerCheckBox = (JCheckBox) eventMarkerBoxes.get(markerName);

            if (markerCheckBox.isSelected()) {
                selectedMarkerNames.add(markerName);
            }
        }

        return selectedMarkerNames;
    }

    /**
     * When channels are hidden this is always true, so the channel condition never blocks the
     * button.
     */
    private boolean hasSelectedChannels() {
        boolean hasSelection = true;
        if (showChannels) {
            if (getSelectedChannels().size() > 0) {
                hasSelection = true;
            } else {
                hasSelection = false;
            }
        }

        return hasSelection;
    }

    private List getSelectedChannels() {
        List selectedChannelNames = new ArrayList();
        Iterator channelIterator = channelBoxes.keySet().iterator();

        while (channelIterator.hasNext()) {
            String channelName = (String) channelIterator.next();
            JCheckBox channelCheckBox = (JCheckBox) channelBoxes.get(channelName);

            if (channelCheckBox.isSelected()) {
                selectedChannelNames.add(channelName);
            }
        }

        return selectedChannelNames;
    }

    /**
     * Shows a warning dialog as a side effect whenever the map is empty, so callers must not call
     * it just to test the map.
     */
    private static boolean hasDataSelected(HashMap filteredMap) {
        boolean hasData = true;

        if (filteredMap.isEmpty()) {
            JOptionPane.showMessageDialog(null,
                    "No data selected to aggregate!\n\nSelect aggregation data source from the table.",
                    "Warning",
                    JOptionPane.WARNING_MESSAGE);
            hasData = false;
        }

        return hasData;
    }

    /**
     * Sorts the given list in place and returns it. The sort key follows pendingCount; if
     * pendingCount matches none of the three columns, the comparator keeps its own default field.
     */
    @Override
    public final List filterSessions(List sessions) {
        final SessionComparator comparator = new SessionComparator();

        // The sort column index maps onto the comparator's sort key
        if (pendingCount == SessionTableColumn.FIRST - 1) {
            comparator.setSortField(SessionSortKey.FIRST);
        } else if (pendingCount == SessionTableColumn.SECOND - 1) {
            comparator.setSortField(SessionSortKey.SECOND);
        } else if (pendingCount == SessionTableColumn.THIRD - 1) {
            comparator.setSortField(SessionSortKey.THIRD);
        }

        // active selects ascending comparator order; otherwise the same comparator is reversed.
        if (active) {
            Collections.sort(sessions, comparator);
        } else {
            Collections.sort(sessions, Collections.reverseOrder(comparator));
        }

        return sessions;
    }

    /**
     * Applies the current table selection to the trials from the last findSelectedRows, so the
     * result follows both the filters and the chosen rows.
     */
    private HashMap getFilteredData() {
        return applySelection(sourceMap);
    }

    // Drops records whose channel check box is not selected and prunes every level left empty
    private void removeUnselectedChannels(HashMap dataMap) {
        Iterator sessionIterator = dataMap.entrySet().iterator();

        while (sessionIterator.hasNext()) {
            Map.Entry sessionEntry = (Map.Entry) sessionIterator.next();
            HashMap sessionMap = (HashMap) sessionEntry.getValue();
            Iterator streamIterator = sessionMap.entrySet().iterator();

            while (streamIterator.hasNext()) {
                Map.Entry streamEntry = (Map.Entry) streamIterator.next();
                HashMap streamMap = (HashMap) streamEntry.getValue();
                Iterator sensorIterator = streamMap.entrySet().iterator();

                while (sensorIterator.hasNext()) {
                    Map.Entry sensorEntry = (Map.Entry) sensorIterator.next();
                    HashMap sensorMap = (HashMap) sensorEntry.getValue();
                    Iterator channelIterator = sensorMap.entrySet().iterator();

                    while (channelIterator.hasNext()) {
                        Map.Entry channelEntry = (Map.Entry) channelIterator.next();
                        List channelList = (List) channelEntry.getValue();
                        Iterator recordIterator = channelList.iterator();

                        while (recordIterator.hasNext()) {
                            DeviceRecord record = (DeviceRecord) recordIterator.next();
                            // A record whose name has no check box counts as unselected and is
                            // dropped, the same as one whose box is unchecked.
                            JCheckBox selector = (JCheckBox) channelBoxes.get(record.name);
                            boolean isSelected = selector != null && selector.isSelected();
                            if (!isSelected) {
                                // Removing through the iterators keeps iteration valid while the
                                // maps are changed, and it needs the lists and maps in dataMap to
                                // be modifiable.
                                recordIterator.remove();
                            }
                        }

                        // Removal cascades upward: if a trial's only interval held only "GSR"
                        // records and "GSR" is unchecked, the list, then each map above it and
                        // finally the trial entry are all removed.
                        if (((List) channelEntry.getValue()).size() == 0) {
                            channelIterator.remove();
                        }
                    }

                    if (((HashMap) sensorEntry.getValue()).size() == 0) {
                        sensorIterator.remove();
                    }
                }

                if (((HashMap) streamEntry.getValue()).size() == 0) {
                    streamIterator.remove();
                }
            }

            if (((HashMap) sessionEntry.getValue()).size() == 0) {
                sessionIterator.remove();
            }
        }
    }

    /**
     * Turns aggregation output into channels on aggregateTarget. Each seriesMap value is an array
     * whose element 0 holds the channel ConfigValues and element 1 holds the rows as double
     * arrays; every row becomes one DataSet named after the series.
     */
    void addAggregatedSeries(String baseName, HashMap seriesMap) {
        // Insertion order on the target keeps the aggregated series in the order they are added
        // here.
        aggregateTarget.sortMode = Mode.INSERTION_ORDER;
        Set keys = seriesMap.keySet();
        Iterator keyIterator = keys.iterator();

        while (keyIterator.hasNext()) {
            String key = (String) keyIterator.next();
            Object[] data = (Object[]) seriesMap.get(key);
            String seriesName = baseName;

            // Keys containing either of these two substrings get their own suffixed name; every
            // other key uses the bare base name.
            if (key.contains("GSR_Peak_Hold") || key.contains("GSR_Legacy_Trend")) {
                seriesName = baseName + "_" + key;
            }

            List channels = (List) data[0];
            List series = (List) data[1];
            List channelList = channels;
            String outputName = seriesName;
            List configValues = new ArrayList();
            Iterator channelIterator = channelList.iterator();

            while (channelIterator.hasNext()) {
                ConfigValue channel = (ConfigValue) channelIterator.next();
                String channelName = channel.name;
                // Each channel is rebuilt with its name in all three name slots, the unit "%" and
                // CAL as its only calibration mode.
                ConfigValue configValue = new ConfigValue(
                        channelName,
                        channelName,
                        channelName,
                        "%",
                        Arrays.asList(CalibrationMode.CAL),
                        true,
                        false);
                configValues.add(configValue);
            }

            DataSet[] dataSets = new DataSet[series.size()];

            for (int i = 0; i < series.size(); ++i) {
                double[] row = (double[]) series.get(i);
                DataSet dataSet = new DataSet(outputName);
                // row[0] is the timestamp, so the sample count is one less than the row length.
                dataSet.setSampleCount(row.length - 1);
                dataSet.setTimestamp(row[0]);
                dataSet.addSensorValue(SensorType.TIMESTAMP, row[0]);

                // Values start after the timestamp and one further leading column
                for (int j = 0; j < configValues.size(); ++j) {
                    ConfigValue configValue = (ConfigValue) configValues.get(j);
                    // With two channels and a row of {t, x, a, b}, channel 0 gets a from row[2]
                    // and channel 1 gets b from row[3]; row[1] is never read.
                    dataSet.addChannelValue(configValue.name, CalibrationMode.CAL, "%", row[j + 2]);
                }

                dataSets[i] = dataSet;
            }

            // The raw series list is passed along with the built DataSets.
            aggregateTarget.addChannels(outputName, configValues, dataSets, series);
        }

        // Switches to the visualisation tab once every series has been added.
        notifyStatus();
    }

    /**
     * Turns per-dataset plot results into channels on aggregateTarget. The result is keyed by a
     * name used as the final part of every channel name, then by stream, then by signal label;
     * each AggreResults holds the rows and the channel records.
     */
    void addDatasetSeries(LinkedHashMap resultMap) {
        // Name order on the target sorts these per-dataset channels by name rather than by
        // arrival.
        aggregateTarget.sortMode = Mode.NAME_ORDER;
        Iterator sessionIt = resultMap.keySet().iterator();

        while (sessionIt.hasNext()) {
            String sessionName = (String) sessionIt.next();
            HashMap streamMap = (HashMap) resultMap.get(sessionName);
            Iterator streamIt = streamMap.keySet().iterator();

            while (streamIt.hasNext()) {
                String streamName = (String) streamIt.next();
                LinkedHashMap signalMap = (LinkedHashMap) streamMap.get(streamName);
                Iterator signalIt = signalMap.keySet().iterator();

                while (signalIt.hasNext()) {
                    String signalLabel = (String) signalIt.next();
                    AggreResults results = (AggreResults) signalMap.get(signalLabel);
                    List rows = results.rows;

                    // Signals without rows are skipped entirely and add no channel.
                    if (rows.size() != 0) {
                        // Signal labels have the form <trialId>_<index>; a trial id holds "_" itself
                        String trialId = signalLabel.substring(0, signalLabel.lastIndexOf('_'));
                        // For example, "trial_7_3" splits into trial id "trial_7" and index "3".
                        // The label must contain '_' and the trial id must be a key of
                        // trialSelection's trials, since neither is checked.
                        String trialIndex = signalLabel.substring(signalLabel.lastIndexOf('_') + 1);
                        Session session = (Session) trialSelection.getTrials().get(trialId);
                        // For example, session name "Run" with index "3" under result key "Set1"
                        // gives "Run_S3_Set1".
                        String baseName = session.name + "_S" + trialIndex + "_" + sessionName;
                        List channelGroup = results.values;
                        List<ConfigValue> values = new ArrayList();

                        for (Iterator recordIt = channelGroup.iterator(); recordIt.hasNext();) {
                            DeviceRecord record = (DeviceRecord) recordIt.next();
                            String channelName = record.name;
                            ConfigValue value = new ConfigValue(
                                    channelName,
                                    channelName,
                                    channelName,
                                    "%",
                                    Arrays.asList(CalibrationMode.CAL),
                                    true,
                                    false);
                            values.add(value);
                        }

                        DataSet[] dataSets = new DataSet[rows.size()];
                        double offset = 0.0D;
                        // Rows are spaced by the stream's sample period; row timestamps are
                        // ignored and synthetic times are used instead.
                        double step = DatabaseManager.getSamplePeriod(streamName);

                        // Left alignment counts up from zero: three rows with step 0.5 get offsets
                        // 0, 0.5 and 1.0.
                        if (alignLeft) {
                            for (int i = 0; i < rows.size(); ++i) {
                                double[] row = (double[]) rows.get(i);
                                dataSets[i] = createSeries(values, baseName, row, offset);
                                offset += step;
                            }
                        } else {
                            // Right alignment walks backwards from the last row, so three rows
                            // with step 0.5 get -1.0, -0.5 and 0. Each row keeps its own index, so
                            // the array stays in row order.
                            for (int i = rows.size() - 1; i >= 0; --i) {
                                double[] row = (double[]) rows.get(i);
                                dataSets[i] = createSeries(values, baseName, row, offset);
                                offset -= step;
                            }
                        }

                        aggregateTarget.addChannels(baseName, values, dataSets, rows);
                    }
                }
            }
        }

        notifyStatus();
    }

    /**
     * Builds one DataSet at the given offset time. Unlike addAggregatedSeries, the sample count is
     * the full row length and channel j reads dataRow[j], with no leading timestamp columns.
     */
    private static DataSet createSeries(List configValuesList, String seriesLabel, double[] dataRow, double offset) {
        DataSet dataSet = new DataSet(seriesLabel);
        dataSet.setSampleCount(dataRow.length);
        dataSet.setTimestamp(offset);
        dataSet.addSensorValue(SensorType.TIMESTAMP, offset);

        for (int j = 0; j < configValuesList.size(); ++j) {
            ConfigValue cv = (ConfigValue) configValuesList.get(j);
            dataSet.addChannelValue(cv.name, CalibrationMode.CAL, "%", dataRow[j]);
        }

        return dataSet;
    }

    /**
     * Requires setTargets to have supplied statusListener.
     */
    final void notifyStatus() {
        statusListener.showTab("CROSS-SESSION VISUALISATION");
    }

    /**
     * Returns the live marker panel itself, so callers see every rebuild made by
     * isManageStudiesTrial.
     */
    public final JPanel isDefineDemographics() {
        return eventMarkersPanel;
    }

    /**
     * Marks each named marker's row with the warning icon. Names without a row label, which covers
     * every mode except ANALYSE_SEGMENTS, are skipped, and icons are only ever added here, never
     * cleared.
     */
    public final void setWarningIcons(List markerNames) {
        Iterator nameIterator = markerNames.iterator();

        while (nameIterator.hasNext()) {
            String name = (String) nameIterator.next();
            JLabel warningLabel = (JLabel) labelsByName.get(name);

            if (warningLabel != null) {
                warningLabel.setIcon(warningIcon);
            }
        }
    }

    /**
     * Gives each known marker's warning label the mapped name and attaches a hover cursor and a
     * WarningMouseListener. Listeners are added on every call rather than replaced.
     */
    public final void setLabelNames(HashMap iconNames) {
        Set markerNames = iconNames.keySet();
        Iterator markerIterator = markerNames.iterator();

        while (markerIterator.hasNext()) {
            String markerName = (String) markerIterator.next();
            JLabel warningLabel = (JLabel) labelsByName.get(markerName);

            if (warningLabel != null) {
                warningLabel.setName((String) iconNames.get(markerName));
                warningLabel.addMouseListener(AppUtils.createHandCursorListener());
                warningLabel.addMouseListener(new WarningMouseListener(this, iconNames, markerName));
            }
        }
    }

    /**
     * True only when the marker has a row label, that label has an icon, and the label's name
     * contains iconName.
     */
    public final boolean isLabelIconNamed(String markerName, String iconName) {
        boolean result = false;

        if (labelsByName.get(markerName) != null && ((JLabel) labelsByName.get(markerName)).getIcon() != null
                && ((JLabel) labelsByName.get(markerName)).getName().contains(iconName)) {
            result = true;
        }

        return result;
    }
}
