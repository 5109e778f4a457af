/*
 * On a mouse press, reads the selected paths of the SignalProcessingConfigPanel's filtered tree
 * table and casts each path's last component to SessionNode.
 */
package com.elvazo.gui;

import com.elvazo.treeTable.general.SessionNode;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.tree.TreePath;

final class TreeSelectionMouseListener extends MouseAdapter {
	private SignalProcessingConfigPanel signalProcessingConfigPanel;

	TreeSelectionMouseListener(SignalProcessingConfigPanel signalProcessingConfigPanel) {
		this.signalProcessingConfigPanel = signalProcessingConfigPanel;
	}

	public final void mousePressed(MouseEvent don) {
		TreePath[] paths = signalProcessingConfigPanel.filteredTable.tree.getSelectionPaths();

		// getSelectionPaths returns null when nothing is selected, and the loop is skipped then. A
		// last component that is not a SessionNode throws ClassCastException.
		if(paths!=null){
			for (TreePath path : paths) {
				SessionNode	 node = (SessionNode)path.getLastPathComponent();
			}
		}
	}
}
