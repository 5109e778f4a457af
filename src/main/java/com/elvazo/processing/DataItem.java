package com.elvazo.processing;

/**
 * Progress of an operation on data (loading, writing or exporting it) that the API reports to
 * its clients.
 */
public class DataItem extends ProgressTask {

	private static final long serialVersionUID = 1L;

	/** The status as text, e.g. "Finished", or empty before the item starts. */
	public final String getStatusText() {
		return status == null ? "" : status.label;
	}

	public final double getProgress() {
		return getPercent();
	}
}
