/*
 * Builds seven channel 2 PGA gain options whose value is not the gain itself: value 0 means gain 6
 * and value 6 means gain 12. Only gains 4 and 12 are kept in fields.
 */
package com.elvazo.exgConfig;

public final class Ch2PgaGain {

    public static final ExgOption gain4;
    public static final ExgOption gain12;

    static {
        new ExgOption("Channel 2 PGA Gain", "6", 0);
        new ExgOption("Channel 2 PGA Gain", "1", 1);
        new ExgOption("Channel 2 PGA Gain", "2", 2);
        new ExgOption("Channel 2 PGA Gain", "3", 3);
        gain4 = new ExgOption("Channel 2 PGA Gain", "4", 4);
        new ExgOption("Channel 2 PGA Gain", "8", 5);
        gain12 = new ExgOption("Channel 2 PGA Gain", "12", 6);
    }

}
