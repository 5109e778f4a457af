/*
 * List cell renderer that lets one shared DefaultListCellRenderer style each cell, then gives the
 * result 5 px left and right padding.
 */
package com.elvazo.driverUtilitiesClosed;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public final class PaddedListCellRenderer implements ListCellRenderer {
    
    private Border border = new EmptyBorder(0, 5, 0, 5);
    private DefaultListCellRenderer defaultRenderer = new DefaultListCellRenderer();

    @Override
    public final Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        JLabel renderer = (JLabel) defaultRenderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        // DefaultListCellRenderer sets its own border on every call, so the padding must come
        // after delegating; it also replaces the focus border.
        renderer.setBorder(border);
        return renderer;
    }
}
