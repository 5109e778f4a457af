/*
 * Caches the lower-cased os.name and os.version in static fields on first use, and treats a Mac as
 * modern when the leading number of its version is at least 26.
 */
package com.elvazo.platform;

/**
 * Class to provide basic OS detection and os-specific utilities.
 */
public final class OsUtils {
	
	private static String osName = null;
	private static String osVersion = null;
	private static int macMajorVersion = -1;
	
	public static String getOsName() {
	    if (osName == null) {
	    	osName = System.getProperty("os.name").toLowerCase();
	    }
	    return osName;
	}
	
	public static String getOsVersion() {
	    if (osVersion == null) {
	    	osVersion = System.getProperty("os.version").toLowerCase();
	    }
	    return osVersion;
	}
	
	public static boolean isModernMacOs() {
		if (getOsName().contains("mac")){
	    	if (macMajorVersion == -1) {
				// "26.1" splits into "26" and "1" and parses to 26; a non-numeric leading part
				// throws NumberFormatException.
				String[] osVersionSplit = System.getProperty("os.version").split("\\.");
				macMajorVersion = Integer.parseInt(osVersionSplit[0]);
	    	}
			if(macMajorVersion >= 26){
				return true;
			}
	    }
		return false;
	}

}
