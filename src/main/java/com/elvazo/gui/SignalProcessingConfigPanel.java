/*
 * Configures signal processing for one stored session in a three-column Swing panel. On the left
 * is a tree of the session's input channels, in the middle a grid of filter or algorithm cards
 * chosen by the processing mode, and on the right a tree of planned output channels. loadSession
 * must run first, because it sets the database handler, the loaded trial, the input map and the
 * catalogs that every later step reads. Selected rows are gathered into nested maps keyed by
 * recording source, recording id and device key. They are checked and turned into
 * DataProcessingConfig objects, stored per recording id in sdProcessors or btProcessors, whose
 * output records mergeProcessedChannels copies into processedChannels for the right tree; the
 * remove methods undo this path using the right tree's selection.
 */
package com.elvazo.gui;

import com.google.common.primitives.Ints;
import com.elvazo.algorithms.SignalFilter;
import com.elvazo.consensys.common.AlgorithmCatalog;
import com.elvazo.consensys.common.AlgorithmEntry;
import com.elvazo.consensys.common.AppConstants;
import com.elvazo.consensys.common.ComboOptions;
import com.elvazo.consensys.common.FilterCatalog;
import com.elvazo.consensys.common.FilterEntry;
import com.elvazo.consensys.common.GuiUtils;
import com.elvazo.dataprocessing.AbstractAlgorithmSettings;
import com.elvazo.dataprocessing.DataProcessingConfig;
import com.elvazo.dataprocessing.DataProcessingManager;
import com.elvazo.dataprocessing.FilterProcessor;
import com.elvazo.dataprocessing.FilterSettings;
import com.elvazo.dataprocessing.SmoothingSettings;
import com.elvazo.dataprocessing.ThresholdSettings;
import com.elvazo.database.DatabaseHandler;
import com.elvazo.database.DatabaseManager;
import com.elvazo.driver.DeviceHardwareUtils;
import com.elvazo.driver.SensorChannel;
import com.elvazo.driverUtilities.ExpansionBoard;
import com.elvazo.driverUtilities.HardwareVersion;
import com.elvazo.driverUtilitiesClosed.AppUtils;
import com.elvazo.guiComponents.LimitedTextField;
import com.elvazo.guiComponents.NumericInputField;
import com.elvazo.model.RecordingSource;
import com.elvazo.model.DeviceRecord;
import com.elvazo.model.Recording;
import com.elvazo.model.RecordingSegment;
import com.elvazo.model.Session;
import com.elvazo.sensors.EcgChannels;
import com.elvazo.sensors.PpgChannels;
import com.elvazo.sensors.TimestampChannels;
import com.elvazo.sensors.accel.LnAccelSensor;
import com.elvazo.sensors.accel.LnAccelSensorV2;
import com.elvazo.sensors.lsm303.Lsm303ah;
import com.elvazo.sensors.lsm303.Lsm303dlhc;
import com.elvazo.sensors.mpu.Mpu9150;
import com.elvazo.sensors.mpu.Mpu9250;
import com.elvazo.treeTable.common.CheckBoxTreeSelectionModel;
import com.elvazo.treeTable.common.TreeTable;
import com.elvazo.treeTable.common.TreeTableMode;
import com.elvazo.treeTable.common.TreeTableRenderer;
import com.elvazo.treeTable.general.SessionNodeLevels;
import com.elvazo.treeTable.general.SessionNode;
import com.elvazo.treeTable.general.SessionTreeTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Image;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;
import javax.swing.tree.TreePath;

public final class SignalProcessingConfigPanel extends ProcessPanel {

    /**
     * populateButtons creates one button per entry in this order and inserts horizontal glue only
     * after the first, so index 0 is the button set apart from the rest.
     */
    static final String[] buttonLabels = { "BACK", "APPLY" };
    /**
     * One width entry, shared by the input and output tree tables through setColumnWidths.
     */
    private static final int[] columnWidths = { 250 };
    private JPanel mainPanel;
    /**
     * These three column panels get their first contents in the constructor. refreshSignalsIn,
     * refreshOptions and refreshSignalsOut later empty and refill them in place instead of
     * replacing the panels.
     */
    private JPanel signalsInPanel;
    private JPanel processingPanel;
    private JPanel signalsOutPanel;
    MainWindow mainWindow;
    JLabel headerLabel;
    private Border outerBorder;
    private Border labelBorder;
    private Border panelBorder;
    private Border itemBorder;
    private Border indentBorder;
    Border grayBorder;
    Border lightBorder;
    private Border cardBorder;
    Image addGreyIcon;
    Image removeGreyIcon;
    Image addOrangeIcon;
    Image removeOrangeIcon;
    private Color accentColor;
    private Color mutedColor;
    Color whiteColor;
    Color backgroundColor;
    private Font headingFont;
    private Font italicFont;
    TreeTable selectionTable;
    TreeTable filteredTable;
    /**
     * Maps each algorithm key to the row of option labels that refreshOptions built for it.
     * isBeatsValid and readAlgorithmOptions look panels up here, and entries are overwritten on
     * each refresh rather than cleared.
     */
    private HashMap algorithmPanels = new HashMap();
    /**
     * Input channels of the loaded session, nested as recording source, then recording id, then
     * device key, then a list of DeviceRecord. loadSession takes it straight from the sessions
     * map, and collectSelectedSignals copies from it.
     */
    private HashMap sessionSignals = new HashMap();
    /**
     * Planned output channels in the same four-level shape as sessionSignals.
     * mergeProcessedChannels adds to it, removeSdChannels deletes from it, and buildProcessedTree
     * draws it.
     */
    private HashMap processedChannels = new HashMap();
    /**
     * Current left-tree selection in the sessionSignals shape, rebuilt by collectSelectedSignals.
     * validateFilterParams, addFilterProcessors and addAlgorithmProcessors walk it to decide which
     * devices and records to handle.
     */
    HashMap selectedChannels = new HashMap();
    /**
     * Current right-tree selection in the processedChannels shape, rebuilt by
     * collectSelectedProcessed and consumed by removeSdChannels and removeProcessors.
     */
    HashMap channelsToRemove = new HashMap();
    /**
     * Filter parameter fields keyed as filter key, underscore, parameter index; for example, a
     * two-parameter filter yields key_0 and key_1. validateFilterParams uses the presence of key_2
     * to choose between one and two cut-off frequencies.
     */
    HashMap parameterFields = new HashMap();
    /**
     * Single field for the number of beats to average. refreshOptions recreates it whenever the
     * PPG to HR card is drawn, so only the most recently built field is read.
     */
    private NumericInputField beatsField;
    /**
     * Both maps go from a recording id to a map of device key to DataProcessingConfig. SD
     * recordings are filed in sdProcessors and every other source in btProcessors, as
     * getProcessorMap and the add methods choose.
     */
    HashMap sdProcessors = new HashMap();
    HashMap btProcessors = new HashMap();
    private DatabaseManager databaseManager;
    private Session deviceData;
    /**
     * All configured sessions keyed by session key. Only the entry for sessionKey is shown, and
     * buildSignalsInTree looks it up again on every refresh.
     */
    private HashMap configuredSessions;
    String sessionKey;
    DatabaseHandler dbHandler;
    DataProcessingManager processingState = new DataProcessingManager();
    /**
     * FILTERS shows filter cards and lists every channel in the input tree, while ALGORITHMS shows
     * algorithm cards and lists only channels some enabled algorithm accepts. Any other mode gets
     * the NONE header, an empty grid and the same channel filtering as ALGORITHMS.
     */
    ProcessCategory processingMode;
    private FilterCatalog filterCatalog = new FilterCatalog();
    /**
     * Insertion order of both maps drives the order of the option cards, of validation dialogs and
     * of processor creation. loadSession swaps in the catalogs' maps, so the checked, visible,
     * selected and locked flags on their entries are the panel's selection state.
     */
    LinkedHashMap algorithms = new LinkedHashMap();
    LinkedHashMap filters = new LinkedHashMap();
    /**
     * Supplies the ExpansionItem entries that the constructor turns into toolbar toggles.
     */
    private SignalButtonList signalButtons = new SignalButtonList(this);

