package com.elvazo.managers.queue;

/**
 * Settings of the SPAN queues.
 */
public final class QueueSettings {

	/**
	 * Factor on every pause the queues make (e.g. the start delay after a broadcast): 1 is real
	 * time, 0.5 halves the pauses.
	 */
	public static volatile double timeScale = 1.0;

	private QueueSettings() {
	}
}
