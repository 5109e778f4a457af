package com.elvazo.guiUtilities.plot;

/**
 * The settings a plot's y-axis scale can be given through
 * {@link PlotBase#updateSetting(boolean, int, Object, Object)}: automatic, a fixed range, or a
 * custom range where either bound may be left as it is. Several menus name the same setting
 * differently, so some constants share a value.
 */
public final class PlotDefaults {

	/** The axis follows the data. */
	public static final int AUTO = 0;
	/** The axis shows a fixed range, from the first to the second value. */
	public static final int FIXED = 1;
	/** The axis shows the given bounds; a null bound keeps the one shown now. */
	public static final int CUSTOM = 2;
	/** Like {@link #CUSTOM}, with the upper bound given first and the lower bound second. */
	public static final int DEFAULT_RANGE = 3;
	/** Same as {@link #AUTO}. */
	public static final int DEFAULT_TYPE = AUTO;
	/** Same as {@link #AUTO}: the "Auto" entry of a plot's y-axis menu. */
	public static final int ZOOM_EVENT = AUTO;
	/** Same as {@link #FIXED}: the "Fixed" entries of a plot's y-axis menu. */
	public static final int ZOOM_RANGE_EVENT = FIXED;
	/** Same as {@link #FIXED}: a fixed y-axis range. */
	public static final int yAxis = FIXED;

	private PlotDefaults() {
	}
}
