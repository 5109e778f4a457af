package com.elvazo.gui.calibration;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.driver.calibration.CalibrationDetails;
import com.elvazo.driver.calibration.CalibrationSet;
import com.elvazo.driver.calibration.ConfigSource;
import com.elvazo.driverUtilities.SensorInfo;
import com.elvazo.driverUtilitiesClosed.AppUtils;
import com.elvazo.gui.components.OverlayContainer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * This class builds and displays Shimmer Offset, Sensitivity and Alignment values.
 */
public final class CalibrationPanel {
	/** The icons used for the information label */
	private static ImageIcon iconUnknown = new ImageIcon(new ImageIcon(CalibrationDetails.class.getResource("/question grey.png")).getImage().getScaledInstance(16, 16, Image.SCALE_SMOOTH));
	/**
	 * Each source icon is scaled once when the class loads and is shared by every panel instance.
	 */
	private static ImageIcon iconSdHeader = new ImageIcon(new ImageIcon(CalibrationDetails.class.getResource("/sd grey.png")).getImage().getScaledInstance(10, 13, Image.SCALE_SMOOTH));
	private static ImageIcon iconLegacyBt = new ImageIcon(new ImageIcon(CalibrationDetails.class.getResource("/old_BT_command.png")).getImage().getScaledInstance(17, 17, Image.SCALE_SMOOTH));
	private static ImageIcon iconInfoMem = new ImageIcon(new ImageIcon(CalibrationDetails.class.getResource("/memory_grey.png")).getImage().getScaledInstance(16, 16, Image.SCALE_SMOOTH));
	private static ImageIcon iconRadioDump = new ImageIcon(new ImageIcon(CalibrationDetails.class.getResource("/radio_dump.png")).getImage().getScaledInstance(16, 16, Image.SCALE_SMOOTH));
	private static ImageIcon iconFileDump = new ImageIcon(new ImageIcon(CalibrationDetails.class.getResource("/file_dump.png")).getImage().getScaledInstance(16, 16, Image.SCALE_SMOOTH));
	private static ImageIcon iconUserModified = new ImageIcon(new ImageIcon(CalibrationDetails.class.getResource("/user_grey.png")).getImage().getScaledInstance(18, 18, Image.SCALE_SMOOTH));
	
	/** The current mode this panel is operating in */
	private CalibrationSource sourceMode = CalibrationSource.DEFAULT; // SHIMMER or APPLICATION or DEFAULT
	
	/** colors, fonts, and formats used in panel */
	private static Color grayColor = Color.GRAY;
	private static Color lightGrayColor = Color.lightGray;
	private static Color whiteColor = Color.WHITE;
	private static EmptyBorder emptyBorder = new EmptyBorder(0, 0, 5, 0);
	/**
	 * Border A marks editable sets in SHIMMER mode and every set in DEFAULT mode. B marks visible
	 * read-only sets and C marks hidden sets, as chosen in applyBorder.
	 */
	private static CompoundBorder sourceBorderA = new CompoundBorder(new LineBorder(AppConstants.COLOR_EDITABLE_BORDER, 2), emptyBorder);
	private static CompoundBorder sourceBorderB = new CompoundBorder(new LineBorder(AppConstants.COLOR_VISIBLE_BORDER, 2), emptyBorder);
	private static CompoundBorder sourceBorderC = new CompoundBorder(new LineBorder(AppConstants.COLOR_HIDDEN_BORDER, 2), emptyBorder);
	/**
	 * This border is used for APPLICATION mode, where a set's editable and visible flags do not
	 * change the border.
	 */
	private static Border defaultBorder = new CompoundBorder(new LineBorder(lightGrayColor, 2), emptyBorder);
	
	// icon for the refresh button
	ImageIcon refreshIcon = new ImageIcon(new ImageIcon(getClass().getResource("/refresh grey.png")).getImage().getScaledInstance(16, 16, Image.SCALE_SMOOTH));
	
	// icon for the refresh hover button
    ImageIcon refreshHoverIcon = new ImageIcon(new ImageIcon(getClass().getResource("/refresh orange.png")).getImage().getScaledInstance(16, 16, Image.SCALE_SMOOTH));
	
	private static Font labelFont = new Font("Calibri", Font.BOLD, 13); // The font to use for the form
	private static Font valueFont = new Font("Calibri", Font.PLAIN, 13);
	private static Font warningFont = new Font("Calibri", Font.BOLD, 13);
	
