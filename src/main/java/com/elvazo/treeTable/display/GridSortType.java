package com.elvazo.treeTable.display;

/**
 * The kind of row the sensor grid sorts its rows as: sensors, ordered by name.
 */
public final class TreeColumnIndex {

	public static final int sortColumn = NodeType.SHIMMER;

	private TreeColumnIndex() {
	}
}
