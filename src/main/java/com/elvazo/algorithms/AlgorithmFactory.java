package com.elvazo.algorithms;

import com.elvazo.driver.CommType;
import com.elvazo.driver.ShimmerDevice;

/**
 * An {@link AlgorithmRegistrar} whose method is named createAlgorithms.
 */
public interface AlgorithmFactory extends AlgorithmRegistrar {

	/** Creates the supported algorithms and adds them to the device. */
	void createAlgorithms(ShimmerDevice device, CommType commType);

	@Override
	default void registerAlgorithms(ShimmerDevice device, CommType commType) {
		createAlgorithms(device, commType);
	}
}
