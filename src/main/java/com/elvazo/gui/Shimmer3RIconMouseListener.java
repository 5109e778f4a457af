package com.elvazo.gui;

import java.awt.event.MouseEvent;

/**
 * Selects the Shimmer3R firmware card of the firmware panel when its icon is pressed, when that firmware is available. The card's icon is outlined while the mouse is over it.
 */
final class Shimmer3RIconMouseListener extends CardIconHoverListener {

	Shimmer3RIconMouseListener(LabelPanel panel) {
		super(panel);
	}

	@Override
	public final void mousePressed(MouseEvent e) {
		panel.updateShimmer3RCard();
	}
}
