/*
 * On a mouse press over the shimmer table, selects the row under the cursor, records the matching
 * device as api.shimmerDevice, and on a right click opens the shimmer popup menu.
 */
package com.elvazo.consensysApi.GuiExample;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

final class ShimmerTableMouseListener extends MouseAdapter {
	private LauncherConsensysApi api;

	/**
	 * Create the action listeners for the shimmer table
	 * 
	 * @param api to access properties for the api
	 */
	ShimmerTableMouseListener(LauncherConsensysApi api) {
		this.api = api;
		
	}

	public final void mousePressed(MouseEvent e) {
		int row;
		ShimmerPopupMenu popupMenu;
		// A press outside any row clears the selection, and the method then returns before
		// shimmerDevice is touched.
		if ((row = api.shimmerTable.rowAtPoint(e.getPoint())) >= 0 && row < api.shimmerTable.getRowCount()) {
			api.shimmerTable.setRowSelectionInterval(row, row);
		} else {
			api.shimmerTable.clearSelection();
		}
		
		if ((row = api.shimmerTable.getSelectedRow()) < 0) {
			return;
		}
		
		/*
		 * Right click
		 */
		String id = (String)api.shimmerTable.getModel().getValueAt(row, ShimmerTableColumns.DEVICE_ID - 1);
		// The device id is read by its column constant minus one, so the constants count from 1;
		// the device is set on every press, before any popup menu is built.
		api.shimmerDevice = com.elvazo.consensysApi.GuiExample.LauncherConsensysApi.dockManager.getDevices().get(id);
		if (e.getButton() == MouseEvent.BUTTON3) {
			popupMenu = new ShimmerPopupMenu(api);
			popupMenu.show(e.getComponent(), e.getX(), e.getY());
		}

		if (e.isPopupTrigger() && e.getComponent() instanceof JTable) {
			System.out.println(e);
		}
	}
}
