/*
 * Records the data format chosen in the settings dialog by mapping the combo's selected index onto
 * dataFormatOptions, which must follow the combo's item order.
 */
package com.elvazo.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DataTypeChangeListener implements ActionListener {

	private ApplicationSettingsDialog owner;
	
	DataTypeChangeListener(ApplicationSettingsDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		int selectedItem = owner.dataFormatCombo.comboBox.getSelectedIndex();
		owner.dataFormatSelection = owner.dataFormatOptions[selectedItem];
	}

}
