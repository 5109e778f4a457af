/*
 * Acts as the add-FFT-plot button for a JLabel: a press asks the live data panel to add an FFT
 * plot, and entering or leaving the label swaps its icon and text colour between orange and grey.
 */
package com.elvazo.gui;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JLabel;

final class AddPlotFftHoverListener extends MouseAdapter {
	private LiveDataPanel panel;
	/**
	 * When true, hovering also paints a light grey background (RGB 245, 245, 245); when false, the
	 * background is set to null both on hover and on exit.
	 */
	private boolean highlightBackground;
	
	AddPlotFftHoverListener(LiveDataPanel panel, boolean highlightBackground) {
		this.panel = panel;
		this.highlightBackground = highlightBackground;
	}

	@Override
	public final void mousePressed(MouseEvent event) {
		this.panel.addFftPlot();
	}

	@Override
	public final void mouseEntered(MouseEvent event) {
		// The cast requires the listener to be attached only to a JLabel; any other event source
		// throws ClassCastException.
		JLabel source = (JLabel)event.getSource();
		source.setIcon((Icon) LiveDataPanel.plotIcons.get(IconKey.ADD_PLOT_FFT_ORANGE));
		source.setForeground(this.panel.orangeColor);
		source.setBackground(this.highlightBackground ? new Color(245, 245, 245) : null);
	}

	@Override
	public final void mouseExited(MouseEvent event) {
		JLabel source = (JLabel)event.getSource();
		source.setIcon((Icon) LiveDataPanel.plotIcons.get(IconKey.ADD_PLOT_FFT_GREY));
		source.setForeground(Color.LIGHT_GRAY);
		source.setBackground(null);
	}
}
