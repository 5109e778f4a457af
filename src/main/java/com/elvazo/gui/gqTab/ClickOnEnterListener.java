package com.elvazo.gui.gqTab;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * The Class ClickOnEnterListener.
 */
final class ClickOnEnterListener extends KeyAdapter {

	/** The dialog. */
	private DialogAddOrEditDemographic dialog;

	/**
	 * Instantiates a new click on enter listener.
	 *
	 * @param dlg the dlg
	 */
	ClickOnEnterListener(DialogAddOrEditDemographic dlg) {
		dialog = dlg;
	}

	/**
	 * Key pressed.
	 *
	 * @param event the event
	 */
	@Override
	public final void keyPressed(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.VK_ENTER) {
			// Enter runs the add button's listeners, just as a mouse click does.
			dialog.addButton.doClick();
		}
	}
}
