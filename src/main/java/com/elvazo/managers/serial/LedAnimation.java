/*
 * Names five LED animation patterns, and the enum declares no behaviour.
 */
package com.elvazo.managers.serial;

public enum LedAnimation {

	ALL_ON,
	ALL_OFF,
	ALL_FLASH,
	SWING,
	OUTER_CIRCLE,

}
