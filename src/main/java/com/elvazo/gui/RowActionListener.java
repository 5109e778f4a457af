package com.elvazo.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

final class RowActionListener implements ActionListener {
	private JButton button;
	private PanelConfigure configure;

	RowActionListener(PanelConfigure panel, JButton button) {
		this.configure = panel;
		this.button = button;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		// After the button's action, the selected row is rebuilt, the table is notified and the
		// row is selected again. Nothing else happens when no row is selected.
		this.configure.applyComponentChange(this.button);
		if (this.configure.deviceTable.getSelectedRow() >= 0) {
			int rowIndex = this.configure.deviceTable.getSelectedRow();
			this.configure.tableModel.fireTableRowsUpdated(rowIndex, rowIndex);
			this.configure.tableModel.fireTableDataChanged();
			this.configure.selectRow(rowIndex);
		}
	}
}
