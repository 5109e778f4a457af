/*
 * Holds two raw, shared static lists, one for selected channels and one for available channels.
 */
package com.elvazo.gui.gqTab;

import java.util.ArrayList;

public final class SelectionLists {

	public static ArrayList selectedChannels = new ArrayList<>();
	public static ArrayList availableChannels = new ArrayList<>();
}
