/*
 * Calls the panel's validateSamplingRate on every press. Each handler casts the event source to
 * JLabel, so the listener must be added only to labels.
 */
package com.elvazo.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

final class LabelMouseListener extends MouseAdapter {
	private PanelConfigure configure;

	LabelMouseListener(PanelConfigure panel) {
		this.configure = panel;
	}

	@Override
	public final void mouseEntered(MouseEvent e) {
		JLabel label = (JLabel)e.getSource();
	}

	@Override
	public final void mouseExited(MouseEvent e) {
		JLabel label = (JLabel)e.getSource();
	}

	@Override
	public final void mousePressed(MouseEvent e) {
		JLabel label = (JLabel)e.getSource();
		this.configure.validateSamplingRate();
	}
}
