/*
 * Table cell editor for event marker text: a length-limited text field from AppUtils, drawn with a
 * blue border, that starts editing on a single click.
 */
package com.elvazo.gui;

import com.elvazo.driverUtilitiesClosed.AppUtils;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

final class EventMarkerTextEditor extends DefaultCellEditor {
	
	/** The dialog that owns this editor */	
	private DialogAddEditDeleteEventMarkersPlayback parent;

	public EventMarkerTextEditor(DialogAddEditDeleteEventMarkersPlayback parent, int linTextLength) {
		super((JTextField) AppUtils.createLimitedTextField(linTextLength));
		this.parent = parent;
		super.setClickCountToStart(1);
		// getComponent returns the field handed to super, so this cast holds.
		JTextField jTF = (JTextField) this.getComponent();
		jTF.setBorder(BorderFactory.createLineBorder(Color.BLUE));
	}
}
