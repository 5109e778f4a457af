/*
 * Accepts a file name only when it starts with the prefix of the device type stored under key
 * "2.31".
 */
package com.elvazo.gui;

import com.elvazo.driverUtilitiesClosed.DeviceType;

import java.io.File;
import java.io.FilenameFilter;

final class Prefix231FileFilter implements FilenameFilter {
	public final boolean accept(File dir, String name) {
		if(name.startsWith(((DeviceType)DeviceType.byId.get("2.31")).prefix)){
			return true;
		}
		else{
			return false;
		}

	}
}
