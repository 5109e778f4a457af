/*
 * Builds a scrollable Swing review screen for a device's IMU calibration. The left column holds
 * one panel per sensor whose Range setting is an Integer, and the right column holds a colour-code
 * legend and the calibration formula. setShimmer is the single entry point for building: it
 * creates a fresh CalibrationPanel builder wired to a CalibrationPanelListener that points back
 * here, then rebuilds everything. Sensor panels are kept in a map by ID so refreshSensor can later
 * refill one panel in place. After each refresh the optional external ReviewListener receives
 * onPanelRefreshed.
 */
package com.elvazo.gui.calibration;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.driverUtilitiesClosed.AppUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

/**
 * CalibrationReviewPanel is used for calibration reviewing and 
 * provides methods for building and updating the calibration panel for Shimmer
 * devices
 * 
 */
public final class CalibrationReviewPanel extends JPanel {
   private Font bodyFont = new Font("Calibri", Font.PLAIN, 13);
   private Font boldFont = new Font("Calibri", Font.BOLD, 13);
   private Font headingFont = new Font("Calibri", Font.BOLD, 13);
   private Font titleFont = new Font("Calibri", Font.BOLD, 16);
   private Color grayColor = Color.gray;
   private Color whiteColor = Color.white;
   private static Color lightGrayColor = Color.lightGray;
   private Dimension spacerSize = new Dimension(10, 0);
   private static Dimension frameSize = new Dimension(700, 650);
   private static Dimension buttonSize = new Dimension(70, 20);
   private static Dimension labelSize = new Dimension(30, 15);
   private static Dimension panelSize = new Dimension(900, 650);
   private static Dimension scrollSize = new Dimension(700, 500);
   private static Dimension spaceSize = new Dimension(10, 10);
   private static Color okColor = new Color(0, 204, 0);
   private static EmptyBorder titlePadding = new EmptyBorder(0, 0, 5, 0);
   private static EmptyBorder panelPadding = new EmptyBorder(15, 15, 15, 15);
   private static EmptyBorder sectionPadding = new EmptyBorder(10, 10, 10, 10);
   private static EmptyBorder headerPadding = new EmptyBorder(5, 10, 10, 10);
   private static EmptyBorder innerPadding = new EmptyBorder(1, 1, 5, 1);
   private static CompoundBorder legendBorder = new CompoundBorder(
         new LineBorder(lightGrayColor, 1), innerPadding);
   private static CompoundBorder okRowBorder = new CompoundBorder(
         new LineBorder(AppConstants.COLOR_OK, 2), innerPadding);
   private static CompoundBorder warningRowBorder = new CompoundBorder(
         new LineBorder(AppConstants.COLOR_WARNING, 2), innerPadding);
   private static CompoundBorder errorRowBorder = new CompoundBorder(
         new LineBorder(AppConstants.COLOR_ERROR, 2), innerPadding);
   /**
    * These three section borders appear as swatches in the legend: a 2px line in the OK, warning
    * or error colour plus 10px padding on each side.
    */
   private static CompoundBorder defaultCalibrationBorder = new CompoundBorder(
           new LineBorder(AppConstants.COLOR_OK, 2), sectionPadding);
   private static CompoundBorder customCalibrationBorder = new CompoundBorder(
           new LineBorder(AppConstants.COLOR_WARNING, 2), sectionPadding);
   private static CompoundBorder invalidCalibrationBorder = new CompoundBorder(
           new LineBorder(AppConstants.COLOR_ERROR, 2), sectionPadding);
   
   /**
    * Loaded from the classpath root and scaled to 16x16; package-private because ResetIconListener
    * switches between this icon and the hover icon.
    */
   ImageIcon resetIcon = new ImageIcon(new ImageIcon(getClass().getResource(
           "/refresh grey.png")).getImage().getScaledInstance(16, 16,
           Image.SCALE_SMOOTH));
   ImageIcon resetIconHover = new ImageIcon(new ImageIcon(getClass().getResource(
           "/refresh orange.png")).getImage().getScaledInstance(16, 16,
           Image.SCALE_SMOOTH));
   /**
    * Package-private so ResetIconListener can reset this device's calibration and iterate its
    * calibration map.
    */
   ShimmerDevice shimmer;
   /**
    * Replaced on every setShimmer call; createSensorPanels, refreshSensor and createSection all
    * use whichever builder is current.
    */
   private CalibrationPanel sensorPanelBuilder = null;
   /**
    * Optional outside observer; when it is null, refreshSensor sends no notification.
    */
   private ReviewListener listener;
   /**
    * Instance initializers run before the constructor body, so this listener already exists when
    * the constructor calls setShimmer; every new builder is given this same object.
    */
   private CalibrationPanelListener refreshListener = new CalibrationPanelListener(
         this);

