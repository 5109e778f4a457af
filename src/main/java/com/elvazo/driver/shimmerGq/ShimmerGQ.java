package com.elvazo.driver.shimmerGq;

import com.elvazo.driver.ieee802154.Ieee802154Device;

/**
 * A Shimmer GQ: an 802.15.4 Shimmer that logs to its SD card while a base station collects its
 * data.
 */
public class ShimmerGQ extends Ieee802154Device {

	private static final long serialVersionUID = 1L;

	public ShimmerGQ() {
		super();
	}
}
