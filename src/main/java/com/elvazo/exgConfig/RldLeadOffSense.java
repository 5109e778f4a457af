/*
 * Holds the RLD lead-off sense options off and on, with values 0 and 1.
 */
package com.elvazo.exgConfig;

public final class RldLeadOffSense {

    public static final ExgOption off;
    public static final ExgOption on;

    static {
        off = new ExgOption("RLD lead-off sense function", "OFF", 0);
        on = new ExgOption("RLD lead-off sense function", "ON", 1);

    }
}
