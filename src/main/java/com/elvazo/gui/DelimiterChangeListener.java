/*
 * Turns the delimiter combo's selected index into the delimiter string the settings dialog stores.
 */
package com.elvazo.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DelimiterChangeListener implements ActionListener {

	private ApplicationSettingsDialog owner;
	
	DelimiterChangeListener(ApplicationSettingsDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		int selectedItem = owner.delimiterCombo.comboBox.getSelectedIndex();
		
		// Index 0 maps to a tab, 1 to a comma and 2 to a semicolon; any other index leaves the
		// previous delimiterSelection unchanged.
		switch (selectedItem) {
		case 0:
			owner.delimiterSelection = "\t";
			break;
		case 1:
			owner.delimiterSelection = ",";
			break;
		case 2:
			owner.delimiterSelection = ";";
			break;
		}
	}

}
