package com.elvazo.gui;

import com.elvazo.model.SignalMode;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

/**
 * "Add new" in the event marker dialog: adds a pulse marker with the next free code and a unique
 * "New Event" name at the top of the selected trial's rows, in editing mode. Hovering turns the
 * icon orange.
 */
final class AddNewListener extends MouseAdapter {
	private EventMarkerDialog dialog;

	AddNewListener(EventMarkerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void mousePressed(MouseEvent e) {
		long code = dialog.nextFreeEventCode();
		EventMarkerHolder holder = new EventMarkerHolder(code, true, dialog.generateNewEventName(code), "",
				SignalMode.PULSE.getCode(), false, true, true);
		dialog.addMarker(code, holder);
		dialog.rebuildRows();
	}

	@Override
	public final void mouseEntered(MouseEvent e) {
		((JLabel) e.getSource()).setIcon(EventMarkerDialog.addPlotOrangeIcon);
	}

	@Override
	public final void mouseExited(MouseEvent e) {
		((JLabel) e.getSource()).setIcon(EventMarkerDialog.addPlotGreyIcon);
	}
}
