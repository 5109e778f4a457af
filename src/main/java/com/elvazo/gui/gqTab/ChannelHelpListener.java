package com.elvazo.gui.gqTab;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;

/**
 * The info icon of the channel selection of the aggregate panel: tells which channels are
 * listed and used.
 */
final class ChannelHelpListener extends MouseAdapter {

	private final AggregatePanel panel;

	ChannelHelpListener(AggregatePanel panel) {
		this.panel = panel;
	}

	@Override
	public final void mousePressed(MouseEvent e) {
		JOptionPane.showMessageDialog(panel,
				"The channels of the datasets picked in the table are listed here.\n"
						+ "Only the ticked channels are used; the GSR group metrics start ticked.",
				"Channel Selection", JOptionPane.INFORMATION_MESSAGE);
	}
}
