package com.elvazo.driverUtilities;

import com.elvazo.model.Origin;

/**
 * Questions about the origin (the program edition) data was recorded with.
 */
public final class OriginUtils {

	private OriginUtils() {
	}

	/** True when device names of this origin are shown in upper case: group (802.15.4) recordings. */
	public static boolean isUpperCaseOrigin(int originType) {
		return originType == Origin.GQ.ordinal();
	}
}
