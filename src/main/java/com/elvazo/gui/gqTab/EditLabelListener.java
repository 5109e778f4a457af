package com.elvazo.gui.gqTab;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

/**
 * The "Edit Event Markers" label over the event marker side panel: hovering lights it up, and a
 * press puts the panel into editing, which takes the label away.
 */
final class EditLabelListener extends MouseAdapter {

	private final VisualisationPanel owner;
	private final JLabel label;

	EditLabelListener(VisualisationPanel owner, JLabel label) {
		this.owner = owner;
		this.label = label;
	}

	@Override
	public final void mouseEntered(MouseEvent e) {
		label.setIcon(owner.editOrangeLargeIcon);
	}

	@Override
	public final void mouseExited(MouseEvent e) {
		label.setIcon(owner.editWhiteLargeIcon);
	}

	@Override
	public final void mousePressed(MouseEvent e) {
		label.setIcon(owner.editWhiteLargeIcon);
		owner.setEditMode(true);
	}
}
