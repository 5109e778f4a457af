package com.elvazo.gui;

import java.awt.event.MouseEvent;

/**
 * Selects the Shimmer4 firmware card of the firmware panel when its icon is pressed, when that firmware is available. The card's icon is outlined while the mouse is over it.
 */
final class Shimmer4IconMouseListener extends CardIconHoverListener {

	Shimmer4IconMouseListener(LabelPanel panel) {
		super(panel);
	}

	@Override
	public final void mousePressed(MouseEvent e) {
		panel.updateShimmer4Card();
	}
}
