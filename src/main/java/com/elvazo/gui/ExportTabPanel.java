/*
 * Left column of toggle buttons that switches a card panel between export, aggregate, plot and
 * video views, plus a placeholder card shown when no database files exist. Internal mode decides
 * which cards and buttons are built: in internal mode all four buttons appear, and otherwise the
 * button column is empty. TabButtonListener recolours the buttons and calls showTab, which keeps
 * currentTab and previousTab so showPreviousTab can go back one step. The aggregate, plot and
 * cross-session panels are given this panel as target or callback.
 */
package com.elvazo.gui;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.Collection;
import java.util.LinkedHashMap;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

import com.elvazo.driverUtilitiesClosed.AppUtils;

public final class ExportTabPanel extends JPanel {

    /**
     * Button labels; each also serves as the name of the card it shows.
     */
    private String[] tabNames;
    private String currentTab = "EXPORT";
    /**
     * Starts equal to currentTab, so showPreviousTab before any switch shows EXPORT.
     */
    private String previousTab = currentTab;
    private JPanel cardPanel;
    /**
     * True while the placeholder card covers the tab named by currentTab.
     */
    private boolean placeholderShown;
    /**
     * Insertion order keeps the buttons in tabNames order when updateButtonColors walks them.
     */
    private LinkedHashMap buttonsByName;
    private TrialSessionPanel exportPanel;
    public com.elvazo.gui.gqTab.AggregatePanel aggregatePanel;
    public com.elvazo.gui.gqTab.AggregatePanel plotPanel;
    private com.elvazo.gui.gqTab.GqTabPanel crossSessionPanel;
    private com.elvazo.gui.gqTab.AggregatorEditPanel extraPanel;
    private com.elvazo.gui.gqTab.VideoOverlayPanel videoAssistantPanel;
    private MainWindow manager;

