package com.elvazo.gui;

import com.elvazo.managers.bluetoothManagerPc.BluetoothConnectionListener;
import com.elvazo.managers.bluetoothManagerPc.BluetoothConnectionManager;
import com.elvazo.driver.ShimmerDevice;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JToggleButton;

/**
 * Event listener for calibration labels to handle displaying icons and triggering new
 * re-calibration operations
 * 
 *
 */
final class CalibrationLabelListener extends MouseAdapter {
	
	/**
	 * Bluetooth manager used for the calibration
	 */
	final BluetoothConnectionListener manager;
	
	/**
	 * Shimmer device currently selected
	 */
	final ShimmerDevice device;
	
	/**
	 * Identifier of the sensor to calibrate
	 */
	final Integer sensorId;
	
	/**
	 * Toggle button for this currently-calibrating sensor
	 */
	final JToggleButton toggle;
	
	/**
	 * Reference to the {@link ConfigurationPanel} hosting this listener
	 */
	final ConfigurationPanel panel;
	
	/**
	 * Constructor for the CalibrationLabelListener
	 * 
	 * @param panel
	 * 			Reference to the {@link ConfigurationPanel} hosting this listener
	 * @param manager
	 * 			Bluetooth manager used for the calibration
	 * @param device
	 * 			Shimmer device currently selected
	 * @param sensorId
	 * 			Identifier of the sensor to calibrate
	 * @param toggle
	 * 			Toggle button for this currently-calibrating sensor
	 */
	CalibrationLabelListener(ConfigurationPanel panel, BluetoothConnectionManager manager, ShimmerDevice device, Integer sensorId, JToggleButton toggle) {
		this.panel = panel;
		// Stored through the listener interface type; the constructor takes the manager class,
		// which therefore implements that interface.
		this.manager = manager;
		this.device = device;
		this.sensorId = sensorId;
		this.toggle = toggle;
	}
	
	/**
	 * Event handler for when the mouse enters the calibration label
	 */
	@Override
	public final void mouseEntered(MouseEvent e) {
		// Hover shows the reload icon. Leaving always sets the save icon, whatever icon the label
		// had before.
		JLabel label = (JLabel) e.getSource();
		label.setIcon(panel.reloadIcon);
	}

	/**
	 * Event handler mouse events to change the label icon
	 */
	@Override
	public final void mouseExited(MouseEvent e) {
		JLabel label = (JLabel) e.getSource();
		label.setIcon(panel.saveIcon);
	}

	/**
	 * Event handler for when the mouse is pressed on the calibration label
	 */
	@Override
	public final void mousePressed(MouseEvent e) {
		JLabel label = (JLabel) e.getSource();
		// The task receives this listener, so it works on the device, sensor id, toggle and
		// manager given here. It is started before the progress message is shown.
		CalibrationTask task = new CalibrationTask(this);
		task.execute();
		
		ConfigurationPanel.calibrationInProgress = true;
		
		//Prior to recalibration show Message while the current sensor calibration is in progress
		panel.host.configurePanel.writeSingleDevice(this.device,"Sensor Calibration in Progress..",ProgressDialogType.SENSOR_CALIBRATION);	    
		
		ConfigurationPanel.calibrationInProgress = false;
		
	}

}
