/*
 * Passes every mouse press on the component it is attached to into the dialog's
 * handleOverlayClick.
 */
package com.elvazo.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ClickToDismissListener extends MouseAdapter {

	private LicenseActivationDialog dialog;

	ClickToDismissListener(LicenseActivationDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void mousePressed(MouseEvent e) {
		dialog.handleOverlayClick();
	}
}
