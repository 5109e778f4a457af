/*
 * Mouse handler for the expand label: it swaps the label between the grey and orange expand icons
 * on hover, and calls expandDefaultRows on the panel's tree table on press.
 */
package com.elvazo.gui.selectiontree;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

final class ExpandAllListener extends MouseAdapter {
	private SelectionTreePanel panel;

	ExpandAllListener(SelectionTreePanel panel) {
		this.panel = panel;
	}

	@Override
	public final void mouseEntered(MouseEvent e) {
		// The listener must be attached to a JLabel; any other event source makes this cast throw
		// ClassCastException.
		JLabel src = (JLabel) (e.getSource());
		src.setIcon(panel.expandHoverIcon);
	}

	@Override
	public final void mouseExited(MouseEvent e) {
		JLabel src = (JLabel) (e.getSource());
		src.setIcon(panel.expandIcon);
	}

	@Override
	public final void mousePressed(MouseEvent e) {
		JLabel src = (JLabel) (e.getSource());
		panel.treeTable.expandDefaultRows();
	}
}
