/*
 * Mouse handler for the collapse label: it swaps the label between the grey and orange collapse
 * icons on hover, and collapses the panel's tree table on press.
 */
package com.elvazo.gui.selectiontree;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

final class CollapseAllListener extends MouseAdapter {
	private SelectionTreePanel panel;

	CollapseAllListener(SelectionTreePanel panel) {
		this.panel = panel;
	}

	@Override
	public final void mouseEntered(MouseEvent e) {
		// The listener must be attached to a JLabel; any other event source makes this cast throw
		// ClassCastException.
		JLabel src = (JLabel) (e.getSource());
		src.setIcon(panel.collapseHoverIcon);

	}

	@Override
	public final void mouseExited(MouseEvent e) {
		JLabel src = (JLabel) (e.getSource());
		src.setIcon(panel.collapseIcon);

	}

	@Override
	public final void mousePressed(MouseEvent e) {
		JLabel src = (JLabel) (e.getSource());
		panel.treeTable.collapseAll(true);

	}

}
