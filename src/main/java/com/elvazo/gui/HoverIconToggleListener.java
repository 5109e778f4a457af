package com.elvazo.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JToggleButton;

/**
 * Shows the dialog's active edit icon on a toggle button while the pointer hovers over it.
 */
final class HoverIconToggleListener extends MouseAdapter {

	private DialogAddTrialDescription dialog;
	
	HoverIconToggleListener(DialogAddTrialDescription dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void mouseEntered(MouseEvent e) {
		((JToggleButton) e.getSource()).setIcon(dialog.editActiveIcon);
	}
	
	@Override
	public final void mouseExited(MouseEvent e) {
		JToggleButton button = (JToggleButton) e.getSource();
		// On exit the plain icon returns only when the button is unselected, so a selected toggle
		// keeps the active icon.
		if (!button.isSelected()) {
			button.setIcon(dialog.editIcon);
		}
	}
	
}
