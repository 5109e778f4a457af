package com.elvazo.driverUtilities;

/**
 * The expansion board fitted to a device or named in a recording, known by its card id.
 */
public class ExpansionBoard extends DaughterCardId {

	private static final long serialVersionUID = 1L;

	/** No board known. */
	public ExpansionBoard() {
		super();
	}

	public ExpansionBoard(int boardId, int revision, int specialRevision) {
		super(boardId, revision, specialRevision);
	}

	/** The board name, "Unknown" for an id without a name, "None" without a valid id. */
	public String getName() {
		if (!isValid()) {
			return "None";
		}
		String name = ExpansionBoards.namesById.get(Integer.valueOf(id));
		return name == null ? "Unknown" : name;
	}

	/** The board name with its SR number and revisions, e.g. "ExG (SR47-2.0)". */
	public String getDetailedName() {
		return getName() + " (" + getDescription() + ")";
	}
}
