/*
 * A press sets DeviceListPanel.showDetails to the opposite of the respondent ID radio's selection,
 * passes that value to the settings dialog, then asks the controller for a later refresh.
 */
package com.elvazo.gui.gqTab;

import com.elvazo.gui.ApplicationSettingsDialog;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class RespondentIdToggleListener extends MouseAdapter {

	private SortPopupListener owner;
	
	RespondentIdToggleListener(SortPopupListener owner) {
		super();
		
		this.owner = owner;
	}
	
	@Override
	public final void mousePressed(MouseEvent e) {
		
		// toggles details text
		DeviceListPanel.showDetails = !ApplicationSettingsDialog.respondentIdRadio.isSelected();
		// Runs after the flag is set, so the settings receive the new value.
		ApplicationSettingsDialog.setRespondentIdMode(DeviceListPanel.showDetails);
		owner.owner.controller.refreshLater();
		
	}
	
}
