package com.elvazo.thirdpartyDevices.noninOnyxII;

import com.elvazo.driverUtilities.DeviceDescriptor;
import com.elvazo.driverUtilities.DeviceType;

/**
 * The Nonin Onyx II pulse oximeter as an external device kind. No probe reads it yet, so it is
 * offered by its descriptor alone.
 */
public final class NoninOnyxIIProbe {

	public static final DeviceDescriptor descriptor = new DeviceDescriptor(DeviceType.NONIN_ONYX_II,
			"Nonin Onyx II pulse oximeter (Bluetooth)");

	private NoninOnyxIIProbe() {
	}
}
