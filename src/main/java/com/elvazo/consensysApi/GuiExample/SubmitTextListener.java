/*
 * Passes the current text of the launcher's trial name field to the shared static message handler
 * when the action fires.
 */
package com.elvazo.consensysApi.GuiExample;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SubmitTextListener implements ActionListener {
	private LauncherConsensysApi parent;

	SubmitTextListener(LauncherConsensysApi frame) {
		parent=frame;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		LauncherConsensysApi.messageHandler.submitMessage(this.parent.trialNameField.getText());
	}
}
