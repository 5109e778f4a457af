package com.elvazo.managers.plotPanelManager;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.CompassPlot;
import org.jfree.chart.plot.dial.DialBackground;
import org.jfree.chart.plot.dial.DialCap;
import org.jfree.chart.plot.dial.DialPlot;
import org.jfree.chart.plot.dial.DialPointer;
import org.jfree.chart.plot.dial.DialValueIndicator;
import org.jfree.chart.plot.dial.StandardDialFrame;
import org.jfree.chart.plot.dial.StandardDialScale;
import org.jfree.data.general.DefaultValueDataset;

/**
 * IMU Panel that handles showing Pitch, Roll and Yaw
 *
 */
public class PanelImu extends JPanel {

    /**
     * Shared by both dials and the compass, so a change here recolours the dial frames, the chart
     * backgrounds and the compass rose highlight together.
     */
    private static Color backgroundColor = Color.white;
    private static Color accentColor = Color.orange;

    private static Font titleFont = new Font("Calibri", Font.PLAIN, 25);

    /**
     * Each dataset starts at 0 so the dials and the compass show a value before the first
     * setAngles call. The test loop in main also reads these back to work out the next step.
     */
    private DefaultValueDataset pitchDataset = new DefaultValueDataset(0);
    private DefaultValueDataset rollDataset  = new DefaultValueDataset(0);
    private DefaultValueDataset yawDataset   = new DefaultValueDataset(0);

    /**
     * Instantiates the IMU panel
     */
    public PanelImu(){
        // Children go left to right: roll, a spacer, pitch, then heading.
        this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

        JLabel rollLabel = new JLabel("Roll", SwingConstants.CENTER);
        JPanel rollPanel = new JPanel(new BorderLayout(0, 10));
        rollPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        rollPanel.setPreferredSize(new Dimension(150, 150));
        // A null background makes the panel take its parent's background.
        rollPanel.setBackground(null);
        rollPanel.add(rollLabel, BorderLayout.NORTH);
        // The roll dial spans -180 to 180 degrees.
        rollPanel.add(createDialPanel("", rollDataset, -180, 180),
                      BorderLayout.CENTER);

        JLabel pitchLabel = new JLabel("Pitch", SwingConstants.CENTER);
        JPanel pitchPanel = new JPanel(new BorderLayout(0, 10));
        pitchPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        pitchPanel.setPreferredSize(new Dimension(150, 150));
        pitchPanel.setBackground(null);
        pitchPanel.add(pitchLabel, BorderLayout.NORTH);
        // The pitch dial spans only -90 to 90 degrees.
        pitchPanel.add(createDialPanel("", pitchDataset, -90, 90),
                       BorderLayout.CENTER);

        JLabel yawLabel = new JLabel("Yaw", SwingConstants.CENTER);
        // The heading panel is larger than the two dials (225x215 against 150x150), with a 7-pixel
        // gap and no side border.
        JPanel headingPanel = new JPanel(new BorderLayout(0, 7));
        headingPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
        headingPanel.setPreferredSize(new Dimension(225, 215));
        headingPanel.setBackground(null);
        headingPanel.add(yawLabel, BorderLayout.NORTH);
        CompassPlot compassPlot = new CompassPlot(yawDataset);
        compassPlot.setSeriesNeedle(10, 5);
        compassPlot.setSeriesPaint(0, PanelImu.accentColor);
        compassPlot.setSeriesOutlinePaint(0, Color.GRAY);
        compassPlot.setRosePaint(Color.DARK_GRAY);
        compassPlot.setRoseCenterPaint(Color.DARK_GRAY);
        compassPlot.setRoseHighlightPaint(PanelImu.backgroundColor);
        JFreeChart chart = new JFreeChart(
                "", PanelImu.titleFont, compassPlot, false);
        // Set chart background
        chart.setBackgroundPaint(PanelImu.backgroundColor);
        ChartPanel panel = new ChartPanel(chart);
        headingPanel.add(panel, BorderLayout.CENTER);

        this.add(rollPanel);
        // The 35-pixel gap sits only between roll and pitch; pitch and heading are placed next to
        // each other.
        this.add(Box.createRigidArea(new Dimension(35, 0)));
        this.add(pitchPanel);
        this.add(headingPanel);
        this.setBackground(PanelImu.backgroundColor);
        this.setBorder(BorderFactory.createEmptyBorder(0, 20, 20, 20));
    }

    /**
     * Sets the Orientation data (in Degrees)
     *
     * @param pitch Pitch angle
     * @param roll  Roll angle
     * @param yaw   Yaw angle (Compass Heading)
     */
    public final void setAngles(double pitch, double roll, double yaw){
        // Each dataset notifies its own chart, so the three updates do not depend on each other's
        // order. Values are in degrees.
        pitchDataset.setValue(pitch);
        rollDataset.setValue(roll);
        yawDataset.setValue(yaw);
    }

