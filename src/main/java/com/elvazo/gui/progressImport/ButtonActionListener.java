/*
 * Routes clicks on the scan progress panel's buttons by their current label: cancel asks to
 * confirm closing, close shuts the dialog, errors shows the failure card and next moves on to
 * import.
 */
package com.elvazo.gui.progressImport;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

final class ButtonActionListener implements ActionListener {

	private ScanSdProgressPanel owner;

	ButtonActionListener(ScanSdProgressPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent action) {
		JButton button = (JButton) action.getSource();
		// Matching on the visible text means the CANCEL button, once relabeled CLOSE, takes the
		// close branch.
		if (button.getText().equals("CANCEL")) {
			this.owner.dialogWindow.confirmAndClose(false);
		} else if (button.getText().equals("CLOSE")) {
			this.owner.dialogWindow.closeDialog();
		} else if (button.getText().equals("ERRORS")) {
			this.owner.showCard("Scan SD Error Panel");
		} else if (button.getText().equals("NEXT")) {
			this.owner.proceedImport();
		}

	}
}
