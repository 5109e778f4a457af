/*
 * Holds three int values: 1, 2 and 3. values() builds a new array on each call, so callers may
 * modify it.
 */
package com.elvazo.consensysApi.Abstract;

public final class ModeConstants {

	private static int MY_ENUM = 1;
	public final static int LAST_VALID_VALUE = 2;
	public final static int MINUS_ONE_VALUE = LAST_VALID_VALUE + 1;
	public static int[] values() {
		return new int[] { MY_ENUM, LAST_VALID_VALUE, MINUS_ONE_VALUE };
	}
}
