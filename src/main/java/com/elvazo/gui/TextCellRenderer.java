package com.elvazo.gui;

import com.elvazo.consensys.common.AppConstants;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Shows a cell of the event marker selection table as plain text, on the highlight colour for the
 * row selected in the marker table and on the dialog background for every other row.
 */
@SuppressWarnings("serial")
final class TextCellRenderer extends JLabel implements TableCellRenderer {
	private final EventMarkerSelectionDialog owner;

	TextCellRenderer(EventMarkerSelectionDialog owner) {
		this.owner = owner;
		setOpaque(true);
	}

	@Override
	public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		setText(value == null ? "" : value.toString());
		setFont(table.getFont());
		setForeground(table.getForeground());
		setBackground(row == owner.markerTable.getSelectedRow() ? AppConstants.selectedRowColor : owner.backgroundColor);
		return this;
	}
}
