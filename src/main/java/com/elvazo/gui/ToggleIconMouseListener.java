/*
 * Mouse handler for the remove icon of a SignalProcessingConfigPanel. Hovering shows the orange
 * remove image and leaving restores the grey one, both scaled to 10 by 10 pixels. A press calls
 * setAllSelected(false) on the panel's selection table.
 */
package com.elvazo.gui;

import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

final class ToggleIconMouseListener extends MouseAdapter {
	private SignalProcessingConfigPanel signalProcessingConfigPanel;

	ToggleIconMouseListener(SignalProcessingConfigPanel signalProcessingConfigPanel) {
		this.signalProcessingConfigPanel = signalProcessingConfigPanel;
	}

	public final void mouseEntered(MouseEvent don) {
		JLabel panel = (JLabel) don.getSource();
		panel.setIcon(new ImageIcon(signalProcessingConfigPanel.removeOrangeIcon.
				getScaledInstance((int)(10), (int)(10), Image.SCALE_SMOOTH)));
	}

	public final void mouseExited(MouseEvent don) {
		JLabel panel = (JLabel) don.getSource();
		panel.setIcon(new ImageIcon(signalProcessingConfigPanel.removeGreyIcon.
				getScaledInstance((int)(10), (int)(10), Image.SCALE_SMOOTH)));
	}

	public final void mousePressed(MouseEvent me) {
		JLabel label = (JLabel) me.getSource();
		signalProcessingConfigPanel.selectionTable.setAllSelected(false);
	}
}
