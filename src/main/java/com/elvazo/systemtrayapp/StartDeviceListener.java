package com.elvazo.systemtrayapp;

import com.elvazo.driverUtilities.BluetoothDeviceInfo;
import com.elvazo.driverUtilities.DaughterCardId;
import com.elvazo.driverUtilities.SensorConfiguration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/*
 * Class for the use of starting a specific device, after clicking a specific device's MenuItem in the popup menu of the tray.
 */
final class StartDeviceListener implements ActionListener {
	private TrayMenu trayMenu;
	private BluetoothDeviceInfo deviceInfo;

	StartDeviceListener(TrayMenu trayMenu, BluetoothDeviceInfo deviceInfo) {
		this.trayMenu = trayMenu;
		this.deviceInfo = deviceInfo;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
	    // Connects by COM port with an empty second argument and a new default SensorConfiguration
	    // and DaughterCardId. Menu state then follows the state-change events.
	    this.trayMenu.owner.connectDevice(this.deviceInfo.comPort, "", new SensorConfiguration(), new DaughterCardId());
	}
}
