/*
 * Drives the pause label of a PlotFrame: hovering shows the resume icon, leaving restores the
 * pause icon, and a left-button press resumes plotting.
 */
package com.elvazo.plot;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

final class ButtonHoverListener extends MouseAdapter {
	private PlotFrame owner;
	
	ButtonHoverListener(PlotFrame owner) {
		this.owner = owner;
	}
	
	@Override
	public final void mouseEntered(MouseEvent evt) {
		owner.pauseLabel.setIcon(PlotFrame.resumeIcon);
	}

	@Override
	public final void mouseExited(MouseEvent evt) {
		owner.pauseLabel.setIcon(PlotFrame.pauseIcon);
	}

	@Override
	public final void mousePressed(MouseEvent evt) {
		// A press with any other button leaves the pause state as it is.
		if (SwingUtilities.isLeftMouseButton(evt)) {
			owner.setPaused(false);
		}
	}
}
