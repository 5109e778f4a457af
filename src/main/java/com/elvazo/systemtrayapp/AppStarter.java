package com.elvazo.systemtrayapp;

/**
 * Creates the app and initialises its managers.
 */
final class AppStarter implements Runnable {
	@Override
	public final void run() {
		// This runs on the Swing event thread via invokeLater. The constructor may exit the
		// process before initManagers is reached.
		LauncherConsensysSystemTray launcher = new LauncherConsensysSystemTray();
		launcher.initManagers();
	}
}
