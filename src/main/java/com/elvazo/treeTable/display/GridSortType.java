package com.elvazo.treeTable.display;

/**
 * The kind of row the sensor grid sorts its rows as: sensors, ordered by name.
 */
public final class GridSortType {

	public static final int rowType = NodeType.SHIMMER;

	private GridSortType() {
	}
}
