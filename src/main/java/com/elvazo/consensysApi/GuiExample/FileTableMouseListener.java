/*
 * Selects the FileCopyPanel table row under each mouse press and prints the pressed row and
 * column.
 */
package com.elvazo.consensysApi.GuiExample;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

final class FileTableMouseListener extends MouseAdapter {
	private FileCopyPanel owner;
	
	FileTableMouseListener(FileCopyPanel fcp) {
		owner = fcp;
	}
	
	@Override
	public final void mousePressed(MouseEvent e) {
		int r = owner.fileTable.rowAtPoint(e.getPoint());
		int c = owner.fileTable.columnAtPoint(e.getPoint());
		System.out.print(r + " " + c + "\n");
		// rowAtPoint gives -1 outside any row, so such presses clear the selection and the method
		// returns before the popup check.
		if (r >= 0 && r < owner.fileTable.getRowCount()) {
			owner.fileTable.setRowSelectionInterval(r, r);
		} else {
			owner.fileTable.clearSelection();
		}

		int rowindex = owner.fileTable.getSelectedRow();
		if (rowindex < 0)
			return;
		e.getButton();
		if (e.isPopupTrigger() &&  e.getComponent() instanceof JTable ) {
			System.out.println(e);
		}
	}
}
