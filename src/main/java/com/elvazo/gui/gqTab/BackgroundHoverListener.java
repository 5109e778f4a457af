/*
 * Highlights a label's background while the pointer is over it and clears it when the pointer
 * leaves. A press on the label asks the owning GqTabPanel to run its callback.
 */
package com.elvazo.gui.gqTab;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

import com.elvazo.consensys.common.AppConstants;

final class BackgroundHoverListener extends MouseAdapter{
	
	/** Reference to {@link GqTabPanel} */
	private GqTabPanel owner;
	
	BackgroundHoverListener(GqTabPanel owner) {
		this.owner = owner;
	}
	
	/**
	 * The source is cast to JLabel, so this listener must only be added to labels.
	 */
	@Override
	public final void mouseEntered(MouseEvent e) {
		((JLabel) e.getSource()).setBackground(AppConstants.COLOR_HOVER_BACKGROUND);
	}

	/**
	 * A null background makes the label take its parent's background again.
	 */
	@Override
	public final void mouseExited(MouseEvent e) {
		((JLabel) e.getSource()).setBackground(null);
	}
	
	@Override
	public final void mousePressed(MouseEvent e) {
		owner.notifyCallback();
	}
}
