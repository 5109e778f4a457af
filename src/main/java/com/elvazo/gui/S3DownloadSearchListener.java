/*
 * Configures the download manager with the credentials, region and bucket typed into the dialog,
 * then refreshes the trial id list.
 */
package com.elvazo.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class S3DownloadSearchListener implements ActionListener {
	private DialogS3Download dialog;

	/**
	 * Creates a new ActionListener instance.
	 * 
	 * @param owner
	 *            the owner
	 */
	S3DownloadSearchListener(final DialogS3Download owner) {
		this.dialog = owner;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		
		// configure runs first, so refreshTrialIds works with the values currently in the fields.
		dialog.downloadManager.configure(dialog.accessKeyIdField.getText(), dialog.secretAccessKeyField.getText(), dialog.regionField.getText(), dialog.bucketField.getText());
		dialog.refreshTrialIds();
	}
}
