/*
 * Forwards every action event to AggregatePanel.updateAggregateButton, ignoring the event's
 * contents.
 */
package com.elvazo.gui.gqTab;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RefreshActionListener implements ActionListener {
	
	private AggregatePanel panel;

	RefreshActionListener(AggregatePanel panel) {
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		panel.updateAggregateButton();
	}
}
