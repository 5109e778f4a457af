/*
 * Runs on the Swing event thread to show one parse progress message: the label gets file name and
 * raw progress, and the bar gets progress times 100, truncated, so 0.427 shows 42.
 */
package com.elvazo.consensysApi.GuiExample;

import com.elvazo.driver.CallbackMessage;

final class ParsePanelProgressUpdater implements Runnable {
	private CallbackMessage message;
	private ParseFilesPanel panel;
	
	ParsePanelProgressUpdater(ParseFilesPanel pfp, CallbackMessage msg) {
		panel = pfp;
		this.message = msg;
	}
	
	@Override
	public final void run() {
	      	this.panel.statusLabel.setText("Parsing " + this.message.fileName + ": " + Double.toString(this.message.progress));
	      	this.panel.progressBar.setValue((int)(this.message.progress * 100.0));
	}
	
}
