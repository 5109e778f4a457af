package com.elvazo.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * "Reset" label of the configure panel: puts the selected Shimmer's configuration back to the
 * defaults of a new device (the name is kept), marks the configuration as changed and redraws the
 * panel. The label's icon turns orange while the pointer is over it.
 */
final class ResetMouseListener extends MouseAdapter {
	private final PanelConfigure configure;

	ResetMouseListener(PanelConfigure configure) {
		this.configure = configure;
	}

	@Override
	public final void mousePressed(MouseEvent e) {
		configure.selectedDevice.setDefaultConfiguration();
		configure.setUnsavedChanges(true);
		configure.refreshPanels();
		configure.updateByteCount();
	}

	@Override
	public final void mouseEntered(MouseEvent e) {
		((JLabel) e.getSource()).setIcon(new ImageIcon(configure.refreshOrangeImage));
	}

	@Override
	public final void mouseExited(MouseEvent e) {
		((JLabel) e.getSource()).setIcon(new ImageIcon(configure.refreshGreyImage));
	}
}
