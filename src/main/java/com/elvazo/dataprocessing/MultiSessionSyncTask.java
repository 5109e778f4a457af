/*
 * Runs time synchronisation for Bluetooth-recorded segments across several sessions on a
 * background thread. The constructor installs a new SYNC-phase tracker on the shared manager,
 * replacing any earlier one, with one DeviceProgress per segment per session, so it must run
 * before run() starts. run() opens the named database and reads the stored time ranges for each
 * segment, then runs one ShimmerBTSyncDataMinLinFit job per range on that single open handler. It
 * then writes the database version, closes the handler and tells the manager it has finished.
 */
package com.elvazo.dataprocessing;

import com.almworks.sqlite4java.SQLiteException;
import com.elvazo.consensys.common.AppConstants;
import com.elvazo.database.DatabaseHandler;
import com.elvazo.model.Recording;
import com.elvazo.model.RecordingSegment;
import com.elvazo.processing.ClearSkyTask;
import com.elvazo.processing.DeviceProgress;
import com.elvazo.processing.TaskPhase;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;

public final class MultiSessionSyncTask implements Runnable {

  private DataProcessingManager manager;
  private String deviceAddress;
  private String databaseName;
  /**
   * Sessions keyed by session number; because this is a TreeMap, sessions are registered and
   * synced in ascending number order.
   */
  private TreeMap sessionsByNumber = new TreeMap();
  /**
   * Holds the segment map of the session that run() is working on; it is reassigned once per
   * session.
   */
  private LinkedHashMap currentSensors = new LinkedHashMap();

  public MultiSessionSyncTask(DataProcessingManager manager, TreeMap sessionsByNumber, String databaseName, String deviceAddress) {
    this.manager = manager;
    this.databaseName = databaseName;
    this.deviceAddress = deviceAddress;
    this.sessionsByNumber = sessionsByNumber;
    this.manager.progressTracker = new ClearSkyTask(TaskPhase.SYNC);
    this.manager.progressTracker.ignoreErrors = true;
    for (Iterator sessionIterator = this.sessionsByNumber.keySet().iterator(); sessionIterator.hasNext(); ) {
      Integer currentSessionId = (Integer) sessionIterator.next();
      Recording currentRecording = (Recording) this.sessionsByNumber.get(currentSessionId);
      for (Iterator sensorIterator = currentRecording.segments.keySet().iterator(); sensorIterator.hasNext(); ) {
        String sensorKey = (String) sensorIterator.next();
        // The key is the segment title, a dot and the session number, so title "X" in session 7
        // gives "X.7"; run() rebuilds the same key to find this entry, so the two sites must stay
        // in step.
        String progressKey = ((RecordingSegment) currentRecording.segments.get(sensorKey)).title + "." + currentSessionId;
        manager.progressTracker.itemsByKey.put(progressKey, new DeviceProgress());
      }
    }
    // Called only after every segment of every session is registered, so the total covers all
    // entries.
    manager.progressTracker.setTotalFromItems();
  }

  @Override
  public final void run() {
    String databaseId = manager.databaseManager.getDatabaseId(databaseName);
    DatabaseHandler databaseHandler = new DatabaseHandler(databaseName, databaseId);

    try {
      // A failed open is only printed, and the loop below still runs.
      databaseHandler.open();
    } catch (SQLiteException e) {
      e.printStackTrace();
    }

    for (Iterator sessionIterator = sessionsByNumber.keySet().iterator(); sessionIterator.hasNext(); ) {
      Integer currentSessionId = (Integer) sessionIterator.next();
      currentSensors = ((Recording) sessionsByNumber.get(currentSessionId)).segments;
      for (Iterator sensorIterator = currentSensors.keySet().iterator(); sensorIterator.hasNext(); ) {
        String sensorKey = (String) sensorIterator.next();
        System.out.println(sensorKey);
        System.out.println(((RecordingSegment) currentSensors.get(sensorKey)).fullCode);
        double sampleRate = ((RecordingSegment) currentSensors.get(sensorKey)).sampleRate;
        List timeRanges = null;
        try {
          // On SQLiteException the list stays null, this segment is skipped and its progress entry
          // keeps its initial state.
          timeRanges = databaseHandler.getBtSessionRanges(((RecordingSegment) currentSensors.get(sensorKey)).fullCode, currentSessionId.intValue());
        } catch (SQLiteException e) {
          e.printStackTrace();
        }
        if (timeRanges != null) {
          // Index 0 holds range start times and index 1 the matching end times, which are paired
          // by position in the loop below.
          List startTimes = (List) timeRanges.get(0);
          List endTimes = (List) timeRanges.get(1);
          String progressKey = ((RecordingSegment) currentSensors.get(sensorKey)).title + "." + currentSessionId;
          ((DeviceProgress) manager.progressTracker.itemsByKey.get(progressKey)).itemCount = startTimes.size();
          for (int rangeIndex = 0; rangeIndex < startTimes.size(); rangeIndex++) {
            String fullCode = ((RecordingSegment) currentSensors.get(sensorKey)).fullCode;
            // Checked before each job is built, so the column exists for every range, including
            // the first.
            DataProcessingManager.ensureRealTimeSyncColumn(databaseHandler, fullCode);
            ShimmerBTSyncDataMinLinFit syncJob = new ShimmerBTSyncDataMinLinFit(
                fullCode, currentSessionId.intValue(), sampleRate,
                ((Integer) startTimes.get(rangeIndex)).intValue(),
                ((Integer) endTimes.get(rangeIndex)).intValue(),
                progressKey, databaseHandler);
            manager.setWaitForData(syncJob);
            // Any result other than 1 marks this segment's progress entry as failed; the remaining
            // ranges are still synced.
            if (syncJob.performSync() != 1) {
              manager.failDevice(progressKey);
            }
          }
        }
      }
    }

    try {
      // Written after all sessions are done, whether or not any job failed.
      databaseHandler.setMetadata("Database_Version", AppConstants.DATABASE_VERSION);
    } catch (SQLiteException e) {
      e.printStackTrace();
    }

    databaseHandler.close();
    // Sent only after the handler is closed.
    manager.sendFinished();
  }

}
