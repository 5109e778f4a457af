package com.elvazo.gui.playback;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JToggleButton;

/**
 * The loop toggle of a {@link PlaybackPanel}: its selection becomes the playback's loop flag, so
 * that a session reaching its end starts again from its beginning.
 */
final class LoopButtonActionListener implements ActionListener {

	private PlaybackPanel owner;

	LoopButtonActionListener(PlaybackPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		JToggleButton button = (JToggleButton) event.getSource();
		owner.logger.log("EVENT BUTTON PRESSED: PLAYBACK LOOP " + (button.isSelected() ? "ON" : "OFF"));
		PlaybackPanel.getManager().setLoopEnabled(button.isSelected());
	}
}
