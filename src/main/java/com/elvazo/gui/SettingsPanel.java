/*
 * Abstract base for grid-style settings panels that show one tile per algorithm setting of a
 * ShimmerDevice. The constructor picks a 3x3 or 2x2 grid and loads shared icons, fonts, colours
 * and borders, then calls the createComponents and buildLayout hooks. buildPanels resets the
 * components map and runs initSetting for each visible setting. addSettingPanel and the create
 * helpers build each tile and register its widgets under keys such as "<name>_panel", which the
 * mouse listeners later look up. setDevice must run before any helper that reads the device, and
 * configSettings must hold an AlgorithmMenuInfo for each config setting a label shows.
 */
package com.elvazo.gui;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.driver.SensorGroup;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.driverUtilities.AlgorithmDescriptor;
import com.elvazo.driverUtilities.AlgorithmMenuInfo;
import com.elvazo.driverUtilities.ControlType;
import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.driverUtilitiesClosed.AppUtils;
import com.elvazo.gui.components.OverlayContainer;
import com.elvazo.utilShimmerSoftware.ImageResources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Image;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * Base class for all settings panels, provides commonly used methods and variables
 */
public abstract class SettingsPanel extends JPanel {
    
    /**
     * Set by setDevice. When true it turns off hover borders, tile clicks and most hand cursors,
     * and it makes label text use the accent colour.
     */
    protected boolean isSpecialMode = false;
    protected ShimmerDevice device;
    protected PanelConfigure configure;

    protected Border hoverBorder;
    protected Border normalBorder;
    protected Border titleBorder;
    private Border nameLabelBorder;
    protected Border panelBorder;
    
    /**
     * greyColor is still null when these initialisers run, so the three label colours start as
     * null; createLabelWithListener assigns them before each label is styled.
     */
    protected Color whiteColor, accentColor, greyColor, lightGreyColor, labelColorOn = greyColor, labelColorAlt = greyColor, 
    		labelColorDefault = greyColor;
    protected Font titleFont, labelFont, basicFont;
    
    protected ImageIcon normalIcon, hoverIcon, smallIcon, smallHoverIcon;
    
    /**
     * Only configSettings gets a map here; in this class, components stays null until buildPanels
     * assigns one. configSettings is read as config setting name to AlgorithmMenuInfo.
     */
    protected HashMap components, configSettings = new HashMap();
    
    /**
     * Set by setDevice: true outside restricted mode unless the hardware version is 9. It controls
     * whether createLabelWithListener adds mouse listeners.
     */
    private boolean showListeners = false;

    protected abstract JPanel createSettingPanel(Integer index, String settingName, AlgorithmDescriptor setting);

    protected abstract void setSettingValue(String configSetting, String settingName);

    protected abstract void initSetting(Integer index, AlgorithmDescriptor setting);

    protected abstract void bindLabel(String settingName, JLabel label);

    protected abstract void addTitlePanel(Integer index, String settingName, JPanel panel);

    protected abstract void addRowFirst(JPanel panel, String subSetting, Integer index, AlgorithmDescriptor setting);

    protected abstract void addRowSecond(JPanel panel, String subSetting, Integer index, AlgorithmDescriptor setting);

    protected abstract void addRowThird(JPanel panel, String subSetting, Integer index, AlgorithmDescriptor setting);

    protected abstract void refreshLabel(JLabel label, String configSetting);

    protected abstract void highlightLabel(JLabel label, Integer index, String settingName);

    protected abstract void selectLabel(JLabel label, Integer index, String settingName);

    protected abstract void refreshSetting(String settingName, AlgorithmDescriptor setting);

    protected abstract void styleSettingIcon(AlgorithmDescriptor setting, Icon icon, Color background, Color foreground, String settingName);

    protected abstract void createComponents();

    protected abstract void buildLayout();

    protected abstract boolean isSettingEnabled(AlgorithmDescriptor setting);

    protected abstract void clearPanels();

    protected abstract void finishLayout();

    protected abstract Map getSettingsMap();
    
    /**
     * Logs lookup errors from configureLabel under the runtime subclass's simple name.
     */
    private DebugLogger logger = new DebugLogger(this.getClass().getSimpleName(), Boolean.TRUE);

