package com.elvazo.consensysApi.GuiExample;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

final class DockSelectionMouseListener extends MouseAdapter {
	private LauncherConsensysApi api;

	/**
	 * Create the action listeners for the dock table
	 * 
	 * @param api to access properties for the api
	 */
	DockSelectionMouseListener(LauncherConsensysApi api) {
		this.api = api;
	}

	public final void mousePressed(MouseEvent e) {
		int row;
		int column;

		if ((row = api.dockTable.rowAtPoint(e.getPoint())) >= 0 && row < api.dockTable.getRowCount()) {
			api.dockTable.setRowSelectionInterval(row, row);
		} else {
			api.dockTable.clearSelection();
		}

		if ((row = api.dockTable.getSelectedRow()) < 0) {
			return;
		}

		// Column 1 holds the dock id. The dock is stored for the popup menu on every press,
		// whichever column or button.
		String deviceid = (String) api.dockTable.getModel().getValueAt(row, 1);
		api.dockConnection = com.elvazo.consensysApi.GuiExample.LauncherConsensysApi.dockManager.getBasicConnection(deviceid);

		/*
		 * Apply the toggled check state to the shimmers of the selected dock
		 */
		if ((column = api.dockTable.getSelectedColumn()) == 0) {
			// Docked shimmers of this dock take the inverted check value, and undocked ones are
			// always cleared. Ids match by substring.
			boolean selected = !(boolean) api.dockTable.getModel().getValueAt(row, 0);
			if (api.shimmerTable.getModel().getRowCount() > 0) {
				for (int i = 0; i < api.shimmerTable.getModel().getRowCount(); i++) {
					String dockid = (String) api.shimmerTable.getModel().getValueAt(i, ShimmerTableColumns.DOCK_ID - 1);
					String docked = (String) api.shimmerTable.getModel().getValueAt(i, ShimmerTableColumns.DOCKED - 1);
					if (dockid != null) {
						if (dockid.contains(deviceid) && docked.contains("true")) {
							api.shimmerTable.getModel().setValueAt(selected, i, ShimmerTableColumns.SELECTED - 1);
						} else if (dockid.contains(deviceid)) {
							api.shimmerTable.getModel().setValueAt(false, i, ShimmerTableColumns.SELECTED - 1);
						}
					}
				}
				api.updateShimmerTable();
			}
		}

		DockPopupMenu popupMenu;

		/*
		 * Right click shows the dock menu
		 */
		if (e.getButton() == MouseEvent.BUTTON3) {
			// The popup reads dockConnection, which was set above for this row, so that lookup must
			// stay before the menu is built.
			popupMenu = new DockPopupMenu(api);
			popupMenu.show(e.getComponent(), e.getX(), e.getY());
		}

		if (e.isPopupTrigger() && e.getComponent() instanceof JTable) {
			System.out.println(e);
		}
	}
}
