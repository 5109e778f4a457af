package com.elvazo.database.export;

import com.elvazo.database.DatabaseCallback;
import com.elvazo.database.DatabaseHandler.EXPORT_TIMESTAMP_TYPE;
import com.elvazo.driverUtilities.CalibrationMode;
import com.elvazo.model.RecordingSource;

/**
 * What one export writes: the device, session and source whose samples go out, the calibration
 * mode, how timestamps are written, the delimiter of text files, the file, and the size at which
 * a new file is started.
 */
public class ExportDetails {

	/** The file the export writes; further files get "_1", "_2"... before the extension. */
	public final String filePath;
	/** The device (or aggregator) whose samples are exported. */
	public final String deviceName;
	/** The session (iteration) exported. */
	public final int session;
	public final RecordingSource config;
	public final CalibrationMode calibrationMode;
	public final EXPORT_TIMESTAMP_TYPE timestampType;
	public final String delimiter;
	/** Kind of column label in the response export: 0 names devices by database name, else by id. */
	public int labelType = 0;
	/** Told when the export starts and how far it got; may be null. */
	public DatabaseCallback callback;
	private final long maxFileSize;

	/**
	 * @param maxFileSize the size in bytes at which a new file is started; 0 for no limit
	 */
	public ExportDetails(String filePath, String deviceName, int session, RecordingSource config, CalibrationMode calibrationMode,
			EXPORT_TIMESTAMP_TYPE timestampType, String delimiter, long maxFileSize) {
		this.filePath = filePath;
		this.deviceName = deviceName;
		this.session = session;
		this.config = config;
		this.calibrationMode = calibrationMode;
		this.timestampType = timestampType;
		this.delimiter = delimiter;
		this.maxFileSize = maxFileSize;
	}

	public boolean isUncalibrated() {
		return calibrationMode == CalibrationMode.UNCAL;
	}

	/** True when timestamps are written as local date and time text. */
	public boolean isTimestampFormatted() {
		return timestampType == EXPORT_TIMESTAMP_TYPE.FORMATTED_LOCAL;
	}

	public boolean isFileSizeLimited() {
		return maxFileSize > 0;
	}

	public long getMaxFileSize() {
		return maxFileSize;
	}
}
