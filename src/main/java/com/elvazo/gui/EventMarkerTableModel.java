/*
 * Serves as the table model for the marker table. It rejects editing of every cell, so rows change
 * only through what the dialog sets.
 */
package com.elvazo.gui;

import com.elvazo.guiComponents.StringTableModel;

@SuppressWarnings("serial")
final class EventMarkerTableModel extends StringTableModel {

private EventMarkerSelectionDialog owner;
	
   /**
	 * Creates a new TableModel instance.
	 * 
	 * @param vcConfigureDialog
	 *            the owner
	 */
	EventMarkerTableModel(final EventMarkerSelectionDialog vcConfigureDialog) {
		this.owner = vcConfigureDialog;
	}

	@Override
	public final boolean isCellEditable(final int row, final int col) {
		// Returning false for every cell keeps marker names, codes and flags from being edited in
		// place.
		return false;
	}
}
