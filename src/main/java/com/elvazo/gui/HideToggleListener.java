package com.elvazo.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Map;

import javax.swing.JLabel;

/**
 * The hide/show icon of an event marker's row: a press hides a shown marker or shows a hidden one,
 * and the row is saved with its new state, which rebuilds the rows. The icon turns orange while the
 * mouse is over it.
 */
final class HideToggleListener extends MouseAdapter {
	private final EventMarkerDialog dialog;
	private final String trialName;
	private final Map markers;
	private final Long eventCode;

	HideToggleListener(EventMarkerDialog dialog, String trialName, Map markers, Long eventCode) {
		this.dialog = dialog;
		this.trialName = trialName;
		this.markers = markers;
		this.eventCode = eventCode;
	}

	@Override
	public final void mousePressed(MouseEvent e) {
		EventMarkerHolder marker = (EventMarkerHolder) markers.get(eventCode);
		if (marker == null || !trialName.equals(dialog.getSelectedTrial())) {
			return;
		}
		marker.setActive(!marker.isActive());
		dialog.setRowEditing(marker, false);
	}

	@Override
	public final void mouseEntered(MouseEvent e) {
		EventMarkerHolder marker = (EventMarkerHolder) markers.get(eventCode);
		if (marker != null) {
			((JLabel) e.getSource()).setIcon(marker.isActive() ? EventMarkerDialog.hideOrangeIcon : EventMarkerDialog.identifyOrangeIcon);
		}
	}

	@Override
	public final void mouseExited(MouseEvent e) {
		EventMarkerHolder marker = (EventMarkerHolder) markers.get(eventCode);
		if (marker != null) {
			((JLabel) e.getSource()).setIcon(marker.isActive() ? EventMarkerDialog.hideGreyIcon : EventMarkerDialog.identifyGreyIcon);
		}
	}
}
