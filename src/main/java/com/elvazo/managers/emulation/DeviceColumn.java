/*
 * Defines the device table's columns: each constant's ordinal is its column index, and its label
 * is the header text.
 */
package com.elvazo.managers.emulation;

public enum DeviceColumn {

	ID("ID"),DEVICE_TYPE("Device Type"),BSL_COM_PORT("BSL Port"),UART_COM_PORT("UART Port"),
	IS_DEVICE_ENABLED("Enabled");
	
	String label = "";
	private DeviceColumn(String label){
		this.label = label;
	}
	
}
