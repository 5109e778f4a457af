/*
 * Writes response-data text files in which the packed event column is split into one 0/1 column
 * per event marker. Callers pass a map of marker timestamps to events together with the marker
 * list, which setChannels sorts by event title. Every new file first has its timestamp column
 * dropped and one column added per marker, then gets a separator line, the free header text, a
 * summary line and a combined name-and-unit line. Rows are then streamed through the inherited
 * chunk, rotation and progress logic, with writeValues here expanding the event column.
 */
package com.elvazo.database.export;

import com.almworks.sqlite4java.SQLiteException;
import com.elvazo.database.DatabaseHandler;
import com.elvazo.driver.SensorChannel;
import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.model.DbEvent;
import com.elvazo.model.SignalInterval;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

public class ExportResponseDataFile extends ExportPlainFile {

    /**
     * Keyed by each marker's timestamp and read both when ordering markers and when titling their
     * columns.
     */
    LinkedHashMap responseMap;
    private List channels;
    private String header = "";
    private String separator = "/t";
    private int participantCount = 0;

    public ExportResponseDataFile(DatabaseHandler dbHandler) {
        super(dbHandler);
        super.setBufferSizes(50000, 5000);
    }

    @Override
    public final void export(ExportDetails details) throws IOException, SQLiteException {
        prepareExport(details);
        // The delimiter from the details replaces the field's initial value before any header line
        // is written.
        separator = details.delimiter;
        writeRows();
    }

    public final void setChannels(LinkedHashMap responseMap, List channels) {
        this.responseMap = responseMap;
        this.channels = channels;
        // Sorts the caller's list in place, and the comparator looks titles up in responseMap,
        // which has just been assigned.
        Collections.sort(this.channels, new ResponseChannelComparator(this));
    }

    public final void setHeader(String fileHeader) {
        this.header = fileHeader;
    }

    public final void setParticipantCount(int count) {
        this.participantCount = count;
    }

    @Override
    protected final void writeRows() throws IOException, SQLiteException {
        for (int i = 0; i < rangeStarts.size(); i++) {
            int firstRow = rangeStarts.get(i);
            int lastRow = rangeEnds.get(i);
            writeFileRange(firstRow, lastRow);
        }
    }

    private void writeFileRange(int start, int end) throws IOException, SQLiteException {
        String query = buildQuery(start, end);
        boolean exists = prepareFile();
        int rows = end - start;
        openWriter();

        if (!exists) {
            // These steps change the shared headerNames and headerUnits lists, so they run only
            // when the file did not exist.
            removeTimeStamps();
            addEventColumns();
            writeSeparatorLine(writer, separator);
            writeHeaderText();
            writeSummary();
            writeUnitsLine();
        }

        writeChunk(query, rows);
    }

    // Helper functions
    private void removeTimeStamps() {
        if (headerNames.contains(SensorChannel.TIMESTAMP)) {
            // The name and its unit are removed at the same index so the two lists stay aligned.
            int idx = headerNames.indexOf(SensorChannel.TIMESTAMP);
            headerNames.remove(idx);
            headerUnits.remove(idx);
        }
    }

    // one extra column per event marker
    private void addEventColumns() {
        SignalInterval interval;
        for (Object responseChannel : channels) {
            interval = (SignalInterval) responseChannel;
            // Each column title comes from the event stored under the interval's timestamp, in the
            // sorted marker order.
            DbEvent response = (DbEvent) responseMap.get(interval.getTimestamp());
            headerNames.add(response.getTitle());
            headerUnits.add("no_units");
        }
    }

    private void writeHeaderText() throws IOException {
        writer.write(header);
        writer.newLine();
    }

    private void writeSummary() throws IOException {
        writer.write("Number of Participants: " + participantCount);
        writer.write(separator);
        writer.write("Number of Event Markers: " + channels.size());
        writer.write(separator);
        writer.write("Response Code: -1 = Invalid, 0 = None, 1 = Medium, 2 = High");
        writer.write(separator);
        writer.write("Event Code: 0 = Off, 1 = On");
        writer.newLine();
    }

    private void writeUnitsLine() throws IOException {
        for (int i = 0; i < headerNames.size(); i++) {
            String channelLabel = headerNames.get(i);

            // Each entry is written as label, a dot, then the unit, for example "GSR.uS" followed
            // by the separator.
            channelLabel = resolveLabel(channelLabel, exportDetails.labelType);
            writer.write(channelLabel);
            writer.write(".");
            writer.write(headerUnits.get(i) + separator);
        }
        writer.newLine();
    }

    @Override
    protected final void writeValues() throws IOException, SQLiteException {
        StringBuilder sb = new StringBuilder();

        while (databaseHandler.exportStatement.step()) {
            for (int i = 0; i < columnNames.size(); i++) {
                String value = databaseHandler.getColumnValue(i);
                String name = columnNames.get(i);

                if (name.equals("Event")) {
                    // the event column is split into one value per event marker
                    for (Object channel : channels) {
                        SignalInterval signalInterval = (SignalInterval) channel;
                        // Each marker takes one bit: Math.getExponent returns the binary exponent
                        // of the timestamp, so a timestamp of 8 selects bit 3. A value of zero or
                        // below writes 0 for every marker.
                        long bitField = Long.valueOf(value);
                        int eventIndex = Math.getExponent(signalInterval.getTimestamp());
                        int code = bitField <= 0
                                ? 0
                                : DebugLogger.getBitValue(bitField, eventIndex);
                        sb.append(code).append(separator);
                    }
                } else {
                    sb.append(value).append(separator);
                }
            }
            // Every row is written and counted, with no calibration filter here.
            writeBuilder(sb);
            incrementRowCount();

            if (isBufferFull()) {
                rotateIfNeeded();
            }
            if (isProgressUpdateDue()) {
                updateProgress();
            }
        }
    }

    private String resolveLabel(String raw, int labelType) {
        String label = raw;
        String displayName = databaseHandler.getDisplayName(raw);
        // A non-empty display name is joined to the sensor name when one exists, giving
        // "sensor.display", and otherwise stands alone; without a display name the raw column name
        // is kept.
        if (displayName != null && !displayName.isEmpty()) {
            String sensorName = databaseHandler.getSensorName(raw, labelType);
            if (sensorName != null && !sensorName.isEmpty()) {
                label = sensorName + "." + displayName;
            } else {
                label = displayName;
            }
        }
        return label;
    }
}
