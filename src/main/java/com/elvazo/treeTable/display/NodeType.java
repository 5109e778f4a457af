package com.elvazo.treeTable.display;

/**
 * Kinds of row in the 802.15.4 hardware tree ({@link DeviceTreeItem}): the root, base stations
 * (spans), sensors, the group of sensors no span has claimed, link rows and the collapsed or
 * expanded header rows. The values are ints, so rows can be sorted by kind.
 */
public final class NodeType {

	public static final int ROOT = 0;
	public static final int SPAN = 1;
	public static final int SHIMMER = 2;
	public static final int UNASSIGNED = 3;
	public static final int UNASSIGNED_SHIMMER = 4;
	public static final int LINK = 5;
	public static final int COLLAPSED = 6;
	public static final int EXPANDED = 7;
	public static final int TRIAL = 8;

	private NodeType() {
	}
}
