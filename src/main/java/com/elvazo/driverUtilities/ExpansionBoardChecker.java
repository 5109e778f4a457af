package com.elvazo.driverUtilities;

/**
 * Whether an expansion board works with a main board.
 */
public final class ExpansionBoardChecker {

	private ExpansionBoardChecker() {
	}

	/**
	 * True when no board is fitted (-1, or 255 from an erased EEPROM), when an 802.15.4 sensor
	 * board sits on its own hardware (board id equal to the hardware id), or when another named
	 * board sits on the current or revised main board. Unnamed boards are not supported.
	 */
	public static boolean isSupported(int hardwareVersion, int boardId) {
		if (boardId < 0 || boardId == DaughterCardId.ERASED) {
			return true;
		}
		if (!ExpansionBoards.namesById.containsKey(Integer.valueOf(boardId))) {
			return false;
		}
		if (DaughterCardId.VERSIONS_WITH_CARD_CHECK.contains(Integer.valueOf(boardId))) {
			return hardwareVersion == boardId;
		}
		return hardwareVersion == VersionInfo.HW_CURRENT || hardwareVersion == VersionInfo.HW_NEXT;
	}
}
