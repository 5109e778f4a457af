/*
 * Each instance is bound to one device key. A press looks that device up in the hardware panel's
 * static node map and applies the pressed menu item's action to it.
 */
package com.elvazo.gui.gqTab;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;

import com.elvazo.treeTable.display.DeviceTreeItem;

final class MenuItemListener extends MouseAdapter {
	
	private String key;
	
	MenuItemListener(String key) {
		super();
		
		this.key = key;
	}
	
	@Override
	public final void mousePressed(MouseEvent e) {
		
		JMenuItem source;
		DeviceTreeItem item;
		
		source = (JMenuItem) e.getSource();
		item   = GqHardwarePanel.shimmerNodes.get(key);
		
		GqHardwarePanel.applyMenuAction(item, source);
		
	}
	
}