	/** Spacing placed between the tables */
	private static Dimension rigidSpacing = new Dimension(10, 0);
	
	/** Listener notified when a sensor panel needs refreshing */
	private ReviewListener listener = null;
	
	/** Map to keep track of which CalibrationSet the user has selected for each sensor */
	HashMap calibrationStates = new HashMap();
	
	/** The device that the view is for. */
	ShimmerDevice shimmerDevice = null;
	
	/** Whether a warning is shown when the range was not read from the device */
	private boolean rangeWarningEnabled = true;

	/** Used to determine whether the tables are editable. */
	private static boolean unlocked = false;
	
	private boolean pendingFlag = false;
	
	/** Used to set if the tables rendering is colored */
	private boolean coloredRenderers = true;
	
	/**
	 * Create a new panel.
	 */
	public CalibrationPanel(CalibrationSource mode) {
		// The mode is fixed here for the life of the panel. It decides which matrices
		// buildTableData reads and which border applyBorder picks.
		sourceMode = mode;
	}
	
	/**
	 * Updates the form, usually after a new calibration dump has been loaded.
	 * <br><br>
	 * This sets the default CalibrationSet for each sensor range for display and stores all information.
	 * It calls buildPanel to do the actual panel creation
	 * 
	 * @param device The ShimmerDevice containing the main sensor info 
	 * @param sensorId The sensor to display
	 */
	@SuppressWarnings("unchecked")
	public final JPanel updatePanel(ShimmerDevice device, Integer sensorId) {
		// track the current device being displayed for comparison
		shimmerDevice = device;
				
		// track the ranges of the sensor
		TreeMap<Integer, CalibrationSet> sensorRangeMap = ((TreeMap<Integer, CalibrationSet>) device.getCalibrationMap().get(sensorId));
		
		// the current sensor range
		Integer currentRange = (Integer) device.getConfigValue(sensorId, "Range");
		
		// stores the calibration sets for tracking through the arrow buttons
		Integer initialRange = null;
		// Keys follow TreeMap order, ascending, and that order is the cycling order of the arrow
		// buttons. The sensor must have an entry in the calibration map, because keySet is read
		// without a null check.
		List<Integer> rangeKeys = new ArrayList<Integer>();
        for (Integer key : sensorRangeMap.keySet()) {
        	// add to the list
        	rangeKeys.add(key);
        	// the current range for the particular sensor
        	if (key.equals(currentRange)) {
        		// set the calibration set to use
        		initialRange = key;
        	}
        }
        
        // check if the current range was found
        if (initialRange != null) {
        	// adds the sensor range mapping to the current sensor state map if a
        	// a mapping does not exists for the given sensor
        	if (calibrationStates.containsKey(sensorId)==false) {
        		// A new state is stored on every update where the device's current range is a key.
        		// A refresh therefore drops any range picked with the arrows and goes back to the
        		// device range.
        		calibrationStates.put(sensorId, new SensorRangeInfo(initialRange, rangeKeys));
        	} else {
        		// replace the sensor range mapping already present 
        		calibrationStates.remove(sensorId); // remove the previous mapping
        		calibrationStates.put(sensorId, new SensorRangeInfo(initialRange, rangeKeys));
        	}
        }
		// If the current range is not a key, any earlier state for the sensor is kept and its old
		// selection is shown. With no earlier state, buildPanel returns null.
		return buildPanel(device, sensorId);
	}
	    
