/*
 * Renders every table cell as a bold gray label showing the value's text, with the first column
 * indented by a 20 pixel empty left border.
 */
package com.elvazo.treeTable.common;

import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * A basic cell renderer that displays {@link JLabel} cell elements.
 */
public class LabelCellRenderer extends JLabel implements TableCellRenderer {

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		// The value must be non-null, since toString is called on it directly.
		setText(value.toString());
		setFont(new Font("Calibri", Font.BOLD, 15));
		setForeground(TreeTableUtils.grayColor);

		if (column == 0) {
			setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 0));
		} else {
			setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		}

		return this;
	}
}
