package com.elvazo.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import javax.swing.JMenuItem;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.driver.ShimmerDevice;

/**
 * "Firmware" of a slot's menu on the dock card: opens the firmware window on the slot's device, as
 * the setup card's slot menu does. The slot is the name of the menu item's parent, which is the key
 * into the dock manager's slot-device map.
 */
final class SlotSelectionListener extends MouseAdapter {
    private DockCardPanel panel;


	SlotSelectionListener(DockCardPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void mousePressed(MouseEvent event) {
		JMenuItem selectedSlot = (JMenuItem) event.getSource();
		List<ShimmerDevice> devices = new ArrayList<ShimmerDevice>();
		devices.add((ShimmerDevice) this.panel.dockManager.getSlotDeviceMap().get(selectedSlot.getParent().getName()));
		TreeMap hardwareVersions = new TreeMap();
		hardwareVersions.put(devices.get(0).versionInfo.hardwareVersion, null);
		this.panel.mainWindow.firmwareDialog.setHardwareVersions(hardwareVersions);
		this.panel.mainWindow.firmwareDialog.setSelectedDevices(devices);
		this.panel.mainWindow.firmwareDialog.setVisible(true);
		AppConstants.refreshState();
	}
}
