/*
 * Lists five kinds of sensor check as enum constants.
 */
package com.elvazo.neuhome;

public enum CheckType {

	STREAMING,
	HEARTRATE,
	BATTERY,
	STORAGE,
	FINGERBAND;
}
