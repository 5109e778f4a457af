/*
 * Holds the ints 1, 2 and 3 and returns them in that order as a new array copy on each call.
 */
package com.elvazo.gui;

public final class StateConstants {
	private static int first = 1;
	public static final int second = 2;
	public static final int third = 3;
	
	private static final int[] all = {first, second, third};
	
	public static int[] values() {
		return all.clone();
	}

}
