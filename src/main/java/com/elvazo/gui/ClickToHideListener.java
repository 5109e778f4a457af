/*
 * Sends each mouse press to handleOverlayClick, the same handling ClickToDismissListener gives.
 */
package com.elvazo.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ClickToHideListener extends MouseAdapter {

	private LicenseActivationDialog dialog;

	ClickToHideListener(LicenseActivationDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void mousePressed(MouseEvent click) {
		dialog.handleOverlayClick();
	}
}
