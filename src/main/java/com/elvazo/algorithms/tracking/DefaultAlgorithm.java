/*
 * Publishes one shared algorithm entry named ALGORITHM_NAME and builds instances bound to a device
 * at the given sampling frequency. The registrar reads DESCRIPTORS, and each constructor fills the
 * instance's channel fields.
 */
package com.elvazo.algorithms.tracking;

import com.elvazo.algorithms.AlgorithmCategory;
import com.elvazo.algorithms.AlgorithmEntry;
import com.elvazo.algorithms.base.AbstractAlgorithm;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.verisense.constants.ChannelLabels;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** Algorithm with a single descriptor for sensor id 2006 and the Verisense channel labels. **/
public final class DefaultAlgorithm extends AbstractAlgorithm{

	public final static AlgorithmEntry DESCRIPTOR=new AlgorithmEntry(ALGORITHM_NAME,ALGORITHM_NAME, new ArrayList(),128L, Arrays.asList(2006),"no_units");
	public final static Map DESCRIPTORS = Collections.unmodifiableMap(new LinkedHashMap<String,AlgorithmEntry>(){{put(DESCRIPTOR.name, DESCRIPTOR);}});
	public DefaultAlgorithm(ShimmerDevice device,AlgorithmEntry entry, double samplingFrequency){
		super(device,entry,samplingFrequency);
		// Mutates the static DESCRIPTOR, so every instance sets the same shared entry.
		DESCRIPTOR.category = AlgorithmCategory.DEFAULT;
		sensorId = 2006;
		channelName = ChannelLabels.NAME;
		channelFormat = ChannelLabels.FORMAT;
		channelUnits = ChannelLabels.UNITS;
	}
}
