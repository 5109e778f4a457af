package com.elvazo.processing;

/**
 * Progress of work on one radio base station (span), named by its id.
 */
public class SpanProgressTask extends ProgressTask {

	private static final long serialVersionUID = 1L;

	public String spanId;

	public SpanProgressTask(String spanId) {
		this.spanId = spanId;
		this.name = spanId;
		this.status = TaskStatus.PENDING;
	}
}
