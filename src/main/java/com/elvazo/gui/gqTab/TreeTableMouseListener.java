/*
 * On a mouse press over the panel's tree table, finds the cell under the pointer. If that model
 * row has a tree path and the click is in the last column, it runs the trial check, then the study
 * check when showChannels is set, and then refreshes the aggregate button.
 */
package com.elvazo.gui.gqTab;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.tree.TreePath;

import com.elvazo.treeTable.general.TableColumns;

final class TreeTableMouseListener extends MouseAdapter {
	
	private AggregatePanel panel;
	
	TreeTableMouseListener(AggregatePanel panel) {
		this.panel = panel;
	}

	@Override
	public final void mousePressed(MouseEvent e) {
		super.mousePressed(e);
		Point p = e.getPoint();
		
		int row = panel.treeTable.rowAtPoint(p);
		int col = panel.treeTable.columnAtPoint(p);
		int realRow = panel.treeTable.convertRowIndexToModel(row);

		TreePath path;

		if ((path = panel.treeTable.getPathAtRow(realRow)) != null) {
			// Only react to clicks in the last column
			if (col == TableColumns.columnCount - 1) {
				panel.isManageStudiesTrial();
				if(panel.showChannels) {
					panel.isManageStudiesStudy();
				}
				panel.updateAggregateButton();
			}
		}
	}
}
