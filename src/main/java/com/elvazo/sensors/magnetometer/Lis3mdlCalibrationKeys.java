/*
 * Lists fifteen magnetometer calibration key names in a fixed order: X/Y/Z offsets, then X/Y/Z
 * gains, then nine alignment entries.
 */
package com.elvazo.sensors.magnetometer;

import java.util.Arrays;
import java.util.List;

public final class Lis3mdlCalibrationKeys {
    /**
     * Alignment keys run row by row, XX to ZZ; the Arrays.asList result is fixed-size, so add and
     * remove throw.
     */
    public static final List calibrationKeys = Arrays.asList(new String[]{
        "LIS3MDL_Mag_ALT_Offset_X",
        "LIS3MDL_Mag_ALT_Offset_Y",
        "LIS3MDL_Mag_ALT_Offset_Z",
        "LIS3MDL_Mag_ALT_Gain_X",
        "LIS3MDL_Mag_ALT_Gain_Y",
        "LIS3MDL_Mag_ALT_Gain_Z",
        "LIS3MDL_Mag_ALT_Align_XX",
        "LIS3MDL_Mag_ALT_Align_XY",
        "LIS3MDL_Mag_ALT_Align_XZ",
        "LIS3MDL_Mag_ALT_Align_YX",
        "LIS3MDL_Mag_ALT_Align_YY",
        "LIS3MDL_Mag_ALT_Align_YZ",
        "LIS3MDL_Mag_ALT_Align_ZX",
        "LIS3MDL_Mag_ALT_Align_ZY",
        "LIS3MDL_Mag_ALT_Align_ZZ"
    });
}
