package com.elvazo.updater.model;

/**
 * Ids of the events an update manager sends to its {@link ProgressListener}. A
 * {@link DownloadProgress} carries the id minus one as its type, so listeners compare
 * {@code progress.type == EventIds.X - 1}. Several names stand for one event: the applications
 * name the same events differently.
 */
public final class EventIds {

	/** Progress of installing: the data is the {@link ProgressTracker} of the updates. */
	public static final int PROGRESS = 1;
	/** Same as {@link #PROGRESS}. */
	public static final int DOWNLOAD_PROGRESS = PROGRESS;
	/** A check has finished: the data is the {@link ProgressTracker} of the updates found (maybe none). */
	public static final int CHECK_COMPLETE = 2;
	/** Same as {@link #CHECK_COMPLETE}. */
	public static final int UPDATES_FOUND = CHECK_COMPLETE;
	/** Same as {@link #CHECK_COMPLETE}. */
	public static final int UPDATE_AVAILABLE = CHECK_COMPLETE;
	/** The chosen updates have been installed (some may have failed): the data is their tracker. */
	public static final int INSTALLED = 3;
	/** Same as {@link #INSTALLED}. */
	public static final int CHECK_FINISHED = INSTALLED;
	/** Same as {@link #INSTALLED}. */
	public static final int FINISHED = INSTALLED;
	/** A check could not be made: the data is the {@link UpdateException}. */
	public static final int CHECK_FAILED = 4;
	/** Same as {@link #CHECK_FAILED}. */
	public static final int FAILED = CHECK_FAILED;
	/** A download of the application package failed. */
	public static final int DOWNLOAD_FAILED = 5;
	/** A download of the application package is done. */
	public static final int DOWNLOAD_COMPLETE = 6;
	/**
	 * Bytes of one file transferred: sent by an installer to its update manager, which turns it
	 * into a {@link #PROGRESS} event. It is the id after those the applications see.
	 */
	public static final int nextId = 7;

	private EventIds() {
	}
}
