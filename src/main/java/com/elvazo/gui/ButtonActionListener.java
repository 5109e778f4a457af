package com.elvazo.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;

/**
 * CANCEL and CONFIRM of the event marker selection dialog. CANCEL closes with no marker chosen;
 * CONFIRM keeps the selected marker and closes, unless the user declines the warning about a
 * marker missing from some sessions, in which case the dialog stays open.
 */
final class ButtonActionListener implements ActionListener {
	private EventMarkerSelectionDialog dialog;

	ButtonActionListener(EventMarkerSelectionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		String name = ((JButton) e.getSource()).getName();
		if (name.equals("CANCEL")) {
			dialog.closeDialog();
		} else if (name.equals("CONFIRM")) {
			if (dialog.confirmSelection() == JOptionPane.YES_OPTION && dialog.getSelectedMarkerId() != -1) {
				dialog.closeDialog();
			}
		}
	}
}
