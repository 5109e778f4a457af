package com.elvazo.gui.gqTab;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * The buttons of the respondent ID dialog, by name: DONE stores the respondent IDs typed, SKIP
 * records none, CANCEL closes the dialog and leaves the IDs as they were.
 */
final class RespondentIdButtonListener implements ActionListener {

	private final AddRespondentIdDialog dialog;

	RespondentIdButtonListener(AddRespondentIdDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		String name = ((JButton) e.getSource()).getName();
		dialog.stopEditing();
		if (name.equals("DONE")) {
			dialog.onDone();
		} else if (name.equals("SKIP")) {
			dialog.onSkip();
		} else {
			dialog.dispose();
		}
	}
}
