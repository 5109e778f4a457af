/*
 * A JTable over the selected signals model that keeps a reference to the panel; its renderer
 * override only defers to JTable, so cells keep default styling.
 */
package com.elvazo.consensysApi.GuiExample;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import com.elvazo.guiComponents.MixedTableModel;

final class PlotSignalsTable extends JTable {
	private PlotSignalsPanel panel;

	PlotSignalsTable(PlotSignalsPanel frame, MixedTableModel model) {
		super(model);
		this.panel = frame;
	}

	@Override
	public final Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
		return super.prepareRenderer(renderer, row, column);
	}
}
