/*
 * Colors cells while rendering: the row equal to the selected row of the controller's info memory
 * byte table gets a light blue background, and columns 2 through 9 turn gray for "0" and green
 * otherwise.
 */
package com.elvazo.consensysApi.GuiExample;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.plaf.ColorUIResource;
import javax.swing.table.TableCellRenderer;

import com.elvazo.guiComponents.StringTableModel;

/**
 * The Class HighlightingTable.
 */
final class HighlightingTable extends JTable {
	
	/** The controller. */
	private ConfigureFrame controller;

	/**
	 * Instantiates a new highlighting table.
	 *
	 * @param frame the frame
	 * @param model the model
	 */
	HighlightingTable(ConfigureFrame frame, StringTableModel model) {
		super(model);
		this.controller = frame;
	}

	/* (non-Javadoc)
	 * @see javax.swing.JTable#prepareRenderer(javax.swing.table.TableCellRenderer,
	 *  int, int)
	 */
	@Override
	public final Component prepareRenderer(TableCellRenderer renderer, 
				int row, int column) {
		Component cellRender = super.prepareRenderer(renderer, row, column);
		if (cellRender instanceof JComponent) {
			JComponent jc = (JComponent) cellRender;
			if (row == this.controller.infoMemByteTable.getSelectedRow()) {
				jc.setBackground(new ColorUIResource(184, 207, 229));
			} else {
				// Renderers are reused for many cells, so resetting to null stops an earlier
				// highlight from sticking to this cell.
				jc.setBackground(null);
			}
			// Checked after the row highlight, so in columns 2 to 9 the value color wins even on
			// the highlighted row.
			if (column > 1 && column < 10) {
				if (getValueAt(row, column).toString().equals("0")) {
					jc.setBackground(Color.LIGHT_GRAY);
				} else {
					jc.setBackground(Color.green);
				}
			}
		} 
		return cellRender;
	}
}
