/*
 * Handles a plot panel's pop-in label: a press calls popIn on the plot panel, and hovering swaps
 * between orange and grey pop-in icons from LiveDataPanel's shared map.
 */
package com.elvazo.gui;

import com.elvazo.managers.plotPanelManager.PlotPanel;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JLabel;

final class PopInListener extends MouseAdapter {
	private PlotPanel plotPanel;
	/**
	 * When true, hovering adds a light grey background; when false, the background stays null on
	 * hover as well as on exit.
	 */
	private boolean highlightBackground;
	
	PopInListener(PlotPanel plotPanel, boolean highlightBackground) {
		this.plotPanel = plotPanel;
		this.highlightBackground = highlightBackground;
	}

	@Override
	public final void mousePressed(MouseEvent event) {
		this.plotPanel.popIn();
	}

	@Override
	public final void mouseEntered(MouseEvent event) {
		JLabel source = (JLabel)event.getSource();
		source.setIcon((Icon) LiveDataPanel.plotIcons.get(IconKey.POP_IN_ORANGE));
		// A null background makes the label take its background from its parent container.
		source.setBackground(this.highlightBackground ? new Color(245, 245, 245) : null);
	}

	@Override
	public final void mouseExited(MouseEvent event) {
		JLabel source = (JLabel)event.getSource();
		source.setIcon((Icon) LiveDataPanel.plotIcons.get(IconKey.POP_IN_GREY));
		source.setBackground(null);
	}
}
