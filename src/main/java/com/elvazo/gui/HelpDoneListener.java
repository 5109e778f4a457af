/*
 * Closes and resets the help dialog through closeAndReset each time the action fires.
 */
package com.elvazo.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class HelpDoneListener implements ActionListener {

	private HelpDialog panel;

	HelpDoneListener(HelpDialog panel) {
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent actionEvent) {
		panel.closeAndReset();
	}

}
