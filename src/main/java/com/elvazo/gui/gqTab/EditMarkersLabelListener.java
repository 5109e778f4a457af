package com.elvazo.gui.gqTab;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

/**
 * The "Add/Edit Event Markers" icon of the event marker side panel: hovering lights it up, and a
 * press opens the event marker editor of the current trial (or of the playback).
 */
final class EditMarkersLabelListener extends MouseAdapter {

	private final VisualisationPanel owner;

	EditMarkersLabelListener(VisualisationPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void mouseEntered(MouseEvent e) {
		((JLabel) e.getSource()).setIcon(owner.editOrangeSmallIcon);
	}

	@Override
	public final void mouseExited(MouseEvent e) {
		((JLabel) e.getSource()).setIcon(owner.editGreyAltIcon);
	}

	@Override
	public final void mousePressed(MouseEvent e) {
		JLabel label = (JLabel) e.getSource();
		VisualisationPanel.logger.logEvent("EVENT BUTTON PRESSED: " + label.getName());
		owner.handleEventButton(label.getName());
	}
}
