package com.elvazo.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JMenuItem;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.driver.ShimmerDevice;

/**
 * The slot is the name of the menu item's parent, which is the key into the dock manager's
 * slot-device map.
 */
final class SlotSelectionListener extends MouseAdapter {
    private DockCardPanel panel;


	SlotSelectionListener(DockCardPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void mousePressed(MouseEvent event) {
		JMenuItem selectedSlot = (JMenuItem) event.getSource();
		new ArrayList<ShimmerDevice>().add((ShimmerDevice) this.panel.dockManager.getSlotDeviceMap().get(selectedSlot.getParent().getName()));
		AppConstants.refreshState();
	}
}
