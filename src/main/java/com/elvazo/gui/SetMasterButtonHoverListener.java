/*
 * Recolours a set-master button on hover. Entering gives it the panel's orange foreground and
 * orange icon, and leaving restores the muted colour and grey icon. Each event wraps the panel's
 * shared image in a new ImageIcon, and presses are ignored.
 */
package com.elvazo.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;

final class SetMasterButtonHoverListener extends MouseAdapter {
	private JButton button;
	private PanelConfigure configure;

	SetMasterButtonHoverListener(PanelConfigure panel, JButton button) {
		this.configure = panel;
		this.button = button;
	}

	@Override
	public final void mouseEntered(MouseEvent e) {
		this.button.setForeground(this.configure.orangeColor);
		this.button.setIcon(new ImageIcon(this.configure.setMasterOrangeImage));
	}

	@Override
	public final void mouseExited(MouseEvent e) {
		this.button.setForeground(this.configure.mutedColor);
		this.button.setIcon(new ImageIcon(this.configure.setMasterGreyImage));
	}

	@Override
	public final void mousePressed(MouseEvent mouseEvent) {
		// empty method
	}
}
