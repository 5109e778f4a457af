/*
 * Sets the popup's shared baseline window from a menu item whose text, after formatName, reads
 * like "30 s".
 */
package com.elvazo.gui;

import com.elvazo.plot.PlotFrame;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;

final class SecondsMenuListener extends MouseAdapter {
	private PlotPopupMenu owner;
	
	SecondsMenuListener(PlotPopupMenu popup) {
		this.owner = popup;
	}
	
	@Override
	public final void mousePressed(MouseEvent e) {
		String s = ((JMenuItem) e.getComponent()).getText();
		s = PlotFrame.formatName(s);
		// Removing " s" turns "30 s" into "30", which parses to 30. Text that isn't then an
		// integer throws.
		s = s.replace(" s", "");
		int n = Integer.valueOf(s);
		PlotPopupMenu.setBaselineWindow(n);
	}
	
}
