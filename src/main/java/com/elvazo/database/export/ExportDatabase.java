package com.elvazo.database.export;

import com.elvazo.database.DatabaseHandler;
import com.elvazo.database.DatabaseHandler.EXPORT_TIMESTAMP_TYPE;
import com.elvazo.driver.SensorChannel;
import com.elvazo.driverUtilities.CalibrationMode;
import com.elvazo.model.RecordingSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the exporters: it reads from the trial database which samples an export covers (the
 * device's segments in the session, as ranges of sample ids) and which columns go out, builds the
 * queries that the exporters walk with the handler's {@code exportStatement}, names the output
 * files and keeps count of the rows for buffering and progress.
 * <p>
 * Column 0 of every export is the time; the other columns are the device's channels, in the
 * calibration mode asked for (the time channels are always calibrated).
 */
public class ExportDatabase {

	protected final DatabaseHandler databaseHandler;
	protected ExportDetails exportDetails;

	/** First and last sample id of each range exported, in order. */
	protected List<Integer> rangeStarts = new ArrayList<Integer>();
	protected List<Integer> rangeEnds = new ArrayList<Integer>();
	/** Name and unit of each exported column, in column order. */
	protected List<String> headerNames = new ArrayList<String>();
	protected List<String> headerUnits = new ArrayList<String>();
	/** The exported columns, in order, by channel name. */
	protected List<String> columnNames = new ArrayList<String>();
	/** Put before every column name in headers and variable names: the device's name. */
	protected String namePrefix = "";
	/** Factor the time column is multiplied by in the query. */
	protected double scaleFactor = 1.0;
	/** Date pattern of formatted timestamps. */
	protected String timestampFormat = "yyyy/MM/dd HH:mm:ss.SSS";
	/** Rows read between two checks of the buffer (and of the file size). */
	protected int bufferSize = 50000;

	protected int totalRows = 0;
	protected int exportedRows = 0;

	private int progressInterval = 5000;
	private int bufferCount = 0;
	private int rowsSinceProgress = 0;
	private int fileIndex = 0;
	private String timeColumn;
	private boolean joinUncalibrated;

	public ExportDatabase(DatabaseHandler databaseHandler) {
		this.databaseHandler = databaseHandler;
	}

	/**
	 * @param bufferSize rows between two buffer checks
	 * @param progressInterval rows between two progress reports
	 */
	protected final void setBufferSizes(int bufferSize, int progressInterval) {
		this.bufferSize = bufferSize;
		this.progressInterval = progressInterval;
	}

	/** Sets the header prefix, time scale and timestamp pattern an export starts from. */
	protected void setDefaults() {
		namePrefix = exportDetails.deviceName;
		scaleFactor = 1.0;
		timestampFormat = "yyyy/MM/dd HH:mm:ss.SSS";
		fileIndex = 0;
		exportedRows = 0;
		bufferCount = 0;
		rowsSinceProgress = 0;
	}

	/**
	 * Reads what the export covers: the device's sample ranges in the session, its columns with
	 * their names and units, and the number of rows. Opens the database.
	 */
	protected final void prepareExport(ExportDetails details) {
		exportDetails = details;
		setDefaults();
		databaseHandler.openDatabase();
		String device = details.deviceName;
		RecordingSource config = details.config;

		List indices = databaseHandler.getIntervalIndices(device, details.session, config);
		rangeStarts = new ArrayList<Integer>((List<Integer>) indices.get(0));
		rangeEnds = new ArrayList<Integer>((List<Integer>) indices.get(1));

		timeColumn = details.timestampType == EXPORT_TIMESTAMP_TYPE.SHIMMER ? SensorChannel.TIMESTAMP
				: DatabaseHandler.getTimestampColumnName(config);
		joinUncalibrated = details.isUncalibrated() && databaseHandler.hasSampleTable(device, config, CalibrationMode.UNCAL);

		columnNames = new ArrayList<String>();
		columnNames.add(timeColumn);
		for (String column : databaseHandler.getColumnNames(device, config, CalibrationMode.CAL)) {
			if (!column.equals("Id") && !column.equals(timeColumn)) {
				columnNames.add(column);
			}
		}

		headerNames = new ArrayList<String>();
		headerUnits = new ArrayList<String>();
		List<String> units = databaseHandler.getUnits(columnNames);
		for (int i = 0; i < columnNames.size(); i++) {
			String column = columnNames.get(i);
			boolean calibrated = !details.isUncalibrated() || DatabaseHandler.isAlwaysCalibrated(column) || i == 0;
			headerNames.add(column);
			headerUnits.add(i == 0 ? "ms" : calibrated ? units.get(i) : "no_units");
		}

		totalRows = getTotalRowCount();
		if (details.callback != null) {
			details.callback.exportStarted();
		}
	}

	/** The number of rows the export writes: the ids of each range are consecutive. */
	protected final int getTotalRowCount() {
		int rows = 0;
		for (int i = 0; i < rangeStarts.size(); i++) {
			rows += rangeEnds.get(i) - rangeStarts.get(i) + 1;
		}
		return rows;
	}

	private String selectFrom() {
		String cal = DatabaseHandler.quote(DatabaseHandler.getTableName(exportDetails.deviceName, CalibrationMode.CAL, exportDetails.config));
		String uncal = DatabaseHandler.quote(DatabaseHandler.getTableName(exportDetails.deviceName, CalibrationMode.UNCAL, exportDetails.config));
		StringBuilder sql = new StringBuilder("SELECT ");
		for (int i = 0; i < columnNames.size(); i++) {
			String column = DatabaseHandler.quote(columnNames.get(i));
			boolean fromCal = !joinUncalibrated || i == 0 || DatabaseHandler.isAlwaysCalibrated(columnNames.get(i));
			sql.append(i > 0 ? ", " : "").append(fromCal ? "c." : "u.").append(column);
			if (i == 0) {
				sql.append(" * ").append(scaleFactor);
			}
		}
		sql.append(" FROM ").append(cal).append(" c");
		if (joinUncalibrated) {
			sql.append(" LEFT JOIN ").append(uncal).append(" u ON u.Id = c.Id");
		}
		return sql.toString();
	}

	/** The query for the rows with ids from start to end, inclusive, in id order. */
	protected final String buildQuery(int start, int end) {
		return selectFrom() + " WHERE c.Id BETWEEN " + start + " AND " + end + " ORDER BY c.Id";
	}

	/** One query for the rows of all the ranges, in id order. */
	protected final String buildRangesQuery(List starts, List ends) {
		StringBuilder where = new StringBuilder();
		for (int i = 0; i < starts.size(); i++) {
			where.append(i > 0 ? " OR " : "").append("(c.Id BETWEEN ").append(((Integer) starts.get(i)).intValue()).append(" AND ")
					.append(((Integer) ends.get(i)).intValue()).append(")");
		}
		return selectFrom() + (starts.isEmpty() ? " WHERE 0" : " WHERE " + where) + " ORDER BY c.Id";
	}

	/** The file being written: the export's path, with "_n" before the extension from the second file on. */
	protected final String getFilePath() {
		String path = exportDetails.filePath;
		if (fileIndex == 0) {
			return path;
		}
		int dot = path.lastIndexOf('.');
		if (dot <= path.lastIndexOf(File.separatorChar)) {
			return path + "_" + fileIndex;
		}
		return path.substring(0, dot) + "_" + fileIndex + path.substring(dot);
	}

	/** Moves on to the next file; the buffer count starts again with it. */
	protected final void incrementFileIndex() {
		fileIndex++;
		bufferCount = 0;
	}

	/** Starts counting a chunk of the given number of rows. */
	protected final void resetProgress(int rows) {
		bufferCount = 0;
		rowsSinceProgress = 0;
	}

	protected final void incrementRowCount() {
		exportedRows++;
		bufferCount++;
		rowsSinceProgress++;
	}

	/** True once bufferSize rows have been counted since it was last true (or since the file began). */
	protected final boolean isBufferFull() {
		if (bufferCount >= bufferSize) {
			bufferCount = 0;
			return true;
		}
		return false;
	}

	protected final boolean isProgressUpdateDue() {
		return rowsSinceProgress >= progressInterval;
	}

	/** Reports how much of the export is written, in percent; 100 once every row is. */
	protected final void updateProgress() {
		rowsSinceProgress = 0;
		if (exportDetails.callback != null) {
			int percent = totalRows == 0 ? 100 : (int) Math.min(100, (long) exportedRows * 100 / totalRows);
			exportDetails.callback.exportProgressUpdated(percent);
		}
	}

	/** Called when a chunk is written: reports the progress. */
	protected final void onChunkFinished() {
		updateProgress();
	}

	/** True when the export is of calibrated values. */
	protected final boolean isReturnCalibrated() {
		return !exportDetails.isUncalibrated();
	}

	/**
	 * Whether the current row of the export statement is written. Calibrated rows all are; an
	 * uncalibrated row is written only when the uncalibrated table has values for it (column 0,
	 * the time, comes from the calibrated table).
	 */
	protected final boolean shouldWriteRow(boolean returnCalibrated) {
		if (returnCalibrated || !joinUncalibrated) {
			return true;
		}
		for (int i = 1; i < columnNames.size(); i++) {
			if (!DatabaseHandler.isAlwaysCalibrated(columnNames.get(i)) && databaseHandler.exportStatement.getObject(i) != null) {
				return true;
			}
		}
		return false;
	}
}
