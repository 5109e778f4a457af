package com.elvazo.gui.gqTab;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JOptionPane;

/**
 * The Class ValidateOnEnterListener.
 */
final class ValidateOnEnterListener extends KeyAdapter {

	/** The dialog. */
	private DialogAddOrEditDemographic dialog;

	/**
	 * Instantiates a new validate on enter listener.
	 *
	 * @param dlg the dlg
	 */
	ValidateOnEnterListener(DialogAddOrEditDemographic dlg) {
		dialog = dlg;
	}

	/**
	 * Key pressed.
	 *
	 * @param event the event
	 */
	@Override
	public final void keyPressed(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.VK_ENTER) {
			// validateName must return "" when the name is valid, never null. On success focus
			// moves to the value field. On failure the warning shows and focus stays.
			String msg = dialog.validateName(dialog.nameField.getText());

			if (msg.isEmpty()) {
				dialog.valueField.requestFocus();
			} else {
				JOptionPane.showMessageDialog(null, msg, "Warning", JOptionPane.WARNING_MESSAGE);
			}
		}
	}
}
