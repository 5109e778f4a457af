/*
 * Keeps the view's device-name list in step with MainWindow's Bluetooth device map. The list is
 * reset only when the map's size differs or it holds a name the view lacks; a null map leaves the
 * view untouched.
 */
package com.elvazo.neuhome;

import com.elvazo.driverUtilities.BluetoothDeviceInfo;
import com.elvazo.gui.MainWindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.TreeMap;

final class DeviceListChangeListener implements ActionListener {
    private NeuhomeController wizard;
    
    DeviceListChangeListener(NeuhomeController wizard){
        this.wizard = wizard;
    }
    
	@Override
	public final void actionPerformed(ActionEvent e) {
		if (MainWindow.getBluetoothDeviceMap() != null) {
			TreeMap<String, BluetoothDeviceInfo> mapOfBt = MainWindow.getBluetoothDeviceMap();
			if (mapOfBt.size() != wizard.view.deviceNames.length) {
				wizard.view.setDeviceNames(mapOfBt.values());
				return;
			} else {
				// With equal sizes, the list is reset at the first map name missing from the view.
				// Example: view [A,B] and map {A,C} reset at C.
				for (BluetoothDeviceInfo newBtDevice : mapOfBt.values()) {

					boolean deviceFound = false;
					for (String oldBtDevice : wizard.view.deviceNames) {
						if (newBtDevice.deviceName.equals(oldBtDevice)) {
							deviceFound = true;
						}
					}

					if (!deviceFound) {
						wizard.view.setDeviceNames(mapOfBt.values());
						return;
					}
				}
			}
		}
	}
}
