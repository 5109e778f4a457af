package com.elvazo.managers.plotPanelManager;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

/**
 * A click on a marker's toggle button: switching it on stops any other running marker and starts
 * this one; switching it off stops it. On a panel whose toggles aren't selectable the click is
 * undone.
 */
final class ToggleButtonMouseListener extends MouseAdapter {

	private EventMarkerPanel panel;

	ToggleButtonMouseListener(EventMarkerPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void mouseClicked(MouseEvent event) {
		JToggleButton button = (JToggleButton) event.getSource();
		if (!SwingUtilities.isLeftMouseButton(event) || !button.isEnabled()) {
			return;
		}
		if (!panel.selectable) {
			button.setSelected(false);
			return;
		}
		long timestamp = Long.valueOf(button.getName());
		if (button.isSelected()) {
			panel.deselectOthers(timestamp);
			panel.startMarker(timestamp);
		} else {
			panel.stopMarker(timestamp);
		}
	}
}
