/*
 * Builds a static mock-up of a sensor dashboard from image resources, fixed strings and Swing
 * layouts. The constructor loads and scales every icon, then fills the panel with a 2x2 grid of
 * device cards; each card has a header with name, battery and reception icons and two value
 * columns (heart rate and GSR) with unit labels. buildShimmerPanel returns a separate panel of 18
 * compact device rows beside a placeholder plot area. It reuses the icons set by the constructor
 * and the static displayValues array, which the constructor reassigns, so it must run on a
 * constructed instance.
 */
package com.elvazo.gui.gqTab;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import com.elvazo.guiComponents.AutoSizeLabel;

/**
 * PanelGQShimmerGridResize provides a resizable JPanel that displays Shimmer sensor values,
 * organized in a grid layout.
 */
public class PanelGQShimmerGridResize extends JPanel {

    /** Icons for different states */
    private Icon receptionIcon, batteryIcon, heartIconLarge, dropIconLarge, heartIconSmall, dropIconSmall, heartIconXLarge, dropIconXLarge;
    /**
     * Loaded at 32x39 pixels in the constructor, unlike the square icons.
     */
    private Icon heartRateSymbol, gsrSymbol;

    /** GUI colors */
    private static final Color whiteColor = Color.WHITE;
    private static final Color panelBackgroundColor = Color.WHITE;
    private static final Color borderColor = Color.GRAY;
    private static final Color textColor = Color.BLACK;

    /** Display values and units */
    private static String[] displayValues = {"72", "12"};
    /**
     * Values shown in the even-indexed cards (first and third, i = 0 and 2) of the constructor's
     * grid.
     */
    private static final String[] placeholderValues = {"W.WW", "W.WW"};
    /**
     * Values shown in the odd-indexed cards (i = 1 and 3); the constructor assigns this array to
     * displayValues last, so buildShimmerPanel shows these strings.
     */
    private static final String[] dashValues = {"-1", "-W.0"};
    /**
     * Index 0 is the heart rate column and index 1 the GSR column; the value arrays and every icon
     * array use the same index order.
     */
    private static final String[] unitLabels = {"BPM", "µS"};

    /** Icons for different scales */
    private final Icon[] largeIcons;
    /**
     * The 13-pixel icons used in buildShimmerPanel's compact rows; largeIcons holds the 20-pixel
     * versions used in the constructor's cards.
     */
    private final Icon[] smallIcons;
    /**
     * The 32-pixel versions.
     */
    private final Icon[] extraLargeIcons;

    /** Fonts */
    private static final Font labelFont = new Font("Calibri", Font.BOLD, 14);
    /**
     * Used for the value labels in the cards and for the plot placeholder text.
     */
    private static final Font plotFont = new Font("Calibri", Font.BOLD, 96);

    /** States */
    private static boolean isRunning = false;

    static boolean enabled = false;
    
    /**
     * Main method to run the layout demo.
     * @param args command-line arguments
     */
    public static void main(String[] args) {
        // Starts GridResizeDemoLauncher on the Swing event dispatch thread, where Swing components
        // are meant to be created and changed.
        SwingUtilities.invokeLater(new GridResizeDemoLauncher());

    }

