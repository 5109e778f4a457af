package com.elvazo.gui;

/**
 * Enumeration describing available tabs in the Configure panel
 * 
 * 
 */
public enum ConfigureTab {
	
	/**
	 * Sensors tab showing the sensors available in this configuration
	 */
	SENSORS,

	/**
	 * Algorithms tab
	 */
	ALGORITHMS,

	/**
	 * Advanced ECG and EMG configuration
	 */
	ADVANCED_ECG_EMG,
	
	/**
	 * Calibration tab for all relevant sensors
	 */
	CALIBRATION,
	
	/**
	 * Memory viewer for the device
	 */
	MEMORY_VIEW,

	/**
	 * Sensor data view for debugging purposes
	 */
	DEBUGGING_DISPLAY,

}
