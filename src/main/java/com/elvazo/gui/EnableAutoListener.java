package com.elvazo.gui;

import com.elvazo.renderedSlotsAndDocks.DockIconType;

import java.awt.CardLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingWorker;

/**
 * The icon of a dock's "Enable Auto Card": turns orange while the pointer is over it; a press
 * re-enables the base (named by the icon) by resetting it in the background, then shows the base's
 * card again.
 */
final class EnableAutoListener extends MouseAdapter {

	private final DockCardPanel owner;

	EnableAutoListener(DockCardPanel owner) {
		this.owner = owner;
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		((JLabel) e.getSource()).setIcon(DockCardPanel.dockIcons.get(DockIconType.RESET_SLOTS_ORANGE));
	}

	@Override
	public void mouseExited(MouseEvent e) {
		((JLabel) e.getSource()).setIcon(DockCardPanel.dockIcons.get(DockIconType.RESET_SLOTS_GREY));
	}

	@Override
	public void mousePressed(MouseEvent e) {
		final String dockId = ((JLabel) e.getSource()).getName();
		final List<String> names = new ArrayList<String>();
		names.add(dockId);
		MainWindow.logStatus("Re-enabling " + dockId + "..");
		owner.setBusy(true);
		new SwingWorker<Object, Object>() {
			@Override
			protected Object doInBackground() {
				owner.dockManager.resetDocks(names, true);
				return null;
			}

			@Override
			protected void done() {
				owner.setBusy(false);
				JPanel cards = owner.autoCards.get(dockId);
				if (cards != null) {
					((CardLayout) cards.getLayout()).show(cards, "Base Card");
				}
			}
		}.execute();
	}
}
