package com.elvazo.processing;

import com.elvazo.model.RecordingSource;

/**
 * Progress of one item of a {@link CompositeTask}: one device, event marker or aggregator in one
 * session of one data source. The composite task keys it by a text built from those values (for
 * example "device.session.source"), and the processing jobs report its progress under that key.
 * <p>
 * An item may cover several sub-jobs ({@link #itemCount}, e.g. the recorded ranges of a session):
 * a fraction of 1 then finishes one of them, and a smaller fraction adds to the one in hand.
 */
public class DeviceProgress extends ProgressTask {

	private static final long serialVersionUID = 1L;

	/** The data source of the session. */
	public RecordingSource deviceConfig;

	/** The session (iteration) number. */
	public int sessionNumber;

	/** What the item covers: an event marker, device or aggregator code. */
	public String eventCode = "";

	/** Display label or unique key of the item; empty when not given. */
	public String label = "";

	/** Number of sub-jobs the item is made of; 0 or 1 both mean a single job. */
	public int itemCount = 0;

	/** Why the item failed, when it did. */
	public String failureReason;

	private int finishedItems = 0;
	private double currentFraction = 0;

	public DeviceProgress() {
		this.status = TaskStatus.PENDING;
	}

	public DeviceProgress(RecordingSource deviceConfig, int sessionNumber, String eventCode) {
		this(deviceConfig, sessionNumber, eventCode, "");
	}

	public DeviceProgress(RecordingSource deviceConfig, int sessionNumber, String eventCode, String label) {
		this();
		this.deviceConfig = deviceConfig;
		this.sessionNumber = sessionNumber;
		this.eventCode = eventCode;
		this.label = label;
		this.name = label == null || label.isEmpty() ? eventCode : label;
	}

	/** Marks the item as running. */
	public final void start() {
		status = TaskStatus.INPROGRESS;
	}

	/** Marks the item as stopped before it finished. */
	public final void stop() {
		status = TaskStatus.CANCELLED;
	}

	/** Back to no progress, pending. */
	public final void reset() {
		percent = 0;
		finishedItems = 0;
		currentFraction = 0;
		status = TaskStatus.PENDING;
	}

	/** Progress as step value of total, e.g. 3 of 12 gives 25%. */
	public final void setStep(int value, int total) {
		setPercentAndStatus(total <= 0 ? 0 : 100.0 * value / total);
	}

	/**
	 * Adds a fraction of the current sub-job; a fraction of 1 or more finishes it. With 4
	 * sub-jobs, one finished plus 0.5 of the next gives 37.5%.
	 */
	public final void setFraction(double fraction) {
		if (fraction >= 1) {
			finishedItems++;
			currentFraction = 0;
		} else {
			currentFraction = Math.min(1, currentFraction + fraction);
		}
		int jobs = Math.max(1, itemCount);
		setPercentAndStatus(100.0 * Math.min(jobs, finishedItems + currentFraction) / jobs);
	}

	/**
	 * Adds to the percent, or with total set replaces it by the value given; the result is kept
	 * within 0-100.
	 */
	public final void addPercent(int value, boolean total) {
		setPercentAndStatus(total ? value : percent + value);
	}

	/** Finished: 100%, successful unless it already failed. */
	public final void complete() {
		percent = 100;
		if (status != TaskStatus.FAIL && status != TaskStatus.FAIL_OUTRIGHT) {
			status = TaskStatus.SUCCESS;
		}
	}

	/** The percent as text with one decimal, e.g. "37.5". */
	public final String getProgressText() {
		return getPercentText();
	}

	private void setPercentAndStatus(double value) {
		percent = Math.max(0, Math.min(100, value));
		if (status != TaskStatus.FAIL && status != TaskStatus.FAIL_OUTRIGHT) {
			status = percent >= 100 ? TaskStatus.SUCCESS : percent > 0 ? TaskStatus.INPROGRESS : status;
		}
	}
}
