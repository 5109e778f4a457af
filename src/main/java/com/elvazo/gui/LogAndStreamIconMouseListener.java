package com.elvazo.gui;

import java.awt.event.MouseEvent;

/**
 * Selects the LogAndStream firmware card of the firmware panel when its icon is pressed (when that firmware is available), greying the SD log card. The card's icon is outlined while the mouse is over it.
 */
final class LogAndStreamIconMouseListener extends CardIconHoverListener {

	LogAndStreamIconMouseListener(LabelPanel panel) {
		super(panel);
	}

	@Override
	public final void mousePressed(MouseEvent e) {
		panel.updateLogAndStreamCard();
	}
}
