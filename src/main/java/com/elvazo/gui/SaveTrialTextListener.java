/*
 * Copies the text of the two description panes into the dialog's fields: the pane under key "0"
 * goes to trialDescriptionText and the pane under key "1" to sessionDescriptionText. The values
 * are snapshots taken at the time of the press.
 */
package com.elvazo.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextPane;

final class SaveTrialTextListener
		implements ActionListener {
	private DialogAddTrialDescription dialog;

	SaveTrialTextListener(DialogAddTrialDescription dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent actionEvent) {
		DialogAddTrialDescription dialog;
		final JTextPane jTextPane;
		dialog = this.dialog;
		// If the map returns null for a key, the getText() call on the next line throws a
		// NullPointerException.
		jTextPane = (JTextPane) dialog.descriptionPanes.get("0");
		dialog.trialDescriptionText = jTextPane.getText();
		dialog = this.dialog;
		final JTextPane jTextPane2;
		jTextPane2 = (JTextPane) dialog.descriptionPanes.get("1");
		dialog.sessionDescriptionText = jTextPane2.getText();
	}
}
