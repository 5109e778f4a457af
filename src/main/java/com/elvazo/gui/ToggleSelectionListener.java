/*
 * Passes the toggle button's action command to the help dialog's showTab each time the button
 * fires.
 */
package com.elvazo.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JToggleButton;

final class ToggleSelectionListener implements ActionListener {

	private HelpDialog panel;
	private JToggleButton button;

	ToggleSelectionListener(HelpDialog panel, JToggleButton toggleButton) {
		this.panel = panel;
		this.button = toggleButton;
	}

	@Override
	public final void actionPerformed(ActionEvent actionEvent) {
		panel.showTab(button.getActionCommand());
	}
}
