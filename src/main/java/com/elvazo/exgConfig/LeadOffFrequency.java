/*
 * Builds two lead-off frequency options, values 0 and 1, which divide fCLK by 4 and by 16.
 */
package com.elvazo.exgConfig;

public final class LeadOffFrequency {

    static {
        new ExgOption("Channel 1 lead-off detection positive inputs", "fMOD = fCLK / 4", 0);
        new ExgOption("Channel 1 lead-off detection positive inputs", "fMOD = fCLK / 16", 1);

    }
}
