/*
 * Handles the "setToInt" action by switching a bytes panel to decimal. The redraw runs before
 * intDisplay is set true, so anything refreshDisplay reads from that flag still holds its earlier
 * value.
 */
package com.elvazo.exgConfig.example;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SetToIntListener implements ActionListener {
	private PanelExGConfigBytes bytesPanel;

	SetToIntListener(PanelExGConfigBytes b) {
		this.bytesPanel = b;
	}

	public final void actionPerformed(ActionEvent e) {
		if ("setToInt".equals(e.getActionCommand()) && this.bytesPanel.displayFormat != DisplayFormat.INT) {
			this.bytesPanel.displayFormat = DisplayFormat.INT;
			this.bytesPanel.refreshDisplay();
			PanelExGConfigBytes.intDisplay = true;
		}
	}
}
