/*
 * Builds channel 1 RLD negative input options: not connected (0) and connected (1).
 */
package com.elvazo.exgConfig;

public final class Ch1RldNegativeInputs {

    static {
        new ExgOption("Channel 1 RLD negative inputs", "Not connected", 0);
        new ExgOption("Channel 1 RLD negative inputs", "Connected to IN1N", 1);
    }
}
