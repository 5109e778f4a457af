package com.elvazo.plot;

import java.awt.Color;

/**
 * What a colour menu recolours (the frame, all traces or one trace), and the colours new traces
 * are given in turn.
 */
public final class PlotColors {

	/** The colour applies to every trace of a plot. */
	public static final int ALL_TRACES = 0;
	/** The colour applies to one trace. */
	public static final int SINGLE_TRACE = 1;
	/** The colour applies to the plot's background. */
	public static final int FRAME = 2;

	/** What the colour menu of the plots recolours. */
	public static int colorMode = FRAME;

	/** Trace colours, handed out in turn as traces are added. */
	private static final Color[] TRACE_COLORS = {
			new Color(0, 129, 198), new Color(241, 93, 34), new Color(0, 158, 73), new Color(190, 30, 45),
			new Color(128, 80, 160), new Color(250, 166, 26), new Color(0, 173, 181), new Color(236, 0, 140),
			new Color(94, 94, 94), new Color(139, 87, 42) };

	private PlotColors() {
	}

	/**
	 * @param index the number of the trace in its plot, from 0
	 * @return the colour a new trace with that number is given; the list repeats after ten traces
	 */
	public static Color getTraceColor(int index) {
		return TRACE_COLORS[Math.floorMod(index, TRACE_COLORS.length)];
	}
}
