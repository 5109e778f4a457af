package com.elvazo.gui;

/**
 * Queued on the event thread when the dock card panel is first given its dock manager: builds the
 * dock cards from the manager the panel holds by the time it runs.
 */
final class DockRefreshTask implements Runnable {

	private final DockCardPanel panel;

	DockRefreshTask(DockCardPanel panel) {
		this.panel = panel;
	}

	@Override
	public void run() {
		if (panel.dockManager != null) {
			panel.update(panel.dockManager);
		}
	}
}
