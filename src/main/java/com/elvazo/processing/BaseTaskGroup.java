package com.elvazo.processing;

/**
 * A task over several base stations, one {@link BaseTask} per station.
 */
public class BaseTaskGroup extends CompositeTask {

	private static final long serialVersionUID = 1L;

	/**
	 * A base station task yields no session outcome.
	 */
	@Override
	public SessionOutcome buildResult() {
		return null;
	}
}
