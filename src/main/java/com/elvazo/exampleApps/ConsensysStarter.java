package com.elvazo.exampleApps;

import com.elvazo.update.UpdateManager;

// Creates the update manager on the event dispatching thread and starts an update check
final class ConsensysStarter implements Runnable {

    @Override
    public final void run() {
        // Create the update manager with the required options
        UpdateManager updateManager = new UpdateManager("Consensys", "1.14", "v0.0.10", PathConstants.osName,
                PathConstants.gen3SamplesPath, PathConstants.gen3UsersPath,
                PathConstants.gen3RSamplesPath, PathConstants.gen3RUsersPath,
                PathConstants.gen4SamplesPath, PathConstants.consensysBasePath,
                PathConstants.binPath, PathConstants.helpfilesPath, PathConstants.localHelpfilesPath,
                ExampleConsoleApp.checkOnStart, ExampleConsoleApp.verbose);

        // Stored before the listener is set and the check starts. The listener calls finishCheck
        // and installUpdates through this field.
        ExampleConsoleApp.updateManager = updateManager;

        // Register the listener for update events
        updateManager.listener = ExampleConsoleApp.updateListener;

        updateManager.checkForUpdates(true);
    }
}
