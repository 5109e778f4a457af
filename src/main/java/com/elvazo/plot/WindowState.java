/*
 * Display modes that WindowStateListener records in a BaseChartFrame's displayMode field.
 */
package com.elvazo.plot;

public enum WindowState{
	
	NORMAL,
	MINIMISED,
	MAXIMISED;
}
