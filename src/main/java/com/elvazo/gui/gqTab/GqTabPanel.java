/*
 * Builds the aggregation tab: a checkbox list of device channels grouped by signal name on the
 * left, one percentage plot titled "AGGREGATION PLOT" in the centre, and BACK and EXPORT buttons
 * below. channelsBySignal is the shared state. addChannels fills it and adds one plot series per
 * channel. The selection methods flip each DeviceChannel's flag and push it to the plot through
 * updatePlotSeries. rebuildChannelList redraws the checkboxes from the map and then calls
 * refreshControls to sync the select-all box and the EXPORT button. exportSelectedChannels reads
 * the same map to write one tab-delimited file per signal, plus a BasicMetrics summary, into a
 * chosen directory.
 */
package com.elvazo.gui.gqTab;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.consensys.common.GuiUtils;
import com.elvazo.driver.DataSet;
import com.elvazo.driverUtilities.CalibrationMode;
import com.elvazo.driverUtilities.ConfigValue;
import com.elvazo.driverUtilities.CsvWriter;
import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.driverUtilitiesClosed.AppUtils;
import com.elvazo.gui.ExportTabPanel;
import com.elvazo.gui.MainWindow;
import com.elvazo.gui.components.VerticalLabelUI;
import com.elvazo.guiUtilities.LineStyle;
import com.elvazo.guiUtilities.plot.PlotBase;
import com.elvazo.managers.plotPanelManager.PlotPanel;
import com.elvazo.plot.ChannelGroup;
import com.elvazo.plot.PlotFrame;
import com.elvazo.plot.TraceEntry;
import com.elvazo.plot.ViewType;
import com.elvazo.sensors.SensorType;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentSkipListMap;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

public final class GqTabPanel extends JPanel {
    private boolean defaultOff = false;
    /**
     * Read once, in the constructor, as the legend visibility of the aggregation plot; nothing in
     * this class changes it.
     */
    private boolean autoScale = true;
    /**
     * BACK is added first and is followed by horizontal glue, which keeps EXPORT at the right end
     * of the button row.
     */
    private static String[] buttonLabels = {"BACK", "EXPORT"};
    /**
     * Maps each label to its JButton and is filled in the constructor. updateExportButton fetches
     * the "EXPORT" entry, so that key must match the label text exactly.
     */
    private HashMap buttonsByLabel = new HashMap<>();
    private ImageIcon pointerIcon = new ImageIcon(new ImageIcon(this.getClass().getResource("/pointer_down_grey.png")).
            getImage().getScaledInstance(10, 10, java.awt.Image.SCALE_SMOOTH));
    /**
     * Package-visible, unlike the other icons. Within this class only deleteIcon is read, for the
     * delete label in the list header.
     */
    ImageIcon deleteIcon = new ImageIcon(new ImageIcon(this.getClass().getResource("/delete without importing.png")).
            getImage().getScaledInstance(15, 17, java.awt.Image.SCALE_SMOOTH));
    ImageIcon deleteHoverIcon = new ImageIcon(new ImageIcon(this.getClass().getResource("/delete without importing orange.png")).
            getImage().getScaledInstance(15, 17, java.awt.Image.SCALE_SMOOTH));
    /**
     * Tab separator passed to every CsvWriter during export and used between the BasicMetrics
     * header, unit and value fields, even though the extension is .csv.
     */
    private String delimiter = "\t";
    private String fileExtension = ".csv";
    /**
     * Signal name to a LinkedHashMap of channel key to DeviceChannel. Both levels keep insertion
     * order, which is the list order under Mode.INSERTION_ORDER.
     */
    public LinkedHashMap channelsBySignal = new LinkedHashMap<>();
    /**
     * Holds either emptyLabel alone under a BorderLayout or one checkbox per channel under a
     * vertical BoxLayout; rebuildChannelList switches between the two.
     */
    private JPanel channelListPanel;
    private JLabel emptyLabel = new JLabel("No Channels to plot!", JLabel.CENTER);
    /**
     * Checked only when the map is non-empty and every channel is selected, and disabled when the
     * map is empty; applySelectAll copies its state onto every channel.
     */
    private JCheckBox selectAllBox;
    /**
     * Set through setCallback after construction; notifyCallback needs it set first.
     */
    private ExportTabPanel callback;
    /**
     * Read directly by AggregationPlotMouseAdapter. Every plot call in this class passes the same
     * "AGGREGATION PLOT" title.
     */
    PlotPanel aggregationPlot;
    private MainWindow host;
    /**
     * Each entry must equal one of the two strings tested in showSelectMenu, which picks the name
     * set and the check logic by exact text.
     */
    private static final String[] selectByOptions = {"Signal Base Name", "Channel"};
    /**
     * Mode.INSERTION_ORDER or Mode.NAME_ORDER; any other value makes getSortedChannels return
     * null.
     */
    public int sortMode = Mode.INSERTION_ORDER;

