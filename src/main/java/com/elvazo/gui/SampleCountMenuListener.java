/*
 * Applies the down-sampling ratio chosen in a menu item to every plot frame of every panel the
 * popup tracks, then records it on the popup.
 */
package com.elvazo.gui;

import com.elvazo.managers.plotPanelManager.PlotPanel;
import com.elvazo.plot.PlotFrame;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;

final class SampleCountMenuListener extends MouseAdapter {
	private PlotPopupMenu owner;
	
	SampleCountMenuListener(PlotPopupMenu popup) {
		this.owner = popup;
	}
	
	@Override
	public final void mousePressed(MouseEvent e) {
		String s = ((JMenuItem) e.getComponent()).getText();
		s = PlotFrame.formatName(s);
		int n;
		// "Auto" maps to a ratio of 1. Any other formatted text must parse as an integer, so "4"
		// gives 4.
		if (s.equals("Auto")) {
			n = 1;
		} else {
			n = Integer.parseInt(s);
		}
		for (PlotPanel panel : owner.plots) {
			for (PlotFrame frame : panel.getPlotFrames())
				frame.setDownSampleRatio(n);
		}
		owner.downSamplingRatio = n;
	}

}
