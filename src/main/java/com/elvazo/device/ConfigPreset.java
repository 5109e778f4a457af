/*
 * Fixed set of named configuration presets that device code can select from.
 */
package com.elvazo.device;

public enum ConfigPreset{
	NONE,
	
	CADENCE,
	CIMIT,
	CALIBRATION_IMU,
	
	USER,

	SWEATCH_ANDROID,
	NEUHOME,
	NEUHOMEGSRONLY,
	;		
}
