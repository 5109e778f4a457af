package com.elvazo.treeTable.general;

/**
 * Depths of the nodes in the trial and import trees ({@link TrialNode}): the root, the trials
 * below it and the device sessions below each trial. Callers store a node's level as the constant
 * minus one, so an unset level ({@link #LEVEL_DEFAULT} - 1) is -1.
 */
public final class NodeLevels {

	public static final int LEVEL_DEFAULT = 0;
	public static final int LEVEL_ROOT = 1;
	public static final int LEVEL_TRIAL = 2;
	public static final int LEVEL_DEVICE = 3;
	/** Each device node of a trial is one recording session of that device. */
	public static final int LEVEL_SESSION = LEVEL_DEVICE;

	/** Level whose nodes add their trial id to the keys that remember expanded rows. */
	public static final int expandedDepth = LEVEL_TRIAL;
	/** Level whose nodes add their trial id to the keys that remember checked rows. */
	public static final int selectedDepth = LEVEL_TRIAL;

	private NodeLevels() {
	}
}
