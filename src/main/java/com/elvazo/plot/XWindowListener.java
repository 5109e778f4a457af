package com.elvazo.plot;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;

/**
 * The time items ("10 s", "2 min") of a plot's x-axis menu. With the default x-axis the plot keeps
 * that many seconds of data; with a custom x-axis the shown range is set to that length from the
 * aligned edge.
 */
final class XWindowListener extends MouseAdapter {

	private PlotFrame owner;

	XWindowListener(PlotFrame owner) {
		this.owner = owner;
	}

	@Override
	public final void mousePressed(MouseEvent event) {
		String text = PlotFrame.formatName(((JMenuItem) event.getComponent()).getText());
		int seconds;
		if (text.endsWith(" min")) {
			seconds = Integer.parseInt(text.replace(" min", "").trim()) * 60;
		} else {
			seconds = Integer.parseInt(text.replace(" s", "").trim());
		}
		if (owner.isAutoXAxis()) {
			owner.setRefreshInterval(seconds);
		} else {
			owner.setWindowSeconds(seconds);
		}
	}
}
