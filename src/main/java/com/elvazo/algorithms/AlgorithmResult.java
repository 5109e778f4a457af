package com.elvazo.algorithms;

import com.elvazo.driver.DataSet;

/**
 * What one run of an algorithm gives back: the kind of result, the data set it processed (with
 * the algorithm's output channels added), and the algorithm's own result object or name.
 */
public class AlgorithmResult {

	/** Key of the algorithm that made the result; null when it gave none. */
	public String algorithmKey;
	/** The kind of result. */
	public AlgorithmResultType resultType;
	/** The processed data set. */
	public DataSet dataSet;
	/** The algorithm's result object (e.g. its result name or data); may be null. */
	public Object result;

	/**
	 * @param algorithmKey key of the algorithm
	 * @param dataSet the processed data set
	 * @param resultType the kind of result
	 */
	public AlgorithmResult(String algorithmKey, DataSet dataSet, AlgorithmResultType resultType) {
		this.algorithmKey = algorithmKey;
		this.dataSet = dataSet;
		this.resultType = resultType;
		this.result = algorithmKey;
	}

	/**
	 * @param resultType the kind of result
	 * @param dataSet the processed data set
	 * @param result the algorithm's result object
	 */
	public AlgorithmResult(AlgorithmResultType resultType, DataSet dataSet, Object result) {
		this.resultType = resultType;
		this.dataSet = dataSet;
		this.result = result;
	}
}
