/*
 * Two int display-mode constants; values() returns a fresh copy of their array.
 */
package com.elvazo.treeTable.liveData;

public final class DisplayMode {
	
	public static final int MODE_TREE = 1;
	public static final int MODE_LIST = 2;

	private static final int[] MODES = new int[] { MODE_TREE, MODE_LIST };

	public static int[] values() {
		return MODES.clone();
	}
	
}
