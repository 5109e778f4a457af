/*
 * Holds the channel 2 normal (0) and power-down (1) options, built as the fields initialize.
 */
package com.elvazo.exgConfig;

public final class Ch2PowerDown {

    public static final ExgOption normal = new ExgOption("Channel 2 power-down", "Normal operation", 0);
    public static final ExgOption powerDown = new ExgOption("Channel 2 power-down", "Power-down", 1);


}
