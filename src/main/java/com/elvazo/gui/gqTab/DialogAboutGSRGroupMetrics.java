/*
 * Builds an application-modal help dialog whose sections depend on the mode given to the
 * constructor: five visualisation sections or two GSR metric sections, each a PanelHelpTemplate
 * holding a scaled picture and captions. The constructor fills sectionNames and sectionPanels as
 * parallel arrays. createContentPanel then turns them into a row of toggle buttons above a
 * CardLayout panel, and each section name serves as both the button's action command and the
 * card's key. A click passes that name through actionPerformed to showSection, which flips the
 * card and recolours every button held in buttonsByName. The arrays must be filled before
 * createContentPanel runs, and cardPanel must exist before showSection is called.
 */
package com.elvazo.gui.gqTab;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.driverUtilitiesClosed.AppUtils;
import com.elvazo.gui.PanelHelpTemplate;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.LinkedHashMap;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

public class DialogAboutGSRGroupMetrics extends JDialog implements ActionListener {
    /**
     * Starting size of 1148 by 660 pixels, applied in the constructor; the dialog stays resizable
     * afterwards.
     */
    static final Dimension dialogSize = new Dimension(1148, 660);
    private String title;
    /**
     * Index i of sectionNames labels the button, keys the card and names the panel at index i of
     * sectionPanels, so both arrays must hold the same number of entries.
     */
    private String[] sectionNames;
    private JPanel[] sectionPanels;
    /**
     * Raw map from section name to its JToggleButton; insertion order keeps the buttons in bar
     * order when showSection walks the values.
     */
    private LinkedHashMap buttonsByName = new LinkedHashMap();
    /**
     * Assigned in createCardArea and read by showSection, so it is null until the content panel
     * has been built.
     */
    private JPanel cardPanel;
    /**
     * This default is replaced by the constructor argument before any branch tests it.
     */
    private int mode = AboutDialogMode.VISUALISATIONS;

