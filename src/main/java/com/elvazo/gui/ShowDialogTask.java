/*
 * Runnable that makes the TrialSessionPanel's dialog visible, so showing the dialog can be passed
 * to code that runs tasks later.
 */
package com.elvazo.gui;

final class ShowDialogTask implements Runnable {
	private TrialSessionPanel trialSessionPanel;

	ShowDialogTask(TrialSessionPanel trialSessionPanel) {
		this.trialSessionPanel = trialSessionPanel;
	}

	public final void run() {
		trialSessionPanel.dialog.setVisible(true);
	}
}
