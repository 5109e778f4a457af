package com.c.a.respondentui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * A renderer for demographic cells using a combo-box to display the value.
 */
final class ComboBoxCellRenderer extends JComboBox implements TableCellRenderer {

    private RespondentPanel panel;

    /**
     * Creates the demographic combo-box renderer using the specified value names
     * to populate combo as options.
     *
     * @param respondentPanel the panel owning the table
     * @param values the value names offered by the combo-box
     */
    public ComboBoxCellRenderer(final RespondentPanel respondentPanel, final String[] values) {
        // Built from the same sorted items as the column's editor, so shown and edited choices
        // match.
        super(values);
        this.panel = respondentPanel;
    }

    @Override
    public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {
        setBackground(Color.white);
        setBorder(this.panel.comboBorder);
        setOpaque(true);
        // One combo-box draws every cell, so the selection is set on each call. A null value
        // clears it.
        setSelectedItem((String) value);
        return this;
    }
}
