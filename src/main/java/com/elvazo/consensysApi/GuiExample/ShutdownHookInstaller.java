package com.elvazo.consensysApi.GuiExample;

public final class ShutdownHookInstaller {
	private LauncherConsensysApi api;

	/**
	 * Create an installer for the shutdown hook that closes the dock manager
	 * 
	 * @param api to access the api
	 */
	public ShutdownHookInstaller(LauncherConsensysApi api) {
		this.api = api;
	}

	/**
	 * Attaches a shutdown hook
	 */
	public final void attachShutdownHook() {
		// Each call registers a further hook, so calling this twice closes the dock manager twice
		// at exit.
		Runtime.getRuntime().addShutdownHook(new ShutdownHook(this));
		LauncherConsensysApi.log("Shut Down Hook Attached.");
	}
}
