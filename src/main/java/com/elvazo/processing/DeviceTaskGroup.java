package com.elvazo.processing;

/**
 * A task over several devices, one {@link DeviceTask} per device keyed by its location.
 */
public class DeviceTaskGroup extends CompositeTask {

	private static final long serialVersionUID = 1L;

	/**
	 * A device task yields no session outcome.
	 */
	@Override
	public SessionOutcome buildResult() {
		return null;
	}
}
