/*
 * Mouse listener for the Unpair All Shimmers menu item, which the popup adds only in internal mode
 * with unpairing allowed. It gathers the device object of every visible device-kind node that is
 * not hidden and hands them to the shared device manager in one unpair call.
 */
package com.elvazo.gui;

import com.elvazo.treeTable.liveData.LiveDataNode;
import com.elvazo.treeTable.liveData.NodeKind;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.TreePath;

final class UnpairAllListener extends MouseAdapter {
 private TableMouseAdapter parent;
 
 UnpairAllListener(TableMouseAdapter parent) {
 	this.parent = parent;
 }
	@Override
	public final void mousePressed(MouseEvent e) {
		List devicesToUnpair = new ArrayList<>();
		for (int r = 0; r < this.parent.owner.liveDataTable.getRowCount(); r++) {
			int realRowIndex = this.parent.owner.liveDataTable.convertRowIndexToModel(r);	
			TreePath path = this.parent.owner.liveDataTable.getPathAtRow(realRowIndex);
			LiveDataNode node;
			if (path!=null && (node = (LiveDataNode) path.getLastPathComponent())!=null
					&& node.kind == NodeKind.SHIMMER_DEVICE 
					&& !node.hidden){	
				devicesToUnpair.add(node.device);
			}
		}
		
		// The manager is not called at all when no row qualifies.
		if (devicesToUnpair.size()>0){
			LiveDataPanel.deviceManager.unpairDevices(devicesToUnpair, false);			
		}
	}
	
}
