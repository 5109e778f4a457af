package com.elvazo.processing;

/**
 * The jobs run on docked devices and docks whose progress is reported as a {@link ProgressSp}.
 */
public enum JobType {
	CONFIG_WRITE,
	FW_WRITE_SHIMMER,
	FW_WRITE_DOCK,
	SD_SCAN,
	DOCK_JOB
}