    /**
     * mode must be AboutDialogMode.VISUALISATIONS or AboutDialogMode.GSR_GROUP_METRICS. Any other
     * value shows an error message and leaves sectionNames and sectionPanels null, so the rest of
     * construction cannot complete.
     */
    public DialogAboutGSRGroupMetrics(int mode){
        this.mode = mode;
        if (this.mode == AboutDialogMode.VISUALISATIONS){
            // These names double as button labels and card keys, so a card is looked up by the
            // name given here rather than by the heading passed to its template.
            this.sectionNames = new String[]{"Group Response", "Plot per Sensor", "Plot per Veltra", "Dashboard", "GSR Baseline"};
            PanelHelpTemplate groupResponseTemplate;
            PanelHelpTemplate sensorTemplate;
            PanelHelpTemplate shimmerTemplate;
            PanelHelpTemplate dashboardTemplate;
            PanelHelpTemplate baselineTemplate;
            // Each picture is scaled to a fixed width and height given per section.
            this.sectionPanels = new JPanel[]{
                groupResponseTemplate = new PanelHelpTemplate("Group Response", 
                    "The NeuroLynQ software provides a colour coded output to indicate how the subject group is responding to the stimulus. Both the instantaneous group response and over time group response is displayed.", 
                    new ImageIcon(new ImageIcon(DialogAboutGSRGroupMetrics.class.getResource("/about_plot_group_response.png")).getImage().getScaledInstance(629, 330, Image.SCALE_SMOOTH)), 
                    new String[]{"Instantaneous Response", "Over time Response"}, 
                    new String[]{"Updated twice a second, both the individual's and group's response can be used to quickly see if there is a response to the present stimulus.", 
                    "Use the group's response over time to see how the group responded over the duration of the stimulus."}, 
                false), 
                    
                sensorTemplate = new PanelHelpTemplate("Plot per Sensor", 
                    "Visualise all of the GSR and or Heart Rate (HR) data from all of the devices in the trial simultaneously as well as the group response channels to see if the subject group is responding to the stimulus.", 
                    new ImageIcon(new ImageIcon(DialogAboutGSRGroupMetrics.class.getResource("/about_plot_gsr_metrics.png")).getImage().getScaledInstance(500, 335, Image.SCALE_SMOOTH)), 
                    new String[]{"GSR data", "Heart Rate data"}, 
                    new String[]{"Plot of all of the GSR data from all of the devices in the trial. The GSR data can also be baselined which is explained in the 'GSR Baseline' tab above.", 
                    "Plot of all of the Heart Rate data from all of the devices in the trial."}, 
                false),
                    
                shimmerTemplate = new PanelHelpTemplate("Plot per Veltra", 
                    "Use the plot per Veltra to view a live data trace of the GSR and Heart Rate (HR) data for each device in the trial. There are plot configuration options accessible by right-clicking on the plot.", 
                    new ImageIcon(new ImageIcon(DialogAboutGSRGroupMetrics.class.getResource("/about_plot_per_shimmer.png")).getImage().getScaledInstance(571, 300, Image.SCALE_SMOOTH)), 
                    new String[]{"Veltra identifier", "Veltra data"}, 
                    new String[]{"Shows an identifier for a particular device which can be the Veltra name or respondent ID, both are user defined.", 
                    "Shows a trace of the device's GSR and Heart Rate data to give perspective of each subject's individual emotional response over time."},
                false),
                    
                dashboardTemplate = new PanelHelpTemplate("Dashboard", 
                    "Use the dashboard to see live status updates of the Veltra's performance including SD card state, battery charge percentage, data packet reception rate percentage as well as the Veltra's most recent GSR and Heart Rate data packets.", 
                    new ImageIcon(new ImageIcon(DialogAboutGSRGroupMetrics.class.getResource("/about_shimmer_dashboard.png")).getImage().getScaledInstance(497, 300, Image.SCALE_SMOOTH)), 
                    new String[]{"Veltra status", "Veltra data"}, 
                    new String[]{"Shows the state that the Veltra is in to give an overview of the device's health.", 
                    "Shows the most recently received GSR and Heart Rate data packet value."}, 
                false),
                    
                baselineTemplate = new PanelHelpTemplate("GSR Baseline", 
                    "Use the normalisation function to baseline each subject's GSR data to provide a quick impression of the individual's experience. The baseline can be reset at any time by the user. The baselined GSR is reported as the percent deviation from the original baseline.", 
                    new ImageIcon(new ImageIcon(DialogAboutGSRGroupMetrics.class.getResource("/about_plot_gsr_baseline.png")).getImage().getScaledInstance(503, 330, Image.SCALE_SMOOTH)), 
                    new String[]{"GSR raw plot", "GSR baseline controls", "GSR baselined plot", "GSR baseline calculation"},
                    new String[]{"Plot of all of the GSR data directly as it comes off all of the devices in the trial.", 
                    "Use these controls to calculate the baseline per device and apply the baseline calculation respectively", 
                    "Plot of all of the GSR data normalised using an individually calculated baseline per device.", 
                    "The calculation used to normalise all of the GSR data in the trial."}, 
                false)
            };
            this.title = "About Visualisations";
        } else if (this.mode == AboutDialogMode.GSR_GROUP_METRICS){
            // The card key is "GSR Peak/Trend" even though the template heading reads "GSR Peak
            // and Trend"; showSection must be given the key, not the heading.
            this.sectionNames = new String[]{"GSR Group Metrics", "GSR Peak/Trend"};
            PanelHelpTemplate gsrMetricsTemplate;
            PanelHelpTemplate peakTrendTemplate;
            this.sectionPanels = new JPanel[]{
                        gsrMetricsTemplate = new PanelHelpTemplate("GSR Group Metrics", 
                        "Use the GSR group metric indicators for a live indication of the subject group and if they are responding positively or in a neutral or negative manner to the stimulus.", 
                        new ImageIcon(new ImageIcon(DialogAboutGSRGroupMetrics.class.getResource("/about_gsr_group_metrics.png")).getImage().getScaledInstance(227, 335, Image.SCALE_SMOOTH)), 
                        new String[]{"GSR Trend (+ve)", "GSR Trend (-ve)", "GSR Peak", "GSR Metric Source", "GSR Metric Calculation Integrity"}, 
                        new String[]{"Shows the % of the group whose GSR is experiencing a positive trend.", 
                        "Indicator to show the % of the group whose GSR is experiencing a negative trend.", 
                        "Indicator to show  the % of the group whose GSR has experienced a peak.", 
                        "Control used to decide which GSR metrics are visible on the user interface.", 
                        "Indicator to show how many Veltras of the total number of Veltras in the data recording were included in the instantaneous GSR group metric calculation."},
                    false
                    ),
            
                        peakTrendTemplate = new PanelHelpTemplate("GSR Peak and Trend", 
                        "The GSR peak and trend metrics are derived from the raw Veltra GSR data using algorithms developed in house by Veltra.", 
                        new ImageIcon(new ImageIcon(getClass().getResource("/about_gsr_peak_and_trend.png")).getImage().getScaledInstance(525, 230, Image.SCALE_SMOOTH)), 
                        new String[]{"GSR Trend (+ve)", "GSR Trend (-ve)", "GSR Peak", "GSR Peak and Hold"}, 
                        new String[]{"A positive GSR trend is deemed to have occured when the slope of a window of GSR data is found to be significant.", 
                        "The negative GSR trend is the inverse of the positive GSR trend signal i.e. when a positive trend has not been detected a negative trend is assumed.", 
                        "A GSR peak is deemed to have occurred if GSR data has risen by delta from the last minimum point and then dropped by delta from the last maximum point. The red x in the diagram indicates when the peak is detected.", 
                        "A GSR peak is held for an adjustable period of time (default 5 seconds) to increase the likelihood of a peak from multiple devices occurring in the same window."},
                    false
                    )
                };
            this.title = "About GSR Metrics";
        } else {
            JOptionPane.showMessageDialog(null, "Dialog not defined for this enum type", "Error", JOptionPane.ERROR_MESSAGE);
        }

        // Uses the title picked by the mode branch above.
        setTitle(this.title);
        setIconImage(AppConstants.appIcon);
        setLayout(new BorderLayout());
        // The setModalityType call two lines down overrides this one. The dialog therefore ends up
        // application modal: while visible, it blocks input to the application's other windows.
        setModal(false);
        setSize(dialogSize);
        setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
        // Closing releases the dialog rather than just hiding it.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setResizable(true);
        // Centring on the screen comes after setSize, so the position is worked out from the final
        // size.
        setLocationRelativeTo(null);
        ((JPanel) getContentPane()).setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        ((JPanel) getContentPane()).setBackground(Color.white);
        // "Center" is the BorderLayout.CENTER constraint, so the buttons and cards fill the area
        // inside the 20-pixel empty border.
        add(createContentPanel(), "Center");
        // Must follow createContentPanel, which creates cardPanel. It shows the first card and
        // gives the first button, already selected in createButtonBar, its selected colours.
        showSection(this.sectionNames[0]);
    }

