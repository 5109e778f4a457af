/*
 * Draws cells in plain gray 13-point Calibri, with no focus border and a 20-pixel left indent on
 * the first column only.
 */
package com.elvazo.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public final class MediumTextCellRenderer extends DefaultTableCellRenderer {

	@Override
	public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column){
		// The superclass returns this renderer itself, so the border set on this below also
		// applies to the returned component.
		Component component = super.getTableCellRendererComponent(table, value, isSelected, false, row, column);

		if (column == 0){
			this.setBorder((BorderFactory.createEmptyBorder(0, 20, 0, 0)));
		} else {
			this.setBorder((BorderFactory.createEmptyBorder(0, 0, 0, 0)));
		}

		component.setFont(new Font("Calibri", Font.PLAIN, 13));
		component.setForeground(Color.gray);

		return component;
		
	
	}

}