    /**
     * Builds only the fixed frame: the three columns, the toolbar of toggles beside the option
     * grid, and the bottom buttons. Trees and option cards stay empty until loadSession provides a
     * session key and the catalogs.
     */
    public SignalProcessingConfigPanel(MainWindow mainWindow, TreeMap treeMap) {
        super("Process Data Configure Panel", mainWindow, ProcessStage.CHANNELS, treeMap);
        primaryTitle.setText("Configuring Signal Processing..");
        secondaryTitle.setText("Select signals on the left and/or select compatible algorithms, then add/remove signals using the arrows on the right");
        setMinimumSize(AppConstants.PANEL_MIN_SIZE);
        setPreferredSize(AppConstants.PANEL_PREFERRED_SIZE);
        this.mainWindow = mainWindow;
        outerBorder = BorderFactory.createEmptyBorder(20, 20, 20, 0);
        this.labelBorder = new EmptyBorder(10, 0, 0, 0);
        this.panelBorder = BorderFactory.createEmptyBorder(25, 25, 25, 25);
        this.itemBorder = new EmptyBorder(5, 10, 10, 0);
        this.indentBorder = new EmptyBorder(0, 0, 10, 10);
        this.grayBorder = BorderFactory.createCompoundBorder(new EmptyBorder(0, 0, 0, 0), BorderFactory.createLineBorder(new Color(138, 138, 138), 1));
        this.lightBorder = BorderFactory.createCompoundBorder(new EmptyBorder(0, 0, 0, 0), BorderFactory.createLineBorder(Color.lightGray, 1));
        this.cardBorder = BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.lightGray, 1), BorderFactory.createEmptyBorder(5, 5, 5, 5));
        this.accentColor = new Color(214, 102, 23);
        this.mutedColor = Color.gray;
        this.whiteColor = Color.white;
        this.backgroundColor = new Color(234, 234, 234);
        this.headingFont = new Font("Calibri", Font.BOLD, 14);
        this.italicFont = new Font("Monotype Corsiva", Font.BOLD | Font.ITALIC, 14);
        // Images come from the classpath root. The grey add and remove images are later scaled to
        // 10 by 10 pixels for the expand and collapse labels above each tree.
        this.addGreyIcon = new ImageIcon(this.getClass().getResource("/add grey.png")).getImage();
        this.removeGreyIcon = new ImageIcon(this.getClass().getResource("/remove grey.png")).getImage();
        this.addOrangeIcon = new ImageIcon(this.getClass().getResource("/add orange.png")).getImage();
        this.removeOrangeIcon = new ImageIcon(this.getClass().getResource("/remove orange.png")).getImage();
        // The 20 pixel horizontal gap separates the three columns; setBackground(null) lets each
        // panel take its parent's background.
        this.mainPanel = new JPanel(new BorderLayout(20, 0));
        this.mainPanel.setBackground(null);
        this.signalsInPanel = new JPanel(new BorderLayout());
        this.signalsInPanel.setBackground(null);
        this.signalsInPanel.setPreferredSize(new Dimension(300, 150));
        JLabel signalsInLabel = new JLabel("SIGNALS IN", JLabel.LEFT);
        signalsInLabel.setBorder(this.labelBorder);
        signalsInLabel.setForeground(this.mutedColor);
        signalsInLabel.setFont(this.headingFont);
        this.signalsInPanel.add(signalsInLabel, BorderLayout.NORTH);
        JPanel centerPanel = new JPanel(new BorderLayout());
        centerPanel.setBackground(null);
        JLabel processingOptionsLabel = new JLabel("PROCESSING OPTIONS", JLabel.LEFT);
        processingOptionsLabel.setBorder(this.labelBorder);
        processingOptionsLabel.setForeground(this.mutedColor);
        processingOptionsLabel.setFont(this.headingFont);
        this.processingPanel = new JPanel(new BorderLayout());
        this.processingPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 0, 0, 0, Color.white), BorderFactory.createLineBorder(Color.lightGray, 2)));
        this.processingPanel.setPreferredSize(new Dimension(200, 150));
        this.processingPanel.setMaximumSize(new Dimension(200, 150));
        JPanel toolbarPanel = new JPanel();
        toolbarPanel.setLayout(new BoxLayout(toolbarPanel, BoxLayout.Y_AXIS));
        toolbarPanel.setBorder(this.outerBorder);
        toolbarPanel.setBackground(Color.white);
        toolbarPanel.add(Box.createVerticalGlue());

        // One toggle per ExpansionItem: it shows the item's icon, switches to the hover icon while
        // pressed, and passes the button and its item along with the panel to its own mouse
        // listener.
        for(ExpansionItem item : (Iterable<ExpansionItem>) this.signalButtons) {
            JToggleButton toggleButton = new JToggleButton();
            toggleButton.setIcon(new ImageIcon(item.icon.getImage()));
            toggleButton.setPressedIcon(new ImageIcon(item.hoverIcon.getImage()));
            toggleButton.setFocusable(false);
            toggleButton.setFocusPainted(false);
            toggleButton.setBackground(Color.white);
            toggleButton.setBorderPainted(false);
            toggleButton.setContentAreaFilled(false);
            toggleButton.setBorder(BorderFactory.createEmptyBorder(20, 0, 20, 0));
            toggleButton.setAlignmentY(Component.CENTER_ALIGNMENT);
            toggleButton.setToolTipText(item.tooltip);
            toggleButton.addMouseListener(AppUtils.createHandCursorListener());
            toggleButton.addMouseListener(new ProcessingToggleMouseListener(this, toggleButton, item));
            toolbarPanel.add(toggleButton);
        }

        toolbarPanel.add(Box.createVerticalGlue());
        this.signalsOutPanel = new JPanel(new BorderLayout());
        this.signalsOutPanel.setBackground(null);
        this.signalsOutPanel.setPreferredSize(new Dimension(300, 150));
        JLabel signalsOutLabel = new JLabel("PROCESSED SIGNALS OUT", JLabel.LEFT);
        signalsOutLabel.setBorder(this.labelBorder);
        signalsOutLabel.setForeground(this.mutedColor);
        signalsOutLabel.setFont(this.headingFont);
        this.signalsOutPanel.add(signalsOutLabel, BorderLayout.NORTH);
        centerPanel.add(processingOptionsLabel, BorderLayout.NORTH);
        centerPanel.add(this.processingPanel);
        centerPanel.add(toolbarPanel, BorderLayout.EAST);
        this.mainPanel.add(this.signalsInPanel, BorderLayout.WEST);
        this.mainPanel.add(centerPanel);
        this.mainPanel.add(this.signalsOutPanel, BorderLayout.EAST);
        // buildLayout and populateButtons are inherited hooks, the latter overridden at the end of
        // this class. tablePanel is then emptied so the three-column mainPanel is the only content
        // of the inherited table area.
        buildLayout();
        populateButtons();
        tablePanel.removeAll();
        tablePanel.add(mainPanel);
        // Kept for the getTrial call in loadSession; the constructor never touches the database
        // itself.
        databaseManager = DatabaseManager.getInstance();
    }

    /**
     * Resets the panel for one session and must run before any selection, validation or processor
     * step, because those read dbHandler, deviceData, sessionSignals and the catalogs set here.
     * Every earlier output channel, selection and processor map is discarded.
     */
    public final void loadSession(String sessionKey, HashMap sessions, AlgorithmCatalog catalog, ProcessCategory processingMode) {
        mainWindow.processDataWindow.setPanelName("Process Data Configure Panel");
        mainWindow.processDataWindow.setPrompt("Close signal processing configuration?", "All configured signals will be ignored and no data will be processed. Are you sure you want to continue?");
        primaryTitle.setText("Configuring Signal Processing..");
        secondaryTitle.setText("Select signals on the left and/or select compatible algorithms, then add/remove signals using the arrows on the right");
        statusPanel.setVisible(false);
        // The handler is only created here. addFilterProcessors and addAlgorithmProcessors open it
        // before their name lookups and close it afterwards.
        String connectionString = DatabaseManager.getInstance().getDatabasePath(sessionKey);
        this.sessionKey = sessionKey;
        dbHandler = new DatabaseHandler(sessionKey, connectionString);
        configuredSessions = sessions;
        algorithms = AlgorithmCatalog.getAlgorithms();
        filters = filterCatalog.getFilters();
        this.processingMode = processingMode;
        // This is the caller's inner map itself, not a copy, so changes made through either
        // reference are seen by both.
        sessionSignals = (HashMap)sessions.get(sessionKey);
        processedChannels.clear();
        selectedChannels.clear();
        channelsToRemove.clear();
        sdProcessors.clear();
        btProcessors.clear();
        // Catalog flags are cleared so no filter or algorithm carries over as chosen from a
        // previous session; refreshOptions is then called without its own reset.
        if (filters != null && this.filters.size() > 0) {
            for (String key : (Set<String>) this.filters.keySet()) {
                ((FilterEntry)this.filters.get(key)).checked = false;
            }
        }

        if (this.algorithms != null && this.algorithms.size() > 0) {
            for (String key : (Set<String>) this.algorithms.keySet()) {
                ((AlgorithmEntry)this.algorithms.get(key)).visible = false;
            }
        }
        // Loaded before the trees are built, because getDeviceData reads it for every device's
        // segment, sample rate and hardware details.
        deviceData = this.databaseManager.getTrial(this.sessionKey);
        // The input tree is built from configuredSessions and the algorithm flags, the option grid
        // from the flags just cleared, and the output tree from the now empty processedChannels.
        refreshSignalsIn();
        refreshOptions(Boolean.FALSE);
        refreshSignalsOut();
    }

    /**
     * Rebuilds the center grid from the catalog flags, discarding and recreating every card,
     * parameter field and beats field. With resetSelections true it first clears every filter's
     * checked flag and every algorithm's visible flag, as loadSession does.
     */
    void refreshOptions(Boolean resetSelections) {
        processingPanel.removeAll();
        if (resetSelections) {
            if (filters != null && filters.size() > 0) {
                for (String key : (Set<String>) filters.keySet()) {
                    ((FilterEntry)filters.get(key)).checked = false;
                }
            }

            if (algorithms != null && algorithms.size() > 0) {
                for (String key : (Set<String>) algorithms.keySet()) {
                    ((AlgorithmEntry)algorithms.get(key)).visible = false;
                }
            }
        }

        // Header text follows the mode; any mode other than the two named shows NONE above an
        // empty grid.
        String modeText = "NONE";
        if (processingMode == ProcessCategory.ALGORITHMS) {
            modeText = "ALGORITHMS";
        } else if (processingMode == ProcessCategory.FILTERS) {
            modeText = "FILTERS";
        }

        JLabel modeLabel = new JLabel(modeText, JLabel.LEFT);
        modeLabel.setBorder(new MatteBorder(10, 10, 10, 10, AppConstants.HEADER_BACKGROUND));
        modeLabel.setPreferredSize(AppConstants.HEADER_SIZE);
        modeLabel.setOpaque(true);
        modeLabel.setBackground(AppConstants.HEADER_BACKGROUND);
        modeLabel.setForeground(mutedColor);
        modeLabel.setFont(headingFont);
        // GridLayout with a fixed two rows adds columns as needed, so five cards lay out in two
        // rows of three rather than overflowing.
        JPanel optionsGrid = new JPanel(new GridLayout(2, 2, 30, 30));
        optionsGrid.setBorder(panelBorder);
        optionsGrid.setBackground(Color.white);
        // A checked filter gets a white card, accent text, its active icon and editable fields. An
        // unchecked one stays grey with read-only fields, so values can only be typed after the
        // filter is checked and the grid is redrawn.
        if (processingMode == ProcessCategory.FILTERS) {
            if (filters != null && filters.size() > 0) {
                for (String key : (Set<String>) filters.keySet()) {
                    FilterEntry filter = (FilterEntry)filters.get(key);
                    JPanel filterPanel = new JPanel(new BorderLayout());
                    filterPanel.setPreferredSize(new Dimension(100, 100));
                    filterPanel.setMaximumSize(new Dimension(100, 100));
                    filterPanel.setName(key);
                    filterPanel.setBorder(lightBorder);
                    filterPanel.setBackground(backgroundColor);
                    if (filter.checked) {
                        filterPanel.setBackground(whiteColor);
                    }

                    JLabel label = new JLabel(filter.label, JLabel.CENTER);
                    label.setBackground(null);
                    label.setForeground(mutedColor);
                    if (filter.checked) {
                        label.setForeground(accentColor);
                    }

                    label.setBorder(labelBorder);
                    JLabel iconLabel = new JLabel("", JLabel.CENTER);
                    iconLabel.setBackground(null);
                    iconLabel.setOpaque(true);
                    iconLabel.setBorder(new EmptyBorder(15, 5, 20, 5));
                    iconLabel.setIcon(new ImageIcon(filter.inactiveIcon));
                    if (filter.checked) {
                        iconLabel.setIcon(new ImageIcon(filter.activeIcon));
                    }

                    JPanel fieldsPanel = new JPanel();
                    fieldsPanel.setName(key);
                    fieldsPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 5));
                    fieldsPanel.setLayout(new BoxLayout(fieldsPanel, BoxLayout.X_AXIS));
                    fieldsPanel.setBackground(null);

                    // Field i shows windowSize, lowerBound or upperBound for i equal to 0, 1 or 2.
                    // A filter with two parameter names therefore has no upper-bound field, which
                    // validateFilterParams treats as a single cut-off filter.
                    for(int i = 0; i < filter.paramNames.length; ++i) {
                        JLabel paramLabel = new JLabel(filter.paramNames[i], JLabel.LEFT);
                        paramLabel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 0));
                        // The first label keeps a plain small border; later labels get the item
                        // indent and the italic font.
                        if (i != 0) {
                            paramLabel.setBorder(itemBorder);
                            paramLabel.setFont(italicFont);
                        }

                        paramLabel.setBackground(null);
                        paramLabel.setForeground(mutedColor);
                        if (filter.checked) {
                            paramLabel.setForeground(accentColor);
                        }

                        LimitedTextField paramField = new LimitedTextField(5, 5, 5);
                        paramField.setBackground(backgroundColor);
                        paramField.setEditable(false);
                        paramField.setBorder(BorderFactory.createLineBorder(Color.lightGray, 1));
                        if (filter.checked) {
                            paramField.setBackground(whiteColor);
                            paramField.setEditable(true);
                        }

                        paramField.setForeground(mutedColor);
                        // Stored before its text is set, keyed for example as key_1 for the second
                        // field of that filter; a redraw replaces the previous field under the
                        // same key.
                        parameterFields.put(key + "_" + i, paramField);
                        if (i == 0) {
                            paramField.setText(String.valueOf(filter.windowSize));
                        } else if (i == 1) {
                            paramField.setText(String.valueOf(filter.lowerBound));
                        } else if (i == 2) {
                            paramField.setText(String.valueOf(filter.upperBound));
                        }

                        fieldsPanel.add(paramLabel);
                        fieldsPanel.add(Box.createRigidArea(new Dimension(5, 0)));
                        fieldsPanel.add(paramField);
                        fieldsPanel.add(Box.createHorizontalGlue());
                    }

                    filterPanel.add(label, BorderLayout.NORTH);
                    filterPanel.add(iconLabel);
                    filterPanel.add(fieldsPanel, BorderLayout.SOUTH);
                    filterPanel.setBackground(backgroundColor);
                    if (filter.checked) {
                        filterPanel.setBackground(whiteColor);
                    }

                    filterPanel.addMouseListener(AppUtils.createHandCursorListener());
                    // The listener receives the whole panel; the card and its fields row both
                    // carry the filter key as their component name.
                    filterPanel.addMouseListener(new FilterOptionMouseListener(this));
                    optionsGrid.add(filterPanel);
                }
            }
        } else if (processingMode == ProcessCategory.ALGORITHMS && algorithms != null && algorithms.size() > 0) {
            for (String key : (Set<String>) algorithms.keySet()) {
                AlgorithmEntry algorithm = (AlgorithmEntry)algorithms.get(key);
                JPanel algorithmPanel = new JPanel(new BorderLayout());
                algorithmPanel.setName(algorithm.name);
                algorithmPanel.setBorder(lightBorder);
                JLabel nameLabel = new JLabel(algorithm.name, JLabel.CENTER);
                nameLabel.setBackground(null);
                nameLabel.setForeground(mutedColor);
                if (algorithm.visible) {
                    nameLabel.setForeground(accentColor);
                }

                nameLabel.setBorder(labelBorder);
                JLabel iconLabel = new JLabel("", JLabel.CENTER);
                iconLabel.setBackground(null);
                iconLabel.setOpaque(true);
                iconLabel.setBorder(new EmptyBorder(15, 5, 20, 5));
                // Selected and visible uses iconSelected, selected but not visible uses
                // iconDisabled, and not selected uses iconNormal whatever visible is.
                if (algorithm.selected) {
                    if (algorithm.visible) {
                        iconLabel.setIcon(new ImageIcon(algorithm.iconSelected));
                    } else {
                        iconLabel.setIcon(new ImageIcon(algorithm.iconDisabled));
                    }
                } else {
                    iconLabel.setIcon(new ImageIcon(algorithm.iconNormal));
                }

                JPanel paramPanel = new JPanel();
                paramPanel.setName(key);
                paramPanel.setLayout(new BoxLayout(paramPanel, BoxLayout.X_AXIS));
                paramPanel.setBackground(null);
                // Counts option labels built for this card. Every label after the first gets
                // horizontal glue before it and the indent border, which spreads the options
                // across the row.
                int horizontalShell = 0;

                for (String optionKey : (Set<String>) algorithm.options.keySet()) {
                    String[] values = (String[])algorithm.options.get(optionKey);
                    JLabel label;
                    // For PPG to HR, each option becomes a caption plus a fresh numeric beats
                    // field, editable only while the algorithm is visible; the option's values
                    // array is not displayed for it.
                    if (algorithm.name.equals("PPG to HR")) {
                        label = new JLabel(optionKey, JLabel.CENTER);
                        label.setBackground(null);
                        label.setForeground(mutedColor);
                        if (algorithm.visible) {
                            label.setForeground(accentColor);
                        }

                        label.setBorder(itemBorder);
                        beatsField = new NumericInputField(1, 3);
                        beatsField.setPreferredSize(new Dimension(50, 30));
                        beatsField.setMaximumSize(new Dimension(50, 30));
                        beatsField.setBackground(backgroundColor);
                        beatsField.setEditable(false);
                        beatsField.setBorder(cardBorder);
                        if (algorithm.visible) {
                            beatsField.setBackground(whiteColor);
                            beatsField.setEditable(true);
                        }

                        beatsField.setForeground(mutedColor);
                        paramPanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 10, 10));
                        paramPanel.add(label);
                        paramPanel.add(Box.createRigidArea(new Dimension(5, 0)));
                        paramPanel.add(beatsField);
                    } else {
                        // Other options show their key and first value, so key Mains Filter with
                        // first value V shows "Mains Filter: V". The label's name is the option
                        // key, which readAlgorithmOptions matches when it later inspects the label
                        // text.
                        label = new JLabel(optionKey + ": " + values[0], JLabel.CENTER);
                        label.setName(optionKey);
                        label.setBackground(null);
                        label.setForeground(mutedColor);
                        if (algorithm.visible) {
                            label.setForeground(accentColor);
                        }

                        label.setBorder(itemBorder);
                        label.addMouseListener(new LabelMenuMouseListener(this));
                        if (horizontalShell > 0) {
                            paramPanel.add(Box.createHorizontalGlue());
                            label.setBorder(indentBorder);
                        }

                        // The two quaternion algorithms show their option labels only while
                        // visible and locked, with locked set from the device channels in
                        // updateTreeSelection. The counter still advances for a hidden label, so
                        // the next one is indented anyway.
                        if (!algorithm.name.equals("6DoF IMU to Quaternion") && !algorithm.name.equals("9DoF IMU to Quaternion")) {
                            paramPanel.add(label);
                        } else if (algorithm.visible && algorithm.locked) {
                            paramPanel.add(label);
                        }

                        ++horizontalShell;
                    }
                }

                // The option row is registered even when it is not displayed, so
                // readAlgorithmOptions can still read it; it is added to the card only for
                // selected algorithms.
                algorithmPanels.put(key, paramPanel);
                algorithmPanel.add(nameLabel, BorderLayout.NORTH);
                algorithmPanel.add(iconLabel);
                if (algorithm.selected) {
                    algorithmPanel.add(paramPanel, BorderLayout.SOUTH);
                }

                // A visible algorithm gets a white card and any other a grey one. Only selected
                // algorithms get the hand cursor, while every card gets the click listener.
                if (algorithm.visible) {
                    algorithmPanel.setBackground(whiteColor);
                } else {
                    algorithmPanel.setBackground(backgroundColor);
                }

                if (algorithm.selected) {
                    algorithmPanel.addMouseListener(AppUtils.createHandCursorListener());
                }

                algorithmPanel.addMouseListener(new AlgorithmPanelMouseListener(this));
                optionsGrid.add(algorithmPanel);
            }
        }

        // revalidate and repaint are needed because the panel may already be on screen when its
        // children are replaced.
        processingPanel.add(modeLabel, BorderLayout.NORTH);
        processingPanel.add(optionsGrid);
        processingPanel.revalidate();
        processingPanel.repaint();
    }

    /**
     * Re-applies algorithm rules to the tree selection in two passes. The first pass reads the
     * current selection of selectionTable, whatever table is passed, and sets each selected
     * channel node's selected flag. The second walks every row of treeTable, collects the rows to
     * select, and replaces that table's selection with them.
     */
    void updateTreeSelection(TreeTable treeTable) {
        List selectedIndices = new ArrayList();
        Boolean enabled = Boolean.FALSE;
        TreeTableRenderer tree = selectionTable.tree;
        TreePath[] selectedPaths;
        // Rows where the selection model reports a selected descendant are skipped, so a selected
        // parent counts only when none of its children is reported selected.
        if ((selectedPaths = tree.getSelectionPaths()) != null) {
            for (TreePath selectedPath : selectedPaths) {
                if (!((CheckBoxTreeSelectionModel)tree.getSelectionModel()).hasSelectedDescendant(selectedPath)) {
                    SessionNode node = (SessionNode)selectedPath.getLastPathComponent();
                    if (node.level == SessionNodeLevels.SESSION - 1) {
                        node.getRecordingId();
                    }

                    // Each algorithm in catalog order can overwrite the node's flag. A visible one
                    // sets it to whether the channel is an enabled output for that algorithm, and
                    // an invisible one that accepts the channel clears it, so the last algorithm
                    // that touches the node decides.
                    for (String key : (Set<String>) algorithms.keySet()) {
                        AlgorithmEntry algorithm;
                        if ((algorithm = (AlgorithmEntry)algorithms.get(key)).visible) {
                            if (node.level == SessionNodeLevels.CHANNEL - 1) {
                                if (GuiUtils.isOutputEnabled(algorithm, node.getName())) {
                                    node.selected = true;
                                    continue;
                                }
                                node.selected = false;
                            }
                            continue;
                        }
                        if (node.level == SessionNodeLevels.CHANNEL - 1 && GuiUtils.isOutputEnabled(algorithm, node.getName())) {
                            node.selected = false;
                        }
                    }
                }
            }
        }

        // Rows are visited top to bottom, so a device row comes before its channel rows and the
        // enabled value computed on it carries into them.
        for (int rowIndex = 0; rowIndex < treeTable.tree.getRowCount(); ++rowIndex) {
            SessionNode node = (SessionNode)treeTable.tree.getPathForRow(rowIndex).getLastPathComponent();

            for (String key : (Set<String>) algorithms.keySet()) {
                AlgorithmEntry algorithm = (AlgorithmEntry)algorithms.get(key);
                // On device rows, the recording id and the node name plus the source's short name
                // form the key into sessionSignals. For each visible algorithm, enabled becomes
                // that algorithm's availability for those records, and the quaternion algorithms
                // also set locked from whether the full IMU channels are present.
                if (node.level == SessionNodeLevels.DEVICE - 1) {
                    int index = node.getRecordingId();
                    RecordingSource device = node.getSource();
                    String deviceKey = node.getName() + "_" + device.getShortName();
                    List records = (List)((HashMap)((HashMap)sessionSignals.get(device.getSourceType())).get(index)).get(deviceKey);
                    if (algorithm.visible) {
                        enabled = GuiUtils.updateAlgorithmAvailability(algorithm, records);
                        if (key.equals("6DoF IMU to Quaternion") || key.equals("9DoF IMU to Quaternion")) {
                            algorithm.locked = GuiUtils.hasFullImuChannels(records);
                        }
                    }
                }

                // A channel row under an enabled device is added once for each visible algorithm
                // that accepts it, and again when its selected flag is set. Repeats of the same
                // row index are passed on to setSelectionRows as they are.
                if (node.level == SessionNodeLevels.CHANNEL - 1 && enabled
                        && GuiUtils.isOutputEnabled(algorithm, node.getName())) {
                    if (!node.selected) {
                        if (algorithm.visible) {
                            selectedIndices.add(rowIndex);
                        }
                    } else if (algorithm.visible) {
                        selectedIndices.add(rowIndex);
                    }

                    if (node.selected) {
                        selectedIndices.add(rowIndex);
                    }
                }
            }
        }

        // Clearing first drops any row not collected; Guava's Ints.toArray turns the boxed row
        // list into the int array that setSelectionRows takes.
        treeTable.tree.clearSelection();
        treeTable.tree.setSelectionRows(Ints.toArray(selectedIndices));
    }

    /**
     * Selects only the quaternion output rows of one recording and device, replacing the current
     * selection. When isAlgorithmSelected is false nothing qualifies, so the call just clears the
     * selection.
     */
    private static void selectQuaternionRows(TreeTable treeTable, int recordingId, String sessionId, Boolean isAlgorithmSelected) {
        List quaternionIndices = new ArrayList();
        String deviceName = "";

        // deviceName holds the name of the nearest device row above, since rows come in tree
        // order.
        for(int i = 0; i < treeTable.tree.getRowCount(); ++i) {
            SessionNode node = (SessionNode)treeTable.tree.getPathForRow(i).getLastPathComponent();
            if (node.level == SessionNodeLevels.DEVICE - 1) {
                deviceName = node.getName();
            }

            // A channel row qualifies when its name contains "Quat", its recording id equals
            // recordingId, and the enclosing device row's name contains sessionId.
            if (node.level == SessionNodeLevels.CHANNEL - 1 && node.getName().contains("Quat") && node.getRecordingId() == recordingId && deviceName.contains(sessionId) && isAlgorithmSelected) {
                quaternionIndices.add(i);
            }
        }

        treeTable.tree.clearSelection();
        treeTable.tree.setSelectionRows(Ints.toArray(quaternionIndices));
    }

    /**
     * Checks the beats-to-average field only when PPG to HR is visible and its option row was
     * built; every other configuration returns true. Empty text or a value of zero or less shows
     * an error dialog and returns false, so text 0 fails while 4 passes.
     */
    final boolean isBeatsValid() {
        for (String key : (Set<String>) algorithms.keySet()) {
            AlgorithmEntry algorithm = (AlgorithmEntry)algorithms.get(key);
            JPanel algorithmPanel = (JPanel)algorithmPanels.get(key);
            if (algorithm.visible && algorithmPanel != null && key.equals("PPG to HR")) {
                String numBeats;
                if ((numBeats = beatsField.getText()).equals("")) {
                    JOptionPane.showMessageDialog(null, "The number of beats to average field must be greater than zero", "Invalid beats average", JOptionPane.ERROR_MESSAGE);
                    return false;
                }
                if (Integer.parseInt(numBeats) <= 0) {
                    JOptionPane.showMessageDialog(null, "The number of beats to average field must be greater than zero", "Invalid beats average", JOptionPane.ERROR_MESSAGE);
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Returns true as soon as one algorithm is visible, and false for an empty catalog.
     */
    final boolean hasAlgorithmSelected() {
        for (String key : (Set<String>) algorithms.keySet()) {
            AlgorithmEntry algorithm;
            if ((algorithm = (AlgorithmEntry)algorithms.get(key)).visible) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns true as soon as one filter is checked, and false for an empty catalog.
     */
    final boolean hasFilterSelected() {
        for (String key : (Set<String>) filters.keySet()) {
            FilterEntry filter;
            if ((filter = (FilterEntry)filters.get(key)).checked) {
                return true;
            }
        }

        return false;
    }

    /**
     * Validates each checked filter's typed parameters and, only after all checks for that filter
     * pass, writes them back into the FilterEntry. It stops at the first failure with a dialog, so
     * filters earlier in catalog order may already hold updated values when a later one fails.
     */
    final boolean validateFilterParams() {
        // the second cut-off keeps the filter's stored value when the filter has none
        double frequencyB = 0.0D;

        for (String key : (Set<String>) filters.keySet()) {
            FilterEntry filter = (FilterEntry)filters.get(key);
            if (filter.checked) {
                LimitedTextField field1;
                int nTaps;
                // The tap count is the field's double value truncated toward zero: 12.9 becomes
                // 12, and 0.5 becomes 0, which is rejected.
                if ((nTaps = (int)(field1 = (LimitedTextField)parameterFields.get(key + "_0")).getDoubleValue()) <= 0) {
                    JOptionPane.showMessageDialog(null, "nTaps for " + key + " is invalid, nTaps must be greater than zero", "Invalid nTaps", JOptionPane.ERROR_MESSAGE);
                    return false;
                }

                // Odd counts are rounded down to the next even number with a warning, so 51
                // becomes 50, while 1 becomes 0 and is rejected instead.
                if (nTaps % 2 != 0) {
                    nTaps--;
                    if (nTaps <= 0) {
                        JOptionPane.showMessageDialog(null, "nTaps for " + key + " is invalid, nTaps must be greater than zero", "Invalid nTaps", JOptionPane.ERROR_MESSAGE);
                        return false;
                    }
                    JOptionPane.showMessageDialog(null, "Warning: nTaps for " + key + " is not an even number. nTaps will be rounded to " + Integer.toString(nTaps) + " for " + key);
                }

                LimitedTextField field;
                double frequencyA;
                // The first cut-off must be strictly positive.
                if ((frequencyA = (field = (LimitedTextField)parameterFields.get(key + "_1")).getDoubleValue()) <= 0.0D) {
                    JOptionPane.showMessageDialog(null, "Cut off frequency for " + key + " is invalid", "Invalid frequency", JOptionPane.ERROR_MESSAGE);
                    return false;
                }

                LimitedTextField field2;
                // A third field exists only for filters with three parameter names, and such a
                // filter is then checked as a band with two cut-offs.
                if ((field2 = (LimitedTextField)parameterFields.get(key + "_2")) != null) {
                    if ((frequencyB = field2.getDoubleValue()) <= 0.0D) {
                        JOptionPane.showMessageDialog(null, "Cut off frequency for " + key + " is invalid", "Invalid frequency", JOptionPane.ERROR_MESSAGE);
                        return false;
                    }

                    // The upper cut-off must be strictly greater than the lower one, so 5 and 5 is
                    // rejected.
                    if (frequencyB <= frequencyA) {
                        JOptionPane.showMessageDialog(null, "The second cut off frequency is bigger than the first one for the " + key, "Invalid frequency", JOptionPane.ERROR_MESSAGE);
                        return false;
                    }

                    // the cut-off must stay below the Nyquist frequency of every selected device
                    for (RecordingSource deviceType : (Set<RecordingSource>) selectedChannels.keySet()) {
                        HashMap sessionMap = (HashMap)selectedChannels.get(deviceType);
                        for (Integer recordingId : (Set<Integer>) sessionMap.keySet()) {
                            HashMap deviceMap = (HashMap)sessionMap.get(recordingId);
                            for (String deviceName : (Set<String>) deviceMap.keySet()) {
                                // Only the upper cut-off is compared with half of each selected
                                // device's sample rate, since it already exceeds the lower one. At
                                // 100 Hz a cut-off of 50 passes and 50.5 fails.
                                if (frequencyB > ((RecordingSegment)((Recording)getDeviceData(deviceType).get(recordingId)).segments.get(deviceName)).sampleRate / 2.0D) {
                                    JOptionPane.showMessageDialog(null, "The corner frequency is greater than Nyquist frequency for the " + key, "Invalid frequency", JOptionPane.ERROR_MESSAGE);
                                    return false;
                                }
                            }
                        }
                    }
                } else {
                    // Single cut-off filters keep their stored upper bound and check their one
                    // cut-off against half the sample rate of every selected device.
                    frequencyB = filter.upperBound;
                    for (RecordingSource deviceType : (Set<RecordingSource>) selectedChannels.keySet()) {
                        HashMap sessionMap = (HashMap)selectedChannels.get(deviceType);
                        for (Integer recordingId : (Set<Integer>) sessionMap.keySet()) {
                            HashMap deviceMap = (HashMap)sessionMap.get(recordingId);
                            for (String deviceName : (Set<String>) deviceMap.keySet()) {
                                if (frequencyA > ((RecordingSegment)((Recording)getDeviceData(deviceType).get(recordingId)).segments.get(deviceName)).sampleRate / 2.0D) {
                                    JOptionPane.showMessageDialog(null, "The corner frequency is greater than Nyquist frequency for the " + key, "Invalid frequency", JOptionPane.ERROR_MESSAGE);
                                    return false;
                                }
                            }
                        }
                    }
                }

                // Values are written back only here, so a filter that failed any check keeps its
                // previous settings; addFilterProcessors reads these fields.
                filter.windowSize = nTaps;
                filter.lowerBound = frequencyA;
                filter.upperBound = frequencyB;
            }
        }

        return true;
    }

    /**
     * Creates one FilterProcessor per selected record and checked filter, each producing a renamed
     * deep copy of the record, and files them into the per-recording processor maps. dbHandler
     * stays open for the whole walk because every output name is checked against stored channels.
     */
    final void addFilterProcessors() {
        dbHandler.open();

        for (RecordingSource deviceType : (Set<RecordingSource>) selectedChannels.keySet()) {
            HashMap sessionMap = (HashMap)selectedChannels.get(deviceType);

            for (Integer recordingId : (Set<Integer>) sessionMap.keySet()) {
                HashMap deviceMap = (HashMap)sessionMap.get(recordingId);

                for (String deviceName : (Set<String>) deviceMap.keySet()) {
                    List records = (List)deviceMap.get(deviceName);
                    // The sample rate comes from the segment under the selection's own source and
                    // is passed to every FilterProcessor built for this device.
                    double sampleRate = ((RecordingSegment)((Recording)getDeviceData(deviceType).get(recordingId)).segments.get(deviceName)).sampleRate;
                    RecordingSource source;
                    // Processors are filed under SD for SD recordings and under PC_BT for every
                    // other source.
                    if (deviceType == RecordingSource.SD) {
                        source = RecordingSource.SD;
                    } else {
                        source = RecordingSource.PC_BT;
                    }
                    int sessionId = recordingId;
                    TreeMap recordings = getDeviceData(source);
                    HashMap processorMap = getProcessorMap(source, sessionId);
                    RecordingSegment segment = (RecordingSegment)((Recording)recordings.get(sessionId)).segments.get(deviceName);
                    HardwareVersion hardwareVersion = segment.hardwareVersion;
                    ExpansionBoard expansionBoard = segment.expansionBoard;
                    String fullCode = segment.fullCode;
                    // The hasNewImu result is stored in any config built for this device below.
                    boolean isMpu9250 = DeviceHardwareUtils.hasNewImu(hardwareVersion, expansionBoard);

                    for(int i = 0; i < records.size(); ++i) {
                        DeviceRecord record = (DeviceRecord)records.get(i);
                        String label = record.label;

                        // Every checked filter is applied to every record of the device, so two
                        // checked filters on three records give six processors.
                        for (FilterEntry filter : (Collection<FilterEntry>) filters.values()) {
                            if (!filter.checked) {
                                continue;
                            }

                            // The output name is the record name plus an underscore and the filter
                            // suffix, with hyphens replaced by underscores; for example, A-B with
                            // suffix S becomes A_B_S. The copy uses it as both name and label.
                            String name = (record.name + "_" + filter.suffix).replace("-", "_");
                            DeviceRecord newRecord = record.deepCopy();
                            newRecord.name = name;
                            newRecord.label = name;
                            // Low pass and high pass get only lowerBound, while band stop and band
                            // pass get both bounds.
                            double[] lowerBound = new double[]{filter.lowerBound};
                            FilterProcessor filterProcessor = null;
                            switch(filter.label) {
                                case "Low Pass":
                                    filterProcessor = new FilterProcessor(label, SignalFilter.LOW_PASS, sampleRate, lowerBound, filter.windowSize, newRecord.label);
                                    break;
                                case "High Pass":
                                    filterProcessor = new FilterProcessor(label, SignalFilter.HIGH_PASS, sampleRate, lowerBound, filter.windowSize, newRecord.label);
                                    break;
                                case "Band Stop": {
                                    double[] cutFreq = new double[]{filter.lowerBound, filter.upperBound};
                                    filterProcessor = new FilterProcessor(label, SignalFilter.BAND_STOP, sampleRate, cutFreq, filter.windowSize, newRecord.label);
                                    break;
                                }
                                case "Band Pass": {
                                    double[] centralFrequency = new double[]{filter.lowerBound, filter.upperBound};
                                    filterProcessor = new FilterProcessor(label, SignalFilter.BAND_PASS, sampleRate, centralFrequency, filter.windowSize, newRecord.label);
                                    break;
                                }
                                default:
                                    break;
                            }

                            // count up while the name is already stored or the same filter was already added
                            String suffix = newRecord.label;
                            int counter = 0;
                            boolean isAdded;

                            // Searches for a free index. A candidate clashes when the database
                            // holds a filtered channel of that name in this session, or when a
                            // pending processor in this device's config has the same filter type,
                            // input channel and index. Indexes go 0, 2, 3 and on, with the tried
                            // name becoming label_2, label_3.
                            do {
                                isAdded = dbHandler.hasFilteredChannel(fullCode, source, suffix)
                                        && dbHandler.hasFilteredChannelInSession(sessionId, fullCode, suffix, source);
                                if (!isAdded) {
                                    HashMap existingMap;
                                    DataProcessingConfig existingConfig;
                                    if ((existingMap = getProcessorMap(source, sessionId)) != null
                                            && (existingConfig = (DataProcessingConfig)existingMap.get(deviceName)) != null) {
                                        // In DataProcessingConfig, keys holds FilterProcessor
                                        // objects, values holds algorithm settings, sessions holds
                                        // input records and markers holds output records, matching
                                        // the constructor's argument order.
                                        List existingFilters = existingConfig.keys;
                                        for (int j = 0; j < existingFilters.size(); j++) {
                                            FilterProcessor existing = (FilterProcessor)existingFilters.get(j);
                                            if (existing.filterType == filterProcessor.filterType
                                                    && existing.inputChannel.equals(filterProcessor.inputChannel)
                                                    && existing.index == counter) {
                                                isAdded = true;
                                                break;
                                            }
                                        }
                                    }
                                }

                                if (isAdded) {
                                    if (counter == 0) {
                                        counter = 2;
                                    } else {
                                        ++counter;
                                    }

                                    suffix = newRecord.label + "_" + counter;
                                }
                            } while(isAdded);

                            // A nonzero index is appended to both the output channel and the
                            // copy's label, so index 2 turns out into out_2; index 0 leaves the
                            // names as built.
                            filterProcessor.index = counter;
                            if (counter != 0) {
                                newRecord.label = filterProcessor.outputChannel + "_" + filterProcessor.index;
                                filterProcessor.outputChannel = newRecord.label;
                            }

                            // An existing config for this device gets the processor appended, and
                            // gets the input and output records unless a record with the same
                            // label is already listed.
                            if (processorMap != null) {
                                DataProcessingConfig config;
                                if ((config = (DataProcessingConfig)processorMap.get(deviceName)) != null) {
                                    config.keys.add(filterProcessor);
                                    addIfAbsent(config.markers, newRecord);
                                    addIfAbsent(config.sessions, record);
                                    continue;
                                }

                                // A map already exists for this recording but not for this device,
                                // so a new config with an empty algorithm list is added for the
                                // device.
                                List emptyAlgorithms = new ArrayList();
                                List filterList = new ArrayList();
                                List signals = new ArrayList();
                                List newSignals = new ArrayList();
                                filterList.add(filterProcessor);
                                signals.add(record);
                                newSignals.add(newRecord);
                                config = new DataProcessingConfig(filterList, emptyAlgorithms, signals, newSignals, fullCode, sessionId, source, isMpu9250);
                                config.deviceKey = deviceName;
                                processorMap.put(deviceName, config);
                                continue;
                            }

                            // With no map yet for this recording, one is created and registered,
                            // and the local variable now points to it. Later filters and records
                            // for this device therefore take the branches above.
                            processorMap = new HashMap();
                            List emptyAlgorithms = new ArrayList();
                            List filterList = new ArrayList();
                            List signals = new ArrayList();
                            List newSignals = new ArrayList();
                            filterList.add(filterProcessor);
                            signals.add(record);
                            newSignals.add(newRecord);
                            DataProcessingConfig config = new DataProcessingConfig(filterList, emptyAlgorithms, signals, newSignals, fullCode, sessionId, source, isMpu9250);
                            config.deviceKey = deviceName;
                            processorMap.put(deviceName, config);
                            if (source == RecordingSource.SD) {
                                sdProcessors.put(sessionId, processorMap);
                            } else {
                                btProcessors.put(sessionId, processorMap);
                            }
                        }
                    }
                }
            }
        }

        // Closed only after all selected devices are processed.
        dbHandler.close();
    }

    /**
     * Builds algorithm settings for every selected device and each visible algorithm, handing them
     * to addProcessor, which refuses duplicates. An unsuitable configuration shows a warning and
     * skips that algorithm for that device, and the other devices are still processed.
     */
    final void addAlgorithmProcessors() {
        dbHandler.open();

        for (RecordingSource deviceType : (Set<RecordingSource>) selectedChannels.keySet()) {
            HashMap sessionMap = (HashMap)selectedChannels.get(deviceType);

            for (Integer recordingId : (Set<Integer>) sessionMap.keySet()) {
                HashMap deviceMap = (HashMap)sessionMap.get(recordingId);

                for (String deviceName : (Set<String>) deviceMap.keySet()) {
                    TreeMap recordings = getDeviceData(deviceType);
                    RecordingSegment segment = (RecordingSegment)((Recording)recordings.get(recordingId)).segments.get(deviceName);
                    HardwareVersion hardwareVersion = segment.hardwareVersion;
                    ExpansionBoard expansionBoard = segment.expansionBoard;
                    double sampleRate = segment.sampleRate;
                    List records = (List)deviceMap.get(deviceName);
                    boolean isMpu9250 = DeviceHardwareUtils.hasNewImu(hardwareVersion, expansionBoard);
                    int sessionId = recordingId;
                    String fullCode = ((RecordingSegment)((Recording)getDeviceData(deviceType).get(sessionId)).segments.get(deviceName)).fullCode;
                    FilterProcessor filterProcessor = null;
                    // Declared per device, outside the algorithm loop, so a pre-filter built for
                    // one record stays in these variables for later records and algorithms of the
                    // same device until it is reassigned.
                    boolean isFilterAdded = false;

                    for (AlgorithmEntry algorithm : (Collection<AlgorithmEntry>) algorithms.values()) {
                        if (!algorithm.visible) {
                            continue;
                        }

                        switch(algorithm.name) {
                            case "ECG to HR":
                                // ECG to HR requires at least 128 Hz; a slower device gets a
                                // warning and this algorithm is skipped for it.
                                if (sampleRate < 128.0D) {
                                    JOptionPane.showMessageDialog(null, "The algortihm " + algorithm.name + " can not be applied for the session " + sessionId + " and the device " + deviceName + " since its sample rate is lower to 128 Hz", "Incorrect configuration", JOptionPane.WARNING_MESSAGE);
                                    continue;
                                }

                                // Requires at least one ECG channel among the device's selected
                                // records. The empty name array is enough because the ECG check
                                // reads no target names.
                                if (checkRequiredSignals("ECG to HR", records, new String[0])) {
                                    if (records != null) {
                                        for (DeviceRecord record : (List<DeviceRecord>) records) {
                                            String ecgPath = null;
                                            String suffix = null;
                                            boolean isEcgChannel = false;
                                            String recordName = record.name;
                                            // The channel ids of all selected records decide the
                                            // path, so the 16 bit variant is taken whenever it is
                                            // present and the 24 bit one only otherwise.
                                            List channelIds = GuiUtils.getChannelIds(records);
                                            // Record names are matched by substring in this order,
                                            // so a name containing both LA-RA and another lead
                                            // pattern is handled as LA-RA. The switch channel is
                                            // the only one matched by exact name.
                                            if (recordName.contains("LA-RA")) {
                                                isEcgChannel = true;
                                                suffix = "_LA_RA";
                                                if (channelIds.contains(SensorChannel.ECG_LA_RA_16BIT)) {
                                                    ecgPath = "ADS1292R_1_CH2_16BIT";
                                                } else if (channelIds.contains(SensorChannel.ECG_LA_RA_24BIT)) {
                                                    ecgPath = "ADS1292R_1_CH2_24BIT";
                                                }
                                            } else if (recordName.contains("LL-RA")) {
                                                isEcgChannel = true;
                                                suffix = "_LL_RA";
                                                if (channelIds.contains(SensorChannel.ECG_LL_RA_16BIT)) {
                                                    ecgPath = "ADS1292R_1_CH1_16BIT";
                                                } else if (channelIds.contains(SensorChannel.ECG_LL_RA_24BIT)) {
                                                    ecgPath = "ADS1292R_1_CH1_24BIT";
                                                }
                                            } else if (recordName.contains("RESP")) {
                                                isEcgChannel = true;
                                                suffix = "_Resp";
                                                if (channelIds.contains(SensorChannel.ECG_RESP_16BIT)) {
                                                    ecgPath = "ADS1292R_2_CH1_16BIT";
                                                } else if (channelIds.contains(SensorChannel.ECG_RESP_24BIT)) {
                                                    ecgPath = "ADS1292R_2_CH1_24BIT";
                                                }
                                            } else if (recordName.contains("Vx-RL")) {
                                                isEcgChannel = true;
                                                suffix = "_Vx_RL";
                                                if (channelIds.contains(SensorChannel.ECG_VX_RL_16BIT)) {
                                                    ecgPath = "ADS1292R_2_CH2_16BIT";
                                                } else if (channelIds.contains(SensorChannel.ECG_VX_RL_24BIT)) {
                                                    ecgPath = "ADS1292R_2_CH2_24BIT";
                                                }
                                            } else if (recordName.contains("LL-LA")) {
                                                isEcgChannel = true;
                                                suffix = "_LL_LA";
                                                if (channelIds.contains(SensorChannel.ECG_LL_LA_16BIT)) {
                                                    ecgPath = EcgChannels.LL_LA_16BIT;
                                                } else if (channelIds.contains(SensorChannel.ECG_LL_LA_24BIT)) {
                                                    ecgPath = EcgChannels.LL_LA_24BIT;
                                                }
                                            } else if (recordName.equals(SensorChannel.ECG_SW)) {
                                                isEcgChannel = true;
                                                suffix = "_SW";
                                                if (channelIds.contains(SensorChannel.ECG_SW)) {
                                                    ecgPath = "ADS1292R_1_CH1_24BIT";
                                                }
                                            }

                                            // A record that matches a lead pattern but whose
                                            // channel id was not selected gets a warning and is
                                            // skipped. Records that match no lead are passed over
                                            // without a message.
                                            if (isEcgChannel) {
                                                if (ecgPath == null) {
                                                    JOptionPane.showMessageDialog(null, "The channel to apply to the " + algorithm.name + " algortihm has not been selected for the session " + sessionId + " and the device " + deviceName, "Incorrect configuration", JOptionPane.WARNING_MESSAGE);
                                                    continue;
                                                }

                                                // rowIndex comes from the Mains Filter option in
                                                // readAlgorithmOptions. Values 2 and 3 add a 200-tap
                                                // band stop using the two mains bands, and 1 adds
                                                // none.
                                                if (algorithm.rowIndex == 2) {
                                                    filterProcessor = new FilterProcessor(ecgPath, SignalFilter.BAND_STOP, sampleRate, AlgorithmEntry.mains50HzBand, 200, "", 0);
                                                    isFilterAdded = true;
                                                } else if (algorithm.rowIndex == 3) {
                                                    filterProcessor = new FilterProcessor(ecgPath, SignalFilter.BAND_STOP, sampleRate, AlgorithmEntry.mains60HzBand, 200, "", 0);
                                                    isFilterAdded = true;
                                                }

                                                // The inputs are the chosen ECG channel and the time
                                                // stamp. The outputs are a heart rate channel and an
                                                // inter-beat channel named through uniqueName, for
                                                // example ECGtoHR_LA_RA, or ECGtoHR_LA_RA_2 when
                                                // that name is already stored for this session.
                                                LinkedHashMap inputSignals = new LinkedHashMap();
                                                inputSignals.put("Ecg_Channel", new DeviceRecord(ecgPath, ecgPath));
                                                inputSignals.put("TimeStamp", new DeviceRecord(TimestampChannels.TIMESTAMP));
                                                LinkedHashMap finalEcgHR = new LinkedHashMap();
                                                String ecgHRPath = uniqueName(fullCode, sessionId, "ECGtoHR" + suffix, deviceType);
                                                String ecgIBIPath = uniqueName(fullCode, sessionId, "ECG_IBI" + suffix, deviceType);
                                                finalEcgHR.put("Ecg_Processed_Channel", new DeviceRecord(ecgHRPath, ecgHRPath));
                                                finalEcgHR.put("Ecg_IBI_Processed_Channel", new DeviceRecord(ecgIBIPath, ecgIBIPath));
                                                addProcessor(sessionId, deviceName, inputSignals, finalEcgHR, new SmoothingSettings(0, inputSignals, sampleRate, 10, 200, finalEcgHR), filterProcessor, algorithm, Boolean.valueOf(isFilterAdded), deviceType);
                                            }
                                        }
                                    }
                                    continue;
                                }

                                JOptionPane.showMessageDialog(null, "The signal(s) to apply to the " + algorithm.name + " algortihm has not been selected for the session " + sessionId + " and the device " + deviceName, "Incorrect configuration", JOptionPane.WARNING_MESSAGE);
                                continue;
                            case "PPG to HR":
                                // PPG to HR runs once per PPG channel among the selected records,
                                // each with its own low-pass pre-filter.
                                if (checkRequiredSignals("PPG to HR", records, new String[0])) {
                                    List ppgSignals = new ArrayList();

                                    for (DeviceRecord singleRecord : (List<DeviceRecord>) records) {
                                        String ppgName = singleRecord.name;
                                        if (ppgName.equals(PpgChannels.PPG_CHANNEL_3) || ppgName.equals(PpgChannels.PPG_CHANNEL_4) || ppgName.equals(PpgChannels.PPG_CHANNEL_5) || ppgName.equals(PpgChannels.PPG_CHANNEL_6) || ppgName.equals(PpgChannels.PPG_CHANNEL_1) || ppgName.equals(PpgChannels.PPG_CHANNEL_2) || ppgName.equals(SensorChannel.PPG_ADC_1) || ppgName.equals(SensorChannel.PPG_ADC_2) || ppgName.equals(SensorChannel.PPG_ADC_3) || ppgName.equals(SensorChannel.PPG_ADC_4) || ppgName.equals(SensorChannel.PPG_ADC_5) || ppgName.equals(SensorChannel.PPG_ADC_6) || ppgName.equals(SensorChannel.PPG_ADC_7)) {
                                            ppgSignals.add(singleRecord);
                                        }
                                    }

                                    // The pre-filter length is one and a half seconds of samples,
                                    // truncated, so 128 Hz gives 192 and 51.2 Hz gives 76.
                                    int windowSize = (int)(sampleRate * 1.5D);

                                    for (DeviceRecord singleRecord : (List<DeviceRecord>) ppgSignals) {
                                        String ppgPath = singleRecord.label;
                                        LinkedHashMap firstStage = new LinkedHashMap();
                                        firstStage.put("Ppg_Channel", singleRecord);
                                        firstStage.put("TimeStamp", new DeviceRecord(TimestampChannels.TIMESTAMP));
                                        // columnIndex carries the beats-to-average count that
                                        // readAlgorithmOptions parsed from the beats field.
                                        int numBeats = algorithm.columnIndex;
                                        LinkedHashMap finalPpgHR = new LinkedHashMap();
                                        String ppgHRPath = uniqueName(fullCode, sessionId, "PPGToHR_" + singleRecord.name, deviceType);
                                        String ppgIBIPath = uniqueName(fullCode, sessionId, "PPG_IBI_" + singleRecord.name, deviceType);
                                        finalPpgHR.put("PPg_Processed_Channel", new DeviceRecord(ppgHRPath, ppgHRPath));
                                        finalPpgHR.put("Ppg_IBI_Processed_Channel", new DeviceRecord(ppgIBIPath, ppgIBIPath));
                                        // The pre-filter reads the channel by its label and has an
                                        // empty output channel; removeProcessors looks for filters
                                        // with an empty output channel when it drops pre-filters.
                                        filterProcessor = new FilterProcessor(ppgPath, SignalFilter.LOW_PASS, sampleRate, AlgorithmEntry.ppgLowPassCutoff, windowSize, "", 1);
                                        addProcessor(sessionId, deviceName, firstStage, finalPpgHR, new ThresholdSettings(1, firstStage, sampleRate, 10, numBeats, finalPpgHR), filterProcessor, algorithm, Boolean.TRUE, deviceType);
                                    }
                                    continue;
                                }

                                JOptionPane.showMessageDialog(null, "The signals(s) to apply to the " + algorithm.name + " algortihm has not been selected for the session " + sessionId + " and the device " + deviceName, "Incorrect configuration", JOptionPane.WARNING_MESSAGE);
                                continue;
                            case "9DoF IMU to Quaternion": {
                                DeviceRecord[] imuSignals = new DeviceRecord[3];
                                String firstSuffix;
                                // The accelerometer set follows the device's channels. If any
                                // selected record has channel id Accel_LN_X, the LN channels,
                                // suffix _LN and selectedIndex 1 are used; otherwise the WR
                                // channels, _WR and selectedIndex 2. Whatever selectedIndex held
                                // before is overwritten here.
                                if (GuiUtils.getChannelIds(records).contains("Accel_LN_X")) {
                                    if (isMpu9250) {
                                        imuSignals[0] = new DeviceRecord(LnAccelSensorV2.ACCEL_LN_X);
                                        imuSignals[1] = new DeviceRecord(LnAccelSensorV2.ACCEL_LN_Y);
                                        imuSignals[2] = new DeviceRecord(LnAccelSensorV2.ACCEL_LN_Z);
                                    } else {
                                        imuSignals[0] = new DeviceRecord(LnAccelSensor.ACCEL_LN_X);
                                        imuSignals[1] = new DeviceRecord(LnAccelSensor.ACCEL_LN_Y);
                                        imuSignals[2] = new DeviceRecord(LnAccelSensor.ACCEL_LN_Z);
                                    }

                                    firstSuffix = "_LN";
                                    algorithm.selectedIndex = 1;
                                } else {
                                    if (isMpu9250) {
                                        imuSignals[0] = new DeviceRecord(Lsm303ah.ACCEL_WR);
                                        imuSignals[1] = new DeviceRecord(Lsm303ah.ACCEL_WR);
                                        imuSignals[2] = new DeviceRecord(Lsm303ah.ACCEL_WR);
                                    } else {
                                        imuSignals[0] = new DeviceRecord(Lsm303dlhc.ACCEL_WR_X);
                                        imuSignals[1] = new DeviceRecord(Lsm303dlhc.ACCEL_WR_Y);
                                        imuSignals[2] = new DeviceRecord(Lsm303dlhc.ACCEL_WR_Z);
                                    }

                                    firstSuffix = "_WR";
                                    algorithm.selectedIndex = 2;
                                }

                                // Requires the three accelerometer names plus the gyroscope and
                                // magnetometer ids among the selected records; otherwise a warning
                                // is shown and nothing is added.
                                if (hasRequiredChannels("9DoF IMU to Quaternion", records, imuSignals)) {
                                    LinkedHashMap firstStage = new LinkedHashMap();
                                    firstStage.put("Acc_X_Channel", imuSignals[0]);
                                    firstStage.put("Acc_Y_Channel", imuSignals[1]);
                                    firstStage.put("Acc_Z_Channel", imuSignals[2]);
                                    // The hasNewImu result decides which gyroscope and
                                    // magnetometer channel constants feed the algorithm.
                                    if (isMpu9250) {
                                        firstStage.put("MPU9250_GYRO_X", new DeviceRecord(Mpu9250.GYRO_X));
                                        firstStage.put("MPU9250_GYRO_Y", new DeviceRecord(Mpu9250.GYRO_Y));
                                        firstStage.put("MPU9250_GYRO_Z", new DeviceRecord(Mpu9250.GYRO_Z));
                                        firstStage.put("LSM303AHTR_MAG_X", new DeviceRecord(Lsm303ah.MAG_X));
                                        firstStage.put("LSM303AHTR_MAG_Y", new DeviceRecord(Lsm303ah.MAG_Y));
                                        firstStage.put("LSM303AHTR_MAG_Z", new DeviceRecord(Lsm303ah.MAG_Z));
                                    } else {
                                        firstStage.put("MPU9150_GYRO_X", new DeviceRecord(Mpu9150.GYRO_X));
                                        firstStage.put("MPU9150_GYRO_Y", new DeviceRecord(Mpu9150.GYRO_Y));
                                        firstStage.put("MPU9150_GYRO_Z", new DeviceRecord(Mpu9150.GYRO_Z));
                                        firstStage.put("LSM303DLHC_MAG_X", new DeviceRecord(Lsm303dlhc.MAG_X));
                                        firstStage.put("LSM303DLHC_MAG_Y", new DeviceRecord(Lsm303dlhc.MAG_Y));
                                        firstStage.put("LSM303DLHC_MAG_Z", new DeviceRecord(Lsm303dlhc.MAG_Z));
                                    }

                                    LinkedHashMap finalIMU = new LinkedHashMap();
                                    // The four outputs are the W, X, Y and Z quaternion names with
                                    // the accelerometer suffix, each made unique against stored
                                    // channels.
                                    String q0Name = uniqueName(fullCode, sessionId, SensorChannel.QUAT_9DOF_W + firstSuffix, deviceType);
                                    String q1Name = uniqueName(fullCode, sessionId, SensorChannel.QUAT_9DOF_X + firstSuffix, deviceType);
                                    String q2Name = uniqueName(fullCode, sessionId, SensorChannel.QUAT_9DOF_Y + firstSuffix, deviceType);
                                    String q3Name = uniqueName(fullCode, sessionId, SensorChannel.QUAT_9DOF_Z + firstSuffix, deviceType);
                                    finalIMU.put("Q1_Processed_Channel", new DeviceRecord(q0Name, q0Name));
                                    finalIMU.put("Q2_Processed_Channel", new DeviceRecord(q1Name, q1Name));
                                    finalIMU.put("Q3_Processed_Channel", new DeviceRecord(q2Name, q2Name));
                                    finalIMU.put("Q4_Processed_Channel", new DeviceRecord(q3Name, q3Name));
                                    // applyFilter is false, so addProcessor does not add the
                                    // filterProcessor passed along.
                                    addProcessor(sessionId, deviceName, firstStage, finalIMU, new FilterSettings(3, firstStage, sampleRate, AlgorithmEntry.defaultSampleRate, 1.0D, 0.0D, 0.0D, 0.0D, finalIMU, algorithm.selectedIndex), filterProcessor, algorithm, Boolean.FALSE, deviceType);
                                    continue;
                                }

                                JOptionPane.showMessageDialog(null, "The signal(s) to apply to the " + algorithm.name + " algortihm has not been selected for the session " + sessionId + " and the device " + deviceName, "Incorrect configuration", JOptionPane.WARNING_MESSAGE);
                                continue;
                            }
                            // Same as the nine-axis case without the magnetometer inputs. It makes
                            // the same channel-based choice of accelerometer set and
                            // selectedIndex, and builds its settings with a leading 2 instead of
                            // 3.
                            case "6DoF IMU to Quaternion": {
                                DeviceRecord[] imuSignals = new DeviceRecord[3];
                                String firstSuffix;
                                if (GuiUtils.getChannelIds(records).contains("Accel_LN_X")) {
                                    if (isMpu9250) {
                                        imuSignals[0] = new DeviceRecord(LnAccelSensorV2.ACCEL_LN_X);
                                        imuSignals[1] = new DeviceRecord(LnAccelSensorV2.ACCEL_LN_Y);
                                        imuSignals[2] = new DeviceRecord(LnAccelSensorV2.ACCEL_LN_Z);
                                    } else {
                                        imuSignals[0] = new DeviceRecord(LnAccelSensor.ACCEL_LN_X);
                                        imuSignals[1] = new DeviceRecord(LnAccelSensor.ACCEL_LN_Y);
                                        imuSignals[2] = new DeviceRecord(LnAccelSensor.ACCEL_LN_Z);
                                    }

                                    firstSuffix = "_LN";
                                    algorithm.selectedIndex = 1;
                                } else {
                                    if (isMpu9250) {
                                        imuSignals[0] = new DeviceRecord(Lsm303ah.ACCEL_WR);
                                        imuSignals[1] = new DeviceRecord(Lsm303ah.ACCEL_WR);
                                        imuSignals[2] = new DeviceRecord(Lsm303ah.ACCEL_WR);
                                    } else {
                                        imuSignals[0] = new DeviceRecord(Lsm303dlhc.ACCEL_WR_X);
                                        imuSignals[1] = new DeviceRecord(Lsm303dlhc.ACCEL_WR_Y);
                                        imuSignals[2] = new DeviceRecord(Lsm303dlhc.ACCEL_WR_Z);
                                    }

                                    firstSuffix = "_WR";
                                    algorithm.selectedIndex = 2;
                                }

                                if (hasRequiredChannels("6DoF IMU to Quaternion", records, imuSignals)) {
                                    LinkedHashMap firstStage = new LinkedHashMap();
                                    firstStage.put("Acc_X_Channel", imuSignals[0]);
                                    firstStage.put("Acc_Y_Channel", imuSignals[1]);
                                    firstStage.put("Acc_Z_Channel", imuSignals[2]);
                                    if (isMpu9250) {
                                        firstStage.put("MPU9250_GYRO_X", new DeviceRecord(Mpu9250.GYRO_X));
                                        firstStage.put("MPU9250_GYRO_Y", new DeviceRecord(Mpu9250.GYRO_Y));
                                        firstStage.put("MPU9250_GYRO_Z", new DeviceRecord(Mpu9250.GYRO_Z));
                                    } else {
                                        firstStage.put("MPU9150_GYRO_X", new DeviceRecord(Mpu9150.GYRO_X));
                                        firstStage.put("MPU9150_GYRO_Y", new DeviceRecord(Mpu9150.GYRO_Y));
                                        firstStage.put("MPU9150_GYRO_Z", new DeviceRecord(Mpu9150.GYRO_Z));
                                    }

                                    String q0Name = uniqueName(fullCode, sessionId, SensorChannel.QUAT_6DOF_W + firstSuffix, deviceType);
                                    String q1Name = uniqueName(fullCode, sessionId, SensorChannel.QUAT_6DOF_X + firstSuffix, deviceType);
                                    String q2Name = uniqueName(fullCode, sessionId, SensorChannel.QUAT_6DOF_Y + firstSuffix, deviceType);
                                    String q3Name = uniqueName(fullCode, sessionId, SensorChannel.QUAT_6DOF_Z + firstSuffix, deviceType);
                                    LinkedHashMap finalIMU = new LinkedHashMap();
                                    finalIMU.put("Q1_Processed_Channel", new DeviceRecord(q0Name, q0Name));
                                    finalIMU.put("Q2_Processed_Channel", new DeviceRecord(q1Name, q1Name));
                                    finalIMU.put("Q3_Processed_Channel", new DeviceRecord(q2Name, q2Name));
                                    finalIMU.put("Q4_Processed_Channel", new DeviceRecord(q3Name, q3Name));
                                    addProcessor(sessionId, deviceName, firstStage, finalIMU, new FilterSettings(2, firstStage, sampleRate, AlgorithmEntry.defaultSampleRate, 1.0D, 0.0D, 0.0D, 0.0D, finalIMU, algorithm.selectedIndex), filterProcessor, algorithm, Boolean.FALSE, deviceType);
                                    continue;
                                }

                                JOptionPane.showMessageDialog(null, "The signal(s) to apply to the " + algorithm.name + " algortihm has not been selected for the session " + sessionId + " and the device " + deviceName, "Incorrect configuration", JOptionPane.WARNING_MESSAGE);
                                continue;
                            }
                            // GSR Metrics and any unknown name produce no settings here.
                            case "GSR Metrics":
                            default:
                                continue;
                        }
                    }
                }
            }
        }

        dbHandler.close();
    }

    /**
     * Copies the option choices shown on each visible algorithm's row into its catalog entry. ECG
     * to HR gets rowIndex 1 to 3 from the Mains Filter label, PPG to HR gets columnIndex from the
     * beats field, and the quaternion algorithms get selectedIndex 1 or 2 from the Accel Option
     * label. Text matching no option string leaves the value unchanged. For PPG, isBeatsValid
     * should pass first, because parseInt throws on empty text.
     */
    final void readAlgorithmOptions() {
        for (String key : (Set<String>) algorithms.keySet()) {
            AlgorithmEntry algorithm = (AlgorithmEntry)algorithms.get(key);
            JPanel algorithmPanel = (JPanel)algorithmPanels.get(key);
            if (algorithm.visible && algorithmPanel != null) {
                Component[] optionPanels;
                if (key.equals("ECG to HR")) {
                    optionPanels = algorithmPanel.getComponents();

                    for(int i = 0; i < optionPanels.length; ++i) {
                        if (optionPanels[i] instanceof JLabel) {
                            String comboCode = ((JLabel)optionPanels[i]).getName();
                            String comboText = ((JLabel)optionPanels[i]).getText();
                            // Only the label named Mains Filter is inspected, and the first option
                            // string its text contains wins, checked in array order.
                            if (comboCode != null && comboCode.equals("Mains Filter")) {
                                if (comboText.contains(ComboOptions.filterOptions[0])) {
                                    ((AlgorithmEntry)algorithms.get(key)).rowIndex = 1;
                                } else if (comboText.contains(ComboOptions.filterOptions[1])) {
                                    ((AlgorithmEntry)algorithms.get(key)).rowIndex = 2;
                                } else if (comboText.contains(ComboOptions.filterOptions[2])) {
                                    ((AlgorithmEntry)algorithms.get(key)).rowIndex = 3;
                                }
                            }
                        }
                    }
                } else if (key.equals("PPG to HR")) {
                    ((AlgorithmEntry)algorithms.get(key)).columnIndex = Integer.parseInt(beatsField.getText());
                } else if (key.equals("9DoF IMU to Quaternion") || key.equals("6DoF IMU to Quaternion")) {
                    // Only the label named Accel Option is inspected, and the first accelerometer
                    // option string its text contains decides selectedIndex.
                    optionPanels = algorithmPanel.getComponents();

                    for(int i = 0; i < optionPanels.length; ++i) {
                        if (optionPanels[i] instanceof JLabel) {
                            String imuCode = ((JLabel)optionPanels[i]).getName();
                            String imuText = ((JLabel)optionPanels[i]).getText();
                            if (imuCode != null && imuCode.equals("Accel Option")) {
                                if (imuText.contains(ComboOptions.accelOptions[0])) {
                                    ((AlgorithmEntry)algorithms.get(key)).selectedIndex = 1;
                                } else if (imuText.contains(ComboOptions.accelOptions[1])) {
                                    ((AlgorithmEntry)algorithms.get(key)).selectedIndex = 2;
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Rebuilds selectedChannels from the left tree's selection, adding each row's share of
     * sessionSignals at its level. The root copies everything, a source row that source, a session
     * row one recording, a device row one device's list and a channel row one record. With nothing
     * selected, the map stays empty.
     */
    final void collectSelectedSignals() {
        selectedChannels.clear();
        TreeTableRenderer tree = selectionTable.tree;
        TreePath[] treePaths;
        if ((treePaths = tree.getSelectionPaths()) == null) {
            return;
        }

        for (TreePath rowPath : treePaths) {
            if (!((CheckBoxTreeSelectionModel)tree.getSelectionModel())
                .hasSelectedDescendant(rowPath)) {
                SessionNode node = 
                        (SessionNode) rowPath.getLastPathComponent();
                RecordingSource deviceType = node.getSource();
                if (node.level == SessionNodeLevels.ROOT - 1) {
                    // The root row replaces the whole map with a copy of sessionSignals;
                    // HashMap.clone copies only the top level, and rows handled later add into
                    // that copy.
                    selectedChannels = (HashMap) sessionSignals.clone();
                } else if (node.level == SessionNodeLevels.SOURCE - 1) {
                    // A source row puts a copy of that source's recording map, replacing any
                    // partial entry built earlier for the same source.
                    selectedChannels.put(deviceType,
                        (HashMap) ((HashMap) sessionSignals.get(deviceType)).clone());
                } else if (node.level == SessionNodeLevels.SESSION - 1) {
                    // On session and channel nodes, getRecordingId holds the recording id.
                    int sessionId = node.getRecordingId();
                    // A session row puts a copy of that recording's device map, replacing any
                    // earlier partial entry for the same recording.
                    HashMap sessionMap = (HashMap) ((HashMap) ((HashMap) sessionSignals
                                    .get(deviceType)).get(sessionId))
                                            .clone();
                    if (selectedChannels.containsKey(deviceType)) {
                        ((HashMap) selectedChannels.get(deviceType))
                                .put(sessionId, sessionMap);
                    } else {
                        HashMap newSessionMap = new HashMap();
                        newSessionMap.put(sessionId, sessionMap);
                        selectedChannels.put(deviceType, newSessionMap);
                    }
                } else if (node.level == SessionNodeLevels.DEVICE - 1) {
                    // Device rows use getLabelWithId as the device key and put that device's list,
                    // creating the source and recording levels as needed and replacing an earlier
                    // list under the same key.
                    String deviceKey = node.getLabelWithId();
                    int sessionId = node.getRecordingId();
                    List signals = (List) ((HashMap) ((HashMap) sessionSignals
                            .get(deviceType)).get(sessionId))
                                    .get(deviceKey);
                    HashMap sessionMap = new HashMap();
                    HashMap newSessionMap = new HashMap();
                    sessionMap.put(deviceKey, signals);
                    newSessionMap.put(sessionId, sessionMap);
                    if (selectedChannels.containsKey(deviceType)) {
                        if (((HashMap) selectedChannels.get(deviceType))
                                .containsKey(sessionId)) {
                            ((HashMap) ((HashMap) selectedChannels
                                            .get(deviceType))
                                                    .get(sessionId))
                                                            .put(deviceKey,
                                                                    signals);
                        } else {
                            ((HashMap) selectedChannels.get(deviceType))
                                    .put(sessionId, sessionMap);
                        }
                    } else {
                        selectedChannels.put(deviceType, newSessionMap);
                    }
                } else if (node.level == SessionNodeLevels.CHANNEL - 1) {
                    // The value from getParentKey is used at the device-key level, the same level
                    // where device nodes use getLabelWithId.
                    DeviceRecord record = node.record;
                    String deviceKey = node.getParentKey();
                    int sessionId = node.getRecordingId();
                    List recordingList = new ArrayList();
                    HashMap sessionMap = new HashMap();
                    HashMap newSessionMap = new HashMap();
                    recordingList.add(record);
                    sessionMap.put(deviceKey, recordingList);
                    newSessionMap.put(sessionId, sessionMap);
                    HashMap map;
                    // Channel rows append to an existing list for the device key or start a
                    // one-record list, so channels A then B of one device end up as a list of A
                    // and B.
                    if ((map = (HashMap) selectedChannels.get(deviceType)) != null) {
                        if (map.get(sessionId) != null) {
                            if (((HashMap) map.get(sessionId)).containsKey(deviceKey)) {
                                ((List) ((HashMap) map.get(sessionId)).get(deviceKey))
                                        .add(record);
                            } else {
                                ((HashMap) map.get(sessionId)).put(deviceKey, recordingList);
                            }
                        } else {
                            map.put(sessionId, sessionMap);
                        }
                    } else {
                        selectedChannels.put(deviceType, newSessionMap);
                    }
                }
            }
        }
    }

    /**
     * Makes the same level-by-level walk as collectSelectedSignals over the right tree, copying
     * from processedChannels into channelsToRemove.
     */
    final void collectSelectedProcessed() {
        channelsToRemove.clear();
        TreeTableRenderer tree = filteredTable.tree;
        TreePath[] treePaths;
        if ((treePaths = tree.getSelectionPaths()) == null) {
            return;
        } 

        for (TreePath rowPath : treePaths) {
            if (!((CheckBoxTreeSelectionModel) tree.getSelectionModel()).hasSelectedDescendant(rowPath)) {
                SessionNode node = (SessionNode) rowPath.getLastPathComponent();
                RecordingSource deviceType = node.getSource();
                // The root row replaces channelsToRemove with a copy of every processed channel;
                // rows handled later add into that copy.
                if (node.level == SessionNodeLevels.ROOT - 1) {
                    channelsToRemove = (HashMap) processedChannels.clone();
                } else if (node.level == SessionNodeLevels.SOURCE - 1) {
                    channelsToRemove.put(deviceType, (HashMap) ((HashMap) processedChannels.get(deviceType)).clone());
                } else if (node.level == SessionNodeLevels.SESSION - 1) {
                    int sessionId = node.getRecordingId();
                    HashMap sessionMap = (HashMap) ((HashMap) ((HashMap) processedChannels.get(deviceType)).get(sessionId)).clone();
                    if (channelsToRemove.containsKey(deviceType)) {
                        ((HashMap) channelsToRemove.get(deviceType)).put(sessionId, sessionMap);
                    } else {
                        HashMap newSessionMap = new HashMap();
                        newSessionMap.put(sessionId, sessionMap);
                        channelsToRemove.put(deviceType, newSessionMap);
                    }
                } else if (node.level == SessionNodeLevels.DEVICE - 1) {
                    String deviceKey = node.getLabelWithId();
                    int sessionId = node.getRecordingId();
                    List signals = (List) ((HashMap) ((HashMap) processedChannels.get(deviceType)).get(sessionId)).get(deviceKey);
                    HashMap sessionMap = new HashMap();
                    HashMap recordingMap = new HashMap();
                    sessionMap.put(deviceKey, signals);
                    recordingMap.put(sessionId, sessionMap);
                    if (channelsToRemove.containsKey(deviceType)) {
                        if (((HashMap) channelsToRemove.get(deviceType)).containsKey(sessionId)) {
                            ((HashMap) ((HashMap) channelsToRemove.get(deviceType)).get(sessionId)).put(deviceKey, signals);
                        } else {
                            ((HashMap) channelsToRemove.get(deviceType)).put(sessionId, sessionMap);
                        }
                    } else {
                        channelsToRemove.put(deviceType, recordingMap);
                    }
                } else if (node.level == SessionNodeLevels.CHANNEL - 1) {
                    String deviceKey = node.getParentKey();
                    int sessionId = node.getRecordingId();
                    DeviceRecord record = node.record;
                    List recordingList = new ArrayList();
                    HashMap sessionMap = new HashMap();
                    HashMap recordingMap = new HashMap();
                    recordingList.add(record);
                    sessionMap.put(deviceKey, recordingList);
                    recordingMap.put(sessionId, sessionMap);
                    if (channelsToRemove.containsKey(deviceType)) {
                        if (((HashMap) channelsToRemove.get(deviceType)).containsKey(sessionId)) {
                            if (((HashMap) ((HashMap) channelsToRemove.get(deviceType)).get(sessionId)).containsKey(deviceKey)) {
                                ((List) ((HashMap) ((HashMap) channelsToRemove.get(deviceType)).get(sessionId)).get(deviceKey)).add(record);
                            } else {
                                ((HashMap) ((HashMap) channelsToRemove.get(deviceType)).get(sessionId)).put(deviceKey, recordingList);
                            }
                        } else {
                            ((HashMap) channelsToRemove.get(deviceType)).put(sessionId, sessionMap);
                        }
                    } else {
                        channelsToRemove.put(deviceType, recordingMap);
                    }
                }
            }
        }
    }

    /**
     * Reduces the target records to their names and defers to checkRequiredSignals.
     */
    private boolean hasRequiredChannels(String algorithmName, List records, DeviceRecord[] targetChannels) {
        String[] channels = new String[targetChannels.length];

        for(int j = 0; j < targetChannels.length; ++j) {
            channels[j] = targetChannels[j].name;
        }

        return checkRequiredSignals(algorithmName, records, channels);
    }

    /**
     * ECG and PPG need any one of their listed channel ids among the records. Both quaternion
     * checks need all three accelerometer names passed in plus the gyroscope axes, and the
     * nine-axis one also needs the magnetometer axes. Any other algorithm name gives false.
     */
    private static boolean checkRequiredSignals(String algorithmName, List records, String[] targetChannels) {
        List channelIds = GuiUtils.getChannelIds(records);
        boolean hasChannels = false;
        switch(algorithmName) {
            case "ECG to HR":
                if (channelIds.contains(SensorChannel.ECG_LA_RA_16BIT) || channelIds.contains(SensorChannel.ECG_LA_RA_24BIT)
                        || channelIds.contains(SensorChannel.ECG_LL_LA_16BIT)
                        || channelIds.contains(SensorChannel.ECG_LL_LA_24BIT)
                        || channelIds.contains(SensorChannel.ECG_LL_RA_16BIT)
                        || channelIds.contains(SensorChannel.ECG_LL_RA_24BIT)
                        || channelIds.contains(SensorChannel.ECG_RESP_16BIT)
                        || channelIds.contains(SensorChannel.ECG_RESP_24BIT)
                        || channelIds.contains(SensorChannel.ECG_VX_RL_16BIT)
                        || channelIds.contains(SensorChannel.ECG_VX_RL_24BIT)
                        || channelIds.contains(SensorChannel.ECG_SW)) {
                    hasChannels = true;
                }
                break;
            case "PPG to HR":
                if (channelIds.contains(PpgChannels.PPG_CHANNEL_3) || channelIds.contains(PpgChannels.PPG_CHANNEL_4)
                        || channelIds.contains(PpgChannels.PPG_CHANNEL_5)
                        || channelIds.contains(PpgChannels.PPG_CHANNEL_6)
                        || channelIds.contains(PpgChannels.PPG_CHANNEL_1)
                        || channelIds.contains(PpgChannels.PPG_CHANNEL_2)
                        || channelIds.contains(SensorChannel.PPG_ADC_1)
                        || channelIds.contains(SensorChannel.PPG_ADC_2)
                        || channelIds.contains(SensorChannel.PPG_ADC_3)
                        || channelIds.contains(SensorChannel.PPG_ADC_4)
                        || channelIds.contains(SensorChannel.PPG_ADC_5)
                        || channelIds.contains(SensorChannel.PPG_ADC_6)
                        || channelIds.contains(SensorChannel.PPG_ADC_7)) {
                    hasChannels = true;
                }
                break;
            case "9DoF IMU to Quaternion":
                // targetChannels must hold at least three names here, as hasRequiredChannels
                // supplies.
                if (channelIds.contains(targetChannels[0]) && channelIds.contains(targetChannels[1]) && channelIds.contains(targetChannels[2])
                        && channelIds.contains(SensorChannel.GYRO_X)
                        && channelIds.contains(SensorChannel.GYRO_Y)
                        && channelIds.contains(SensorChannel.GYRO_Z)
                        && channelIds.contains(SensorChannel.MAG_X)
                        && channelIds.contains(SensorChannel.MAG_Y)
                        && channelIds.contains(SensorChannel.MAG_Z)) {
                    hasChannels = true;
                }
                break;
            case "6DoF IMU to Quaternion":
                if (channelIds.contains(targetChannels[0]) && channelIds.contains(targetChannels[1]) && channelIds.contains(targetChannels[2])
                        && channelIds.contains(SensorChannel.GYRO_X)
                        && channelIds.contains(SensorChannel.GYRO_Y)
                        && channelIds.contains(SensorChannel.GYRO_Z)) {
                    hasChannels = true;
                }
                break;
            default:
                break;
        }

        return hasChannels;
    }

    /**
     * Returns the loaded trial's recordings for one source, keyed by recording id; this is valid
     * only after loadSession.
     */
    private TreeMap getDeviceData(RecordingSource deviceType) {
        return deviceData.getRecordings(deviceType);
    }

    /**
     * Compares by label, not by object, so a record whose label is already listed is not added
     * again; two copies labelled X leave one entry.
     */
    private static void addIfAbsent(List target, DeviceRecord record) {
        boolean isPresent = false;

        for (DeviceRecord element : (List<DeviceRecord>) target) {
            if (element.label.equals(record.label)) {
                isPresent = true;
                break;
            }
        }

        if (!isPresent) {
            target.add(record);
        }

    }

    /**
     * Returns null when no processor has been filed for that recording yet; callers then create
     * and register the map.
     */
    private HashMap getProcessorMap(RecordingSource deviceType, int recordingId) {
        HashMap processorMap;
        if (deviceType == RecordingSource.SD) {
            processorMap = (HashMap)sdProcessors.get(recordingId);
        } else {
            processorMap = (HashMap)btProcessors.get(recordingId);
        }

        return processorMap;
    }
    
    /**
     * deviceId is the recording id and deviceAddress the device key. A settings object whose
     * inputs are already covered by same-kind settings of this device is refused with a warning.
     * Otherwise it joins a new or existing config, with the pre-filter added only when applyFilter
     * is true.
     */
    private void addProcessor(int deviceId, String deviceAddress, HashMap inputSignals, HashMap outputSignals, AbstractAlgorithmSettings syncSettings, FilterProcessor filterProcessor, AlgorithmEntry options, Boolean applyFilter, RecordingSource deviceType) {
        RecordingSegment segment = (RecordingSegment)((Recording)getDeviceData(deviceType).get(deviceId)).segments.get(deviceAddress);
        HardwareVersion hardwareVersion = segment.hardwareVersion;
        ExpansionBoard expansionBoard = segment.expansionBoard;
        String fullCode = segment.fullCode;
        HashMap processorMap = getProcessorMap(deviceType, deviceId);
        boolean isMpu9250 = DeviceHardwareUtils.hasNewImu(hardwareVersion, expansionBoard);
        if (isProcessorAdded(deviceId, deviceAddress, syncSettings, deviceType)) {
            JOptionPane.showMessageDialog(null, "The " + options.name + " algortihm with the selected configuration has been already inserted for the session " + deviceId + " and the device " + deviceAddress, "Algortihm already inserted", JOptionPane.WARNING_MESSAGE);
            return;
        }

        // There are three cases, as in addFilterProcessors: the recording map and device config
        // both exist, the map exists without a config for this device, or neither exists.
        if (processorMap != null) {
            DataProcessingConfig config;
            if ((config = (DataProcessingConfig)processorMap.get(deviceAddress)) == null) {
                List syncList = new ArrayList();
                List filterList = new ArrayList();
                List inputList = new ArrayList();
                List outputList = new ArrayList();
                if (applyFilter) {
                    filterList.add(filterProcessor);
                }

                syncList.add(syncSettings);
                inputList.addAll(inputSignals.values());
                outputList.addAll(outputSignals.values());
                config = new DataProcessingConfig(filterList, syncList, inputList, outputList, fullCode, deviceId, deviceType, isMpu9250);
                config.deviceKey = deviceAddress;
                processorMap.put(deviceAddress, config);
                return;
            }

            if (applyFilter) {
                config.keys.add(filterProcessor);
            }

            config.values.add(syncSettings);

            // Inputs are added only when not already present by equals, since several algorithms
            // can share an input such as the time stamp. Outputs are appended as they come.
            for (DeviceRecord record : (Collection<DeviceRecord>) inputSignals.values()) {
                if (!config.sessions.contains(record)) {
                    config.sessions.add(record);
                }
            }

            config.markers.addAll(outputSignals.values());
        } else {
            processorMap = new HashMap();
            List syncList = new ArrayList();
            List filterList = new ArrayList();
            List inputList = new ArrayList();
            List outputList = new ArrayList();
            if (applyFilter) {
                filterList.add(filterProcessor);
            }

            syncList.add(syncSettings);
            inputList.addAll(inputSignals.values());
            outputList.addAll(outputSignals.values());
            DataProcessingConfig config = new DataProcessingConfig(filterList, syncList, inputList, outputList, fullCode, deviceId, deviceType, isMpu9250);
            config.deviceKey = deviceAddress;
            processorMap.put(deviceAddress, config);
            if (deviceType == RecordingSource.SD) {
                sdProcessors.put(deviceId, processorMap);
            } else {
                btProcessors.put(deviceId, processorMap);
            }
        }

    }

    /**
     * A duplicate is an earlier settings object of the same class for this recording and device
     * whose inputs contain every input of the new one, for example a second PPG to HR request for
     * the same channel. Settings of different classes never match.
     */
    private boolean isProcessorAdded(int deviceId, String deviceAddress, AbstractAlgorithmSettings syncSettings, RecordingSource deviceType) {
        boolean isAdded = false;
        HashMap processorMap;
        DataProcessingConfig config;
        if ((processorMap = getProcessorMap(deviceType, deviceId)) != null && (config = (DataProcessingConfig)processorMap.get(deviceAddress)) != null) {
            List existingSettings = config.values;

            for(int i = 0; i < existingSettings.size(); ++i) {
                AbstractAlgorithmSettings syncA = (AbstractAlgorithmSettings)existingSettings.get(i);
                if (syncSettings instanceof SmoothingSettings && syncA instanceof SmoothingSettings) {
                    isAdded = containsAll(((SmoothingSettings)syncSettings).inputSignals.values(), ((SmoothingSettings)syncA).inputSignals.values());
                    if (isAdded) {
                        break;
                    }
                } else if (syncSettings instanceof ThresholdSettings && syncA instanceof ThresholdSettings) {
                    isAdded = containsAll(((ThresholdSettings)syncSettings).inputSignals.values(), ((ThresholdSettings)syncA).inputSignals.values());
                    if (isAdded) {
                        break;
                    }
                } else if (syncSettings instanceof FilterSettings && syncA instanceof FilterSettings) {
                    isAdded = containsAll(((FilterSettings)syncSettings).inputSignals.values(), ((FilterSettings)syncA).inputSignals.values());
                    if (isAdded) {
                        break;
                    }
                }
            }
        }

        return isAdded;
    }

    /**
     * Returns true when every element of target is in source; an empty target gives true.
     */
    private static boolean containsAll(Collection target, Collection source) {
        boolean containsAll = true;

        for (DeviceRecord element : (Collection<DeviceRecord>) target) {
            containsAll = containsAll && source.contains(element);
        }

        return containsAll;
    }

    /**
     * Returns fileName if it is unused, otherwise the first free name among fileName_2, fileName_3
     * and so on. A name counts as taken only when the database reports it both for the device code
     * and within this recording, using the SD lookups for SD and the BT lookups for every other
     * source.
     */
    private String uniqueName(String fullCode, int deviceId, String fileName, RecordingSource deviceType) {
        boolean isAdded = false;
        String suffix = fileName;
        int counter = 0;
        if (deviceType == RecordingSource.SD) {
            do {
                if (dbHandler.hasSdChannel(fullCode, suffix) && dbHandler.hasSdChannelInSession(deviceId, fullCode, suffix)) {
                    isAdded = true;
                    if (counter == 0) {
                        counter = 2;
                    } else {
                        ++counter;
                    }

                    suffix = fileName + "_" + counter;
                } else {
                    isAdded = false;
                }
            } while(isAdded);
        } else {
            do {
                if (dbHandler.hasBtChannel(fullCode, suffix) && dbHandler.hasBtChannelInSession(deviceId, fullCode, suffix)) {
                    isAdded = true;
                    if (counter == 0) {
                        counter = 2;
                    } else {
                        ++counter;
                    }

                    suffix = fileName + "_" + counter;
                } else {
                    isAdded = false;
                }
            } while(isAdded);
        }

        return suffix;
    }

    /**
     * Adds every output record of every config in both processor maps to processedChannels under
     * the same keys, skipping records already in the device's list by equals. Running it again
     * after more processors are added only appends the new outputs.
     */
    final void mergeProcessedChannels() {
        HashMap sdDevices = (HashMap)processedChannels.get(RecordingSource.SD);

        for (Integer sessionId : (Set<Integer>) sdProcessors.keySet()) {
            HashMap sessionMap = (HashMap)sdProcessors.get(sessionId);
            HashMap recordingMap;
            // recordingMap starts from what is already shown for this recording, or empty when the
            // source or recording is new.
            if (processedChannels.containsKey(RecordingSource.SD)) {
                recordingMap = (HashMap)((HashMap)processedChannels.get(RecordingSource.SD)).get(sessionId);
            } else {
                recordingMap = new HashMap();
            }
            if (recordingMap == null) {
                recordingMap = new HashMap();
            }

            for (String deviceId : (Set<String>) sessionMap.keySet()) {
                DataProcessingConfig config = (DataProcessingConfig)sessionMap.get(deviceId);
                List recordings;
                if ((recordings = (List)recordingMap.get(deviceId)) == null) {
                    recordings = new ArrayList();
                }

                for(int i = 0; i < config.markers.size(); ++i) {
                    if (!recordings.contains(config.markers.get(i))) {
                        recordings.add((DeviceRecord)config.markers.get(i));
                    }
                }

                recordingMap.put(deviceId, recordings);
            }

            // Created on the first recording only when processedChannels had no SD entry; without
            // SD processors, processedChannels is left untouched for that source.
            if (sdDevices == null) {
                sdDevices = new HashMap();
            }

            sdDevices.put(sessionId, recordingMap);
        }

        if (sdDevices != null) {
            processedChannels.put(RecordingSource.SD, sdDevices);
        }

        // The same merge for the PC_BT side.
        HashMap btDevices = (HashMap)processedChannels.get(RecordingSource.PC_BT);

        for (Integer sessionId : (Set<Integer>) btProcessors.keySet()) {
            HashMap sessionMap = (HashMap)btProcessors.get(sessionId);
            HashMap recordingMap;
            if (processedChannels.containsKey(RecordingSource.PC_BT)) {
                recordingMap = (HashMap)((HashMap)processedChannels.get(RecordingSource.PC_BT)).get(sessionId);
            } else {
                recordingMap = new HashMap();
            }
            if (recordingMap == null) {
                recordingMap = new HashMap();
            }

            for (String deviceId : (Set<String>) sessionMap.keySet()) {
                DataProcessingConfig config = (DataProcessingConfig)sessionMap.get(deviceId);
                List recordings;
                if ((recordings = (List)recordingMap.get(deviceId)) == null) {
                    recordings = new ArrayList();
                }

                for(int i = 0; i < config.markers.size(); ++i) {
                    if (!recordings.contains(config.markers.get(i))) {
                        recordings.add((DeviceRecord)config.markers.get(i));
                    }
                }

                recordingMap.put(deviceId, recordings);
            }

            if (btDevices == null) {
                btDevices = new HashMap();
            }

            btDevices.put(sessionId, recordingMap);
        }

        if (btDevices != null) {
            processedChannels.put(RecordingSource.PC_BT, btDevices);
        }

    }

    /**
     * Removes the records selected in the right tree from processedChannels, for every source
     * despite the name. Each path in channelsToRemove came from processedChannels through
     * collectSelectedProcessed, so the lookups land on existing maps.
     */
    final void removeSdChannels() {
        for (RecordingSource deviceType : (Set<RecordingSource>) channelsToRemove.keySet()) {
            for (Integer sessionId : (Set<Integer>) ((HashMap)channelsToRemove.get(deviceType)).keySet()) {
                HashMap sessionMap = (HashMap)((HashMap)channelsToRemove.get(deviceType)).get(sessionId);

                for (String deviceId : (Set<String>) sessionMap.keySet()) {
                    List toRemove = (List)sessionMap.get(deviceId);
                    // removeAll works by equals, so every list element equal to a selected record
                    // is removed.
                    HashMap recordingMap = (HashMap)((HashMap)processedChannels.get(deviceType)).get(sessionId);
                    List recordings = (List)recordingMap.get(deviceId);
                    recordings.removeAll(toRemove);
                    recordingMap.put(deviceId, recordings);
                    ((HashMap)processedChannels.get(deviceType)).put(sessionId, recordingMap);
                }
            }
        }

    }

    /**
     * Deletes the processing behind each record selected for removal. In FILTERS mode, the filter
     * whose output channel equals the record's label is removed; in ALGORITHMS mode, the record is
     * taken out of each settings object that outputs it. A config left without input records is
     * dropped, and so is a recording left without devices.
     */
    final void removeProcessors() {
        for (RecordingSource deviceType : (Set<RecordingSource>) channelsToRemove.keySet()) {
            for (Integer sessionId : (Set<Integer>) ((HashMap)channelsToRemove.get(deviceType)).keySet()) {
                HashMap sessionMap = (HashMap)((HashMap)channelsToRemove.get(deviceType)).get(sessionId);

                for (String deviceId : (Set<String>) sessionMap.keySet()) {
                    List toRemove = (List)sessionMap.get(deviceId);

                    for (DeviceRecord recording : (List<DeviceRecord>) toRemove) {
                        // The filter branch ends with continue, so ALGORITHMS handling never runs
                        // for the same record in this mode; any other mode skips both branches.
                        if (processingMode == ProcessCategory.FILTERS) {
                            HashMap processorMap;
                            if (deviceType == RecordingSource.SD) {
                                processorMap = sdProcessors;
                            } else {
                                processorMap = btProcessors;
                            }

                            DataProcessingConfig config = (DataProcessingConfig)((HashMap)processorMap.get(sessionId)).get(deviceId);

                            for (FilterProcessor filter : (List<FilterProcessor>) config.keys) {
                                // Only the first filter whose output matches is removed, then the
                                // loop breaks.
                                if (!filter.outputChannel.equals(recording.label)) {
                                    continue;
                                }

                                // keep the input while another filter still reads it
                                boolean relatedFilterRemains = false;
                                for (FilterProcessor other : (List<FilterProcessor>) config.keys) {
                                    if (other != filter && other.inputChannel.equals(filter.inputChannel)) {
                                        relatedFilterRemains = true;
                                        break;
                                    }
                                }

                                if (!relatedFilterRemains) {
                                    config.sessions.remove(filter.inputChannel);
                                }

                                // The output record and the filter leave the config. If no input
                                // record remains, the device entry is removed, and an emptied
                                // recording map goes with it.
                                config.markers.remove(recording);
                                config.keys.remove(filter);
                                if (config.sessions.isEmpty()) {
                                    HashMap deviceMap;
                                    (deviceMap = (HashMap)processorMap.get(sessionId)).remove(deviceId);
                                    if (deviceMap.isEmpty()) {
                                        processorMap.remove(sessionId);
                                        break;
                                    }
                                    processorMap.put(sessionId, deviceMap);
                                    break;
                                }

                                ((HashMap)processorMap.get(sessionId)).put(deviceId, config);
                                break;
                            }
                            continue;
                        }

                        if (processingMode == ProcessCategory.ALGORITHMS) {
                            HashMap processorMap;
                            if (deviceType == RecordingSource.SD) {
                                processorMap = sdProcessors;
                            } else {
                                processorMap = btProcessors;
                            }

                            DataProcessingConfig config = (DataProcessingConfig)((HashMap)processorMap.get(sessionId)).get(deviceId);

                            for (int i = 0; i < config.values.size(); ++i) {
                                AbstractAlgorithmSettings sync;
                                // Settings that do not output this record are left alone.
                                if (!(sync = (AbstractAlgorithmSettings)config.values.get(i)).outputSignals.values().contains(recording)) {
                                    continue;
                                }

                                for (String outKey : (Set<String>) sync.outputSignals.keySet()) {
                                    if (!recording.equals(sync.outputSignals.get(outKey))) {
                                        continue;
                                    }

                                    // Removing from outputSignals while iterating its key set is
                                    // safe only because the loop breaks right after.
                                    sync.outputSignals.remove(outKey);
                                    if (sync.algorithmIndex == 0) {
                                        // drop the unnamed pre-filter that fed this algorithm
                                        for (int j = 0; j < config.keys.size(); ++j) {
                                            FilterProcessor preFilter;
                                            if ((preFilter = (FilterProcessor)config.keys.get(j)).outputChannel.equals("")
                                                    && sync.inputSignals.values().contains(preFilter.inputChannel)) {
                                                config.keys.remove(preFilter);
                                                break;
                                            }
                                        }
                                    }
                                    break;
                                }

                                // Once its output key is gone, the record leaves the config's
                                // outputs. Settings that still hold outputs stay, so removing only
                                // the heart rate output of ECG to HR keeps its inter-beat output
                                // configured.
                                config.markers.remove(recording);
                                // Settings with no output left are removed, together with their
                                // inputs from the config's input list.
                                if (sync.outputSignals.size() == 0) {
                                    if (sync.algorithmIndex == 0 || sync.algorithmIndex == 1) {
                                        // the time stamp input stays while another heart rate algorithm uses it
                                        boolean linkedAlgorithmRemains = false;
                                        for (int j = 0; j < config.values.size(); ++j) {
                                            if (config.values.get(j) != sync
                                                    && (((AbstractAlgorithmSettings)config.values.get(j)).algorithmIndex == 0
                                                    || ((AbstractAlgorithmSettings)config.values.get(j)).algorithmIndex == 1)) {
                                                linkedAlgorithmRemains = true;
                                                break;
                                            }
                                        }

                                        if (linkedAlgorithmRemains) {
                                            sync.inputSignals.remove("TimeStamp");
                                        }
                                    }

                                    config.sessions.removeAll(sync.inputSignals.values());
                                    config.values.remove(sync);
                                }

                                // A config with no inputs left loses its device entry, and a
                                // recording with no devices left is removed from the processor
                                // map.
                                if (config.sessions.isEmpty()) {
                                    HashMap deviceMap;
                                    (deviceMap = (HashMap)processorMap.get(sessionId)).remove(deviceId);
                                    if (deviceMap.isEmpty()) {
                                        processorMap.remove(sessionId);
                                        continue;
                                    }
                                    processorMap.put(sessionId, deviceMap);
                                } else {
                                    ((HashMap)processorMap.get(sessionId)).put(deviceId, config);
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Builds the left tree as root, source, session, device and channel from this session's entry
     * in configuredSessions. Node levels are the SessionNodeLevels constants minus one, the same
     * values every selection method compares against. Devices, sessions and sources with no
     * channel to show are left out.
     */
    private void buildSignalsInTree(HashMap configuredSessions) {
        HashMap selectedSessions = (HashMap)configuredSessions.get(sessionKey);
        List recordings = new ArrayList();

        for (RecordingSource deviceType : (Set<RecordingSource>) selectedSessions.keySet()) {
            HashMap recordingsData = (HashMap)selectedSessions.get(deviceType);
            List devices = new ArrayList();

            for (Integer recordingIndex : (Set<Integer>) recordingsData.keySet()) {
                HashMap deviceRecordings = (HashMap)recordingsData.get(recordingIndex);
                List recordingList = new ArrayList();

                for (String key : (Set<String>) deviceRecordings.keySet()) {
                    // The device node's name is the key without its last three characters, while
                    // the full key indexes the segments and is passed to each channel node.
                    String deviceName = key.substring(0, key.length() - 3);
                    RecordingSegment segment = (RecordingSegment)((Recording)getDeviceData(deviceType).get(recordingIndex)).segments.get(key);
                    HardwareVersion hardwareVersion = segment.hardwareVersion;
                    ExpansionBoard expansionBoard = segment.expansionBoard;
                    String shortCode = segment.shortCode;
                    String sampleRateText = segment.sampleRateText;
                    double sampleRate = segment.sampleRate;
                    boolean isMpu9250 = DeviceHardwareUtils.hasNewImu(hardwareVersion, expansionBoard);
                    List channelRecords = (List)deviceRecordings.get(key);
                    // Computed once per device from its records and sample rate, before the
                    // channel loop.
                    Boolean algorithmsAvailable = GuiUtils.enableAvailableAlgorithms(algorithms, channelRecords, sampleRate);
                    List sessions = new ArrayList();

                    for (DeviceRecord recording : (List<DeviceRecord>) channelRecords) {
                        // Outside FILTERS mode, a channel appears only when the device has
                        // available algorithms and the channel is an enabled output for some
                        // algorithm. In FILTERS mode every channel appears.
                        if (processingMode != ProcessCategory.FILTERS) {
                            if (algorithmsAvailable && GuiUtils.hasEnabledOutput(algorithms, recording.name)) {
                                sessions.add(new SessionNode(SessionNodeLevels.CHANNEL - 1, recording, recordingIndex.intValue(), "", shortCode, key, null, true, deviceType, isMpu9250));
                            }
                            continue;
                        }
                        sessions.add(new SessionNode(SessionNodeLevels.CHANNEL - 1, recording, recordingIndex.intValue(), "", shortCode, key, null, true, deviceType, isMpu9250));
                    }

                    if (sessions.size() != 0) {
                        recordingList.add(new SessionNode(SessionNodeLevels.DEVICE - 1, deviceName, recordingIndex.intValue(), sampleRateText, shortCode, "Session " + recordingIndex, sessions, true, deviceType, isMpu9250));
                    }
                }

                if (recordingList.size() != 0) {
                    devices.add(new SessionNode(SessionNodeLevels.SESSION - 1, "Session " + recordingIndex, recordingIndex.intValue(), "", "", "", recordingList, deviceType));
                }
            }

            if (devices.size() != 0) {
                recordings.add(new SessionNode(SessionNodeLevels.SOURCE - 1, deviceType.getDisplayName(), 0, "", "", "", devices, deviceType));
            }
        }

        // The root and tree table are created anew on each refresh, so selectionTable refers to
        // the table built last and any earlier selection is gone.
        SessionNode rootNode = new SessionNode(SessionNodeLevels.ROOT - 1, "AllSessions", 0, "", null, recordings);
        SessionTreeTableModel sessionModel = new SessionTreeTableModel(rootNode);
        selectionTable = new TreeTable(sessionModel, TreeTableMode.FILTER);
        selectionTable.setColumnWidths(columnWidths);
        selectionTable.getTableHeader().setPreferredSize(AppConstants.HEADER_SIZE);
        selectionTable.addMouseListener(new SignalsInTableMouseListener(this));
        JScrollPane signalsScroller = new JScrollPane(selectionTable);
        signalsScroller.getViewport().setBackground(Color.white);
        signalsScroller.setBorder(new EmptyBorder(0, 0, 0, 0));
        // Expanded before display so every channel has a row, which the row-index walks in
        // updateTreeSelection and selectQuaternionRows depend on.
        selectionTable.expandAll();
        JPanel buttonContainer = new JPanel(new BorderLayout());
        buttonContainer.setBackground(Color.white);
        JPanel toolbar = new JPanel();
        toolbar.setLayout(new BoxLayout(toolbar, BoxLayout.Y_AXIS));
        toolbar.setBackground(AppConstants.HEADER_BACKGROUND);
        toolbar.setBorder(BorderFactory.createEmptyBorder(10, 8, 7, 0));
        toolbar.setMinimumSize(new Dimension(30, 30));
        toolbar.setMaximumSize(new Dimension(30, 30));
        // Two small labels act as the expand and collapse controls through their mouse listeners,
        // each bound to this panel.
        JLabel expandButton = new JLabel();
        expandButton.setToolTipText("Expand All");
        expandButton.setIcon(new ImageIcon(addGreyIcon.getScaledInstance(10, 10, Image.SCALE_SMOOTH)));
        expandButton.setHorizontalAlignment(JLabel.LEFT);
        expandButton.setOpaque(false);
        expandButton.addMouseListener(AppUtils.createHandCursorListener());
        expandButton.addMouseListener(new CopyIconMouseListener(this));
        JLabel collapseButton = new JLabel();
        collapseButton.setToolTipText("Collapse All");
        collapseButton.setIcon(new ImageIcon(removeGreyIcon.getScaledInstance(10, 10, Image.SCALE_SMOOTH)));
        collapseButton.setHorizontalAlignment(JLabel.LEFT);
        collapseButton.setOpaque(false);
        collapseButton.addMouseListener(AppUtils.createHandCursorListener());
        collapseButton.addMouseListener(new ToggleIconMouseListener(this));
        toolbar.add(expandButton);
        toolbar.add(Box.createRigidArea(new Dimension(0, 3)));
        toolbar.add(collapseButton);
        buttonContainer.add(toolbar, BorderLayout.NORTH);
        buttonContainer.add(new JLabel(""), BorderLayout.CENTER);
        JPanel innerContainer = new JPanel(new BorderLayout());
        innerContainer.setBorder(BorderFactory.createLineBorder(Color.lightGray, 2));
        innerContainer.add(buttonContainer, BorderLayout.WEST);
        innerContainer.add(signalsScroller);
        signalsInPanel.add(innerContainer);
    }
 
    /**
     * Clears the column, re-adds its header and rebuilds the input tree; repaint and validate
     * refresh it since it may already be showing.
     */
    public final void refreshSignalsIn() {
        signalsInPanel.removeAll();
        JLabel signalsInHeader = new JLabel("SIGNALS IN", JLabel.LEFT);
        signalsInHeader.setBackground(null);
        signalsInHeader.setBorder(labelBorder);
        signalsInHeader.setForeground(mutedColor);
        signalsInHeader.setFont(headingFont);
        signalsInPanel.add(signalsInHeader, BorderLayout.NORTH);
        buildSignalsInTree(configuredSessions);
        signalsInPanel.repaint();
        signalsInPanel.validate();
    }

    /**
     * Clears the column, re-adds its header and rebuilds the output tree from processedChannels,
     * then repaints and validates it.
     */
    public final void refreshSignalsOut() {
        signalsOutPanel.removeAll();
        JLabel signalsOutHeader = new JLabel("PROCESSED SIGNALS OUT", JLabel.LEFT);
        signalsOutHeader.setBorder(labelBorder);
        signalsOutHeader.setForeground(mutedColor);
        signalsOutHeader.setFont(headingFont);
        signalsOutPanel.add(signalsOutHeader, BorderLayout.NORTH);
        buildProcessedTree(processedChannels);
        signalsOutPanel.repaint();
        signalsOutPanel.validate();
    }

    /**
     * Has the same tree shape as the input side but is built from filteredSignals, listing every
     * output record with no algorithm filtering under the root AllFilteredSessions.
     */
    private void buildProcessedTree(HashMap filteredSignals) {
        List sessionList = new ArrayList();

        for (RecordingSource key : (Set<RecordingSource>) filteredSignals.keySet()) {
            HashMap filteredData = (HashMap)filteredSignals.get(key);
            List filtRecordings = new ArrayList();

            for (Integer i : (Set<Integer>) filteredData.keySet()) {
                HashMap filteredDevices = (HashMap)filteredData.get(i);
                List devices = new ArrayList();

                for (String deviceName : (Set<String>) filteredDevices.keySet()) {
                    String btDeviceName = deviceName.substring(0, deviceName.length() - 3);
                    RecordingSegment segment = (RecordingSegment)((Recording)getDeviceData(key).get(i)).segments.get(deviceName);
                    HardwareVersion hardwareVersion = segment.hardwareVersion;
                    ExpansionBoard expansionBoard = segment.expansionBoard;
                    String shortCode = segment.shortCode;
                    String sampleRateText = segment.sampleRateText;
                    boolean isMpu9250 = DeviceHardwareUtils.hasNewImu(hardwareVersion, expansionBoard);
                    List recordings = (List)filteredDevices.get(deviceName);
                    List signals = new ArrayList();

                    for(int j = 0; j < recordings.size(); ++j) {
                        signals.add(new SessionNode(SessionNodeLevels.CHANNEL - 1, (DeviceRecord)recordings.get(j), i.intValue(), "", shortCode, deviceName, null, true, key, isMpu9250));
                    }

                    if (signals.size() != 0) {
                        devices.add(new SessionNode(SessionNodeLevels.DEVICE - 1, btDeviceName, i.intValue(), sampleRateText, shortCode, "Session " + i, signals, true, key, isMpu9250));
                    }
                }

                if (devices.size() != 0) {
                    filtRecordings.add(new SessionNode(SessionNodeLevels.SESSION - 1, "Session " + i, i.intValue(), "", "", "", devices, key));
                }
            }

            if (filtRecordings.size() != 0) {
                sessionList.add(new SessionNode(SessionNodeLevels.SOURCE - 1, key.getDisplayName(), 0, "", "", "", filtRecordings, key));
            }
        }

        SessionNode rootNode = new SessionNode(SessionNodeLevels.ROOT - 1, "AllFilteredSessions", 0, "", null, sessionList);
        SessionTreeTableModel sessionModel = new SessionTreeTableModel(rootNode);
        // filteredTable is replaced on every refresh and gets its own mouse listener bound to this
        // panel.
        filteredTable = new TreeTable(sessionModel, TreeTableMode.FILTER);
        filteredTable.setColumnWidths(columnWidths);
        filteredTable.getTableHeader().setPreferredSize(AppConstants.HEADER_SIZE);
        filteredTable.addMouseListener(new TreeSelectionMouseListener(this));
        JScrollPane signalsScroller;
        (signalsScroller = new JScrollPane(filteredTable)).getViewport().setBackground(Color.white);
        signalsScroller.setBorder(new EmptyBorder(0, 0, 0, 0));
        JPanel buttonContainer = new JPanel(new BorderLayout());
        buttonContainer.setBackground(Color.white);
        JPanel toolbar = new JPanel();
        toolbar.setLayout(new BoxLayout(toolbar, BoxLayout.Y_AXIS));
        toolbar.setBackground(AppConstants.HEADER_BACKGROUND);
        toolbar.setBorder(BorderFactory.createEmptyBorder(10, 8, 7, 0));
        toolbar.setMinimumSize(new Dimension(30, 30));
        toolbar.setMaximumSize(new Dimension(30, 30));
        JLabel expandButton;
        (expandButton = new JLabel()).setToolTipText("Expand All");
        expandButton.setIcon(new ImageIcon(addGreyIcon.getScaledInstance(10, 10, Image.SCALE_SMOOTH)));
        expandButton.setHorizontalAlignment(JLabel.LEFT);
        expandButton.setOpaque(false);
        expandButton.addMouseListener(AppUtils.createHandCursorListener());
        expandButton.addMouseListener(new ExpandAllHoverListener(this));
        JLabel collapseButton;
        (collapseButton = new JLabel()).setToolTipText("Collapse All");
        collapseButton.setIcon(new ImageIcon(removeGreyIcon.getScaledInstance(10, 10, Image.SCALE_SMOOTH)));
        collapseButton.setHorizontalAlignment(JLabel.LEFT);
        collapseButton.setOpaque(false);
        collapseButton.addMouseListener(AppUtils.createHandCursorListener());
        collapseButton.addMouseListener(new ToggleHoverListener(this));
        toolbar.add(expandButton);
        toolbar.add(Box.createRigidArea(new Dimension(0, 3)));
        toolbar.add(collapseButton);
        buttonContainer.add(toolbar, BorderLayout.NORTH);
        buttonContainer.add(new JLabel(""), BorderLayout.CENTER);
        JPanel innerContainer = new JPanel(new BorderLayout());
        innerContainer.setBorder(BorderFactory.createLineBorder(Color.lightGray, 2));
        innerContainer.add(buttonContainer, BorderLayout.WEST);
        innerContainer.add(signalsScroller);
        filteredTable.expandAll();
        // Added with an index and no constraint, so BorderLayout places it in the center while it
        // becomes the first child.
        signalsOutPanel.add(innerContainer, 0);
    }

    /**
     * Creates the buttons in array order, naming each after its label and giving all of them the
     * same ProcessDataActionListener bound to this panel; the glue after the first sets it apart
     * from the second.
     */
    @Override
    public final void populateButtons() {
        for(int i = 0; i < buttonLabels.length; ++i) {
            JButton button = new JButton(buttonLabels[i]);
            button.setName(buttonLabels[i]);
            button.setFocusPainted(false);
            button.setBackground(Color.white);
            button.setHorizontalAlignment(JButton.CENTER);
            button.setMaximumSize(AppConstants.BUTTON_SIZE);
            button.setPreferredSize(AppConstants.BUTTON_SIZE);
            button.addMouseListener(AppUtils.createHandCursorListener());
            button.addActionListener(new ProcessDataActionListener(this));
            buttonPanel.add(button);
            if (i == 0) {
                buttonPanel.add(Box.createHorizontalGlue());
            }
        }

    }
}
