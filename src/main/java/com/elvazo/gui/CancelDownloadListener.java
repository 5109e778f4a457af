/*
 * Asks the user to confirm cancelling an S3 download. On Yes, it sets the static cancel flag on
 * S3DownloadManager, then shuts down and removes each client in the download manager's client
 * list. It then warns the user to delete the folder by hand, naming the selected trial id, with
 * the participant id added when the manager has a subfolder. Any exception is printed, and the
 * warning is then skipped.
 */
package com.elvazo.gui;

import com.amazonaws.services.s3.AmazonS3;
import com.elvazo.managers.downloadManager.S3DownloadManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.JOptionPane;

/**
 * CancelDownloadListener listens for interaction on the cancel button
 * 
 */
final class CancelDownloadListener implements ActionListener{

	/** The download. */
	private DialogS3Download download;

	/**
	 * Instantiates a new cancel download listener.
	 *
	 * @param download the download
	 */
	CancelDownloadListener(DialogS3Download download) {
		this.download = download;
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public final void actionPerformed(ActionEvent e) {


		// With null options the pane shows Yes and No buttons, and closing it gives CLOSED_OPTION,
		// which cancels nothing.
		int choice = JOptionPane.showOptionDialog(null,  
				"This is not recommended as it will corrupt ongoing downloads. "
				+ "You will require deleting the folder/trial manually and restarting SignalStudio. "
				+ "Are you sure you want to cancel? ", 
				null,
				JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE, 
				null, 
				null, 
				null);

		if(choice == JOptionPane.YES_OPTION){

			try{
				S3DownloadManager.cancelRequested = true;
				Iterator<AmazonS3> itr = download.downloadManager.clientList.iterator();
				while(itr.hasNext()){
					// Each client passes through the s3Client field before shutdown, so that field
					// ends up holding the last client shut down.
					download.downloadManager.s3Client = itr.next();
					download.downloadManager.s3Client.shutdown();
					// Removing through the iterator empties the list without a
					// ConcurrentModificationException.
					itr.remove();
				}
				String deleteFolder = download.trialIdComboBox.getSelectedItem().toString();
				if(download.downloadManager.hasSubFolder){
					String participantId = download.participantIdComboBox.getSelectedItem().toString();
					// For example, trial "T1" and participant "P7" give "T1/P7".
					deleteFolder = deleteFolder + "/"+ participantId;
				}
				JOptionPane.showMessageDialog(null,  
						"Please close SignalStudio and delete the cancelled download folder - "+deleteFolder+" from your Contoso workspace database directory before continuing.", 
						"", 
						JOptionPane.WARNING_MESSAGE);
			

			}catch(Exception e1){
				e1.printStackTrace();

			}
		}
	}
}