   /**
    * Constructs a new CalibrationReviewPanel containing the calibration
    * review components linked to the specified Shimmer device
    * 
    * @param shimmer the Shimmer device whose calibration is reviewed
    */
   public CalibrationReviewPanel(ShimmerDevice shimmer) {
      this.setBorder(null);
      this.setBackground(whiteColor);
      this.setLayout(new BorderLayout());
      // The border, background and layout set above are kept across later setShimmer calls, which
      // only replace children.
      this.setShimmer(shimmer);
   }
   
   /**
    * Sets the Shimmer device for the panel and rebuilds its content
    * 
    * @param shimmer the Shimmer device whose calibration is reviewed
    */
   public void setShimmer(ShimmerDevice shimmer) {
      // The builder has to exist before any content is built, because createSensorPanels and
      // createSection both call it.
      this.sensorPanelBuilder = new CalibrationPanel(CalibrationSource.SHIMMER);
      this.sensorPanelBuilder.setListener(refreshListener);
      this.removeAll();
      // Must be assigned before createContentPanel, which reads this device's sensor list,
      // calibration map and Range settings.
      this.shimmer = shimmer;
      JPanel contentPanel = createContentPanel();
      JScrollPane scrollPane = createScrollPane(contentPanel);
      this.add(scrollPane);
      // revalidate and repaint are needed because the children change after the panel may already
      // be on screen.
      this.revalidate();
      this.repaint();
   }

   private static JScrollPane createScrollPane(JPanel contentPanel) {
      JScrollPane sp = new JScrollPane(contentPanel);
      // Minimum, preferred and maximum sizes are all 700x500; content larger than the visible area
      // scrolls in whichever direction it overflows.
      sp.setMinimumSize(scrollSize);
      sp.setPreferredSize(scrollSize);
      sp.setMaximumSize(scrollSize);
      sp.setBorder(BorderFactory.createEmptyBorder());
      sp.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      sp.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
      return sp;
   }
   
