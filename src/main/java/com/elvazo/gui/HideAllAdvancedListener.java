/*
 * Mouse listener for the Hide Advanced All menu item. It walks every visible table row, switches
 * off advanced visibility on each row's node, and then recomputes row heights.
 */
package com.elvazo.gui;

import com.elvazo.treeTable.liveData.LiveDataNode;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.tree.TreePath;

final class HideAllAdvancedListener extends MouseAdapter {
 private TableMouseAdapter parent;
 
 HideAllAdvancedListener(TableMouseAdapter parent) {
 	this.parent = parent;
 }
 
	@Override
	public final void mousePressed(MouseEvent e) {
		for (int r = 0; r < this.parent.owner.liveDataTable.getRowCount(); r++) {
			// View rows are mapped to model order before the path lookup, so a sorted table
			// resolves the node actually shown.
			int realRowIndex = this.parent.owner.liveDataTable.convertRowIndexToModel(r);	
			TreePath path = this.parent.owner.liveDataTable.getPathAtRow(realRowIndex);
			if (path!=null){			
				LiveDataNode node = (LiveDataNode) path.getLastPathComponent();	
				node.setAdvancedVisible(false);
			}
		}		
		// Row heights are recomputed once, after every node has changed.
		this.parent.owner.liveDataTable.updateRowHeights();
	}
 }
