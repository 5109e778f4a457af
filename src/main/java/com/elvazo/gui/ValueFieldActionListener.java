package com.elvazo.gui;

import com.elvazo.driver.ShimmerBluetoothDevice;
import com.elvazo.guiComponents.LimitedTextField;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Event listener for text fields with values attached
 * 
 * 
 */
final class ValueFieldActionListener implements ActionListener {

	/**
	 * Reference to the panel containing the field observed
	 */
	private PanelConfigure panel;
	
	/**
	 * Reference to the Shimmer device the value field relates to
	 */
	private ShimmerBluetoothDevice device;

	/**
	 * Constructor for the event handler
	 * 
	 * @param panel
	 * 			Reference to the panel containing the field to be observed
	 * @param device
	 * 			The device this form relates to
	 */
	ValueFieldActionListener(PanelConfigure panel, ShimmerBluetoothDevice device) {
		this.panel = panel;
		this.device = device;
	}

	/**
	 * Event handler for change of value within text field
	 */
	@Override
	public final void actionPerformed(ActionEvent e) {
		
		LimitedTextField field = (LimitedTextField) e.getSource();
		
		// Empty text is sent as 0; any other text must parse as an int.
		int value = field.getText().isEmpty() ? 0 : Integer.valueOf(field.getText());
		device.setMaxTrialDuration(value);

		// The field is rewritten from the device, so it shows whatever value the device actually
		// kept.
		field.setText(String.valueOf(device.getMaxTrialDuration()));
	}

	
}
