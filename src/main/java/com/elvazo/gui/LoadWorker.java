package com.elvazo.gui;

import com.jidesoft.utils.SwingWorker;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.driverUtilities.ConfigWritePreparation;
import com.elvazo.pcDriver.PcShimmerDevice;
import com.elvazo.processing.DeviceInfo;
import com.elvazo.processing.ProgressUpdate;
import com.elvazo.processing.TaskResult;
import com.elvazo.processing.TaskStatus;
import com.elvazo.progress.MultiDeviceProgress;
import com.elvazo.progress.EntryCode;
import com.elvazo.progress.ProgressEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class LoadWorker extends SwingWorker {
	private PanelConfigure panel;
	/** The Bluetooth write's progress, one entry per device, as the progress dialog reads it. */
	private final MultiDeviceProgress progress = new MultiDeviceProgress();
	/** The docked write's progress, one task per device by location, as the progress dialog reads it. */
	private final ProgressUpdate dockedProgress = new ProgressUpdate();

	LoadWorker(PanelConfigure panel) {
		this.panel = panel;
	}

	protected final Object doInBackground() throws InterruptedException {
		// Runs the task on a worker thread and returns no result: the docked devices are written
		// through their docks, each done once its dock has written it, the others over Bluetooth,
		// each done once the device has taken the write off its queue while connected.
		List dockedDevices = new ArrayList(ConfigWritePreparation.pendingCommands);
		List bluetoothDevices = new ArrayList(ConfigWritePreparation.pendingWrites);
		bluetoothDevices.removeAll(dockedDevices);
		for (Object device : dockedDevices) {
			ShimmerDevice shimmer = (ShimmerDevice) device;
			TaskResult task = new TaskResult(new DeviceInfo(shimmer.location, shimmer.getMacIdParsed(), shimmer.getFirmwareVersion()));
			task.device.name = shimmer.deviceName;
			dockedProgress.tasks.put(shimmer.location, task);
		}
		for (Object device : dockedDevices) {
			TaskResult task = (TaskResult) dockedProgress.tasks.get(((ShimmerDevice) device).location);
			task.status = TaskStatus.INPROGRESS;
			publish(dockedProgress);
			boolean written = MainWindow.getDockManager().configureDevices(Collections.singletonList(device)).isEmpty();
			task.status = written ? TaskStatus.SUCCESS : TaskStatus.FAIL_OUTRIGHT;
			task.setPercent(100);
			dockedProgress.failures += written ? 0 : 1;
			dockedProgress.completed++;
			dockedProgress.setPercent(100 * dockedProgress.completed / dockedDevices.size());
			publish(dockedProgress);
		}
		for (Object device : bluetoothDevices) {
			ShimmerDevice shimmer = (ShimmerDevice) device;
			ProgressEntry entry = new ProgressEntry(new DeviceInfo(shimmer.location, shimmer.getMacIdParsed(), shimmer.getFirmwareVersion()));
			entry.device.name = shimmer.deviceName;
			progress.entries.put(shimmer, entry);
		}
		for (Object device : bluetoothDevices) {
			ProgressEntry entry = (ProgressEntry) progress.entries.get(device);
			entry.status = EntryCode.INPROGRESS;
			publish(progress);
			PcShimmerDevice written = MainWindow.getBluetoothManager().configureDevice((ShimmerDevice) device);
			while (written != null && written.isConnected() && !written.getInstructionList().isEmpty()) {
				Thread.sleep(5);
			}
			entry.status = written != null && written.isConnected() ? EntryCode.SUCCESS : EntryCode.FAIL_OUTRIGHT;
			entry.progress = 100;
			progress.errorCount += entry.status == EntryCode.SUCCESS ? 0 : 1;
			progress.completed++;
			progress.percent = 100 * progress.completed / bluetoothDevices.size();
			publish(progress);
		}
		return null;
	}

	@Override
	protected final void process(List chunks) {
		panel.mainWindow.progressDialog.updateFromSensorEvent(progress);
		panel.mainWindow.progressDialog.updateFromConfiguration(dockedProgress);
	}
}
