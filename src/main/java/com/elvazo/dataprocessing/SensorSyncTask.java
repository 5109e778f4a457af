/*
 * Runs the same range-by-range Bluetooth time synchronisation as the multi-session task, but for
 * the segments of one session. The constructor replaces the manager's tracker with a SYNC-phase
 * one holding one DeviceProgress per segment. run() uses one open handler for all segments and
 * runs one job per stored time range. It then closes the handler, pauses briefly when the sync
 * delay is enabled, and signals the manager that it has finished.
 */
package com.elvazo.dataprocessing;

import com.almworks.sqlite4java.SQLiteException;
import com.elvazo.consensys.common.AppConstants;
import com.elvazo.database.DatabaseHandler;
import com.elvazo.model.RecordingSegment;
import com.elvazo.processing.ClearSkyTask;
import com.elvazo.processing.DeviceProgress;
import com.elvazo.processing.TaskPhase;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public final class SensorSyncTask implements Runnable {

  private DataProcessingManager manager;
  private String deviceAddress;
  private String databaseName;
  private int sessionId;
  /**
   * Segments to sync by entry key; LinkedHashMap keeps insertion order, so segments are registered
   * and synced in the order the caller added them.
   */
  private LinkedHashMap syncEntries = new LinkedHashMap();

  public SensorSyncTask(DataProcessingManager manager, LinkedHashMap syncEntries, int sessionId, String databaseName, String deviceAddress) {
    this.manager = manager;
    this.sessionId = sessionId;
    this.databaseName = databaseName;
    this.deviceAddress = deviceAddress;
    this.syncEntries = syncEntries;
    this.manager.progressTracker = new ClearSkyTask(TaskPhase.SYNC);
    this.manager.progressTracker.ignoreErrors = true;
    for (Iterator keyIterator = this.syncEntries.keySet().iterator(); keyIterator.hasNext(); ) {
      String sessionEntryKey = (String) keyIterator.next();
      // The key is the title, a dot and the session id, so title "X" with session 3 gives "X.3";
      // run() rebuilds this key to update the entry.
      String entryTaskKey = ((RecordingSegment) this.syncEntries.get(sessionEntryKey)).title + "." + this.sessionId;
      this.manager.progressTracker.itemsByKey.put(entryTaskKey, new DeviceProgress());
    }
    this.manager.progressTracker.setTotalFromItems();
  }

  @Override
  public final void run() {
    String databaseId = manager.databaseManager.getDatabaseId(databaseName);
    DatabaseHandler handler = new DatabaseHandler(databaseName, databaseId);

    try {
      handler.open();
    } catch (SQLiteException e) {
      e.printStackTrace();
    }

    for (Iterator iterator = syncEntries.keySet().iterator(); iterator.hasNext(); ) {
      String entryKey = (String) iterator.next();
      System.out.println(entryKey);
      System.out.println(((RecordingSegment) syncEntries.get(entryKey)).fullCode);
      double sampleRate = ((RecordingSegment) syncEntries.get(entryKey)).sampleRate;
      System.out.println(sessionId);
      List timeRanges = null;
      try {
        // If the lookup throws, the list stays null and this segment is skipped without touching
        // its progress entry.
        timeRanges = handler.getBtSessionRanges(((RecordingSegment) syncEntries.get(entryKey)).fullCode, sessionId);
      } catch (SQLiteException e) {
        e.printStackTrace();
      }
      if (timeRanges != null) {
        List startTimes = (List) timeRanges.get(0);
        List endTimes = (List) timeRanges.get(1);
        String progressKey = ((RecordingSegment) syncEntries.get(entryKey)).title + "." + sessionId;
        ((DeviceProgress) manager.progressTracker.itemsByKey.get(progressKey)).itemCount = startTimes.size();
        for (int rangeIndex = 0; rangeIndex < startTimes.size(); rangeIndex++) {
          String fullCode = ((RecordingSegment) syncEntries.get(entryKey)).fullCode;
          // Checked before every job, so the column exists before that range is synced.
          DataProcessingManager.ensureRealTimeSyncColumn(handler, fullCode);
          ShimmerBTSyncDataMinLinFit syncJob = new ShimmerBTSyncDataMinLinFit(
              fullCode, sessionId, sampleRate,
              ((Integer) startTimes.get(rangeIndex)).intValue(),
              ((Integer) endTimes.get(rangeIndex)).intValue(),
              progressKey, handler);
          manager.setWaitForData(syncJob);
          // A result other than 1 fails only this segment's entry; the remaining ranges continue.
          if (syncJob.performSync() != 1) {
            manager.failDevice(progressKey);
          }
        }
      }
    }

    handler.close();
    // The 50 ms pause comes after the handler is closed and before the finish notice.
    if (AppConstants.isSyncDelayEnabled()) {
      try {
        Thread.sleep(50L);
      } catch (InterruptedException interruptedException) {
        interruptedException.printStackTrace();
      }
    }

    manager.sendFinished();
  }

}
