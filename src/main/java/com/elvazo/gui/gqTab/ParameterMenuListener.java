/*
 * Applies a span setting chosen from a menu. The pressed item's text is parsed as an integer and
 * passed to the main window together with the stored span info.
 */
package com.elvazo.gui.gqTab;

import com.elvazo.managers.queue.InfoSpan;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;

final class ParameterMenuListener extends MouseAdapter {

	private InfoSpan config;
	private GqHardwarePanel tab;

	ParameterMenuListener(GqHardwarePanel tab, InfoSpan config) {
		super();

		this.tab = tab;
		this.config = config;
	}


	@Override
	public final void mousePressed(MouseEvent mouseEvent) {

		JMenuItem menuItem = (JMenuItem) mouseEvent.getSource();
		// Item text that is not an integer makes parseInt throw NumberFormatException.
		int setting = Integer.parseInt(menuItem.getText());

		this.tab.mainWindow
				.applySpanSetting(this.config, setting);
	}
}
