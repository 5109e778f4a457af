/*
 * Reacts to update-check events by type, comparing each type against an EventIds constant minus
 * one. Progress events are ignored, and an update-available event either reports the updates or
 * shows them. A finished event logs and calls LauncherConsensysApi.onUpdateFinished, while a
 * failure only hides the progress and logs.
 */
package com.elvazo.consensysApi.GuiExample;

import com.elvazo.updater.model.DownloadProgress;
import com.elvazo.updater.model.EventIds;
import com.elvazo.updater.model.ProgressListener;
import com.elvazo.updater.model.ProgressTracker;
import com.elvazo.updater.model.UpdateInfo;

final class UpdateCheckListener implements ProgressListener {
	/*
	 * Handles the progress events of the version update check
	 */
	@Override
	public final void onProgress(DownloadProgress p) {
		if (p.type == EventIds.PROGRESS - 1) {
			ProgressTracker tracker = (ProgressTracker) p.data;
			return;
		}

		if (p.type == EventIds.UPDATE_AVAILABLE - 1) {
			LauncherConsensysApi.updateDialog.hideProgress();

			ProgressTracker tracker = (ProgressTracker) p.data;
			// Only the note under the first key in stats is read. A non-empty note is printed even
			// in GUI mode; the dialog is shown only when the note is empty and guiMode is set.
			if (tracker.stats.size() > 0) {
				String updateNote = ((UpdateInfo) tracker.stats.get(tracker.stats.firstKey())).note;
				if (!updateNote.isEmpty()) {
					System.out.println("NOTIFICATION: " + updateNote);
				} else if (!LauncherConsensysApi.guiMode) {
					System.out.println("NOTIFICATION: New updates available");
				} else {
					LauncherConsensysApi.updateDialog.showUpdates(tracker, LauncherConsensysApi.updateDialogParent);
				}
			} else {
				LauncherConsensysApi.log("No updates available");
			}
			return;
		}

		/*
		 * Update finished
		 */
		if (p.type == EventIds.FINISHED - 1) {
			LauncherConsensysApi.updateDialog.hideProgress();

			ProgressTracker tracker = (ProgressTracker) p.data;

			LauncherConsensysApi.log("Version Update Check - All Finished");
			// Outside GUI mode an empty NOTIFICATION line is printed; in both modes
			// onUpdateFinished follows.
			if (!LauncherConsensysApi.guiMode) {
				System.out.println("NOTIFICATION: ");
			}
			LauncherConsensysApi.onUpdateFinished();
			return;
		}

		/*
		 * Update Fail
		 */
		if (p.type == EventIds.FAILED - 1) {
			LauncherConsensysApi.updateDialog.hideProgress();
			LauncherConsensysApi.log("Version Update Check - All Fail");
		}
	}
}
