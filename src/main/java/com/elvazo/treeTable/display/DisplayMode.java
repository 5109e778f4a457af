package com.elvazo.treeTable.display;

/**
 * How sensor rows are named: by the device's own name ({@link #DEFAULT}) or by the name the user
 * gave it ({@link #ALTERNATIVE}).
 */
public enum DisplayMode {
	DEFAULT,
	ALTERNATIVE;
}
