package com.elvazo.gui;

import com.elvazo.consensys.common.DeviceSortColumn;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SortOrder;
import javax.swing.table.JTableHeader;

/**
 * Sorts the configure panel's device table by the clicked header column (location, Bluetooth
 * radio id, expansion board, Shimmer name): a click on the column already sorted reverses the
 * order, a click on another column sorts it ascending.
 */
final class TableHeaderListener extends MouseAdapter {
	private static final DeviceSortColumn[] COLUMN_FIELDS = { DeviceSortColumn.LOCATION, DeviceSortColumn.BT_RADIO_ID,
			DeviceSortColumn.EXPANSION, DeviceSortColumn.NAME };
	private final PanelConfigure configure;
	private int lastColumn = -1;

	TableHeaderListener(PanelConfigure configure) {
		this.configure = configure;
	}

	@Override
	public final void mouseClicked(MouseEvent e) {
		JTableHeader header = (JTableHeader) e.getSource();
		int column = header.columnAtPoint(e.getPoint());
		if (column < 0 || column >= COLUMN_FIELDS.length) {
			return;
		}
		boolean ascending = column == lastColumn ? !configure.sortAscending : true;
		lastColumn = column;
		configure.setSortColumn(COLUMN_FIELDS[column], ascending ? SortOrder.ASCENDING : SortOrder.DESCENDING, Boolean.valueOf(ascending));
		configure.populateDeviceTable(configure.shimmerDevices);
		header.repaint();
	}
}
