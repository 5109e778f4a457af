package com.elvazo.gui;

import com.elvazo.bsl.FirmwareLoader;
import com.elvazo.driver.CallbackHandler;
import com.elvazo.driver.CallbackMessage;
import com.elvazo.driver.CallbackEnvelope;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.driverUtilitiesClosed.LogEntry;
import com.elvazo.managers.serial.DockManager;
import com.elvazo.managers.serial.JobType;
import com.elvazo.managers.serial.ShimmerDeviceThread;
import com.elvazo.processing.DeviceInfo;
import com.elvazo.processing.DeviceTask;
import com.elvazo.processing.DeviceTaskGroup;
import com.elvazo.processing.TaskStatus;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Follows the firmware jobs of the devices at the locations of the firmware progress window: one
 * {@link DeviceTask} for each, in a {@link DeviceTaskGroup} the window is handed after each change.
 * It waits for the data of the loader of each device's dock (its loading progress, 31, and the
 * step under way, {@link FirmwareLoader#MSG_PROGRESS_TEXT}) and of the dock manager (the end
 * of a device's firmware job: 57 done, 58 failed); after the last device it stops waiting.
 */
final class FirmwareProgressListener extends CallbackHandler {
	private final FirmwareProgressPanel panel;
	private final DeviceTaskGroup progress = new DeviceTaskGroup();
	private final List<CallbackHandler> sources = new ArrayList<CallbackHandler>();

	FirmwareProgressListener(FirmwareProgressPanel panel, List locations) {
		this.panel = panel;
		DockManager dockManager = MainWindow.getDockManager();
		for (Object location : locations) {
			ShimmerDevice device = dockManager.getDevices().get(String.valueOf(location));
			if (device == null) {
				continue;
			}
			progress.itemsByKey.put(device.uniqueId, new DeviceTask(new DeviceInfo(device.location, device.getMacIdParsed(), device.getFirmwareVersion())));
			ShimmerDeviceThread dock = device.dockId == null ? null : dockManager.getDockThread(device.dockId);
			if (dock != null && dock.firmwareLoader != null && !sources.contains(dock.firmwareLoader)) {
				sources.add(dock.firmwareLoader);
			}
		}
		progress.totalBytes = progress.itemsByKey.size();
		sources.add(dockManager);
		for (CallbackHandler source : sources) {
			setWaitForData(source);
		}
	}

	@Override
	protected void processMsgFromCallback(CallbackEnvelope message) {
		if (!(message.payload instanceof CallbackMessage)) {
			return;
		}
		CallbackMessage details = (CallbackMessage) message.payload;
		SwingUtilities.invokeLater(() -> {
			DeviceTask task = (DeviceTask) progress.itemsByKey.get(details.uniqueId);
			boolean ended = message.msgId == 57 || message.msgId == 58;
			if (task == null || task.status == TaskStatus.SUCCESS || task.status == TaskStatus.FAIL_OUTRIGHT
					|| (ended && details.object != JobType.FIRMWARE_WRITE)) {
				return;
			}
			if (message.msgId == 31) {
				task.status = TaskStatus.INPROGRESS;
				task.totalBytes = details.packetSize;
				task.updateProgress(System.currentTimeMillis(), Math.min(details.bytesLoaded, details.packetSize));
			} else if (message.msgId == FirmwareLoader.MSG_PROGRESS_TEXT) {
				task.status = TaskStatus.INPROGRESS;
				task.description = details.message;
			} else if (ended) {
				task.description = "";
				if (message.msgId == 57) {
					task.status = TaskStatus.SUCCESS;
					task.setPercent(100);
				} else {
					LogEntry entry = new LogEntry();
					entry.action = "Firmware programming";
					entry.lowLevelError = details.errorMessage == null ? "" : details.errorMessage;
					task.addLogEntry(entry);
					task.status = TaskStatus.FAIL_OUTRIGHT;
					progress.failedCount++;
				}
				progress.completedCount++;
				progress.updateProgress(System.currentTimeMillis(), progress.completedCount);
				if (progress.completedCount == progress.itemsByKey.size()) {
					for (CallbackHandler source : sources) {
						removeSetWaitForData(source);
					}
				}
			} else {
				return;
			}
			panel.updateProgress(progress);
		});
	}
}
