package com.elvazo.treeTable.display;

/**
 * Where a sensor stands in starting or stopping SD logging.
 */
public enum LoggingState {
	IDLE,
	TRYING_TO_START,
	LOGGING,
	TRYING_TO_STOP;
}
