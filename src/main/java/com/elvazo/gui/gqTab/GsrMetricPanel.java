package com.elvazo.gui.gqTab;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.driverUtilitiesClosed.AppUtils;
import com.elvazo.gui.MainWindow;
import com.elvazo.utilShimmerSoftware.ImageResources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.util.HashMap;
import java.util.LinkedHashMap;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

/**
 * Display of the GSR group response metrics in one window.
 */
@SuppressWarnings({"serial", "rawtypes", "unchecked"})
public final class GsrMetricPanel extends JPanel {

    /** High, medium and low GSR response labels. */
    private static final String[] RESPONSE_LABELS = { "% High Response", "% Medium Response", "% No Response" };
    
    /** Container for the GSR response displays. */
    private JPanel responseGrid;

    /** Label to show how many shimmers are used in the GSR group metric calculation. */
    private JLabel shimmerCountLabel;
    
    /** Instruction to users for enabling the GSR metric source if it hasn't been done yet. */
    private JLabel disabledLabel;
        
    /** GSR response percentage value labels. */
    private LinkedHashMap<String, JLabel> valueLabels;
    
    /** GSR response name labels. */
    private LinkedHashMap<String, JLabel> nameLabels;

    /** Toggle buttons to enable and disable GSR response displays on the interface. */
    private LinkedHashMap<String, JToggleButton> toggleButtons;
        
    /** Large arrow icon (upwards) */
	private final Icon arrowUpIcon = new ImageIcon(new ImageIcon(ImageResources.class.getResource("/arrow_up_grey.png")).getImage().getScaledInstance(36, 36, java.awt.Image.SCALE_SMOOTH));
    
	/** Large arrow icon (downwards) */
    private final Icon arrowDownIcon = new ImageIcon(new ImageIcon(ImageResources.class.getResource("/arrow_down_grey.png")).getImage().getScaledInstance(36, 36, java.awt.Image.SCALE_SMOOTH));
  
    /** Exit icon */
  	private final Icon exitIcon = new ImageIcon(new ImageIcon(ImageResources.class.getResource("/streaming exit no border.png")).getImage().getScaledInstance(24, 24, java.awt.Image.SCALE_SMOOTH));
  	
	/** Streaming icon */
	private final Icon streamingIcon = new ImageIcon(new ImageIcon(ImageResources.class.getResource("/streaming green.png")).getImage().getScaledInstance(24, 24, java.awt.Image.SCALE_SMOOTH));
      
    /** Grey information icon */
	private final Icon infoGreyIcon = new ImageIcon(new ImageIcon(ImageResources.class.getResource("/Header_Dock/info_grey.png")).getImage().getScaledInstance(16, 16, java.awt.Image.SCALE_SMOOTH));

    /** Orange information icon */
    private final Icon infoOrangeIcon = new ImageIcon(new ImageIcon(ImageResources.class.getResource("/Header_Dock/info_orange.png")).getImage().getScaledInstance(16, 16, java.awt.Image.SCALE_SMOOTH));

    /** Grey peak icon */
    private final Icon peakGreyIcon = new ImageIcon(new ImageIcon(ImageResources.class.getResource("/peak_grey.png")).getImage().getScaledInstance(26, 26, java.awt.Image.SCALE_SMOOTH));

    /** Blue peak icon */
    private final Icon peakBlueIcon = new ImageIcon(new ImageIcon(ImageResources.class.getResource("/peak_blue.png")).getImage().getScaledInstance(26, 26, java.awt.Image.SCALE_SMOOTH));

    /** Grey positive response icon */
    private final Icon trendGreyPositiveIcon = new ImageIcon(new ImageIcon(ImageResources.class.getResource("/trend_grey_positive.png")).getImage().getScaledInstance(26, 26, java.awt.Image.SCALE_SMOOTH));

    /** Orange positive response icon */
    private final Icon trendOrangePositiveIcon = new ImageIcon(new ImageIcon(ImageResources.class.getResource("/trend_orange_positive.png")).getImage().getScaledInstance(26, 26, java.awt.Image.SCALE_SMOOTH));

