package com.elvazo.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/**
 * Selects the LogAndStream firmware card of the firmware panel when its icon is pressed (when that firmware is available), greying the SD log card. The card's icon is outlined while the mouse is over it.
 */
final class ValueLabelHoverListener extends MouseAdapter {
	private final LabelPanel panel;

	ValueLabelHoverListener(LabelPanel panel) {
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
		panel.updateSdLogCard();
	}
}
