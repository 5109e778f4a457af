/*
 * Streams rows from the prepared export query into MATLAB files, splitting the output into files
 * of at most rowsPerChunk rows each. export runs a fixed sequence: it sizes the files, builds one
 * variable name per column, prepares the range query, writes every file and then disposes the
 * statement. Rows are first gathered column by column into buffer (and timestampBuffer when
 * timestamps are formatted), then appended to the current MatFileIncrementalWriterShimmer. That
 * writer also reads two static flags, lastChunk and appendingChunk, which flushChunk sets.
 */
package com.elvazo.database.export;

import com.almworks.sqlite4java.SQLiteException;
import com.jmatio.io.MatFileIncrementalWriterShimmer;
import com.jmatio.types.MLChar;
import com.jmatio.types.MLDouble;
import com.elvazo.database.DatabaseHandler;
import com.elvazo.database.DatabaseHandler.EXPORT_TIMESTAMP_TYPE;
import com.elvazo.driverUtilities.CalibrationMode;
import com.elvazo.driverUtilities.DebugLogger;

import java.io.FileNotFoundException;
import java.util.List;

public class ExportMatlabFile extends ExportDatabase {

    /**
     * Maximum number of rows written to one output file, set by computeChunkSize before any file
     * is opened.
     */
    private int rowsPerChunk;
    private String[] variableNames;
    /**
     * Column-major row buffer: buffer[channel][row], with one row slot per buffered database row,
     * up to bufferSize.
     */
    private Double[][] buffer;
    private String[] timestampBuffer;
    /**
     * Only one writer is open at a time: openMatWriter creates it when this is null and
     * closeMatWriter sets it back to null.
     */
    private MatFileIncrementalWriterShimmer matWriter;

    public ExportMatlabFile(DatabaseHandler dbHandler) {
        super(dbHandler);
        super.setBufferSizes(50000, 50000);
    }

    /**
     * The order matters: the column and header lists from prepareExport are needed for sizing and
     * naming, and the statement has to be prepared before writeAllChunks starts stepping it.
     */
    public final void export(ExportDetails details) throws FileNotFoundException, SQLiteException {
        prepareExport(details);
        resetProgress(getTotalRowCount());
        rowsPerChunk = computeChunkSize();
        buildVariableNames();
        initExportTarget();
        writeAllChunks();
        closeDatabase();
    }

    @Override
    protected final void setDefaults() {
        super.setDefaults();
        scaleFactor = 1.0;
    }

