/*
 * Starts a participant download from the S3 dialog. It resets the static cancel flag and the
 * client list, clears the progress panel, and configures the download manager with the
 * credentials, region, bucket, trial and participant subfolder. If a local folder for that
 * participant already exists, the user must confirm before downloadTrial runs. Otherwise the
 * download starts at once.
 */
package com.elvazo.gui;

import com.elvazo.managers.downloadManager.S3DownloadManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class ConfirmOverwriteListener implements ActionListener {
	private DialogS3Download dialog;

	/**
	 * Creates a ConfirmOverwriteListener instance.
	 * 
	 * @param owner
	 *            the owner
	 */
	ConfirmOverwriteListener(final DialogS3Download owner) {
		this.dialog = owner;
	}

	@Override
    public final void actionPerformed(final ActionEvent e) {
		
		// The cancel flag is static on S3DownloadManager and is cleared before configuring, so a
		// flag set earlier does not carry into this run.
		S3DownloadManager.cancelRequested = false;
		dialog.downloadManager.clientList.clear();

		dialog.clearProgressPanel();
		
		// Both combos must have a selected item here; toString on a null selection throws.
		dialog.downloadManager.configureWithSubFolder(dialog.accessKeyIdField.getText(), dialog.secretAccessKeyField.getText(), dialog.regionField.getText(), dialog.bucketField.getText(), dialog.trialIdComboBox.getSelectedItem().toString(), dialog.participantIdComboBox.getSelectedItem().toString(), dialog.overwrite);
		
		if (dialog.downloadManager.localFolderExists()) {
        	int overwrite = JOptionPane.showConfirmDialog(null, "The destination already has files with the selected participant name - "+ dialog.participantIdComboBox.getSelectedItem().toString() + " in Trial - " + dialog.trialIdComboBox.getSelectedItem().toString() + ". Do you wish to overwrite the file?", "Overwrite or Skip Files", JOptionPane.YES_NO_OPTION);

        	// OK_OPTION and YES_OPTION share the value 0, so this matches a Yes answer. No, or
        	// closing the prompt, skips the download.
        	if (overwrite == JOptionPane.OK_OPTION) {

        		dialog.downloadTrial();
        		
        	}
		} else {
			dialog.downloadTrial();
		}
		
	}

}
