package com.elvazo.gui;

import com.elvazo.model.DbEvent;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * The "Add Existing Event Marker" label of the event marker dialog: a click ends the cell edit in
 * progress, lets the user pick one of the event markers the trial stores, and adds a row for it
 * starting and ending at the session start (the database follows when the changes are applied);
 * the label turns orange while the pointer is over it.
 */
final class StopEditMouseListener extends MouseAdapter {

	private final DialogAddEditDeleteEventMarkersPlayback dialog;
	private final JLabel label;

	StopEditMouseListener(DialogAddEditDeleteEventMarkersPlayback dialog, JLabel label) {
		this.dialog = dialog;
		this.label = label;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		dialog.stopTableEditing();
		LinkedHashMap<Long, DbEvent> events;
		dialog.databaseManager.openDatabase(dialog.extraText);
		try {
			events = dialog.databaseManager.databaseHandler.readAllHistory();
		} finally {
			dialog.databaseManager.closeDatabase();
		}
		dialog.setAlwaysOnTop(false);
		try {
			if (events.isEmpty()) {
				JOptionPane.showMessageDialog(dialog, "The trial has no event markers yet.", "Add Existing Event Marker", JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			List<DbEvent> choices = new ArrayList<DbEvent>(events.values());
			String[] titles = new String[choices.size()];
			for (int i = 0; i < titles.length; i++) {
				titles[i] = choices.get(i).getTitle() + " (" + choices.get(i).getTimestamp() + ")";
			}
			Object picked = JOptionPane.showInputDialog(dialog, "Event marker:", "Add Existing Event Marker", JOptionPane.PLAIN_MESSAGE, null, titles,
					titles[0]);
			if (picked == null) {
				return;
			}
			DbEvent event = null;
			for (int i = 0; i < titles.length; i++) {
				if (titles[i].equals(picked)) {
					event = choices.get(i);
					break;
				}
			}
			AddMarkerMouseListener.addRow(dialog, event.getTimestamp(), event.getTitle(), event.getDescription(), event.getMode(), false);
		} finally {
			dialog.setAlwaysOnTop(true);
		}
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		label.setIcon(dialog.importIconOrange);
	}

	@Override
	public void mouseExited(MouseEvent e) {
		label.setIcon(dialog.importIcon);
	}
}
