/*
 * On a mouse press in the marker table, stores a newly selected row in the dialog's
 * selectedRowIndex. It also stops any cell edit in progress, which commits the edited value, so an
 * open editor closes when the selection moves.
 */
package com.elvazo.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.table.TableCellEditor;

final class RowSelectionMouseListener extends MouseAdapter {
	private DialogAddEditDeleteEventMarkersPlayback dialog;
	RowSelectionMouseListener(DialogAddEditDeleteEventMarkersPlayback dialog){
		this.dialog = dialog;
	}

	@Override
	public final void mousePressed(MouseEvent e){
		// With no row selected, getSelectedRow gives -1 and nothing happens.
		if (dialog.markerTable.getSelectedRow() >= 0){
			if (dialog.selectedRowIndex != dialog.markerTable.getSelectedRow()){ //Only react to changes in row selection

				dialog.selectedRowIndex = dialog.markerTable.getSelectedRow();
				TableCellEditor cellEditor = dialog.markerTable.getCellEditor();
				if (cellEditor != null){
					dialog.markerTable.getCellEditor().stopCellEditing();
				}
			}
		}
	}
}
