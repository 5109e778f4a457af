package com.elvazo.treeTable.general;

/**
 * Depths of the nodes in the signal selection trees ({@link SessionNode}): root, data source,
 * session, device and channel. Callers store a node's level as the constant minus one.
 */
public final class SessionNodeLevels {

	public static final int LEVEL_DEFAULT = 0;
	public static final int ROOT = 1;
	public static final int SOURCE = 2;
	public static final int SESSION = 3;
	public static final int DEVICE = 4;
	public static final int CHANNEL = 5;

	/** Device nodes show their sampling rate after their name. */
	public static final int LEVEL_SAMPLING_RATE = DEVICE;

	/** The structural levels that are opened by default: root, sources and sessions. */
	public static final int FIRST_LEVEL = ROOT;
	public static final int SECOND_LEVEL = SOURCE;
	public static final int THIRD_LEVEL = SESSION;

	/** Level whose nodes add their session id to the keys that remember expanded and checked rows. */
	public static final int depth = SESSION;

	private SessionNodeLevels() {
	}
}
