package com.elvazo.gui;

import com.elvazo.managers.plotPanelManager.PlotPanel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class SortVerticalMouseListener extends MouseAdapter {
	private PlotPopupMenu owner;
	
	SortVerticalMouseListener(PlotPopupMenu popup) {
		this.owner = popup;
	}
	
	@Override
	public final void mousePressed(MouseEvent e) {
		// Turns verticalLayout on on every panel and redraws each, then selects the vertical sort radio
		// and saves the settings.
		for (PlotPanel panel : owner.plots) {
			panel.verticalLayout = true;
			panel.refresh();
		}
		// Update Menus when enabled
		ApplicationSettingsDialog.sortVerticalRadio.setSelected(true);
		ApplicationSettingsDialog.sortHorizontalRadio.setSelected(false);
        ApplicationSettingsDialog.saveSettings();
	}

}
