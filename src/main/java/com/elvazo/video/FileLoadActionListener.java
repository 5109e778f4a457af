/*
 * On a click, asks the window's device to open the file whose path is typed in the window's file
 * field, passing the text exactly as entered.
 */
package com.elvazo.video;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FileLoadActionListener implements ActionListener {
	
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public final void actionPerformed(ActionEvent arg0) {
		owner.device.openFile(owner.fileField.getText());
	}

	/**
	 * @param owner
	 */
	FileLoadActionListener(VideoWindow owner) {
		super();
		this.owner = owner;
	}

	private VideoWindow owner;
}
