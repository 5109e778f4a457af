/*
 * Kinds of channel setting, from rate and gain to calibration flags.
 */
package com.elvazo.model;

public enum ChannelProperty {
	
	RATE, 
	RANGE, 
	GAIN, 
	IS_USING_DEFAULT_CAL,
	IS_USING_VALID_CAL,
	CALIB_PARAM, 
	RESOLUTION, 
	MPL_LPF,
	FILTER_SPECS,
	WINDOW_LENGTH
}
