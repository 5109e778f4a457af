package com.elvazo.gui.playback;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JMenuItem;

/**
 * One entry of the playback speed popup: a press sets the playback speed to the entry's label
 * ("x1", "x2", "x4") and shows it on the speed label.
 */
final class SpeedMenuItemListener extends MouseAdapter {

	private PlaybackPanel owner;
	private JLabel speedLabel;

	SpeedMenuItemListener(PlaybackPanel owner, JLabel speedLabel) {
		this.owner = owner;
		this.speedLabel = speedLabel;
	}

	@Override
	public final void mousePressed(MouseEvent event) {
		JMenuItem item = (JMenuItem) event.getSource();
		owner.logger.log("EVENT BUTTON PRESSED: PLAYBACK SPEED " + item.getName());
		PlaybackPanel.getManager().setPlaybackSpeed(item.getName());
		speedLabel.setText(PlaybackPanel.getManager().getPlaybackSpeedText());
	}
}
