/*
 * Shared pattern lists that PatternSelector returns for pattern id 2, one per animation; each is a
 * single mutable instance seen by all callers.
 */
package com.elvazo.managers.serial;

public final class LedPatternSet2 {
	public static AllOnSet2 allOnPattern = new AllOnSet2();
	public static AllOffSet2 allOffPattern = new AllOffSet2();
	public static BitMaskList allFlashPattern = new BitMaskList();
	public static BitPairMaskList swingPattern = new BitPairMaskList();
	public static SingleBitMaskList outerCirclePattern = new SingleBitMaskList();
}
