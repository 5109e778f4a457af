package com.elvazo.algorithms;

import com.elvazo.driver.CommType;
import com.elvazo.driver.ShimmerDevice;

/**
 * An {@link AlgorithmRegistrar} whose method is named loadAlgorithms.
 */
public interface AlgorithmLoader extends AlgorithmRegistrar {

	/** Creates the supported algorithms and adds them to the device. */
	void loadAlgorithms(ShimmerDevice device, CommType commType);

	@Override
	default void registerAlgorithms(ShimmerDevice device, CommType commType) {
		loadAlgorithms(device, commType);
	}
}
