package com.elvazo.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * CANCEL and DONE of the event marker dialog. CANCEL closes after asking what to do with unsaved
 * changes; DONE saves the rows when every row is valid and none is left in editing mode, then
 * closes.
 */
final class ButtonListener implements ActionListener {
	private EventMarkerDialog dialog;

	ButtonListener(EventMarkerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		String name = ((JButton) e.getSource()).getName();
		if (name.equals(EventMarkerDialog.buttonLabels[0])) {
			dialog.confirmClose(dialog.getSelectedTrial());
		} else if (name.equals(EventMarkerDialog.buttonLabels[1])) {
			if (!dialog.hasInvalidRows() && dialog.trySave()) {
				dialog.closeDialog();
			}
		}
	}
}
