package com.elvazo.comms.wiredProtocol;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The UART commands the program knows: those that carry a docked device's configuration (read
 * and written with it), and the read-only tests of the UART link that can be run on a slot.
 */
public final class TestRegistry {

	/** The configuration properties, read and written with a device's configuration. */
	public static final List<UartCommand> uartCommands = Collections.unmodifiableList(Arrays.asList(
			new UartCommand("Device Name", MainProcessorProperty.deviceName),
			new UartCommand("Radio Configuration", RadioProperty.config)));

	/** The link tests, by name. */
	public static final Map<String, UartCommand> tests;

	/** Every command, by name. */
	public static final Map<String, UartCommand> commandsByName;

	static {
		Map<String, UartCommand> testMap = new LinkedHashMap<String, UartCommand>();
		for (UartCommand test : new UartCommand[] {
				new UartCommand("Firmware Version", MainProcessorProperty.firmwareVersion),
				new UartCommand("MAC Address", MainProcessorProperty.macAddress),
				new UartCommand("Battery Status", ComponentProperties.BATTERY_STATUS),
				new UartCommand("Expansion Board Id", ComponentProperties.DAUGHTER_CARD_ID) }) {
			testMap.put(test.name, test);
		}
		tests = Collections.unmodifiableMap(testMap);
		Map<String, UartCommand> all = new LinkedHashMap<String, UartCommand>(testMap);
		for (UartCommand command : uartCommands) {
			all.put(command.name, command);
		}
		commandsByName = Collections.unmodifiableMap(all);
	}

	private TestRegistry() {
	}

	/**
	 * The packet type of a type byte, or null when the byte is none of them.
	 */
	public static AccessType accessTypeOf(byte type) {
		for (AccessType accessType : AccessType.values()) {
			if (accessType.toByte() == type) {
				return accessType;
			}
		}
		return null;
	}
}
