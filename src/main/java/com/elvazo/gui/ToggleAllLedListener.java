/*
 * Mouse listener for the Toggle LED All menu item. It collects the device key of each device-kind
 * row visible in the table, in view order, and passes the whole list to the panel's Bluetooth
 * manager in one toggle call.
 */
package com.elvazo.gui;

import com.elvazo.treeTable.liveData.LiveDataNode;
import com.elvazo.treeTable.liveData.NodeKind;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.TreePath;

final class ToggleAllLedListener extends MouseAdapter {
 private TableMouseAdapter parent;
 
 ToggleAllLedListener(TableMouseAdapter parent) {
 	this.parent = parent;
 }
 
	@Override
	public final void mousePressed(MouseEvent e) {
		List<String> devicesToToggle = new ArrayList<String>();
		for (int r = 0; r < this.parent.owner.liveDataTable.getRowCount(); r++) {
			int realRowIndex = this.parent.owner.liveDataTable.convertRowIndexToModel(r);	
			TreePath path = this.parent.owner.liveDataTable.getPathAtRow(realRowIndex);
			LiveDataNode node;
			if (path!=null && (node = (LiveDataNode) path.getLastPathComponent()).kind == NodeKind.SHIMMER_DEVICE){			
				devicesToToggle.add(node.deviceKey);
			}
		}
		// The list is passed on even when empty, which happens if no device rows are visible.
		this.parent.owner.bluetoothManager().toggleLeds(devicesToToggle);
	}
 }
