/*
 * On each action, flips the selection of the static individualPlotsDisableRadio and sets
 * ApplicationSettingsDialog.isBusy to true, marking the settings as changed.
 */
package com.elvazo.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JRadioButton;

final class ToggleRadioListener implements ActionListener{
	private ApplicationSettingsDialog panel;

	ToggleRadioListener(ApplicationSettingsDialog panel) {
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent actionEvent) {
		final JRadioButton individualPlotsDisableRadio = ApplicationSettingsDialog.individualPlotsDisableRadio;
		individualPlotsDisableRadio.setSelected(!individualPlotsDisableRadio.isSelected());
		ApplicationSettingsDialog.isBusy = true;
	}
}
