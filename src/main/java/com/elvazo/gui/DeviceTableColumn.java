package com.elvazo.gui;

/**
 * Enumeration for the columns displayed in the device table
 * 
 * 
 */
public enum DeviceTableColumn {

	/**
	 * Position column
	 */
	LOCATION,
	
	/**
	 * Bluetooth Radio ID column
	 */
	BT_RADIO_ID,
	
	/**
	 * Expansion board column
	 */
	EXPANSION,
	
	/**
	 * Name column
	 */
	NAME
	
}
