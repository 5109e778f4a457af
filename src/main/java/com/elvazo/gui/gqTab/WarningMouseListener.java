/*
 * On mouse press, shows a warning dialog with the entry stored under this listener's title. The
 * shared map is read at click time, so changes made after construction are shown.
 */
package com.elvazo.gui.gqTab;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;

import javax.swing.JOptionPane;

final class WarningMouseListener extends MouseAdapter {
	private AggregatePanel panel;
	private HashMap warnings;
	private String title;

	WarningMouseListener(AggregatePanel panel, HashMap warnings, String title){
		this.panel = panel;
		this.warnings = warnings;
		this.title = title;
	}

	@Override
	public final void mousePressed(MouseEvent e) {
		JOptionPane.showMessageDialog(null, this.warnings.get(this.title), "Warning(s) for '" + title + "'", JOptionPane.WARNING_MESSAGE);
	}
}
