/*
 * Swaps a button's icon to the dialog's singleResetIcon while the pointer is over it and back to
 * resetIcon on exit; the event source must be a JButton.
 */
package com.elvazo.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

final class HoverIconButtonListener extends MouseAdapter {

	private DialogAddTrialDescription dialog;
	
	HoverIconButtonListener(DialogAddTrialDescription dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void mouseEntered(MouseEvent e) {
		((JButton) e.getSource()).setIcon(dialog.singleResetIcon);
	}
	
	@Override
	public final void mouseExited(MouseEvent e) {
		((JButton) e.getSource()).setIcon(dialog.resetIcon);
	}
	
}
