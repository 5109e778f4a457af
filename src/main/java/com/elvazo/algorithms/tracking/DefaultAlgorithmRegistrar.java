/*
 * Hooks DefaultAlgorithm into device setup through the AlgorithmRegistrar interface.
 */
package com.elvazo.algorithms.tracking;

import com.elvazo.algorithms.AlgorithmRegistrar;
import com.elvazo.algorithms.AlgorithmEntry;
import com.elvazo.driver.CommType;
import com.elvazo.driver.ShimmerDevice;

import java.util.LinkedHashMap;

/** Adds a DefaultAlgorithm to the device for each entry returned for that device. */
public final class DefaultAlgorithmRegistrar implements AlgorithmRegistrar{
	
	@Override
	public final void registerAlgorithms(ShimmerDevice device, CommType commType){
		new LinkedHashMap<String, AlgorithmEntry>();
		// The entries come from getSupportedEntries given the device and
		// DefaultAlgorithm.DESCRIPTORS; an empty map adds nothing.
		LinkedHashMap<String,AlgorithmEntry> m_dictionnary=AlgorithmEntry.getSupportedEntries(device, DefaultAlgorithm.DESCRIPTORS);
		for(AlgorithmEntry entry:m_dictionnary.values()){
			// Each algorithm gets the device's sampling rate for the given comm type.
			device.addAlgorithm(new DefaultAlgorithm(device,entry,device.getSamplingRate(commType)));
		}
		
	}}
