/*
 * Flashes firmware to the thread's current device after refreshing its details, and returns "1" on
 * success. On failure it puts the device back to STATE_READY and rethrows with errorCode "1".
 */
package com.elvazo.managers.serial;

import com.elvazo.comms.wiredProtocol.ShimmerCommException;
import com.elvazo.driverUtilities.DeviceState;

import java.util.concurrent.Callable;

final class FirmwareWriteTask implements Callable {

	private ShimmerDeviceThread device;

	FirmwareWriteTask(ShimmerDeviceThread device) {
		this.device = device;
	}

	private String writeFirmware() throws ShimmerCommException {
		device.currentJob = JobType.FIRMWARE_WRITE;
		device.setState(DeviceState.STATE_BUSY);

		// currentDevice is replaced first, so the name and config passed to flashFirmware are
		// fresh.
		try {
			//get the latest config data
			device.currentDevice = device.refreshDevice(device.currentDevice);
			String name = device.currentDevice.deviceName;
			device.flashFirmware(device.currentDevice, device.selectedDeviceIds, name, device.autoScan);
			return "1";
		} catch (ShimmerCommException e) {
			// Only the failure path resets the state here.
			device.setState(DeviceState.STATE_READY);
			ShimmerCommException ex2 = e;
			ex2.errorCode = "1";
			throw ex2;
		}
	}

	@Override
	public Object call() throws ShimmerCommException {
		return writeFirmware();
	}
}