    /** Grey negative response icon */
    private final Icon trendGreyNegativeIcon = new ImageIcon(new ImageIcon(ImageResources.class.getResource("/trend_grey_negative.png")).getImage().getScaledInstance(26, 26, java.awt.Image.SCALE_SMOOTH));

    /** Orange negative response icon */
    private final Icon trendOrangeNegativeIcon = new ImageIcon(new ImageIcon(ImageResources.class.getResource("/trend_orange_negative.png")).getImage().getScaledInstance(26, 26, java.awt.Image.SCALE_SMOOTH));

    /** All grey response icons */
    private final Icon[] greyIcons = {trendGreyPositiveIcon, trendGreyNegativeIcon, peakGreyIcon};
    
    /** All orange response icons */
    private final Icon[] orangeIcons = {trendOrangePositiveIcon, trendOrangeNegativeIcon, peakBlueIcon};

    /** Font for all GSR metrics */
    private final Font font = new Font("Calibri", Font.BOLD, 70);
    
    /** Grey colour */
    private final Color grey = Color.gray;
    
    /** High response colour */
    private final Color colorHigh = AppConstants.COLOR_HIGH;

    /** Medium response colour */
    private final Color colorMedium = AppConstants.COLOR_MEDIUM;

    /** Low response colour */
    private final Color colorLow = AppConstants.COLOR_LOW;
    
    // Off by default, so values stay grey. It is package-private because GsrToggleListener flips
    // it directly.
    boolean colorCoded = false;
    
    private boolean unusedFlag = false;
    
    /** Reference to {@link MainWindow} */
	private MainWindow source;

