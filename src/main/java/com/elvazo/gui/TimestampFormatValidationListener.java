/*
 * Guards the timestamp combo in the settings dialog: choosing Formatted Local while .mat is the
 * file format shows a notice and switches the file format to .csv.
 */
package com.elvazo.gui;

import com.elvazo.driverUtilities.FileFormat;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class TimestampFormatValidationListener implements ActionListener {

	private ApplicationSettingsDialog owner;
	
	TimestampFormatValidationListener(ApplicationSettingsDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		int selectedItem = owner.timestampFormatCombo.comboBox.getSelectedIndex();
		if (selectedItem == TimestampFormat.FORMATTED_LOCAL.ordinal() &&
				owner.fileFormatCombo.comboBox.getSelectedIndex() == FileFormat.MAT.ordinal()) {			
			
			JOptionPane.showMessageDialog(null, 
					"Timestamp Format of \"Formatted Local\" is incompatible with File Format \".mat\"! \n\nFile Format will be changed to \".csv\"", 
					"Invalid File Format", 
					JOptionPane.INFORMATION_MESSAGE);
			// Both combos are compared and set by enum ordinal, so their item order must match the
			// TimestampFormat and FileFormat enums.
			owner.fileFormatCombo.comboBox.setSelectedIndex(FileFormat.CSV.ordinal());	
		}
	}

}
