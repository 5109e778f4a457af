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
		// table is sorted for that row. Nothing else happens when no row is selected.
		this.configure.handleButtonAction(this.button);
		if (this.configure.deviceTable.getSelectedRow() >= 0) {
			int rowIndex = this.configure.deviceTable.getSelectedRow();
			this.configure.deviceTableModel.updateRow(rowIndex);
			this.configure.deviceTableModel.fireTableDataChanged();
			this.configure.setSortColumn(rowIndex);
		}
	}
}
