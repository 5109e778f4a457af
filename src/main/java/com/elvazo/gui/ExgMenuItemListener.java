/*
 * Handles a click on a popup entry: maps the entry's position to a stored setting value, writes it
 * to the device, then redraws the panel.
 */
package com.elvazo.gui;

import com.elvazo.driverUtilities.SensorRange;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

final class ExgMenuItemListener extends MouseAdapter {
	private ExgLabelMouseListener owner;
	
	ExgMenuItemListener(ExgLabelMouseListener parent) {
		this.owner = parent;
	}
	
	@Override
	public final void mousePressed(MouseEvent e) {
		JMenuItem menuItem = (JMenuItem) e.getSource();
		JPopupMenu popup = (JPopupMenu) menuItem.getParent();
		
		String name = menuItem.getName();
		int index = popup.getComponentIndex(menuItem);
		// Position follows display-value order, so position 2 writes getValues()[2]; a negative
		// index is written unchanged.
		if(index >= 0){
			index = ((SensorRange) owner.owner.configMap.get(name)).getValues()[index];
		}
		
		owner.owner.device.setConfigValue(name, index);
		
		//Display correct settings panel
		owner.owner.rebuild(owner.owner.device, true);
	}
	
}
