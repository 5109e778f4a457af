/*
 * Mouse listener for the Expand All menu item; each press asks the live data table to expand its
 * default rows.
 */
package com.elvazo.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ExpandAllListener extends MouseAdapter {
 private TableMouseAdapter parent;
 
 ExpandAllListener(TableMouseAdapter parent) {
 	this.parent = parent;
 }

	@Override
	public final void mousePressed(MouseEvent e) {
		this.parent.owner.liveDataTable.expandDefaultRows(); 
	}
}
