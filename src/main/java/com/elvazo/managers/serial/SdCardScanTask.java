/*
 * Reads the log files on a docked device's drive and stores them as the device's sdFiles list. It
 * marks the device busy, sends callback 101, logs the attempt and returns "2". A parse failure is
 * logged and the same exception is rethrown with errorCode "2", leaving sdFiles unchanged.
 */
package com.elvazo.managers.serial;

import com.elvazo.comms.wiredProtocol.ShimmerCommException;
import com.elvazo.driver.CallbackMessage;
import com.elvazo.driverUtilities.DataFileInfo;
import com.elvazo.driverUtilities.DeviceState;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

final class SdCardScanTask implements Callable {

	private ShimmerDeviceThread device;

	SdCardScanTask(ShimmerDeviceThread device) {
		this.device = device;
	}

	private String scanSdCard() throws ShimmerCommException {
		device.currentJob = JobType.SD_CARD_SCAN;
		device.setState(DeviceState.STATE_BUSY);

		//notify user
		CallbackMessage pairMsg = new CallbackMessage(101, device.dockId, device.slotNumber);
		device.sendCallBackMsg(pairMsg.messageType, pairMsg);

		try {
			device.dockUtil.logMessage(device.dockId + "." + device.slotNumber + " - GET LOGS");
			List<DataFileInfo> ldf = DockUtil.parseDockLogs(device.drivePath, device.dockId, device.currentDevice.uniqueId, device.slotNumber, device.debugEnabled, true);
			// Copies the parsed list into a new ArrayList, so later removals from sdFiles, such as
			// those made when clearing the card, do not touch ldf.
			device.currentDevice.sdFiles = new ArrayList<>(ldf);
		} catch (ShimmerCommException e) {
			device.dockUtil.logMessage(device.dockId + "." + device.slotNumber + " - GET LOGS Failed");
			e.errorCode = "2";
			throw e;
		}

		return "2";
	}

	@Override
	public Object call() throws ShimmerCommException {
		return scanSdCard();
	}
}
