/*
 * Handles the remove-plots label: a press calls removeAllPlots on the panel's plot panel manager,
 * and hovering swaps orange and grey icons. Unlike the other hover listeners, text colour and
 * background are left untouched.
 */
package com.elvazo.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JLabel;

final class RemovePlotsListener extends MouseAdapter {
	private LiveDataPanel panel;
	
	RemovePlotsListener(LiveDataPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void mousePressed(MouseEvent event) {
		this.panel.plotPanelManager.removeAllPlots();
	}

	@Override
	public final void mouseEntered(MouseEvent event) {
		((JLabel)event.getSource()).setIcon((Icon) LiveDataPanel.plotIcons.get(IconKey.REMOVE_PLOTS_ORANGE));
	}

	@Override
	public final void mouseExited(MouseEvent event) {
		((JLabel)event.getSource()).setIcon((Icon) LiveDataPanel.plotIcons.get(IconKey.REMOVE_PLOTS_GREY));
	}
}
