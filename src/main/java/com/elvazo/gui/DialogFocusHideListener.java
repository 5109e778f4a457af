/*
 * Works as a window focus listener on a dialog. The dialog is hidden, not disposed, as soon as
 * focus moves to another window, so it can be shown again later.
 */
package com.elvazo.gui;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

import javax.swing.JDialog;

/**
 * Hides the dialog when it loses focus.
 *
 */
final class DialogFocusHideListener implements WindowFocusListener {

	private JDialog dialog;	

	DialogFocusHideListener(JDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void windowLostFocus(WindowEvent e) {
		dialog.setVisible(false);
	}

	@Override
	public final void windowGainedFocus(WindowEvent e) {
		//do nothing
	}
}
