/*
 * Names a plot axis: left or right Y, time or frequency X, or unknown.
 */
package com.elvazo.plot;

public enum AxisType {
	UNKNOWN,
	Y_AXIS_LEFT,
	Y_AXIS_RIGHT,
	X_AXIS_TIME,
	X_AXIS_FREQ,
}
