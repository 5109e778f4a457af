/*
 * Renders table cells in gray, and in the highlight color for the row the table's StringTableModel
 * reports as selected. It indents the first column by 20 pixels and passes false for hasFocus, so
 * no focus border is drawn.
 */
package com.elvazo.gui;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.guiComponents.StringTableModel;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

@SuppressWarnings("unused")
public final class HighlightedRowRenderer extends DefaultTableCellRenderer {

	@Override
	public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column){
		Component component = super.getTableCellRendererComponent(table, value, isSelected, false, row, column);

		// Only tables whose model is a StringTableModel can use this renderer; any other model
		// throws ClassCastException here.
		StringTableModel tableModel = (StringTableModel) table.getModel();
		
		if (column == 0){
			this.setBorder((BorderFactory.createEmptyBorder(0, 20, 0, 0)));
		} else {
			this.setBorder((BorderFactory.createEmptyBorder(0, 0, 0, 0)));
		}
		
		if (row == table.getSelectedRow()){ //if this is the currently selected row
			// Re-adds the table's current selected row to its selection while that row is painted.
			table.addRowSelectionInterval(row, row);
		}
		
		if (row == tableModel.getSelectedRow()){ //highlight the row the model marks as selected
			component.setForeground(AppConstants.HIGHLIGHT_COLOR);

		}else {
			component.setForeground(Color.gray);
		} 
		

		return component;
		
	
	}

}
