/*
 * Handles the mouse for the plot settings label. Hovering swaps its icon between orange and grey,
 * and pressing shows the plot controller's popup menu.
 */
package com.elvazo.gui.gqTab;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

/**
 * Listener for the plot settings menu label
 *
 */
final class LabelPopupMouseListener extends MouseAdapter {

	/**
	 * The Element Label
	 */
	private JLabel label;

	/**
	 * The Panel
	 */
	private VisualisationPanel panel;

	LabelPopupMouseListener(VisualisationPanel dataPanel, JLabel labelElement) {
		this.panel = dataPanel;
		this.label = labelElement;
	}

	public final void mousePressed(MouseEvent mouseEvent) {
		
		// The menu is rebuilt for the current view, passing true only when that view is "Plot per
		// Shimmer". The popup then opens 150 px left of and 30 px below the press point.
		panel.plotPanelController.refreshMenu(VisualisationPanel.currentView
				.equals("Plot per Shimmer"));
		panel.plotPanelController.popupMenu.show(mouseEvent.getComponent(),
				mouseEvent.getX() - 150, mouseEvent.getY() + 30);
	}

	public final void mouseEntered(MouseEvent mouseEvent) {
		label.setIcon(VisualisationPanel.settingsOrangeIcon);
	}

	public final void mouseExited(MouseEvent mouseEvent) {
		label.setIcon(VisualisationPanel.settingsGreyIcon);
	}
}
