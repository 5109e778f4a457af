/*
 * Recolours an event marker's radio pair: blue pulse icon on the first, grey toggle icon on the
 * second.
 */
package com.elvazo.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.JRadioButton;

final class RadioSelectedIconListener implements ActionListener {

	private EventMarkerDialog owner;
	private String key;
	
	RadioSelectedIconListener(EventMarkerDialog owner, String key) {
		this.owner = owner;
		this.key = key;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		// The source radio's name is parsed as the long marker id that picks the holder in this
		// trial's map.
		long name = Long.parseLong(((JRadioButton) e.getSource()).getName());
		((EventMarkerHolder) ((Map) owner.editedMarkersByTrial.get(key)).get(name)).getFirstRadio().setIcon(EventMarkerDialog.pulseBlueIcon);
		((EventMarkerHolder) ((Map) owner.editedMarkersByTrial.get(key)).get(name)).getSecondRadio().setIcon(EventMarkerDialog.toggleGreyIcon);
	}
	
}
