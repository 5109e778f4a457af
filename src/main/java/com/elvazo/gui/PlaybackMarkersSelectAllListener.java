package com.elvazo.gui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

/**
 * Handles the selection of the select all button in DialogAddEditDeleteEventMarkersPlayback
 */
final class PlaybackMarkersSelectAllListener implements ActionListener{
	private DialogAddEditDeleteEventMarkersPlayback dialog;

	PlaybackMarkersSelectAllListener(DialogAddEditDeleteEventMarkersPlayback dialog){
		this.dialog = dialog; //reference to dialog
	}

	@Override
	//Iterate through all marker checkboxes and select/deselect depending on selectall checkbox state
	public final void actionPerformed(ActionEvent ev){
		// The select-all state is read after the click, so it is the new state.
		if(dialog.selectAllCheckBox.isSelected()){ //if selectall is selected
			// Only direct JCheckBox children of unusedMarkersPanel change, not boxes nested in
			// sub-panels. setSelected fires no action events on them.
			for (Component comp : dialog.unusedMarkersPanel.getComponents()) {
				if (comp instanceof JCheckBox) {
					((JCheckBox)comp).setSelected(true);
				}
			}
		} else {
			for (Component comp : dialog.unusedMarkersPanel.getComponents()) {
				if (comp instanceof JCheckBox) {
					((JCheckBox)comp).setSelected(false);
				}
			}
		}
	}
}
