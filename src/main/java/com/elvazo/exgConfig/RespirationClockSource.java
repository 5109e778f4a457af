/*
 * Builds the internal (0) and external (1) respiration clock options.
 */
package com.elvazo.exgConfig;

public final class RespirationClockSource {

    static {
        new ExgOption("Respiration control", "Internal clock", 0);
        new ExgOption("Respiration control", "External Clock", 1);

    }
}