    /**
     * Stacks the button bar above the card area in a BorderLayout. The null background makes the
     * panel take its colour from the white content pane.
     */
    public final JPanel createContentPanel() {
        JPanel contentPanel;
        (contentPanel = new JPanel(new BorderLayout())).setBackground(null);
        contentPanel.add(createButtonBar(), "North");
        contentPanel.add(createCardArea(), "Center");
        return contentPanel;
    }

    /**
     * Creates one toggle button per section name in bar order and joins them in a ButtonGroup so
     * only one stays selected. Each button is also recorded in buttonsByName. The bar's grey left
     * edge plus each button's top and right edges draw the tab outlines.
     */
    private JPanel createButtonBar() {
        JPanel buttonBar;
        (buttonBar = new JPanel()).setLayout(new BoxLayout(buttonBar, BoxLayout.X_AXIS));
        buttonBar.setBackground(null);
        buttonBar.setBorder(BorderFactory.createMatteBorder(0, 2, 0, 0, Color.lightGray));
        ButtonGroup buttonGroup = new ButtonGroup();

        for(int i = 0; i < this.sectionNames.length; ++i) {
            JToggleButton button;
            (button = new JToggleButton(this.sectionNames[i])).setActionCommand(this.sectionNames[i]);
            button.addActionListener(this);
            button.setBorder(BorderFactory.createMatteBorder(2, 0, 0, 2, Color.lightGray));
            button.setBackground(null);
            // Equal minimum, preferred and maximum sizes keep BoxLayout from stretching or
            // shrinking the 130 by 40 buttons.
            button.setMinimumSize(new Dimension(130, 40));
            button.setPreferredSize(new Dimension(130, 40));
            button.setMaximumSize(new Dimension(130, 40));
            button.setFocusPainted(false);
            button.addMouseListener(AppUtils.createHandCursorListener());
            // Preselecting the first button matches the first card that the constructor shows.
            if (i == 0) {
                button.setSelected(true);
            }

            buttonGroup.add(button);
            buttonBar.add(button);
            // A repeated section name would replace the earlier entry here, leaving that earlier
            // button out of showSection's recolouring.
            this.buttonsByName.put(this.sectionNames[i], button);
        }

        return buttonBar;
    }

