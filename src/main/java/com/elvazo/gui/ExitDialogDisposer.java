/*
 * Runs on the event thread to drop always-on-top from the frame's exit dialog and dispose it.
 */
package com.elvazo.gui;

final class ExitDialogDisposer implements Runnable {
	private MainFrame owner;

	ExitDialogDisposer(MainFrame frame) {
		this.owner = frame;
	}

	public final void run() {
		this.owner.exitDialog.setAlwaysOnTop(false);
		this.owner.exitDialog.dispose();
	}
}
