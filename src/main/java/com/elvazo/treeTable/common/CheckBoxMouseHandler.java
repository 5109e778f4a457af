package com.elvazo.treeTable.common;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Handles mouse presses on a {@link TristateCheckBox}.
 * 
 * Keyboard presses are handled by the {@link CheckBoxPressAction}.
 */
final class CheckBoxMouseHandler extends MouseAdapter {

	/** The Tri-State checkbox this handler belongs to. */
	private TristateCheckBox checkBox;

	/**
	 * Sets TristateCheckBox to input checkBox.
	 * 
	 * @param checkBox
	 *            the - Tri-State checkbox
	 */
	CheckBoxMouseHandler(final TristateCheckBox checkBox) {
		this.checkBox = checkBox;
	}

	/**
	 * Grabs the focus and cycles the {@link TristateButtonModel} state.
	 * 
	 * @param e the MouseEvent.
	 */
	@Override
	public final void mousePressed(final MouseEvent e) {
		// Focus is taken first so later key presses reach this box; the state cycles on press, not
		// on click or release.
		checkBox.grabFocus();
		checkBox.model.cycleState();
	}
}
