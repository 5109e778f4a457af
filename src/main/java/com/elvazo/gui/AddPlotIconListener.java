/*
 * Swaps the hovered label between the orange and grey add-plot icons from the shared plotIcons map
 * and, on press, asks the live data panel to refresh its plot panel.
 */
package com.elvazo.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JLabel;

final class AddPlotIconListener extends MouseAdapter {
	private LiveDataPanel gui;
	
	AddPlotIconListener(LiveDataPanel gui){
		this.gui = gui;
	}

	@Override
	public final void mouseEntered(MouseEvent e) {
		// The event source is cast to JLabel, so attaching this listener to any other component
		// type throws ClassCastException.
		JLabel label = (JLabel)e.getSource();
		label.setIcon((Icon) LiveDataPanel.plotIcons.get(IconKey.ADD_PLOT_ORANGE));
	}
	
	@Override
	public final void mouseExited(MouseEvent e) {
		JLabel label = (JLabel)e.getSource();
		label.setIcon((Icon) LiveDataPanel.plotIcons.get(IconKey.ADD_PLOT_GREY));
	}
	
	@Override
	public final void mousePressed(MouseEvent e) {
		gui.refreshPlotPanel();
	}
}
