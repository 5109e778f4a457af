package com.elvazo.gui;

import com.elvazo.driver.ShimmerDevice;
import com.elvazo.managers.video.MediaUtils;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

final class MenuItemListener extends MouseAdapter {
	private LiveDataPanel gui;
	private String itemName;
	
	/**
	 * itemName is the key passed to deviceManager. The menu text is used only to look up the
	 * device.
	 */
	MenuItemListener(LiveDataPanel gui, String itemName) {
		this.gui = gui;
		this.itemName = itemName;
	}
	
	@Override
	public final void mousePressed(MouseEvent e) {
		//get components from menuItem
		ShimmerDevice sDev;
		JMenuItem item = (JMenuItem) e.getSource();
		String label = item.getText();
		
		//strips menu item text of selected motif (tick) - key look up is performed on the name
		label = label.replaceAll(" \u2713", "");
		
		// An unknown label means no device exists yet. A media path is resolved from the label and
		// a device is added under itemName with a formatted label.
		sDev = MainWindow.findDevice(label);
		
		if (sDev == null) {
			// No existing device, add one from its media path
			String mediaPath = MediaUtils.getMediaPath(label, true);

			label = MainWindow.formatDeviceLabel(mediaPath);
			
			LiveDataPanel.deviceManager.addDevice(itemName, label, false);
		} else {
			// Existing ShimmerDevice
			if (!sDev.isWebcamConnected()) {
				LiveDataPanel.deviceManager.showDevice(itemName);
			} else {
				JOptionPane.showMessageDialog(null, "Please disconnect the webcam before proceeding.", "Webcam still connected", JOptionPane.ERROR_MESSAGE);
			}
		}

		// The table is refreshed in every case, including after the webcam error.
		gui.notifyDataChanged();
	}
}
