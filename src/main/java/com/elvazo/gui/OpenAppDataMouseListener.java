/*
 * On a mouse press, opens the settings dialog's appDataPath in the platform's file manager through
 * java.awt.Desktop. An IOException from that open call is printed, and the handler then returns
 * without telling the user.
 */
package com.elvazo.gui;

import java.awt.Desktop;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;

final class OpenAppDataMouseListener extends MouseAdapter {
	private ApplicationSettingsDialog panel;

	OpenAppDataMouseListener(ApplicationSettingsDialog panel) {
		this.panel = panel;
	}

	@Override
	public final void mousePressed(MouseEvent mouseEvent) {
		final File file = new File(this.panel.appDataPath);
		try {
			Desktop.getDesktop().open(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
