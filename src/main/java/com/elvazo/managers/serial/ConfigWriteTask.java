/*
 * Writes a device's configuration as a Callable job on the shared ShimmerDeviceThread. It marks
 * the device busy and sends callback 51. When a config write is needed, it waits on the device's
 * pending future, then writes either over UART or into info memory, and finally saves the given
 * configuration through the dock thread. Success returns "4", and any ShimmerCommException
 * rethrown carries errorCode "4", so callers can tell which job failed from either value.
 */
package com.elvazo.managers.serial;

import com.elvazo.comms.wiredProtocol.ShimmerCommException;
import com.elvazo.driver.CallbackMessage;
import com.elvazo.driverUtilities.DeviceState;

import lombok.SneakyThrows;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

final class ConfigWriteTask implements Callable {

	private ShimmerDeviceThread device;
	private int mode;
	private byte[] userPayload;
	private byte[] configuration;

	public ConfigWriteTask(ShimmerDeviceThread device) {
		this.device = device;
	}

	/**
	 * mode and userPayload are used only by the info-memory write; a null or empty configuration
	 * skips the save step.
	 */
	public ConfigWriteTask(ShimmerDeviceThread device, int mode, byte[] userPayload, byte[] configuration) {
		this.device = device;
		this.mode = mode;
		this.userPayload = userPayload;
		this.configuration = configuration;
	}

	/**
	 * SneakyThrows lets writeConfig rethrow checked exceptions although call() declares none.
	 */
	@SneakyThrows
	private String writeConfig() {
		device.currentJob = JobType.CONFIG_WRITE;
		device.setState(DeviceState.STATE_BUSY);
		//notify user
		CallbackMessage pairMsg = new CallbackMessage(51, device.dockId, device.slotNumber);
		device.sendCallBackMsg(pairMsg.messageType, pairMsg);
		//there has been a change in the configuration, set it
		if (device.currentDevice.needsConfigWrite()) {
			try {
				// Blocks until the device's pending future completes, so the write does not start
				// while that earlier work is still running.
				device.future.get();
			} catch (ExecutionException e) {
				ShimmerCommException ex2 = (ShimmerCommException) e;
				ex2.errorCode = "4";
				throw ex2;
			}
		}
		try {
			if (device.currentDevice.hardwareVersion.id == 5) {
				device.writeConfigViaUart();
			} else {
				// The address is the last byte of the info memory region: with infoMemAddress 100
				// and infoMemSize 10 it is 109.
				device.writeInfoMem(mode, device.currentDevice.getMemoryLayout().infoMemAddress + device.currentDevice.getMemoryLayout().infoMemSize - 1, userPayload);
			}
		} catch (ExecutionException ex) {
			ShimmerCommException ex2 = (ShimmerCommException) ex;
			ex2.errorCode = "4";
			throw ex2;
		}

		if (configuration != null && configuration.length > 0) {
			try {
				AbstractDockThread.saveDeviceInfo(device.dockName, device.currentDevice, configuration);
			} catch (ShimmerCommException ex) {
				ShimmerCommException ex2 = ex;
				ex2.errorCode = "4";
				throw ex2;
			}
		}

		return "4";
	}

	@Override
	public Object call() {
		return writeConfig();
	}
}
