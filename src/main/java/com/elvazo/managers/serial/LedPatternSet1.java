/*
 * Shared pattern lists returned by PatternSelector for pattern id 1; fields are mutable, so edits
 * affect every caller.
 */
package com.elvazo.managers.serial;

public final class LedPatternSet1 {
	public static AllOnSet1 allOnPattern = new AllOnSet1();
	public static AllOffSet1 allOffPattern = new AllOffSet1();
	public static AllFlashSet1 allFlashPattern = new AllFlashSet1();
	public static SwingSet1 swingPattern = new SwingSet1();
	public static OuterCircleSet1 outerCirclePattern = new OuterCircleSet1();
}
