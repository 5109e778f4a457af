package com.elvazo.driverUtilities;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The id a daughter (expansion) card keeps in the first bytes of its EEPROM: the board id (its
 * "SR" number), the board revision and the special revision. An erased EEPROM reads 255 in each
 * byte, which like -1 means no card is known.
 * <p>
 * The board id is also available as {@link #boardId}, {@link #expBoardId} and
 * {@link #expansionBoardId}, the revision as {@link #expBoardRev} and the special revision as
 * {@link #minorRevision} and {@link #expBoardRevSpecial}; all are set together when the id is
 * built. {@link #isValid()} reads {@link #id}.
 */
public class DaughterCardId implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Byte value of an erased EEPROM: no card id written. */
	public static final int ERASED = 0xFF;

	/** Hardware versions whose sensor needs a valid card id before its data is used. */
	public static final List<Integer> VERSIONS_WITH_CARD_CHECK = Collections.unmodifiableList(Arrays.asList(56, 57));

	public int id;
	public int boardId;
	public int expBoardId;
	public int expansionBoardId;
	public int revision;
	public int expBoardRev;
	public int minorRevision;
	public int expBoardRevSpecial;
	/** The EEPROM bytes the id was read from, if it was read. */
	public byte[] eepromBytes;

	/** No card known. */
	public DaughterCardId() {
		this(-1, -1, -1);
	}

	public DaughterCardId(int boardId, int revision, int specialRevision) {
		this.id = boardId;
		this.boardId = boardId;
		this.expBoardId = boardId;
		this.expansionBoardId = boardId;
		this.revision = revision;
		this.expBoardRev = revision;
		this.minorRevision = specialRevision;
		this.expBoardRevSpecial = specialRevision;
	}

	/** The bytes that clear a card id: three erased bytes. */
	public static byte[] getClearBytes() {
		return new byte[] { (byte) ERASED, (byte) ERASED, (byte) ERASED };
	}

	/** The three EEPROM bytes of a card id: board id, revision, special revision. */
	public static byte[] toBytes(int boardId, int revision, int specialRevision) {
		return new byte[] { (byte) boardId, (byte) revision, (byte) specialRevision };
	}

	/** True when a card id is known: not -1 and not an erased EEPROM. */
	public boolean isValid() {
		return id >= 0 && id != ERASED;
	}

	/** The board name and its SR number, e.g. "ExG (SR47)", or "None" without a valid id. */
	public String getDisplayName() {
		if (!isValid()) {
			return "None";
		}
		String name = ExpansionBoards.namesById.get(Integer.valueOf(id));
		return (name == null ? "Unknown" : name) + " (SR" + id + ")";
	}

	/** The id with both revisions, e.g. "SR47-2.0". */
	public String getDescription() {
		return "SR" + id + "-" + revision + "." + minorRevision;
	}

	@Override
	public String toString() {
		return getDescription();
	}
}
