package com.elvazo.update;

import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.updater.model.UpdateInfo;
import com.elvazo.updater.model.UpdateState;

/**
 * Where an installer reports the updates it has installed: the update is marked installed, so
 * the update manager counts it among the successes of the run.
 */
final class UpdateCallbackHandler {

	private static final DebugLogger logger = new DebugLogger("UpdateCallbackHandler", true);

	private UpdateCallbackHandler() {
	}

	/** Marks the update installed. */
	static void notifyInstalled(UpdateInfo update) {
		update.state = UpdateState.INSTALLED;
		logger.log("Installed " + update.displayName + " (" + update.releaseVersion + ")");
	}
}