    /**
     * Primary GSR panel constructor
     * 
     * @param source
     * 			owning main frame
     */
    public GsrMetricPanel(MainWindow source){
        // Builds the header, one row per selected metric and the shimmer count footer. All three
        // toggles start selected, so all three rows are shown.
        this.source = source;
        
        // Setting up the main GSR panel elements
        setBackground(null);
        setLayout(new BorderLayout());
        // Linked maps keep insertion order, so rows appear in RESPONSE_LABELS order: high, medium,
        // then no response.
        valueLabels = new LinkedHashMap<String, JLabel>();
        nameLabels = new LinkedHashMap<String, JLabel>();
        
        // Shown when no response metric is selected
        disabledLabel = new JLabel("Enable GSR metric source!", arrowDownIcon, SwingConstants.CENTER);
        disabledLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        disabledLabel.setVerticalTextPosition(SwingConstants.TOP);
        disabledLabel.setForeground(grey);
        disabledLabel.setFont(new Font("Calibri", Font.PLAIN, 16));
        
        // Set up the GUI headings
        JLabel panelName = new JLabel("Group Response", SwingConstants.CENTER);
        panelName.setForeground(grey);
        panelName.setFont(new Font("Calibri", Font.BOLD, 18));
        HashMap<String, JLabel> greyLabels = new HashMap();
        
        JLabel toggleLabel = new JLabel("GSR metric source: ", SwingConstants.CENTER);
        toggleLabel.setForeground(grey);
        toggleLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
        
        // Make the toggle buttons
        toggleButtons = new LinkedHashMap();
        // Each toggle is keyed and named by its response label. The setters look up labels by
        // these exact strings.
        for(int i = 0; i<RESPONSE_LABELS.length; i++){
        	JToggleButton currentButton = new JToggleButton();
        	currentButton.setName(RESPONSE_LABELS[i]);
        	currentButton.setSelected(true);
        	toggleButtons.put(RESPONSE_LABELS[i], currentButton);
        }
        
        // Panel for the labels
        JPanel panelNameHolder = new JPanel(new BorderLayout());
        panelNameHolder.setBackground(null);
        panelNameHolder.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.lightGray), BorderFactory.createEmptyBorder(7, 7, 5, 7)));
        panelNameHolder.add(panelName, BorderLayout.CENTER);
       
        // Get the number of selected metrics
        int selectedCount = 0;
        // With every toggle selected this count is 3, which gives one grid row per metric.
        for (JToggleButton toggle : toggleButtons.values()){
        	if (toggle.isSelected()){
        		selectedCount++;
        	}
        }
        
        if (responseGrid==null){
        	// One column with a 20 pixel horizontal gap. GridLayout accepts a row count of 0
        	// because the column count is non-zero, so the disabled label can still be laid out.
        	responseGrid = new JPanel(new GridLayout(selectedCount, 1, 20, 0));
        } else {
        	responseGrid.setLayout(new GridLayout(selectedCount, 1, 20, 0));
        	responseGrid.removeAll();
        }
        responseGrid.setBackground(null);
        
        // Initial placeholder value
        String percentPlaceholder = "<html>0<span style=\"font-family:Arial;font-size:20px;\">%</span></html>";
	    for (JToggleButton button : toggleButtons.values()){
	    	// Set the response name labels
	    	JLabel nameLabel = new JLabel(button.getName(), SwingConstants.CENTER);
	    	nameLabel.setForeground(grey);
	    	// Empty spacer label
	    	JLabel imageHolder = new JLabel("", SwingConstants.CENTER);
	    	imageHolder.setBorder(BorderFactory.createEmptyBorder(25, 0, 0, 0));
	    	nameLabels.put(button.getName(), nameLabel);
	    	
	    	// Set the value labels
	    	JLabel valueLabel = new JLabel(percentPlaceholder, SwingConstants.CENTER);
	    	valueLabel.setHorizontalTextPosition(SwingConstants.LEFT);
	        valueLabel.setVerticalTextPosition(SwingConstants.CENTER);
	        valueLabel.setForeground(grey);
	    	valueLabel.setFont(font);
	    	// Only in internal mode can a value be clicked to switch colour coding on and off.
	    	if (AppUtils.getInternalMode() == true){
		    	valueLabel.addMouseListener(AppUtils.createHandCursorListener());
		    	valueLabel.addMouseListener(new GsrToggleListener(this));
	    	}
	    	valueLabels.put(button.getName(), valueLabel);
	    	
	    	// Add them both to the panel
	        JPanel currentPanel = new JPanel(new BorderLayout(0, 0));
	        currentPanel.setBackground(null);
	        currentPanel.add(nameLabel, BorderLayout.NORTH);
	        currentPanel.add(valueLabel, BorderLayout.CENTER);
	        currentPanel.add(imageHolder, BorderLayout.EAST);
	        // With default constraints, a lone child in GridBagLayout stays at its preferred size
	        // and centred.
	        JPanel centerHolder = new JPanel(new GridBagLayout());
	        centerHolder.setBackground(null);
	        centerHolder.add(currentPanel);
	        // Labels are registered for every metric, but only selected ones go into the grid. The
	        // setters still update labels that are not shown.
	        if (button.isSelected()){
		        responseGrid.add(centerHolder);
	        }
	    }
	    
	    // Takes the place of the rows when no metric is selected.
	    if (selectedCount <= 0){
	    	responseGrid.add(disabledLabel);
	    }
	        
        responseGrid.revalidate();
        responseGrid.repaint();
        
        // Set up the shimmer count label
        shimmerCountLabel = new JLabel("Number of Shimmers: 0/0", SwingConstants.CENTER);
        shimmerCountLabel.setToolTipText("<html>Number of Shimmers in the GSR group metric calculation<br>used/total</br><html>");
        shimmerCountLabel.setForeground(grey);
        shimmerCountLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
                
	    // Shimmer count label border
        JPanel countHolder = new JPanel();
		countHolder.setLayout(new BoxLayout(countHolder, BoxLayout.Y_AXIS));
		countHolder.setBackground(null);
		countHolder.setPreferredSize(new Dimension(100, 30));
		countHolder.add(Box.createRigidArea(new Dimension(0, 5)));
		countHolder.add(shimmerCountLabel);
        countHolder.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, grey), BorderFactory.createEmptyBorder(7, 0, 0, 0)));

        // Add all of the panels together
        JPanel elementHolder = new JPanel(new BorderLayout(0, 0));
        elementHolder.setBackground(null);
        elementHolder.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        elementHolder.setPreferredSize(new Dimension(245, 200));
        elementHolder.add(panelNameHolder, BorderLayout.NORTH);
        elementHolder.add(responseGrid, BorderLayout.CENTER);
        elementHolder.add(countHolder, BorderLayout.SOUTH);
        add(elementHolder, BorderLayout.CENTER);

   }
    
   // Zeroes all three metrics and shows 0/0. Because the total is 0, the count shows in grey.
   public final void resetValues(){
	   
	   setNoResponse(0);
	   setMediumResponse(0);
	   setHighResponse(0);
	   setShimmerCount(0, 0, 0.0);
   }
    
    /**
     * Update the displayed value for % no response
     * 
     * @param value
     * 			percentage value between 0 and 100
     */
    public final void setNoResponse(double value){
        // The key must equal its RESPONSE_LABELS entry. A missing key yields null, and
        // setPercentage then does nothing.
        setPercentage(valueLabels.get("% No Response"), value);
    }

    /**
     * Update the displayed value for % medium response
     * 
     * @param value
     * 			percentage value between 0 and 100
     */
    public final void setMediumResponse(double value) {
        setPercentage(valueLabels.get("% Medium Response"), value);
    }

    /**
     * Update the displayed value for % high response
     * 
     * @param value
     * 			percentage value between 0 and 100
     */
    public final void setHighResponse(double value) {
        setPercentage(valueLabels.get("% High Response"), value);
    }
    
    /**
     * Update the displayed value for how many shimmers were used in the
     * current metric tally
     * 
     * @param used
     * 			number of shimmers used in the calculation
     * @param total
     * 			total number of shimmers in the streaming session
     * @param percentage
     * 			percentage value of used/total * 100
     */
    public final void setShimmerCount(int used, int total, double percentage){
    	// The percentage comes from the caller and is not derived here, so it must match used /
    	// total * 100; for example, 3/4 gives 75.
    	shimmerCountLabel.setText("Number of Shimmers: " + used + "/" + total);
    	
    	// A total of 0 shows grey whatever percentage is passed.
    	if (total > 0){
    		shimmerCountLabel.setForeground(countColor(percentage));
    	} else{
    		shimmerCountLabel.setForeground(grey);
    	}
        
    }
    
    /**
	 * Generic function for neatly formatting and setting the percentage labels
	 * 
	 * @param valueLabel
	 * 			label to be updated
	 * @param value
	 * 			percentage value between 0 and 100
	 */
    private void setPercentage(JLabel valueLabel, double value){
       	// If we get a NaN, set value to 0, otherwise carry on as normal
        value = Double.isNaN(value) ? 	0.0 : value;
        
        // Format the value with one decimal place and add % sign
        final String sensorValue = "<html>" + DebugLogger.format(value, 1) + "<span style=\"font-family:Calibri;font-size:20px;\">%</span></html>";
        
        // A null label is skipped. Because of the NaN guard above, NaN shows as 0 in grey.
        if (valueLabel != null) {
            valueLabel.setText(sensorValue);
            valueLabel.setForeground(colorFor(value)); 
        }
	}
    
    /**
	 * Helper method to change the GSR metric colour dependent on percentage value.
	 * 
	 * @param value
	 *            double between 0 and 100
	 * @return response colour, or grey if colour coding is off or the value is 1 or less
	 */
	private Color colorFor(double value) {
		// Thresholds are strict: 75.0 is medium, 30.0 is low, and 1.0 or below stays grey. Every
		// value stays grey while colour coding is off.
		Color currentColor = grey;
		if (colorCoded){
			if (value > 75) {
				currentColor = colorHigh;
			} else if (value > 30) {
				currentColor = colorMedium;
			} else if (value > 1) {
				currentColor = colorLow;
			}
		}
		return currentColor;
	}
	
	/**
	 * Helper function for the colour of the shimmer counter
	 * 
	 * @param value
	 * 			double between 0 and 100
	 * 
	 * @return grey when all shimmers are used, otherwise the medium or low colour
	 */
	private Color countColor(double value){
		// Full use (100 or more) is grey. From 75 up to 100 is medium, such as 3 of 4 shimmers.
		// Anything lower, such as 2 of 4 at 50, is low. The high colour is never used here.
		Color currentColor = grey;
		if (value >= 100){
			currentColor = grey;
		} else if (value >= 75){
			currentColor = colorMedium;
		} else {
			currentColor = colorLow;
		}
		return currentColor;
	}

}
