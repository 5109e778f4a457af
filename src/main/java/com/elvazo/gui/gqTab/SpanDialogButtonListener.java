package com.elvazo.gui.gqTab;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

final class SpanDialogButtonListener extends MouseAdapter {

	/** Reference to {@link PanelConfigureSpanChannels} */
	private PanelConfigureSpanChannels channels;

	/**
	 * Primary constructor
	 * 
	 * @param channels
	 *            reference to configure span channels panel
	 */
	SpanDialogButtonListener(PanelConfigureSpanChannels channels) {
		this.channels = channels;
	}

	@Override
	public final void mouseEntered(MouseEvent e) {
		JButton buttonClicked = (JButton) e.getSource();
	}

	@Override
	public final void mouseExited(MouseEvent e) {
		JButton buttonClicked = (JButton) e.getSource();
	}

	/**
	 * Buttons are told apart by component name. Any name other than CANCEL or RESET saves, and a
	 * button without a name throws NullPointerException.
	 */
	@Override
	public final void mousePressed(MouseEvent e) {
		// Get the name of the clicked button
		JButton buttonClicked = (JButton) e.getSource();
		// If the user clicked "Cancel and close", simply hide the dialog
		if (buttonClicked.getName().equals("CANCEL")) {
			channels.setVisible(false);
		} else if (buttonClicked.getName().equals("RESET")) {
			// Reset leaves the dialog open; only cancel and save hide it.
			channels.resetChannelStates();
		} else {
			// Otherwise, simply save all enabled channels from the dialog
			channels.saveEnabledChannels();
			channels.setVisible(false);
		}
	}
}