	/**
	 * Builds the panel for the selected range of the given sensor.
	 * @param device The ShimmerDevice containing the main sensor info 
	 * @param sensorId The sensor to display
	 * @return The new panel, or null if there is nothing to display
	 */
	@SuppressWarnings("unchecked")
	public final JPanel buildPanel(ShimmerDevice device, Integer sensorId) {
		// Each lookup can fail: state, selected range, range map, calibration set or sensor info.
		// Any miss returns null rather than a partial panel. The state's getCurrentRange value is used
		// as the range key.
		SensorRangeInfo calibState;
		Integer rangeValue;
		TreeMap<Integer, CalibrationSet> sensorRange;
		CalibrationSet calibration;
		
		// check if the sensor has been added to the display map
		if ((calibState=(SensorRangeInfo) calibrationStates.get(sensorId)) != null) {
			// check if the current range has been set
			if ((rangeValue=calibState.getCurrentRange()) != null ) {
				// this is the heart of the class, this is the data structure for the shimmer
				TreeMap<Integer,TreeMap<Integer, CalibrationSet>> calibrationMap = device.getCalibrationMap();
				// retrieve the range mapping for the sensor
				if((sensorRange=(TreeMap<Integer, CalibrationSet>) calibrationMap.get(sensorId))!=null) {
					// retrieve the calibration set associated with the given range
					if ((calibration=sensorRange.get(rangeValue)) != null) {
						// check if there is sensor information associated with the sensor
						if (device.getSensorMap().get(sensorId) != null) {
					
							// create the new sub panel
							JPanel subPanel = new JPanel(new BorderLayout());
							// Fixed preferred size, so every sensor panel stacks at the same 550
							// by 128 footprint.
							subPanel.setPreferredSize(new Dimension(550, 128));
							subPanel.setBackground(whiteColor);
							subPanel.add(createHeaderPanel(device, sensorId, rangeValue, calibration), BorderLayout.NORTH);
							subPanel.add(createTablesPanel(sensorId, rangeValue, calibration), BorderLayout.CENTER);
							// The border is applied last, from the mode and the selected set's
							// editable and visible flags.
							applyBorder(subPanel, calibration.isEditable(), calibration.isVisible());
							return subPanel;
						}
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * Sets the border color of the panel according to the mode and the CalibrationSet state 
	 * 
	 * @param subPanel The JPanel that contains the table models that you want to apply a border
	 */
	private void applyBorder(JPanel subPanel, boolean editable, boolean visible) {
		// SHIMMER mode: editable gives A, hidden gives C, visible gives B. Other modes ignore both
		// flags.
		if(isShimmerMode()) {
			// check the data editable
			if (editable) {
				subPanel.setBorder(sourceBorderA);
			} else {
				if (visible==false) {
					subPanel.setBorder(sourceBorderC);
				} else {
					if (visible==true) {
						subPanel.setBorder(sourceBorderB);
					}
				}
			}
		} else {
			if (isDefaultMode()) {
				subPanel.setBorder(sourceBorderA);
			} else {
				subPanel.setBorder(defaultBorder);
			}
		}
	}
	
	/**
	 * Creates the header panel for the table to display the sensor name and range
	 * 
	 * @param device The ShimmerDevice used to retrieve sensor name information
	 * @param sensorId The current selected sensorId to display
	 * @param rangeId The current range of the sensor
	 * @param calibration The calibration set associated with the sensor
	 */
	private JPanel createHeaderPanel(ShimmerDevice device, Integer sensorId, Integer rangeId, CalibrationSet calibration) {
		// the mapping for the particular sensor
		SensorInfo sensorMap;
		// The set is looked up again by range. The name label and date come from this lookup,
		// while the source icon and reset target use the calibration argument.
		sensorMap = (SensorInfo) device.getSensorMap().get(sensorId);
		CalibrationSet calibrationSet = ((CalibrationSet) ((TreeMap<Integer, CalibrationSet>) device.getCalibrationMap().get(sensorId)).get(rangeId));
		String sensorName = sensorMap.reference.label;
		JLabel labelSensorName = new JLabel(sensorName + "  (Range: " + calibrationSet.rangeDescription + ")" + "    ");
		labelSensorName.setFont(labelFont);
		labelSensorName.setForeground(grayColor);
		// format the size of the sensor name
		if(AppConstants.isWideLayout()) {
			labelSensorName.setPreferredSize(new Dimension(305, 20 ));
		} else {
		
			if(sensorName.equals("Wide-Range Accelerometer")) {
				labelSensorName.setMinimumSize(new Dimension(290, 20));
				labelSensorName.setPreferredSize(new Dimension(290, 20));
			} else if (sensorName.equals("Magnetometer")) {
				labelSensorName.setMinimumSize(new Dimension(290, 20));
				labelSensorName.setPreferredSize(new Dimension(290, 20));
			} else if (sensorName.equals("Gyroscope")) {
				labelSensorName.setMinimumSize(new Dimension(290, 20));
				labelSensorName.setPreferredSize(new Dimension(290, 20));
			} else {
				labelSensorName.setMinimumSize(new Dimension(290, 20));
				labelSensorName.setPreferredSize(new Dimension(290, 20));
			}
		}
		boolean pendingState = pendingFlag;
		
		// add the calibration source icon to label
		JLabel calibrationSetLabel = new JLabel();
		// For example, a source printing as RADIO_DUMP is shown in the tooltip as "radio dump".
		String calibrationSourceSummary = calibration.configSource.toString().toLowerCase().replace("_", " ");
		calibrationSetLabel.setToolTipText("Calibration source: " + calibrationSourceSummary);
		// configSource must not be null, because iconForSource switches on it. Sources without a
		// case give a null icon, so the label shows no image.
		calibrationSetLabel.setIcon(iconForSource(calibration.configSource));
		calibrationSetLabel.setFont(labelFont);
		calibrationSetLabel.setForeground(grayColor);
		
		JLabel labelTitle = new JLabel("Time: ");
		labelTitle.setFont(labelFont);
		labelTitle.setForeground(grayColor);
		
		// create the label panel
		JPanel panel = new JPanel(new BorderLayout());
		// The BorderLayout from the constructor is replaced. BoxLayout must be given the panel it
		// lays out, so it can only be built after the panel exists.
		panel.setPreferredSize(new Dimension(100, 30));
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		panel.setForeground(grayColor);
		panel.setBackground(AppConstants.HEADER_BACKGROUND);
		panel.setBorder(new EmptyBorder(5, 5, 5, 5));
		panel.add(labelSensorName);
		
		// create the label that displays the last calibration date
		JLabel labelDate = new JLabel("", JLabel.RIGHT);
		// Default sets have no calibration time. Text depends on whether the range was read: known
		// gives "not set", unknown gives "using default".
		if (calibrationSet.isDefaultCalibration()) {
			if (calibrationSet.rangeState.isKnown()) {
				labelDate.setText("N/A (not set)");	
			} else {
				labelDate.setText("N/A (using default)");
			}
		} else {
			labelDate.setText(calibrationSet.getCalibrationTimeString());
		}
		labelDate.setToolTipText("<html>" +
				"Time when the sensor was last calibrated.<br>" +
				calibrationSet.getCalibrationTimeString() +
				"</html>");
		labelDate.setFont(valueFont);
		labelDate.setForeground(grayColor);
		
		// the state of the of the current panel
		SensorRangeInfo currentPanelState = null;
		boolean cleanCalibState = pendingFlag; 
		if ((currentPanelState=(SensorRangeInfo) calibrationStates.get(sensorId)) != null) {
			// creates the arrow buttons for cycling through the different calibration sets
			if (currentPanelState.getRanges().size()>1) {
				panel.add(createRangeArrows(sensorId));			
			}
		}
		
		// The glue pushes the source icon, reset label and time to the right edge, leaving the
		// name and arrows on the left.
		panel.add(Box.createHorizontalGlue());
		panel.add(Box.createRigidArea(new Dimension(10, 0)));
		panel.add(calibrationSetLabel);
		panel.add(Box.createRigidArea(new Dimension(5, 0)));
		// The label's name carries the sensor id, which ResetCalibrationListener parses back when
		// notifying.
		panel.add(createResetLabel(sensorId.intValue(),calibrationSet));
		panel.add(Box.createRigidArea(new Dimension(5, 0)));
		panel.add(labelTitle);
		panel.add(labelDate);
		
		return panel;
	}
	
	/**
	 * Used to give user information of where the current calibration information displayed in header panel came from
	 * @param sourceMode Current source used to retrieve the calibration information
	 * @return The icon for the source, or null if there is none
	 */
	private static ImageIcon iconForSource(ConfigSource sourceMode) {
		// Switching on a null enum throws NullPointerException, so the source must be set.
		switch (sourceMode) {
		case UNKNOWN:
			return iconUnknown;
		case SD_HEADER:
			return iconSdHeader;
		case LEGACY_BT_COMMAND:
			return iconLegacyBt;
		case INFOMEM:
			return iconInfoMem;
		case RADIO_DUMP:
			return iconRadioDump;
		case FILE_DUMP:
			return iconFileDump;
		case USER_MODIFIED:
			return iconUserModified;
		default:
			return null;
		}
	}

	/**
	 * Create the two arrow buttons that are used to cycle through the different
	 * CalibrationSets that the user can use.
	 * 
	 * @param sensorId The sensorId that is being displayed by the panel
	 * @return The reference to the new view with the buttons.
	 */
	private JPanel createRangeArrows(Integer sensorId) {
		// Minimum, preferred and maximum are all 30 by 15, so the header's BoxLayout neither
		// stretches nor shrinks the arrow pair.
		JPanel panel = new JPanel(new BorderLayout()); // the new view
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS)); // horizontal layout
		panel.setMinimumSize(new Dimension(30, 15));
		panel.setPreferredSize(new Dimension(30, 15));
		panel.setMaximumSize(new Dimension(30, 15));
		// A null background makes Swing paint the parent's background behind the arrows.
		panel.setBackground(null); // make it not in the way
		
		// i = 0 makes the WEST (previous) button and i = 1 the EAST (next) button.
		// RangeArrowListener reads this direction and parses the sensor id from the button name.
		for(int i=0; i<2; i++) {
			// create the button
			BasicArrowButton button = new BasicArrowButton(BasicArrowButton.WEST);
			// set the mouse cursor
			if (!isReadOnly()) {
				// Read-only buttons are disabled but keep their listener, so RangeArrowListener
				// checks isReadOnly again itself.
				button.addMouseListener(AppUtils.createHandCursorListener());
			} else {
				button.setEnabled(false);
			}
			button.setName(Integer.toString(sensorId.intValue()));
			// set the direction of the arrow
			if (i==0) {button.setDirection(BasicArrowButton.WEST);panel.add(button, BorderLayout.WEST);}
			else {button.setDirection(BasicArrowButton.EAST);panel.add(button, BorderLayout.EAST);}
			// add mouse listener
			button.addMouseListener(new RangeArrowListener(this));
		}
		
		return panel;
	}
	
	/**
	 * Creates the button that used to reset to the range's default calibration sets
	 * @param calibration The calibration set displayed by the selected range
	 * @return The reset label
	 */
	private JLabel createResetLabel(int id, CalibrationSet calibration) {
		JLabel labelReset = new JLabel("");
		labelReset.setToolTipText("<html>" +
				"Reset to default calibration<br>" +
				"for this sensor at this range" +
				"</html>");
		labelReset.setIcon(refreshIcon);
		labelReset.setFont(labelFont);
		labelReset.setForeground(grayColor);
		labelReset.setName(Integer.toString(id));
		// add a mouse listener to the button
		if (!isReadOnly()) {
			labelReset.addMouseListener(AppUtils.createHandCursorListener());
		} else {
			labelReset.setEnabled(false);
		}
		// The listener holds this exact CalibrationSet object, so a reset acts on the set shown
		// when the header was built.
		labelReset.addMouseListener(new ResetCalibrationListener(this, calibration));
		return labelReset;
	}
	
	/**
	 * Sets the listener
	 * @param listener
	 */
	public final void setListener(ReviewListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Notifies the listener, if any, that the panel of the given sensor needs refreshing.
	 * @param sensorId The sensor whose panel changed
	 */
	public final void notifyRangeChanged(Integer sensorId) {
		// The listener is optional; with none set, range changes and edits update the model but
		// nothing is redrawn.
		if (listener != null) {
			listener.onSensorRefreshed(sensorId);
		}
	}
	
	/**
	 * Create panel for the given pane holding a sensor's calibration values.
	 * @param sensorId
	 * @param rangeId
	 * @param calibration
	 */
	private JPanel createTablesPanel(Integer sensorId, Integer rangeId, CalibrationSet calibration) {
		// With a null set the result is an empty panel with a null background, meaning the
		// parent's background shows through.
		JPanel panel = new JPanel();
		panel.setBackground(null);
		if (calibration != null) {
			panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
			panel.setBackground(whiteColor);
			panel.setBorder(new EmptyBorder(10, 15, 10, 15));
		
			// Add the three tables to the pane
			panel.add(createOffsetPanel(sensorId, rangeId, calibration));
			panel.add(Box.createRigidArea(rigidSpacing));
			panel.add(createSensitivityPanel(sensorId, rangeId, calibration));
			panel.add(Box.createRigidArea(rigidSpacing));
			panel.add(createAlignmentPanel(sensorId, rangeId, calibration));
			
			// if the range was not identified from the Shimmer and the warning is enabled
			// the calibration panel should be disabled show a warning label
			if(rangeWarningEnabled && !calibration.rangeState.isKnown() ) {
				panel.setEnabled(false);
				OverlayContainer overLay = new OverlayContainer(panel,AppConstants.OVERLAY_COLOR);
		
				JLabel lab= new JLabel("<html>Range not read from Shimmer." + "<br>" +
						"Please ensure you are using the latest firmware." + "<br>" +
						"and then try to configure through the dock.</html>",JLabel.CENTER);
				lab.setForeground(Color.WHITE);
				lab.setFont(warningFont);
				overLay.add(lab);
				overLay.setEnabled(false);
				return overLay;
			} 

			
		}
		return panel;
	}

	/**
	 * Create the Offset table for the given sensor and attach its Offset group listeners.
	 * @param sensorId
	 * @param rangeId
	 * @param calibration
	 * @return
	 */
	private JPanel createOffsetPanel(Integer sensorId, Integer rangeId, CalibrationSet calibration) {
		JPanel panel;

		Object[][] map = buildTableData(CalibrationParameter.OFFSET,calibration);
		JTable table = createTable();
		// For sensor 3 at range 1, the column name is the parameter text followed by "_3_1". The
		// table is added without a scroll pane, so this header text is never shown.
		String columnId = CalibrationParameter.OFFSET.toString() + "_" + sensorId + "_" + rangeId;
		table.setName("OffsetTable");
		table.setForeground(grayColor);
		table.setModel(new OffsetTableModel(this, map, new String[] { columnId }));
		// The renderer is registered for Double because the model reports Double columns. The
		// set's offset status drives the cell colors.
		if (coloredRenderers) {
			table.setDefaultRenderer(Double.class, new DecimalCellRenderer(this, calibration.offsetStatus));
		}
		// add the listener to the model of the table with the model setted
		table.getModel().addTableModelListener(new CalibrationModelListener(this));
		// set the size of the column
		table.getColumnModel().getColumn(0).setPreferredWidth(45);
		table.getColumnModel().getColumn(0).setMinWidth(45);
		
		table.setBounds(2, 2, 150, 150);
		panel = createTitledPanel("Offset (bx)");
		panel.add(table, BorderLayout.CENTER);
		return panel;
	}

	/**
	 * Create the Sensitivity table for the given sensor and attach its Sensitivity group listeners.
	 * @param sensorId
	 * @param rangeId
	 * @param calibration
	 * @return
	 */
	private JPanel createSensitivityPanel(Integer sensorId, Integer rangeId, CalibrationSet calibration) {
		JPanel panel;
		// build the custom composite table model using the provided map
		Object[][] map = buildTableData(CalibrationParameter.SENSITIVITY,calibration);
		// create the sensitivity table
		JTable table = createSensitivityTable();
		// Sensitivity uses HighlightTable rather than a plain JTable; all three columns share one
		// name.
		String columnId = CalibrationParameter.SENSITIVITY.toString() + "_" + sensorId + "_" + rangeId;
		table.setName("SensitivityTable");
		table.setForeground(grayColor);
		// set the custom composite table model with the custom header names
		table.setModel(new SensitivityTableModel(this, map,
				new String[] { columnId, columnId, columnId }));
		if (coloredRenderers) {
			table.setDefaultRenderer(Double.class, new DecimalCellRenderer(this, calibration.sensitivityStatus));
		}
		// add the listener to the model of the table with the model setted
		table.getModel().addTableModelListener(new CalibrationModelListener(this));
		// set the size of the column
		table.getColumnModel().getColumn(0).setPreferredWidth(45);
		table.getColumnModel().getColumn(0).setMinWidth(45);
		table.getColumnModel().getColumn(1).setPreferredWidth(45);
		table.getColumnModel().getColumn(1).setMinWidth(45);
		table.getColumnModel().getColumn(2).setPreferredWidth(45);
		table.getColumnModel().getColumn(2).setMinWidth(45);
		
		// create the super panel
		panel = createTitledPanel("Sensitivity (Kx)");
		// add the table to the center
		panel.add(table, BorderLayout.CENTER);
		return panel;
	}

	/**
	 * Create the Alignment table for the given sensor and attach its Alignment group listeners.
	 * @param sensorId
	 * @param rangeId
	 * @param calibration
	 * @return
	 */
	private JPanel createAlignmentPanel(Integer sensorId, Integer rangeId, CalibrationSet calibration) {
		JPanel panel;
		Object[][] map = buildTableData(CalibrationParameter.ALIGNMENT,calibration);
		
		JTable table = createTable();
		String columnId = CalibrationParameter.ALIGNMENT.toString() + "_" + sensorId + "_" + rangeId;
		table.setName("AlignmentTable");
		table.setForeground(grayColor);
		// Same steps as the offset table, but with a 3-column model whose cells are all editable
		// when unlocked.
		table.setModel(new AlignmentTableModel(this, map, new String[] { columnId, columnId, columnId }));
		if (coloredRenderers) {
			table.setDefaultRenderer(Double.class, new DecimalCellRenderer(this, calibration.alignmentStatus));
		}
		// add the listener to the model of the table with the model setted
		table.getModel().addTableModelListener(new CalibrationModelListener(this));
		// disable focus on the table
		table.setFocusable(false);
		// set the size of the column
		table.getColumnModel().getColumn(0).setPreferredWidth(45);
		table.getColumnModel().getColumn(0).setMinWidth(45);
		table.getColumnModel().getColumn(1).setPreferredWidth(45);
		table.getColumnModel().getColumn(1).setMinWidth(45);
		table.getColumnModel().getColumn(2).setPreferredWidth(45);
		table.getColumnModel().getColumn(2).setMinWidth(45);
		table.setFocusable(false);
		// create the super panel
		panel = createTitledPanel("Alignment (Rx)");
		// add the table to the center
		panel.add(table, BorderLayout.CENTER);
		return panel;
	}

	/**
	 * Create an alignment/offset table formatted the same way.
	 * @return
	 */
	private JTable createTable() {
		JTable table = new JTable();
		styleTable(table);
		return table;
	}
	
	/**
	 * Create a sensitivity table formatted the same way.
	 * @return
	 */
	private HighlightTable createSensitivityTable() {
		HighlightTable table = new HighlightTable(this);
		// set the style for the table
		styleTable(table);
		return table;
	}

	/**
	 * Set a table's style to be consistent across all ShimmerReview usage of JTables.
	 * @param table
	 */
	private static void styleTable(JTable table) {
		// Selection and focus are turned off so clicks do not highlight cells. Editing still
		// depends on each model's isCellEditable.
		table.setBackground(null);
		table.setBorder(new LineBorder(grayColor));
		table.setFont(valueFont);
		table.setRowSelectionAllowed(false);
		table.setColumnSelectionAllowed(false);
		table.setFocusable(false);
	}
	
	/**
	 * Adds a title to a JPanel
	 * @param txt Title text
	 * @return The newly created JPanel
	 */
	private static JPanel createTitledPanel(String txt) {
		JLabel label = new JLabel(txt);
		label.setFont(labelFont);
		label.setForeground(grayColor);
		label.setBorder(new EmptyBorder(2, 5, 2, 2));
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBackground(null);
		panel.setBorder(new EmptyBorder(0, 5, 0, 5));
		panel.add(label, BorderLayout.NORTH);
		return panel;
	}
	
	/**
	 * Private worker method that builds the table data for a particular parameter and calibration set
	 * The table data based on the current CalibrationSource mode
	 * 
	 * @param param The calibration parameter that the data is created for [OFFSET, SENSITIVITY, ALIGNMENT]
	 * @param calibration The CalibrationSet which the data is from
	 * @return The table data, null if the table information could not be created based on the CalibrationSource mode
	 */
	private Object[][] buildTableData(CalibrationParameter param, CalibrationSet calibration) {
		// APPLICATION and SHIMMER modes both show the set's current matrices, while DEFAULT mode
		// shows the default matrices.
		double[][] data = null;
		// for application mode
		if (isApplicationMode()) {
			if (param == CalibrationParameter.OFFSET) {
				// for offset parameter
				data = calibration.getOffsetMatrix();
			} else if (param == CalibrationParameter.SENSITIVITY) {
				// for sensitivity parameter
				data = calibration.getSensitivityMatrix();
			} else if (param == CalibrationParameter.ALIGNMENT) {
				// for alignment parameter
				data = calibration.getAlignmentMatrix();
			} 
		} else if (isDefaultMode()) {
			// for default mode
			if (param == CalibrationParameter.OFFSET) {
				// for offset parameter
				data = calibration.getDefaultOffsetMatrix();
			} else if (param == CalibrationParameter.SENSITIVITY) {
				// for sensitivity parameter
				data = calibration.getDefaultSensitivityMatrix();
			} else if (param == CalibrationParameter.ALIGNMENT) {
				// for alignment parameter
				data = calibration.getDefaultAlignmentMatrix();
			}
		} else if (isShimmerMode()) {
			// for shimmer mode
			if (param == CalibrationParameter.OFFSET) {
				// for offset parameter
				data = calibration.getOffsetMatrix();
			} else if (param == CalibrationParameter.SENSITIVITY) {
				// for sensitivity parameter
				data = calibration.getSensitivityMatrix();
			} else if (param == CalibrationParameter.ALIGNMENT) {
				// for alignment parameter
				data = calibration.getAlignmentMatrix();
			} 
		}
		
		// check if there was sufficient information to create a table
		if (data != null) {
			// set the size of the table mode for the parameter
			Object[][] rowData = new Object[data.length][data[1].length];
			// create the rows to populate the table
			for (int currentColumn = 0; currentColumn < data[1].length; currentColumn++) {
				// create the columns for the sensor parameter
				for (int currentRow = 0; currentRow < data.length; currentRow++) {
					// The width comes from row 1, so the matrix needs at least two rows. A 3 by 1
					// offset gives one column and a 3 by 3 matrix gives three. Autoboxing stores
					// Doubles to match the models' column class.
					rowData[currentRow][currentColumn] = data[currentRow][currentColumn];
				}
			}
			return rowData;
		}		
		// This is reached when the mode matched no branch or the chosen matrix was null.
		return null;
	}
	
	/**
	 * Used to determine if the panel is in DEFAULT mode
	 * 
	 * @return true if the panel is in DEFAULT mode
	 */
	private boolean isDefaultMode() {
		if (sourceMode == CalibrationSource.DEFAULT) {
			return true;
		}
		return false;
	}
	
	/**
	 * Used to determine if the panel is in APPLICATION mode
	 * 
	 * @return true if the panel is in APPLICATION mode
	 */
	private boolean isApplicationMode() {
		if (sourceMode == CalibrationSource.APPLICATION) {
			return true;
		}
		return false;
	}
	
	/**
	 * Used to determine if the panel is in SHIMMER mode
	 * 
	 * @return true if the panel is in SHIMMER mode
	 */
	private boolean isShimmerMode() {
		if (sourceMode == CalibrationSource.SHIMMER) {
			return true;
		}
		return false;
	}
	
	/**
	 * Getter for the read only setting of the window
	 * @return True the tables should be read only
	 */
	public final boolean isReadOnly() {
		// Tables are read-only while the device is streaming or SD logging, or when its name
		// contains "Playback". Before any updatePanel call there is no device, so the tables are
		// editable.
		if (shimmerDevice != null) {
			if (shimmerDevice.deviceName.contains("Playback") || shimmerDevice.isStreaming() || shimmerDevice.isSdLogging()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Getter for the unlocked aspect of the window
	 * @return True if the tables are unlocked
	 */
	public static boolean isUnlocked() {
		// The flag is static, so the lock state is shared by every panel and every table model.
		return unlocked;
	}

	/**
	 * Unlocks the tables for editing by the user.
	 * 
	 * @param b Unlock the tables
	 */
	public static void unlock(boolean b) {
		unlocked = b;
	}

	/**
	 * Sets the given calibration parameters on the selected CalibrationSet of the sensor
	 * and refreshes the time stamp.
	 */
	public final void applyCalibration(ShimmerDevice device, double[][] sensitivity, double[] offset, double[][] alignment, int sensorId) {
		// Same lookup chain as buildPanel; if any step is missing, nothing is changed and nothing
		// is notified.
		SensorRangeInfo calibState;
		Integer rangeValue;
		TreeMap<Integer, CalibrationSet> sensorRange;
		CalibrationSet calibration;
		
		// check if the sensor has been added to the display map
		if ((calibState=(SensorRangeInfo) calibrationStates.get(sensorId)) != null) {
			// check if the current range has been set
			if ((rangeValue=calibState.getCurrentRange()) != null ) {
				// the heart of the class, this is the data structure for the shimmer
				TreeMap<Integer,TreeMap<Integer, CalibrationSet>> calibrationMap = device.getCalibrationMap();
				// retrieve the range mapping for the sensor
				if((sensorRange=(TreeMap<Integer, CalibrationSet>) calibrationMap.get(sensorId))!=null) {
					// retrieve the calibration set associated with the given range
					if ((calibration=sensorRange.get(rangeValue)) != null) {
						// change the inertial sensitivity
						calibration.setSensitivityValues(sensitivity[0][0], sensitivity[1][1], sensitivity[2][2]);
						// set the offset values
						calibration.setOffsetValues(offset[0], offset[1], offset[2]);
						// set the alignment matrix
						calibration.setAlignmentValues(alignment[0][0], alignment[0][1], alignment[0][2], alignment[1][0], alignment[1][1], 
								alignment[1][2], alignment[2][0], alignment[2][1], alignment[2][2]);
						// refresh the calibration time stamp
						long currentTimeInMs = System.currentTimeMillis();
						// Stamping the current time makes the header show the edit time instead of
						// the earlier calibration time.
						calibration.calibrationTimeMillis = currentTimeInMs;
						// Notification comes after all values and the time are set, so the redrawn
						// panel sees the complete set.
						notifyRangeChanged(sensorId);
					}
				}
			}
		}
	}
	
}
