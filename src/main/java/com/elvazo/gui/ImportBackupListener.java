/*
 * Imports a stored session backup: it fetches the backup entries from the main window's handler,
 * lets the user pick one in a TrialSelectDialog, loads that backup's dock entries, builds sessions
 * from them and shows them on the Add Sessions card. The main window is marked busy around
 * building the dialog and around the import, and failures are reported in message dialogs.
 */
package com.elvazo.gui;

import com.elvazo.comms.wiredProtocol.ShimmerCommException;
import com.elvazo.consensys.common.AppConstants;
import com.elvazo.consensys.common.SessionBackup;
import com.elvazo.managers.serial.DockUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JOptionPane;

final class ImportBackupListener implements ActionListener {

	private ApplicationSettingsDialog owner;
	
	ImportBackupListener(ApplicationSettingsDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {

		List backupList = owner.ownerWindow.getBackupHandler().getBackupEntries();
		// An empty backup list stops here with a notice, before any selection dialog is built.
		if (backupList.isEmpty()) {
			JOptionPane.showMessageDialog(null, "The backup is empty!", "No backup data", JOptionPane.INFORMATION_MESSAGE);
		} else {
			owner.ownerWindow.setBusy(true);
			TrialSelectDialog trialSelectDialog = new TrialSelectDialog(owner.ownerWindow, backupList);	
			owner.ownerWindow.setBusy(false);
			trialSelectDialog.setAlwaysOnTop(true);
			trialSelectDialog.setVisible(true);								

			// Nothing is imported when the dialog returns no current backup.
			SessionBackup selectedBackup = trialSelectDialog.getCurrentBackup();
			if(selectedBackup != null) {
				String importBackupFilename = selectedBackup.getName();							

				owner.ownerWindow.setBusy(true);

				try {
					List dockEntries = DockUtil.loadDockEntries(importBackupFilename);
					List imported = owner.ownerWindow.getBackupHandler().buildSessions(dockEntries);

					owner.ownerWindow.importFlow.loadSessions(imported, true);
					owner.ownerWindow.cardDialog.setCurrentPanel("Add Sessions Card");
					owner.ownerWindow.cardDialog.setVisible(true);

				} catch(ShimmerCommException ex) {
					ex.printStackTrace();
					// Low-level code 3170 is shown as an incompatible-backup warning that names
					// this application where AppConstants identifies it; any other code gets the
					// generic import failure message.
					if (ex.lowLevelCode == 3170) {
						if (AppConstants.isConsensys())
							JOptionPane.showMessageDialog(null, "Warning! Selected backup was created in another application, and is not compatible with Consensys.");
						else if(AppConstants.isNeuroLynQ())
							JOptionPane.showMessageDialog(null, "Warning! Selected backup was created in another application, and is not compatible with NeuroLynQ.");
						else
							JOptionPane.showMessageDialog(null, "Warning! Selected backup is incompatible.");
					} else {
						JOptionPane.showMessageDialog(null, "Error! Failed importing selected backup!");
					}
				}
				// Reached after both a successful import and a caught ShimmerCommException, so the
				// busy state is cleared in either case.
				owner.ownerWindow.setBusy(false);
			}
		}		
	}

}
