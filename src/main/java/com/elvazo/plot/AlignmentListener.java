package com.elvazo.plot;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;

/**
 * The "From Start" / "To End" items of a plot's x-axis menu: sets which edge of the x window stays
 * put, and shows the window again from that edge.
 */
final class AlignmentListener extends MouseAdapter {

	private PlotFrame owner;

	AlignmentListener(PlotFrame owner) {
		this.owner = owner;
	}

	@Override
	public final void mousePressed(MouseEvent event) {
		String label = PlotFrame.formatName(((JMenuItem) event.getComponent()).getText());
		owner.setAlignFromStart(label.equals("From Start"));
		owner.setWindowSeconds(owner.refreshIntervalSec);
	}
}
