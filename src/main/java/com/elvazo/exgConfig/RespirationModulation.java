/*
 * Builds the off (0) and on (1) modulation options and keeps only the on option in a field.
 */
package com.elvazo.exgConfig;

public final class RespirationModulation {

    public static final ExgOption on;
    
    static {
        new ExgOption("Respiration modulation circuitry", "OFF", 0);
        on = new ExgOption("Respiration modulation circuitry", "ON", 1);
    }
}