   private JPanel createContentPanel() {
      JPanel contentPanel = new JPanel();
      contentPanel.setBackground(whiteColor);
      // Places the parameter column and the legend column side by side, each followed by a 10px
      // gap.
      contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.X_AXIS));
      contentPanel.add(createParametersPanel());
      contentPanel.add(Box.createRigidArea(new Dimension(10, 0)));   	
      contentPanel.add(createLegendPanel());
      contentPanel.add(Box.createRigidArea(new Dimension(10, 0)));
      return contentPanel;
   }
   
   private JPanel createParametersPanel() {
      JPanel parametersPanel = new JPanel(new BorderLayout());
      parametersPanel.setBackground(whiteColor);
      parametersPanel.add(createSection("IMU Calibration Parameters Review", 
                                     createSensorPanels()), BorderLayout.NORTH);
      // An empty label fills CENTER, so the section in NORTH keeps its preferred height at the top
      // instead of stretching.
      parametersPanel.add(new JLabel(""), BorderLayout.CENTER);
      return parametersPanel;
   }
   
   private JPanel createSensorPanels() {
	   // The row count comes from getCalibrationSensorList, not from the number of panels added
	   // below, and GridLayout keeps that many equal rows 15px apart. For example, a list of 3
	   // with 2 panels added leaves one empty row.
	   JPanel sensorPanels = new JPanel(new GridLayout(shimmer.getCalibrationSensorList().size(), 1, 0, 15));
	   sensorPanels.setBackground(whiteColor);
	   sensorPanels.setBorder(new CompoundBorder(new LineBorder(lightGrayColor), panelPadding));
	   // A sensor gets a panel only when its Range setting is an Integer and the builder returns a
	   // non-null panel.
	   for (Integer sensorId : shimmer.getCalibrationMap().keySet()) {
		   if (getRange(sensorId) != null) {
			   JPanel panel = sensorPanelBuilder.updatePanel(shimmer, sensorId);
			   if (panel != null) {
				   sensorPanels.add(panel);
				   // Stored by ID so refreshSensor can find and refill this exact container; a
				   // later build with the same ID replaces the entry.
				   this.sensorPanels.put(sensorId, panel);
			   }
		   } else {
			   System.out.println("Range is NULL for sensorId = "+sensorId);
		   }
	   }
	return sensorPanels;
   }
   
   /**
    * Raw map from sensor ID to the container placed in the grid; createSensorPanels fills it and
    * refreshSensor reads it.
    */
   private LinkedHashMap sensorPanels = new LinkedHashMap();
   
   /**
    * Returns the Range config value only when it is an Integer. A missing value or any other type
    * gives null, which leaves the sensor out of the grid.
    */
   private Integer getRange(Integer sensorId) {
	   Integer range = null;
		Object rangeListObj = shimmer.getConfigValue(sensorId, "Range");
		if(rangeListObj != null && rangeListObj instanceof Integer){
			range = (Integer)rangeListObj;
		}
	   return range;
   }
   
   /**
    * Called by CalibrationPanelListener when the builder reports a sensor change, and by
    * ResetIconListener after a reset. sensorId must have been stored by createSensorPanels,
    * otherwise the lookup yields null and setBorder throws NullPointerException.
    */
   public void refreshSensor(Integer sensorId) {
	   JPanel calibrationPanel = (JPanel) sensorPanels.get(sensorId);
	   // The container stays in its grid cell and only its border and children are replaced, so
	   // the sensor order in the grid is kept.
	   calibrationPanel.setBorder(BorderFactory.createEmptyBorder());
	   calibrationPanel.removeAll();
	   // Uses buildPanel, whereas the first build used updatePanel; a null result leaves the
	   // container empty.
	   JPanel recal = this.sensorPanelBuilder.buildPanel(this.shimmer, sensorId);
	   if (recal != null) {
		   calibrationPanel.add(recal);
	   }
	   calibrationPanel.revalidate();
	   calibrationPanel.repaint();
	   if (this.listener != null) {
		   // Each refreshSensor call sends one notification, so the reset loop sends one for each
		   // calibration map key.
		   this.listener.onPanelRefreshed();
	   }
   }
   
   private JPanel createLegendPanel() {
      JPanel legendPanel = new JPanel();
      // Stacks the colour-code section, a 20px gap and the formula section vertically.
      legendPanel.setLayout(new BoxLayout(legendPanel, BoxLayout.Y_AXIS));
      legendPanel.setBackground(whiteColor);
      legendPanel.add(createSection("Calibration Review Color Code", createColorCodePanel()));
      legendPanel.add(Box.createRigidArea(new Dimension(20,20)));
      legendPanel.add(createSection("IMU Calibration Formula", createFormulaPanel()));
      return legendPanel;
   }
   
   /**
    * Both maps use the same three keys, and LinkedHashMap keeps insertion order, so the legend
    * rows appear as Custom, Default, Invalid.
    */
   private Map calibrationDescriptions;
   private Map calibrationBorders;
   
   private JPanel createColorCodePanel() {
	   calibrationDescriptions = new LinkedHashMap();
	   calibrationDescriptions.put("Custom Calibration", "The sensor is using custom calibration parameters. However, this custom calibration may not be accurate.");
	   calibrationDescriptions.put("Default Calibration", "The sensor is using factory default calibration parameters. Consider using 9DoF calibration software for more accurate sensor output.");
	   calibrationDescriptions.put("Invalid Calibration", "The sensor is using invalid calibration parameters. Use the 9DoF calibration software to calbrate the sensor or set to default calibration using Consensys.");
	   
	   calibrationBorders = new LinkedHashMap();
	   calibrationBorders.put("Custom Calibration", customCalibrationBorder);
	   calibrationBorders.put("Default Calibration", defaultCalibrationBorder);
	   calibrationBorders.put("Invalid Calibration", invalidCalibrationBorder);
	   
	   JPanel legendPanel = new JPanel();
	   legendPanel.setLayout(new BoxLayout(legendPanel, BoxLayout.Y_AXIS));
	   legendPanel.setBackground(null);
	   legendPanel.setBorder(legendBorder);
	   // A fixed preferred size of 330x350, so the legend is not sized from its text.
	   legendPanel.setPreferredSize(new Dimension(330,350));
	   
	   // Builds one row per description key. The row's border is looked up by the same key, and a
	   // key missing from calibrationBorders would give the swatch no border.
	   for (String calibration : (Set<String>) calibrationDescriptions.keySet()) {
		   // create the border preview label
		   JLabel borderLabel = new JLabel();
		   // The label has no text and shows only its border, so it works as a colour swatch for
		   // that calibration state.
		   borderLabel.setBorder((Border) calibrationBorders.get(calibration));
		   borderLabel.setSize(labelSize);
		   borderLabel.setMaximumSize(labelSize);
		   borderLabel.setMinimumSize(labelSize);
		   JPanel borderLabelPanel = new JPanel(new BorderLayout());
		   // A null background makes Swing use the parent's background, so these nested panels
		   // blend into the legend.
		   borderLabelPanel.setBackground(null);
		   borderLabelPanel.setBorder(panelPadding);
		   borderLabelPanel.add(borderLabel, BorderLayout.NORTH);
		   
		   // create the description panel
		   JLabel nameLabel = new JLabel(calibration, SwingConstants.LEFT);
		   nameLabel.setFont(boldFont);
		   nameLabel.setForeground(grayColor);
		   nameLabel.setAlignmentX(Box.LEFT_ALIGNMENT);
		   // A non-editable JTextArea with word wrap is used because a plain JLabel would not
		   // break the long description across lines.
		   JTextArea descLabel = new JTextArea((String) calibrationDescriptions.get(calibration));
		   
		   descLabel.setFont(bodyFont);
		   descLabel.setForeground(grayColor);
		   descLabel.setEditable(false);
		   descLabel.setBackground(whiteColor);
		   descLabel.setLineWrap(true);
		   descLabel.setWrapStyleWord(true);
		   JPanel descPanel = new JPanel();
		   descPanel.setLayout(new BorderLayout());
		   descPanel.setBackground(null);
		   descPanel.setBorder(innerPadding);
		   descPanel.add(nameLabel, BorderLayout.NORTH);
		   descPanel.add(descLabel, BorderLayout.CENTER);
		   
		   // put borderLabelPanel and descPanel together
		   JPanel rowPanel = new JPanel();
		   rowPanel.setLayout(new BorderLayout());
		   rowPanel.setBackground(null);
		   rowPanel.setBorder(panelPadding);
		   rowPanel.add(borderLabelPanel, BorderLayout.WEST);
		   rowPanel.add(Box.createRigidArea(new Dimension(5,5)));
		   rowPanel.add(descPanel, BorderLayout.CENTER);
		   
		   legendPanel.add(rowPanel);
	   }
      return legendPanel;
   }
   
   private JPanel createFormulaPanel() {
	   // The escapes render as a superscript minus one, marking the inverses of Rx and Kx.
	   JLabel formula = new JLabel("c = Rx\u207b\u00b9 . Kx\u207b\u00b9 . (ux-bx)");
	   formula.setFont(titleFont);
	   formula.setForeground(grayColor);
	   JPanel formulaPanel = new JPanel(new GridBagLayout());
	   formulaPanel.setBackground(whiteColor);
	   formulaPanel.setBorder(panelPadding);
	   formulaPanel.add(formula);
	   
	   JLabel whereLabel = new JLabel("where");
	   whereLabel.setForeground(grayColor);
	   JPanel whereDetailsPanel = new JPanel();
	   whereDetailsPanel.setBorder(panelPadding);
	   whereDetailsPanel.setBackground(whiteColor);
	   whereDetailsPanel.setLayout(new BoxLayout(whereDetailsPanel, BoxLayout.Y_AXIS));
	   whereDetailsPanel.add(whereLabel);
	   
	   // A 4px vertical gap is placed before each variable line from the static list.
	   for (String var : (List<String>) formulaVariables) {
		   JLabel varLabel = new JLabel(var);
		   varLabel.setForeground(grayColor);
		   whereDetailsPanel.add(Box.createRigidArea(new Dimension(0,4)));
		   whereDetailsPanel.add(varLabel);
	   }
	   
	   JPanel formulaDetailsPanel = new JPanel(new BorderLayout());
	   formulaDetailsPanel.setBackground(whiteColor);
	   formulaDetailsPanel.setBorder(new CompoundBorder(new LineBorder(lightGrayColor), sectionPadding));
	   formulaDetailsPanel.add(formulaPanel, BorderLayout.NORTH);
	   formulaDetailsPanel.add(whereDetailsPanel, BorderLayout.CENTER);
	   return formulaDetailsPanel;
   }
   
   /**
    * Fixed list read by createFormulaPanel; Arrays.asList returns a fixed-size list, so entries
    * cannot be added or removed.
    */
   private static List formulaVariables = Arrays.asList("c = 3x1 calibrated signal vector", 
			   											"Rx = 3x3 alignment matrix", 
			   											"Kx = 3x3 sensitivity matrix", 
			   											"ux = 3x1 uncalibrated signal vector", 
			   											"bx = 3x1 offset vector");
   
   /**
    * Creates and returns a titled section wrapping the given panel. The
    * calibration parameters review section also gets a control to reset all
    * sensors to default calibration. The panel is formatted to fit against a
    * white background.
    * 
    * @param sectionName the section's name
    * @param sectionPanel the JPanel containing the elements associated with the section
    */
   private JPanel createSection(String sectionName,
         JPanel sectionPanel) {
      JLabel titleLabel = new JLabel(sectionName,
            SwingConstants.CENTER);
      titleLabel.setFont(titleFont);
      titleLabel.setForeground(grayColor);
      
      JPanel headerPanel = new JPanel();
      headerPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
      headerPanel.setBorder(headerPadding);
      headerPanel.setBackground(null);
      headerPanel.add(titleLabel, BorderLayout.NORTH);
      
      // Only the parameters section gets the reset control. The match is on the exact title string
      // passed by createParametersPanel, so changing one string without the other drops the
      // control.
      if (sectionName.equals("IMU Calibration Parameters Review")) {
          JLabel resetLabel = new JLabel("(Click icon to reset all to default calibration", SwingConstants.LEFT);
          resetLabel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
          resetLabel.setToolTipText("<html>Reset to default calibration<br>for all sensors at all ranges</html>");
          resetLabel.setHorizontalTextPosition(SwingConstants.LEFT);
          resetLabel.setIcon(resetIcon);
          resetLabel.setFont(boldFont);
          resetLabel.setForeground(grayColor);
          // The hand-cursor listener and ResetIconListener are attached separately; the latter
          // handles the hover icons and the reset action.
          resetLabel.addMouseListener(AppUtils.createHandCursorListener());
          resetLabel.addMouseListener(new ResetIconListener(this));
          
          JLabel afterResetLabel = new JLabel(")", SwingConstants.LEFT);
          afterResetLabel.setForeground(grayColor);
          afterResetLabel.setFont(new Font("Calibri", Font.BOLD, 11));
          
          // Relies on sensorPanelBuilder already being set, which setShimmer does before building
          // content; a read-only builder gets no reset label.
          if (!sensorPanelBuilder.isReadOnly()) {
            headerPanel.add(resetLabel);
          }
          headerPanel.add(afterResetLabel);
      }
 	        
      // GridBagLayout centres the section panel at its preferred size within the available space.
      JPanel alignedPanel = new JPanel(new GridBagLayout());
      alignedPanel.setBackground(whiteColor);
      alignedPanel.add(sectionPanel);
      
      JPanel wrapperPanel = new JPanel(new BorderLayout());
      wrapperPanel.setBackground(whiteColor);
      wrapperPanel.add(headerPanel, BorderLayout.NORTH);
      wrapperPanel.add(alignedPanel, BorderLayout.CENTER);
      return wrapperPanel;
   }

   /**
    * Only refreshes after this call notify the new listener; passing null turns notification off.
    */
   public void setListener(ReviewListener listener) {
      this.listener = listener;
   }   
} // end CalibrationReviewPanel class
