/*
 * Kinds of progress dialog; with CONFIGURATION, NEXT may show the finish card.
 */
package com.elvazo.gui;

public enum ProgressDialogType {
   CONFIGURATION,
   GENERAL_OPERATION,
   SENSOR_CALIBRATION,
   SENSOR_RANGE_SWITCH;
}
