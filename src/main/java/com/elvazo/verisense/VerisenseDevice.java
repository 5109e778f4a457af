package com.elvazo.verisense;

import com.elvazo.driver.ShimmerDevice;

/**
 * A Verisense sensor: configured like a Shimmer, but without expansion boards, Bluetooth
 * streaming of the Shimmer kind or synchronised trials.
 */
public abstract class VerisenseDevice extends ShimmerDevice {

	private static final long serialVersionUID = 1L;

	protected VerisenseDevice() {
		super();
	}
}
