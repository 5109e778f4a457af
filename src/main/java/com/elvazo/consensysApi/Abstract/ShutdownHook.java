/*
 * A Thread that the JVM runs once during shutdown to stop the application's managers, logging each
 * step through the registrar's logger. It reads each manager from static accessors on
 * AbstractConsensysApi and skips any that is null. Span streaming stops early, before the dock,
 * video and plot steps, and the span manager's full teardown comes last.
 */
package com.elvazo.consensysApi.Abstract;

import com.elvazo.managerPlatformHw.PlatformHwManager;
import com.elvazo.managers.plotPanelManager.PlotPanel;
import com.elvazo.managers.queue.InfoSpan;
import com.elvazo.managers.queue.SpanManager;
import com.elvazo.managers.serial.DockManager;
import com.elvazo.managers.video.MediaUtils;


final class ShutdownHook extends Thread {
	private ShutdownRegistrar registrar;
	private AbstractConsensysApi app;

	ShutdownHook(ShutdownRegistrar shutdownRegistrar, AbstractConsensysApi app) {
		super();
		this.registrar = shutdownRegistrar;
		this.app = app;
	}

	@Override
	public final void run() {
		// Stop platform hardware scanning
		registrar.logger.log("SHUT DOWN HOOK STARTED");
		PlatformHwManager platformHwManager = AbstractConsensysApi.platformHwManager;
		if (platformHwManager != null) {
			registrar.logger.log("Stopping Platform HW Scanning...");
			platformHwManager.stopTimerReadDeviceInfo();
		}
		// Stop span streaming
		SpanManager spanManager = AbstractConsensysApi.getSpanManager();
		if (spanManager != null) {
			registrar.logger.log("Stopping Spans Streaming...");
			spanManager.stopStreaming();
		}

		// Shut down the dock manager
		DockManager dockManager = AbstractConsensysApi.getDockManager();
		if (dockManager != null) {
			registrar.logger.log("Shutting down DockManager...");
			dockManager.shutdown();
		}
		// Close any Video Players
		MediaUtils videoManager = AbstractConsensysApi.getVideoManager();
		if (videoManager != null) {
			registrar.logger.log("Shutting down VideoManager...");
			videoManager.stop();
			videoManager.release();
		}
		// Log each plot panel manager
		for (PlotPanel plotPanelManager : AbstractConsensysApi.getPlotPanelManagers().values()) {
			registrar.logger.log("Shutting down PlotPanelManager..." + plotPanelManager.getTitle());
		}
		// Shut down the span manager and close its spans
		if (spanManager != null) {
			registrar.logger.log("Shutting down SpanManager...");
			spanManager.stopAll();
			spanManager.release();
			spanManager.closeConnections();
			spanManager.clearCaches();
			spanManager.flush();
			for (InfoSpan span : SpanManager.infoSpans.values()) {
				span.close();
			}
		}
		registrar.logger.log("SHUT DOWN HOOK FINISHED");
	}
}
