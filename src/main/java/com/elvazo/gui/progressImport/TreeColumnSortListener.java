/*
 * Sorts the import tree table by the study or channel column using the same click-count cycle as
 * the session table, but any mouse button triggers it. The chosen column and direction are stored
 * on the owner, passed to the model, and the owner then redraws its tables.
 */
package com.elvazo.gui.progressImport;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SortOrder;

import com.elvazo.treeTable.common.TreeTableModel;
import com.elvazo.treeTable.general.NodeTypeConstants;

final class TreeColumnSortListener extends MouseAdapter {
	private SessionMatchingPanel owner;

	TreeColumnSortListener(SessionMatchingPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void mousePressed(MouseEvent mouse) {
		int col = this.owner.importTreeTable.columnAtPoint(mouse.getPoint());
		if (col == NodeTypeConstants.TYPE_STUDY-1 || col == NodeTypeConstants.TYPE_CHANNEL-1) {
			this.owner.importSortColumn = col;
			this.owner.importTableModel = (TreeTableModel) this.owner.importTreeTable.getModel();
			if (col == this.owner.importTableModel.getSortColumn()) {
				++this.owner.importSortClicks;
			} else {
				// Example: the first click on channel sets 2, ascending; the next makes 3,
				// descending; a third gives 4, ascending again.
				this.owner.importSortClicks = 2;
				this.owner.importSortOrder = SortOrder.ASCENDING;
			}

			if (this.owner.importSortClicks % 2 == 0) {
				this.owner.importSortOrder = SortOrder.ASCENDING;
				this.owner.importSortAscending = true;
			} else {
				this.owner.importSortOrder = SortOrder.DESCENDING;
				this.owner.importSortAscending = false;
			}

			this.owner.importTableModel.setSortState(col, this.owner.importSortAscending);
			this.owner.refreshTables();
		}

	}
}
