/*
 * Maps an animation and a pattern id to a shared pattern list: id 2 reads LedPatternSet2, id 1
 * reads LedPatternSet1, and any other id or unmatched animation gets the single-zero fallback
 * list. The shared static instance itself is returned, not a copy, so callers must not modify it.
 */
package com.elvazo.managers.serial;

import java.util.List;

public final class PatternSelector {
	
	private static DefaultPatternList fallbackPattern = new DefaultPatternList();

	@SuppressWarnings("rawtypes")
	public static List patternFor(LedAnimation animation, int patternId) {
		// animation.equals is only called for ids 1 and 2, so a null animation with any other id
		// still returns the fallback.
		if (patternId == 2) {

			if (animation.equals(LedAnimation.SWING)) {
				return LedPatternSet2.swingPattern;
			}

			if (animation.equals(LedAnimation.OUTER_CIRCLE)) {
				return LedPatternSet2.outerCirclePattern;
			}

			if (animation.equals(LedAnimation.ALL_FLASH)) {
				return LedPatternSet2.allFlashPattern;
			}

			if (animation.equals(LedAnimation.ALL_ON)) {
				return LedPatternSet2.allOnPattern;
			}

			if (animation.equals(LedAnimation.ALL_OFF)) {
				return LedPatternSet2.allOffPattern;
			}
		} else if ((patternId == 1)) {

			if (animation.equals(LedAnimation.SWING)) {
				return LedPatternSet1.swingPattern;
			}

			if (animation.equals(LedAnimation.OUTER_CIRCLE)) {
				return LedPatternSet1.outerCirclePattern;
			}

			if (animation.equals(LedAnimation.ALL_FLASH)) {
				return LedPatternSet1.allFlashPattern;
			}

			if (animation.equals(LedAnimation.ALL_ON)) {
				return LedPatternSet1.allOnPattern;
			}

			if (animation.equals(LedAnimation.ALL_OFF)) {
				return LedPatternSet1.allOffPattern;
			}

		}

		return fallbackPattern;
	}
}
