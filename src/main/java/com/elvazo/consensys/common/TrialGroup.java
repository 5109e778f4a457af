package com.elvazo.consensys.common;

import com.elvazo.driverUtilities.DebugLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * One trial found on the devices, with the recording sessions of its devices, as listed for
 * import.
 */
public final class TrialGroup {

	/** The trial name. */
	public String name = "";
	/** The trial number. */
	public int number;
	/** The number of devices in the trial. */
	public int count;
	/** The import status index of the trial, as shown by the tree's colours; -1 when not set. */
	public int status = -1;
	/** The recording sessions of the trial's devices ({@link DeviceSessionInfo}). */
	public List sessions = new ArrayList();
	/** The sessions chosen for import ({@link TrialSessionEntry}). */
	public List entries = new ArrayList();

	private String timestamp = "";

	/**
	 * @param timestamp the trial start, in milliseconds since 1970, as text
	 */
	public final void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public final String getTimestamp() {
		return this.timestamp;
	}

	/**
	 * @return the trial start as a date and time, or the stored text when it is not a number
	 */
	public final String getTimeText() {
		return DebugLogger.formatTimestamp(this.timestamp, Boolean.FALSE);
	}
}
