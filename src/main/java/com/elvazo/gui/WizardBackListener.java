/*
 * On the previous button, hides the done button and shows next again; WizardNextListener adds this
 * listener once, when the last page is first reached.
 */
package com.elvazo.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class WizardBackListener implements ActionListener {

	private WizardNextListener owner;

	WizardBackListener(WizardNextListener nextListener) {
		this.owner = nextListener;
	}

	@Override
	public final void actionPerformed(ActionEvent actionEvent) {
		owner.panel.doneButton.setVisible(false);
		owner.panel.nextButton.setVisible(true);
	}
}
