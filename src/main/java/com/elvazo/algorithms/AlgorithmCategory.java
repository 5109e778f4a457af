package com.elvazo.algorithms;

/**
 * The group an algorithm is listed under.
 */
public enum AlgorithmCategory {
	DEFAULT,
	SIGNAL_PROCESSING
}
