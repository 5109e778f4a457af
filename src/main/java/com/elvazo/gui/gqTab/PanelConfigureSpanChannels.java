/*
 * Builds a settings panel of sixteen clickable channel tiles numbered 11 to 26, each shown as
 * enabled or disabled. In internal mode it also adds a one-row table for editing the sampling
 * rate, next to a derived shimmer limit. Tile state lives in channelItems, keyed by channel
 * number; the constructor seeds it from the list it is given, and listener objects built with a
 * reference to this panel drive later changes. refreshChannelIcons repaints the tiles from that
 * state and syncs the select-all box, resetChannelStates rolls the state back to the constructor's
 * list, and saveEnabledChannels hands the enabled channel numbers to SpanManager. getSamplingRate
 * and updateTableValues work on the table, which exists only if internal mode was on when the
 * panel was built.
 */
package com.elvazo.gui.gqTab;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.driverUtilitiesClosed.AppUtils;
import com.elvazo.gui.LargeTextCellRenderer;
import com.elvazo.gui.SortHeaderRenderer;
import com.elvazo.guiComponents.RoundedTabBorder;
import com.elvazo.managers.queue.RadioChannelTable;
import com.elvazo.managers.queue.SpanManager;
import com.elvazo.settings.BoundedIntegerDocument;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.table.TableColumn;

public class PanelConfigureSpanChannels extends JPanel {
    private String title = "Configure Span Channels";
    /**
     * Headers for the internal-mode table, in the same order as the three cells that
     * updateTableValues fills: rate, window, then the shimmer limit.
     */
    private static String[] columnNames = {
            "Sampling Rate (Hz)",
            "Window (ms)",
            "Max Shimmers per Span"
    };
    private String enableChannelsLabel = "Enable Channels";
    private String enableChannelsHint = "Enable or disable span channels";
    private String cancelLabel = "CANCEL";
    private String resetLabel = "RESET";
    private String applyLabel = "APPLY";
    /**
     * The order here sets the button row layout below: the button at index 0 is followed by glue
     * and the one at index 1 by a fixed 10 px gap.
     */
    private String[] buttonLabels = new String[]{cancelLabel, resetLabel, applyLabel};
    public static final Color labelColor = Color.gray;
    private static Color mutedColor = Color.gray;
    private static Color lineColor = Color.gray;
    private static Color lightBorderColor = new Color(160, 160, 160);
    public static final RoundedTabBorder roundedBorderDark = new RoundedTabBorder(lineColor, 1, 6, 0); 
    public static final RoundedTabBorder roundedBorderLight = new RoundedTabBorder(lightBorderColor, 1, 6, 0);
    public static final Border lightLineBorder = BorderFactory.createLineBorder(lightBorderColor, 1);
    /**
     * getScaledInstance returns a plain Image, so the image is wrapped in a new ImageIcon to get a
     * 16x16 Icon; tiles, the legend and refreshChannelIcons all share this instance and crossIcon.
     */
    public static Icon tickIcon = new ImageIcon(new ImageIcon(PanelConfigureSpanChannels.class.getResource("/tick green.png")).getImage().getScaledInstance(16, 16,  java.awt.Image.SCALE_SMOOTH));
    public static Icon crossIcon = new ImageIcon(new ImageIcon(PanelConfigureSpanChannels.class.getResource("/cross red.png")).getImage().getScaledInstance(16, 16,  java.awt.Image.SCALE_SMOOTH));
    private JCheckBox selectAllBox;
    /**
     * Maps channel number to its tile entry; LinkedHashMap keeps insertion order 11 to 26, so
     * every loop below, and the list saved to SpanManager, runs in ascending channel order.
     */
    LinkedHashMap<Integer, SpanChannelEntry> channelItems = new LinkedHashMap<>();
    /**
     * Baseline list from the constructor, read at construction and by resetChannelStates; toggling
     * tiles changes the entries in channelItems, never this list.
     */
    private List enabledChannels = null;
    private SpanChannelTableModel tableModel;
    /**
     * Stays null unless internal mode was on during construction.
     */
    private JTable table = null;

