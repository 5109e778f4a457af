/*
 * Recolours an event marker's two radio buttons: grey pulse icon on the first, blue toggle icon on
 * the second.
 */
package com.elvazo.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.JRadioButton;

final class RadioDeselectedIconListener implements ActionListener {

	private EventMarkerDialog owner;
	private String key;
	
	RadioDeselectedIconListener(EventMarkerDialog owner, String key) {
		this.owner = owner;
		this.key = key;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		// The source radio's name must parse as a long; it is the marker id used to look up the
		// holder in this trial's map.
		long name = Long.parseLong(((JRadioButton) e.getSource()).getName());
		((EventMarkerHolder) ((Map) owner.editedMarkersByTrial.get(key)).get(name)).getFirstRadio().setIcon(EventMarkerDialog.pulseGreyIcon);
		((EventMarkerHolder) ((Map) owner.editedMarkersByTrial.get(key)).get(name)).getSecondRadio().setIcon(EventMarkerDialog.toggleBlueIcon);
	}
	
}
