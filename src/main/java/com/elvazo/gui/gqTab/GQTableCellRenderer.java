/*
 * Draws table cells with column-specific borders: the border column gets a right margin, a colored
 * line and left padding, and the indent column gets a 20-pixel left inset.
 */
package com.elvazo.gui.gqTab;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

final class GQTableCellRenderer extends DefaultTableCellRenderer
{
	private AddRespondentIdDialog colors;

	@Override
	public final Component getTableCellRendererComponent(
			JTable table, 
			Object value, 
			boolean isSelected, 
			boolean hasFocus,
			int row, 
			int column)
	{
		// Runs first so the custom border and foreground below overwrite what the default renderer
		// set for this cell.
		super.getTableCellRendererComponent(
				table, 
				value, 
				isSelected, 
				hasFocus, 
				row, 
				column);
	
		// The column numbers are 1-based and JTable columns start at 0, so BORDER_COLUMN 3 matches
		// column 2 and INDENT_COLUMN 1 matches column 0.
		if (column == (GQColumnIndex.BORDER_COLUMN - 1))
		{
			setBorder(BorderFactory.createCompoundBorder(
					BorderFactory.createCompoundBorder(
							BorderFactory.createEmptyBorder( 0, 0, 0, 20 ), 
							BorderFactory.createLineBorder(colors.borderColor)),
					BorderFactory.createEmptyBorder( 0, 5, 0, 0 )));
			setForeground(colors.textColor);
		}
		else if (column == (GQColumnIndex.INDENT_COLUMN - 1))
		{
			setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 0));
		}
		return this;
	}

	GQTableCellRenderer(AddRespondentIdDialog colors)
	{
		super();
		this.colors = colors;
	}
}
