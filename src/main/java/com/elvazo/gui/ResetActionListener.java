/*
 * An action that asks the popup's plot controller to reset playback, with no other state change.
 */
package com.elvazo.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ResetActionListener implements ActionListener {
	private PlotPopupMenu owner;

	ResetActionListener(PlotPopupMenu popup) {
		this.owner = popup;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		owner.plotController.resetPlayback();
	}
	
}
