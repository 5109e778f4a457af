package com.elvazo.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Re-reads the checked signals of the input tree into the panel's selected channels after each
 * click on that tree.
 */
final class SignalsInTableMouseListener extends MouseAdapter {
	private SignalProcessingConfigPanel owner;

	SignalsInTableMouseListener(SignalProcessingConfigPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void mouseReleased(MouseEvent e) {
		owner.collectSelectedSignals();
	}
}
