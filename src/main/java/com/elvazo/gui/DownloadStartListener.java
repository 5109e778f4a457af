/*
 * Starts a whole-trial download. It disables the buttons, resets the static cancel flag and the
 * client list, copies the credentials, bucket, region and trial into the download manager, and
 * creates its client. Then it asks confirmOverwrite. A Yes answer downloads the trial. A No answer
 * downloads the participant if missingFiles is not empty, and otherwise reports Completed. Closing
 * the prompt re-enables the four controls.
 */
package com.elvazo.gui;

import com.amazonaws.services.s3.transfer.Transfer.TransferState;
import com.elvazo.managers.downloadManager.S3DownloadManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class DownloadStartListener implements ActionListener {
	private DialogS3Download dialog;

	/**
	 * Creates a new ActionListener instance.
	 * 
	 * @param owner
	 *            the owner
	 */
	DownloadStartListener(final DialogS3Download owner) {
		this.dialog = owner;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		
		// The buttons are disabled first; in this method only the CLOSED_OPTION branch turns them
		// back on.
		dialog.disableDownloadButtons();
		
		S3DownloadManager.cancelRequested = false;
		dialog.downloadManager.clientList.clear();

		dialog.clearProgressPanel();
		
		dialog.downloadManager.accessKey = dialog.accessKeyIdField.getText();
        dialog.downloadManager.secretKey = dialog.secretAccessKeyField.getText();
        dialog.downloadManager.bucketName = dialog.bucketField.getText();
        dialog.downloadManager.regionName = dialog.regionField.getText();
        dialog.downloadManager.rootFolder = dialog.trialIdComboBox.getSelectedItem().toString();
        // hasSubFolder is false because the root folder is the trial alone, with no participant
        // subfolder, unlike ConfirmOverwriteListener.
        dialog.downloadManager.hasSubFolder = false;
        // noSocketTimeout takes the dialog's overwrite flag, which follows disableTimeoutCheckBox.
        dialog.downloadManager.noSocketTimeout = dialog.overwrite;
        
        // create the client to be used
        dialog.downloadManager.createClient();
        
        // This must come after createClient. The result is a JOptionPane option code that is
        // matched below.
        int overwrite = dialog.confirmOverwrite();

        if (overwrite == JOptionPane.YES_OPTION) {
        	dialog.downloadTrial();
        } else if (overwrite == JOptionPane.NO_OPTION) {
        	// missingFiles is static on S3DownloadManager. When it is empty, Completed is shown
        	// without starting a transfer.
        	if (S3DownloadManager.missingFiles.size() > 0){
        		dialog.downloadParticipant();
        	} else {
    			dialog.showTransferState(TransferState.Completed);
        	}
        	
        } else if (overwrite == JOptionPane.CLOSED_OPTION) {
        	dialog.downloadTrialButton.setEnabled(true);
        	dialog.downloadParticipantButton.setEnabled(true);
        	dialog.disableTimeoutCheckBox.setEnabled(true);
        	dialog.cancelButton.setEnabled(true);
		}
	}
}
