/*
 * Counterpart of PulseSelectListener: when its radio button fires, it sets the captured row's mode
 * in the owner's eventModel to TOGGLE.
 */
package com.elvazo.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.elvazo.model.SignalMode;

final class ToggleSelectListener implements ActionListener{
	private int row;
	private PulseToggleEditor editor;
	ToggleSelectListener(PulseToggleEditor pulseToggleEditor, int rowIndex){
		editor = pulseToggleEditor;
		row = rowIndex;
	}
	@Override
	public final void actionPerformed(ActionEvent e){
		editor.owner.eventModel.setMode(row, SignalMode.TOGGLE);
	}
}
