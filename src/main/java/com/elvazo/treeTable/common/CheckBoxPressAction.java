package com.elvazo.treeTable.common;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Implements action handling for {@link TristateCheckBox}.
 */
final class CheckBoxPressAction extends AbstractAction {

	/** The TristateCheckBox this action belongs to. */
	private TristateCheckBox checkBox;

	/**
	 * Sets TristateCheckBox to input checkBox.
	 * 
	 * @param checkBox
	 *            the TristateCheckBox.
	 */
	CheckBoxPressAction(final TristateCheckBox checkBox) {
		this.checkBox = checkBox;
	}

	/**
	 * Grabs the focus and cycles the {@link TristateButtonModel} state.
	 * 
	 * @param e
	 *            the ActionEvent.
	 */
	@Override
	public final void actionPerformed(final ActionEvent e) {
		// Bound to the "pressed" key action; "released" maps to nothing, so one key stroke cycles
		// the state exactly once.
		checkBox.grabFocus();
		checkBox.model.cycleState();
	}
}
