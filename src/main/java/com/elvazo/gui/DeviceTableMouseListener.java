package com.elvazo.gui;

import com.elvazo.renderedSlotsAndDocks.SlotLayeredPane;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * Mouse handler of the devices table. A click in the select column, after the table has flipped
 * the check box, makes the row's slot on the dock card follow it and refreshes the labels and
 * buttons. A right click on a row opens the slot menu (reset, firmware, identify, configure,
 * open SD); the menu is named with the row's location, which its items use as the device key.
 */
final class DeviceTableMouseListener extends MouseAdapter {

	private final DeviceManagerPanel panel;

	DeviceTableMouseListener(DeviceManagerPanel panel) {
		this.panel = panel;
	}

	@Override
	public void mouseClicked(MouseEvent event) {
		int row = panel.deviceTable.rowAtPoint(event.getPoint());
		int col = panel.deviceTable.columnAtPoint(event.getPoint());
		if (row < 0 || !SwingUtilities.isLeftMouseButton(event) || col != DeviceColumns.SELECT - 1) {
			return;
		}
		Object selected = panel.deviceTable.getValueAt(row, DeviceColumns.SELECT - 1);
		Object location = panel.deviceTable.getValueAt(row, DeviceColumns.LOCATION - 1);
		if (!(selected instanceof Boolean) || !(location instanceof String)) {
			return;
		}
		SlotLayeredPane slot = panel.findSlot((String) location);
		if (slot != null) {
			slot.setSlotSelected(((Boolean) selected).booleanValue());
		}
		panel.updateLabels();
		panel.updateButtonStates();
		panel.selectAllCheckBox.setSelected(panel.allSelected().booleanValue());
		panel.parent.dockPanel.refreshSelectBoxes();
	}

	@Override
	public void mousePressed(MouseEvent event) {
		showMenu(event);
	}

	@Override
	public void mouseReleased(MouseEvent event) {
		showMenu(event);
	}

	private void showMenu(MouseEvent event) {
		if (!event.isPopupTrigger()) {
			return;
		}
		int row = panel.deviceTable.rowAtPoint(event.getPoint());
		if (row < 0) {
			return;
		}
		Object location = panel.deviceTable.getValueAt(row, DeviceColumns.LOCATION - 1);
		if (!(location instanceof String) || panel.parent.getDeviceMap().get(location) == null) {
			return;
		}
		JPopupMenu menu = new JPopupMenu();
		menu.setName((String) location);
		menu.add(panel.resetMenuItem);
		menu.add(panel.firmwareMenuItem);
		menu.add(panel.identifySlotMenuItem);
		menu.add(panel.configureMenuItem);
		menu.add(panel.openSdMenuItem);
		menu.show(event.getComponent(), event.getX(), event.getY());
	}
}