    /**
     * Schedules the launcher on the Swing event thread, so all panel construction happens there.
     */
    public static void main(String[] args) {
        javax.swing.SwingUtilities.invokeLater(new SpanChannelsFrameLauncher());
    }
    
    public PanelConfigureSpanChannels(List enabledChannels) {
        this.enabledChannels = enabledChannels;
        
        JPanel channelsPanel;
        
        // A 4x4 grid with 10 px gaps holds exactly the sixteen tiles added in the loop below.
        channelsPanel = new JPanel(new GridLayout(4, 4, 10, 10)); 
        channelsPanel.setBackground(null);
        
        for (int i = 0; i < 16; i++) {
            // ii is the channel number shown and used as the map key, while i stays the zero-based
            // index into the frequency table, so channel 11 reads entry 0 and channel 26 reads
            // entry 15.
            int ii = i + 11;
            JLabel iLabel = new JLabel(String.valueOf(ii), SwingConstants.CENTER);
    
            iLabel.setHorizontalTextPosition(SwingConstants.LEFT);
            iLabel.setName(String.valueOf(ii));
            iLabel.setForeground(PanelConfigureSpanChannels.mutedColor);
            iLabel.setFont( new Font("Calibri",Font.BOLD,18));
            iLabel.setOpaque(true);
            iLabel.setBackground(null);
                        
            JPanel iPanel = new JPanel(new BorderLayout());		
            iPanel.setName(String.valueOf(ii));
            iPanel.setBorder(roundedBorderLight);
            
            boolean isEnabled;

            // contains receives an autoboxed Integer, so only list elements equal to an Integer of
            // that value mark the tile as enabled.
            if (this.enabledChannels.contains(ii)) {
                iLabel.setIcon(tickIcon);
                iPanel.setBackground(AppConstants.ENABLED_CHANNEL_COLOR);
                isEnabled = true;
            } else {
                iLabel.setIcon(crossIcon);
                iPanel.setBackground(AppConstants.DISABLED_CHANNEL_COLOR);
                isEnabled = false;
            }

            JLabel freqLabel;
            // The frequency table must hold at least sixteen entries, each a Double, or the cast
            // or get fails; intValue drops any fraction rather than rounding, so x.9 MHz shows as
            // x.
            freqLabel = new JLabel("(" + String.valueOf(((Double)RadioChannelTable.channelFrequencies.get(i)).intValue() ) + "MHz)", SwingConstants.CENTER);
            freqLabel.setForeground(PanelConfigureSpanChannels.mutedColor);
            freqLabel.setBackground(null);
            freqLabel.setFont( new Font("Calibri",Font.PLAIN,15));

            iPanel.add(iLabel, "Center");
            iPanel.add(freqLabel, "South");
            
            iPanel.addMouseListener(AppUtils.createHandCursorListener());	
            // The toggle listener is attached to the whole tile panel, so a click anywhere on the
            // tile, label or frequency text included, reaches it.
            iPanel.addMouseListener(new SpanChannelToggleListener(this));
            channelsPanel.add(iPanel);
            // The entry starts with the same enabled flag used to color the tile, so map state and
            // display agree before any click.
            channelItems.put(ii, new SpanChannelEntry(this, iPanel, iLabel, ii, isEnabled));
        }
        JLabel enableChannelsTitleLabel = new JLabel(enableChannelsLabel);
        enableChannelsTitleLabel.setForeground(labelColor);
        enableChannelsTitleLabel.setFont(new Font("Calibri",Font.BOLD,16));
        
        selectAllBox = new JCheckBox("Enable/Disable All");
        selectAllBox.setHorizontalTextPosition(SwingConstants.LEFT);
        selectAllBox.setBackground(null);
        selectAllBox.setForeground(labelColor);
        selectAllBox.setFont( new Font("Calibri",Font.PLAIN,12));
        selectAllBox.setFocusable(false);
        selectAllBox.setForeground(labelColor);
        // The select-all listener gets this panel, so it can reach channelItems and the refresh
        // methods.
        selectAllBox.addActionListener(new SelectAllSpanChannelsListener(this));
        
        JPanel titleRow = new JPanel();
        titleRow.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        titleRow.setBackground(null);
        titleRow.add(enableChannelsTitleLabel);
        titleRow.add(Box.createRigidArea(new Dimension(5, 0)));
        titleRow.add(selectAllBox);
        
        JLabel channelsHelpLabel = new JLabel(enableChannelsHint,SwingConstants.LEFT);
        channelsHelpLabel.setForeground(labelColor);
        channelsHelpLabel.setFont( new Font("Calibri",Font.PLAIN,12));
        JPanel helpRow = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        helpRow.setBackground(null);
        helpRow.add(channelsHelpLabel);
        
        JPanel titlePanel = new JPanel();
        titlePanel.setLayout(new BoxLayout(titlePanel,BoxLayout.Y_AXIS));
        titlePanel.setBackground(null);
        titlePanel.add(titleRow);
        titlePanel.add(Box.createRigidArea(new Dimension(0, 0)));
        titlePanel.add(helpRow);	
        
        JLabel enabledLabel = new JLabel("Enabled",SwingConstants.LEFT);
        enabledLabel.setIcon(tickIcon);
        enabledLabel.setIconTextGap(9);
        enabledLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        enabledLabel.setForeground(labelColor);
        enabledLabel.setFont( new Font("Calibri",Font.PLAIN,12));
        enabledLabel.setMinimumSize(new Dimension(75, 20));
        enabledLabel.setPreferredSize(new Dimension(75, 20));
        enabledLabel.setMaximumSize(new Dimension(75, 20));
        
        JLabel onIconLabel = new JLabel("",SwingConstants.CENTER);
        onIconLabel.setMinimumSize(new Dimension(30, 20));
        onIconLabel.setPreferredSize(new Dimension(30, 20));
        onIconLabel.setMaximumSize(new Dimension(30, 20));
        onIconLabel.setForeground(labelColor);
        onIconLabel.setBackground(AppConstants.ENABLED_CHANNEL_COLOR);
        onIconLabel.setOpaque(true);
        onIconLabel.setBorder(roundedBorderLight);
        
        JPanel enabledRow = new JPanel();
        enabledRow.setLayout(new BoxLayout(enabledRow, BoxLayout.X_AXIS));
        enabledRow.setBackground(null);
        enabledRow.add(enabledLabel);

        JLabel disabledLabel = new JLabel("Disabled",SwingConstants.LEFT);
        disabledLabel.setIcon(crossIcon);
        disabledLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        disabledLabel.setForeground(labelColor);
        disabledLabel.setFont( new Font("Calibri",Font.PLAIN,12));
        disabledLabel.setMaximumSize(new Dimension(75, 20));
        disabledLabel.setPreferredSize(new Dimension(75, 20));
        disabledLabel.setMaximumSize(new Dimension(75, 20));
                
        JLabel offIconLabel = new JLabel("",SwingConstants.CENTER);
        offIconLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        offIconLabel.setMinimumSize(new Dimension(30, 20));
        offIconLabel.setPreferredSize(new Dimension(30, 20));
        offIconLabel.setMaximumSize(new Dimension(30, 20));
        offIconLabel.setForeground(labelColor);
        offIconLabel.setBackground(AppConstants.DISABLED_LEGEND_COLOR);
        offIconLabel.setOpaque(true);
        offIconLabel.setBorder(roundedBorderLight);

        JPanel disabledRow = new JPanel();
        disabledRow.setLayout(new BoxLayout(disabledRow,BoxLayout.X_AXIS));
        disabledRow.setBackground(null);
        disabledRow.add(disabledLabel);
        
        JPanel guidePanel = new JPanel();
        guidePanel.setLayout(new BoxLayout(guidePanel,BoxLayout.Y_AXIS));
        guidePanel.setBackground(null);
        guidePanel.add(enabledRow);
        guidePanel.add(disabledRow);
         
        JPanel titleGuidePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        titleGuidePanel.setLayout(new BoxLayout(titleGuidePanel,BoxLayout.X_AXIS));
        titleGuidePanel.setBackground(null);

        // The 1 px bottom matte line with 10 px of empty space beneath it separates the header
        // from the channel grid.
        titleGuidePanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, lineColor), BorderFactory.createEmptyBorder(0, 0, 10, 0)));
        titleGuidePanel.add(titlePanel);
        
        // Glue takes up the spare width, pushing the legend to the right edge while the title
        // stays left.
        titleGuidePanel.add(Box.createHorizontalGlue());
        titleGuidePanel.add(guidePanel);
            
        JPanel buttonsPanel = new JPanel();
        buttonsPanel.setLayout(new BoxLayout(buttonsPanel,BoxLayout.X_AXIS));
        buttonsPanel.setBackground(null);
        
        for(int i=0; i< buttonLabels.length;i++) {
            JButton buttonIter = new JButton(buttonLabels[i]);
            buttonIter.addMouseListener(AppUtils.createHandCursorListener());
            buttonIter.setName(buttonLabels[i]);
            buttonIter.setBackground(Color.white);
            buttonIter.setMinimumSize(new Dimension(AppConstants.BUTTON_SIZE));
            buttonIter.setPreferredSize(new Dimension(AppConstants.BUTTON_SIZE));
            buttonIter.setMaximumSize(new Dimension(AppConstants.BUTTON_SIZE));
            buttonIter.setFocusable(false);
            buttonIter.addMouseListener(AppUtils.createHandCursorListener());
            // Each button gets the same dialog listener, and its name set above equals its label,
            // so the label text is what tells the three buttons apart.
            buttonIter.addMouseListener(new SpanDialogButtonListener(this));
            buttonsPanel.add(buttonIter);
            // Gives the layout CANCEL at the left, then glue, then RESET, a 10 px gap and APPLY,
            // so the last two sit together at the right.
            if(i==0) {
                buttonsPanel.add(Box.createHorizontalGlue());
            } else if(i==1) {
                buttonsPanel.add(Box.createRigidArea(new Dimension(10, 0)));
            }

        }
        setPreferredSize(new Dimension(200, 500));
        setLayout(new BorderLayout(0, 20));
        setBackground(null);

        setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
        add(titleGuidePanel,BorderLayout.NORTH);
        add(channelsPanel,BorderLayout.CENTER);
        
        // Internal mode is checked only here; when it is off, tableModel and table stay null and
        // no table section is added.
        if (AppUtils.getInternalMode()) {
            tableModel = new SpanChannelTableModel(this);
            tableModel.setColumnNames(columnNames);
            table = new JTable();
            table.getTableHeader().setDefaultRenderer(new SortHeaderRenderer());
            table.getTableHeader().setPreferredSize(AppConstants.TABLE_HEADER_SIZE);
            table.getTableHeader().setReorderingAllowed(false);
            table.setFocusable(false);
            table.setShowGrid(false);
            table.setRowSelectionAllowed(false);
            table.setRowHeight(28); // set row heights
            // set default renderer for large text
            table.setDefaultRenderer(Object.class, new LargeTextCellRenderer());
            table.setModel(tableModel);
            table.setRowHeight(35);
            table.setIntercellSpacing(new Dimension(0, 7));
            TableColumn cmbDocecColumn = table.getColumnModel().getColumn(0);
            JTextField comboTextBox = new JTextField();
            // The editor's upper bound is the last entry of SpanManager's sampling-rate list, so
            // that list must be non-empty and its last element an Integer, or this line throws.
            BoundedIntegerDocument doc = new BoundedIntegerDocument(0, (Integer) SpanManager.getSamplingRates().get(SpanManager.getSamplingRates().size() - 1));
            comboTextBox.setDocument(doc);
            Border b1 = BorderFactory.createEmptyBorder(0, 5, 0, 0);
            Border b2 = BorderFactory.createEmptyBorder(0, 0, 0, 20);
            Border b3 = BorderFactory.createLineBorder(null);
            Border b4 = BorderFactory.createCompoundBorder(b2, b3);
            Border b5 = BorderFactory.createCompoundBorder(b4, b1);
            // The nested borders give, from outside in, 20 px of empty space on the right, a line
            // border, then 5 px of padding on the left before the text.
            comboTextBox.setBorder(b5);
            // Only column 0 gets the bounded text editor; the other two columns keep whatever
            // editing the model allows.
            cmbDocecColumn.setCellEditor(new DefaultCellEditor(comboTextBox));
            table.getColumnModel().getColumn(0).setPreferredWidth(55);
            table.getColumnModel().getColumn(1).setPreferredWidth(10);
            table.getColumnModel().getColumn(2).setPreferredWidth(70);
        
            JScrollPane spanDisplayPane = new JScrollPane(table);
            spanDisplayPane.setBorder(null);
            spanDisplayPane.getViewport().setBackground(Color.white);
            spanDisplayPane.setPreferredSize(new Dimension(200, 80));

            JLabel spanHelpLabel = new JLabel("Edit the Sampling Rate (Hz) below and press the Calculate button!", SwingConstants.CENTER);
            spanHelpLabel.setHorizontalTextPosition(SwingConstants.LEFT);
            spanHelpLabel.setForeground(labelColor);
            spanHelpLabel.setFont(new Font("Calibri", Font.BOLD, 14));
            
            JPanel spanHelpPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
            spanHelpPanel.setBackground(null);
            spanHelpPanel.add(spanHelpLabel);
            
            JButton calculateButton = new JButton("Calculate");
            calculateButton.setFont(new Font("Calibri", Font.PLAIN, 12));
            calculateButton.setBackground(Color.WHITE);
            calculateButton.setFocusPainted(false);
            calculateButton.setMinimumSize(new Dimension(90, 20));
            calculateButton.setPreferredSize(new Dimension(90, 20));
            calculateButton.setMaximumSize(new Dimension(90, 20));
            calculateButton.addMouseListener(AppUtils.createHandCursorListener());
            // The Calculate button passes this panel to its listener, so the listener can call
            // getSamplingRate and updateTableValues.
            calculateButton.addActionListener(new IncrementListener(this));
            
            JPanel calculatePanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
            calculatePanel.setBackground(null);
            calculatePanel.add(calculateButton);
            
            JPanel panelTable = new JPanel();
            panelTable.setLayout(new BoxLayout(panelTable,BoxLayout.Y_AXIS));
            panelTable.setBackground(null);
            panelTable.add(spanHelpPanel);
            panelTable.add(Box.createRigidArea(new Dimension(0, 7)));
            panelTable.add(spanDisplayPane);
            panelTable.add(Box.createRigidArea(new Dimension(0, 10)));
            panelTable.add(calculatePanel);

            add(panelTable, BorderLayout.SOUTH);

            // Seeds the single row from SpanManager's current rate before the panel is shown, so
            // the table is never empty in internal mode.
            this.updateTableValues(SpanManager.getSamplingRate(), 0.004);
        }

        // Must run after selectAllBox is created above, since it sets the box; for example, if all
        // sixteen channels are in the list, the box starts checked.
        refreshChannelIcons();
    }
    
    /**
     * Reads the rate from row 0, column 0 of the table, so it needs the table that only internal
     * mode builds.
     */
    public final double getSamplingRate() {
        double spanValue = 0.0D;
        // Stopping an active edit commits the typed text to the model first; without it, the value
        // read below would be the one from before the edit.
        if (table.isEditing()) {
            table.getCellEditor().stopCellEditing();
        }
        Object cell = table.getValueAt(0, 0);
        // Handles both a String, as a text editor may hand back, and a Double, as
        // updateTableValues stores; any other cell type leaves the result at 0.0.
        if (cell instanceof String) {
            spanValue = Double.parseDouble((String)cell);
        } else if (cell instanceof Double) {
            spanValue = ((Double)cell).doubleValue();
        }
        return spanValue;
    }
    
    /**
     * Rebuilds the single table row from the given rate; all three cells are derived from spanSize
     * and the fixed 0.004 window.
     */
    public final void updateTableValues(double spanSize, double txWait) {
        Object[][] cellData = new Object[1][tableModel.getColumnCount()];
        // number of shimmers whose samples fit into one period, at a fixed window of 0.004
        int maxShimmers = (int) (1.0D / (spanSize * 0.004));
        cellData[0][0] = spanSize;
        cellData[0][1] = 0.004;
        cellData[0][2] = maxShimmers;
        // The whole row is replaced, then the change event makes the JTable repaint with the new
        // values.
        tableModel.setRows(cellData);
        tableModel.fireTableDataChanged();
    }
    
    /**
     * Counts the enabled entries and returns true only for two or more, so no enabled channels or
     * exactly one both give false.
     */
    final boolean isMoreThanOneEnabled() {
        int enabledCount = 0;
        Iterator keyIterator = channelItems.keySet().iterator();
        while (keyIterator.hasNext()) {
            Integer radio = (Integer) keyIterator.next();
            SpanChannelEntry iter = channelItems.get(radio);
            if (iter.isEnabled()) {
                ++enabledCount;
            }
        }
        if (enabledCount > 1) {
            return true;
        }
        return false;
    }
    
    /**
     * Repaints every tile from its entry's enabled flag and checks the select-all box only when
     * every entry is enabled; a single disabled entry clears it, and an empty map leaves it
     * checked.
     */
    final void refreshChannelIcons() {
        boolean allEnabled = true;
        if (channelItems != null) {
            Iterator keyIterator = channelItems.keySet().iterator();
            while (keyIterator.hasNext()) {
                Integer radio = (Integer) keyIterator.next();
                SpanChannelEntry iter = channelItems.get(radio);
                if (iter.isEnabled()) {
                    iter.getLabel().setIcon(PanelConfigureSpanChannels.tickIcon);
                    iter.getPanel().setBackground(AppConstants.ENABLED_CHANNEL_COLOR);
                } else {
                    iter.getLabel().setIcon(PanelConfigureSpanChannels.crossIcon);
                    iter.getPanel().setBackground(AppConstants.DISABLED_CHANNEL_COLOR);
                    allEnabled = false;
                }
            }
        }
        selectAllBox.setSelected(allEnabled);
    }
    
    /**
     * Restores each entry's enabled flag, icon and background to the constructor's list, dropping
     * any unsaved toggles; it leaves selectAllBox as it was, and refreshChannelIcons brings it
     * back in line.
     */
    public final void resetChannelStates() {
        if (channelItems != null) {
            Iterator keyIterator = channelItems.keySet().iterator();
            while (keyIterator.hasNext()) {
                Integer radio = (Integer) keyIterator.next();
                SpanChannelEntry iter = channelItems.get(radio);
                // The entry's index is checked against the baseline list with contains, the same
                // test the constructor used to choose each tile's starting state.
                if (enabledChannels.contains(iter.getIndex())) {
                    iter.setEnabled(true);
                    iter.getLabel().setIcon(PanelConfigureSpanChannels.tickIcon);
                    iter.getPanel().setBackground(AppConstants.ENABLED_CHANNEL_COLOR);
                } else {
                    iter.setEnabled(false);
                    iter.getLabel().setIcon(PanelConfigureSpanChannels.crossIcon);
                    iter.getPanel().setBackground(AppConstants.DISABLED_CHANNEL_COLOR);
                }
            }
        }
    }
    
    /**
     * Collects the enabled channel numbers in ascending order, for example [11, 15, 26], and
     * passes them to SpanManager; enabledChannels is not updated, so a later resetChannelStates
     * still goes back to the constructor's list.
     */
    public final void saveEnabledChannels() {
        List enableList = new ArrayList();
        if (channelItems != null) {
            Iterator keyIterator = channelItems.keySet().iterator();
            while (keyIterator.hasNext()) {
                Integer radio = (Integer) keyIterator.next();
                SpanChannelEntry iter = channelItems.get(radio);
                if (iter.isEnabled()) {
                    enableList.add(radio);
                }
            }
        }
        SpanManager.setEnabledChannels(enableList);
    }

}
