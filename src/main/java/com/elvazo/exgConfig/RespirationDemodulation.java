/*
 * Builds the off (0) and on (1) demodulation options and keeps only the on option in a field.
 */
package com.elvazo.exgConfig;

public final class RespirationDemodulation {

    public static final ExgOption on;
    
    static {
        new ExgOption("Respiration demodulation circuitry", "OFF", 0);
        on = new ExgOption("Respiration demodulation circuitry", "ON", 1);
    }
}
