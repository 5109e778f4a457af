package com.elvazo.gui;

import com.elvazo.treeTable.liveData.LiveDataNode;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.tree.TreePath;

/**
 * Menu action that expands the table, shows advanced items on every row, then recomputes row
 * heights.
 */
final class ShowAllAdvancedListener extends MouseAdapter {
 private TableMouseAdapter parent;
 
 ShowAllAdvancedListener(TableMouseAdapter parent) {
 	this.parent = parent;
 }
 
	@Override
	public final void mousePressed(MouseEvent e) {
		// Expanded first, so the rows the expansion reveals get advanced items too.
		this.parent.owner.expandTable();
		for (int r = 0; r < this.parent.owner.liveDataTable.getRowCount(); r++) {
			int realRowIndex = this.parent.owner.liveDataTable.convertRowIndexToModel(r);	
			TreePath path = this.parent.owner.liveDataTable.getPathAtRow(realRowIndex);
			if (path!=null){			
				LiveDataNode node = (LiveDataNode) path.getLastPathComponent();	
				node.setAdvancedVisible(true);
			}
		}
		// Heights are recomputed after expanding, so rows added by the expansion are sized too.
		this.parent.owner.liveDataTable.updateRowHeights();
	}
}
