/*
 * Names three recording targets: SD, DB, or both together.
 */
package com.elvazo.gui;

public enum RecordTarget {
	RECORD_SD,
	RECORD_DB,
	RECORD_SD_AND_DB;
}
