/*
 * Keys for the per-axis raw buffers in GaitSignalProcessor, one for each accelerometer and
 * gyroscope axis.
 */
package com.elvazo.algorithms.gait;

enum GaitSignal
{
  SIGNAL_ACCEL_X, 
  SIGNAL_ACCEL_Y, 
  SIGNAL_ACCEL_Z, 
  SIGNAL_GYRO_X, 
  SIGNAL_GYRO_Y, 
  SIGNAL_GYRO_Z;
  
  private GaitSignal() {}
}
