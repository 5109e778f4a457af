/*
 * Integer constants that choose hex or decimal display of register bytes; values() returns a fresh
 * copy, so callers cannot change the shared table.
 */
package com.elvazo.exgConfig.example;

public final class DisplayFormat {
	public static final int HEX = 1;
	public static final int INT = 2;
	private static final int[] VALUES = new int[]{HEX, INT};

	public static int[] values() {
		return VALUES.clone();
	}
}