    /**
     * Instantiates a chart panel containing a gauge (GUI component showing
     * information)
     *
     * @param title   Title of the Chart
     * @param dataset Information/Data used by the Gauge
     * @param low     Lowest/Minimum value of the range the gauge displays
     * @param high    Highest/Maximum value of the range the gauge displays
     * @return the chart panel holding the gauge
     */
    private static ChartPanel createDialPanel(
            String title, DefaultValueDataset dataset, double low, double high){
        // Set dial frame properties
        StandardDialFrame frame = new StandardDialFrame();
        frame.setBackgroundPaint(PanelImu.backgroundColor);
        frame.setStroke(new BasicStroke(2));

        // Set scale properties
        StandardDialScale scale = new StandardDialScale(
                low, high, 300.0, 300.0, 60.0, 2);
        // The scale starts at 300 degrees, sweeps 300 degrees, puts a major tick every 60 units
        // and 2 minor ticks between majors. For roll the labels are -180, -120, -60, 0, 60, 120,
        // 180; for pitch they are -90, -30, 30, 90.
        scale.setMajorTickPaint(Color.WHITE);
        scale.setMajorTickPaint(Color.WHITE);
        scale.setMinorTickPaint(Color.WHITE);
        scale.setTickLabelPaint(Color.WHITE);
        scale.setTickLabelFont(new Font("Calibri", Font.BOLD, 19));
        scale.setTickLabelFormatter(new DecimalFormat("# \u00B0"));
        // Tick radius and label offset are fractions of the dial radius.
        scale.setTickRadius(0.9);
        scale.setTickLabelOffset(0.2);

        // Set pointer properties
        DialPointer.Pointer pointer = new DialPointer.Pointer(0);
        // The pointer follows dataset index 0, the only dataset the plot is given.
        pointer.setFillPaint(PanelImu.accentColor);
        pointer.setOutlinePaint(new Color(0));

        // Set value indicator properties
        DialValueIndicator dialValueIndicator = new DialValueIndicator(0);
        // The indicator prints dataset 0's value as text inside the dial.
        dialValueIndicator.setFont(new Font("Calibri", Font.BOLD, 17));
        dialValueIndicator.setNumberFormat(new DecimalFormat("#.# \u00B0"));
        dialValueIndicator.setRadius(0.8);
        dialValueIndicator.setPaint(PanelImu.accentColor);
        dialValueIndicator.setOutlinePaint(new Color(0));
        // new Color(0) is opaque black.
        dialValueIndicator.setBackgroundPaint(new Color(0));

        // Creates instance of Dial Plot
        DialPlot dialPlot = new DialPlot(dataset);
        // The dark background keeps the white ticks and labels visible.
        dialPlot.setBackground(new DialBackground(Color.DARK_GRAY));
        dialPlot.setDialFrame(frame);
        dialPlot.setCap(new DialCap());
        dialPlot.addScale(0, scale);
        // Ties dataset 0 to the low..high scale added above, so the pointer uses that range.
        dialPlot.mapDatasetToScale(0, 0);
        dialPlot.addPointer(pointer);
        dialPlot.addLayer(dialValueIndicator);

        // Adds the dial plot into the chart
        JFreeChart chart = new JFreeChart(
                title, PanelImu.titleFont, dialPlot, false);
        // Set chart background
        chart.setBackgroundPaint(PanelImu.backgroundColor);

        // Chart panel container
        return new ChartPanel(chart);
    }

    /**
     * Test method
     *
     * @param args
     */
    public static void main(String[] args){
        PanelImu panel = new PanelImu();

        // Instantiate the window frame
        JFrame frame = new JFrame();

        // Input the panel into the main form
        frame.add(panel);
        frame.setTitle("Shimmer IMU");
        // Closing the demo window ends the JVM.
        frame.addWindowListener(new ExitOnCloseListener());
        frame.pack();
        frame.setVisible(true);

        // Auto-updates the IMU panel to test the panel functionalities
        int framesPerSecond = 100;
        int frameInterval = 1000 / framesPerSecond;
        int timeWindow = 6;
        double heading, yaw, pitch, roll;
        Number oldHeading, oldYaw, oldPitch, oldRoll;
        // This runs timeWindow * framesPerSecond = 6 * 100 = 600 steps, each followed by a 100 ms
        // pause, so the demo lasts about a minute.
        for(int i = 0; i < timeWindow * framesPerSecond; i++){
            // Each step starts from the value last shown, read back from the dataset.
            oldHeading = panel.yawDataset.getValue();

            // Gets the heading/yaw value
            heading = oldHeading.doubleValue();

            // Increments yaw/heading
            yaw = heading + 1;

            // Resets the heading/yaw value back to 0 degrees
            /*
             * Headings go from 0 to 360
             */
            if(yaw == 361)
                yaw = 0;

            // Gets old roll value
            oldRoll = panel.rollDataset.getValue();
            // Gets the roll value
            roll = oldRoll.doubleValue();
            // Increments roll
            roll = roll + 1;
            // Resets back to -180 degrees after 180 degrees was reached
            if(roll == 181)
                roll = -180;

            // Gets old pitch value
            oldPitch = panel.pitchDataset.getValue();
            // Gets the pitch value
            pitch = oldPitch.doubleValue();
            // Increments pitch
            pitch = pitch + 1;
            // Resets back to -90 degrees after 90 degrees was reached
            if(pitch == 91)
                pitch = -90;

            // Sets updated pitch and roll angles
            panel.setAngles(pitch, roll, yaw);

            // Pause before showing the next frame
            try{
                Thread.sleep(100);
            } catch(InterruptedException e){
                // An interrupt is only printed, and the loop goes on with the next step.
                e.printStackTrace();
            }
        }
    }
}
