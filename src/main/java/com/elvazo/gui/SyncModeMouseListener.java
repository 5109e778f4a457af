package com.elvazo.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/**
 * Opens the logging duration menu (Short, Medium, Long) under the "Mode:" label of the sync panel of the configure panel
 * when the label is pressed while enabled.
 */
final class SyncModeMouseListener extends MouseAdapter {
	private final PanelConfigure configure;

	SyncModeMouseListener(PanelConfigure configure) {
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
