package com.elvazo.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Tells the repository which firmware file the user picked in the bootstrap table: a click on a
 * row makes that row's file the selected firmware. A click below the last row changes nothing.
 */
final class BootstrapTableMouseListener extends MouseAdapter {
	private BootstrapPanel panel;

	BootstrapTableMouseListener(BootstrapPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void mouseReleased(MouseEvent e) {
		int row = panel.table.rowAtPoint(e.getPoint());
		if (row < 0 || panel.bootstrapSource == null) {
			return;
		}
		panel.table.setRowSelectionInterval(row, row);
		panel.bootstrapSource.setSelectedFirmware(panel.getSelectedFileName());
	}
}
