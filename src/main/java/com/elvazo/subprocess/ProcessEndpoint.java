/*
 * Declares two getters, one returning a DataSet and one returning AlgorithmData.
 */
package com.elvazo.subprocess;

import com.elvazo.algorithms.orientation.AlgorithmData;
import com.elvazo.driver.DataSet;

public interface ProcessEndpoint {
    DataSet getMessage();

    AlgorithmData getAlgorithm();
}
