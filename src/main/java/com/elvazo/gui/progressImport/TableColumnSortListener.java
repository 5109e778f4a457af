/*
 * Left-click handler on the session tree table that sorts by the study or channel column. Clicking
 * the column that is already sorted flips the direction, and clicking a new column resets to
 * ascending. The chosen state goes to the model, and the owner redraws its tables.
 */
package com.elvazo.gui.progressImport;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SortOrder;
import javax.swing.SwingUtilities;

import com.elvazo.treeTable.common.TreeTableModel;
import com.elvazo.treeTable.general.NodeTypeConstants;

final class TableColumnSortListener extends MouseAdapter {

	private SessionMatchingPanel owner;

	TableColumnSortListener(SessionMatchingPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void mousePressed(MouseEvent mouse) {
		// Other mouse buttons never change the sort.
		if (SwingUtilities.isLeftMouseButton(mouse)) {
			int col = this.owner.sessionTreeTable.columnAtPoint(mouse.getPoint());
			if (col == NodeTypeConstants.TYPE_STUDY-1 || col == NodeTypeConstants.TYPE_CHANNEL-1) {
				this.owner.sessionSortColumn = col;
				this.owner.sessionTableModel = (TreeTableModel) this.owner.sessionTreeTable.getModel();
				if (col == this.owner.sessionTableModel.getSortColumn()) {
					++this.owner.sessionSortClicks;
				} else {
					// A new column starts at 2, so its first click sorts ascending; clicking it
					// again makes 3, which is descending.
					this.owner.sessionSortClicks = 2;
					this.owner.sessionSortOrder = SortOrder.ASCENDING;
				}

				if (this.owner.sessionSortClicks % 2 == 0) {
					this.owner.sessionSortOrder = SortOrder.ASCENDING;
					this.owner.sessionSortAscending = true;
				} else {
					this.owner.sessionSortOrder = SortOrder.DESCENDING;
					this.owner.sessionSortAscending = false;
				}

				this.owner.sessionTableModel.setSortState(col, this.owner.sessionSortAscending);
				this.owner.refreshTables();
			}
		}

	}
}
