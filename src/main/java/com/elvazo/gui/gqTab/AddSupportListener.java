/*
 * Handles a mouse press by printing a fixed line to standard error, holding a reference to the
 * hardware panel.
 */
package com.elvazo.gui.gqTab;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class AddSupportListener extends MouseAdapter {

	private GqHardwarePanel tab;

	AddSupportListener(GqHardwarePanel tab) {
		this.tab = tab;
	}

	@Override
	public final void mousePressed(MouseEvent mouseEvent) {
		System.err.println("Add support");
	}
}
