/*
 * Mouse listener for the Select All menu item. It marks every device-kind node among the visible
 * rows as selected, leaves other rows untouched, and then has the panel refresh its action button
 * counts.
 */
package com.elvazo.gui;

import com.elvazo.treeTable.liveData.LiveDataNode;
import com.elvazo.treeTable.liveData.NodeKind;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.tree.TreePath;

final class SelectAllListener extends MouseAdapter {
 private TableMouseAdapter parent;
 
 SelectAllListener(TableMouseAdapter parent) {
 	this.parent = parent;
 }
 
			@Override
			public final void mousePressed(MouseEvent e) {
				for (int r = 0; r < this.parent.owner.liveDataTable.getRowCount(); r++) {
					int realRowIndex = this.parent.owner.liveDataTable.convertRowIndexToModel(r);	
					TreePath path = this.parent.owner.liveDataTable.getPathAtRow(realRowIndex);
					LiveDataNode node;
					// The node assignment runs only when the path is non-null, so node is always
					// set before its kind is checked.
					if (path!=null && (node = (LiveDataNode) path.getLastPathComponent()).kind == NodeKind.SHIMMER_DEVICE){			
						node.setSelected(true);
					}
				}
				// refresh action buttons
				this.parent.owner.refreshActionButtonCounts();
			}

		}
