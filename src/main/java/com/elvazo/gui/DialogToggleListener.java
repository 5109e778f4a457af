/*
 * Each button press flips the dialog between shown and hidden. It then moves the dialog to the
 * button's screen x and 30 pixels below the button's top edge.
 */
package com.elvazo.gui;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;

/**
 * Toggles the dialog's visibility and places it just below the button.
 *
 */
final class DialogToggleListener implements ActionListener {

	private JDialog dialog;
	private JButton button;

	DialogToggleListener(JDialog dialogPanel, JButton dialogButton) {
		dialog = dialogPanel;
		button = dialogButton;
	}

	@Override
	public final void actionPerformed(ActionEvent evt) {
		dialog.setVisible(!dialog.isVisible());
		// The position is set even when the press has just hidden the dialog; getLocationOnScreen
		// needs the button to be showing.
		dialog.setLocation(new Point(button.getLocationOnScreen().x, button.getLocationOnScreen().y + 30));
	}
}
