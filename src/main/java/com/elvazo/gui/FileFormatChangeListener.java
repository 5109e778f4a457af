/*
 * Handles a new file format choice in the settings dialog: it blocks pairing .mat with Formatted
 * Local timestamps, greys out the delimiter combo while .mat is chosen, and records the chosen
 * format.
 */
package com.elvazo.gui;

import com.elvazo.database.DatabaseHandler;
import com.elvazo.driverUtilities.FileFormat;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class FileFormatChangeListener implements ActionListener {

	private ApplicationSettingsDialog owner;
	
	FileFormatChangeListener(ApplicationSettingsDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		int selectedItem = owner.fileFormatCombo.comboBox.getSelectedIndex();
		// Choosing .mat while Formatted Local timestamps are selected shows a notice and forces
		// the timestamp combo to Unix; both combos are compared by enum ordinal, so their item
		// order must match the enums.
		if (selectedItem == FileFormat.MAT.ordinal() &&
				owner.timestampFormatCombo.comboBox.getSelectedIndex() == DatabaseHandler.EXPORT_TIMESTAMP_TYPE.FORMATTED_LOCAL.ordinal()) {		

			JOptionPane.showMessageDialog(null, 
					"File Format \".mat\" is incompatible with Timestamp Format of \"Formatted Local\"! \n\n" +
							"Timestamp Format will be changed to \"Unix\" \n\nFile Delimiter is unavailable for File Format \".mat\"", 
					"Invalid Timestamp Format", 
					JOptionPane.INFORMATION_MESSAGE);
			owner.timestampFormatCombo.comboBox.setSelectedIndex(TimestampFormat.UNIX.ordinal());
		}
		
		// Evaluated on every change, so switching from .mat to another format enables the
		// delimiter combo again.
		owner.delimiterCombo.comboBox.setEnabled(owner.fileFormatCombo.comboBox.getSelectedIndex() != FileFormat.MAT.ordinal());
		owner.fileFormatSelection = owner.fileFormatChoices[selectedItem];
	}

}
