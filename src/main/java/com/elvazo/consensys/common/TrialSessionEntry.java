package com.elvazo.consensys.common;

/**
 * A recording session of a trial chosen for import.
 */
public final class TrialSessionEntry {

	/** The index of the session this one is synchronised with, or -1 when it has no sync data. */
	public int syncIndex = -1;
}
