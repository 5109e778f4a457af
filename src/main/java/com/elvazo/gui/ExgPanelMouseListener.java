package com.elvazo.gui;

import com.elvazo.exgConfig.example.PanelExGConfigBytes;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

/**
 * Toggles the algorithm whose id is stored in the clicked panel's name, then fully rebuilds the
 * owner panel.
 */
final class ExgPanelMouseListener extends MouseAdapter  {
	
	private ExgSettingsPanel owner;
	
	ExgPanelMouseListener(ExgSettingsPanel parent){
		this.owner = parent;
		
	}
	
	@Override
	public final void mouseEntered(MouseEvent e) {
		JPanel buttonPanel = (JPanel) e.getSource();
	}
	@Override
	public final void mouseExited(MouseEvent e) {
		//Get button
		JPanel buttonPanel = (JPanel) e.getSource();
	}
	@Override
	public final void mousePressed(MouseEvent e) {
		//Get button
		JPanel buttonPanel = (JPanel) e.getSource();
		
		//Get the button index from the internal name
		int buttonIndex = Integer.parseInt(buttonPanel.getName());
		
		// toggle the enabled state of this algorithm
		Boolean newStatus = owner.device.isAlgorithmEnabled(buttonIndex);
		Boolean activeStatus = !newStatus;
		
		// The byte panel state is reset before the toggle and the rebuild with clear set.
		PanelExGConfigBytes.resetState();
		owner.device.setAlgorithmEnabled(buttonIndex, activeStatus);
		
		//Display correct settings panel
		owner.rebuild(owner.device, true);
	}
	
}