    /**
     * Runs once, after the last file is written; a failure here is only printed and does not reach
     * the caller.
     */
    private void closeDatabase() {
        try {
            databaseHandler.exportStatement.dispose();
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads up to count rows from the already executed statement into the buffer and appends a
     * chunk each time the buffer fills. It stops early if the query has no more rows. A SQLite
     * error disposes the statement and is rethrown.
     */
    private void exportRows(int count) throws SQLiteException {
        int rowsBuffered = 0;
        int rowsTotal = 0;
        allocateBuffers();
        try {
            // rowsBuffered is the next free slot in the buffer, while rowsTotal tracks the
            // per-file limit.
            while (rowsTotal < count && databaseHandler.exportStatement.step()) {
                readRow(rowsBuffered);
                rowsBuffered++;
                rowsTotal++;

                incrementRowCount();

                // A full buffer is appended as bufferSize rows and the slot index starts again at
                // zero.
                if (isBufferFull()) {
                    flushChunk(bufferSize);
                    resetBuffer();
                    rowsBuffered = 0;
                }
                if (isProgressUpdateDue()) {
                    updateProgress();
                }
            }
            // Appends any partly filled buffer, for example the last 1,234 rows when fewer than
            // bufferSize remain, using its real length.
            if (rowsBuffered > 0) {
                flushChunk(rowsBuffered);
                resetBuffer();
                updateProgress();
            }
        } catch (SQLiteException sqlEx) {
            handleSqlError(sqlEx);
        }
    }

    // Helper Functions Calls
    private int computeChunkSize() {
        // With a size limit the file holds as many rows as fit at 8 bytes per value, so 8,000,000
        // bytes across 10 channels gives 8,000,000 / 80 = 100,000 rows. The division is done on
        // whole numbers.
        if (exportDetails.isFileSizeLimited()) {
            int channels = columnNames.size();
            long maxBytes = exportDetails.getMaxFileSize();
            // each value takes 8 bytes
            return (int) (double) (maxBytes / (channels * 8));
        }
        // Without a limit, writeAllChunks's loop runs only if Integer.MAX_VALUE rows remain, so
        // the rest goes through its remainder branch into one file.
        return Integer.MAX_VALUE;
    }

    private void buildVariableNames() {
        List<String> segments = headerNames;
        List<String> units = headerUnits;
        String[] names = new String[segments.size()];

        for (int i = 0; i < segments.size(); i++) {
            // Each name is prefix, header segment and calibration text joined by underscores, and
            // every hyphen in the result becomes an underscore.
            String base = namePrefix + "_" + segments.get(i) + "_";
            // Channels reported as always calibrated take the CAL text whatever mode was chosen
            // for the export.
            names[i] = (DatabaseHandler.isAlwaysCalibrated(segments.get(i)) ? base + CalibrationMode.CAL.toString() : base + exportDetails.calibrationMode.toString()).replace("-", "_");
        }
        variableNames = names;
    }

    /**
     * Prepares and executes the single query covering all selected ranges, and later steps through
     * it across every output file.
     */
    private void initExportTarget() throws SQLiteException {
        String query = buildRangesQuery(rangeStarts, rangeEnds);
        databaseHandler.exportStatement.prepare(query);
        databaseHandler.exportStatement.execute();
    }

    private void writeAllChunks() throws FileNotFoundException, SQLiteException {
        // Full-size files are written while enough rows remain, and then a single smaller file
        // takes the rest.
        while (remainingRows() >= rowsPerChunk) {
            openMatWriter(rowsPerChunk);
            incrementFileIndex();
            try {
                exportRows(rowsPerChunk);
            } finally {
                closeMatWriter();
            }
        }
        int remainder = remainingRows();
        if (remainder > 0) {
            openMatWriter(remainder);
            incrementFileIndex();
            try {
                exportRows(remainder);
            } finally {
                closeMatWriter();
            }
        }
    }

    /**
     * In timestamp mode column 0 is kept as formatted text in timestampBuffer, so the numeric
     * buffer gets one channel fewer.
     */
    private void allocateBuffers() {
        if (exportDetails.isTimestampFormatted()) {
            buffer = new Double[columnNames.size() - 1][bufferSize];
            timestampBuffer = new String[bufferSize];
        } else {
            buffer = new Double[columnNames.size()][bufferSize];
        }
    }

    private void flushChunk(int rows) {
        try {
            // flag the writer once no rows remain
            if (remainingRows() == 0) {
                // A static field, so it affects the writer class as a whole and not only this
                // instance.
                MatFileIncrementalWriterShimmer.lastChunk = true;
            }
        } catch (SQLiteException sqLiteException) {
            sqLiteException.printStackTrace();
        }

        if (exportDetails.isTimestampFormatted()) {
            writeTimestampedChunk(rows);
        } else {
            writeDataChunk(rows);
        }

        // Reset after every flush, whether or not it was the final chunk.
        MatFileIncrementalWriterShimmer.appendingChunk = false;
    }

    private void writeTimestampedChunk(int rows) {
        String[] timestamps = trimTimestamps(rows);
        MLChar timestampArray = new MLChar(variableNames[0], timestamps);
        matWriter.appendChunk(timestampArray, 0);

        Double[][] sensorData = trimBuffer(rows);
        for (int ch = 0; ch < columnNames.size() - 1; ch++) {
            MLDouble channelArray = new MLDouble(variableNames[ch + 1], sensorData[ch], rows);
            matWriter.appendChunk(channelArray, ch + 1);
        }
    }

    private void writeDataChunk(int rows) {
        Double[][] sensorData = trimBuffer(rows);
        for (int ch = 0; ch < columnNames.size(); ch++) {
            MLDouble channelArray = new MLDouble(variableNames[ch], sensorData[ch], rows);
            matWriter.appendChunk(channelArray, ch);
        }
    }

    private Double[][] trimBuffer(int rows) {
        // A full chunk returns the live buffer without copying, while a shorter one copies the
        // first rows of each channel so the arrays match the row count given to MLDouble.
        if (rows != bufferSize) {
            Double[][] trimmed = new Double[buffer.length][rows];
            for (int ch = 0; ch < buffer.length; ch++) {
                Double[] chArray = new Double[rows];
                System.arraycopy(buffer[ch], 0, chArray, 0, rows);
                trimmed[ch] = chArray;
            }
            return trimmed;
        }
        return buffer;
    }

    private String[] trimTimestamps(int rows) {
        if (rows != bufferSize) {
            String[] trimmed = new String[rows];
            System.arraycopy(timestampBuffer, 0, trimmed, 0, rows);
            return trimmed;
        }
        return timestampBuffer;
    }

    private void resetBuffer() {
        buffer = new Double[columnNames.size()][bufferSize];
    }

    private void handleSqlError(SQLiteException exception) throws SQLiteException {
        exception.printStackTrace();
        databaseHandler.exportStatement.dispose();
        throw exception;
    }

    private void readRow(int rowIndex) throws SQLiteException {
        if (exportDetails.isTimestampFormatted()) {
            readTimestampedRow(rowIndex);
        } else {
            readPlainRow(rowIndex);
        }
    }

    private void readTimestampedRow(int rowIndex) throws SQLiteException {
        // Column 0 holds the raw timestamp, formatted to text here, and numeric channels start at
        // statement column 1.
        timestampBuffer[rowIndex] = DebugLogger.formatTimestamp(databaseHandler.exportStatement.columnString(0), true, timestampFormat);
        for (int ch = 0; ch < columnNames.size() - 1; ch++) {
            buffer[ch][rowIndex] = databaseHandler.exportStatement.columnDouble(ch + 1);
        }
    }

    private void readPlainRow(int rowIndex) throws SQLiteException {
        for (int ch = 0; ch < columnNames.size(); ch++) {
            buffer[ch][rowIndex] = Double.valueOf(databaseHandler.getColumnValue(ch));
        }
    }

    private void openMatWriter(int rows) throws FileNotFoundException {
        // Receives the total column count, including the timestamp column, together with the row
        // count this file will hold.
        if (matWriter == null) {
            boolean timestamped = exportDetails.timestampType == EXPORT_TIMESTAMP_TYPE.FORMATTED_LOCAL;
            matWriter = new MatFileIncrementalWriterShimmer(
                    getFilePath(),
                    columnNames.size(),
                    rows,
                    timestamped);
        }
    }

    private void closeMatWriter() {
        // Setting the field to null lets the next openMatWriter create a new writer for the next
        // file.
        matWriter.close();
        matWriter = null;
    }

    private int remainingRows() {
        // Rows still to export, taken from the base-class counters totalRows and exportedRows.
        return totalRows - exportedRows;
    }
}