    /**
     * Adds each panel of sectionPanels to the card panel under the name at the same index, and
     * stores the card panel in cardPanel for showSection.
     */
    private JPanel createCardArea() {
        JPanel cardArea;
        (cardArea = new JPanel(new BorderLayout())).setBackground(null);
        cardArea.setBorder(BorderFactory.createLineBorder(Color.lightGray, 2));
        this.cardPanel = new JPanel(new CardLayout());
        this.cardPanel.setBackground(null);
        this.cardPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.lightGray, 2), BorderFactory.createEmptyBorder(0, 0, 0, 0)));

        // The loop runs over sectionNames, so sectionPanels must be at least as long or an
        // ArrayIndexOutOfBoundsException is thrown.
        for(int i = 0; i < this.sectionNames.length; ++i) {
            this.cardPanel.add(this.sectionPanels[i], this.sectionNames[i]);
        }

        return this.cardPanel;
    }

    /**
     * Shared by every section button. The action command set in createButtonBar is the section
     * name, which doubles as the card key.
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        this.showSection(event.getActionCommand());
    }

    /**
     * Shows the card registered under section, then repaints every button: the selected one in the
     * accent colour on white, the rest grey on the tab background. A name with no card leaves the
     * current card showing, since CardLayout ignores unknown names.
     */
    public final void showSection(String section) {
        CardLayout layout;
        (layout = (CardLayout)this.cardPanel.getLayout()).show(this.cardPanel, section);

        // A toggle button's selection has already changed when its click reaches actionPerformed,
        // so isSelected reflects the new choice here.
        for (JToggleButton entry : (Collection<JToggleButton>) this.buttonsByName.values()) {
            JToggleButton button;
            if ((button = entry).isSelected()) {
                button.setForeground(AppConstants.accentColor);
                button.setBackground(Color.white);
                continue;
            }
            button.setForeground(Color.gray);
            button.setBackground(AppConstants.tabBackgroundColor);
        }

    }

    /**
     * Queues an AboutMetricsLauncher on the Swing event dispatch thread.
     */
    public static void main(String[] args) {
        SwingUtilities.invokeLater(new AboutMetricsLauncher());
    }
}
