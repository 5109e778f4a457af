/*
 * Turns a label into a delete button for the current backup. Hovering swaps its icon between
 * TrialSelectDialog's static nextIcon and deleteIcon. A click asks confirmDeleteTrial before
 * deleting.
 */
package com.elvazo.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

final class IconButtonMouseListener extends MouseAdapter {

	private JLabel iconLabel;
	private TrialSelectDialog owner;

	/**
	 * Instantiates a new button mouse listener.
	 * 
	 * @param owner
	 *            the owner
	 */
	IconButtonMouseListener(final TrialSelectDialog owner, JLabel iconLabel) {
		super();
		this.owner = owner;
		this.iconLabel = iconLabel;
	}

	/**
	 * Presses do nothing; the delete is handled in mouseClicked, which follows press and release
	 * on the same spot.
	 */
	@Override
	public final void mousePressed(final MouseEvent e) {

	}

	@Override
	public final void mouseEntered(final MouseEvent e) {
		iconLabel.setIcon(TrialSelectDialog.nextIcon);
	}

	@Override
	public final void mouseExited(final MouseEvent e) {
		iconLabel.setIcon(TrialSelectDialog.deleteIcon);
	}


    @Override
	public final void mouseClicked(final MouseEvent e) {
		
		// Only a Yes answer deletes; No or closing the prompt leaves the backup in place.
		int ret = owner.confirmDeleteTrial();
		
		if(ret == JOptionPane.YES_OPTION){
			owner.deleteCurrentBackup();
		}
	}
}
