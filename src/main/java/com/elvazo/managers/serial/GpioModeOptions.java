package com.elvazo.managers.serial;

import com.elvazo.driverUtilities.GpioPin;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The choices of a base's GPIO pin mode as a selection list shows them, with the pin state
 * ({@link GpioPin}) each sets through {@link WiredCommsThread#setGpioState(int)}.
 */
public final class GpioModeOptions {

	/** Pin state by label, in list order. */
	public static final Map<String, Integer> comboMap;

	static {
		Map<String, Integer> map = new LinkedHashMap<String, Integer>();
		map.put("GPIO Input", Integer.valueOf(GpioPin.INPUT));
		map.put("GPIO Output Low", Integer.valueOf(GpioPin.OUTPUT_LOW));
		map.put("GPIO Output High", Integer.valueOf(GpioPin.OUTPUT_HIGH));
		comboMap = Collections.unmodifiableMap(map);
	}

	private GpioModeOptions() {
	}
}
