package com.elvazo.gui.gqTab;

import com.elvazo.guiComponents.StringTableModel;

/**
 * The Class RespondentTableModel.
 */
final class RespondentTableModel extends StringTableModel {

	/** The dialog. */
	private AddRespondentIdDialog dialog;

	/**
	 * Instantiates a new respondent table model.
	 *
	 * @param dlg the dlg
	 */
	RespondentTableModel(AddRespondentIdDialog dlg) {
		dialog = dlg;
	}

	/**
	 * Checks if is cell editable.
	 *
	 * @param rowIndex the row index
	 * @param columnIndex the column index
	 * @return true, if is cell editable
	 */
	@Override
	public final boolean isCellEditable(int rowIndex, int columnIndex) {
		// Radio ID and name stay read-only. This index must match the column that gets the editor
		// in AddRespondentIdDialog.
		if (columnIndex == (GQColumnIndex.BORDER_COLUMN - 1)) {	// respondentID column
			return true;
		} else {
			return false;
		}
	}

}
