package com.elvazo.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * The FINISH button of a progress dialog's last card: a click closes the dialog and shows the main
 * window's card for what was done.
 */
final class FinishButtonListener extends MouseAdapter {
	private final Runnable finish;

	FinishButtonListener(DialogProgressConfigure dialog) {
		this.finish = dialog::handleClose;
	}

	FinishButtonListener(DialogProgressBtPairUnpair dialog) {
		this.finish = dialog::handleClose;
	}

	@Override
	public final void mouseClicked(MouseEvent e) {
		finish.run();
	}
}
