/*
 * Reacts to update events by comparing each event's type with an EventIds constant minus one, and
 * reads a ProgressTracker from the event's data. A download event prints the first entry that is
 * in progress. A found-updates event ends the check and then does one of three things: prints the
 * first entry's note, marks every entry installable and installs them, or prints a notice. Finish
 * and failure events end the check and log. Every branch reads ExampleConsoleApp's static manager,
 * logger and flags, so ConsensysStarter must have assigned the manager before any event arrives.
 */
package com.elvazo.exampleApps;

import com.elvazo.updater.model.DownloadProgress;
import com.elvazo.updater.model.EventIds;
import com.elvazo.updater.model.ProgressListener;
import com.elvazo.updater.model.ProgressTracker;
import com.elvazo.updater.model.UpdateInfo;
import com.elvazo.updater.model.UpdateState;

import java.util.Set;

// Implement ProgressListener and define what happens on progress type listener events
final class UpdateEventListener implements ProgressListener {

    @Override
    public final void onProgress(DownloadProgress progress) {
        // Event types sit one below the EventIds constants, and an event that matches none of the
        // four branches is ignored.
        if (progress.type == EventIds.DOWNLOAD_PROGRESS - 1) {
            // Progress from update downloads
            ProgressTracker tracker = (ProgressTracker) progress.data;

            // Iterate over the ProgressTracker to find the first entry that is actually downloading
            for (String key : (Set<String>) tracker.stats.keySet())
                if (((UpdateInfo) tracker.stats.get(key)).state == UpdateState.INPROGRESS) {
                    UpdateInfo info = (UpdateInfo) tracker.stats.get(key);
                    System.out.println("Progress Counter: " + info.bytesDone + "\tEnd Value: " + info.fileSize +
                            "\tPercentage: " + info.percent + '%' + "\tSpeed: " + info.speed + " B/s" +
                            "\tTime Remaining: " + info.secondsLeft + 's');
                    // Stopping at the first in-progress entry means at most one progress line
                    // prints per event.
                    break;
                }
        } else if (progress.type == EventIds.UPDATES_FOUND - 1) {
            // The check is ended before the tracker is inspected, so it ends even when no updates
            // are found.
            ExampleConsoleApp.updateManager.finishCheck();

            ProgressTracker tracker = (ProgressTracker) progress.data;
            if (tracker.stats.size() > 0) {
                // Only the first entry's note decides the branch; a non-empty note is printed and
                // nothing is installed.
                String note = ((UpdateInfo) tracker.stats.get(tracker.stats.firstKey())).note;
                if (!note.isEmpty()) {
                    System.out.println("NOTIFICATION: " + note);
                } else {
                    // When showNotifications is true, every entry is marked installable and handed
                    // to installUpdates together with the forceUpdate flag.
                    if (ExampleConsoleApp.showNotifications) {
                        // Set the chosen flag to install an update for all files
                        for (String key : (Set<String>) tracker.stats.keySet()) {
                            ((UpdateInfo) tracker.stats.get(key)).installable = true;
                        }

                        // Install the chosen files
                        ExampleConsoleApp.updateManager.installUpdates(tracker, ExampleConsoleApp.forceUpdate);
                    } else {
                        System.out.println("NOTIFICATION: New updates available");
                    }
                }
            } else {
                ExampleConsoleApp.logger.log("No updates available");
            }
        } else if (progress.type == EventIds.CHECK_FINISHED - 1) {
            ExampleConsoleApp.updateManager.finishCheck();
            ProgressTracker tracker = (ProgressTracker) progress.data;
            ExampleConsoleApp.logger.log("Version Update Check - All Finished");
            if (!ExampleConsoleApp.showNotifications) {
                System.out.println("NOTIFICATION: ");
            }
        } else if (progress.type == EventIds.CHECK_FAILED - 1) {
            ExampleConsoleApp.updateManager.finishCheck();
            ExampleConsoleApp.logger.log("Version Update Check - All Fail");
        }
    }
}
