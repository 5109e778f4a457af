package com.elvazo.managers.serial;

/**
 * A device docked in or taken out of a slot, as {@link DockManager} reports it.
 */
public class DockEvent {

	/** Message id of a device docked. */
	public static final int DOCKED = 40;
	/** Message id of a device taken out. */
	public static final int UNDOCKED = 41;

	/** {@link #DOCKED} or {@link #UNDOCKED}. */
	public final int type;
	public final String dockId;
	public final int slotNumber;
	/** The slot's id, e.g. "Base.01.03". */
	public final String uniqueId;

	public DockEvent(int type, String dockId, int slotNumber, String uniqueId) {
		this.type = type;
		this.dockId = dockId;
		this.slotNumber = slotNumber;
		this.uniqueId = uniqueId;
	}

	@Override
	public String toString() {
		return (type == DOCKED ? "docked " : "undocked ") + uniqueId;
	}
}
