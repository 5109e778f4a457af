/*
 * Copies the data files in group 1 of dataFileGroups from the dock into a local folder tree.
 * Copied files are collected under key 1 of copiedFiles and failed names in failedFiles. Each file
 * gets callback 106 before copying and 105 once it and its header are copied. A failure is
 * recorded and the loop moves on, and "3" is returned unless every file failed.
 */
package com.elvazo.managers.serial;

import com.google.common.io.Files;
import com.elvazo.comms.wiredProtocol.ShimmerCommException;
import com.elvazo.driver.CallbackMessage;
import com.elvazo.driverUtilities.DataFileInfo;
import com.elvazo.driverUtilities.DeviceState;

import lombok.SneakyThrows;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

final class SdCardCopyTask implements Callable {

	private ShimmerDeviceThread device;

	SdCardCopyTask(ShimmerDeviceThread device) {
		this.device = device;
	}

	@SneakyThrows
	private String copySdCardLogs() {

		device.currentJob = JobType.SD_CARD_COPY;
		device.setState(DeviceState.STATE_BUSY);

		device.copiedFiles.clear();

		File fromFile, toFile;
		boolean hasCopied;
		List<ShimmerCommException> failures = new ArrayList<>();
		List<DataFileInfo> ldf = device.dataFileGroups.get(1);
		List<DataFileInfo> copiedFiles = new ArrayList<>();
		// The list is registered before copying so copiedFiles.get(1) below adds to it.
		device.copiedFiles.put(1, copiedFiles);

		for (DataFileInfo df : ldf) {

			CallbackMessage pairMsg = new CallbackMessage(106, device.dockId, device.slotNumber);
			pairMsg.path = df.path;
			pairMsg.extension = df.extension;
			device.sendCallBackMsg(pairMsg.messageType, pairMsg);

			fromFile = new File(df.path);
			hasCopied = true;
			String mac = df.macAddress.replace(":", "");
			// Destination is baseDirectory/mac/data/name/session/ with colons stripped from the
			// MAC, e.g. 00:06:66 becomes 000666.
			String pathTo = device.baseDirectory + AbstractDockThread.separator
					+ mac + AbstractDockThread.separator + "data" + AbstractDockThread.separator + df.name
					+ AbstractDockThread.separator + "" + df.session + AbstractDockThread.separator;

			File newDir = new File(pathTo);
			//create empty folder for this set of files
			newDir.mkdirs();
			toFile = new File(pathTo + df.fileName);
			// localPath is set before copying, so it holds the target even if the copy fails.
			df.localPath = toFile.getAbsolutePath();
			//checks to see if a previous copy is present
			if (toFile.exists()) {
				toFile.delete();
			}
			//actual file copying
			try {
				device.copyFile(fromFile, toFile);
				device.copiedFiles.get(1).add(df);
			} catch (IOException ex) {
				hasCopied = false;
				device.failedFiles.add(df.name + "." + df.extension);
				//this is not a setup-stop error, so continue onto next log file
				ShimmerCommException e = new ShimmerCommException(device.dockId, device.slotNumber, 108, 108);
				e.setErrorDetails(ex.getMessage(), ex.getStackTrace());
				e.errorCode = "3";
				e.filePath = df.path;
				failures.add(e);
			}

			if (hasCopied) {
				if (!df.headerPath.isEmpty()) {
					//copy header file
					File hFrom, hTo;
					hFrom = new File(df.headerPath);
					hTo = new File(pathTo + AbstractDockThread.separator + "header.txt");
					// A header.txt already in the session folder is kept, so files sharing a
					// folder copy it once.
					if (!hTo.exists()) {
						try {
							Files.copy(hFrom, hTo);
						} catch (IOException ex) {
							// A header failure marks every file in the group as failed, records
							// one failure for this file and skips its 105 callback.
							for (DataFileInfo df2 : ldf) {
								String failedFiles = df2.name + "." + df2.extension;
								device.failedFiles.add(failedFiles);
							}
							//record the error and move on to the next log file
							ShimmerCommException e = new ShimmerCommException(device.dockId, device.slotNumber, 108, 108);
							e.errorCode = "3";
							e.filePath = df.path;
							failures.add(e);
							continue;
						}
					}
				}

				CallbackMessage pairMsg2 = new CallbackMessage(105, device.dockId, device.slotNumber);
				pairMsg2.path = df.path;
				pairMsg2.extension = df.extension;
				device.sendCallBackMsg(pairMsg2.messageType, pairMsg2);
			}
		}

		//check errors
		if (failures.size() >= ldf.size()) {
			//every copy failed
			for (ShimmerCommException e : failures) {
				// Throws the first recorded failure. Each file adds at most one failure, so this
				// is reached only when all failed: with 2 files, a failed copy plus a failed
				// header gives 2 >= 2. An empty group returns "3".
				throw e;
			}
		}

		return "3";
	}

	@Override
	public Object call() {
		return copySdCardLogs();
	}
}
