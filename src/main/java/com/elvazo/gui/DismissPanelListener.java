/*
 * Swaps the dismiss label's small icon on hover. On press, it hides the label and restores the
 * visualisation panel from its maximised state by showing the top bar and hardware and updating
 * the root border and the panel borders.
 */
package com.elvazo.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import com.elvazo.gui.gqTab.VisualisationPanel;

final class DismissPanelListener extends MouseAdapter {
	private MainWindow mainPanel;
	
	DismissPanelListener(MainWindow mainPanel) {
		this.mainPanel = mainPanel;
	}
	
	@Override
	public final void mouseEntered(MouseEvent e) {
		mainPanel.dismissLabel.setIcon(IconCache.smallIcon2);
	}
	
	@Override
	public final void mouseExited(MouseEvent e) {
		mainPanel.dismissLabel.setIcon(IconCache.smallIcon1);
	}
	
	@Override
	public final void mousePressed(MouseEvent e) {
		mainPanel.dismissLabel.setVisible(false);
		// The static flags are set before the calls below read them, so every call receives
		// visibleFlag true and maximised false.
		VisualisationPanel.visibleFlag = true;
		VisualisationPanel.maximised = false;
		mainPanel.visualisationPanel.setTopBarVisible(VisualisationPanel.visibleFlag);
		mainPanel.visualisationPanel.setHardwareVisible(VisualisationPanel.visibleFlag);
		mainPanel.visualisationPanel.dashboardGrid.updateRootBorder(VisualisationPanel.maximised);
		mainPanel.visualisationPanel.updateBorders();
	}	
}
