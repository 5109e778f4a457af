package com.elvazo.algorithms;

/**
 * What an algorithm takes as its input; a single object cluster is one {@link com.elvazo.driver.DataSet}
 * per call.
 */
public enum AlgorithmInputType {
	ALGORITHM_INPUT_TYPE_SINGLE_OBJECT_CLUSTER
}
