package com.elvazo.managers.serial;

import com.elvazo.comms.wiredProtocol.ShimmerCommException;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.driverUtilities.DeviceState;

import java.util.concurrent.Callable;

final class ReadDetailsTask implements Callable {

	private ShimmerDeviceThread device;
	private int poll;
	private ShimmerDevice config;

	/**
	 * Captures shimmerDevice now, so call() does not see a later replacement of
	 * device.currentDevice; poll is always 1.
	 */
	public ReadDetailsTask(ShimmerDeviceThread device, int index) {
		this.device = device;
		this.poll = 1;
		this.config = device.currentDevice;
	}

	@Override
	public Object call() throws ShimmerCommException {

		device.currentJob = JobType.READ_SHIMMER_DETAILS;
		device.setState(DeviceState.STATE_BUSY);
		device.connectDevice(this.config, poll);
		return "0";
	}
}
