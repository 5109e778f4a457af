package com.elvazo.driverUtilities;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

/**
 * Names of the expansion boards by board id (SR number), in id order. The names are the kinds the
 * program treats the boards as: ExG boards (ECG/EMG), GSR+ boards and the boards of the
 * 802.15.4 sensors; the boards offered for programming without a kind of their own are listed as
 * plain expansion boards.
 */
public final class ExpansionBoards {

	public static final Map<Integer, String> namesById;

	static {
		TreeMap<Integer, String> names = new TreeMap<Integer, String>();
		names.put(14, "GSR+");
		names.put(31, "Expansion board");
		names.put(36, "Expansion board");
		names.put(37, "ExG");
		names.put(47, "ExG");
		names.put(48, "GSR+");
		names.put(56, "802.15.4 sensor board");
		names.put(57, "802.15.4 sensor board");
		names.put(59, "ExG");
		namesById = Collections.unmodifiableMap(names);
	}

	private ExpansionBoards() {
	}
}
