/*
 * On each resize, copies the main window's current height and width into the settings dialog's
 * window size fields as decimal text.
 */
package com.elvazo.gui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class DimensionLabelListener extends ComponentAdapter {
	private MainWindow mainPanel;
	
	DimensionLabelListener(MainWindow mainPanel) {
		this.mainPanel = mainPanel;
	}
	
	@Override
	public final void componentResized(ComponentEvent e) {
		// For example, a 1280 by 720 frame writes 720 to the height field and 1280 to the width
		// field.
		int height = MainWindow.mainWindow.getHeight();
		int width = MainWindow.mainWindow.getWidth();
				
		//update settings fields
		ApplicationSettingsDialog.windowHeightField.setText(Integer.toString(height));
		ApplicationSettingsDialog.windowWidthField.setText(Integer.toString(width));
	}

}
