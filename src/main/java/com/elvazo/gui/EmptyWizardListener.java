/*
 * Holds a HelpDialog reference and takes no action on the events it receives.
 */
package com.elvazo.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EmptyWizardListener implements ActionListener {

	private HelpDialog panel;

	EmptyWizardListener(HelpDialog panel2) {
		this.panel = panel2;
	}

	@Override
	public final void actionPerformed(ActionEvent e2) {

	}
}
