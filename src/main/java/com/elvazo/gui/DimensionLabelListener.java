package com.elvazo.gui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class DimensionLabelListener extends ComponentAdapter {
	private MainFrame2 mainPanel;
	
	DimensionLabelListener(MainFrame2 mainPanel) {
		this.mainPanel = mainPanel;
	}
	
	@Override
	public final void componentResized(ComponentEvent e) {
		// The whole main window is measured, not the component that fired, so the settings fields
		// show the window's current pixel size.
		int height = MainFrame2.mainWindow.getHeight();
		int width = MainFrame2.mainWindow.getWidth();
				
		//update settings fields
		ApplicationSettingsDialog.windowHeightField.setText(Integer.toString(height));
		ApplicationSettingsDialog.windowWidthField.setText(Integer.toString(width));
	}

}
