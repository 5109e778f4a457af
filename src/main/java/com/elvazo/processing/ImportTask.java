package com.elvazo.processing;

/**
 * Progress of the work on the SD card of one device (scanning or importing it); its log holds the
 * errors found.
 */
public class ImportTask extends ProgressTask {

	private static final long serialVersionUID = 1L;

	/** The device whose card is read. */
	public DeviceInfo sourceInfo;

	public ImportTask(DeviceInfo sourceInfo) {
		this.sourceInfo = sourceInfo;
		this.name = sourceInfo.location;
		this.status = TaskStatus.PENDING;
	}
}
