/*
 * Draws each respondent ID cell as a left-aligned, opaque label on white with the owning panel's
 * cellBorder, matching the background and border RespondentIdCellEditor gives its text field. One
 * label instance is reconfigured and returned for every cell it paints.
 */
package com.c.a.respondentui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

final class RespondentIdCellRenderer extends JLabel implements TableCellRenderer {

    private RespondentPanel panel;

    /**
     * Creates the respondent ID renderer.
     */
    RespondentIdCellRenderer(final RespondentPanel newPanel) {
        super();
        this.panel = newPanel;
    }

    @Override
    public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {
        setText(value.toString());
        setOpaque(true);
        setHorizontalAlignment(SwingConstants.LEFT);
        setBackground(Color.white);
        super.setBorder(panel.cellBorder);
        return this;
    }
}
