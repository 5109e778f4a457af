/*
 * Closes and resets the help dialog when the done button fires; WizardNextListener adds it
 * together with WizardBackListener.
 */
package com.elvazo.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class WizardCompleteListener implements ActionListener {

	private WizardNextListener owner;

	WizardCompleteListener(WizardNextListener nextListener) {
		this.owner = nextListener;
	}

	@Override
	public final void actionPerformed(ActionEvent actionEvent) {
		owner.panel.closeAndReset();
	}
}
