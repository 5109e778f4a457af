package com.elvazo.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/**
 * Selects the Shimmer3R firmware card of the firmware panel when its icon is pressed, when that firmware is available. The card's icon is outlined while the mouse is over it.
 */
final class FifthLabelHoverListener extends MouseAdapter {
	private final LabelPanel panel;

	FifthLabelHoverListener(LabelPanel panel) {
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

	@Override
	public final void mousePressed(MouseEvent e) {
		panel.updateShimmer3RCard();
	}
}
