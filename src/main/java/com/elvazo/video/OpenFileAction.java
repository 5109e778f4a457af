/*
 * Lets the user pick an AVI or MP4 file in a dialog. The chosen file's absolute path is written
 * into the window's file field and then opened on the window's device.
 */
package com.elvazo.video;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

final class OpenFileAction implements ActionListener {
	
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent arg0) {
		final JFileChooser fileChooser = new JFileChooser();
		ExtensionFileFilter aviFilter = new ExtensionFileFilter(".avi", "AVI");
		ExtensionFileFilter mp4Filter = new ExtensionFileFilter(".mp4", "MP4");
		fileChooser.addChoosableFileFilter(aviFilter);
		fileChooser.addChoosableFileFilter(mp4Filter);
		// Turning off the accept-all filter leaves only the two extension filters to choose from.
		fileChooser.setAcceptAllFileFilterUsed(false);
		int returnVal = fileChooser.showOpenDialog(null);
		// A cancelled or failed dialog leaves both the field and the device untouched.
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File open = fileChooser.getSelectedFile();
			owner.fileField.setText(open.getAbsolutePath());
			owner.device.openFile(owner.fileField.getText());
		}
	}

	/**
	 * @param owner
	 */
	OpenFileAction(VideoWindow owner) {
		super();
		this.owner = owner;
	}
	
	private VideoWindow owner;
}
