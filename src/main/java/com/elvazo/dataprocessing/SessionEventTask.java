/*
 * Runs event extraction for one device session on a background thread. run() installs an
 * EVENTS-phase tracker on the manager and also records it in the manager's per-device map under a
 * mac.session.code key. It then opens the database, makes sure an integer Event column exists in
 * the Bluetooth or SD table, and hands the work to SessionDataProcessor. If a database step fails,
 * it removes that session's events; if everything succeeds, it closes the handler and refreshes
 * the database through the manager.
 */
package com.elvazo.dataprocessing;

import com.almworks.sqlite4java.SQLiteException;
import com.elvazo.database.DatabaseHandler;
import com.elvazo.model.RecordingSource;
import com.elvazo.processing.ClearSkyTask;
import com.elvazo.processing.DeviceProgress;
import com.elvazo.processing.TaskPhase;

import java.util.HashMap;

import javax.swing.JOptionPane;

public final class SessionEventTask implements Runnable {

  private DataProcessingManager manager;
  private String macAddress;
  private int sessionId;
  private RecordingSource dataSource;
  private DatabaseHandler dbHandler;
  private String databaseName;

  public SessionEventTask(DataProcessingManager manager, String databaseName, int sessionId, String macAddress, RecordingSource dataSource) {
    this.manager = manager;
    this.dataSource = dataSource;
    this.macAddress = macAddress;
    this.sessionId = sessionId;
    this.databaseName = databaseName;
    String databaseId = manager.databaseManager.getDatabaseId(databaseName);
    // The handler is only created here; run() opens it.
    this.dbHandler = new DatabaseHandler(databaseName, databaseId);
  }

  @Override
  public final void run() {
    manager.logger.log("Runnable for Config time = " + databaseName + ", data source = " + dataSource + ", session id = " + sessionId + ", mac address = " + macAddress);
    String progressKey = macAddress + "." + sessionId + "." + dataSource.getCode();
    // Replaces the manager's current tracker; the same object is also stored in progressByDevice
    // below.
    manager.progressTracker = new ClearSkyTask(TaskPhase.EVENTS, databaseName);
    manager.progressTracker.itemsByKey.put(progressKey, new DeviceProgress(dataSource, sessionId, macAddress));
    manager.progressTracker.setTotalFromItems();
    // The per-device map is created on first use and then shared by later tasks.
    if (manager.progressByDevice == null) {
      manager.progressByDevice = new HashMap();
    }
    manager.progressByDevice.put(progressKey, manager.progressTracker);

    try {
      dbHandler.open();
    } catch (SQLiteException e) {
      e.printStackTrace();
      // If opening fails, the task shows an error dialog and stops before any column or event
      // work.
      JOptionPane.showMessageDialog(null, "There was a problem opening the database", "Error", JOptionPane.ERROR_MESSAGE);
      return;
    }

    SessionDataProcessor sessionProcessor = new SessionDataProcessor(dbHandler, macAddress, sessionId, dataSource);
    // The processor is registered with the manager before processing starts.
    manager.setWaitForData(sessionProcessor);

    try {
      // The column is added only if it is missing, so running again on the same database does not
      // add it twice.
      if (dataSource == RecordingSource.PC_BT) {
        if (!dbHandler.hasBtColumn(macAddress, "Event")) {
          dbHandler.addBtColumn(macAddress, "Event", " INTEGER ");
        }
      } else if (!dbHandler.hasSdColumn(macAddress, "Event")) {
        dbHandler.addSdColumn(macAddress, "Event", " INTEGER ");
      }
      dbHandler.setChannelUnits("Event", "no_units");
      sessionProcessor.processSession();
    } catch (SQLiteException e) {
      e.printStackTrace();
      // Cleanup deletes this session's events, but only when the Event column exists in the table
      // for this source.
      try {
        if (dataSource == RecordingSource.PC_BT) {
          if (dbHandler.hasBtColumn(macAddress, "Event")) {
            dbHandler.deleteEvents(sessionId, macAddress, dataSource);
          }
        } else if (dbHandler.hasSdColumn(macAddress, "Event")) {
          dbHandler.deleteEvents(sessionId, macAddress, dataSource);
        }
      } catch (SQLiteException cleanupError) {
        cleanupError.printStackTrace();
        JOptionPane.showMessageDialog(null, "There was an uxpected problem with the database", "Error", JOptionPane.ERROR_MESSAGE);
      }
      // The failure path closes the handler and returns without refreshing the database.
      dbHandler.close();
      return;
    }
    dbHandler.close();
    try {
      // Refresh happens only after a successful run; a failure here is printed and not passed on.
      manager.databaseManager.refreshDatabase(databaseName);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
