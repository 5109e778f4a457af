package com.elvazo.driverUtilities;

/**
 * Number formatting for display.
 */
public final class NumberUtils {

	private NumberUtils() {
	}

	/**
	 * A value rounded half up to the given number of decimals.
	 */
	public static String formatDecimal(Double value, int decimals) {
		return DebugLogger.format(value.doubleValue(), decimals);
	}
}
