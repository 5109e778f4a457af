/*
 * Button handler that hides the trial description dialog and then ends the whole JVM with
 * System.exit(1), so nothing after that call runs.
 */
package com.elvazo.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ExitButtonListener
		implements ActionListener {
	private DialogAddTrialDescription dialog;

	ExitButtonListener(DialogAddTrialDescription dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent actionEvent) {
		this.dialog.setVisible(false);
		System.exit(1);
	}
}
