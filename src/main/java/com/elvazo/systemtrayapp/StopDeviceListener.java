package com.elvazo.systemtrayapp;

import com.elvazo.core.ShimmerException;
import com.elvazo.driverUtilities.BluetoothDeviceInfo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/*
 * Class for the use of stopping a specific device, after clicking a specific device's MenuItem in the popup menu of the tray.
 */
final class StopDeviceListener implements ActionListener {
	private TrayMenu trayMenu;
	private BluetoothDeviceInfo deviceInfo;

	StopDeviceListener(TrayMenu trayMenu, BluetoothDeviceInfo deviceInfo) {
		this.trayMenu	  = trayMenu;
		this.deviceInfo = deviceInfo;
	}


	@Override
	public final void actionPerformed(ActionEvent e) {
		try {
	        // If disconnect throws, disconnectDevice returns before resetting the labels and
	        // rates. The exception is only printed here.
	        this.trayMenu.owner.disconnectDevice(this.deviceInfo);
            
        } catch (ShimmerException ex) {
            ex.printStackTrace();
        }	
	}
}
