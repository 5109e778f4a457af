/*
 * On a mouse press on a slot item, marks the panel busy and starts an IdentifySlotWorker, whose
 * done step clears the busy state once identification finishes.
 */
package com.elvazo.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;

final class IdentifySlotListener extends MouseAdapter {

	final DockCardPanel panel;

	IdentifySlotListener(DockCardPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void mousePressed(MouseEvent event) {
		JMenuItem selectedSlot = (JMenuItem) event.getSource();

		this.panel.setBusy(true);

		IdentifySlotWorker identifySlotWorker = new IdentifySlotWorker(this, selectedSlot);
		identifySlotWorker.execute();
	}
}
