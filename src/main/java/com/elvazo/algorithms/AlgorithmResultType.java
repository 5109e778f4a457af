package com.elvazo.algorithms;

/**
 * What an algorithm's result holds; a single object cluster is the processed
 * {@link com.elvazo.driver.DataSet} with the algorithm's output channels added.
 */
public enum AlgorithmResultType {
	ALGORITHM_RESULT_TYPE_SINGLE_OBJECT_CLUSTER
}
