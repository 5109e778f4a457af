/*
 * Handles the eye label: a press toggles visibility through LiveDataPanel's static device manager,
 * and hovering swaps the label between orange and grey icons and text colours.
 */
package com.elvazo.gui;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JLabel;

final class EyeToggleListener extends MouseAdapter {
	private LiveDataPanel panel;
	
	EyeToggleListener(LiveDataPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void mousePressed(MouseEvent event) {
		// The static manager is used here, so the panel reference is needed only for the hover
		// colour.
		LiveDataPanel.deviceManager.toggleVisibility();
	}

	@Override
	public final void mouseEntered(MouseEvent event) {
		JLabel source = (JLabel)event.getSource();
		source.setIcon((Icon) LiveDataPanel.plotIcons.get(IconKey.EYE_ORANGE));
		source.setForeground(this.panel.orangeColor);
	}

	@Override
	public final void mouseExited(MouseEvent event) {
		JLabel source = (JLabel)event.getSource();
		source.setIcon((Icon) LiveDataPanel.plotIcons.get(IconKey.EYE_GREY));
		source.setForeground(Color.LIGHT_GRAY);
	}
}
