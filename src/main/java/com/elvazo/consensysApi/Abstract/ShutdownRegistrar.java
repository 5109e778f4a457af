package com.elvazo.consensysApi.Abstract;

import com.elvazo.driverUtilities.DebugLogger;

public final class ShutdownRegistrar {
	DebugLogger logger = new DebugLogger(this.getClass().getSimpleName(), true);
	/**
	 * Registers a JVM shutdown hook that shuts down the application's managers.
	 */
	public final void attachShutdownHook(AbstractConsensysApi controller) {
		// Each call registers a separate hook, so repeated calls run the shutdown sequence more
		// than once.
		Runtime.getRuntime().addShutdownHook(new ShutdownHook(this, controller));
		logger.log("Shut Down Hook Attached.");
	}

}
