package com.elvazo.treeTable.display;

/**
 * How a device's status is shown: {@link #DEFAULT} as text, {@link #ICONS} as icons.
 */
public final class StatusDisplayMode {

	public static final int DEFAULT = 0;
	public static final int ICONS = 1;

	private StatusDisplayMode() {
	}
}
