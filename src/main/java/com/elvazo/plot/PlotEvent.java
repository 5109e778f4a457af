package com.elvazo.plot;

/**
 * Something that happened in a plot window, sent to the plot's listeners as callback message
 * 1001: the window became active or inactive (150), was closed and reset (151), didn't fit where it
 * was asked to go (152), or its axes now show other bounds (157, with {@link #bounds}).
 */
public final class PlotEvent {

	/** The window became active or inactive; {@link #enabled} tells which. */
	public static final int ACTIVE_CHANGED = 150;
	/** The window was closed and its plot reset. */
	public static final int PLOT_RESET = 151;
	/** The window didn't fit at the place asked for and was put at 0,0. */
	public static final int POSITION_RESET = 152;
	/** The axes show other bounds. */
	public static final int BOUNDS_CHANGED = 157;

	public final ViewType viewType;
	public final int eventId;
	/** The name of the window, or null. */
	public final String plotName;
	public final boolean enabled;
	/** minX, maxX, minY, maxY of a {@link #BOUNDS_CHANGED} event. */
	public double[] bounds;

	public PlotEvent(ViewType viewType, int eventId) {
		this(viewType, eventId, null, false);
	}

	public PlotEvent(ViewType viewType, int eventId, String plotName, boolean enabled) {
		this.viewType = viewType;
		this.eventId = eventId;
		this.plotName = plotName;
		this.enabled = enabled;
	}
}
