/*
 * Mouse handler for the add icon of a SignalProcessingConfigPanel. Hovering shows the panel's
 * orange add image and leaving restores the grey one, each scaled to 10 by 10 pixels. A press adds
 * a selection to the panel's selection table.
 */
package com.elvazo.gui;

import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

final class CopyIconMouseListener extends MouseAdapter {
	private SignalProcessingConfigPanel signalProcessingConfigPanel;

	CopyIconMouseListener(SignalProcessingConfigPanel signalProcessingConfigPanel) {
		this.signalProcessingConfigPanel = signalProcessingConfigPanel;
	}

	/**
	 * A new scaled ImageIcon is built on each enter and exit. The event source is cast to JLabel,
	 * so this listener must be attached to labels.
	 */
	public final void mouseEntered(MouseEvent me) {
		JLabel label = (JLabel) me.getSource();
		label.setIcon(new ImageIcon(signalProcessingConfigPanel.addOrangeIcon.
				getScaledInstance(10, 10, Image.SCALE_SMOOTH)));
	}

	public final void mouseExited(MouseEvent me) {
		JLabel label = (JLabel) me.getSource();
		label.setIcon(new ImageIcon(signalProcessingConfigPanel.addGreyIcon.
				getScaledInstance(10, 10, Image.SCALE_SMOOTH)));
	}

	public final void mousePressed(MouseEvent me) {
		JLabel label = (JLabel) me.getSource();
		signalProcessingConfigPanel.selectionTable.addSelection();
	}
}
