package com.elvazo.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;

/**
 * Toolbar clicks are routed by the button's component name, so every button using this listener
 * must be a JButton named one of the four strings below. A button with another name is ignored.
 */
final class ToolbarClickListener implements ActionListener {

	private LiveDataPanel gui;
	
	ToolbarClickListener(LiveDataPanel gui) {
		this.gui = gui;
	}
	
	@Override
	public final void actionPerformed(ActionEvent ae) {
		JButton button = (JButton)ae.getSource();
		
		if(button.getName().equals("Connection")) {
			if(!gui.connectedDevices.isEmpty()) {
				//Bluetooth allows at most 7 devices to be connected at once
				if (!gui.hasSeveralSelectedDevices())
					gui.updateActionButtons("Connection");
				else {
					JOptionPane.showMessageDialog(null,"Bluetooth Protocol allows for a maximum of 7 slaves (Shimmers) to communicate to a master (PC) at any one time! \n\nPlease ensure 7 devices or less are connected over Bluetooth and/or are selected in the table before continuing.","Info", JOptionPane.INFORMATION_MESSAGE);
				}
			//if there are no selected devices
			} else {
				JOptionPane.showMessageDialog(null, "No Shimmer(s) selected, select a Shimmer before trying a connection option..", "Invalid Selection", JOptionPane.WARNING_MESSAGE);
			}
			
		} else if(button.getName().equals("Configure")) {
			gui.configureSelectedDevices();
			
		} else if(button.getName().equals("Stream")) {
			//if there are devices in the recordingDevices list then virtually press the stream button
			if(!gui.recordingDevices.isEmpty()) {
				// Streaming needs at least one entry in recordingDevices. An empty list only shows
				// the warning.
				gui.updateActionButtons("Stream");
			//if there are no devices selected for streaming then inform the user
			} else {
				JOptionPane.showMessageDialog(null, "Select a connected Shimmer before trying to stream data.", "Invalid Selection", JOptionPane.WARNING_MESSAGE);
			}
			
		} else if(button.getName().equals("Record")) {
			gui.updateActionButtons("Record");
		}
	}
}
