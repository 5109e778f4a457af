/*
 * Checks which expansion-card ids each main board accepts, the three-byte card id form and its
 * cleared state, and how option values are turned into labels.
 */
package com.elvazo.driverUtilities;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The rules that decide whether a device's boards and options are usable. */
class VersionRulesTest {

	@Test
	void expansionBoardSupportDependsOnTheMainBoard() {
		assertTrue(ExpansionBoardChecker.isSupported(3, -1), "no board fitted");
		assertTrue(ExpansionBoardChecker.isSupported(3, DaughterCardId.ERASED), "erased card id");
		assertTrue(ExpansionBoardChecker.isSupported(10, 47), "ExG board on the revised board");
		assertTrue(ExpansionBoardChecker.isSupported(57, 57), "802.15.4 board on its own hardware");
		assertFalse(ExpansionBoardChecker.isSupported(3, 57), "802.15.4 board on a main board");
		assertFalse(ExpansionBoardChecker.isSupported(5, 47), "named board on other hardware");
		assertFalse(ExpansionBoardChecker.isSupported(3, 99), "unnamed board");
	}

	@Test
	void cardIdBytesAndClearedIdReadBackInvalid() {
		assertArrayEquals(new byte[] { 47, 2, 0 }, DaughterCardId.toBytes(47, 2, 0));
		byte[] cleared = DaughterCardId.getClearBytes();
		// & 0xFF turns each signed byte into 0 to 255 before it is passed as part of the id.
		DaughterCardId readBack = new DaughterCardId(cleared[0] & 0xFF, cleared[1] & 0xFF, cleared[2] & 0xFF);
		assertFalse(readBack.isValid());
		assertTrue(new DaughterCardId(47, 2, 0).isValid());
	}

	@Test
	void optionValuesMapToTheirLabels() {
		SensorRange range = new SensorRange(new String[] { "+/- 2g", "+/- 4g", "+/- 8g" }, new Integer[] { 0, 2, 3 }, null);
		// Value 2 is the second choice, so labels are matched by value, not by position.
		assertEquals("+/- 4g", range.getLabelForValue(2));
		assertEquals("1", range.getLabelForValue(1), "a value without a choice is shown as a number");
		// Without a value list, the value is taken as the label's position.
		AlgorithmMenuInfo byPosition = new AlgorithmMenuInfo(new String[] { "Off", "On" }, null, null);
		assertEquals("On", byPosition.getLabelForValue(1));
	}
}
