/*
 * Accepts a name only if it starts with the device-type prefix for the current mode. Bluetooth,
 * session and logging modes are checked in that order, and any other mode accepts nothing.
 */
package com.elvazo.gui;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.driverUtilitiesClosed.DeviceType;

import java.io.File;
import java.io.FilenameFilter;

final class PlatformPrefixFileFilter implements FilenameFilter {
	public final boolean accept(File dir, String name) {
		if(AppConstants.isBluetoothMode()){
			if(name.startsWith(((DeviceType)DeviceType.byId.get("2.33")).prefix)){
				return true;
			}
		}
		else if(AppConstants.isSessionMode()){
			if(name.startsWith(((DeviceType)DeviceType.byId.get("2.34")).prefix)){
				return true;
			}
		}
		else if(AppConstants.isLoggingMode()){
			if(name.startsWith(((DeviceType)DeviceType.byId.get("2.35")).prefix)){
				return true;
			}
		}
		return false;
		
	}
}
