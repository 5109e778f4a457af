/*
 * Listens for mouse clicks on one dialog button and, on a right click, logs the button's on-screen
 * X and Y through the dialog's static logger.
 */
package com.elvazo.gui.gqTab;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

final class ButtonCoordinateLogger extends MouseAdapter { 
	private AddRespondentIdDialog dialog;
	private JButton button;

	ButtonCoordinateLogger(AddRespondentIdDialog dlg, JButton b) {
		dialog = dlg;
		button = b;
	}

	@Override
	public final void mouseClicked(MouseEvent e) {
		// Left and middle clicks do nothing.
		if (SwingUtilities.isRightMouseButton(e)) {
			AddRespondentIdDialog.logger.log("DONE button coordinate X" + button.getLocationOnScreen().x);
			AddRespondentIdDialog.logger.log("DONE button coordinate Y" + button.getLocationOnScreen().y);
		}
	}
}
