/*
 * Applies the CRC mode picked in the settings dialog's combo box both to the shared CRC mode
 * source and to the dialog's recorded selection.
 */
package com.elvazo.gui;

import com.elvazo.crc.CrcMode;
import com.elvazo.crc.CrcModeSource;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CrcModeSelectionListener implements ActionListener {

	private ApplicationSettingsDialog owner;
	
	CrcModeSelectionListener(ApplicationSettingsDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		// The combo index is used directly to index CrcMode.values() and crcModes, so both must
		// list entries in the combo's order.
		int selectedItem = owner.crcModeCombo.comboBox.getSelectedIndex();
		
		CrcModeSource.setCrcMode(CrcMode.values()[selectedItem]);
		
		owner.crcModeSelection = ApplicationSettingsDialog.crcModes[selectedItem];
	}

}
