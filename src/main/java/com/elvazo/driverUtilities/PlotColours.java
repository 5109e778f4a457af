package com.elvazo.driverUtilities;

/**
 * Colours of plot series, as red, green, blue from 0 to 255.
 */
public final class PlotColours {

	/** Colour of the event marker series. */
	public static final int[] eventMarkerColour = { 128, 0, 128 };

	private PlotColours() {
	}
}
