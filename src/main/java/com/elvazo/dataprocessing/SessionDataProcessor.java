/*
 * Builds event markers for one device session from its pulse and toggle signal intervals and
 * writes them to the database. processSession resolves the sample-index origin from the SD card
 * format, loads the intervals and the session's index ranges from either the Bluetooth or the SD
 * tables, and clears existing events in each range. It then maps each pulse into every range and
 * each toggle once onto sample indices, and writes the events. Finally it finalises them from the
 * first range start and, for SD data, stores the interval list. Progress goes out as callback
 * messages keyed by device, session and source code.
 */
package com.elvazo.dataprocessing;

import com.almworks.sqlite4java.SQLiteException;
import com.elvazo.database.DatabaseHandler;
import com.elvazo.driver.CallbackHandler;
import com.elvazo.driver.CallbackMessage;
import com.elvazo.driver.CallbackEnvelope;
import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.model.RecordingSource;
import com.elvazo.model.Origin;
import com.elvazo.model.SignalInterval;
import com.elvazo.model.SignalMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class SessionDataProcessor extends CallbackHandler {
  private RecordingSource dataSource;
  private DatabaseHandler database;
  private String macAddress;
  private int sessionId;
  /**
   * Pulse count plus toggle count, used as the progress denominator.
   */
  private int totalItems;
  private int completedItems;
  private Origin origin;
  private boolean logEnabled = true;
  private DebugLogger logger = new DebugLogger(getClass().getSimpleName(), logEnabled);

  public SessionDataProcessor(DatabaseHandler database, String macAddress, int sessionId, RecordingSource dataSource) {
    setThreadName(getClass().getSimpleName());
    this.sessionId = sessionId;
    this.dataSource = dataSource;
    this.database = database;
    this.macAddress = macAddress;
  }

  public final void processSession() throws SQLiteException {
    DatabaseHandler dbHandler;
    int sdCardFormat;
    // The origin comes from the SD card format. It is used both to read SD signal data and
    // for every index-range lookup below.
    origin = DatabaseHandler.getOriginForFormat(sdCardFormat = (dbHandler = database).getSdCardFormat());
    HashMap signalData;
    List signalRanges;
    // PC_BT reads the Bluetooth tables; every other source reads the SD tables using the SD
    // origin.
    if (dataSource == RecordingSource.PC_BT) {
      signalData = database.getBtSignalData(sessionId);
      signalRanges = database.getBtSessionRanges(macAddress, sessionId);
    } else {
      signalData = database.getSdSignalData(macAddress, sessionId, origin);
      signalRanges = database.getSdSessionRanges(macAddress, sessionId);
    }
    List pulseData = (List) signalData.get(SignalMode.PULSE);
    List toggleData = (List) signalData.get(SignalMode.TOGGLE);
    // For example, 3 pulses and 2 toggles make 5 items, so each finished item adds 0.2 to
    // progress.
    totalItems = pulseData.size() + toggleData.size();
    completedItems = 0;
    List rangeStarts = (List) signalRanges.get(0);
    List rangeEnds = (List) signalRanges.get(1);
    // Every range is cleared before any new event is written.
    for (int i = 0; i < rangeStarts.size(); i++) {
      int startIndex = ((Integer) rangeStarts.get(i)).intValue();
      int endIndex = ((Integer) rangeEnds.get(i)).intValue();
      database.resetEventRange(macAddress, startIndex, endIndex, dataSource);
    }
    if (!pulseData.isEmpty()) {
      int itemIndex;
      // Each pulse is looked up once per range, but progress is counted only in the last range, so
      // each pulse adds to progress once.
      for (int rangeIndex = 0; rangeIndex < rangeStarts.size(); rangeIndex++) {
        boolean lastRange = rangeIndex == rangeStarts.size() - 1;
        int currentStart = ((Integer) rangeStarts.get(rangeIndex)).intValue();
        int currentEnd = ((Integer) rangeEnds.get(rangeIndex)).intValue();
        for (itemIndex = 0; itemIndex < pulseData.size(); itemIndex++) {
          SignalInterval interval = (SignalInterval) pulseData.get(itemIndex);
          double startTime = interval.getStart();
          // Search a window of 15000 either side of the pulse time
          double windowStart = startTime - 15000.0;
          List rangeValues = database.findIndexRange(macAddress, dataSource,
              windowStart, startTime + 15000.0, origin);
          // A 0 in either bound means no sample index was found, so nothing is written for this
          // range, though progress is still counted.
          if (!(((Integer) rangeValues.get(0)).intValue() == 0 || ((Integer) rangeValues.get(1)).intValue() == 0)) {
            // The match is clamped to the current range, so a lookup of 80..520 inside range
            // 100..500 is written as 100..500.
            if (((Integer) rangeValues.get(0)).intValue() < currentStart) {
              rangeValues.set(0, Integer.valueOf(currentStart));
            }
            if (((Integer) rangeValues.get(1)).intValue() > currentEnd) {
              rangeValues.set(1, Integer.valueOf(currentEnd));
            }
            database.writePulseEvent(macAddress, startTime, interval.getTimestamp(), ((Integer) rangeValues.get(0)).intValue(), ((Integer) rangeValues.get(1)).intValue(), dataSource, origin);
          }
          if (lastRange) {
            incrementProgress();
          }
        }
      }
    }
    if (!toggleData.isEmpty()) {
      int toggleIndex = 0;
      while (toggleIndex < toggleData.size()) {
        SignalInterval toggleInterval = (SignalInterval) toggleData.get(toggleIndex);
        double toggleStart = toggleInterval.getStart();
        double toggleEnd = toggleInterval.getEnd();
        // Toggles use their own start and end times, are not clamped to a range, and are written
        // once however many ranges there are.
        List eventRanges = database.findIndexRange(macAddress, dataSource, toggleStart, toggleEnd, origin);
        if (!(((Integer) eventRanges.get(0)).intValue() == 0 || ((Integer) eventRanges.get(1)).intValue() == 0)) {
          database.writeToggleEvent(macAddress, toggleInterval.getTimestamp(), ((Integer) eventRanges.get(0)).intValue(), ((Integer) eventRanges.get(1)).intValue(), dataSource);
        }
        incrementProgress();
        toggleIndex++;
      }
    }
    // Finalisation starts from the first range start, so it is done only when at least one range
    // exists.
    if (!rangeStarts.isEmpty()) {
      int firstRange = ((Integer) rangeStarts.get(0)).intValue();
      database.finalizeEvents(macAddress, firstRange, dataSource);
      // Only SD sessions store the merged interval list, with pulses first and then toggles.
      if (dataSource == RecordingSource.SD) {
        ArrayList mergedData = new ArrayList();
        mergedData.addAll(pulseData);
        mergedData.addAll(toggleData);
        database.storeEvents(mergedData, sessionId);
      }
      // With no intervals incrementProgress never ran, so completion is sent here.
      if (totalItems == 0) {
        sendProgressMessage(1.0);
      }
    } else {
      // With no ranges, no events are finalised, but the task is still reported complete.
      sendProgressMessage(1.0);
    }
  }

  @Override
  protected final void processMsgFromCallback(CallbackEnvelope message) {
  }

  private void incrementProgress() {
    // Pre-increment gives 1/total first and reaches 1.0 on the last item; it is called only when
    // totalItems is above zero.
    double progress = (double) (++completedItems) / totalItems;
    sendProgressMessage(progress);
    logger.log("Device: " + macAddress + ", sesssion " + sessionId + ", PERCENT PROGRESS " + progress);
  }

  private void sendProgressMessage(double progressValue) {
    // The key has the form mac.session.code, the same format SessionEventTask uses for its tracker
    // entry.
    String progressKey = macAddress + "." + sessionId + "." + dataSource.getCode();
    CallbackMessage progressMessage = new CallbackMessage(410);
    logger.log("SENT Message key: " + progressKey);
    progressMessage.progress = progressValue;
    progressMessage.message = progressKey;
    sendCallBackMsg(progressMessage.messageType, progressMessage);
  }
}
