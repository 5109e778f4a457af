package com.elvazo.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

/**
 * The delete icon of one event marker row of {@link EventMarkerDialog}: a press removes the marker
 * from the trial's edited markers (a stored marker is recorded for deletion when the changes are
 * committed) and rebuilds the rows; the icon turns orange while the pointer is over it.
 */
final class DeleteListener extends MouseAdapter {

	private final EventMarkerDialog dialog;
	private final long eventCode;
	private final String trialName;

	DeleteListener(EventMarkerDialog dialog, long eventCode, String trialName) {
		this.dialog = dialog;
		this.eventCode = eventCode;
		this.trialName = trialName;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		if (!trialName.equals(dialog.getSelectedTrial())) {
			return;
		}
		dialog.removeMarker(eventCode);
		dialog.rebuildRows();
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		((JLabel) e.getSource()).setIcon(EventMarkerDialog.deleteOrangeIcon);
	}

	@Override
	public void mouseExited(MouseEvent e) {
		((JLabel) e.getSource()).setIcon(EventMarkerDialog.deleteGreyIcon);
	}
}
