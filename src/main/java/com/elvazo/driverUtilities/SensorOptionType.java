package com.elvazo.driverUtilities;

/**
 * The control a sensor option is edited with; JPANEL options have a panel of their own.
 */
public enum SensorOptionType {
	COMBOBOX,
	CHECKBOX,
	TEXTFIELD,
	JPANEL
}
