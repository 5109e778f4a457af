/*
 * Pairs connection states with the tray notification text and message type used when a device
 * changes state. Each constant stores its state's toString so that the launcher can match a
 * ConnectionState by name; states with no constant here trigger no notification.
 */
package com.elvazo.systemtrayapp;

import com.elvazo.connection.ConnectionState;

import java.awt.TrayIcon.MessageType;

/**
 * Possible states that can be notified to the user.
 */
public enum StateMessage {
	CONNECTING(ConnectionState.CONNECTING.toString(), "Please wait a few seconds..", MessageType.INFO),
	CONNECTION_FAILED(ConnectionState.CONNECTION_FAILED.toString(), "Try again or power cycle the Shimmer first", MessageType.ERROR),
	/**
	 * TrayMenu.showStateNotification skips this state name, so this description is not shown
	 * there.
	 */
	CONNECTED(ConnectionState.CONNECTED.toString(), "Please wait a few seconds..", MessageType.INFO),
	STREAMING(ConnectionState.STREAMING.toString(), "Sending data over Bluetooth!", MessageType.INFO),
	DISCONNECTED(ConnectionState.DISCONNECTED.toString(), "Connection closed", MessageType.INFO),
	CONNECTION_LOST(ConnectionState.CONNECTION_LOST.toString(), "Try connecting again and ensure you're with Bluetooth range of the PC", MessageType.ERROR);

	private final String stateName;
	private final String description;
	private final MessageType messageType;
	
	StateMessage(String stateName, String description, MessageType messageType){
		this.stateName = stateName;
		this.description = description;
		this.messageType = messageType;
	}
	
	public final String getStateName() {
		return stateName;
	}

	public final String getDescription() {
		return description;
	}

	public final MessageType getMessageType() {
		return messageType;
	}
}
