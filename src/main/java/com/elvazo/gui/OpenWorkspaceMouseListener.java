/*
 * On a mouse press, opens the folder named by the static
 * ApplicationSettingsDialog.consensysRootPath through java.awt.Desktop. Unlike the app-data
 * listener, it reads a static field, not the dialog instance. An IOException is only printed.
 */
package com.elvazo.gui;

import java.awt.Desktop;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;

final class OpenWorkspaceMouseListener
		extends MouseAdapter {
	private ApplicationSettingsDialog panel;

	OpenWorkspaceMouseListener(ApplicationSettingsDialog panel) {
		this.panel = panel;
	}

	@Override
	public final void mousePressed(final MouseEvent mouseEvent) {
		final File file = new File(ApplicationSettingsDialog.consensysRootPath);
		try {
			Desktop.getDesktop().open(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
