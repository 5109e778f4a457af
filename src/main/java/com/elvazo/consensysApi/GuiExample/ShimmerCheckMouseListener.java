package com.elvazo.consensysApi.GuiExample;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ShimmerCheckMouseListener extends MouseAdapter {
	private LauncherConsensysApi api;

	/**
	 * Create the action listeners for the base table
	 * 
	 * @param api to access properties for the api
	 */
	ShimmerCheckMouseListener(LauncherConsensysApi api) {
		this.api = api;
	}

	/**
	 * Only presses on column 0 of a row act, and the state applied is the inverse of that row's
	 * stored check value.
	 */
	public final void mousePressed(MouseEvent e) {
		int row;
		int column;

		if ((row = api.baseTable.rowAtPoint(e.getPoint())) >= 0 && row < api.baseTable.getRowCount()) {
			api.baseTable.setRowSelectionInterval(row, row);
		} else {
			api.baseTable.clearSelection();
		}

		if ((row = api.baseTable.getSelectedRow()) < 0) {
			return;
		}

		/*
		 * Apply the toggled check state to the matching rows of the shimmer table
		 */
		if ((column = api.baseTable.getSelectedColumn()) == 0) {
			boolean selected = !(boolean) api.baseTable.getModel().getValueAt(row, 0);
			String baseId = (String) api.baseTable.getModel().getValueAt(row, 1);
			// Matching uses contains, so any dock id that includes the base id is updated. An
			// empty shimmer table skips the refresh.
			if (api.shimmerTable.getModel().getRowCount() > 0) {
				for (int i = 0; i < api.shimmerTable.getModel().getRowCount(); i++) {
					String dockId = (String) api.shimmerTable.getModel().getValueAt(i, ShimmerTableColumns.DOCK_ID - 1);
					if (dockId != null) {
						if (dockId.contains(baseId)) {
							api.shimmerTable.getModel().setValueAt(selected, i, ShimmerTableColumns.SELECTED - 1);
						}
					}
				}
				api.updateShimmerTable();
			}
		}
	}
}
