/*
 * Draws an operator cell as a combo box holding one item. Each render call clears the items,
 * reapplies the padded border and adds the cell value as the only item, which the box then shows.
 * The matte border has zero width, so only the 10 and 5 pixel empty insets show.
 */
package com.elvazo.treeTable.common;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

public final class OperatorCellRenderer extends JComboBox implements TableCellRenderer {
	public OperatorCellRenderer() {
		setBorder(new CompoundBorder(new EmptyBorder(10, 5, 10, 5), BorderFactory.createMatteBorder(0, 0, 0, 0, Color.lightGray)));
	}

	public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		removeAllItems();
		setBorder(new CompoundBorder(new EmptyBorder(10, 5, 10, 5), BorderFactory.createMatteBorder(0, 0, 0, 0, Color.lightGray)));
		addItem(value);
		return this;
	}
}
