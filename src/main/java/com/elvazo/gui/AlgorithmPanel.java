/*
 * Shows the algorithms a connected device offers as clickable tiles and lets the user switch them
 * on and off. createComponents loads and scales the icon images into AlgorithmIcons. buildLayout
 * maps algorithm names to orange/grey ImagePairs and reads those arrays, so it must run after
 * createComponents. setDriver binds the device and passes its descriptors to
 * SettingsPanel.buildPanels, which calls back into the overridden hooks here. A click on a tile
 * goes through toggleAlgorithm and then asks configure to refresh every panel.
 */
package com.elvazo.gui;

import com.elvazo.algorithms.Algorithm;
import com.elvazo.algorithms.AlgorithmEntry;
import com.elvazo.consensys.common.AppConstants;
import com.elvazo.consensys.common.GuiUtils;
import com.elvazo.driver.AlgorithmType;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.driverUtilities.AlgorithmDescriptor;
import com.elvazo.driverUtilities.AlgorithmMenuInfo;
import com.elvazo.driverUtilitiesClosed.AppUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Image;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public final class AlgorithmPanel extends SettingsPanel {
    
    // Algorithms that go on the right of the panel when Advanced Config is off
    private final static List rightPanelAlgorithms = Arrays.asList(new String[]
            { 
            AlgorithmType.ORIENTATION_6DOF.getName(),
            AlgorithmType.ORIENTATION_9DOF.getName(), 
            AlgorithmType.ECG_TO_HR.getName(), 
            AlgorithmType.ACTIVITY.getName(), 
            AlgorithmType.GAIT.getName(),
            AlgorithmType.GYRO_ON_THE_FLY_CAL.getName()
        });  
    
    // Algorithms that are hidden when the Internal Mode flag is not on
    private final static List hiddenAlgorithmNames = Arrays.asList(new String[]
        { 
        "Inter-Beat-Interval", 
        "Inter-Beat-Interval", 
        "HRV_Time", 
        "HRV_Freq" });  
    
    // 'Information' icons
    Image infoIconGrey;
    /**
     * Both info icons are scaled to 14 by 14; InfoLabelListener shows the orange one while the
     * pointer is over the label and the grey one after it leaves.
     */
    Image infoIconOrange;
    
    /**
     * InfoLabelListener creates this only on the first click on the Activity info icon and shows
     * the same instance afterwards, whereas Gait and other dialogs are made new per click.
     */
    AlgorithmInfoActivity activityDialog;
    
    /**
     * Sets no field of its own: the images are filled later by createComponents and the
     * name-to-image mapping by buildLayout.
     */
    public AlgorithmPanel(PanelConfigure config) {
		super(config);
	}
    
	/**
	 * Every image is loaded from the classpath root and scaled with SCALE_SMOOTH, each family to
	 * its own square size: 42 for ECG, PPG and EMG, 48 for the cube, 116 for activity, 64 for gait
	 * and calibration.
	 */
	@Override
	protected final void createComponents() {
        // Get the 'information" icon
        infoIconGrey = (new ImageIcon(
                getClass().getResource("/info grey.png"))).getImage()
                        .getScaledInstance(14, 14, java.awt.Image.SCALE_SMOOTH);
        infoIconOrange = (new ImageIcon(
                getClass().getResource("/info orange.png"))).getImage()
                        .getScaledInstance(14, 14, java.awt.Image.SCALE_SMOOTH);

        // Each source image is scaled once and the same Image object is repeated inside its arrays
        // below, so an array's length sets how many slots share one icon, not how many distinct
        // images exist.
        Image ecgOrangeImage = new ImageIcon(getClass().getResource("/ecg orange.png"))
                .getImage().getScaledInstance(42, 42, java.awt.Image.SCALE_SMOOTH);
        Image ecgGreyImage = new ImageIcon(getClass().getResource("/ecg grey.png"))
                .getImage().getScaledInstance(42, 42, java.awt.Image.SCALE_SMOOTH);

        Image ppgOrangeImage = new ImageIcon(getClass().getResource("/ppg_to_hr_orange.png"))
                .getImage().getScaledInstance(42, 42, java.awt.Image.SCALE_SMOOTH);
        Image ppgGreyImage = new ImageIcon(getClass().getResource("/ppg_to_hr_grey.png"))
                .getImage().getScaledInstance(42, 42, java.awt.Image.SCALE_SMOOTH);

        Image emgOrangeImage = new ImageIcon(getClass().getResource("/emg orange.png"))
                .getImage().getScaledInstance(42, 42, java.awt.Image.SCALE_SMOOTH);
        Image emgGreyImage = new ImageIcon(getClass().getResource("/emg grey.png"))
                .getImage().getScaledInstance(42, 42, java.awt.Image.SCALE_SMOOTH);

        // One cube image serves both the 6 DOF and 9 DOF orientation algorithms.
        Image cubeOrangeImage = new ImageIcon(getClass().getResource("/cube orange.png"))
                .getImage().getScaledInstance(48, 48, java.awt.Image.SCALE_SMOOTH);
        Image cubeGreyImage = new ImageIcon(getClass().getResource("/cube grey.png"))
                .getImage().getScaledInstance(48, 48, java.awt.Image.SCALE_SMOOTH);

        Image activityOrangeImage = new ImageIcon(getClass().getResource("/activity_orange.png"))
                .getImage().getScaledInstance(116, 116, java.awt.Image.SCALE_SMOOTH);
        Image activityGreyImage = new ImageIcon(getClass().getResource("/activity_grey.png"))
                .getImage().getScaledInstance(116, 116, java.awt.Image.SCALE_SMOOTH);

        Image kinematicsOrangeImage = new ImageIcon(getClass().getResource("/kinematics low orange.png"))
                .getImage().getScaledInstance(64, 64, java.awt.Image.SCALE_SMOOTH);
        Image kinematicsGreyImage = new ImageIcon(getClass().getResource("/kinematics low grey.png"))
                .getImage().getScaledInstance(64, 64, java.awt.Image.SCALE_SMOOTH);

        Image calibrationOrangeImage = new ImageIcon(getClass().getResource("/show_calibration_orange.png")).getImage().getScaledInstance(64, 64, java.awt.Image.SCALE_SMOOTH);
        Image calibrationGreyImage = new ImageIcon(getClass().getResource("/show_calibration_grey.png")).getImage().getScaledInstance(64, 64, java.awt.Image.SCALE_SMOOTH);

        // Lengths are ECG 4, PPG 5, EMG 4, both orientations 2, and 1 for activity, gait and gyro
        // calibration. The fields are static, so each call replaces the arrays for every
        // AlgorithmPanel.
        AlgorithmIcons.ecgOrange = new Image[] { ecgOrangeImage, ecgOrangeImage, ecgOrangeImage,
                ecgOrangeImage };
        AlgorithmIcons.ecgGrey = new Image[] { ecgGreyImage, ecgGreyImage, ecgGreyImage,
                ecgGreyImage };
        AlgorithmIcons.ppgOrange = new Image[] { ppgOrangeImage, ppgOrangeImage, ppgOrangeImage,
                ppgOrangeImage, ppgOrangeImage };
        AlgorithmIcons.ppgGrey = new Image[] { ppgGreyImage, ppgGreyImage, ppgGreyImage, ppgGreyImage,
                ppgGreyImage };
        AlgorithmIcons.emgOrange = new Image[] { emgOrangeImage, emgOrangeImage, emgOrangeImage,
                emgOrangeImage };
        AlgorithmIcons.emgGrey = new Image[] { emgGreyImage, emgGreyImage, emgGreyImage,
                emgGreyImage };
        AlgorithmIcons.orientation6dofGrey = new Image[] { cubeGreyImage, cubeGreyImage };
        AlgorithmIcons.orientation6dofOrange = new Image[] { cubeOrangeImage,
                cubeOrangeImage };
        AlgorithmIcons.orientation9dofGrey = new Image[] { cubeGreyImage, cubeGreyImage };
        AlgorithmIcons.orientation9dofOrange = new Image[] { cubeOrangeImage,
                cubeOrangeImage };
        AlgorithmIcons.activityGrey = new Image[] { activityGreyImage };
        AlgorithmIcons.activityOrange = new Image[] { activityOrangeImage };
        AlgorithmIcons.gaitGrey = new Image[] { kinematicsGreyImage };
        AlgorithmIcons.gaitOrange = new Image[] { kinematicsOrangeImage };
        AlgorithmIcons.gyroCalGrey = new Image[]{calibrationGreyImage};
        AlgorithmIcons.gyroCalOrange = new Image[]{calibrationOrangeImage};
	}

	/**
	 * The mapping is built only while imageSettings is null, so later calls keep the first
	 * mapping. If AlgorithmIcons were still unfilled at that moment, the pairs would hold null
	 * arrays for good.
	 */
	@Override
	protected final void buildLayout() {
        // Mapping from algorithm name to the two images used for it
        if (imageSettings == null) {
            imageSettings = new TreeMap();
            // The first array of each ImagePair is orange and the second grey. ECG_TO_HR and
            // HRV_ECG share the ECG images; PPG_TO_HR and PPG_TO_HR_ADAPTIVE share the PPG images.
            imageSettings.put(AlgorithmType.ECG_TO_HR.getName(),new ImagePair(AlgorithmIcons.ecgOrange,AlgorithmIcons.ecgGrey));
            imageSettings.put(AlgorithmType.PPG_TO_HR.getName(),new ImagePair(AlgorithmIcons.ppgOrange,AlgorithmIcons.ppgGrey));
            imageSettings.put(AlgorithmType.PPG_TO_HR_ADAPTIVE.getName(),new ImagePair(AlgorithmIcons.ppgOrange,AlgorithmIcons.ppgGrey));
            imageSettings.put(AlgorithmType.ORIENTATION_6DOF.getName(),new ImagePair(AlgorithmIcons.orientation6dofOrange,AlgorithmIcons.orientation6dofGrey));
            imageSettings.put(AlgorithmType.ORIENTATION_9DOF.getName(),new ImagePair(AlgorithmIcons.orientation9dofOrange,AlgorithmIcons.orientation9dofGrey));
            imageSettings.put(AlgorithmType.EMG.getName(),new ImagePair(AlgorithmIcons.emgOrange,AlgorithmIcons.emgGrey));
            imageSettings.put(AlgorithmType.HRV_ECG.getName(),new ImagePair(AlgorithmIcons.ecgOrange,AlgorithmIcons.ecgGrey));
            imageSettings.put(AlgorithmType.ACTIVITY.getName(),new ImagePair(AlgorithmIcons.activityOrange, AlgorithmIcons.activityGrey));
            imageSettings.put(AlgorithmType.GAIT.getName(),new ImagePair(AlgorithmIcons.gaitOrange, AlgorithmIcons.gaitGrey));
            imageSettings.put(AlgorithmType.GYRO_ON_THE_FLY_CAL.getName(),new ImagePair(AlgorithmIcons.gyroCalOrange, AlgorithmIcons.gyroCalGrey));
        }
	}
	

	/**
	 * setDevice must come first because the next two lines read device. putAll adds and overwrites
	 * config entries but removes none from earlier devices. The TreeMap copy makes panels get
	 * built in ascending descriptor key order.
	 */
	public final void setDriver(ShimmerDevice d) {
		setDevice(d);
		configSettings.putAll(device.getConfigMap());
		super.buildPanels(new TreeMap<Integer, AlgorithmDescriptor>(device.getAlgorithmDescriptors()));
	}

	/**
	 * Only adds a grey, centred placeholder label; it removes nothing from the panel itself.
	 */
	@Override
	protected final void clearPanels() {
		JLabel nothing = new JLabel("NO AVAILABLE ALGORITHMS...", JLabel.CENTER);
		nothing.setForeground(Color.gray);
		add(nothing);
	}
	    
	/**
	 * A descriptor whose requiredChannels the device does not support returns here, so no setting
	 * panel is added for it at all.
	 */
	@Override
	protected final void initSetting(Integer panel, AlgorithmDescriptor descriptor) {
		List deps = descriptor.requiredChannels;

		if (!device.supportsChannels(deps)) return;
	
		super.addSettingPanel(panel, descriptor);
		AlgorithmType.ECG_TO_HR.getName();
	}
	    
	/**
	 * Enablement is decided by the device from the descriptor's algorithm list, independent of the
	 * channel check in initSetting.
	 */
	@Override
	protected final boolean isSettingEnabled(AlgorithmDescriptor descriptor) {
		return device.supportsAlgorithms(descriptor.algorithms);
	}
	    
	/**
	 * Both label colours become the accent colour as soon as one algorithm of the descriptor
	 * exists on the device and is enabled, and the loop stops there. If none is enabled, the
	 * colours are left untouched by this method.
	 */
	@Override
	protected final void refreshSetting(String index, AlgorithmDescriptor descriptor) {
		for (Iterator it = descriptor.algorithms.iterator(); it.hasNext();) {
			AlgorithmEntry entry = (AlgorithmEntry) it.next();
			Map algorithms = device.getAlgorithms();
			Algorithm alg = (Algorithm) algorithms.get(entry.name);
			if (alg != null && alg.isEnabled()) {
				labelColorOn = accentColor;
				labelColorAlt = accentColor; 
				break;
			}
		}
	}

	/**
	 * The icon and colour arguments are ignored. Every algorithm of the descriptor is toggled with
	 * the same index, then all panels are refreshed once. Example: one algorithm on and one off
	 * become one off and one on, not both on.
	 */
	@Override
	protected final void styleSettingIcon(AlgorithmDescriptor descriptor, Icon image, Color on, Color alt,
			String index) {
		for (Iterator it = descriptor.algorithms.iterator(); it.hasNext();) {
			AlgorithmEntry entry = (AlgorithmEntry) it.next();
			toggleAlgorithm(entry.name, index);
		}
		configure.refreshPanels();
	}
	
	/**
	 * Returns the new enabled state, or false when the app is locked, a heart-rate conflict
	 * stopped it, or the device has no algorithm of that name. A false result therefore does not
	 * tell these cases apart.
	 */
	private boolean toggleAlgorithm(String name, String index) {

        // The lock check comes before any lookup, so while locked nothing on the device changes
        // and no message is printed.
        if (AppConstants.isLocked()) return false;
        
		Algorithm a = (Algorithm) device.getAlgorithms().get(name);
		List existing = device.getAlgorithmList();
		// The conflict check runs only when the index is the ECG-to-HR name. It comes before the
		// null check, so selectHeartRateSource must accept a null algorithm.
		if (index.equals(AlgorithmType.ECG_TO_HR.getName()) && configure.selectHeartRateSource(a,existing)) return false;
		
		if (a != null) {
			boolean enabled = !a.isEnabled();
			// The sampling-rate check runs before the state is changed, and on disabling as well
			// as enabling.
			configure.checkAlgorithmSamplingRate(a);
			device.setAlgorithmEnabled(name, index, enabled);
			return enabled;
		}
		
		System.out.println("Algorithm not found:\t"+name);
		return false;
	}
	
	/**
	 * With several algorithms, the panel becomes a grid of named toggles, one per algorithm the
	 * device knows. With exactly one, it holds a single padded icon label. An empty list gives an
	 * empty transparent panel.
	 */
	@Override
	protected final JPanel createSettingPanel(Integer panel, String index, AlgorithmDescriptor descriptor) {
		
		JPanel control = new JPanel();
		control.setBackground(null);
		List settings = descriptor.algorithms;
		if (settings.size() > 1) {
			setGridForCount(control, settings.size());
			// enabled is OR-ed over the algorithms found: for entries off, on, off it ends true,
			// so the accent shows if any one is on.
			boolean enabled = false;
			for (int i = 0; i < settings.size(); i++) {
				Algorithm a = (Algorithm) device.getAlgorithms().get(((AlgorithmEntry)settings.get(i)).name);
				if (a != null) {
					enabled = enabled || a.isEnabled();
					// i counts every entry in the descriptor, including ones the device does not
					// know, so numbering can skip positions.
					JPanel controlName = createNamedPanel(i, index, 0, a.displayName, a.info.description, a.isEnabled());
					controlName.setBackground(null);
					if (controlName != null)
						control.add(controlName);
				}
			}
			setAccentColor(control, enabled);
		} else if (settings.size() == 1) {
			AlgorithmEntry entry = (AlgorithmEntry)settings.get(0);
			control.setLayout(new GridLayout(1, 1));
			String name = entry.name;
			JLabel ani = new JLabel("", SwingConstants.CENTER);
			ani.setBackground(null);
			ani.setOpaque(true);
			ani.setBorder(new EmptyBorder(15,15,15,15));
			// The label is named after the algorithm, and that name forms the key name_labelImage
			// under which it is stored in components.
			ani.setName(name);
			ani.setHorizontalAlignment(SwingConstants.CENTER);
			Algorithm a = (Algorithm) device.getAlgorithms().get(name);
			// When the device lacks the algorithm, no icon is applied, yet the label is still
			// registered and added as an empty padded slot.
			if (a != null)
				applyIcon(ani, index, a.isEnabled(), 0);
			components.put(ani.getName() + "_labelImage", ani);
			control.add(ani);
		}
		return control;
	}

	/**
	 * Toggles only the one named algorithm, unlike styleSettingIcon which walks the whole
	 * descriptor, then refreshes all panels.
	 */
	@Override
	protected final void setSettingValue(String name, String index) {
		toggleAlgorithm(name, index);
		configure.refreshPanels();
	}

	@Override
	protected final void bindLabel(String index, JLabel ani) {
	}

    /**
     * Only the Activity and Gait title panels get an info icon, placed at the east edge of the
     * outer panel.
     */
    @Override
    protected final void addTitlePanel(Integer panel, String index, JPanel outerPanel) {
        if (index.equals(
                AlgorithmType.ACTIVITY.getName())
                || index.equals(
                        AlgorithmType.GAIT.getName())) {
            // The panel containing this label
            JPanel activityPanel = outerPanel;
            // The label that will contain the information icon
            JLabel infoLabel = new JLabel("", SwingConstants.CENTER);
            // InfoLabelListener reads this copied name to choose which dialog to open, so the
            // outer panel's name must equal the algorithm name.
            infoLabel.setName(activityPanel.getName());
            infoLabel.setToolTipText("View requirements for algorithm");
            infoLabel.setBorder(new EmptyBorder(10, 0, 0, 10));
            infoLabel.setBackground(null);
            infoLabel.setOpaque(true);
            infoLabel.setIcon(new ImageIcon(infoIconGrey));
            // The hand cursor listener and InfoLabelListener are separate; the latter swaps the
            // grey and orange icons and opens the dialog on press.
            infoLabel.addMouseListener(AppUtils.createHandCursorListener());
            infoLabel.addMouseListener(new InfoLabelListener(this, infoLabel));

            activityPanel.add(infoLabel, BorderLayout.EAST);
        }
    }
	
	@Override
    protected final void refreshLabel(JLabel label, String name) {
	}

	/**
	 * A label is underlined exactly when the device lists non-empty requirements for the name.
	 * selectLabel applies the same test before showing its menu.
	 */
	@Override
	protected final void highlightLabel(JLabel label, Integer panel, String name) {
		 List requirements = device.getRequirements(name);
		 if (requirements != null && !requirements.isEmpty())
			 GuiUtils.underlineLabel(label);		
	}

	/**
	 * The descriptor is looked up by panel key and the popup items by the label's name in
	 * configSettings. Each item carries the algorithm name into MenuItemClickListener. The menu is
	 * shown only when the device lists requirements for the name, so menu items alone never show
	 * it.
	 */
	@Override
	protected final void selectLabel(JLabel label, Integer panel, String name) {
		
		 Map algorithms = device.getAlgorithmDescriptors();
		 AlgorithmDescriptor descriptor = (AlgorithmDescriptor)algorithms.get(panel);
		 // An unknown panel key ends here, with no menu built or shown.
		 if (descriptor == null) return;
		 String index = label.getName();

		 JPopupMenu signalMenu = new JPopupMenu();
		 signalMenu.setName(index);
		 // Without menu info the popup stays empty, yet it is still shown if requirements exist.
		 AlgorithmMenuInfo menuInfo = (AlgorithmMenuInfo)configSettings.get(index);
		 if (menuInfo != null) {
			 signalMenu = new JPopupMenu();
			 signalMenu.setName(index);  
			 String[] menuItems = menuInfo.getMenuItems();
			 if(menuItems != null) {
				 for(int i = 0; i < menuItems.length; i++) {
					 JMenuItem menuItem = new JMenuItem(menuItems[i]);
					 menuItem.setName(menuItems[i]);
					 signalMenu.add(menuItem);
					 menuItem.addMouseListener(AppUtils.createHandCursorListener());
					 menuItem.addMouseListener(new MenuItemClickListener(this, name));
				 }
			 }
		 }
			
		 boolean valid = false;
		 List requirements = device.getRequirements(name);
		 if (requirements != null && !requirements.isEmpty()) valid = true;


			
		 if(valid) {
			 // x 1 and y equal to the label height place the popup's top-left corner just below
			 // the label's bottom edge.
			 signalMenu.show(label, 1, label.getHeight());
		 }
	}

	/**
	 * A hidden algorithm adds nothing to any of the three rows. Otherwise the left label is added
	 * with its tooltip cleared.
	 */
	@Override
	protected final void addRowFirst(JPanel panel, final String index, Integer count, AlgorithmDescriptor descriptor) {
		 if (isHiddenAlgorithm(index)) return;
		 JLabel label = createLabel(LabelAlignment.LEFT, index, count, descriptor);
		 label.setToolTipText(null);
		 panel.add(label);
	}
	    
	@Override
	protected final void addRowSecond(JPanel panel, final String index, Integer count, AlgorithmDescriptor descriptor) {
		 if (isHiddenAlgorithm(index)) return;
		 JLabel label;
		 String name = descriptor.name;
		 // With Advanced Config selected, every algorithm gets a right-hand label. With it off,
		 // only names in rightPanelAlgorithms do, and the rest leave this row empty. This test
		 // uses descriptor.name, while hiding uses index.
		 if (ApplicationSettingsDialog.advancedConfigBox.isSelected() || rightPanelAlgorithms.contains(name)) {
			 label = createLabel(LabelAlignment.RIGHT, index, count, descriptor);
			 label.setToolTipText(null);
			 // The glue takes the free width so the label sits at the right edge.
			 panel.add(Box.createHorizontalGlue());
			 panel.add(label);
		 }
	}
	    
	/**
	 * The third row receives no component, whether or not the algorithm is hidden.
	 */
	@Override
	protected final void addRowThird(JPanel panel, final String index, Integer count, AlgorithmDescriptor descriptor) {
		 if (isHiddenAlgorithm(index)) return;
	}
	
	/**
	 * True only outside internal mode and for a name in hiddenAlgorithmNames; in internal mode
	 * every algorithm is shown.
	 */
	private static boolean isHiddenAlgorithm(String index) {
		 if (!AppUtils.getInternalMode() && hiddenAlgorithmNames.contains(index)) return true;
		 return false;
	}
	    
	/**
	 * Returns the device's descriptor map as the device gives it, unlike setDriver, which wraps
	 * the descriptors in a TreeMap.
	 */
	@Override
	protected final Map getSettingsMap() {
		return device.getAlgorithmDescriptors();
	}
	
	/**
	 * Appends eight transparent empty panels after the settings; they hold no content and only pad
	 * the layout.
	 */
	@Override
	protected final void finishLayout() {
		for (int i = 0; i < 8; i++) {
			JPanel empty = new JPanel();
			empty.setBackground(null);
			add(empty);
		}
	}
	
}
