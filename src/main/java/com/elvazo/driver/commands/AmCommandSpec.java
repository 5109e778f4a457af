package com.elvazo.driver.commands;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * How long the driver waits for the answer to an {@link AmCommand}. Commands missing from
 * {@link #byCommand} get the driver's default of 2000 ms.
 */
public final class AmCommandSpec {

	/** The specs by command. */
	public static final Map<AmCommand, AmCommandSpec> byCommand;

	static {
		Map<AmCommand, AmCommandSpec> specs = new EnumMap<AmCommand, AmCommandSpec>(AmCommand.class);
		// A sensor answers these only after writing to its SD card.
		specs.put(AmCommand.SHIMMER_SD_SYNC, new AmCommandSpec(5000));
		specs.put(AmCommand.SHIMMER_START_STOP_LOGGING, new AmCommandSpec(5000));
		specs.put(AmCommand.SHIMMER_FW_TEST, new AmCommandSpec(5000));
		// The base station answers after scanning every channel.
		specs.put(AmCommand.SPAN_SCAN_CHANNEL_NOISE, new AmCommandSpec(10000));
		byCommand = Collections.unmodifiableMap(specs);
	}

	/** Time to wait for the answer, in milliseconds. */
	public final int timeout;

	private AmCommandSpec(int timeout) {
		this.timeout = timeout;
	}
}
