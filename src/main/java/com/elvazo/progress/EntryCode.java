package com.elvazo.progress;

/**
 * Status codes of a {@link ProgressEntry}. They count from 1, so code c has the label
 * {@code ProgressEntry.STATUS_LABELS[c - 1]}.
 */
public final class EntryCode {

	public static final int PENDING = 1;
	public static final int INPROGRESS = 2;
	public static final int SUCCESS = 3;
	public static final int FAIL_OUTRIGHT = 4;
	public static final int CANCELLED = 5;

	private EntryCode() {
	}
}
