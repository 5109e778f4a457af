package com.elvazo.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

/**
 * The edit icon of one event marker row of {@link EventMarkerDialog}, named with the marker's
 * code: a press on a row that is not being edited opens it for editing; a press on a row being
 * edited validates and saves it (a row that fails validation stays open).
 */
final class EditListener extends MouseAdapter {

	private final EventMarkerDialog dialog;
	private final String trialName;

	EditListener(EventMarkerDialog dialog, String trialName) {
		this.dialog = dialog;
		this.trialName = trialName;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		if (!trialName.equals(dialog.getSelectedTrial())) {
			return;
		}
		JLabel label = (JLabel) e.getSource();
		EventMarkerHolder marker = dialog.getMarker(Long.parseLong(label.getName()));
		if (marker == null) {
			return;
		}
		if (marker.isShown()) {
			dialog.setRowEditing(marker, false);
		} else {
			marker.setShown(true);
			dialog.setRowEditing(marker, true);
			label.setIcon(EventMarkerDialog.editOrangeIcon);
		}
	}
}
