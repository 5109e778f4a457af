/*
 * Gives a JLabel a hover highlight, setting AppConstants.HOVER_COLOR on entry and clearing it on
 * exit, and asks the panel to notifyStatus on press; the event source must be a JLabel or the cast
 * throws.
 */
package com.elvazo.gui.gqTab;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

import com.elvazo.consensys.common.AppConstants;

final class HoverMouseListener extends MouseAdapter {
	
	private AggregatePanel panel;
	
	HoverMouseListener(AggregatePanel panel) {
		this.panel = panel;
	}

	@Override
	public final void mouseEntered(MouseEvent e) {
		JLabel label = (JLabel) e.getSource();

		label.setBackground(AppConstants.HOVER_COLOR);
	}

	@Override
	public final void mouseExited(MouseEvent e) {
		JLabel label = (JLabel) e.getSource();
		label.setBackground(null);
	}

	@Override
	public final void mousePressed(MouseEvent e) {
		panel.notifyStatus();
	}
}
