package com.elvazo.driverUtilities;

import java.util.ArrayList;
import java.util.List;

/**
 * A configuration option with a fixed set of choices: the texts shown for them, the values
 * written to the device for them (in the same order; null when the position itself is written),
 * and the device versions the option applies to (an empty list: all).
 */
public class ConfigOptionDetails {

	public String[] guiValues;
	public Integer[] configValues;
	public List compatibility;

	public ConfigOptionDetails(String[] guiValues, Integer[] configValues, List compatibility) {
		this.guiValues = guiValues;
		this.configValues = configValues;
		this.compatibility = compatibility == null ? new ArrayList() : compatibility;
	}

	/** The texts shown for the choices. */
	public String[] getDisplayValues() {
		return guiValues;
	}
}
