/*
 * Mirrors disableTimeoutCheckBox: the cancel button is visible only while the box is checked, and
 * the dialog's overwrite flag takes the same value.
 */
package com.elvazo.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShowOptionsToggleListener implements ActionListener {
	private DialogS3Download dialog;

	/**
	 * Creates a new ActionListener instance.
	 * 
	 * @param owner
	 *            the owner
	 */
	ShowOptionsToggleListener(final DialogS3Download owner) {
		this.dialog = owner;
	}

	@Override
    public final void actionPerformed(final ActionEvent arg0) {
		
		dialog.cancelButton.setVisible(dialog.disableTimeoutCheckBox.isSelected());
		
		// DownloadStartListener copies this flag into noSocketTimeout, and
		// ConfirmOverwriteListener passes it to configureWithSubFolder.
		dialog.overwrite = dialog.disableTimeoutCheckBox.isSelected();
	}

}
