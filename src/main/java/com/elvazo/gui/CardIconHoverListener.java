package com.elvazo.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/**
 * The base of the firmware panel's card icon listeners: the icon is outlined while the mouse is
 * over it; a press selects the card.
 */
abstract class CardIconHoverListener extends MouseAdapter {
	final LabelPanel panel;

	CardIconHoverListener(LabelPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void mouseEntered(MouseEvent e) {
		((JComponent) e.getSource()).setBorder(BootstrapRepository.selectedBorder);
	}

	@Override
	public final void mouseExited(MouseEvent e) {
		((JComponent) e.getSource()).setBorder(BootstrapRepository.unselectedBorder);
	}
}
