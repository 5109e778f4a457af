package com.elvazo.driverUtilities;

/**
 * Progress of a dock job (firmware programming, SD card copy) shown with a device's details: the
 * amount done out of the total.
 */
public final class DockProgress {

	public final long done;
	public final long total;

	public DockProgress(long done, long total) {
		this.done = done;
		this.total = total;
	}
}
