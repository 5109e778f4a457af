/*
 * Names shared by the gait classes: they key the signal and entry maps and form the suffixes of
 * the output names.
 */
package com.elvazo.algorithms.gait;

public final class GaitConstants
{
  public static String gaitName = "Gait";
  public static String accelMagnitudeName = "Accel_Magnitude";
  public static String gyroMagnitudeName = "" + "Gyro_Magnitude";
  public static String gaitActiveName = "Gait_Active";
}
