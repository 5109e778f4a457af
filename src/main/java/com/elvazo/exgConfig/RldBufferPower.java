/*
 * Builds powered-down (0) and enabled (1) RLD buffer options and keeps only the enabled one.
 */
package com.elvazo.exgConfig;

public final class RldBufferPower {

    public static final ExgOption enabled;

    static {
        new ExgOption("RLD buffer power", "Powered down", 0);
        enabled = new ExgOption("RLD buffer power", "Enabled", 1);

    }

}
