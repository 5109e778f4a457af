/*
 * Opens a product's info page in the browser when its label is pressed. The label's name is the
 * key into the dialog's productCards, so it must match a stored card.
 */
package com.elvazo.gui;

import com.elvazo.driverUtilitiesClosed.AppUtils;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

final class LicenseInfoClickListener extends MouseAdapter {

	private LicenseActivationDialog dialog;

	LicenseInfoClickListener(LicenseActivationDialog aThis) {
		this.dialog = aThis;
	}

	@Override
	public final void mousePressed(MouseEvent e) {
		JLabel label = (JLabel) e.getSource();
		String product = label.getName();
		AppUtils.openInBrowser(((ProductCard) dialog.productCards.get(product)).getInfoUrl());
	}
}
