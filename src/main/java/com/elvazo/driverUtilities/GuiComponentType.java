package com.elvazo.driverUtilities;

/**
 * The control an algorithm option is edited with.
 */
public enum GuiComponentType {
	CHECKBOX,
	TEXTFIELD,
	COMBOBOX
}
