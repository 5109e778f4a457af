package com.elvazo.gui;

import com.elvazo.driverUtilitiesClosed.AppUtils;
import com.elvazo.exgConfig.example.PanelExGConfigBytes;
import com.elvazo.gui.components.OverlayContainer;
import com.elvazo.utilShimmerSoftware.ImageResources;
import com.elvazo.consensys.common.AppConstants;
import com.elvazo.driver.AlgorithmGroup;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.driverUtilities.AlgorithmDescriptor;
import com.elvazo.driverUtilities.ConfigOptionDetails;
import com.elvazo.driverUtilities.SensorRange;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Image;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * Settings view for the ExG algorithm group. The top holds one toggle button per compatible
 * algorithm. Below it is a grid of current setting values that open a chooser popup, and the
 * config byte panel sits at the bottom. rebuild() regenerates the upper content whenever device
 * state changes.
 */
public final class ExgSettingsPanel extends JPanel {
	
	private final String naText = "N/A";
	private final Icon noDataIcon = new ImageIcon(ImageResources.notAllowedImage.getScaledInstance(96, 96, Image.SCALE_SMOOTH));
	  /**
	   * As a field initializer this runs before the constructor body, so the callback already
	   * exists when initializeMiddlePanels registers it on the byte panel.
	   */
	  private ExgConfigCallback theCallback = new ExgConfigCallback(this);
	
	private ImagePair imageResources;
	private ImagePair selectedImages;
	/**
	 * These are package-visible because the label and menu listeners read them directly. Both are
	 * reassigned on every rebuild.
	 */
	Map configMap;
	AlgorithmDescriptor exgConfig;
	ShimmerDevice device;
	PanelConfigure parentPanel;
	
	private Color selectedColor;
	private Color unselectedColor;
	private Color grayColor;
	private Color whiteColor;
	
	private Font smallFont;
	private Font bodyFont;
	private Font titleFont;
	private Font subtitleFont;
	
	private Image noDataImage;
	private Border emptyBorder;
	private JTextField[] textFields = new JTextField[20];
	private JPanel outerPanel;
	private JPanel contentPanel;
	private JPanel configHolderPanel;
	private OverlayContainer editBox;
	private JLabel titleLabel;
	private JPanel buttonPanel;
	private PanelExGConfigBytes exgConfigPanel;
	
	public ExgSettingsPanel(PanelConfigure parentPanel, ShimmerDevice device, ImagePair imageResources) {
		super();
		this.parentPanel = parentPanel;
		this.device = device;
		this.imageResources = imageResources;
		
		//Initialise other GUI objects
		initializeGUIComponents();
		// Needs this.device set first, since it builds the byte panel and checks the board id. It
		// must run before rebuild(), which fills contentPanel and calls exgConfigPanel.setDevice.
		initializeMiddlePanels();

		//Draw the main panel
		this.setBackground(whiteColor);
		this.setLayout(new BorderLayout());
		rebuild(this.device, true);
		this.add(editBox, BorderLayout.CENTER);
		// buttonPanel is only created inside rebuild(), so this add has to come after that call.
		this.add(buttonPanel, BorderLayout.SOUTH);
	}
	
	private void initializeGUIComponents(){
		emptyBorder = new EmptyBorder(10, 0, 0, 0);
		noDataImage = new ImageIcon(getClass().getResource("/no data grey.png")).getImage();
		
		titleFont = new Font("Calibri", Font.BOLD, 18);
		subtitleFont = new Font("Calibri", Font.BOLD, 16);
		bodyFont = new Font("Calibri", Font.PLAIN, 16);
		smallFont = new Font("Calibri", Font.PLAIN, 12);
		
		grayColor = Color.gray;
		whiteColor = Color.white;
		selectedColor = new Color(214, 102, 23);
		unselectedColor = Color.gray;
	}
	
