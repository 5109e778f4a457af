/*
 * When a trial is chosen, lists that trial's subfolders through the download manager and fills the
 * participant combo with them.
 */
package com.elvazo.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

final class ParticipantSelectionListener implements ActionListener {
	private DialogS3Download dialog;

	/**
	 * Creates a ParticipantSelectionListener instance.
	 * 
	 * @param owner
	 *            the owner
	 */
	ParticipantSelectionListener(final DialogS3Download owner) {
		this.dialog = owner;
	}

	@Override
    public final void actionPerformed(final ActionEvent arg0) {
    	// The trial combo must have a selected item, or toString throws. The raw list goes
    	// straight to populateParticipantIds.
    	List participantFolders = dialog.downloadManager.listSubFolders(dialog.trialIdComboBox.getSelectedItem().toString());
        
        dialog.populateParticipantIds(participantFolders);
	}
}
