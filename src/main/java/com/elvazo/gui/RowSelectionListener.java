/*
 * Forwards deviceTable selection changes to selectRow only for a real selection (index 0 or more)
 * that differs from savedRow. savedRow is updated first, so repeated events for the same row are
 * ignored.
 */
package com.elvazo.gui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class RowSelectionListener implements ListSelectionListener {
	private PanelConfigure configure;

	RowSelectionListener(PanelConfigure panelConfigure) {
		this.configure = panelConfigure;
	}

	@Override
	public final void valueChanged(ListSelectionEvent arg0) {
		if (this.configure.deviceTable.getSelectedRow() >= 0 && this.configure.savedRow != this.configure.deviceTable.getSelectedRow()) {
			this.configure.savedRow = this.configure.deviceTable.getSelectedRow();
			this.configure.selectRow(this.configure.deviceTable.getSelectedRow());
		}
	}
}
