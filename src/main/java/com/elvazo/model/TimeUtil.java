/*
 * Static helpers: one formats a millisecond duration as hh:mm:ss, and the other picks a
 * communication type from a recording source and a hardware revision.
 */
package com.elvazo.model;

import com.elvazo.driverUtilities.HardwareRevision;

public final class TimeUtil {

    // convert a duration in milliseconds to a formatted hh:mm:ss string.
    public static String formatTime(double milliseconds) {
    	
    	double totalSeconds = milliseconds / 1000.0D;
        // Parts are truncated, not rounded, and hours don't wrap at 24: 3,725,000 ms gives 3725 s,
        // then 1 h, 2 min and 5 s, so "01:02:05".
        int hours = (int)(totalSeconds / 3600.0D);
        int minutes = (int)(totalSeconds % 3600.0D / 60.0D);
        int seconds = (int)(totalSeconds % 60.0D);
        return String.format("%02d:%02d:%02d", new Object[] { Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(seconds) });
    
    }
    
    // determine the appropriate connectivity type based on device characteristics and category.
    public static com.elvazo.driver.CommType resolveConnection(HardwareRevision revision, RecordingSource category) {
    	
    	// SD takes precedence; otherwise IEEE 802.15.4 is used when the revision supports it, and
    	// Bluetooth in every other case. revision must be non-null unless the category is SD.
    	com.elvazo.driver.CommType connection = com.elvazo.driver.CommType.BLUETOOTH;
        if (category == RecordingSource.SD) {
            
        	connection = com.elvazo.driver.CommType.SD;
        } else if (revision.supportsIeee802154()) {
            
        	connection = com.elvazo.driver.CommType.IEEE802154;
        } 
        
        return connection;
    }
    
}
