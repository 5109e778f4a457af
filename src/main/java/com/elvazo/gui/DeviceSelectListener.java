/*
 * Adds or removes one device type when its label is pressed, then tells the live data panel its
 * data changed. The panel is notified after every press, even when no external device manager is
 * available and nothing else happens.
 */
package com.elvazo.gui;

import com.elvazo.managers.devices.DeviceManager;
import com.elvazo.managers.devices2.DeviceRegistry;
import com.elvazo.driverUtilities.DeviceConfig;
import com.elvazo.driverUtilities.DeviceType;
import com.elvazo.driver.ShimmerDevice;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.TreeMap;

import javax.swing.JOptionPane;

final class DeviceSelectListener extends MouseAdapter {
	/**
	 * Device configs keyed by device type name; whether an entry exists for this type decides
	 * whether a press adds or removes the type.
	 */
	private TreeMap deviceConfigs;	
	private DeviceType deviceType;
	private LiveDataPanel panel;
	
	DeviceSelectListener(LiveDataPanel panel, TreeMap deviceConfigs, DeviceType deviceType) {
		this.panel = panel;
		this.deviceConfigs = deviceConfigs;
		this.deviceType = deviceType;
	}

	@Override
	public final void mousePressed(MouseEvent event) {
		DeviceManager manager;
		if ((manager = MainWindow.getExternalDeviceManager()) != null) {
			DeviceConfig config;
			// With no config for the name, the type is added; keyboards first get an info dialog
			// about the trial name and foreground focus.
			if ((config = (DeviceConfig)this.deviceConfigs.get(this.deviceType.getName())) == null) {
				if (this.deviceType.equals(DeviceType.KEYBOARD)) {
					JOptionPane.showMessageDialog(null, "For the purpose of recording please only add the keyboard after you've set the trial name on your Shimmer device. \nIf you change the trial name while a keyboard is added please remove and add the keyboard back.\nAlso note that keystrokes are only registered when the Consensys application is actively selected and in the foreground.", "Info", JOptionPane.INFORMATION_MESSAGE);
				}

				DeviceManager.addDeviceType(this.deviceType);
			} else {
				ShimmerDevice device;
				// A device that is found under the type name and is connected blocks removal: the
				// user gets an error dialog and nothing is removed.
				if ((device = (ShimmerDevice)DeviceManager.devicesById.get(this.deviceType.getName())) != null && device.isConnected()) {
					JOptionPane.showMessageDialog(null, "You must disconnect from the " + this.deviceType.getName() + " before removing it.", "Device is still connected", JOptionPane.ERROR_MESSAGE);
				} else {
					DeviceManager.removeDeviceType(this.deviceType);
					// Removal updates both the manager and the registry, and the registry is keyed
					// by the type's toString rather than getName.
					DeviceRegistry.removeDevice(this.deviceType.toString());
				}
			}

		}
		this.panel.notifyDataChanged();
	}
}
