/*
 * On every mouse click, tells the held table model that all its rows changed, so the table
 * redraws.
 */
package com.elvazo.treeTable.common;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ClickRefreshListener extends MouseAdapter {
	/** model field */
	private TreeTableModel model;
	
	ClickRefreshListener(TreeTableModel model) {
		this.model = model;
	}

	@Override
	public final void mouseClicked(MouseEvent mEvent) {
		model.fireTableDataChanged();
	}
	
}
