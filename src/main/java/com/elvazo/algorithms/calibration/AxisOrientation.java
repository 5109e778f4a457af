/*
 * Names the six static poses, one per direction of each accelerometer axis.
 */
package com.elvazo.algorithms.calibration;

public enum AxisOrientation{
    PositiveX,
    NegativeX,
    PositiveY,
    NegativeY,
    PositiveZ,
    NegativeZ
}