	private void initializeMiddlePanels(){
		//outer panel
		outerPanel = new JPanel();
		outerPanel.setLayout(new BorderLayout());
		outerPanel.setBackground(whiteColor);
		outerPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		
		//content panel
		contentPanel = new JPanel();
		contentPanel.setLayout(new BorderLayout());
		contentPanel.setBackground(whiteColor);
		
		//config holder panel and config control panel
		configHolderPanel = new JPanel();
		configHolderPanel.setLayout(new BorderLayout());
		configHolderPanel.setBackground(whiteColor);
		
		JLabel configTitle = new JLabel("");
		configTitle.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		configTitle.setFont(subtitleFont);
		configTitle.setForeground(grayColor);
		configTitle.setAlignmentY(JLabel.TOP_ALIGNMENT);
		
		exgConfigPanel = new PanelExGConfigBytes(this.device);
		exgConfigPanel.setConfigListener(theCallback);
		
		configHolderPanel.add(configTitle, BorderLayout.NORTH);
		configHolderPanel.add(exgConfigPanel, BorderLayout.CENTER);
		
		//add content panel and config panel to outer panel
		outerPanel.add(contentPanel, BorderLayout.CENTER);
		outerPanel.add(configHolderPanel, BorderLayout.SOUTH);
		
		//overlay the whole lot in another panel in order to draw a grey box
		editBox = new OverlayContainer(outerPanel, AppConstants.editBoxOverlay);
		// Outer empty margin first, then a 2 px light gray line inside it.
		editBox.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(30, 30, 20, 30), BorderFactory.createLineBorder(Color.lightGray, 2)));
		editBox.setBackground(null);
		
		//Editing is allowed, except for boards 56 and 57
		if(AppConstants.isEditingAllowed() && device.daughterCardId.id != 56 && device.daughterCardId.id != 57) {
			editBox.setEnabled(true);
		//Editing is not allowed, show a notice over the box
		} else {
			// The notice text sits centred below the icon, drawn over the disabled edit box.
			JLabel editBoxLabel = new JLabel("Not Allowed to Edit!", noDataIcon, JLabel.CENTER);
			editBoxLabel.setForeground(Color.white);
			editBoxLabel.setFont(new Font("Calibri", Font.BOLD, 20));
			editBoxLabel.setBackground(null);
			editBoxLabel.setIconTextGap(10);
			editBoxLabel.setHorizontalTextPosition(JLabel.CENTER);
			editBoxLabel.setVerticalTextPosition(JLabel.BOTTOM);
			
			editBox.add(editBoxLabel);
			editBox.setEnabled(false);
		}
	}
	
	/**
	 * Rebuilds the algorithm buttons and the settings grid from the device's current state. clear
	 * also passes the device to the byte panel. onConfigChanged passes false, so a change made in
	 * the byte panel does not hand the device back to it.
	 */
	public final void rebuild(ShimmerDevice device, boolean clear){
		//Store the device
		this.device = device;
		
		//Regenerate the panels contents
		contentPanel.removeAll();
		
		// Selected and unselected images both come from the pair given to the constructor.
		selectedImages = imageResources;
		
		//Get the ExG algorithm config and the config options
		exgConfig = (AlgorithmDescriptor) this.device.getAlgorithmDescriptors().get(AlgorithmGroup.EXG.ordinal());
		configMap = this.device.getConfigOptionsMap();
		
		//Title panel
		titleLabel = new JLabel("Advanced ECG/EMG Settings");
		if(AppConstants.isEcgOnlyMode() || device.daughterCardId.id == 56 || device.daughterCardId.id == 57) {
			titleLabel.setText("Advanced ECG Settings");
		}
    	titleLabel.setFont(titleFont);
    	titleLabel.setForeground(grayColor);
    	titleLabel.setBorder(BorderFactory.createEmptyBorder(20, 30, 5, 5));
    	
    	//Grid panel
		JPanel gridPanel = new JPanel(new BorderLayout());
		gridPanel.setBackground(null);
		
		//Buttons panel title
		JLabel algoLabel = new JLabel("Advanced ECG/EMG", JLabel.LEFT);
		if(AppConstants.isEcgOnlyMode() || device.daughterCardId.id == 56 || device.daughterCardId.id == 57) {
			algoLabel.setText("Advanced ECG Settings");
		}
		algoLabel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		algoLabel.setFont(subtitleFont);
		algoLabel.setForeground(grayColor);
		
		//Buttons panel
		//count the number of enabled buttons
		//If button is enabled
		int enabledCount = 0;
		int enabledIndex = 0;
		// Applies the same filter as the build loop below, to size the button grid. With one row,
		// GridLayout accepts a column count of 0.
		for(Integer buttonConfig : (List<Integer>) exgConfig.algorithmIds){
			if (exgConfig.algorithmOptions != null && device.isCompatible(device.getAlgorithmCompatibility(buttonConfig))){
				enabledCount++;
			}
		}
		
		//Button panel
    	JPanel algoButtonPanel = new JPanel();
    	algoButtonPanel.setLayout(new GridLayout(1, enabledCount, 10, 0));
    	algoButtonPanel.setBackground(whiteColor);
    	algoButtonPanel.setBorder(BorderFactory.createEmptyBorder(10, 40, 10, 40));
    	
    	//Individual buttons
    	for(Integer buttonConfig : (List<Integer>) exgConfig.algorithmIds){
    		
    		if (exgConfig.algorithmOptions != null && device.isCompatible(device.getAlgorithmCompatibility(buttonConfig))){//if button is enabled
    			JPanel buttonPanel = new JPanel(new BorderLayout()); // create new button panel
    			buttonPanel.setBackground(null);
    			// The name carries the algorithm id, which ExgPanelMouseListener parses back with
    			// Integer.parseInt.
    			buttonPanel.setName(Integer.toString(buttonConfig));
    			buttonPanel.addMouseListener(AppUtils.createHandCursorListener());
    			buttonPanel.addMouseListener(new ExgPanelMouseListener(this));
    			
    			String buttonName = null;
    			if ((buttonName = device.getAlgorithmName(buttonConfig)) != null){
    				// Button label
    				boolean enabled = device.isAlgorithmEnabled(buttonConfig); // get the enabled status
    				
    				JLabel buttonLabel = new JLabel(buttonName);
    				buttonLabel.setName(buttonName); // add name to button label
    				buttonLabel.setFont(smallFont);
    				buttonLabel.setBackground(null);
    				buttonLabel.setBorder(emptyBorder);
    				buttonLabel.setHorizontalAlignment(JLabel.CENTER);
    				if ( enabled ){ // if button is enabled
    					buttonLabel.setForeground(selectedColor); // label colour
    				} else { // if button is disabled
    					buttonLabel.setForeground(unselectedColor); // label colour
    				}

    				// Button image
    				JLabel buttonImage = new JLabel("", JLabel.CENTER);// create button image
    				buttonImage.setName(buttonName); // add name to button image
    				buttonImage.setBorder(new EmptyBorder(5,5,10,5));
    				buttonImage.setHorizontalAlignment(JLabel.CENTER);
    				if ( enabled ){ // if button is enabled
    					// enabledIndex is the id's position in algorithmIds, not among shown
    					// buttons. Enabled algorithms use normalImages and others use hoverImages,
    					// and a position past the array falls back to image 0. With 3 images, the
    					// fifth id gets image 0.
    					int imageIndex = enabledIndex;
    					if (enabledIndex > selectedImages.normalImages.length-1){ // if enabled index is larger than the number of select images
    						imageIndex = 0; // use the first image
    					}
    					Image image = selectedImages.normalImages[imageIndex]; // set image
    					buttonImage.setIcon(new ImageIcon(image)); // set image button

    				} else { // if button is disabled
    					int imageIndex = enabledIndex;
    					if (enabledIndex > selectedImages.hoverImages.length-1){ // if enabled index is larger than the number of hover images
    						imageIndex = 0; // use the first image
    					}
    					Image image = selectedImages.hoverImages[imageIndex]; // set image
    					buttonImage.setIcon(new ImageIcon(image)); // set image button

    				}

    				// finish building the button panel
    				buttonPanel.add(buttonLabel,BorderLayout.NORTH); // add button label to button panel
    				buttonPanel.add(buttonImage); // add button image to button panel
    				
    				// The Custom button only appears while its algorithm is enabled.
    				if(buttonName.equals("Custom")){
    					if(enabled){
    						algoButtonPanel.add(buttonPanel);
    					} 
    				} else {
    					algoButtonPanel.add(buttonPanel);
    				}
    			}	
    		}
    		// Incremented for every id, filtered or not, so each id keeps a fixed image slot.
    		enabledIndex++;
    		
    	}
    	
		//Settings panel
		JPanel settingsPanel = new JPanel();
		settingsPanel.setLayout(new BorderLayout());
		settingsPanel.setBackground(whiteColor);
		
		//Settings panel title
		JLabel settingsLabel = new JLabel("ExG Settings");
		settingsLabel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		settingsLabel.setFont(subtitleFont);
		settingsLabel.setForeground(grayColor);
		settingsLabel.setAlignmentY(JLabel.TOP_ALIGNMENT);
		
		//Settings grid panel
		JPanel settingsGridPanel = new JPanel(new GridLayout(4, 2, 5, 2));
		settingsGridPanel.setBackground(whiteColor);
		
		//Specific settings elements panel
    	JPanel specificSettingsPanel = new JPanel();
    	specificSettingsPanel.setBackground(whiteColor);
    	specificSettingsPanel.setLayout(new BoxLayout(specificSettingsPanel, BoxLayout.Y_AXIS));
    	
    	if(exgConfig.settingNames != null) {
    		for(int i=0; i<exgConfig.settingNames.size(); i++){
    			String slName = (String) exgConfig.settingNames.get(i);

    			ConfigOptionDetails ch = null;
    			// Every listed setting found in the map must be a SensorRange; any other subtype
    			// throws ClassCastException here.
    			if ((ch = (SensorRange) configMap.get(slName)) != null) { // if the config map has the config name
    				if ( device.isCompatible(ch.compatibility)){
    					// Refreshes the option from the device before its current value is read.
    					device.refreshConfigOptions(slName);
    					// so becomes the position of the device's stored value within the option's
    					// display list.
    					int so = -1;

    					//get value index
    					so = findValueIndex(slName);

    					//We have found an item in the config, now create labels
    					JPanel sPanel = new JPanel();
    					sPanel.setLayout(new BoxLayout(sPanel, BoxLayout.X_AXIS));
    					sPanel.setBackground(whiteColor);

    					JLabel sLabel = new JLabel(slName + ": " , JLabel.CENTER);
    					// The name holds the settingNames index, which ExgLabelMouseListener reads
    					// back.
    					sLabel.setName(Integer.toString(i));
    					sLabel.setBackground(whiteColor);
    					sLabel.setForeground(grayColor);

    					String toDisplay = naText;
    					if(ch.getDisplayValues() != null && so >= 0){
    						toDisplay = ch.getDisplayValues()[so];
    					}

    					JLabel dLabel = new JLabel(toDisplay, JLabel.CENTER);
    					dLabel.setBorder(BorderFactory.createEmptyBorder(3, 0, 0, 0));
    					dLabel.setBackground(whiteColor);
    					dLabel.setName(Integer.toString(i));
    					dLabel.setForeground(grayColor);
    					dLabel.setFont(smallFont);

    					// Respiration labels get no hand cursor here; the label listener decides
    					// at hover time based on algorithm 103.
    					if(!toDisplay.equals(naText) && !sLabel.getText().contains("Respiration")){ //if label isn't N/A, make hand when hovered over
    						dLabel.addMouseListener(AppUtils.createHandCursorListener()); // add hand pointer
    					}
    					// Every value label gets the listener, and the listener itself ignores N/A
    					// labels.
    					dLabel.addMouseListener(new ExgLabelMouseListener(this));

    					sPanel.add(sLabel);
    					sPanel.add(dLabel);

    					settingsGridPanel.add(sPanel);
    				}
    			}
    		}
    	}
    	
    	

		//Build panel
		settingsPanel.add(settingsGridPanel, BorderLayout.CENTER);
		
		//Build whole panel
		gridPanel.add(algoLabel, BorderLayout.NORTH);
		gridPanel.add(algoButtonPanel, BorderLayout.CENTER);
    	
		buttonPanel = new JPanel();
    	buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
    	buttonPanel.setBackground(whiteColor);
    	buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 30, 30, 20));
		
		JButton returnButton = new JButton("RETURN");
		returnButton.setFocusable(false);
		returnButton.setBackground(Color.white);
		returnButton.setOpaque(true);
		returnButton.setMinimumSize(AppConstants.buttonSize);
		returnButton.setPreferredSize(AppConstants.buttonSize);
		returnButton.setMaximumSize(AppConstants.buttonSize);
		returnButton.addMouseListener(AppUtils.createHandCursorListener());
	    returnButton.addMouseListener(new ReturnButtonListener(this));

	    buttonPanel.add(returnButton);
	    buttonPanel.add(Box.createHorizontalGlue());
	    
		//Add panels
		contentPanel.add(gridPanel, BorderLayout.NORTH);
		contentPanel.add(settingsPanel, BorderLayout.CENTER);
		
		// Only a full rebuild resets the byte panel's device.
		if (clear) {
			exgConfigPanel.setDevice(this.device);
		}
		
		// Both calls are needed after removeAll and add on a visible container, so the new
		// children are laid out and drawn.
		contentPanel.revalidate();
		contentPanel.repaint();

	}
	
	  /**
	   * Finds the index of the current value for a given setting by looking at 
	   * the algorithm config value from the shimmer.
	   *
	   * @param settingName String representing the settings name
	   */
	  private int findValueIndex(String settingName) {
	    int index = -1;
	    Object obj = null;

	    // The stored value is either an Integer or a numeric String. A String like "2.0" truncates
	    // to 2, and a non-numeric String throws NumberFormatException. A null value returns -1.
	    if ((obj = device.getConfigValue(settingName)) != null) {
	      if (obj instanceof Integer) {
	        index = (int) obj;
	      } else {
	        index = (int) (Double.parseDouble((String) obj));
	      }

	      // A non-negative raw value is replaced by its position in getValues(). If indexOf finds
	      // nothing, position 0 is used.
	      if (index >= 0) {
	        if (((SensorRange) configMap.get(settingName)).getValues() != null) {
	          int setting = Arrays.asList(((SensorRange) configMap.get(settingName)).getValues()).indexOf(index);
	          if (setting < 0){
	            setting = 0;
	          }
	          index = setting;
	        }

	      } else {
	        // A negative raw value is shifted up by one, so -1 becomes 0.
	        index += 1;

	      }
	    }

	    return index;
	  }

	}
