package com.elvazo.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingWorker;

/**
 * Reinitialises the dock named by the pressed label of a failed dock: resets it, then scans the
 * host again so the dock manager picks it up afresh. The work runs off the event thread.
 */
final class ReinitialiseDockListener extends MouseAdapter {
	private final DockCardPanel owner;

	ReinitialiseDockListener(DockCardPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void mousePressed(MouseEvent e) {
		JLabel source = (JLabel) e.getSource();
		final List<String> names = new ArrayList<String>();
		names.add(source.getName());
		owner.setBusy(true);
		final String status = "Reinitialising " + source.getName() + "..";
		MainWindow.logStatus(status);
		owner.titleLabel.setText(status);
		new SwingWorker<Object, Object>() {
			@Override
			protected Object doInBackground() {
				owner.dockManager.resetDocks(names, true);
				owner.dockManager.initialise();
				return null;
			}
		}.execute();
	}
}
