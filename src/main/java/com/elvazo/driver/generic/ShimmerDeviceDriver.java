package com.elvazo.driver.generic;

import com.elvazo.driver.ShimmerDevice;

/**
 * A device of a kind the driver handles generically: its identity, configuration and state are
 * kept, nothing specific to its hardware.
 */
public class ShimmerDeviceDriver extends ShimmerDevice {

	private static final long serialVersionUID = 1L;

	public ShimmerDeviceDriver() {
		super();
	}
}