    public ExportTabPanel(MainWindow manager, TrialSessionPanel exportPanel, com.elvazo.gui.gqTab.AggregatePanel aggregatePanel,
            com.elvazo.gui.gqTab.GqTabPanel crossSessionPanel, com.elvazo.gui.gqTab.AggregatorEditPanel extraPanel,
            com.elvazo.gui.gqTab.VideoOverlayPanel videoAssistantPanel) {

        buttonsByName = new LinkedHashMap();
        this.manager = manager;
        this.exportPanel = exportPanel;
        this.aggregatePanel = aggregatePanel;
        this.crossSessionPanel = crossSessionPanel;
        this.extraPanel = extraPanel;
        this.videoAssistantPanel = videoAssistantPanel;
        if (AppUtils.getInternalMode())
            tabNames = new String[] { "EXPORT", "AGGREGATE", "PLOT", "VIDEO ASSISTANT" };
        else
            tabNames = new String[] { "EXPORT", "VIDEO ASSISTANT" };
        // The plot panel is created here rather than passed in, fixed to EVENTS_PER_TRIAL both at
        // construction and as its view mode.
        plotPanel = new com.elvazo.gui.gqTab.AggregatePanel(manager, true,
                com.elvazo.gui.gqTab.TrialSetting.EVENTS_PER_TRIAL);
        plotPanel.setViewMode(com.elvazo.gui.gqTab.TrialSetting.EVENTS_PER_TRIAL);
        // Both aggregate panels get this panel and the cross-session panel as targets, and the
        // cross-session panel calls back into this one.
        aggregatePanel.setTargets(this, crossSessionPanel);
        plotPanel.setTargets(this, crossSessionPanel);
        crossSessionPanel.setCallback(this);
        cardPanel = new JPanel(new CardLayout());
        cardPanel.setBorder(BorderFactory.createMatteBorder(0, 1, 0, 0, Color.lightGray));
        cardPanel.add(exportPanel, "EXPORT");
        // These three cards exist only in internal mode; CardLayout.show with a name it lacks does
        // nothing, although showTab still records that name as currentTab.
        if (AppUtils.getInternalMode()) {
            cardPanel.add(aggregatePanel, "AGGREGATE");
            // No button maps to this card name, so only a direct showTab call can reach it.
            cardPanel.add(crossSessionPanel, "CROSS-SESSION VISUALISATION");
            cardPanel.add(plotPanel, "PLOT");
        }
        cardPanel.add(videoAssistantPanel, "VIDEO ASSISTANT");
        InfoPanel noDatabaseFilesPanel = new InfoPanel("No database(s) found!", "/no data grey.png",
                "Import data from the Shimmers' SD cards in the Manage Devices tab to create a database");
        // Placeholder card used by showTab when MainWindow.hasDatabaseFiles returns false.
        cardPanel.add(noDatabaseFilesPanel, "NO DATABASE FILES");
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.lightGray));
        add(cardPanel, "Center");
        JPanel buttonsPanel = new JPanel();
        // The buttons stack vertically.
        buttonsPanel.setLayout(new BoxLayout(buttonsPanel, BoxLayout.Y_AXIS));
        buttonsPanel.setBackground(null);
        ButtonGroup group = new ButtonGroup();
        String[] names = tabNames;
        int count = names.length;
        for (int index = 0; index < count; index++) {
            String buttonName = names[index];
            JToggleButton tabButton = new JToggleButton(buttonName);
            tabButton.setBackground(null);
            tabButton.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.lightGray));
            // Minimum, preferred and maximum are all 130x50 so the vertical BoxLayout neither
            // stretches nor shrinks the buttons.
            tabButton.setMinimumSize(new Dimension(130, 50));
            tabButton.setPreferredSize(new Dimension(130, 50));
            tabButton.setMaximumSize(new Dimension(130, 50));
            tabButton.setFocusPainted(false);
            tabButton.addMouseListener(AppUtils.createHandCursorListener());
            // EXPORT starts selected to match the initial currentTab.
            if (tabButton.getText().equals("EXPORT"))
                tabButton.setSelected(true);
            else
                tabButton.setSelected(false);
            tabButton.addActionListener(new TabButtonListener(this, tabButton));
            // EXPORT and VIDEO ASSISTANT buttons are only shown in internal mode
            if (buttonName.equals("VIDEO ASSISTANT") || buttonName.equals("EXPORT")) {
                if (AppUtils.getInternalMode()) {
                    buttonsByName.put(buttonName, tabButton);
                    // The ButtonGroup keeps at most one of the added buttons selected.
                    group.add(tabButton);
                    buttonsPanel.add(tabButton);
                }
            } else {
                buttonsByName.put(buttonName, tabButton);
                group.add(tabButton);
                buttonsPanel.add(tabButton);
            }
        }

        // Applies the initial colours once every button is in the map.
        updateButtonColors();
        add(buttonsPanel, "West");
    }

    /**
     * Selected buttons get the selected text colour on white; all others get gray text on the
     * unselected background. Called before each tab switch.
     */
    final void updateButtonColors() {
        for (JToggleButton tabButton : (Collection<JToggleButton>) buttonsByName.values()) {
            if (tabButton.isSelected()) {
                tabButton.setForeground(com.elvazo.consensys.common.AppConstants.selectedTextColor);
                tabButton.setBackground(Color.white);
                continue;
            }
            tabButton.setForeground(Color.gray);
            tabButton.setBackground(com.elvazo.consensys.common.AppConstants.unselectedBackground);
        }

    }

    /**
     * After switching from A to B, this shows A and makes B the previous tab, so repeated calls
     * alternate between the two.
     */
    public final void showPreviousTab() {
        showTab(previousTab);
    }

    /**
     * Does nothing if the tab is already current and shown. When the placeholder is shown, currentTab and
     * previousTab stay unchanged, so selecting the same tab later still switches.
     */
    public final void showTab(String tabName) {
        if (!tabName.equals(currentTab) || placeholderShown) {
            CardLayout cardLayout = (CardLayout) cardPanel.getLayout();
            // VIDEO ASSISTANT opens without database files; every other tab needs them. Example:
            // with no files, pressing AGGREGATE shows the placeholder and leaves currentTab as
            // EXPORT; pressing EXPORT after files appear passes the outer check because
            // placeholderShown is true.
            if (tabName.equals("VIDEO ASSISTANT") || MainWindow.hasDatabaseFiles()) {
                if (!tabName.equals(currentTab)) {
                    previousTab = currentTab;
                    currentTab = tabName;
                }
                placeholderShown = false;
                // currentTab equals tabName at this point, whether or not it changed.
                cardLayout.show(cardPanel, currentTab);
            } else {
                placeholderShown = true;
                cardLayout.show(cardPanel, "NO DATABASE FILES");
            }
        }
    }

}
