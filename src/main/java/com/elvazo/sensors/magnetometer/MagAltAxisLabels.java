/*
 * Three axis label strings, held in public non-final static fields.
 */
package com.elvazo.sensors.magnetometer;

public final class MagAltAxisLabels {
    public static String magAltX = "Mag_Alt_X";
    public static String magAltY = "Mag_Alt_Y";
    public static String magAltZ = "Mag_Alt_Z";
}
