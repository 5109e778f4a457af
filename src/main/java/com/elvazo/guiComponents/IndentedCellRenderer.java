/*
 * Renders table cells in gray 16-point Calibri, with a 20-pixel left indent on the first column
 * only.
 */
package com.elvazo.guiComponents;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public final class IndentedCellRenderer extends DefaultTableCellRenderer {
	public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// hasFocus is passed as false and the border is replaced below on every call, so focused
		// cells show no focus border.
		Component c = super.getTableCellRendererComponent(table, value, isSelected, false, row, column);
		if(column == 0) setBorder(BorderFactory.createEmptyBorder(0, 20,0,0));
		else setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
		c.setFont(new Font("Calibri", Font.PLAIN, 16));
		// Set after the superclass call, so gray also replaces the selection foreground.
		c.setForeground(Color.gray);
		return c;
	}
}
