package com.elvazo.driver.trial;

import com.elvazo.driver.CommType;
import com.elvazo.driver.ShimmerDevice;

/**
 * A device set up for a trial through its COM port only: its trial settings are kept and written
 * with its configuration, it has no streaming connection of its own.
 */
public class TrialDevice extends ShimmerDevice {

	private static final long serialVersionUID = 1L;

	public TrialDevice(String dockId, int slotNumber, CommType commType) {
		super(dockId, slotNumber, commType);
	}
}
