/*
 * Tree table for the import side that supplies header-style tooltips. Hovering the channel column
 * explains the time value for that row's node: trial configuration time on trial-level rows and
 * session start time on session-level rows. Any other column or level gets no tooltip.
 */
package com.elvazo.gui.progressImport;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.tree.TreePath;

import com.elvazo.treeTable.common.BaseTreeModel;
import com.elvazo.treeTable.common.TreeTable;
import com.elvazo.treeTable.common.TreeTableMode;
import com.elvazo.treeTable.general.NodeLevels;
import com.elvazo.treeTable.general.NodeTypeConstants;
import com.elvazo.treeTable.general.TrialNode;

final class ImportTableToolTipProvider extends TreeTable {
	private SessionMatchingPanel owner;

	ImportTableToolTipProvider(SessionMatchingPanel owner, BaseTreeModel treeTableModel, TreeTableMode treeTableMode) {
		super(treeTableModel, treeTableMode);
		this.owner = owner;
	}

	@Override
	public final String getToolTipText(MouseEvent mouse) {
		String header = null;
		Point point = mouse.getPoint();
		int rowIndex = this.rowAtPoint(point);
		int colIndex = this.columnAtPoint(point);
		int modelRow = this.convertRowIndexToModel(rowIndex);
		// The path comes from the owner's import tree, so this table's model rows must line up
		// with that tree's rows.
		TreePath path = this.owner.importTreeTable.tree.getPathForRow(modelRow);

		try {
			// Columns and node levels are compared to their constants minus one.
			if (colIndex != NodeTypeConstants.TYPE_TRIAL-1) {
				if (colIndex == NodeTypeConstants.TYPE_CHANNEL-1 && path != null) {
					if (((TrialNode) path.getLastPathComponent()).level == NodeLevels.LEVEL_TRIAL-1) {
						header = "Trial configuration time";
					} else if (((TrialNode) path.getLastPathComponent()).level == NodeLevels.LEVEL_SESSION-1) {
						header = "Session start time";
					}
				}
			}
		} catch (RuntimeException ignored) {
			// A runtime failure while casting or reading the node is swallowed, and the method
			// returns no tooltip.
			;
		}

		return header;
	}
}
