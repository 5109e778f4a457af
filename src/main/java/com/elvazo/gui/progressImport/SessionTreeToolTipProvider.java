/*
 * Tree table for the session side that gives header-style tooltips. Over the channel column it
 * shows trial configuration time for trial-level nodes and session start time for session-level
 * nodes. Every other column or level returns null, so no tooltip appears.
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

final class SessionTreeToolTipProvider extends TreeTable {
	private SessionMatchingPanel owner;

	SessionTreeToolTipProvider(SessionMatchingPanel owner, BaseTreeModel treeTableModel, TreeTableMode treeTableMode) {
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
		// Rows are resolved through the owner's session tree, which must match this table's model
		// rows.
		TreePath path = this.owner.sessionTreeTable.tree.getPathForRow(modelRow);

		try {
			// Column indices and node levels are compared to the constants minus one.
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
			// If casting or reading the node throws a runtime exception, it is ignored and no
			// tooltip is returned.
			;
		}

		return header;
	}
}
