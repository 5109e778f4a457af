package com.elvazo.gui;

/**
 * Enumeration describing different configuration modes
 * 
 *
 */
public enum ConfigOperation {
	
	/**
	 * Mode for configuration attached to dock
	 */
	DOCKED,
	
	/**
	 * Mode for configuration attached to dock when reviewing the configuration of a previous
	 * trial
	 */
	DOCKED_REVIEW,
	
	/**
	 * Mode for configuration over a wireless connection
	 */
	BLUETOOTH,

	/**
	 * Mode for configuration over a wireless connection when reviewing the configuration
	 * of a previous trial
	 */
	BLUETOOTH_REVIEW,
	
	/**
	 * The label, tooltip and field listeners test only the two DIFF_TRIAL_SETTINGS values; every
	 * other mode, including these two, leaves their differ flags untouched.
	 */
	GQ,
	
	EXP_BRD_ID_WRITE_VIA_DOCK,
	
	/**
	 * Data Manager operation mode
	 */
	MANAGE_DATA, 
	
	/**
	 * Operation mode allowing multiple devices to be configured at once with the same
	 * settings. Elements in the trial panel may be edited to create differing trial 
	 * settings between devices
	 */
	DOCKED_MULTIPLE_DEVICES_DIFF_TRIAL_SETTINGS, 
	
	/**
	 * Bluetooth equivalent of {@link #DOCKED_MULTIPLE_DEVICES_DIFF_TRIAL_SETTINGS}
	 */
	BLUETOOTH_MULTIPLE_DEVICES_DIFF_TRIAL_SETTINGS, 
	
}
