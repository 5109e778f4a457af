/*
 * JTable over a StringTableModel that refuses editing in every cell, whatever the model reports.
 * Rows can be selected, but cells cannot be changed in place.
 */
package com.elvazo.gui;

import javax.swing.JTable;

import com.elvazo.guiComponents.StringTableModel;

final class NonEditableTable
extends JTable {
    private ApplicationSettingsDialog panel;
    
    NonEditableTable(ApplicationSettingsDialog panel, StringTableModel model) {
        super(model);
        this.panel = panel;
    }
    
    @Override
    public final boolean isCellEditable(int row, int column) {
        return false;
    }
}
