/*
 * Sets the marker table's cursor on every mouse move: a hand over editable cells in the name,
 * description, start time, end time and type columns, and the default arrow over cells that are
 * not editable or below the rows.
 */
package com.elvazo.gui;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

final class CursorMotionListener implements MouseMotionListener{ //Changes cursor when hovering over editable cells
	private DialogAddEditDeleteEventMarkersPlayback dialog;

	CursorMotionListener(DialogAddEditDeleteEventMarkersPlayback dialog){
		this.dialog = dialog;
	}

	@Override
	public final void mouseMoved(MouseEvent e) {
		int column = dialog.markerTable.columnAtPoint(e.getPoint());
		int row = dialog.markerTable.rowAtPoint(e.getPoint());

		// rowAtPoint returns -1 below the last row, so empty space under the rows always gets the
		// default cursor.
		if (row >= 0 && row < dialog.markerTable.getRowCount()){ //only check cells that aren't blank
			// An editable cell in a column not listed below keeps whatever cursor was set last.
			if (dialog.markerTable.isCellEditable(row, column)){
				if (column == EventMarkerColumn.NAME.index || column == EventMarkerColumn.DESCRIPTION.index)  {
					dialog.markerTable.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				} else if (column == EventMarkerColumn.START_TIME.index || column == EventMarkerColumn.END_TIME.index ){
					dialog.markerTable.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				} else if (column == EventMarkerColumn.TYPE.index){
					dialog.markerTable.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				}

			} else { //any other cell / nothing
				dialog.markerTable.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		} else {
			dialog.markerTable.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	@Override
	public final void mouseDragged(MouseEvent e) {
	}
}
