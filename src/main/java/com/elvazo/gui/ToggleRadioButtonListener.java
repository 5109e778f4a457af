/*
 * On any action it flips the settings dialog's individual-plots radio button to its opposite state
 * and sets the dialog's static busy flag to true.
 */
package com.elvazo.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JRadioButton;

final class ToggleRadioButtonListener implements ActionListener {

	private ApplicationSettingsDialog owner;
	
	ToggleRadioButtonListener(ApplicationSettingsDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		JRadioButton individualPlotsEnableRadio = ApplicationSettingsDialog.individualPlotsEnableRadio;
		individualPlotsEnableRadio.setSelected(!individualPlotsEnableRadio.isSelected());
		ApplicationSettingsDialog.isBusy = true;
	}

}
