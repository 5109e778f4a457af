/*
 * Maps each dock header icon type to its image file name, and holds a folder path string,
 * imagePath, alongside the map.
 */
package com.elvazo.renderedSlotsAndDocks;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class DockIconMap {
	/**
	 * Not final, so other code can reassign this path at run time.
	 */
	public static String imagePath = "/Header_Dock/";

	/**
	 * Filled once in the static block and wrapped unmodifiable, so put calls on it throw; every
	 * DockIconType constant has an entry.
	 */
	public static final Map<DockIconType, String> iconFileNames;
	static {
		Map<DockIconType, String> aMap = new HashMap<DockIconType, String>();
		aMap.put(DockIconType.RESET_DOCK_GREY, "single_reset_grey.png");
		aMap.put(DockIconType.RESET_DOCK_ORANGE, "single_reset_orange.png");
		aMap.put(DockIconType.RESET_SLOTS_GREY, "multi_reset_grey.png");
		aMap.put(DockIconType.RESET_SLOTS_ORANGE, "multi_reset_orange.png");
		aMap.put(DockIconType.IDENTIFY_DOCK_GREY, "identify_grey.png");
		aMap.put(DockIconType.IDENTIFY_DOCK_ORANGE, "identify_orange.png");
		aMap.put(DockIconType.INFO_DOCK_GREY, "info_grey.png");
		aMap.put(DockIconType.INFO_DOCK_ORANGE, "info_orange.png");
		aMap.put(DockIconType.CROSS_RED, "cross_red.png");
		aMap.put(DockIconType.TICK_GREEN, "tick_green.png");
		aMap.put(DockIconType.NO_DOCK, "no_data_grey.png");


		iconFileNames = Collections.unmodifiableMap(aMap);
	}
	
}
