/*
 * Mouse handler for the AVAILABLE DATA toggle label of a TrialSessionPanel. A press shows or hides
 * the available-data panel and flips the panel's shared contracted flag. Hovering swaps the
 * toggle's icon for its hover variant, and leaving swaps it back. The icon checks compare
 * references, so they match only the exact AppConstants icon instances set by this class.
 */
package com.elvazo.gui;

import com.elvazo.consensys.common.AppConstants;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class AvailableDataToggleMouseListener extends MouseAdapter {
	private TrialSessionPanel trialSessionPanel;

	AvailableDataToggleMouseListener(TrialSessionPanel trialSessionPanel) {
		this.trialSessionPanel = trialSessionPanel;
	}

	/**
	 * The contracted flag alone picks the branch: true means the panel is hidden and this press
	 * shows it. The flag is flipped last, so the next press takes the other branch.
	 */
	public final void mousePressed(MouseEvent me) {
		if(trialSessionPanel.contracted) {
			trialSessionPanel.availableDataPanel.setVisible(true);
			trialSessionPanel.availableDataToggle.setIcon(AppConstants.EXPAND_ICON);
			trialSessionPanel.availableDataToggle.setToolTipText("Expand AVAILABLE DATA");
			trialSessionPanel.contracted = false;
		} else {
			trialSessionPanel.availableDataPanel.setVisible(false);
			trialSessionPanel.availableDataToggle.setIcon(AppConstants.CONTRACT_ICON);
			trialSessionPanel.availableDataToggle.setToolTipText("Contract AVAILABLE DATA");
			trialSessionPanel.contracted = true;
		}
	}

	public final void mouseEntered(MouseEvent me) {
		// A label already showing a hover icon matches neither branch, so its icon stays as it is.
		if(trialSessionPanel.availableDataToggle.getIcon() == AppConstants.CONTRACT_ICON) {
			trialSessionPanel.availableDataToggle.setIcon(AppConstants.CONTRACT_ICON_HOVER);
		} else if(trialSessionPanel.availableDataToggle.getIcon() == AppConstants.EXPAND_ICON) {
			trialSessionPanel.availableDataToggle.setIcon(AppConstants.EXPAND_ICON_HOVER);
		}
	}

	public final void mouseExited(MouseEvent me) {
		// A press inside the label sets a plain icon. On exit that icon matches neither hover
		// variant and is left unchanged.
		if(trialSessionPanel.availableDataToggle.getIcon() == AppConstants.CONTRACT_ICON_HOVER) {
			trialSessionPanel.availableDataToggle.setIcon(AppConstants.CONTRACT_ICON);
		} else if(trialSessionPanel.availableDataToggle.getIcon() == AppConstants.EXPAND_ICON_HOVER) {
			trialSessionPanel.availableDataToggle.setIcon(AppConstants.EXPAND_ICON);
		}
	}

}
