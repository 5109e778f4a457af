package com.elvazo.gui.gqTab;

import com.elvazo.driverUtilities.DebugLogger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JRadioButton;

/**
 * The radio button of one response of the group response chart, named after the response's
 * config: the response's line is shown while it is selected and hidden otherwise.
 */
final class ResponseToggleListener implements ActionListener {

	private final GroupResponsePanel owner;
	private final JRadioButton button;

	ResponseToggleListener(GroupResponsePanel owner, JRadioButton button) {
		this.owner = owner;
		this.button = button;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		for (ResponseType type : ResponseType.values()) {
			if (type.descriptor.config.name.equals(button.getName())) {
				owner.plotManager.updateValue("Group Response", DebugLogger.joinNameParts(type.descriptor.traceNameParts()), button.isSelected());
			}
		}
	}
}
