package com.c.a.respondentui;

import com.elvazo.guiComponents.StringTableModel;

/**
 * Prevents edit on any cell as it has information displayed that cannot be edited.
 */
final class ReadOnlyTable extends StringTableModel {

    private StudiesPanel owner;

    ReadOnlyTable(final StudiesPanel studiesPanel) {
        super();
        this.owner = studiesPanel;
    }
    
    /**
     * Makes all cells non-editable.
     */
    @Override
    public boolean isCellEditable(final int row, final int column) {
        // Every cell is read-only, whatever its row or column.
        return false;
    }
}
