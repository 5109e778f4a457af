/*
 * Handles the "setToHex" action on a bytes panel. If the panel is not already in hex, it sets
 * displayFormat to hex, clears the static intDisplay flag, then redraws.
 */
package com.elvazo.exgConfig.example;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SetToHexListener implements ActionListener {
	private PanelExGConfigBytes bytesPanel;

	SetToHexListener(PanelExGConfigBytes b) {
		this.bytesPanel = b;
	}

	public final void actionPerformed(ActionEvent e) {
		if ("setToHex".equals(e.getActionCommand()) && this.bytesPanel.displayFormat != DisplayFormat.HEX) {
			this.bytesPanel.displayFormat = DisplayFormat.HEX;
			PanelExGConfigBytes.intDisplay = false;
			this.bytesPanel.refreshDisplay();
		}
	}
}
