package com.elvazo.gui;

import java.awt.event.MouseEvent;

/**
 * Selects the GQ firmware card of the firmware panel when its icon is pressed, when that firmware is available. The card's icon is outlined while the mouse is over it.
 */
final class GqIconMouseListener extends CardIconHoverListener {

	GqIconMouseListener(LabelPanel panel) {
		super(panel);
	}

	@Override
	public final void mousePressed(MouseEvent e) {
		panel.updateGqCard();
	}
}
