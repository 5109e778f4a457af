/*
 * Sends DataSets through GSR/HRV fusion, keeping one GSRHRVFusionAlgorithm per DataSet name so
 * each stream's hold window carries across calls. A single DataSet or an array is accepted; other
 * objects are ignored.
 */
package com.elvazo.algorithms.fusion;

import com.elvazo.driver.DataSet;

import java.util.HashMap;

public final class FusionDispatcher {
	/**
	 * Constructing this sets the static ConfigValues that isApplicable reads before any per-name
	 * algorithm exists.
	 */
	private GSRHRVFusionAlgorithm template = new GSRHRVFusionAlgorithm();

	private HashMap algorithmsById = new HashMap();

	public final void dispatch(Object dataClusterArrayObject) {
		if (dataClusterArrayObject instanceof DataSet) {
			this.dispatchOne((DataSet) dataClusterArrayObject);
		}
		else if (dataClusterArrayObject instanceof DataSet[]) {
			final DataSet[] dataSets = (DataSet[]) dataClusterArrayObject;
			DataSet[] array = dataSets;
			int length = dataSets.length;

			for (int i = 0; i < length; ++i) {
				DataSet dataSet = array[i];
				this.dispatchOne(dataSet);
			}
		}
	}

	private void dispatchOne(DataSet dataSet) {
		boolean applicable = GSRHRVFusionAlgorithm.isApplicable(dataSet);
		if (applicable) {
			GSRHRVFusionAlgorithm algorithm;
			if (this.algorithmsById.containsKey(dataSet.getName())) {
				algorithm = (GSRHRVFusionAlgorithm) this.algorithmsById.get(dataSet.getName());
				algorithm.process(dataSet);
			}
			else {
				algorithm = new GSRHRVFusionAlgorithm();
				algorithm.process(dataSet);
				this.algorithmsById.put(dataSet.getName(), algorithm);
			}

		}
	}

	/**
	 * Later DataSets get new algorithms whose window timestamps are back at 0.
	 */
	public final void reset() {
		this.algorithmsById.clear();
	}
}
