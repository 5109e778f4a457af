/*
 * Selects whether an aggregator runs computeStats on a Timer or a scheduled executor.
 */
package com.elvazo.algorithms.resultAggregator;

public enum ScheduleMode {
	TIMER,
	SCHEDULED_EXECUTOR,
}
