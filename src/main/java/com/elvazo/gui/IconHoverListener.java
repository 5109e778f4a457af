package com.elvazo.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Which icon is shown on hover and on exit depends on whether setupCollapsible is visible. A press
 * toggles the setup panel.
 */
final class IconHoverListener extends MouseAdapter {
	private PanelConfigure panel;

	IconHoverListener(PanelConfigure panel) {
		this.panel = panel;
	}

	@Override
	public final void mouseEntered(MouseEvent e) {
		if (this.panel.setupCollapsible.isVisible()) {
			this.panel.maximiseTabLabel.setIcon(this.panel.maximiseTabHoverIcon);
		} else {
			this.panel.maximiseTabLabel.setIcon(this.panel.maximiseTabIcon);
		}
	}

	@Override
	public final void mouseExited(MouseEvent e) {
		if (this.panel.setupCollapsible.isVisible()) {
			this.panel.maximiseTabLabel.setIcon(this.panel.minimiseTabIcon);
		} else {
			this.panel.maximiseTabLabel.setIcon(this.panel.minimiseTabHoverIcon);
		}
	}

	@Override
	public final void mousePressed(MouseEvent e) {
		this.panel.toggleSetupPanel();
	}
}
