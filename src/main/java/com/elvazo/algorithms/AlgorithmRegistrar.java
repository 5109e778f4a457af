package com.elvazo.algorithms;

import com.elvazo.driver.CommType;
import com.elvazo.driver.ShimmerDevice;

/**
 * Adds to a device the algorithms of one kind that the device supports, set up for a comm type.
 * {@link ShimmerDevice#setAlgorithms(java.util.List, CommType)} calls each registrar of its list.
 */
public interface AlgorithmRegistrar {

	/**
	 * Creates the supported algorithms and adds them to the device.
	 *
	 * @param device the device the algorithms run on
	 * @param commType the comm type the algorithms' data comes through; may be null
	 */
	void registerAlgorithms(ShimmerDevice device, CommType commType);
}
