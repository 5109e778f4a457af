package com.elvazo.gui.gqTab;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * Adds the text of the value field to the value combo box if it is valid.
 */
final class AddItemListener implements ActionListener {

	/** The dialog. */
	private DialogAddOrEditDemographic dialog;

	/**
	 * Instantiates a new adds the item listener.
	 *
	 * @param dlg the dlg
	 */
	AddItemListener(DialogAddOrEditDemographic dlg) {
		dialog = dlg;
	}

	/**
	 * Action performed.
	 *
	 * @param event the event
	 */
	@Override
	public final void actionPerformed(ActionEvent event) {
		String item = dialog.valueField.getText();
		String msg = dialog.validateValue(item);

		if (msg.isEmpty()) {
			// The popup is hidden while the item is added and then reopened. The field is cleared
			// only on success, so rejected text stays for correction.
			dialog.valueCombo.setPopupVisible(false);
			dialog.valueCombo.addItem(item);
			dialog.valueCombo.setPopupVisible(true);
			dialog.valueField.setText("");
		} else {
			// Closes the popup before the modal warning appears.
			dialog.valueCombo.setPopupVisible(false);
			JOptionPane.showMessageDialog(null, msg, "Warning", JOptionPane.WARNING_MESSAGE);
		}
	}
}
