/*
 * On press, leaves the ExG settings by refreshing the parent configure panel and switching it to
 * the sensors tab.
 */
package com.elvazo.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ReturnButtonListener extends MouseAdapter {
	private ExgSettingsPanel owner;
	
	ReturnButtonListener(ExgSettingsPanel mainAlgorithmPanel){
		this.owner = mainAlgorithmPanel;
	}

	@Override
	public final void mousePressed(MouseEvent e) {
		owner.parentPanel.refreshPanels();
		owner.parentPanel.setCurrentTab(ConfigureTab.SENSORS);
		
	}
}
