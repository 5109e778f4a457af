/*
 * Drives the label that toggles the setup panel: a press calls toggleSetupPanel. Entering sets an
 * orange arrow and leaving a grey one, pointing up while setupCollapsible is visible and down
 * while it is hidden, so the icon follows the current state at each event.
 */
package com.elvazo.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class IconHoverListener extends MouseAdapter {
	private PanelConfigure panel;

	IconHoverListener(PanelConfigure panel) {
		this.panel = panel;
	}

	@Override
	public final void mouseEntered(MouseEvent e) {
		if (this.panel.setupCollapsible.isVisible()) {
			this.panel.maximiseTabLabel.setIcon(this.panel.arrowsUpOrangeIcon);
		} else {
			this.panel.maximiseTabLabel.setIcon(this.panel.arrowsDownOrangeIcon);
		}
	}

	@Override
	public final void mouseExited(MouseEvent e) {
		if (this.panel.setupCollapsible.isVisible()) {
			this.panel.maximiseTabLabel.setIcon(this.panel.arrowsUpGreyIcon);
		} else {
			this.panel.maximiseTabLabel.setIcon(this.panel.arrowsDownGreyIcon);
		}
	}

	@Override
	public final void mousePressed(MouseEvent e) {
		this.panel.toggleSetupPanel();
	}
}