    /**
     * Constructor: Initializes the PanelGQShimmerGridResize with a grid layout of shimmer panels.
     */
    public PanelGQShimmerGridResize() {
        // Initialize icons with proper scaling
        this.receptionIcon = new ImageIcon(new ImageIcon(getClass().getResource("/reception good.png")).getImage().getScaledInstance(16, 16, Image.SCALE_SMOOTH));
        // Each icon wraps the resource image, scales it with getScaledInstance and wraps the
        // result in a new ImageIcon; getResource returns null for a missing file, and the
        // ImageIcon(URL) constructor then throws, so every listed resource must be on the
        // classpath.
        this.batteryIcon = new ImageIcon(new ImageIcon(getClass().getResource("/battery high.png")).getImage().getScaledInstance(16, 16, Image.SCALE_SMOOTH));
        // The heart and drop images are each loaded three times, at 20, 13 and 32 pixels, to fill
        // the three icon arrays.
        this.heartIconLarge = new ImageIcon(new ImageIcon(getClass().getResource("/heart red.png")).getImage().getScaledInstance(20, 20, Image.SCALE_SMOOTH));
        this.dropIconLarge = new ImageIcon(new ImageIcon(getClass().getResource("/drop blue.png")).getImage().getScaledInstance(20, 20, Image.SCALE_SMOOTH));
        this.heartIconSmall = new ImageIcon(new ImageIcon(getClass().getResource("/heart red.png")).getImage().getScaledInstance(13, 13, Image.SCALE_SMOOTH));
        this.dropIconSmall = new ImageIcon(new ImageIcon(getClass().getResource("/drop blue.png")).getImage().getScaledInstance(13, 13, Image.SCALE_SMOOTH));
        this.heartIconXLarge = new ImageIcon(new ImageIcon(getClass().getResource("/heart red.png")).getImage().getScaledInstance(32, 32, Image.SCALE_SMOOTH));
        this.dropIconXLarge = new ImageIcon(new ImageIcon(getClass().getResource("/drop blue.png")).getImage().getScaledInstance(32, 32, Image.SCALE_SMOOTH));
        this.heartRateSymbol = new ImageIcon(new ImageIcon(getClass().getResource("/heart_rate_symbol.png")).getImage().getScaledInstance(32, 39, Image.SCALE_SMOOTH));
        this.gsrSymbol = new ImageIcon(new ImageIcon(getClass().getResource("/gsr_symbol.png")).getImage().getScaledInstance(32, 39, Image.SCALE_SMOOTH));

        // Heart before drop matches unitLabels (BPM, then µS), so largeIcons[j] sits beside
        // unitLabels[j].
        this.largeIcons = new Icon[]{heartIconLarge, dropIconLarge};
        this.smallIcons = new Icon[]{heartIconSmall, dropIconSmall};
        this.extraLargeIcons = new Icon[]{heartIconXLarge, dropIconXLarge};

        // Initialize the main panel using JPanel + GridLayout
        JPanel mainPanel = new JPanel (new GridLayout(2, 2, 7, 7));
        // Seven-pixel grid gaps and outer border give even spacing between and around the four
        // cards.
        mainPanel.setBackground(whiteColor);
        mainPanel.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7 ));
                
        // Create 4 shimmer panels

        for (int i = 0; i < 4; i++) {
            // Each card puts its header in NORTH and the value columns in CENTER, so the values
            // take all height left over after the header.
            JPanel shimmerPanel = new JPanel(new BorderLayout());
            shimmerPanel.setBorder(BorderFactory.createCompoundBorder(
                    BorderFactory.createLineBorder(borderColor, 2),
                    BorderFactory.createEmptyBorder(7, 7, 7, 7)));
            shimmerPanel.setBackground(panelBackgroundColor);

            // ---- North section: shimmer name + battery and reception state ----
            JPanel northPanel = new JPanel();
            northPanel.setLayout(new BoxLayout(northPanel, BoxLayout.X_AXIS));
            northPanel.setBorder(BorderFactory.createCompoundBorder(
                    BorderFactory.createMatteBorder(0, 0, 1, 0, borderColor),
                    BorderFactory.createEmptyBorder(0, 0, 5, 0)));
            // A null background makes the panel take its parent's colour, here the card's white.
            northPanel.setBackground(null);

            // Card names are 1-based: Shimmer1 to Shimmer4.
            JLabel shimmerNameLabel = new JLabel("Shimmer" + (i + 1));
            shimmerNameLabel.setForeground(textColor);
            shimmerNameLabel.setFont(labelFont);
            JLabel batteryStateLabel = new JLabel();
            // Clearing the text leaves only the battery icon showing.
            batteryStateLabel.setText("");
            batteryStateLabel.setForeground(textColor);
            batteryStateLabel.setIcon(batteryIcon);
            JLabel receptionStateLabel = new JLabel("Recept");
            receptionStateLabel.setText("");
            receptionStateLabel.setForeground(textColor);
            receptionStateLabel.setIcon(receptionIcon);
            northPanel.add(shimmerNameLabel);
            // Horizontal glue takes all spare width, pushing battery and reception icons to the
            // right edge.
            northPanel.add(Box.createHorizontalGlue());
            northPanel.add(batteryStateLabel);
            northPanel.add(Box.createRigidArea(new Dimension(10, 0)));
            northPanel.add(receptionStateLabel);

            // ---- Center section: 2 columns for heart rate & GSR ----
            JPanel contentPanel = new JPanel(new GridLayout(1, 2, 10, 0));
            contentPanel.setBackground(null);
            // The 50-pixel right inset keeps the value columns off the card's right edge.
            contentPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 50));

            // Writes the static displayValues field, shared by all instances and read later by
            // buildShimmerPanel; i = 0 and 2 get placeholderValues, i = 1 and 3 get dashValues.
            if (i % 2 == 0) {
                displayValues = placeholderValues;
            } else {
                displayValues = dashValues;
            }

            for (int j = 0; j < 2; j++) {

                AutoSizeLabel label = new AutoSizeLabel(displayValues[j]);
                label.setSizingLength(4);
                label.setForeground(textColor);
                label.setFont(plotFont);
                label.setHorizontalTextPosition(SwingConstants.CENTER);
                // Right alignment keeps the number against the unit label that follows it.
                label.setHorizontalAlignment(SwingConstants.RIGHT);
                label.setBorder(BorderFactory.createEmptyBorder(10,0,0,0));

                JPanel labelPanel = new JPanel(new GridLayout(1, 1));
                labelPanel.setBackground(null);
                labelPanel.setBorder(BorderFactory.createLineBorder(Color.cyan));
                labelPanel.add(label);

                // Icon above text: the text is centred horizontally and placed below the icon with
                // no gap.
                JLabel unitLabel = new AutoSizeLabel(unitLabels[j], SwingConstants.CENTER);
                unitLabel.setIcon(largeIcons[j]);
                unitLabel.setIconTextGap(0);
                unitLabel.setForeground(textColor);
                unitLabel.setHorizontalTextPosition(SwingConstants.CENTER);
                unitLabel.setVerticalTextPosition(SwingConstants.BOTTOM);
                unitLabel.setBorder(BorderFactory.createLineBorder(Color.blue));

                JPanel columnPanel = new JPanel();
                // X_AXIS box puts value, a 5-pixel gap and the unit label side by side.
                columnPanel.setLayout(new BoxLayout(columnPanel, BoxLayout.X_AXIS));
                columnPanel.setBackground(null);

                columnPanel.add(labelPanel);
                columnPanel.add(Box.createRigidArea(new Dimension(5, 0)));
                columnPanel.add(unitLabel);

                GridBagConstraints gblcomponent = new GridBagConstraints();
                // With one component and default anchor CENTER and fill NONE, the column keeps its
                // preferred size and stays centred in its grid cell as the card resizes.
                gblcomponent.weightx = 1;
                gblcomponent.weighty = 0;

               JPanel gridBagLayoutPane = new JPanel(new GridBagLayout());
                gridBagLayoutPane.setBorder(BorderFactory.createLineBorder(Color.blue));
                gridBagLayoutPane.setBackground(null);

                gridBagLayoutPane.add(columnPanel, gblcomponent);

                // GridLayout(1, 2) gives the heart rate and GSR columns equal halves of the card's
                // width.
                contentPanel.add(gridBagLayoutPane);

            }

            // ---- Assemble shimmer panel ----
            shimmerPanel.add(northPanel, BorderLayout.NORTH);
            shimmerPanel.add(contentPanel, BorderLayout.CENTER);
            mainPanel.add(shimmerPanel);
        }
        
        // ---- Set layout for the container panel ----
        setLayout(new BorderLayout());
        // Added to BorderLayout's default CENTER, so the grid fills the whole panel.
        add(mainPanel);
    }

    /**
     * Builds a panel with 18 compact shimmer rows on the left and a plot area in the center.
     */
    public final JPanel buildShimmerPanel() {

        // ---- Left column: 18 rows of labels ----
        JPanel optionsPanel = new JPanel(new GridLayout(18, 1, 0, 0));
        // GridLayout(18, 1) gives each of the 18 rows the same height.
        optionsPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
        optionsPanel.setBackground(null);
        optionsPanel.setMaximumSize(new Dimension(220, 100));

        for (int i = 0; i < 18; i++) {
            JPanel rowPanel = new JPanel();
            rowPanel.setLayout(new BoxLayout(rowPanel, BoxLayout.X_AXIS));
            rowPanel.setBorder(BorderFactory.createCompoundBorder(
                    BorderFactory.createLineBorder(borderColor, 1),
                    BorderFactory.createEmptyBorder(3, 5, 3, 5)));
            rowPanel.setBackground(panelBackgroundColor);

            JLabel shimmerNameLabel = new JLabel("Shimmer" + (i + 1));
            shimmerNameLabel.setForeground(textColor);
            shimmerNameLabel.setFont(labelFont);
            // A fixed 75x20 preferred size lines up the icons and values across rows, whether the
            // name has one digit (Shimmer9) or two (Shimmer18).
            shimmerNameLabel.setPreferredSize(new Dimension(75, 20));

            JLabel batteryStateLabel = new JLabel();
            batteryStateLabel.setText("");
            batteryStateLabel.setForeground(textColor);
            // Icon only, as in the constructor's card headers.
            batteryStateLabel.setIcon(batteryIcon);

            JLabel receptionStateLabel = new JLabel("Recept");
            receptionStateLabel.setText("");
            receptionStateLabel.setForeground(textColor);     
            receptionStateLabel.setIcon(receptionIcon);
            
            rowPanel.add(shimmerNameLabel);
            rowPanel.add(Box.createRigidArea(new Dimension(10, 0)));
            rowPanel.add(batteryStateLabel);
            rowPanel.add(Box.createRigidArea(new Dimension(10, 0)));
            rowPanel.add(receptionStateLabel);
            rowPanel.add(Box.createRigidArea(new Dimension(10, 0)));

            // Content panel with 2 columns
            for (int j = 0; j < 2; j++) {
                JPanel contentPanel = new JPanel();
                contentPanel.setLayout(new FlowLayout(FlowLayout.CENTER,0,0));
                contentPanel.setBackground(null);

                // Reads the static displayValues, which after construction refers to dashValues,
                // because the fourth card (i = 3, odd) assigned it last.
                JLabel label = new JLabel(displayValues[j],SwingConstants.CENTER);
                label.setForeground(textColor);
                label.setFont(new Font("Calibri", Font.BOLD, 20));
                label.setBorder(BorderFactory.createLineBorder(Color.red));

                // Uses the 13-pixel icons, sized to the row height rather than the cards.
                JLabel unitLabel = new JLabel(unitLabels[j], smallIcons[j], SwingConstants.CENTER);
                unitLabel.setIconTextGap(0);
                unitLabel.setForeground(textColor);
                // Fonts are fixed at 20 points for values and 10 for units here, while the cards
                // use plotFont at 96 points.
                unitLabel.setFont(new Font("Calibri", Font.BOLD, 10));
                unitLabel.setHorizontalTextPosition(SwingConstants.CENTER);
                unitLabel.setVerticalTextPosition(SwingConstants.BOTTOM);
                unitLabel.setBorder(BorderFactory.createLineBorder(Color.blue));

                contentPanel.add(label);
                contentPanel.add(Box.createRigidArea(new Dimension(5, 0)));
                contentPanel.add(unitLabel);

                // GridBagLayout with default constraints keeps contentPanel at its preferred size
                // and centres it in equalPanel.
                JPanel equalPanel = new JPanel(new GridBagLayout());
                equalPanel.setBackground(null);
                equalPanel.add(contentPanel);

                rowPanel.add(equalPanel);
                // A 10-pixel gap follows each of the two value columns, including the last.
                rowPanel.add(Box.createRigidArea(new Dimension(10, 0)));
            }

            optionsPanel.add(rowPanel);
        }

        // ---- Right column: large plot panel ----
        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.setBackground(panelBackgroundColor);

        JPanel plotPanel = new JPanel(new BorderLayout());
        // A null background takes mainPanel's white.
        plotPanel.setBackground(null);

        JLabel plotLabel = new JLabel("Plots go Here!", SwingConstants.CENTER);
        plotLabel.setForeground(whiteColor);
        plotLabel.setFont(plotFont);

        plotPanel.add(plotLabel);

        // ---- Assemble main panel ----
        mainPanel.add(optionsPanel, BorderLayout.WEST);
        // CENTER takes all space the WEST column leaves, so the plot area grows with the panel.
        mainPanel.add(plotPanel, BorderLayout.CENTER);

        // ---- Return panel -
        return mainPanel;
    }
}
