package com.elvazo.comms.wiredProtocol;

/**
 * A named UART command: the reading or writing of one component property of a docked device.
 */
public class UartCommand {

	public final String name;
	public final ComponentProperty component;

	public UartCommand(String name, ComponentProperty component) {
		this.name = name;
		this.component = component;
	}

	@Override
	public String toString() {
		return name;
	}
}
