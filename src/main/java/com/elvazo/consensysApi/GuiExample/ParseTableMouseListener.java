/*
 * Selects the ParseFilesPanel table row under each mouse press and prints the pressed row and
 * column.
 */
package com.elvazo.consensysApi.GuiExample;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

final class ParseTableMouseListener extends MouseAdapter {
	private ParseFilesPanel owner;
	
	ParseTableMouseListener(ParseFilesPanel pfp) {
		owner = pfp;
	}
	
	@Override
	public final void mousePressed(MouseEvent e) {
		int r = owner.parseTable.rowAtPoint(e.getPoint());
		int c = owner.parseTable.columnAtPoint(e.getPoint());
		System.out.print(r + " " + c + "\n");
		// rowAtPoint gives -1 outside any row, so such presses clear the selection and the method
		// returns before the popup check.
		if (r >= 0 && r < owner.parseTable.getRowCount()) {
			owner.parseTable.setRowSelectionInterval(r, r);
		} else {
			owner.parseTable.clearSelection();
		}

		int rowindex = owner.parseTable.getSelectedRow();
		if (rowindex < 0)
			return;
		e.getButton();
		if (e.isPopupTrigger() &&  e.getComponent() instanceof JTable ) {
			System.out.println(e);
		}
	}
}
