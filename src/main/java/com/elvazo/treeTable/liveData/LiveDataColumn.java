/*
 * Each constant's ordinal is its column's index into the model's arrays.
 */
package com.elvazo.treeTable.liveData;

public enum LiveDataColumn {
  DEVICE_SELECT,
  TREE,

  BTN_CONNECT_DISCONNECT,
  BTN_CALIBRATE,
  BTN_CONFIGURE,
  BTN_STREAM,
  TRIAL_NAME,
  BLANK
}
