package com.elvazo.comms.wiredProtocol;

/**
 * The properties of a radio dongle itself that it reports.
 */
public final class SpanCommand {

	public static final ComponentProperty DEVICE_NAME = MainProcessorProperty.deviceName;
	public static final ComponentProperty CONFIGURATION = RadioProperty.config;
	public static final ComponentProperty LED_STATE = MainProcessorProperty.ledState;

	private SpanCommand() {
	}
}
