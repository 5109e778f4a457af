package com.elvazo.progress;

import com.elvazo.processing.DeviceInfo;
import com.elvazo.processing.ProgressTask;
import com.elvazo.processing.TaskStatus;

/**
 * Progress of the scan of one device's SD card in an {@link OperationProgress}.
 */
public class DeviceProgress extends ProgressTask {

	private static final long serialVersionUID = 1L;

	/** The device whose card is scanned. */
	public DeviceInfo deviceInfo;

	public DeviceProgress(DeviceInfo deviceInfo) {
		this.deviceInfo = deviceInfo;
		this.name = deviceInfo.location;
		this.status = TaskStatus.PENDING;
	}
}
