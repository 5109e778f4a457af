package com.elvazo.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/**
 * Opens the logging duration menu (Short, Medium, Long) under the "Mode:" label of the "SD Log with Inter-device Sync" recording option
 * when the label is pressed while enabled.
 */
final class SyncModeLabelMouseListener extends MouseAdapter {
	private final PanelConfigure configure;

	SyncModeLabelMouseListener(PanelConfigure configure) {
		this.configure = configure;
	}

	@Override
	public final void mousePressed(MouseEvent e) {
		JComponent label = (JComponent) e.getSource();
		if (label.isEnabled()) {
			configure.showDurationMenu(label);
		}
	}
}
