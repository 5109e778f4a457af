/*
 * Runnable that scrolls the given scroll pane to the top by setting its vertical scroll bar to 0
 * when run, so the scroll can be queued after the content changes.
 */
package com.elvazo.gui;

import javax.swing.JScrollPane;

final class TrialSessionScrollToTopTask implements Runnable {
	private JScrollPane scrollPane;
	private TrialSessionPanel trialSessionPanel;

	TrialSessionScrollToTopTask(TrialSessionPanel trialSessionPanel, JScrollPane scrollPane) {
		this.trialSessionPanel = trialSessionPanel;
		this.scrollPane = scrollPane;
	}

	public final void run() {
		this.scrollPane.getVerticalScrollBar().setValue(0);
	}
}
