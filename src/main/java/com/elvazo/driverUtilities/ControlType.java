package com.elvazo.driverUtilities;

/**
 * How a setting is shown: a choice from a list, an on/off box, or information only.
 */
public enum ControlType {
	COMBOBOX,
	CHECKBOX,
	INFO
}
