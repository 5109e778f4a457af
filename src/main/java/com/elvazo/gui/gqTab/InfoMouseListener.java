package com.elvazo.gui.gqTab;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;

/**
 * The info icon of the plot manager: tells how channels are selected, plotted and removed.
 */
final class InfoMouseListener extends MouseAdapter {

	private final GqTabPanel owner;

	InfoMouseListener(GqTabPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void mousePressed(MouseEvent e) {
		JOptionPane.showMessageDialog(owner,
				"Ticked channels are shown in the aggregation plot and exported.\n\n"
						+ "Right click the channel list to select or deselect channels by signal or by channel name.\n"
						+ "The bin icon deletes the ticked channels.",
				"Plot Manager", JOptionPane.INFORMATION_MESSAGE);
	}
}
