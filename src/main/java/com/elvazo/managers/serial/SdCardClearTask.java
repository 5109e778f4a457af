/*
 * Deletes each file in the thread's dataFiles from the dock and drops matching entries from the
 * device's sdFiles. It then clears dataFiles, marks the device changed, reconnects it to reload
 * its details and sends callback 112 before returning "5". The first failed deletion stops the
 * loop with errorCode "5"; files already deleted stay deleted and dataFiles is left uncleared.
 */
package com.elvazo.managers.serial;

import com.elvazo.comms.wiredProtocol.ShimmerCommException;
import com.elvazo.driver.CallbackMessage;
import com.elvazo.driverUtilities.DataFileInfo;
import com.elvazo.driverUtilities.DeviceState;

import lombok.SneakyThrows;

import java.io.IOException;
import java.util.concurrent.Callable;

final class SdCardClearTask implements Callable {

	private ShimmerDeviceThread device;

	SdCardClearTask(ShimmerDeviceThread device) {
		this.device = device;
	}

	@SneakyThrows
	private String clearSdCard() {

		device.currentJob = JobType.SD_CARD_CLEAR;
		device.setState(DeviceState.STATE_BUSY);

		for (DataFileInfo df : device.dataFiles) {
			try {
				//delete the file physically
				//
				if (device.dockUtil.deleteDockEntry(df)) {
					//remove the file from the sdFile list
					//
					int idx = device.currentDevice.sdFiles.size() - 1;
					// Walks backwards so a removal never shifts an index still to be checked, and
					// every entry with the same path goes, e.g. sdFiles [a, b, a] with df a leaves
					// [b].
					while (idx >= 0) {
						DataFileInfo sdFile = device.currentDevice.sdFiles.get(idx);
						if (sdFile.path.equals(df.path)) {
							device.currentDevice.sdFiles.remove(idx);
						}
						idx--;
					}

				} else {
					ShimmerCommException ex = new ShimmerCommException(device.dockId, device.slotNumber, 113, 113);
					ex.setDeviceDetails(device.dockId, device.slotNumber);
					ex.errorCode = "5";
					throw ex;
				}
			} catch (SecurityException ex) {
				// A SecurityException from the delete is logged and rewrapped with its message and
				// errorCode "5".
				device.dockUtil.logMessage("EXCEPTION CAUGHT!!");
				ShimmerCommException ex2 = new ShimmerCommException(ex.getMessage());
				ex2.errorCode = "5";
				throw ex2;
			}
		}

		device.dataFiles.clear();
		device.currentDevice.markChanged(true);

		//repopulate device params
		device.connectDevice(device.currentDevice, device.slotNumber);

		//notify user
		CallbackMessage pairMsg = new CallbackMessage(112, device.dockId, device.slotNumber);
		device.sendCallBackMsg(pairMsg.messageType, pairMsg);
		return "5";
	}

	@Override
	public Object call() {
		return clearSdCard();
	}
}
