/*
 * Renders a table cell as a bold gray 12-point Calibri label on the app background color. It
 * reuses this one label for every cell and indents only the first column by 20 pixels.
 */
package com.elvazo.gui;

import com.elvazo.consensys.common.AppConstants;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public final class BoldLabelCellRenderer extends JLabel implements TableCellRenderer {

	@Override
	public final Component getTableCellRendererComponent(JTable table, Object object, boolean isSelected, boolean hasFocus, int row, int column){

		// The cell value must be non-null, since the label text comes from its toString.
		this.setText(object.toString());
		this.setFont(new Font("Calibri", Font.BOLD, 12));
		
		this.setForeground(Color.gray);
		
		this.setBackground(AppConstants.BACKGROUND_COLOR);
	
		if (column == 0){
			this.setBorder((BorderFactory.createEmptyBorder(0, 20, 0, 0)));
		} else {
			this.setBorder((BorderFactory.createEmptyBorder(0, 0, 0, 0)));
		}
		return this;
	}
}
