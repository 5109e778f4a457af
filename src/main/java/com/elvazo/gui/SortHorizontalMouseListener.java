package com.elvazo.gui;

import com.elvazo.managers.plotPanelManager.PlotPanel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class SortHorizontalMouseListener extends MouseAdapter {
	private PlotPopupMenu owner;
	
	SortHorizontalMouseListener(PlotPopupMenu popup) {
		this.owner = popup;
	}
	
	@Override
	public final void mousePressed(MouseEvent e) {
		// Turns verticalLayout off on every panel and redraws each, then selects the horizontal sort
		// radio and saves the settings.
		for (PlotPanel panel : owner.plots) {
			panel.verticalLayout = false;
			panel.refresh();
		}
		// Update Menus when disabled
		ApplicationSettingsDialog.sortHorizontalRadio.setSelected(true);
		ApplicationSettingsDialog.sortVerticalRadio.setSelected(false);
        ApplicationSettingsDialog.saveSettings();
	}

}
