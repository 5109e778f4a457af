/*
 * Writes each selected row range as delimited text lines, appending to the file at the current
 * path. For each range it builds a query, opens the file in append mode and, if the file is new,
 * writes a separator marker, a column-name line and a units line before streaming the rows. Row
 * writing steps the shared export statement, and every value is followed by the delimiter,
 * including the last one. With a file size limit, a new indexed file with fresh headers is started
 * once the current file reaches that size.
 */
package com.elvazo.database.export;

import com.almworks.sqlite4java.SQLiteException;
import com.elvazo.database.DatabaseHandler;
import com.elvazo.driverUtilities.DebugLogger;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

public class ExportPlainFile extends ExportDatabase {

    /**
     * Shared with subclasses, which write their own header lines through it, and replaced each
     * time openWriter runs.
     */
    protected BufferedWriter writer;
    private File outputFile;

    public ExportPlainFile(DatabaseHandler db) {
        super(db);
        super.setBufferSizes(50000, 5000);
    }

    public void export(ExportDetails details) throws IOException, SQLiteException {
        prepareExport(details);
        writeRows();
    }

    protected void writeRows() throws IOException, SQLiteException {
        for (int i = 0; i < rangeStarts.size(); i++) {
            int start = rangeStarts.get(i);
            int end = rangeEnds.get(i);
            String query = buildQuery(start, end);

            // The check happens before openWriter, because opening in append mode creates the file
            // and would make it always look existing.
            boolean exists = prepareFile();
            openWriter();

            if (!exists) {
                writeHeader(headerNames, exportDetails.delimiter);
                writeSuffixedRow(headerUnits, exportDetails.delimiter);
            }

            // The range's row count, end minus start, is used only to scale progress for this
            // chunk.
            writeChunk(query, end - start);
        }
    }

    // ─── General Functions ────────────────────────────

    protected final boolean prepareFile() {
        String path = getFilePath();
        outputFile = new File(path);
        return outputFile.exists();
    }

    /**
     * Append mode keeps earlier content, so rows from several ranges that share one path end up in
     * one file.
     */
    protected final void openWriter() throws IOException {
        writer = new BufferedWriter(new FileWriter(outputFile, true));
    }

    private void writeHeader(List<String> channelNames, String separator) throws IOException {
        writeSeparatorLine(writer, separator);

        int startIndex = 0;
        String unitLabel = "CAL";
        // When uncalibrated, the first column keeps the CAL suffix and the rest get UNCAL, so
        // prefix S1 with channels Time and GSR gives S1_Time_CAL and S1_GSR_UNCAL.
        if (exportDetails.isUncalibrated()) {
            startIndex = 1;
            unitLabel = "UNCAL";
            writer.write(namePrefix + "_" + channelNames.get(0) + "_CAL" + separator);
        }

        for (int i = startIndex; i < channelNames.size(); i++) {
            writer.write(namePrefix + "_" + channelNames.get(i) + "_" + unitLabel + separator);
        }
        writer.newLine();
    }

    private void writeSuffixedRow(List<String> values, String separator) throws IOException {
        for (int i = 0; i < values.size(); i++) {
            writer.write(values.get(i) + separator);
        }
        writer.newLine();
    }

    // ─── Core Export Methods ────────────────────────────

    protected final void writeChunk(String query, int numRows) throws IOException, SQLiteException {
        // SQLite errors go to the handler instead of the caller, and the statement is disposed and
        // the writer closed whether or not the rows were written.
        resetProgress(numRows);
        try {
            databaseHandler.exportStatement.prepare(query);
            databaseHandler.exportStatement.execute();

            if (exportDetails.isTimestampFormatted()) {
                writeTimestampedValues();
            } else {
                writeValues();
            }
        } catch (SQLiteException e) {
            databaseHandler.handleException(e);
        } finally {
            databaseHandler.exportStatement.dispose();
            closeWriter(writer);
            onChunkFinished();
        }
    }

    protected void writeValues() throws IOException, SQLiteException {
        StringBuilder builder = new StringBuilder();
        String separator = exportDetails.delimiter;
        boolean returnCalibrated = isReturnCalibrated();
        boolean shouldWrite;

        while (databaseHandler.exportStatement.step()) {
            // Rows that fail the filter are still counted, so progress and the buffer check follow
            // rows read, not rows written.
            shouldWrite = shouldWriteRow(returnCalibrated);

            if (shouldWrite) {
                for (int ch = 0; ch < columnNames.size(); ch++) {
                    builder.append(databaseHandler.getColumnValue(ch)).append(separator);
                }
                writeBuilder(builder);
            }

            incrementRowCount();

            // File size is checked only once per full buffer, on the length reported by the file
            // system.
            if (isBufferFull()) {
                rotateIfNeeded();
            }
            if (isProgressUpdateDue()) {
                updateProgress();
            }
        }
    }

    private void writeTimestampedValues() throws IOException, SQLiteException {
        StringBuilder builder = new StringBuilder();
        String separator = exportDetails.delimiter;
        boolean returnCalibrated = isReturnCalibrated();
        boolean shouldWrite;

        while (databaseHandler.exportStatement.step()) {
            shouldWrite = shouldWriteRow(returnCalibrated);

            if (shouldWrite) {
                String timestamp = DebugLogger.formatTimestamp(
                        databaseHandler.exportStatement.columnString(0),
                        true,
                        timestampFormat);
                builder.append(timestamp).append(separator);

                // Column 0 was written above as the formatted timestamp, so the loop starts at 1.
                for (int ch = 1; ch < columnNames.size(); ch++) {
                    builder.append(databaseHandler.getColumnValue(ch)).append(separator);
                }
                writeBuilder(builder);
            }

            incrementRowCount();

            if (isBufferFull()) {
                rotateIfNeeded();
            }
            if (isProgressUpdateDue()) {
                updateProgress();
            }
        }
    }

    // ─── Helper Functions ────────────────────────────

    protected static void writeSeparatorLine(BufferedWriter writer, String separator) throws IOException {
        // A delimiter of a comma gives the line "sep=," including the quotes.
        String sepMarker = "\"sep=" + separator + "\"";
        try {
            writer.write(sepMarker);
            writer.newLine();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }

    protected final void writeBuilder(StringBuilder builder) throws IOException {
        try {
            writer.write(builder.toString());
            writer.newLine();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        // Clearing the builder lets the same instance be reused for the next row.
        builder.setLength(0);
    }

    protected final void rotateIfNeeded() throws IOException {
        if (isFileFull()) {
            closeWriter(writer);
            startNewFile();
        }
    }

    private boolean isFileFull() {
        return exportDetails.isFileSizeLimited() && outputFile.length() >= exportDetails.getMaxFileSize();
    }

    /**
     * The index is incremented first, so prepareFile points at a new path, and that file always
     * gets full headers.
     */
    private void startNewFile() throws IOException {
        incrementFileIndex();
        prepareFile();
        openWriter();
        writeHeader(headerNames, exportDetails.delimiter);
        writeSuffixedRow(headerUnits, exportDetails.delimiter);
    }

    private static void closeWriter(BufferedWriter writer) throws IOException {
        try {
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }

    }
}
