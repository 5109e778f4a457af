/*
 * Builds both channel 2 RLD negative input options and keeps only the connected one, value 1, in a
 * field.
 */
package com.elvazo.exgConfig;

public final class Ch2RldNegativeInputs {


    public static final ExgOption connected;
    
    static {
        new ExgOption("Channel 2 RLD negative inputs", "Not connected", 0);
        connected = new ExgOption("Channel 2 RLD negative inputs", "Connected to IN2N", 1);
    }
}