    public final void setCallback(ExportTabPanel cb) {
        this.callback = cb;
    }

    /**
     * Builds the whole layout once: the west side holds the CONFIGURE tab and the channel manager,
     * the centre holds the plot viewer, and the south holds the button row.
     */
    public GqTabPanel(MainWindow host) {
        this.host = host;

        setLayout(new BorderLayout(20, 20));
        setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));

        JLabel configureLabel = new JLabel("CONFIGURE", JLabel.CENTER);
        configureLabel.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createEmptyBorder(0, 0, 0, 0),
                BorderFactory.createLineBorder(Color.LIGHT_GRAY, 2)
        ));
        configureLabel.setUI(new VerticalLabelUI(true));
        configureLabel.setIcon(this.pointerIcon);
        configureLabel.setIconTextGap(5);
        configureLabel.setOpaque(true);
        configureLabel.setForeground(Color.GRAY);
        // With a null background, Swing paints this opaque label in its parent's colour.
        configureLabel.setBackground(null);
        configureLabel.addMouseListener(AppUtils.createHandCursorListener());
        configureLabel.addMouseListener(new BackgroundHoverListener(this));

        JPanel labelWrapPanel = new JPanel(new BorderLayout(0, 0));
        labelWrapPanel.setBorder(BorderFactory.createEmptyBorder(30, 0, 0, 0));
        labelWrapPanel.add(configureLabel);

        JPanel westPanel = new JPanel(new BorderLayout(20, 0));
        westPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        westPanel.add(labelWrapPanel, BorderLayout.WEST);

        this.channelListPanel = new JPanel();
        this.channelListPanel.setLayout(new BorderLayout());
        this.channelListPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
        // The list starts in its empty state; rebuildChannelList replaces this label once channels
        // exist.
        this.channelListPanel.add(this.emptyLabel);
        this.channelListPanel.addMouseListener(new EmptyStateMouseListener(this));

        this.selectAllBox = new JCheckBox();
        this.selectAllBox.setFocusable(false);
        this.selectAllBox.setBackground(null);
        this.selectAllBox.addMouseListener(AppUtils.createHandCursorListener());
        this.selectAllBox.addActionListener(new ChannelListSelectAllListener(this));

        JLabel deleteLabel = new JLabel("", this.deleteIcon, JLabel.LEFT);
        deleteLabel.addMouseListener(AppUtils.createHandCursorListener());
        deleteLabel.addMouseListener(new DeleteChannelsMouseListener(this));

        JLabel infoLabel = GuiUtils.createInfoIconLabel();
        infoLabel.addMouseListener(new InfoMouseListener(this));

        JPanel selectAllPanel = GuiUtils.createHeaderPanel("SELECT ALL CHANNELS");
        selectAllPanel.setBorder(BorderFactory.createEmptyBorder(3, 0, 0, 0));
        selectAllPanel.setPreferredSize(new Dimension(375, 40));

        JPanel channelListHeader = new JPanel(new BorderLayout());
        // The BoxLayout replaces the BorderLayout given to the constructor, and BoxLayout must be
        // built with the panel it lays out.
        channelListHeader.setLayout(new BoxLayout(channelListHeader, BoxLayout.X_AXIS));
        channelListHeader.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 10));
        channelListHeader.setBackground(AppConstants.panelBackground);
        channelListHeader.add(this.selectAllBox);
        channelListHeader.add(selectAllPanel);
        channelListHeader.add(Box.createHorizontalGlue());
        channelListHeader.add(infoLabel);
        channelListHeader.add(Box.createRigidArea(new Dimension(15, 0)));
        channelListHeader.add(deleteLabel);

        // Only the checkbox panel scrolls, inside a 600 by 150 preferred area, while the header
        // row stays fixed above it in channelContainer.
        JScrollPane channelScroll = new JScrollPane(this.channelListPanel);
        channelScroll.setBorder(new EmptyBorder(0, 0, 0, 0));
        channelScroll.setPreferredSize(new Dimension(600, 150));

        JPanel channelContainer = new JPanel(new BorderLayout());
        channelContainer.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY, 2));
        channelContainer.add(channelListHeader, BorderLayout.NORTH);
        channelContainer.add(channelScroll, BorderLayout.CENTER);

        JPanel managerPanel = new JPanel(new BorderLayout(0, 10));
        managerPanel.add(GuiUtils.createLabelPair("PLOT MANAGER", "(SELECT CHANNELS TO PLOT)"), BorderLayout.NORTH);
        managerPanel.add(channelContainer, BorderLayout.CENTER);

        westPanel.add(managerPanel, BorderLayout.CENTER);
        this.add(westPanel, BorderLayout.WEST);

        JPanel plotArea = new JPanel(new BorderLayout(0, 20));
        // The title string passed to createPlot is the key for every later getPlot call and for
        // the per-plot setters, so all uses must spell it the same way.
        this.aggregationPlot = new PlotPanel(ViewType.GQ_AGGREGATION, this.host);
        this.aggregationPlot.createPlot("AGGREGATION PLOT", false, "", "", true);
        this.aggregationPlot.setActive(Boolean.TRUE);
        this.aggregationPlot.setTitleShown(false);
        this.aggregationPlot.setGridShown(true);
        this.aggregationPlot.getPlot("AGGREGATION PLOT").setLegendVisible(this.autoScale);
        PlotFrame plotFrame = this.aggregationPlot.getPlot("AGGREGATION PLOT");
        if (plotFrame != null) {
            plotFrame.interactive = false;
        }
        // Bound changes on the plot frame are reported to a DataUpdateListener that holds this
        // panel.
        this.aggregationPlot.getPlot("AGGREGATION PLOT").setBoundsListener(new DataUpdateListener(this));
        this.configureAggregationPlot();

        JLabel plotInfoLabel = GuiUtils.createInfoIconLabel();
        // A press on the plot header's info icon opens the plot popup through
        // AggregationPlotMouseAdapter.
        plotInfoLabel.addMouseListener(new AggregationPlotMouseAdapter(this));

        JPanel plotHeaderPanel = new JPanel(new BorderLayout());
        plotHeaderPanel.setLayout(new BoxLayout(plotHeaderPanel, BoxLayout.X_AXIS));
        plotHeaderPanel.setBackground(AppConstants.panelBackground);
        plotHeaderPanel.add(GuiUtils.createHeaderPanel("PLOT"));
        plotHeaderPanel.add(Box.createHorizontalGlue());
        plotHeaderPanel.add(plotInfoLabel);
        plotHeaderPanel.add(Box.createRigidArea(new Dimension(10, 0)));

        JPanel plotContainer = new JPanel(new BorderLayout());
        plotContainer.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createLineBorder(Color.LIGHT_GRAY, 2),
                BorderFactory.createEmptyBorder(0, 0, 0, 0)
        ));
        plotContainer.add(plotHeaderPanel, BorderLayout.NORTH);
        plotContainer.add(this.aggregationPlot.getPanel(), BorderLayout.CENTER);

        // The axis title is a vertical label beside the plot. configureAggregationPlot fixes the
        // plot's range at 0 to 100 to match the percentage scale.
        JLabel yAxisLabel = new JLabel("Percentage Response (%)", JLabel.CENTER);
        yAxisLabel.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
        yAxisLabel.setFont(new Font("Calibri", Font.PLAIN, 14));
        yAxisLabel.setUI(new VerticalLabelUI(false));
        plotContainer.add(yAxisLabel, BorderLayout.WEST);

        JPanel viewerPanel = new JPanel(new BorderLayout(0, 10));
        viewerPanel.add(GuiUtils.createLabelPair("PLOT VIEWER", "(VIEW AGGREGATION CHANNELS IN THE PLOT BELOW AND EXPORT TO CSV FILE)"), BorderLayout.NORTH);
        viewerPanel.add(plotContainer, BorderLayout.CENTER);

        plotArea.add(viewerPanel, BorderLayout.CENTER);
        this.add(plotArea, BorderLayout.CENTER);

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
        String[] labels = buttonLabels;
        int labelCount = labels.length;

        // Each button takes its label as its component name, gets its own ButtonActionListener
        // holding this panel, and is stored in buttonsByLabel under that label.
        for(int labelIndex = 0; labelIndex < labelCount; ++labelIndex) {
            String name = labels[labelIndex];
            JButton button = new JButton(name);
            button.setName(name);
            button.setFocusPainted(false);
            button.setBackground(Color.WHITE);
            button.setHorizontalAlignment(JButton.CENTER);
            button.setMinimumSize(AppConstants.buttonSize);
            button.setPreferredSize(AppConstants.buttonSize);
            button.setMaximumSize(AppConstants.buttonSize);
            button.addMouseListener(AppUtils.createHandCursorListener());
            button.addActionListener(new ButtonActionListener(this));
            buttonPanel.add(button);
            // Glue goes only after BACK, so the two buttons sit at opposite ends of the row.
            if (name.equals("BACK")) {
                buttonPanel.add(Box.createHorizontalGlue());
            }

            this.buttonsByLabel.put(name, button);
        }

        this.add(buttonPanel, BorderLayout.SOUTH);
    }


    /**
     * Runs from the constructor and again at the end of each addChannels call, after device data
     * is sent. Each run sets the fixed 0 to 100 Y range, the refresh rate of 20.0, the continuous
     * line style and the non-default X axis, then resets the plot manager.
     */
    private void configureAggregationPlot() {
        aggregationPlot.setYRange("AGGREGATION PLOT", 0.0, 100.0);
        aggregationPlot.setRefreshRate("AGGREGATION PLOT", 20.0);
        aggregationPlot.setAxisTitles(" ", "");
        aggregationPlot.setLineStyle("AGGREGATION PLOT", LineStyle.CONTINUOUS);
        PlotFrame pf = aggregationPlot.getPlot("AGGREGATION PLOT");
        pf.setXAxisDefault(false);
        pf.getPlotManager().reset();

    }

    /**
     * Builds a fresh popup on every call, so the check marks reflect the selection at that moment.
     * "Select All By" gets one submenu per entry in selectByOptions, listing signal names or
     * channel names.
     */
    void showSelectMenu(MouseEvent e) {
        JPopupMenu popup = new JPopupMenu();

        JMenuItem selectAll = new JMenuItem("Select All");
        selectAll.addMouseListener(new SelectAllMenuListener(this));

        JMenu selectByMenu = new JMenu("Select All By");
        String[] options = GqTabPanel.selectByOptions;
        int optionCount = options.length;

        for(int optionIndex = 0; optionIndex < optionCount; optionIndex++) {
            String option = options[optionIndex];
            JMenu subMenu = new JMenu(option);
            Set targetSet = null;
            if (option.equals("Signal Base Name")) {
                // The live key set of the map, in insertion order; a keySet is a view, not a copy.
                targetSet = this.channelsBySignal.keySet();
            } else if (option.equals("Channel")) {
                // A HashSet, so a channel name shared by several signals appears once, and the
                // submenu order follows hashing rather than insertion.
                Set channelNames = new HashSet();

                for (Object o : this.channelsBySignal.values()) {
                    LinkedHashMap chMap = (LinkedHashMap) o;
                    Iterator channelIterator = chMap.values().iterator();

                    while (channelIterator.hasNext()) {
                        DeviceChannel ch = (DeviceChannel) channelIterator.next();
                        channelNames.add(ch.getChannelInfo().channelName);
                    }
                }

                targetSet = channelNames;
            }

            Iterator nameIterator = targetSet.iterator();

            while (nameIterator.hasNext()) {
                String name = (String) nameIterator.next();
                boolean allSelected = false;
                // A signal counts as all selected only if every channel under it is selected, and
                // the loop stops at the first unselected one.
                if (option.equals("Signal Base Name")) {
                    boolean signalSelected = true;
                    LinkedHashMap chMap = (LinkedHashMap) this.channelsBySignal.get(name);
                    if (chMap != null) {
                        for (Object o : chMap.values()) {
                            DeviceChannel ch = (DeviceChannel) o;
                            if (!ch.isSelected()) {
                                signalSelected = false;
                                break;
                            }
                        }
                    } else {
                        // A name with no channel map counts as not all selected.
                        signalSelected = false;
                    }

                    allSelected = signalSelected;
                } else if (option.equals("Channel")) {
                    boolean channelSelected = true;

                    // The labelled break leaves both loops at the first unselected channel with
                    // this name in any signal. For example, with S1 {a selected, b not} and S2 {a
                    // selected}, name a gets " ✓" and name b gets "  x".
                    searchChannels:
                    for (Object value : this.channelsBySignal.values()) {
                        LinkedHashMap chMap = (LinkedHashMap) value;
                        Iterator channelIterator = chMap.values().iterator();

                        while (channelIterator.hasNext()) {
                            DeviceChannel ch = (DeviceChannel) channelIterator.next();
                            if (ch.getChannelInfo().channelName.equals(name) && !ch.isSelected()) {
                                channelSelected = false;
                                break searchChannels;
                            }
                        }
                    }

                    allSelected = channelSelected;
                }

                // The mark is appended to the item text: " ✓" when every matching channel is
                // selected, "  x" otherwise.
                JMenuItem item = new JMenuItem(name + (allSelected ? " ✓" : "  x"));
                // The listener receives the option name rather than the clicked name; the item
                // text it sees carries the mark suffix.
                item.addMouseListener(new SelectByMenuListener(this, option));
                subMenu.add(item);
            }

            selectByMenu.add(subMenu);
        }

        JMenuItem deselectAll = new JMenuItem("Deselect All");
        deselectAll.addMouseListener(new DeselectAllMenuListener(this));

        JMenuItem inverseSelection = new JMenuItem("Inverse Selection");
        inverseSelection.addMouseListener(new InverseSelectionMenuListener(this));

        popup.add(selectAll);
        popup.add(selectByMenu);
        popup.add(deselectAll);
        popup.add(inverseSelection);

        popup.show(e.getComponent(), e.getX(), e.getY());
    }

    /**
     * Sets the header checkbox first because applySelectAll reads the new state from it.
     */
    void setAllSelected(boolean selected) {
        this.selectAllBox.setSelected(selected);
        this.applySelectAll();
    }

    /**
     * Copies the header box state onto every channel and refreshes each channel's plot series. The
     * EXPORT button is not touched here; refreshControls updates it.
     */
    final void applySelectAll() {
        boolean selected = this.selectAllBox.isSelected();
        Iterator signalIterator = this.channelsBySignal.values().iterator();

        while(signalIterator.hasNext()) {
            LinkedHashMap channelMap = (LinkedHashMap)signalIterator.next();
            Iterator channelIterator = channelMap.values().iterator();

            while(channelIterator.hasNext()) {
                DeviceChannel ch = (DeviceChannel)channelIterator.next();
                ch.setSelected(selected);
                this.updatePlotSeries(ch);
            }
        }

    }

    /**
     * Flips each channel on its own, so a mixed selection stays mixed with the roles swapped, then
     * syncs the header box.
     */
    final void invertSelection() {
        Iterator signalIterator = this.channelsBySignal.values().iterator();

        while(signalIterator.hasNext()) {
            LinkedHashMap channelMap = (LinkedHashMap)signalIterator.next();
            Iterator channelIterator = channelMap.values().iterator();

            while(channelIterator.hasNext()) {
                DeviceChannel ch = (DeviceChannel)channelIterator.next();
                ch.setSelected(!ch.isSelected());
                this.updatePlotSeries(ch);
            }
        }

        this.updateSelectAllState();
    }

    /**
     * allSelected returns true for an empty map, so the size test keeps the box unchecked when
     * there are no channels; the box is also disabled until at least one signal exists.
     */
    private void updateSelectAllState() {
        boolean allSelected = this.allSelected();
        this.selectAllBox.setSelected(allSelected && this.channelsBySignal.size() > 0);
        this.selectAllBox.setEnabled(this.channelsBySignal.size() > 0);
    }

    /**
     * Adds one selected checkbox, one DeviceChannel and one plot series for each config, all under
     * signalName. Device data for the whole batch is sent to the plot once at the end, and the
     * list is then rebuilt, which also refreshes the controls. An empty config list still sends
     * data and rebuilds.
     */
    public final void addChannels(String signalName, List channelConfigs, DataSet[] devices, List channelNames) {
        Iterator configIterator = channelConfigs.iterator();

        while(configIterator.hasNext()) {
            ConfigValue config = (ConfigValue)configIterator.next();
            JCheckBox checkbox = new JCheckBox();
            checkbox.setName(signalName);
            checkbox.setBackground(null);
            checkbox.setFocusable(false);
            // New channels start selected, so a freshly added batch counts toward enabling EXPORT
            // once the list is rebuilt.
            checkbox.setSelected(true);
            checkbox.setForeground(Color.GRAY);
            checkbox.addMouseListener(AppUtils.createHandCursorListener());
            checkbox.addActionListener(new ChannelCheckListener(this, checkbox, signalName));

            DeviceChannel ch = new DeviceChannel(signalName, checkbox, devices, config, channelNames);
            LinkedHashMap channelMap = (LinkedHashMap)this.channelsBySignal.get(signalName);
            if (channelMap == null) {
                channelMap = new LinkedHashMap();
                this.channelsBySignal.put(signalName, channelMap);
            }

            // A repeated key within one signal replaces the earlier DeviceChannel and its checkbox
            // in the map.
            String key = ch.getKey();
            channelMap.put(key, ch);
            // Drop any existing series for this channel before it is added again
            this.removeFromPlot(ch);

            // The map from buildSeriesMap holds one group with one entry, so the colour loop below
            // runs once for each channel.
            ConcurrentSkipListMap seriesMap = this.buildSeriesMap(ch);
            this.aggregationPlot.addChannels("AGGREGATION PLOT", seriesMap);
            Iterator groupIterator = seriesMap.values().iterator();

            while(groupIterator.hasNext()) {
                ChannelGroup group = (ChannelGroup)groupIterator.next();
                Iterator entryIterator = group.entries.iterator();

                while(entryIterator.hasNext()) {
                    TraceEntry entry = (TraceEntry)entryIterator.next();
                    // The colour is read from the plot manager after the series has been added,
                    // using the trace key built from the entry's name parts.
                    PlotBase plotManager = this.aggregationPlot.getPlot("AGGREGATION PLOT").getPlotManager();
                    ch.setColor( plotManager.getTraceColor(DebugLogger.toKey(entry.traceNameParts())));
                }
            }
        }

        // Sent after the loop, so the plot gets these devices once for the whole batch rather than
        // once per channel.
        this.aggregationPlot.sendDeviceData("AGGREGATION PLOT", devices);
        this.configureAggregationPlot();
        this.rebuildChannelList();
    }

    private static String baseNameOf(String channelUniqueId) {
        int idx = channelUniqueId.indexOf(" (");
        return channelUniqueId.substring(0, idx);
    }

    /**
     * A null channel is only logged; otherwise the plot receives the channel's text formatted in
     * CalibrationMode.CAL together with its selection flag.
     */
    void updatePlotSeries(DeviceChannel ch) {
        if (ch == null) {
            DebugLogger.logNullChannel();
        } else {
            String value = ch.formatValue(CalibrationMode.CAL);
            this.aggregationPlot.updateValue("AGGREGATION PLOT", value, ch.isSelected());
        }
    }

    /**
     * Removes every child before adding, so calling this repeatedly never duplicates checkboxes.
     */
    final void rebuildChannelList() {
        this.channelListPanel.removeAll();
        Map sorted = this.getSortedChannels();
        // With no signals, the panel goes back to a BorderLayout showing only emptyLabel.
        if (sorted.isEmpty()) {
            this.channelListPanel.setLayout(new BorderLayout());
            this.channelListPanel.add(this.emptyLabel);
        } else {
            this.channelListPanel.setLayout(new BoxLayout(this.channelListPanel, BoxLayout.Y_AXIS));
            Iterator keyIterator = sorted.keySet().iterator();

            while(keyIterator.hasNext()) {
                String key = (String)keyIterator.next();
                // Channels are read from channelsBySignal by key. Under NAME_ORDER the TreeMap
                // shares the same inner maps, so only the order of signals changes.
                LinkedHashMap map = (LinkedHashMap)this.channelsBySignal.get(key);

                DeviceChannel ch;
                // The update clause adds the checkbox of the channel just read, so each checkbox
                // is appended in its inner map's insertion order.
                for(Iterator channelIterator = map.values().iterator(); channelIterator.hasNext(); this.channelListPanel.add(ch.getCheckBox())) {
                    ch = (DeviceChannel)channelIterator.next();
                }
            }
        }

        this.refreshControls();
        // revalidate is needed after removeAll and add on a shown container so Swing lays it out
        // again; repaint clears what was drawn before.
        this.channelListPanel.revalidate();
        this.channelListPanel.repaint();
    }

    /**
     * Mode.INSERTION_ORDER returns the live map itself, so a caller that changes the result
     * changes channelsBySignal. Mode.NAME_ORDER returns a new TreeMap ordered by signal name that
     * still shares the inner channel maps.
     */
    final Map getSortedChannels() {
        Map result = null;
        if (GqTabPanel.this.sortMode == Mode.INSERTION_ORDER) {
            result = this.channelsBySignal;
        } else if (GqTabPanel.this.sortMode == Mode.NAME_ORDER) {
            result = new TreeMap();
            result.putAll(this.channelsBySignal);
        }

        return result;
    }

    /**
     * Syncs the header box and then the EXPORT button from the current map.
     */
    final void refreshControls() {
        this.updateSelectAllState();
        this.updateExportButton();
    }

    /**
     * EXPORT is enabled exactly when at least one channel is selected; setEnabled is called only
     * when that state changes.
     */
    final void updateExportButton() {
        boolean any = this.anySelected();
        JButton exportButton = (JButton)this.buttonsByLabel.get("EXPORT");
        if (any != exportButton.isEnabled()) {
            exportButton.setEnabled(any);
        }

    }

    /**
     * Removes every selected channel from both the plot and the map. It changes neither the
     * checkbox panel nor the controls; rebuildChannelList redraws both from the map.
     */
    final void removeSelectedChannels() {
        Iterator signalIterator = this.channelsBySignal.entrySet().iterator();

        while(signalIterator.hasNext()) {
            Map.Entry parentEntry = (Map.Entry)signalIterator.next();
            LinkedHashMap channelMap = (LinkedHashMap)parentEntry.getValue();
            Iterator channelIterator = channelMap.entrySet().iterator();

            while(channelIterator.hasNext()) {
                Map.Entry childEntry = (Map.Entry)channelIterator.next();
                DeviceChannel ch = (DeviceChannel)childEntry.getValue();
                if (ch.isSelected()) {
                    this.removeFromPlot(ch);
                    // Removing through the iterators avoids a ConcurrentModificationException
                    // while both maps are being walked.
                    channelIterator.remove();
                }
            }

            // Signals left with no channels are dropped, so the signal menu and the empty-state
            // checks never see an empty inner map.
            if (channelMap.isEmpty()) {
                signalIterator.remove();
            }
        }

    }

    /**
     * The series map is rebuilt from the channel's fields rather than stored. Because it goes
     * through the same buildSeriesMap as addChannels, it carries the same key, group and trace.
     */
    private void removeFromPlot(DeviceChannel ch) {
        this.aggregationPlot.removeChannels(this.buildSeriesMap(ch));
    }

    private ConcurrentSkipListMap buildSeriesMap(DeviceChannel ch) {
        return createSeriesMap(ch.getDeviceName(), ch.getChannelInfo(), ch.getDeviceCount());
    }

    /**
     * Builds a sorted map holding one entry keyed by channelName: one ChannelGroup with
     * deviceCount that contains one TraceEntry built from the config.
     */
    private static ConcurrentSkipListMap createSeriesMap(String channelName, ConfigValue config, int deviceCount) {
        TraceEntry trace = new TraceEntry(channelName, config, false);
        ChannelGroup group = new ChannelGroup(channelName, "", deviceCount);
        group.entries.add(trace);
        ConcurrentSkipListMap map = new ConcurrentSkipListMap();
        map.put(channelName, group);
        return map;
    }

    /**
     * Requires setCallback to have been called first, since callback starts null.
     */
    final void notifyCallback() {
        this.callback.showPreviousTab();
    }

    /**
     * The chosen file is used as a directory. Its name is the prefix of every exported file, and
     * its path is where they are written. Cancelling the chooser (a null result) exports nothing.
     */
    final void exportSelectedChannels() {
        File file = AppUtils.chooseFile(0, "", "Export", "Save", null);
        if (file != null) {
            String dirName = file.getName();
            String dirPath = file.getPath();
            if (!file.exists()) {
                file.mkdir();
            }

            ArrayList headerNames = new ArrayList();
            // Per-signal files follow the map's insertion order, whatever sortMode is.
            Iterator signalIterator = this.channelsBySignal.keySet().iterator();

            while(signalIterator.hasNext()) {
                String signalName = (String)signalIterator.next();
                List columnNames = new ArrayList();
                LinkedHashMap channelMap = (LinkedHashMap)this.channelsBySignal.get(signalName);
                Iterator channelIterator = channelMap.values().iterator();

                while(channelIterator.hasNext()) {
                    DeviceChannel ch = (DeviceChannel)channelIterator.next();
                    if (ch.isSelected()) {
                        String columnName = ch.getChannelInfo().columnName;
                        columnNames.add(columnName);
                    }
                }

                // A signal with no selected channels gets no file.
                if (columnNames.size() != 0) {
                    // The timestamp column is put first, ahead of the selected channels' column
                    // names in insertion order.
                    columnNames.add(0, SensorType.TIMESTAMP.label);
                    // For directory "run1" and signal "CO" the file is named "run1_CO" plus the
                    // ".csv" extension, in the directory's path.
                    CsvWriter signalWriter = new CsvWriter(dirPath, dirName + "_" + signalName, columnNames);
                    signalWriter.configure(GqTabPanel.this.delimiter, GqTabPanel.this.fileExtension);
                    signalWriter.setHeaderEnabled(true);
                    // A fresh iterator over the signal's channels; its first channel supplies the
                    // devices, selected or not.
                    channelIterator = ((LinkedHashMap)GqTabPanel.this.channelsBySignal.get(signalName)).values().iterator();
                    if (channelIterator.hasNext()) {
                        DeviceChannel firstChannel = (DeviceChannel)channelIterator.next();
                        signalWriter.addDevices(firstChannel.getDevices());
                    }

                    signalWriter.writeFile();
                }
            }

            String basicMetricsName = dirName + "_BasicMetrics";
            // The header list passed here is empty; the BasicMetrics header is instead built as
            // text below and written with writeRow.
            CsvWriter basicMetrics = new CsvWriter(dirPath, basicMetricsName, headerNames);
            basicMetrics.configure(GqTabPanel.this.delimiter, GqTabPanel.this.fileExtension);
            basicMetrics.setHeaderEnabled(true);
            // Rows are written between begin() and writeFile().
            basicMetrics.begin();
            String header = "";
            String units = "";
            // Marks whether a selected channel has been seen. The "Channel" and "None" prefixes
            // are set on the first one, so with nothing selected both header and units stay empty.
            boolean first = false;
            Set addedColumns = new HashSet();
            Map headerChannels = this.getSortedChannels();
            signalIterator = headerChannels.keySet().iterator();

            while(signalIterator.hasNext()) {
                String signalName = (String)signalIterator.next();
                LinkedHashMap channelMap = (LinkedHashMap)headerChannels.get(signalName);
                Iterator channelIterator = channelMap.values().iterator();

                while(channelIterator.hasNext()) {
                    DeviceChannel ch = (DeviceChannel)channelIterator.next();
                    if (ch.isSelected()) {
                        if (!first) {
                            header = "Channel";
                            units = "None";
                            first = true;
                        }

                        // Each column gets one Maximum and one Average pair. The test is an
                        // exact match against the column names added so far. Two distinct columns
                        // give "Channel<TAB>A_Maximum<TAB>A_Average<TAB>B_Maximum<TAB>B_Average".
                        if (addedColumns.add(ch.getChannelInfo().columnName)) {
                            header = header + GqTabPanel.this.delimiter + ch.getChannelInfo().columnName + "_Maximum";
                            // Each column adds "%" twice to the units row, one for its Maximum
                            // field and one for its Average field.
                            units = units + GqTabPanel.this.delimiter + "%";
                            header = header + GqTabPanel.this.delimiter + ch.getChannelInfo().columnName + "_Average";
                            units = units + GqTabPanel.this.delimiter + "%";
                        }
                    }
                }
            }

            basicMetrics.writeRow(header, units);
            // Rows follow the same signal order as the header, because both come from
            // getSortedChannels.
            Map metricsChannels = this.getSortedChannels();
            signalIterator = metricsChannels.keySet().iterator();

            while(signalIterator.hasNext()) {
                String signalName = (String)signalIterator.next();
                String metricsLine = "";
                String channelName = "";
                Iterator channelIterator = ((LinkedHashMap)metricsChannels.get(signalName)).values().iterator();

                while(channelIterator.hasNext()) {
                    DeviceChannel ch = (DeviceChannel)channelIterator.next();
                    if (ch.isSelected()) {
                        // Keeps being overwritten, so the row is labelled with the device name of
                        // the last selected channel in this signal.
                        channelName = ch.getDeviceName();
                        // Appends the maximum and average text of each selected channel, each
                        // preceded by the delimiter. Two selected channels give
                        // "name<TAB>max1<TAB>avg1<TAB>max2<TAB>avg2".
                        metricsLine = metricsLine + GqTabPanel.this.delimiter + ch.getMaxText() + GqTabPanel.this.delimiter + ch.getAvgText();
                    }
                }

                // Signals with no selected channel get no row.
                if (!metricsLine.isEmpty()) {
                    basicMetrics.writeLine(channelName + metricsLine);
                }
            }

            basicMetrics.writeFile();
            // OK_OPTION has the same value as YES_OPTION, so "Yes" opens the directory.
            int openChoice = JOptionPane.showConfirmDialog(null, "File(s) successfully exported to:" + "\n\n" + dirPath + "\n\n" + "Do you wish to open this path now?", "Open Path?", JOptionPane.YES_NO_OPTION);
            if (openChoice == JOptionPane.OK_OPTION) {
                try {
                    Desktop.getDesktop().open(file);
                } catch (IOException openException) {
                    JOptionPane.showMessageDialog(null, "Unable to open the following path" + "\n\n" + file.getPath(), "Error", JOptionPane.ERROR_MESSAGE);
                    openException.printStackTrace();
                }
            }
        }

    }

    /**
     * Returns at the first unselected channel. It returns true for an empty map, which
     * updateSelectAllState guards against with its size check.
     */
    private boolean allSelected() {
        Iterator keyIterator = this.channelsBySignal.keySet().iterator();

        while(keyIterator.hasNext()) {
            String key = (String)keyIterator.next();
            LinkedHashMap map = (LinkedHashMap)this.channelsBySignal.get(key);
            Iterator channelIterator = map.values().iterator();

            while(channelIterator.hasNext()) {
                DeviceChannel ch = (DeviceChannel)channelIterator.next();
                if (!ch.isSelected()) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Returns at the first selected channel, and false when there are no channels; this drives the
     * EXPORT button.
     */
    private boolean anySelected() {
        Iterator keyIterator = this.channelsBySignal.keySet().iterator();

        while(keyIterator.hasNext()) {
            String key = (String)keyIterator.next();
            LinkedHashMap map = (LinkedHashMap)this.channelsBySignal.get(key);
            Iterator channelIterator = map.values().iterator();

            while(channelIterator.hasNext()) {
                DeviceChannel ch = (DeviceChannel)channelIterator.next();
                if (ch.isSelected()) {
                    return true;
                }
            }
        }

        return false;
    }



}
