/*
 * When a backup date is chosen, converts it to a folder name and stores the date in
 * TrialSelectDialog's static selectedBackupFolder. It then selects that backup and rebuilds the
 * trial list.
 */
package com.elvazo.gui;

import com.elvazo.driverUtilitiesClosed.AppUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;

import javax.swing.JComboBox;

final class DateFormatComboListener implements ActionListener {
	private TrialSelectDialog dialog;

	/**
	 * Creates a new ActionListener instance.
	 * 
	 * @param owner
	 *            the owner
	 */
	DateFormatComboListener(final TrialSelectDialog owner) {
		this.dialog = owner;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		JComboBox box = (JComboBox) e.getSource();

		String date = (String) box.getSelectedItem();

		// getSelectedItem returns null when the combo has no selection, and then nothing is done.
		if (date != null) {
			
			String folderName = "";
			// If parsing fails, the stack trace is printed, folderName stays empty, and
			// selectBackup is still called with it.
			try {
				folderName = AppUtils.toFileNameDate(date);
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
			
			TrialSelectDialog.selectedBackupFolder = date;
			dialog.selectBackup(folderName);
			
			dialog.rebuildTrialList();
		}
	}
}
