/*
 * Handles a click on a device-type menu item. The item's text goes to the panel's emulator to
 * create a device, and the panel's table is reloaded when one is created.
 */
package com.elvazo.managers.emulation;

import com.elvazo.deviceEmulation.EmulatedDeviceDetails;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

final class DeviceMenuItemListener implements ActionListener {

	private DeviceTypeMenuListener owner;

	DeviceMenuItemListener(DeviceTypeMenuListener owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		
		// The cast assumes this listener is attached only to JMenuItem sources, which is how
		// DeviceTypeMenuListener uses it.
		JMenuItem source = (JMenuItem)(e.getSource());
		String deviceTypeString = source.getText();
		
		EmulatedDeviceDetails dev = owner.panel.emulator.createDeviceFromName(deviceTypeString);
		
		if (dev == null){
			JOptionPane.showMessageDialog(null, "Sorry, this device is not supported yet", "Device not Supported", JOptionPane.WARNING_MESSAGE);
			return;
		}
		
		owner.panel.refreshTable();
	}

}
