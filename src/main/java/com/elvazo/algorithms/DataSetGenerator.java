package com.elvazo.algorithms;

import com.elvazo.driver.CallbackHandler;
import com.elvazo.driver.DataSet;

/**
 * A source of data sets that can stand in for a device: each call of {@link #generateDataSet()}
 * makes the next sample, which the source also sends to the handlers waiting for its data.
 */
public abstract class DataSetGenerator extends CallbackHandler {

	/**
	 * Makes the next sample.
	 */
	public abstract DataSet generateDataSet();
}
