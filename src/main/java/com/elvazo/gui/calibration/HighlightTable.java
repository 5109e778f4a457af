/*
 * Table that gives cells off the main diagonal a highlight background, so that in a 3x3
 * calibration matrix the diagonal stands out.
 */
package com.elvazo.gui.calibration;

import com.elvazo.consensys.common.AppConstants;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

final class HighlightTable extends JTable {

	private CalibrationPanel panel;

	HighlightTable(CalibrationPanel panel) {
		super();
		this.panel = panel;
	}

	@Override
	public final Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
		Component component;
		if ((component = super.prepareRenderer(renderer, row, column)) instanceof JComponent) {
			JComponent component1 = (JComponent)component;
			// Cells off the main diagonal get the highlight background
			if (row != column)
				component1.setBackground(AppConstants.CELL_HIGHLIGHT_COLOR);
			else
				component1.setBackground(null);
		}

		return component;
	}
}
