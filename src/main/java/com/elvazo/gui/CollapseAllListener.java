/*
 * Mouse listener for the Collapse All menu item; each press calls collapseAll(true) on the panel's
 * live data table.
 */
package com.elvazo.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class CollapseAllListener extends MouseAdapter {
 private TableMouseAdapter parent;
 
 CollapseAllListener(TableMouseAdapter parent) {
 	this.parent = parent;
 }

	@Override
	public final void mousePressed(MouseEvent e) {
		this.parent.owner.liveDataTable.collapseAll(true); 
	}
}
