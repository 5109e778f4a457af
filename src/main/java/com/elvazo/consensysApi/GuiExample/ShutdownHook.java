package com.elvazo.consensysApi.GuiExample;

final class ShutdownHook extends Thread {
	private ShutdownHookInstaller owner;

	/**
	 * Creates a shutdown hook agent
	 * 
	 * @param owner of this agent
	 */
	ShutdownHook(ShutdownHookInstaller owner) {
		this.owner = owner;
	}

	/**
	 * Closes the dock manager when the JVM shuts down
	 */
	public final void run() {
		LauncherConsensysApi.log("Safely closing DockManager...");

		// Runs on the JVM shutdown thread, not the Swing thread, and shutdown waits for it to end.
		LauncherConsensysApi.dockManager.shutdown();
		return;
	}
}
