package com.elvazo.treeTable.general;

/**
 * Node type codes run from 1 to 5.
 */
public final class NodeTypeConstants {

	/**
	 * Constants for all node types
	 */
	public static final int 
	TYPE_STUDY = 1,
	TYPE_TRIAL = 2;
	private static int 
	TYPE_DEVICE = 3,
	TYPE_SESSION = 4;
	public static final int 
	TYPE_CHANNEL = 5;
	
	/**
	 * An enumerated list of all different node types
	 */
	private static final int [] typeValues = { 
		TYPE_STUDY, 
		TYPE_TRIAL, 
		TYPE_DEVICE, 
		TYPE_SESSION, 
		TYPE_CHANNEL };

	public static int[] values() {
		// Returns a copy, so callers cannot change the shared array.
		return typeValues.clone();
	}
}
