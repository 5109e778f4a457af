package com.elvazo.gui.gqTab;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Removes the selected item from the value combo box.
 */
final class RemoveItemListener implements ActionListener {

	/** The dialog. */
	private DialogAddOrEditDemographic dialog;

	/**
	 * Instantiates a new removes the item listener.
	 *
	 * @param dlg the dlg
	 */
	RemoveItemListener(DialogAddOrEditDemographic dlg) {
		dialog = dlg;
	}

	/**
	 * Action performed.
	 *
	 * @param event the event
	 */
	@Override
	public final void actionPerformed(ActionEvent event) {
		int index = dialog.valueCombo.getSelectedIndex();

		// getSelectedIndex gives -1 when nothing is selected, so a click without a selection does
		// nothing.
		if ((index >= 0) && (index < dialog.valueCombo.getItemCount())) {
			dialog.valueCombo.removeItemAt(index);
		}
	}
}
