/*
 * Holds channel 2 negative-input lead-off options: off has value 0 and on has value 1, both built
 * once at class load.
 */
package com.elvazo.exgConfig;

public final class Ch2LeadOffNegative {
    
    public static final ExgOption off;
    public static final ExgOption on;

    static {
        off = new ExgOption("Channel 2 lead-off detection negative inputs", "OFF", 0);
        on = new ExgOption("Channel 2 lead-off detection negative inputs", "ON", 1);

    }
}
