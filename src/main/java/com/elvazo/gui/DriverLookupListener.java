/*
 * On a mouse press on a slot menu item, looks up the device that the item's parent name maps to in
 * the dock manager's slot-device map and adds it to a local list.
 */
package com.elvazo.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;

import com.elvazo.driver.ShimmerDevice;

final class DriverLookupListener extends MouseAdapter {
    private DockCardPanel panel;


    DriverLookupListener(DockCardPanel panel) {
        this.panel = panel;
    }

	@Override
	public final void mousePressed(MouseEvent event) {
		JMenuItem slotItem = (JMenuItem) event.getSource();

		List<ShimmerDevice> devices = new ArrayList<ShimmerDevice>();
		devices.add((ShimmerDevice) (this.panel.dockManager.getSlotDeviceMap()).get(slotItem.getParent().getName()));
	}
}
