/*
 * Lists three sensor kinds, with ordinals 0 to 2 in declared order.
 */
package com.elvazo.gui;

public enum SensorType {
    ACCELEROMETER,
    GYROSCOPE,
    MAGNETOMETER;
}
