package com.elvazo.consensysApi.Abstract;

/**
 * Actions that can be taken for a session.
 */
public enum SessionAction {
	/**
	 * Callers must also handle null, which NullAppController returns.
	 */
	START_STREAMING, START_SYNCING, DELETE_MEMORY, CANCELLED
}
