/*
 * On a mouse press over the available signals table, selects the single row under the pointer and
 * prints the row and column to standard output.
 */
package com.elvazo.consensysApi.GuiExample;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

final class AvailableSignalsMouseListener extends MouseAdapter {
	private PlotSignalsPanel panel;

	AvailableSignalsMouseListener(PlotSignalsPanel frame) {
		this.panel = frame;
	}

	@Override
	public final void mousePressed(MouseEvent e) {
		int r = this.panel.availableSignalsTable.rowAtPoint(e.getPoint());
		int c = this.panel.availableSignalsTable.columnAtPoint(e.getPoint());
		System.out.print(r + " " + c + "\n");
		// rowAtPoint gives -1 when the press falls below the last row, so such a press clears the
		// selection instead of selecting.
		if ((r >= 0) && (r < this.panel.availableSignalsTable.getRowCount())) {
			this.panel.availableSignalsTable.setRowSelectionInterval(r, r);
		} else {
			this.panel.availableSignalsTable.clearSelection();
		}
		int rowindex = this.panel.availableSignalsTable.getSelectedRow();
		// Nothing further runs without a selected row, so popup triggers off the rows are never
		// printed.
		if (rowindex < 0) {
			return;
		}
		e.getButton();
		if ((e.isPopupTrigger())
				&& ((e.getComponent() instanceof JTable))) {
			System.out.println(e);
		}
	}
}
