/*
 * Names the dock header icons, in grey and orange variants plus status marks, keyed in
 * DockIconMap.
 */
package com.elvazo.renderedSlotsAndDocks;

public enum DockIconType {
	RESET_SLOTS_GREY,
	RESET_SLOTS_ORANGE,
	RESET_DOCK_GREY, 
	RESET_DOCK_ORANGE,
	IDENTIFY_DOCK_GREY,
	IDENTIFY_DOCK_ORANGE,
	INFO_DOCK_GREY,
	INFO_DOCK_ORANGE,
	CROSS_RED,
	TICK_GREEN,
	NO_DOCK;
}
