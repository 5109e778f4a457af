package com.elvazo.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * The delete icon of one trial of the current backup, named with the trial's entry key: a click
 * asks for confirmation and, on Yes, deletes that trial; the icon changes while the pointer is
 * over it.
 */
final class DeleteTrialListener extends MouseAdapter {

	private final TrialSelectDialog owner;
	private final JLabel iconLabel;

	DeleteTrialListener(TrialSelectDialog owner, JLabel iconLabel) {
		this.owner = owner;
		this.iconLabel = iconLabel;
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		iconLabel.setIcon(TrialSelectDialog.nextIcon);
	}

	@Override
	public void mouseExited(MouseEvent e) {
		iconLabel.setIcon(TrialSelectDialog.deleteIcon);
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if (TrialSelectDialog.confirmDeleteTrial() == JOptionPane.YES_OPTION) {
			owner.deleteTrial(iconLabel.getName());
		}
	}
}
