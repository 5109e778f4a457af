package com.elvazo.algorithms;

/**
 * When an algorithm runs: on every sample of a continuous stream, when an event reaches it, or
 * once over a whole recording.
 */
public enum AlgorithmType {
	ALGORITHM_TYPE_CONTINUOUS,
	ALGORITHM_TYPE_EVENT_DRIVEN,
	ALGORITHM_TYPE_ONE_SHOT
}