    public SettingsPanel(PanelConfigure configure) {
    	//Set Configure Panel
        this.configure = configure;
        
        //Set default panel settings
        if (AppConstants.isLargeGrid()) {
        	// Large grids get three by three tiles with 20 pixel gaps; all others get two by two.
        	setLayout(new GridLayout(3, 3, 20, 20));
        } else {
        	setLayout(new GridLayout(2, 2, 20, 20));
        }
        setBackground(Color.white);
        
        //Load icons used on panels
        hoverIcon = new ImageIcon(ImageResources.lockOpenOrangeImage.getScaledInstance(72, 72, Image.SCALE_SMOOTH));
        // Lock icons are 72 pixels square, info icons 16.
        normalIcon = new ImageIcon(ImageResources.lockClosedWhiteImage.getScaledInstance(72, 72, Image.SCALE_SMOOTH));
        smallIcon = new ImageIcon(ImageResources.infoWhiteImage.getScaledInstance(16, 16, Image.SCALE_SMOOTH));
        smallHoverIcon = new ImageIcon(ImageResources.infoOrangeImage.getScaledInstance(16, 16, Image.SCALE_SMOOTH));
        
        //Load various component icons
        Image orangeCube = (new ImageIcon(getClass().getResource("/cube orange.png"))).getImage().getScaledInstance(48, 48, Image.SCALE_SMOOTH);
        Image greyCube = (new ImageIcon(getClass().getResource("/cube grey.png"))).getImage().getScaledInstance(48, 48, Image.SCALE_SMOOTH);
        
        //Set Icon images
        OrangeCubeImages.images = new Image[]{orangeCube};
        // These arrays are static, so each panel construction replaces the images that every panel
        // and applyIcon use.
        GreyCubeImages.images = new Image[]{greyCube};
        
        //Set Fonts
        titleFont = new Font("Calibri", Font.BOLD, 13);
        labelFont = new Font("Calibri", Font.PLAIN, 12);
        basicFont = new Font("Calibri", Font.PLAIN, 12);

        //Set Colours
        whiteColor = Color.white;
        lightGreyColor = new Color(234, 234, 234);
        accentColor = new Color(214, 102, 23);
        greyColor = Color.gray;
        
        //Set Borders
        hoverBorder = BorderFactory.createCompoundBorder(new EmptyBorder(0, 0, 0, 0), BorderFactory.createLineBorder(new Color(138, 138, 138), 1));
        normalBorder = BorderFactory.createCompoundBorder(new EmptyBorder(0, 0, 0, 0), BorderFactory.createLineBorder(Color.lightGray, 1));
        titleBorder = new EmptyBorder(10, 0, 0, 0);
        nameLabelBorder = new EmptyBorder(10, 0, 0, 0);
        panelBorder = BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.lightGray, 1), BorderFactory.createEmptyBorder(5, 5, 5, 5));
        
        //Create components and layout
        createComponents();
        // These subclass hooks run inside this constructor, before the subclass's own field
        // initialisers and constructor body, and before setDevice. They must not rely on subclass
        // fields or on device.
        buildLayout();
        
    }

    public final void refreshModel() {
        // Copies configure's current mainWindow; later changes there are not seen until this is
        // called again.
        this.mainWindow = configure.mainWindow;
    }

    public final void setDevice(ShimmerDevice device) {
        this.device = device;
        // Example: hardware version 4 outside restricted mode gives special mode with listeners
        // still on, while version 9 gives special mode with listeners off.
        this.isSpecialMode = AppConstants.isRestrictedMode() || device.versionInfo.hardwareVersion == 9 || device.versionInfo.hardwareVersion == 4;
        this.showListeners = !AppConstants.isRestrictedMode() && device.versionInfo.hardwareVersion != 9;
    }

    protected final void updateIcon(String settingName, Boolean selected) {
        ImagePair images = (ImagePair)this.imageSettings.get(settingName);
        if (selected.booleanValue()) {
            if (images != null) {
                new ImageIcon(((ImagePair)this.imageSettings.get(settingName)).normalImages[0]);
            } else {
                new ImageIcon(OrangeCubeImages.images[0]);
            }

            Color background = this.whiteColor;
            Color foreground = this.accentColor;
        } else {
            if (images != null) {
                new ImageIcon(((ImagePair)this.imageSettings.get(settingName)).hoverImages[0]);
            } else {
                new ImageIcon(GreyCubeImages.images[0]);
            }

            Color background = this.lightGreyColor;
            Color foreground = this.greyColor;
        }

    }

    /**
     * Chooses the icon by selection state. A matching ImagePair image at position index wins, then
     * the EXG group's own images, then the shared cube. With two normal images and index 2, the
     * ImagePair is skipped and the fallback chain is used. imageSettings is never assigned in this
     * class, so a subclass must set it first.
     */
    protected final void applyIcon(JLabel label, String settingName, boolean selected, int index) {
        ImagePair dependent = (ImagePair)this.imageSettings.get(settingName);

        if (selected) {
            if (dependent != null && index < dependent.normalImages.length) {
                label.setIcon(new ImageIcon(dependent.normalImages[index]));
            } else if (settingName.equals(SensorGroup.EXG.getLabel())) {
                label.setIcon(new ImageIcon(this.configure.ecgEmgImages[0]));
            } else {
                label.setIcon(new ImageIcon(OrangeCubeImages.images[0]));
            }
        } else if (dependent != null && index < dependent.hoverImages.length) {
            label.setIcon(new ImageIcon(dependent.hoverImages[index]));
        } else if (settingName.equals(SensorGroup.EXG.getLabel())) {
            label.setIcon(new ImageIcon(this.configure.ecgEmgDisabledImages[0]));
        } else {
            label.setIcon(new ImageIcon(GreyCubeImages.images[0]));
        }

    }

    protected final Component getComponentByKey(String key) {
        // Returns null for unknown keys; callers cast the result and some use it without a check.
        return this.components.containsKey(key) ? (Component)this.components.get(key) : null;
    }



    /**
     * Static wrapper so listeners can test a compatibility list against the owner's device.
     */
    protected static boolean isListSupported(ShimmerDevice device, List list) {
        return device.isCompatible(list);
    }

    protected final JLabel createLabel(int labelAlignment, String name, Integer index, AlgorithmDescriptor setting) {
        // Requests listeners, but createLabelWithListener still adds them only when showListeners
        // is true.
        return this.createLabelWithListener(labelAlignment, name, index, setting, true);
    }

    protected final JLabel createLabelWithListener(int labelAlignment, String name, Integer index, AlgorithmDescriptor setting, boolean enableListener) {
        String settingNameShort = setting.name;
        // Special mode forces all three label colours to the accent colour. Otherwise they are
        // reset to grey, and refreshSetting runs afterwards so a subclass can override them before
        // the label is coloured.
        if (this.isSpecialMode) {
            this.labelColorOn = this.accentColor;
            this.labelColorAlt = this.accentColor;
            this.labelColorDefault = this.accentColor;
        } else {
            this.labelColorOn = this.greyColor;
            this.labelColorAlt = this.greyColor;
            this.labelColorDefault = this.greyColor;

            this.refreshSetting(settingNameShort, setting);
        }

        JLabel label = new JLabel();
        label.setName(name);
        // configureLabel gets the last space-separated word of the name as the text prefix and
        // sets the label text from the device value.
        this.configureLabel(label, name, lastToken(name), settingNameShort);
        label.setFont(this.basicFont);
        if (labelAlignment == LabelAlignment.PRIMARY) {
            label.setForeground(this.labelColorOn);
        } else if (labelAlignment == LabelAlignment.SECONDARY) {
            label.setForeground(this.labelColorAlt);
        } else {
            label.setForeground(this.labelColorDefault);
        }
        label.setBackground(null);
        label.setOpaque(true);
        // Keyed by the setting name rather than the label name, so when a setting has several
        // labels only the last one created stays in the map.
        this.components.put(settingNameShort + "_labelTextBasicSetting", label);
        if (enableListener && this.showListeners) {
            label.addMouseListener(new SettingsLabelMouseListener(this, index, settingNameShort));
            label.addMouseListener(AppUtils.createHandCursorListener());
        }

        return label;
    }

    /**
     * Returns the last space-separated word, so "Gyro Range" gives "Range"; text made only of
     * spaces is returned unchanged.
     */
    private static String lastToken(String text) {
        StringTokenizer tokenizer = new StringTokenizer(text, " ");

        String token;
        for(token = text; tokenizer.hasMoreTokens(); token = tokenizer.nextToken()) {
            ;
        }

        return token;
    }

    /**
     * Turns the device's value for the label's config setting into a list position. Integers are
     * used as they are, Booleans become 1 or 0, and Strings are parsed and truncated, so "2.7"
     * gives 2. If the setting has a configValues array, the value is mapped to its position: with
     * {0, 2, 4}, a value of 4 gives 2 and an unlisted 3 gives 0. Non-labels, null values and other
     * types give -1, and a negative value is returned as it is.
     */
    protected final int getIconIndex(Component c) {
        int index = -1;
        Object result;
        if (c instanceof JLabel) {
            String configSetting = c.getName();
        	//Checks which config setting we are setting and get its associated value in the device
        	if((result = this.device.getConfigValue(configSetting))!=null) {
        		
        		if (result instanceof Integer) {
        			index = (Integer) result;
        		} else if (result instanceof Boolean) {
        			index = ((Boolean) result)?1:0;
        		} else if (result instanceof String) {
        			index = (int)Double.parseDouble((String) result);
        		}
        		
        		if (index >= 0) {
        			// A non-negative value needs an AlgorithmMenuInfo for this name in
        			// configSettings; otherwise getConfigValues is called on null.
        			AlgorithmMenuInfo configSettingInfo = (AlgorithmMenuInfo) configSettings.get(configSetting);
        			Integer[] configSettingIndex;
        			if((configSettingIndex = configSettingInfo.getConfigValues()) != null) {
        				List<Integer> indexList = Arrays.asList(configSettingIndex);
        				if((index=indexList.indexOf(index))<0) {
        					index = 0;
        				}
        			}
        		}

        	}
        }

        return index;
    }

    public final void addSettingPanel(Integer index, AlgorithmDescriptor setting) {
        // Settings the device does not support get no tile and register no components.
        if(!device.isCompatible(setting.compatibilityList)){
        	return;
        }

        String settingName = setting.name;
        
        boolean settingEnabled = this.isSettingEnabled(setting);
        
        //Outer panel for whole component
        JPanel panelSetting = new JPanel(new BorderLayout());
        panelSetting.setName(settingName);
        panelSetting.setBorder(this.normalBorder);
        // Registered so that PanelHoverListener and PanelMouseListener can find this tile by its
        // setting name.
        this.components.put(settingName + "_panel", panelSetting);
        if (settingEnabled) {
            panelSetting.setBackground(this.whiteColor);
        } else {
            panelSetting.setBackground(this.lightGreyColor);
        }

        // In special mode only the hand cursor is left off; PanelMouseListener is still attached
        // and checks the mode itself.
        if (!this.isSpecialMode) {
            panelSetting.addMouseListener(AppUtils.createHandCursorListener());
        }

        panelSetting.addMouseListener(new PanelMouseListener(this));

        JPanel panelTitle = this.createPanelTitle(index, settingName, settingEnabled);
        panelSetting.add(panelTitle, BorderLayout.NORTH);
        
        //Panel for image and info icons on Setting Panel
        JPanel overlayPanel = this.createSettingPanel(index, settingName, setting);
        panelSetting.add(overlayPanel, BorderLayout.CENTER);
        //Panel for sub labels of Setting Panel
        JPanel panel3 = this.createArrayPanel(index, settingName, setting);
        panelSetting.add(panel3, BorderLayout.SOUTH);
        
        
        //Overlay container over the setting panel, disabled by default
        OverlayContainer container = new OverlayContainer(panelSetting, AppConstants.overlayContent);
        container.setEnabled(false);
        
        
        JLabel lockIcon = new JLabel(this.normalIcon, SwingConstants.CENTER);
        lockIcon.setOpaque(false);
        lockIcon.addMouseListener(AppUtils.createHandCursorListener());
        lockIcon.addMouseListener(new HoverIconListener(this));
        JLabel panelLabel = new JLabel(this.smallIcon, SwingConstants.RIGHT);
        panelLabel.setOpaque(false);
        panelLabel.addMouseListener(AppUtils.createHandCursorListener());
        panelLabel.addMouseListener(new HoverSmallIconListener(this));
        
        JPanel iconPanel = new JPanel(new BorderLayout());
        iconPanel.setBackground(null);
        iconPanel.setOpaque(false);
        iconPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        iconPanel.add(panelLabel, BorderLayout.NORTH);
        iconPanel.add(lockIcon, BorderLayout.CENTER);
        container.add(iconPanel);
        
        //Add setting panel to menu
        this.add(panelSetting);
    }

    /**
     * Centres the title between two horizontal glues. bindLabel runs before the enabled or
     * disabled colour is set, so any foreground it sets is replaced. addTitlePanel runs last and
     * sees the finished panel.
     */
    private JPanel createPanelTitle(Integer index, String settingName, boolean isEnabled) {
        JPanel titlePanel = new JPanel();
        titlePanel.setName(settingName);
        titlePanel.setLayout(new BoxLayout(titlePanel, BoxLayout.X_AXIS));
        titlePanel.setBackground(null);
        String label = settingName;
        JLabel titleLabel = new JLabel(label, SwingConstants.CENTER);
        titleLabel.setName(settingName);
        titleLabel.setFont(this.titleFont);
        titleLabel.setBorder(this.titleBorder);
        this.bindLabel(settingName, titleLabel);
        if (isEnabled) {
            titleLabel.setForeground(this.accentColor);
        } else {
            titleLabel.setForeground(this.greyColor);
        }

        this.components.put(settingName + "_labelTextTitle", titleLabel);
        titlePanel.add(Box.createHorizontalGlue());
        titlePanel.add(titleLabel);
        titlePanel.add(Box.createHorizontalGlue());
        this.addTitlePanel(index, settingName, titlePanel);
        return titlePanel;
    }

    /**
     * Passes the first three sub-setting names to addRowFirst, addRowSecond and addRowThird in
     * order. Names beyond the third are ignored, and an empty list leaves the panel empty.
     */
    private JPanel createArrayPanel(Integer index, String settingName, AlgorithmDescriptor setting) {
        JPanel panel = new JPanel();
        panel.setName(settingName);
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        panel.setBackground(null);
        panel.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));
        List l = setting.subSettingNames;

        //Adds subfields of Setting
        for(int i = 0; i < l.size(); ++i) {
            String value = (String)l.get(i);
            if (i == 0) {
                this.addRowFirst(panel, value, index, setting);
            } else if (i == 1) {
                this.addRowSecond(panel, value, index, setting);
            } else if (i == 2) {
                this.addRowThird(panel, value, index, setting);
            }
        }

        return panel;
    }

    /**
     * Five or more items get two rows, four get one row of four, and three or fewer get a row of
     * three. GridLayout keeps a non-zero row count and derives the columns from the component
     * count, so seven items in the two-row layout take four columns.
     */
    public static void setGridForCount(JPanel panel, int count) {
        if (count > 4) {
            panel.setLayout(new GridLayout(2, 3));
        } else if (count > 3) {
            panel.setLayout(new GridLayout(1, 4));
        } else {
            panel.setLayout(new GridLayout(1, 3));
        }

    }

    public final void setAccentColor(JComponent component, boolean isEnabled) {
        if (isEnabled) {
            component.setForeground(this.accentColor);
        } else {
            component.setForeground(this.greyColor);
        }

    }


    /**
     * Builds a name label above an icon label, both named with configSetting so that getIconIndex
     * and setSettingValue see the config key. isEnabled picks the selected or unselected image,
     * and index picks which image of the setting's ImagePair is shown. PanelMouseListener looks up
     * "<setting name>_labelImage", so it finds this icon only when configSetting equals the
     * setting name.
     */
    protected final JPanel createNamedPanel(int index, String settingName, Integer componentIndex, String configSetting, String displayName, boolean isEnabled) {
        JLabel subSettingName = new JLabel(displayName);
        subSettingName.setName(configSetting);
        subSettingName.setFont(this.labelFont);
        this.setAccentColor(subSettingName, isEnabled);
        subSettingName.setBackground(null);
        subSettingName.setBorder(this.nameLabelBorder);
        subSettingName.setHorizontalAlignment(SwingConstants.CENTER);
        this.components.put(configSetting + "_labelTextName", subSettingName);
        JLabel subSettingIcon = new JLabel("", SwingConstants.CENTER);
        subSettingIcon.setName(configSetting);
        subSettingIcon.setBorder(new EmptyBorder(5, 5, 15, 5));
        subSettingIcon.setHorizontalAlignment(SwingConstants.CENTER);
        this.applyIcon(subSettingIcon, settingName, isEnabled, index);
        if (!this.isSpecialMode) {
            subSettingIcon.addMouseListener(AppUtils.createHandCursorListener());
        }

        // Attached in every mode, unlike the hand cursor above.
        subSettingIcon.addMouseListener(new PanelHoverListener(this, settingName));
        this.components.put(configSetting + "_labelImage", subSettingIcon);
        JPanel imagePanel = new JPanel(new BorderLayout());
        imagePanel.setBackground(null);
        imagePanel.add(subSettingName, BorderLayout.NORTH);
        imagePanel.add(subSettingIcon, BorderLayout.CENTER);
        return imagePanel;
    }

    /**
     * An empty map only calls clearPanels and keeps the old components. Otherwise the old map is
     * dropped, so keys from earlier tiles are no longer found. Settings are initialised in
     * ascending key order from the TreeMap, null and hidden ones are skipped, and finishLayout
     * runs once after all of them.
     */
    public final void buildPanels(TreeMap<Integer, AlgorithmDescriptor> settingsMap) {
        if (settingsMap.isEmpty()) {
            this.clearPanels();
        } else {
            components = new HashMap<String, Component>();

            //Hidden settings are skipped
            for (Integer index : settingsMap.keySet()) {
            	AlgorithmDescriptor setting;
                if ((setting = settingsMap.get(index)) != null && !setting.hidden) {
                	this.initSetting(index, setting);
                }
            }

            this.finishLayout();
        }
    }

    /**
     * Fills label text from the setting's AlgorithmMenuInfo. Combo boxes and check boxes show
     * "token: choice" when the value maps to a valid index, INFO settings show the raw number, and
     * unknown settings or missing GUI values are only logged. refreshLabel runs last in every
     * case, so a subclass always has the final say.
     */
    private void configureLabel(JLabel subSettingName, String configSetting, String settingNameToken, String settingNameShort) {
    	//Checks which config setting we are setting and get its associated value in the hashmap
    	AlgorithmMenuInfo setting;
    	if((setting=(AlgorithmMenuInfo)this.configSettings.get(configSetting))!=null) {
    		if(setting.valueList != null && setting.valueList.isEmpty()) {
    		}
    		//Sets label settings if combo box
    		if(setting.controlType == ControlType.COMBOBOX 
        			|| setting.controlType == ControlType.CHECKBOX ) {
        		String[] subSettingValues;
        		if((subSettingValues = setting.guiValues) !=null) {
    				int index;
    				if( (index=this.getIconIndex(subSettingName)) >=0) {
    					setLabelText(subSettingName, configSetting, settingNameToken, settingNameShort, subSettingValues);
    				} 
        		} else {
        			logger.log("ERROR, No GUI values found:\t"+ (configSetting.isEmpty() ? "NONE" : configSetting));
        		}
    		} else if (setting.controlType == ControlType.INFO) {
    			this.setInfoText(subSettingName, settingNameToken);
    		}
    	} else {
			logger.log("ERROR, Config Setting not found:\t" + (configSetting.isEmpty() ? "NONE" : configSetting));
		}
        this.refreshLabel(subSettingName, configSetting);
    }

    public void setLabelText(JLabel subSettingName, String configSetting, String settingNameToken, String settingNameShort, String[] choices) {
    	// getIconIndex is evaluated again here and must give a valid position in choices; with
    	// choices {"Off", "On"} and a Boolean true, the text becomes "Range: On".
    	subSettingName.setText(settingNameToken + ": " + choices[getIconIndex(subSettingName)]);
    }

    /**
     * Only Double and Integer values are shown, so 51.2 gives "Rate: 51.2"; null or any other type
     * shows "N/A".
     */
    private void setInfoText(JLabel subSettingName, String settingNameToken) {
    	String info;
    	Object result;
    	info = "N/A";
    	if((result = device.getConfigValue(subSettingName.getName()))!=null) {
    		if (result instanceof Double) {
        		info = Double.toString((double) result);
        	} else if (result instanceof Integer) {
        		info = Integer.toString((int) result);
        	}
    	}
        subSettingName.setText(settingNameToken + ": " + info);
    }

    /**
     * The caption is also the config key that CheckBoxActionListener writes the selected state to.
     */
    public final JCheckBox createCheckBox(String nameToken, boolean isEnabled) {
        JCheckBox checkBox = new JCheckBox(nameToken);
        checkBox.setName(nameToken);
        checkBox.setSelected(isEnabled);
        checkBox.setOpaque(false);
        checkBox.setForeground(this.greyColor);
        checkBox.addActionListener(new CheckBoxActionListener(this, nameToken));
        return checkBox;
    }

    /**
     * Maps setting names to ImagePair images for applyIcon and updateIcon; this class never
     * assigns it.
     */
    protected TreeMap imageSettings;

    /**
     * Set only by refreshModel.
     */
    protected MainWindow mainWindow;

}
