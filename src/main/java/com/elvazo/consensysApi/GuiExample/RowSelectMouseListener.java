package com.elvazo.consensysApi.GuiExample;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

/**
 * Selects the row of the file table that lies under the mouse when it is
 * pressed.
 */
final class RowSelectMouseListener extends MouseAdapter {
    
    /** The owner. */
    private FileImportFrame owner;
    
    /**
     * Instantiates a new row select mouse listener.
     *
     * @param frame the frame
     */
    RowSelectMouseListener(FileImportFrame frame) {
        // The frame is kept so each press reads its current fileTable.
        this.owner = frame;
    }
    
    // Selects the row under the mouse input
    /* (non-Javadoc)
     * @see java.awt.event.MouseAdapter#mousePressed(java.awt.event.MouseEvent)
     */
    @Override
    public final void mousePressed(MouseEvent e) {
        // rowAtPoint and columnAtPoint return -1 when the point lies outside any row or column.
        int r = owner.fileTable.rowAtPoint(e.getPoint());
        int c = owner.fileTable.columnAtPoint(e.getPoint());
        System.out.print(r + " " + c + "\n");
        // Selecting on press means a right-click also moves the selection to the row under the
        // mouse. A click below the last row clears it instead.
        if (r >= 0 && r < this.owner.fileTable.getRowCount()) {
        	this.owner.fileTable.setRowSelectionInterval(r, r);
        } else {
        	this.owner.fileTable.clearSelection();
        }
        int rowindex = this.owner.fileTable.getSelectedRow();
        if (rowindex < 0) { return; }
        e.getButton();
        // Popup triggers are only logged; no menu is shown.
        if (e.isPopupTrigger() && e.getComponent() instanceof JTable) {
            System.out.println(e);
        }
    }
}
