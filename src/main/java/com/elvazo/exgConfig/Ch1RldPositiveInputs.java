/*
 * Builds both channel 1 RLD positive input options and keeps only the connected one, value 1, in a
 * field.
 */
package com.elvazo.exgConfig;

public final class Ch1RldPositiveInputs {

    public static final ExgOption connected;

    static {
        new ExgOption("Channel 1 RLD positive inputs", "Not connected", 0);
        connected = new ExgOption("Channel 1 RLD positive inputs", "Connected to IN1P", 1);
        
    }
}
