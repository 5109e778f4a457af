package com.elvazo.driverUtilities;

/**
 * How a plot labels its data: VALUE shows the plain values.
 */
public enum PlotFormat {
	VALUE
}
