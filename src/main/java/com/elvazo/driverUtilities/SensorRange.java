package com.elvazo.driverUtilities;

import java.util.List;

/**
 * A sensor option with a fixed set of choices, such as the range of an accelerometer: the texts
 * shown for the ranges and the values the device stores for them, in the same order.
 */
public class SensorRange extends AlgorithmMenuInfo {

	public SensorRange(String[] guiValues, Integer[] configValues, List compatibleVersions) {
		super(guiValues, configValues, compatibleVersions);
		guiComponentType = SensorOptionType.COMBOBOX;
	}

	/** Same as {@link #getConfigValues()}. */
	public Integer[] getValues() {
		return configValues;
	}

	/** Same as {@link #getDisplayValues()}. */
	public String[] getGuiValues() {
		return guiValues;
	}
}
