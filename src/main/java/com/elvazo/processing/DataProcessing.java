package com.elvazo.processing;

import com.elvazo.driver.DataSet;
import com.elvazo.driver.SensorDevice;

/**
 * The processing a device's data passes through: its signal filters and its algorithms.
 */
public interface DataProcessing {

	/** Sets up an empty store of signal filters. */
	void initFilters();

	/** Applies the filters of the data set's signal; returns the data set. */
	DataSet applyFilter(DataSet dataSet);

	/** Sets up the algorithms of the device. */
	void configureAlgorithms(SensorDevice device);
}
